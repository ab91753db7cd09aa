/*
 * Navigation contract for screens: open another activity with optional extras, open one for a
 * result, or finish while returning extras.
 */
package com.qualenia.shuila.ui.base;

import android.os.Bundle;

public interface ActivityNavigator {

    void startActivityWithBundle(Class<?> clazz, Bundle data);

    void startActivityForResultWithBundle(Class<?> clazz, int requestCode,
                                          Bundle data);

    void finishWithResult(Bundle extras);

}
