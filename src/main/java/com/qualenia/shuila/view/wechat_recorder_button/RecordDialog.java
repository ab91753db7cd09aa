package com.qualenia.shuila.view.wechat_recorder_button;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualenia.shuila.R;

/**
 * Hint shown while recording by AudioRecorderButton: a microphone with the volume beside it, the
 * cancel sign when the finger has slid away, or the too-short sign.
 */
public class RecordDialog extends Dialog {
    private static final int MAX_VOLUME = 7;
    private ImageView iconView;
    private ImageView volumeView;
    private TextView labelView;

    public RecordDialog(Context context) {
        super(context, R.style.RecordDialog);
        setContentView(R.layout.dialog_record);
        iconView = (ImageView) findViewById(R.id.record_dialog_iv_icon);
        volumeView = (ImageView) findViewById(R.id.record_dialog_iv_volume);
        labelView = (TextView) findViewById(R.id.record_dialog_tv_label);
    }

    public void showRecording() {
        show(R.drawable.record_dialog_recording, true, R.string.record_dialog_recording);
    }

    public void showWantCancel() {
        show(R.drawable.record_dialog_cancel, false, R.string.record_dialog_want_cancel);
    }

    public void showTooShort() {
        show(R.drawable.record_dialog_too_short, false, R.string.record_dialog_too_short);
    }

    private void show(int iconId, boolean volumeShown, int labelId) {
        iconView.setImageResource(iconId);
        volumeView.setVisibility(volumeShown ? ImageView.VISIBLE : ImageView.GONE);
        labelView.setText(labelId);
    }

    /**
     * level 1..7: the volume bar is filled from the bottom by level sevenths.
     */
    public void setVolume(int level) {
        volumeView.setImageLevel(10000 * level / MAX_VOLUME);
    }
}
