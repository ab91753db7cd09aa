package com.qualenia.shuila.device;

import com.qualenia.shuila.base.EditView;

/**
 * Outcome callbacks for the location permission request: with the permission the BLE pairing
 * page opens; the scanner is the camera route.
 */
public interface LocationPermissionView extends EditView {
    void openBlePairPage();
    void openScanner();

    void showProgressDialog();

    void hideProgressDialog();
}
