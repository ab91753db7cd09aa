/*
 * The view contract for SmsManager, adding nothing beyond ResultView.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.ResultView;

public interface SmsManagerView extends ResultView {
}
