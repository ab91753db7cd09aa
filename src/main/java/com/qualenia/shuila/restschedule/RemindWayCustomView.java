/*
 * Adds no methods to EditView.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.EditView;

public interface RemindWayCustomView extends EditView {
}
