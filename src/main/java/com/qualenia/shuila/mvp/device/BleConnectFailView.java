package com.qualenia.shuila.mvp.device;

import com.qualenia.shuila.base.EditView;

/**
 * Bluetooth connection failure screen: besides EditView only the progress dialog.
 */
public interface BleConnectFailView extends EditView {
    void showProgressDialog();

    void hideProgressDialog();
}
