/*
 * Click callback that the dialog builder registers against a view id.
 */
package com.qualenia.shuila.view.dialog;

import android.view.View;

public interface ViewClickListener {
    abstract void onClick(View v);
}
