package com.qualenia.shuila.device;

import com.qualenia.shuila.base.EditView;

/**
 * Outcome callbacks for the location permission request.
 */
public interface LocationPermissionView extends EditView {
    void onPermissionGranted();
    void onPermissionDenied();
}
