/*
 * Device view contract that adds nothing beyond ResultView's declared methods.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.ResultView;

public interface DeviceView extends ResultView {
}
