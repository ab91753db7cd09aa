/*
 * Lazily created singleton that picks a file recorder from a path's extension. A file with the
 * OPUS suffix gets OpusFileRecorder and a file with the PCM suffix gets PcmFileRecorder. Anything
 * else, including a null extension, gets NoopRecorder.
 */
package com.qualenia.shuila.media;

import android.content.Context;

import com.qualenia.shuila.media.group.OpusFileRecorder;
import com.qualenia.shuila.media.group.PcmFileRecorder;

public class FileRecordFactory {

    private static volatile FileRecordFactory instance;

    /**
     * Double-checked locking: the volatile field makes the constructed instance visible to other
     * threads once it is assigned.
     */
    public static FileRecordFactory getInstance() {
        if (instance == null) {
            synchronized (FileRecordFactory.class) {
                if (instance == null) {
                    instance = new FileRecordFactory();
                }
            }
        }
        return instance;
    }


    private FileRecordFactory() {
    }

    private Context context;
    private boolean initialized;

    public void init(Context context) {
        // Only the first call stores the context; later calls are ignored.
        if (!initialized) {
            initialized = true;
            this.context = context;
            if (this.context == null)
                throw new RuntimeException("RecordFactory init params cannot be null");
        }
    }


    public PlayerControl createRecorder(String filePath) {
        String ext = FileUtils.getFileExtension(filePath, false);
        if (ext == null)
            return new NoopRecorder();
        // Both sides are lowercased, so the match ignores letter case.
        if (com.qualenia.shuila.media.AudioFormat.OPUS.getSuffix().toLowerCase().equals(ext.toLowerCase())) {
            return new OpusFileRecorder();
        }
        if (com.qualenia.shuila.media.AudioFormat.PCM.getSuffix().toLowerCase().equals(ext.toLowerCase())) {
            return new PcmFileRecorder();
        }
        return new NoopRecorder();
    }


}
