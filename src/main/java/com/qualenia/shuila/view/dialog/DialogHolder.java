package com.qualenia.shuila.view.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies texts, images and click listeners to the views of the dialog's content.
 */
public class DialogHolder {
    private BaseDialog dialog;
    private View contentView;

    public DialogHolder(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) contentView.findViewById(viewId)).setText(text);
    }

    public void setImage(int viewId, Bitmap bitmap) {
        ((ImageView) contentView.findViewById(viewId)).setImageBitmap(bitmap);
    }

    public void setDrawable(int viewId, Drawable drawable) {
        ((ImageView) contentView.findViewById(viewId)).setImageDrawable(drawable);
    }

    /**
     * The dialog closes after the listener has run.
     */
    public void setOnClickListener(int viewId, ViewClickListener clickListener) {
        setOnClickListener(viewId, clickListener, true);
    }

    public void setOnClickListener(int viewId, final ViewClickListener clickListener, final boolean isDismiss) {
        contentView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                if (isDismiss) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void setOnDismissListener(BaseDialog.DismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
