/*
 * Sends the login, image-captcha, captcha-image and app-start log requests, and turns each reply
 * into calls on a small callback interface that the presenters implement. login posts the
 * credentials together with device details. On code 200 it upserts the returned user into the
 * local LoginUserInfo table through queryUserByPhone, then copies the session into UserPrefs
 * before it reports success. Replies routed to onData are repackaged as SMSBean so callers get a
 * code and a message, and transport errors arrive as a message string. The NetworkClient-based
 * methods each create a fresh NetworkClient, and login and appStartUpLog pass their tag to it so
 * cancel(tag) can target them.
 */
package com.qualenia.shuila.account.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.EditText;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.account.PicVerifyBean;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.LoginUserInfoBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.http.ApiClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.greendao.LoginUserInfoDao;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.DeviceInfo;
import com.qualenia.shuila.util.a.SystemUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps no state of its own; the tag used in its MyLog calls comes from BaseLoggable.
 */
public class AuthModel extends BaseLoggable {


    /**
     * Trims the field text before validating it, so surrounding spaces do not make an otherwise
     * valid number fail.
     */
    public boolean checkPhone(EditText username) {
        String phone = username.getText().toString().trim();
        return StringUtils.isPhoneNumber(phone);
    }

    /**
     * Returns null both when no row has this phone and when the lookup throws, for example when
     * greenDAO's unique() finds more than one match. login treats either case as a new user and
     * inserts a row.
     */
    public LoginUserEntity queryUserByPhone(String phone) {
        LoginUserEntity entity = null;
        try {
            entity = DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao()
                    .queryBuilder()
                    .where(LoginUserInfoDao.Properties.Phone.eq(phone))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Outcomes of login: onLoginSuccess only for code 200 in onSuccess, onNeedImageCode for code
     * 181 in onData, onLoginOtherCode for any other code delivered to onData, and onLoginFailure
     * for transport errors.
     */
    public interface LoginCallback {
        void onLoginSuccess(LoginUserInfoBean userInfoBean);

        void onLoginOtherCode(SMSBean smsBean);

        void onLoginFailure(String msg);

        void onNeedImageCode(LoginUserInfoBean userInfoBean);
    }

    /**
     * Collects the app version name, OS version, device model and cached IP, then posts them with
     * the phone, password, captcha answer and captcha id (sent as imgVerCodeId). Registering the
     * call under tag lets cancel stop it.
     */
    public void login(String tag, String phone, String password, String verify, int id, final LoginCallback callback) {
        String version = "" + SystemUtils.getVersionName(MyApplication.instance);
        String sysVersion = SystemUtils.getOsVersion();
        String model = DeviceInfo.getDeviceModel();
        String ip = WifiUtils.getCachedIpAddress(MyApplication.instance);
        NetworkClient networkClient = new NetworkClient();

        RequestParam phoneParam = new RequestParam("phoneNumber", phone);
        RequestParam passwordParam = new RequestParam("password", password);
        // When StringUtils.isEmpty reports the answer empty, it is sent as an empty string, so the
        // request always carries the imgVerCode field.
        if (StringUtils.isEmpty(verify)) {
            verify = "";
        }
        RequestParam verifyParam = new RequestParam("imgVerCode", verify);
        RequestParam idParam = new RequestParam("imgVerCodeId", id);
        RequestParam appVersionParam = new RequestParam("versionNumber", version);
        // The app market field is always sent empty from here.
        RequestParam appMarketParam = new RequestParam("appMarket", "");
        RequestParam sysVersionParam = new RequestParam("operationSystem", sysVersion);
        RequestParam modelParam = new RequestParam("model", model);
        RequestParam ipParam = new RequestParam("ip", ip);
        networkClient.postWithTag("https://zuul-server.backend.example:8099//api-c/notoken/login", tag, new RequestCallback<LoginUserInfoBean>() {
                    @Override
                    public void onSuccess(LoginUserInfoBean userInfoBean) {
                        // Only code 200 is handled, so a reply reaching onSuccess with any other
                        // code invokes no callback.
                        switch (userInfoBean.getCode()) {
                            case 200:
                                LoginUserInfoBean.InfoBean info = userInfoBean.getInfo();

                                // Upsert keyed on phone: an existing row is updated in place, and
                                // otherwise a new entity with the same fields is inserted.
                                LoginUserEntity queryEntity = queryUserByPhone(info.getPhone());

                                if (queryEntity != null) {
                                    LoginUserInfoDao loginUserInfoDao = DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao();
                                    queryEntity.setVersion(info.getVersion());
                                    queryEntity.setToken(info.getToken());
                                    queryEntity.setMac(info.getMac());
                                    // An empty device id from the server leaves the stored one
                                    // unchanged instead of blanking it.
                                    if (!TextUtils.isEmpty(info.getDeviceID())) {
                                        queryEntity.setDeviceId(info.getDeviceID());
                                    }
                                    queryEntity.setHeadImg(info.getHeadimg());
                                    queryEntity.setNick(info.getNick());
                                    queryEntity.setPhone(info.getPhone());
                                    queryEntity.setSex(info.getSex());
                                    queryEntity.setUid(info.getUid());
                                    queryEntity.setUsername(info.getUsername());
                                    queryEntity.setUserInformationId(info.getUserinformationId());
                                    // deviceTypeId is widened to long to fit the entity field.
                                    queryEntity.setDeviceTypeId((long) (info.getDeviceTypeId()));
                                    queryEntity.setRegional(info.getRegional());
                                    queryEntity.setProfessional(info.getProfessional());
                                    queryEntity.setSignature(info.getSignature());
                                    loginUserInfoDao.update(queryEntity);
                                } else {
                                    LoginUserEntity loginUserEntity = new LoginUserEntity();
                                    LoginUserInfoDao loginUserInfoDao = DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao();

                                    loginUserEntity.setVersion(info.getVersion());
                                    loginUserEntity.setToken(info.getToken());
                                    loginUserEntity.setMac(info.getMac());
                                    if (!TextUtils.isEmpty(info.getDeviceID())) {
                                        loginUserEntity.setDeviceId(info.getDeviceID());
                                    }
                                    loginUserEntity.setHeadImg(info.getHeadimg());
                                    loginUserEntity.setNick(info.getNick());
                                    loginUserEntity.setPhone(info.getPhone());
                                    loginUserEntity.setSex(info.getSex());
                                    loginUserEntity.setUid(info.getUid());
                                    loginUserEntity.setUsername(info.getUsername());
                                    loginUserEntity.setUserInformationId(info.getUserinformationId());
                                    loginUserEntity.setDeviceTypeId((long) (info.getDeviceTypeId()));
                                    loginUserEntity.setRegional(info.getRegional());
                                    loginUserEntity.setProfessional(info.getProfessional());
                                    loginUserEntity.setSignature(info.getSignature());
                                    loginUserInfoDao.insert(loginUserEntity);


                                }

                                // Preferences are fetched from BridgeRegistry under a fixed key,
                                // and the cast requires a PrefsManager to be registered there.
                                // uid, phone, the password keyed by phone, token, mac and, when
                                // present, the device id are written.
                                PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
                                UserPrefs userPrefs = prefsManager.getUserPrefs();
                                userPrefs.setUid(info.getUid() + "");
                                userPrefs.setPhone(info.getPhone());
                                userPrefs.setPassword(info.getPhone(), password);
                                userPrefs.setToken(info.getToken());
                                userPrefs.setMacNet(info.getMac());
                                if (!TextUtils.isEmpty(info.getDeviceID())) {
                                    userPrefs.setDeviceId(info.getDeviceID() + "");
                                }
                                // Success is reported only after both the database row and the
                                // preferences are written, so listeners can read the new session
                                // immediately.
                                callback.onLoginSuccess(userInfoBean);
                                break;

                        }
                    }

                    @Override
                    public void onData(LoginUserInfoBean userInfoBean) {
                        // Code 181 goes to onNeedImageCode with the full bean. Any other code is
                        // copied into an SMSBean: for example, a reply {code:500, message:m}
                        // becomes an SMSBean with code 500 and message m for onLoginOtherCode.
                        if (userInfoBean.getCode() == 181) {
                            callback.onNeedImageCode(userInfoBean);
                            return;
                        }
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(userInfoBean.getCode());
                        smsBean.setMessage(userInfoBean.getMessage());
                        callback.onLoginOtherCode(smsBean);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onLoginFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }

                , LoginUserInfoBean.class, phoneParam, passwordParam, verifyParam, idParam, appVersionParam, appMarketParam, sysVersionParam, modelParam, ipParam);
    }

    /**
     * Cancels requests registered under tag through NetworkClient.cancelByTag; login and
     * appStartUpLog pass their tag to postWithTag for this purpose.
     */
    public void cancel(String tag) {
        NetworkClient networkClient = new NetworkClient();
        networkClient.cancelByTag(tag);
    }

    /**
     * Outcomes of requestPicVerify: the bean on success, other codes as an SMSBean, and transport
     * errors as a message.
     */
    public interface PicVerifyCallback {
        void onPicVerifySuccess(PicVerifyBean entity);

        void onPicVerifyFailure(String msg);

        void onPicVerifyOtherCode(SMSBean smsBean);
    }

    /**
     * Fetches captcha info for the phone, sent as mobile, with a GET; the tag argument is not
     * passed to this request.
     */
    public void requestPicVerify(String tag, String phone, final PicVerifyCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        RequestParam phoneParam = new RequestParam("mobile", phone);
        networkClient.get("https://zuul-server.backend.example:8099//api-e/notoken/getImgVerCode", new RequestCallback<PicVerifyBean>() {
            @Override
            public void onSuccess(PicVerifyBean entity) {
                MyLog.debug(AuthModel.this.tag, "entity:" + entity.toString());
                callback.onPicVerifySuccess(entity);
            }

            @Override
            public void onData(PicVerifyBean userInfoBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(userInfoBean.getCode());
                smsBean.setMessage(userInfoBean.getMessage());
                callback.onPicVerifyOtherCode(smsBean);
            }

            @Override
            public void onError(String msg) {
                callback.onPicVerifyFailure(msg);
            }

            @Override
            public void onComplete() {
            }
        }, PicVerifyBean.class, phoneParam);
    }

    /**
     * Both methods are invoked from OkHttp's enqueue callback and so run on its worker thread.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailure(String msg);
    }

    /**
     * Downloads the captcha image through the shared OkHttpClient from ApiClient instead of
     * NetworkClient, and decodes the body into a Bitmap; tag is unused.
     */
    public void loadVerifyBitmap(String tag, String url, final BitmapCallback callback) {
        final OkHttpClient client = ApiClient.getInstance().getClient();
        // Asks the dispatcher to cancel any queued or running call tagged with this url before the
        // new call is enqueued.
        client.getDispatcher().cancel(url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        // enqueue runs this callback on OkHttp's worker thread, not the main thread.
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures report a fixed message, and the IOException itself is dropped.
                callback.onBitmapFailure("加载图片验证码错误");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // Every HTTP status reaches onResponse. BitmapFactory.decodeStream returns
                    // null instead of throwing when the bytes are not an image, so onBitmapLoaded
                    // can receive null.
                    InputStream is = response.body().byteStream();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Decodes the full image, not only its bounds.
                    opts.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
                    callback.onBitmapLoaded(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onBitmapFailure("加载图片验证码错误");
                } finally {
                    // The body is closed on every path so the connection is released.
                    response.body().close();
                }
            }
        });
    }

    /**
     * Replies with other codes go through onSmsResult, inherited from SmsListener.
     */
    public interface AppStartCallback extends SmsListener {
        void onAppStartUpSuccess();

        void onAppStartUpFailure(String msg);
    }

    /**
     * The version argument is sent as operationSystem, and versionNumber is sent under its own
     * name. The phone comes from saved user preferences, so it is whatever login last stored.
     */
    public void appStartUpLog(String tag, String version, String model, String appMarket, String ip, String versionNumber, final AppStartCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        RequestParam phoneParam = new RequestParam("phoneNumber", PrefsHolder.getInstance().getUserPrefs().getPhone());
        MyLog.debug(tag, "phone:" + PrefsHolder.getInstance().getUserPrefs().getPhone());
        RequestParam osParam = new RequestParam("operationSystem", version);
        RequestParam modelParam = new RequestParam("model", model);
        RequestParam appMarketParam = new RequestParam("appMarket", appMarket);
        MyLog.debug(tag, "ip," + ip);
        // When the cached address is empty, it is replaced by WifiUtils.fetchPublicIpAddress on
        // the calling thread before the request is posted.
        if (StringUtils.isEmpty(ip)) {
            ip = WifiUtils.fetchPublicIpAddress();
        }
        MyLog.debug(tag, "ip,,," + ip);
        RequestParam ipParam = new RequestParam("ip", ip);
        RequestParam versionParam = new RequestParam("versionNumber", versionNumber);
        // Unlike the notoken login call, this one adds the common id and authorization parameters
        // ahead of the log fields.
        networkClient.postWithTag("https://zuul-server.backend.example:8099//api-c/appStartUpAddLog", tag,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean entity) {
                        callback.onAppStartUpSuccess();
                    }

                    @Override
                    public void onData(BaseResponseBean entity) {
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(entity.getCode());
                        smsBean.setMessage(entity.getMessage());
                        callback.onSmsResult(smsBean);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onAppStartUpFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }
                , BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), phoneParam, osParam, modelParam, appMarketParam, ipParam, versionParam);
    }
}
