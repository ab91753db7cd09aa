/*
 * Default BaseUiActions implementation bound to one Context, used as BaseNewActivity's delegate.
 * hideSoftKeyboard casts that context to Activity, so it must be one. showToast picks the system
 * Toast or UniversalToast according to StringUtils.shouldUseSystemToast, and logs any exception
 * instead of throwing it.
 */
package com.qualenia.shuila.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DefaultUiActions implements BaseUiActions {

    private static String logTag = DefaultUiActions.class.getSimpleName();
    /**
     * Needs to be an Activity for hideSoftKeyboard; every other method accepts any Context.
     */
    private Context context;


    public DefaultUiActions(Context context) {
        this.context = context;
    }

    @Override
    public void showSoftKeyboardDelayed(final EditText editText, long softKeyboardDelay) {
        // A one-shot Timer. The task runs once after softKeyboardDelay milliseconds on the Timer's
        // own thread. Cancelling inside run ends that thread after this single use.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) editText
                                .getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, softKeyboardDelay);
    }

    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Using the decor view's window token hides the keyboard for whichever view in the
            // activity window currently holds it.
            imm.hideSoftInputFromWindow(((Activity) context).getWindow()
                    .getDecorView().getWindowToken(), 0);
        }

    }

    @Override
    public String getResString(int ids) {
        return StringUtils.getString(context,ids);
    }

    @Override
    public void showSoftKeyboard(View view) {

    }


    @Override
    public void showToast(String msg) {

        try {
            // A null context is checked only on the UniversalToast branch.
            if (StringUtils.shouldUseSystemToast()) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } else {
                if (null != context){
                    xyz.bboylin.universaltoast.UniversalToast.makeText(context, msg, 0).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A toast failure is printed and logged, so the caller never sees the exception.
            MyLog.print(logTag, "吐司异常：" + e.toString());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /***
     * 改变Visibility
     * Visibility {@link View#GONE} gone ,{@link View#VISIBLE} visible
     *
     * @param view
     * @param isVisible
     */
    @Override
    public void setViewVisibleOrGone(View view, boolean isVisible) {
        // GONE frees the view's layout space, while INVISIBLE in the next method keeps it.
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }


    /***
     * 改变Visibility
     * Visibility {@link View#VISIBLE} visible ,{@link View#INVISIBLE} invisible
     *
     * @param view
     * @param isVisible
     */
    @Override
    public void setViewVisibleOrInvisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
