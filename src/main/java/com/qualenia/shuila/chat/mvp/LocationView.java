package com.qualenia.shuila.chat.mvp;

import android.location.Location;

import com.qualenia.shuila.base.ResultView;

public interface LocationView extends ResultView {

    public void onPermissionGranted();

    public void onLocationReceived(Location location);

    public void onLocationDisabled();

    /**
     * Called after uploadLonLat succeeds. onLonLatFailed carries no error text.
     */
    public void onLonLatUpdated();

    public void onLonLatFailed();
}
