/*
 * View interface adding nothing to EditView, used as BindPresenter's view type.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.EditView;

public interface ScanDeviceView extends EditView {
}
