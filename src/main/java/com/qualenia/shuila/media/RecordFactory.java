/*
 * Lazily created singleton that builds a recorder for a requested AudioFormat and hands each one
 * the context given to init. PCM and OPUS get their own recorders; AMR, null and any other format
 * fall back to AmrRecorder.
 */
package com.qualenia.shuila.media;

import android.content.Context;

import com.qualenia.shuila.media.group.OpusRecorder;
import com.qualenia.shuila.media.group.PcmRecorder;

public class RecordFactory {

    private static volatile RecordFactory instance;

    public static RecordFactory getInstance() {
        if (instance == null) {
            synchronized (RecordFactory.class) {
                if (instance == null) {
                    instance = new RecordFactory();
                }
            }
        }
        return instance;
    }

    private Context context;
    private boolean initialized;

    /**
     * Only the first call stores the context. Call it before createRecorder, or the recorders
     * receive a null context.
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            this.context = context;
            if (this.context == null)
                throw new RuntimeException("RecordFactory init params cannot be null");
        }
    }


    private RecordFactory() {
    }


    public PlayerObservable createRecorder(AudioFormat format) {
        // Null is handled before the comparisons and gets the same AMR default.
        if (format == null)
            return new AmrRecorder(this.context);
        if (format == AudioFormat.AMR)
            return new AmrRecorder(this.context);
        if (format == AudioFormat.PCM)
            return new PcmRecorder(this.context);
        if (format == AudioFormat.OPUS) {
            return new OpusRecorder(this.context);
        }
        return new AmrRecorder(this.context);
    }


}
