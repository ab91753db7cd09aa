/*
 * An interface that declares nothing beyond what EditView declares.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.EditView;

public interface RemindWayView extends EditView {
}
