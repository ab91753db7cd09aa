// Stand-in for the JPush Android SDK: keeps the push alias of this device in memory; no push service
// is reached. Not the real library.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    /** sequence tags the request; the real SDK echoes it in its result callback, which the app does not use. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
