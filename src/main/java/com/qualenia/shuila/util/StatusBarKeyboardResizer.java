/*
 * Does the same keyboard-driven resize as SoftKeyboardResizer, but adds the system status bar
 * height to the shrunk height. That height is read once in the constructor from the platform dimen
 * resource. The content view's height is recorded on its first global layout. Each later layout
 * compares the window's visible frame with the root view height, sets the layout params, and
 * requests a new layout.
 */
package com.qualenia.shuila.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 只处理了键盘没显示或者显示时的状态.
 */
public class StatusBarKeyboardResizer {

    private View contentView;
    private boolean isFirstLayout = true;
    private int lastVisibleHeight;
    private int originHeight;
    private int statusBarHeight;  // 状态栏高度
    private FrameLayout.LayoutParams contentLayoutParams;

    private StatusBarKeyboardResizer(Activity activity) {
        statusBarHeight = getStatusBarHeight(activity);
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
        // An unchanged visible height returns early, which ends the chain of layouts that
        // requestLayout below would otherwise keep starting.
        if (visibleHeight == lastVisibleHeight) return;

        int rootHeight = contentView.getRootView().getHeight();
        int keyboardHeight = rootHeight - visibleHeight;
        if (keyboardHeight > rootHeight / 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Root 1920, visible 1000 and status bar 60 give 1920 - 920 + 60 = 1060 here.
                // Below KitKat the same numbers give 1000.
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

    public static void attach(Activity activity) {
        new StatusBarKeyboardResizer(activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the platform has no such dimen, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(id);
    }
}
