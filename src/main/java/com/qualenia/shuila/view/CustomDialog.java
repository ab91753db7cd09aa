package com.qualenia.shuila.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenia.shuila.R;

/**
 * Dialogs shown as soon as they are made: a loading circle with a message, the network
 * configuration progress, or the input of a new frequently used phrase.
 */
public class CustomDialog {
    public Dialog dialog;

    /**
     * 加载框：转圈和提示文字
     */
    public CustomDialog(Context context, String msg, DialogInterface.OnKeyListener keyListener) {
        this(context, R.layout.dialog_circle_progress, keyListener);
        ((TextView) dialog.findViewById(R.id.dialog_circle_progress_tv)).setText(msg);
    }

    /**
     * 配网进度框，进度条为 R.id.dialog_config_network_pb
     */
    public CustomDialog(Context context, DialogInterface.OnKeyListener keyListener) {
        this(context, R.layout.dialog_config_network, keyListener);
        setWidth(context, 0.8f);
    }

    /**
     * 常用语输入框，保存按钮把输入框交给 saveListener
     */
    public CustomDialog(Context context, final OnFrequencyWordSaveListener saveListener, DialogInterface.OnKeyListener keyListener) {
        this(context, R.layout.dialog_frequency_word, keyListener);
        setWidth(context, 0.8f);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText editText = (EditText) dialog.findViewById(R.id.dialog_frequency_word_et);
        dialog.findViewById(R.id.dialog_frequency_word_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveListener.onSave(editText);
            }
        });
    }

    private CustomDialog(Context context, int layoutId, DialogInterface.OnKeyListener keyListener) {
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(layoutId);
        // Back still closes it; a touch outside does not
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    private void setWidth(Context context, float screenPart) {
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * screenPart),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Closes after 200 ms, once the soft keyboard hidden just before has gone.
     */
    public void dismissDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 200);
    }

    public interface OnFrequencyWordSaveListener {
        void onSave(EditText editText);
    }
}
