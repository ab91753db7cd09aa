package com.qualenia.shuila.capabilities.permission;

import android.app.Activity;

/**
 * Schedules the action to run on the activity's ui thread.
 */
public class UiThreadHelper {

    /**
     * Off the ui thread this only posts the action; on the ui thread, the action runs before this
     * returns.
     */
    public static void runOnUiThread(final Activity activity, final Action action) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                action.invoke();
            }
        });
    }

    public interface Action {
        void invoke();
    }

}
