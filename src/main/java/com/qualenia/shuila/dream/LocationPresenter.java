/*
 * Presenter for the location-based dream-circle screen. The constructor may register a
 * ContentObserver on the location-providers setting; when location is switched on, that observer
 * calls requestLocation on the UI thread. requestLocation subscribes locationListener to network
 * and GPS updates and shows the last known network fix. Coordinates are sent to the server through
 * LonLatApi. The other methods forward dream-circle, friend-check, image-upload and permission
 * requests from DreamCircleModel, DreamStrangeChatModel, OssUploader and PermissionChecker to a
 * LocationView, guarded by isViewDetached or a null view check. unregisterLocationListeners
 * removes both the observer and the listener.
 */
package com.qualenia.shuila.dream;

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
import com.qualenia.shuila.R;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.chat.mvp.LonLatApi;
import com.qualenia.shuila.bean.dream_circle.DreamCirclePeopleInfo;
import com.qualenia.shuila.bean.dream_circle.DreamJudgeIsFriendBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.c.PermissionConstants;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.upload.OssUploader;
import com.qualenia.shuila.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationPresenter extends SimplePresenter<LocationView> {

    /**
     * Makes onLocationFound fire at most once per presenter, because it is set once and never
     * reset.
     */
    private boolean locationReceived = false;

    /**
     * Built with a null Handler, so onChange is delivered on a background thread rather than the
     * main thread; for that reason requestLocation is posted to the UI thread. It reads activity
     * only when a change arrives, after the constructor has set that field.
     */
    private final ContentObserver locationObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean locationOpen = PermissionUtil.isGpsEnabled(activity);//定位是否开启
            MyLog.info(tag, "selfChange:" + selfChange+" locationOpen:"+locationOpen);
            // Only the switch to on triggers work; turning location off is just logged.
            if (locationOpen) {
                MyLog.info(tag, "定位监听-打开");
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {

                    @Override
                    public void invoke() {
                        requestLocation();
                    }
                });
            } else {
                MyLog.info(tag, "定位监听-关闭");
            }
        }
    };

    /**
     * 定位监听
     */
    private LocationListener locationListener;

    private DreamCircleModel model = new DreamCircleModel();
    private DreamStrangeChatModel judgeModel = new DreamStrangeChatModel();
    /**
     * LonLatApi handles only the coordinate upload used by searchNearby.
     */
    private LonLatApi nearbyModel = new LonLatApi();

    private Activity activity;
    private LocationManager locationManager;

    private PermissionChecker permissionChecker;
    /**
     * Two different PermissionChecker classes are used. In this class the com.qualenia.shuila one
     * requests permissions with grant callbacks, and this util one is used only for the
     * hasPermissions check in the constructor.
     */
    private com.qualenia.shuila.util.PermissionChecker permissionHelper;

    public LocationPresenter(Activity activity) {
        // The listener is created before activity is set, which works because it reads presenter
        // fields only when a fix arrives.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A fix that arrives while the view is detached is dropped without setting
                // locationReceived, so the first fix after the view reattaches is still reported.
                if (!locationReceived && !isViewDetached()) {
                    view.onLocationFound();
                    locationReceived = true;
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
                // Status and provider changes are only logged; they do not change locationReceived
                // or call the view.
                MyLog.info(tag, "onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String s) {
                MyLog.info(tag, "onStatusChanged");
            }

            @Override
            public void onProviderDisabled(String s) {
                MyLog.info(tag, "onStatusChanged");
            }

        };

        this.activity = activity;
        permissionChecker = new PermissionChecker(activity);
        permissionHelper = new com.qualenia.shuila.util.PermissionChecker(activity);
        // This LocationManager is used for provider lists, subscriptions and removal;
        // isLocationEnabled fetches its own.
        locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);

        // On API 23 and up, the observer is registered only when the location permissions are
        // missing. Below 23 it is always registered. Nothing in the constructor starts location
        // updates directly.
        boolean locationPermissionsGranted = true;
        /**
         * 版本不低于23才去检查权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            locationPermissionsGranted = permissionHelper.hasPermissions(PermissionConstants.LOCATION_PERMISSIONS);
            if (!locationPermissionsGranted) {
                registerGpsObserver();
            }
        } else {
            registerGpsObserver();
        }

    }

    /**
     * 注册定位监听
     */
    public void registerGpsObserver() {
        MyLog.info(tag, "registerGPSListener");
        // Watches Settings.Secure.LOCATION_PROVIDERS_ALLOWED without descendants; any change to
        // that setting runs locationObserver.onChange.
        activity.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, locationObserver);
    }

    /**
     * Removes the settings observer and the location listener; the screen calls it when it goes.
     */
    public void unregisterLocationListeners() {
        // A single removeUpdates covers both the network and GPS subscriptions, because
        // requestLocation registered the same locationListener for both.
        activity.getContentResolver().unregisterContentObserver(locationObserver);
        locationManager.removeUpdates(locationListener);
    }

    /**
     * 获取经纬度最后所在位置
     *
     * @param userId 用户id
     */
    public void searchNearbyAtLastLocation(final String userId) {
        // getProviders(true) lists only enabled providers. If network is not among them the method
        // does nothing, and GPS is not consulted here.
        List<String> providers = locationManager.getProviders(true);
        //打印出支持的位置提供器
        for (String p : providers) {
            MyLog.info(tag, "可用的定位方式：" + p);
        }

        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {

            MyLog.info(tag, "定位方式：" + LocationManager.NETWORK_PROVIDER);

            // Returns only when both fine and coarse location are denied; either one granted is
            // enough to continue.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                MyLog.info(tag, "没有获取到定位");
                return;
            }
            // The last fix is read here, and the null check and searchNearby run on the UI thread.
            // A null fix ends the call after a log line, with no view callback.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


            UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {

                @Override
                public void invoke() {
                    if (location == null) {
                        MyLog.info(tag, "lastKnownLocation==null");
                        return;
                    }
                    final double longitude = location.getLongitude();
                    final double latitude = location.getLatitude();//纬度
                    searchNearby(userId, longitude, latitude);
                }
            });


        }
    }

    /**
     * 搜寻附近的人
     *
     * @param userId    用户id
     * @param longitude 经度
     * @param latitude  纬度
     */
    public void searchNearby(String userId, final double longitude, final double latitude) {

        // The coordinates are captured so that on success the view shows the same values that were
        // uploaded.
        nearbyModel.updateLonLat(userId, longitude, latitude, new LonLatApi.LonLatCallback() {
            @Override
            public void onSuccess() {
                if (!isViewDetached()) {
                    view.showCoordinates(longitude, latitude);
                }
            }

            @Override
            public void onFailure() {
                if (!isViewDetached()) {
                    view.onNearbyFailed();
                }
            }

            @Override
            public void onSmsResult(SMSBean result) {
                if (!isViewDetached()) {
                    view.showResult(result);
                }
            }
        });


    }

    /**
     * 判断定位是否已开启
     *
     * @param context 上下文实例
     */
    public boolean isLocationEnabled(Context context) {
        // Uses the LocationManager of the given context's application context rather than the
        // field, so it does not depend on the constructor's activity.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isEnabledNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isEnabled || isEnabledNetWork;//只要有一个打开 就算开了
    }

    /**
     * 获取定位
     */
    public void requestLocation() {
        MyLog.info(tag, "getLocation()");
        //打开提醒
        if (!PermissionUtil.isGpsEnabled(activity)) {
            MyLog.info(tag, "请打开您的定位");
            view.showLocationDisabled();
        } else {
            MyLog.info(tag, "定位已打开");

            List<String> providers = locationManager.getProviders(true);
            //打印出支持的位置提供器
            for (String p : providers) {
                MyLog.info(tag, "可用的定位方式：" + p);
            }
            // Both providers are subscribed only when network is an enabled provider; without it,
            // GPS updates are not requested either.
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {

                MyLog.info(tag, "定位方式：" + LocationManager.NETWORK_PROVIDER);

                // As in searchNearbyAtLastLocation, the request is skipped only when both fine and
                // coarse location are denied.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    MyLog.info(tag, "没有获取到定位");

                } else {
                    //注册监听函数

                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                    // A minTime of 0 and minDistance of 0 ask for every update from both
                    // providers, all going to the same listener, until unregisterLocationListeners.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

                    // The immediate network fix may be null, in which case handleLocation only
                    // logs it; later fixes arrive through locationListener.
                    Location lastKnowLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    //经纬度显示界面
                    handleLocation(lastKnowLocation);
                }
            } else {
                MyLog.info(tag, "定位方式不包含：" + LocationManager.NETWORK_PROVIDER);
            }
        }

    }

    /**
     * 处理定位的结果，转发to显示的界面
     *
     * @param lastKnownLocation 所要处理的定位数据，主要是经纬度
     */
    private void handleLocation(Location lastKnownLocation) {
        // Only non-null fixes reach view.showLocation; the latitude and longitude string is built
        // for the log only.
        if (lastKnownLocation != null) {
            //显示经纬度
            String strWgs84 = "纬度 is：" + lastKnownLocation.getLatitude() + "\n经度 is：" + lastKnownLocation.getLongitude();
            MyLog.info(tag, strWgs84);

            view.showLocation(lastKnownLocation);

        } else {
            MyLog.info(tag, "lastKnownLocation==null");
        }
    }

    /**
     * 请求梦想圈
     *
     * @param latitude     纬度
     * @param longitude    经度
     * @param userId       用户id
     */
    public void searchDreamCircle(String userId, double longitude, double latitude, String broadLatType) {
        // broadLatType is passed through unchanged. Loaded people, error text and SMS results go
        // to three separate view methods.
        model.getNearbyPeople(userId, longitude, latitude, broadLatType,
                new DreamCircleModel.PeopleListCallback() {
                    @Override
                    public void onPeopleLoaded(DreamCirclePeopleInfo.InfoBean circles) {
                        if (!isViewDetached()) {
                            view.showPeopleInfo(circles);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (!isViewDetached()) {
                            view.showMessage(message);
                        }
                    }

                    @Override
                    public void onMessage(SMSBean result) {
                        if (!isViewDetached()) {
                            view.showResult(result);
                        }
                    }
                });
    }


    public void fetchDreamDetail(final String dreamId) {
        // dreamId is the only input. A loaded result carries only an int, which is forwarded as-is
        // to showErrorCode.
        model.getMyBackNumbers(dreamId,
                new DreamCircleModel.MyBackNumCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        if (!isViewDetached()) {
                            view.showDetailError(errorMsg);
                        }
                    }

                    @Override
                    public void onBackNumLoaded(int errorCode) {
                        if (!isViewDetached()) {
                            view.showErrorCode(errorCode);
                        }
                    }

                    @Override
                    public void onMessage(SMSBean result) {
                        if (!isViewDetached()) {
                            view.showResult(result);
                        }
                    }
                });
    }

    /**
     * 提交梦想圈
     */
    public void publishDream(String userId, String topicId, int contentType, String content, String audioLongTime) {
        // Called before the request. Each of the three outcomes below calls view.stopLoading()
        // first, then its own view method.
        view.startLoading();
        // If the view has detached, the callbacks skip it entirely, so stopLoading is not called
        // in that case.
        model.addDreamCircle(userId, topicId, contentType, content, audioLongTime,
                new DreamCircleModel.AddCircleCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isViewDetached()) {
                            view.stopLoading();
                            view.onPublishSuccess();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (!isViewDetached()) {
                            view.stopLoading();
                            view.showWarning(errorMsg);
                        }
                    }

                    @Override
                    public void onSmsResult(SMSBean result) {
                        if (!isViewDetached()) {
                            view.stopLoading();
                            view.showResult(result);
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param filePath 所要上传的图片地址
     */
    public void uploadImage(final String filePath) {
        // Loading starts before the upload chain. Of the callbacks below, only onUploadFailed and
        // the token stage's onFailure3 and onOtherCode call stopLoading.
        view.startLoading();
        MyLog.info(tag, "filePath:" + filePath);
        ArrayList<String> photo = new ArrayList<>();
        photo.add(filePath);

        UserPrefs myData = PrefsHolder.getInstance().getUserPrefs();
        final OssUploader uploader = new OssUploader(myData.getUid(), photo);
        uploader.setListener(new OssUploader.UploadListener() {
            @Override
            public void onAllUploaded(List<String> paths, String uploadUrl) {
                MyLog.error(tag, "uploadSuccess");
                if (view != null) {
                    // Only the first returned path is used, since exactly one file was put in the
                    // list; the view gets that path with the upload URL.
                    view.showUploadedImage(paths.get(0), uploadUrl);
                }
            }

            @Override
            public void onUploadFailed() {
                MyLog.info(tag, "uploadFail");
                if (view != null) {
                    view.showUploadFailure(activity.getResources().getString(R.string.dream_circle_main_upload_fail));
                    view.stopLoading();
                }
            }
        });
        uploader.getOSSToken(new OssUploader.TokenCallback() {

            @Override
            public void onStart() {
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        // This is the same token, info and upload chain as the voice upload in
                        // ChatPresenter, but with 7 passed to requestOssInfo and errors shown
                        // through showTopicResult.
                        uploader.requestOssInfo(7, new OssUploader.InfoCallback() {

                            @Override
                            public void onStart() {
                                uploader.showLoading2();
                                uploader.startUpload();
                            }

                            @Override
                            public void onFailure2(String errorMsg) {
                                if (view != null) {
                                    view.showTopicResult(errorMsg);
                                }
                            }

                            @Override
                            public void onOtherCode(SMSBean result) {
                                if (view != null) {
                                    view.showResult(result);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure3(String errorMsg) {
                if (view != null) {
                    view.showTopicResult(errorMsg);
                    view.stopLoading();
                }
            }

            @Override
            public void onOtherCode(SMSBean result) {
                if (view != null) {
                    view.showResult(result);
                    view.stopLoading();
                }
            }
        });

    }


    public void deleteDream(String userId, final String dreamId) {
        // The model call receives only userId. dreamId is kept by the callback and handed to
        // onDreamDeleted when onVerified fires.
        model.verifyAddDreamCircleNum(userId, new DreamCircleModel.VerifyNumCallback() {
            @Override
            public void onVerified() {
                if (!isViewDetached()) {
                    view.onDreamDeleted(dreamId);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (!isViewDetached()) {
                    view.showDreamError(errorMsg);
                }
            }

            @Override
            public void onSmsResult(SMSBean result) {
                if (!isViewDetached()) {
                    view.showResult(result);
                }
            }
        });
    }


    //请求定位权限
    public void requestLocationPermission() {
        // Only the granted case reaches the view, through onLocationPermissionGranted.
        permissionChecker.checkLocationPermission(new PermissionChecker.LocationPermissionCallback() {
            @Override
            public void onGranted() {
                view.onLocationPermissionGranted();
            }
        });
    }

    //请求录音权限
    public void requestRecordAudioPermission() {
        permissionChecker.checkRecordAudioPermission(new PermissionChecker.RecordAudioPermissionCallback() {
            @Override
            public void onGranted() {
                view.onRecordAudioPermissionGranted();
            }
        });
    }


    //请求文件读写
    public void requestStoragePermission() {
        permissionChecker.checkStoragePermission(new PermissionChecker.StoragePermissionCallback() {

            @Override
            public void onGranted() {
                view.onStoragePermissionGranted();

            }
        });
    }


    /**
     * 判断是否是好友
     */
    public void judgeFriend(String userId, final int position, final int isFriendId) {
        // position is not sent with the request; it is held by the callback and returned with the
        // result so the caller can match it to what it asked about.
        view.startLoading();
        judgeModel.judgeFriend(userId, isFriendId, new DreamStrangeChatModel.JudgeFriendCallback() {
            @Override
            public void onJudged(DreamJudgeIsFriendBean.InfoBean infoBean) {
                if (!isViewDetached()) {
                    // Each of the three outcomes calls stopLoading before its own view method,
                    // pairing with startLoading above, but only while the view is attached.
                    view.stopLoading();
                    view.showJudgeResult(position, infoBean);
                }
            }

            @Override
            public void onJudgeError(String errorMsg) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showJudgeError(errorMsg);
                }
            }

            @Override
            public void onSmsResult(SMSBean result) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showResult(result);
                }
            }
        });
    }

    /**
     * Only DreamCircleModel requests with this tag are cancelled; the friend check and coordinate
     * upload models are not touched.
     */
    public void cancelRequest(String tag) {
        model.cancelByTag(tag);
    }

}
