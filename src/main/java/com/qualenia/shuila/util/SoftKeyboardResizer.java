/*
 * Resizes an activity's content view so it fits above the on-screen keyboard. The constructor
 * takes the first child of the android.R.id.content FrameLayout and hooks its global layout
 * events. The first event records the view's height. Each event then compares the window's visible
 * height with the root view height, and either shrinks the layout params or restores the recorded
 * height.
 */
package com.qualenia.shuila.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    private View contentView;
    private boolean isFirstLayout = true;
    private int lastVisibleHeight;
    private int originHeight;
    private int statusBarHeight;  // 状态栏高度
    private FrameLayout.LayoutParams contentLayoutParams;

    public static void attach(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout parent = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = parent.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstLayout) {
                    originHeight = contentView.getHeight();
                    isFirstLayout = false;
                }
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first call always resizes. After that, an
        // unchanged visible height returns early, which stops the layout started by requestLayout
        // below from resizing again and again.
        if (visibleHeight == lastVisibleHeight) return;

        int rootHeight = contentView.getRootView().getHeight();
        int keyboardHeight = rootHeight - visibleHeight;
        // The keyboard counts as shown when it covers more than a quarter of the root height. With
        // a 1920 px root and 1000 px visible, 920 is more than 480, so the content shrinks to
        // 1000.
        if (keyboardHeight > rootHeight / 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentLayoutParams.height = rootHeight - keyboardHeight + statusBarHeight;
            } else {
                contentLayoutParams.height = rootHeight - keyboardHeight;
            }
        } else {
            // keyboard probably just became hidden
            contentLayoutParams.height = originHeight;
        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
