package com.qualenia.shuila.chat.mvp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.qualenia.shuila.PermissionChecker;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.c.PermissionConstants;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.util.PermissionUtil;

import java.util.List;

/**
 * Finds the device position through LocationManager and can upload it. It holds the Activity for
 * permission checks, system services and posting to the UI thread.
 */
public class LocationPresenter extends SimplePresenter<LocationView> {

    private Activity activity;
    private PermissionChecker permissionHelper;
    private com.qualenia.shuila.util.PermissionChecker permissionUtil;
    private LocationManager locationManager;

    public LocationPresenter(Activity activity) {
        this.activity = activity;
        this.permissionHelper = new PermissionChecker(activity);
        this.permissionUtil = new com.qualenia.shuila.util.PermissionChecker(activity);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        //监听，如果没有授权，并且是6.0以上的话
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, the observer is registered only while location permission is
            // missing. Below 23 it is always registered.
            if (!permissionUtil.hasPermissions(PermissionConstants.LOCATION_PERMISSIONS)) {
                registerGpsListener();
            }
        } else {
            registerGpsListener();
        }
    }

    public void registerGpsListener() {
        MyLog.c(tag, "registerGPSListener");
        // notifyForDescendants is false, so only changes to this exact settings URI reach
        // gpsObserver.
        activity.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, gpsObserver);
    }

    /**
     * Removes the settings observer and the location listener; the screen calls it when it goes.
     */
    public void unregisterLocationListeners() {
        activity.getContentResolver().unregisterContentObserver(gpsObserver);
        locationManager.removeUpdates(locationListener);
    }

    /**
     * With a null Handler, onChange runs on a binder thread. That is why getLocation2 is posted to
     * the UI thread.
     */
    private final ContentObserver gpsObserver = new ContentObserver(null) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            boolean isLocationOpen = PermissionUtil.isGpsEnabled(activity);
            MyLog.c(tag, "selfChange:" + selfChange + " locationOpen:" + isLocationOpen);
            // Turning location off only logs; the view is not told.
            if (isLocationOpen) {
                MyLog.c(tag, "定位监听-打开");
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        getLocation2();
                    }
                });
            } else {
                MyLog.c(tag, "定位监听-关闭");
            }
        }
    };
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            MyLog.c(tag, "onLocationChanged");
            // Each fix from either provider goes to the view through showLocation. Nothing is
            // uploaded from here.
            showLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            MyLog.c(tag, "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            MyLog.c(tag, "onStatusChanged");
        }

        @Override
        public void onProviderDisabled(String provider) {
            MyLog.c(tag, "onStatusChanged");
        }
    };

    /**
     * Starts location updates and uploads the last known network position.
     */
    public void requestLocationUpdate(final String tag) {
        // The tag parameter is used only for the upload request; log lines use the field this.tag.
        List<String> providers = locationManager.getProviders(true);
        //判断当前是使用network定位还是gps定位
        for (String provider : providers) {
            MyLog.c(this.tag, "可用的定位方式：" + provider);
        }
        String provider;
        // Nothing starts unless the network provider is enabled; GPS being enabled alone is not
        // enough here.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            MyLog.c(this.tag, "定位方式：network");
            provider = LocationManager.NETWORK_PROVIDER;
            //监听gps信息的变化,gps开关，或者信号发生变化的时候会回调。
            //最小的变化的gps变化的毫秒数；移动距离的精度
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                MyLog.c(this.tag, "没有获取到定位");
            } else {
                // A min time of 0 ms and a min distance of 0 m mean every fix from both the
                // network and GPS providers reaches locationListener.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                // Only the network provider's cached fix is uploaded. If it is null, this method
                // uploads nothing.
                final Location location = locationManager.getLastKnownLocation(provider);
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        // no cached network position yet
                        if (location == null) {
                            return;
                        }
                        double Longitude = location.getLongitude();
                        double latitude = location.getLatitude();
                        uploadLonLat(tag, Longitude, latitude);
                    }
                });
            }
        }
    }

    //拿到定位的权限
    public void requestLocationPermission() {
        // Only a grant is reported to the view; no callback is given for denial.
        permissionHelper.checkLocationPermission(new PermissionChecker.LocationPermissionCallback() {
            @Override
            public void onGranted() {
                view.onPermissionGranted();
            }
        });
    }

    public void getLocation2() {
        MyLog.c(tag, "getLocation()");
        // gpsObserver calls this once location is switched on. If location is still off, the view
        // gets onLocationDisabled.
        if (!PermissionUtil.isGpsEnabled(activity)) {
            MyLog.c(tag, "请打开您的定位");
            view.onLocationDisabled();
        } else {
            MyLog.c(tag, "定位已打开");
            List<String> providers = locationManager.getProviders(true);
            //判断当前是使用network定位还是gps定位
            for (String provider : providers) {
                MyLog.c(tag, "可用的定位方式：" + provider);
            }
            String provider;
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                MyLog.c(tag, "定位方式：network");
                provider = LocationManager.NETWORK_PROVIDER;
                //监听gps信息的变化,gps开关，或者信号发生变化的时候会回调。
                //最小的变化的gps变化的毫秒数；移动距离的精度
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    MyLog.c(tag, "没有获取到定位");
                } else {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                    // The cached fix is shown at once; later fixes arrive through
                    // locationListener.
                    Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                    showLocation(lastKnownLocation);
                }
            } else {
                MyLog.c(tag, "定位方式不包含：network");
            }
        }
    }

    private void showLocation(final Location lastKnownLocation) {
        // A null fix is only logged, so the view is not told there is no position yet.
        if (lastKnownLocation != null) {
            String latitude = "纬度 is：" + lastKnownLocation.getLatitude();
            String longitude = "\n经度 is：" + lastKnownLocation.getLongitude();
            MyLog.c(tag, latitude + longitude + " mvpView," + view);
            if (view != null) {
                view.onLocationReceived(lastKnownLocation);
            }
        } else {
            MyLog.c(tag, "lastKnownLocation==null");
        }
    }

    private LonLatApi lonLatApi = new LonLatApi();
    /**
     * Each callback checks isViewDetached first, because the reply may arrive after the view is
     * gone.
     */
    public void uploadLonLat(String tag, double lon, double lat) {
        lonLatApi.updateLonLat(tag, lon, lat, new LonLatApi.LonLatCallback() {
            @Override
            public void onSuccess() {
                if (!isViewDetached()) {
                    view.onLonLatUpdated();
                }
            }

            @Override
            public void onFailure() {
                if (!isViewDetached()) {
                    view.onLonLatFailed();
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }
}
