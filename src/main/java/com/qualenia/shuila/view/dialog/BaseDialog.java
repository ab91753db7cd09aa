package com.qualenia.shuila.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog made by DialogBuilder: shows builderParams.mContentView through builderParams'
 * FragmentManager, sized and placed as the builder set.
 */
public class BaseDialog extends DialogFragment {
    BuilderParams builderParams;
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builderParams == null) {
            // Recreated by the system after a rotation or a restore: the builder's view and
            // listeners stayed with the old screen, so this copy shows nothing and closes.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(builderParams.isCancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builderParams == null) {
            return null;
        }
        View contentView = builderParams.mContentView;
        // A dialog shown again gets the same view, still held by the previous window
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (builderParams == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setLayout(builderParams.mWidth != 0 ? builderParams.mWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                builderParams.mHeight != 0 ? builderParams.mHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(builderParams.mGravity);
    }

    public void show() {
        show(builderParams.mFragmentManager, BaseDialog.class.getSimpleName());
    }

    public void showDialog() {
        show();
    }

    public View findView(int viewId) {
        return builderParams.mContentView.findViewById(viewId);
    }

    public View findViewById(int viewId) {
        return findView(viewId);
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
