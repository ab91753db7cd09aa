/*
 * Sends registration and password-update requests through NetworkClient. On a successful response
 * it copies the returned user info into the local LoginUserInfo table and into the user
 * preferences, then notifies the caller. Both requests share one callback shape: onSuccess
 * persists and reports, onData wraps the response's code and message in an SMSBean for onResult,
 * and onError passes the message to onFailure. register always inserts a new row, while
 * updatePassword first looks up the phone through AuthModel and updates the row it finds. Each
 * call creates its own NetworkClient and tags its request.
 */
package com.qualenia.shuila.account.auth;

import android.text.TextUtils;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.LoginUserInfoBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.greendao.LoginUserInfoDao;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.DeviceInfo;
import com.qualenia.shuila.util.a.SystemUtils;

public class RegisterModel2 extends BaseLoggable {

    /**
     * Lookup helper used by updatePassword to find an already-stored user by phone.
     */
    AuthModel userStore;

    public RegisterModel2() {
        userStore = new AuthModel();
    }

    /**
     * Delegates to StringUtils.isPhoneNumber, which holds the actual rule for what counts as a
     * phone number.
     */
    public boolean isValidPhone(String phone) {
        return StringUtils.isPhoneNumber(phone);
    }

    /**
     * Three outcomes a caller must handle: persisted success, a server result carrying a code and
     * message, and a request error message.
     */
    public interface RegisterCallback {
        void onSuccess();
        void onResult(SMSBean bean);
        void onFailure(String errorMsg);
    }

    public void register(String requestTag, String mobile, String verificationCode, String clientVersion, final RegisterCallback callback) {
        NetworkClient networkClient = new NetworkClient();

        String url = "https://zuul-server.example:8099//api-c/notoken/register";

        // Posts with the tag so the request can later be matched for cancellation. The
        // verification code travels as the password parameter. device, deviceCategory, makAddress
        // and appMarket carry fixed values, and the IP is WifiUtils' cached address.
        networkClient.postWithTag(url, requestTag,
                new RequestCallback<LoginUserInfoBean>() {
                    @Override
                    public void onSuccess(LoginUserInfoBean response) {
                        // getInfo() is read without a null check, so this path expects every
                        // success response to carry an info block.
                        LoginUserInfoBean.InfoBean infoBean = response.getInfo();

                        // The DAO is taken from the shared DatabaseManager session each time a
                        // response arrives.
                        LoginUserInfoDao loginUserInfoDao = DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao();
                        // Every field is copied as received, including an empty device id;
                        // updatePassword instead skips empty ones.
                        LoginUserEntity userEntity = new LoginUserEntity();
                        userEntity.setVersion(infoBean.getVersion());
                        userEntity.setToken(infoBean.getToken());
                        userEntity.setMac(infoBean.getMac());
                        userEntity.setDeviceId(infoBean.getDeviceID());
                        userEntity.setHeadImg(infoBean.getHeadimg());
                        userEntity.setNick(infoBean.getNick());
                        userEntity.setPhone(infoBean.getPhone());
                        userEntity.setSex(infoBean.getSex());
                        userEntity.setUid(infoBean.getUid());
                        userEntity.setUsername(infoBean.getUsername());
                        userEntity.setUserInformationId(infoBean.getUserinformationId());
                        // Cast to long to fit the entity's setter.
                        userEntity.setDeviceTypeId((long) infoBean.getDeviceTypeId());
                        userEntity.setRegional(infoBean.getRegional());
                        userEntity.setProfessional(infoBean.getProfessional());
                        userEntity.setSignature(infoBean.getSignature());

                        // Inserts unconditionally; a phone that already has a stored row is not
                        // looked up or updated on this path.
                        loginUserInfoDao.insert(userEntity);

                        // The preferences manager is fetched from BridgeRegistry by its string key
                        // and cast. The uid is stored as text, so a uid of 42 is saved as "42".
                        PrefsManager psm = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
                        UserPrefs userPrefs = psm.getUserPrefs();
                        userPrefs.setUid("" + infoBean.getUid());

                        userPrefs.setPhone(infoBean.getPhone());
                        userPrefs.setToken(infoBean.getToken());
                        // Reported last, after both the database and the preferences are written,
                        // so the caller can read the new session state at once.
                        callback.onSuccess();
                    }

                    @Override
                    public void onData(LoginUserInfoBean bean) {
                        // Converts the user-info response into the shared SMSBean shape so
                        // presenters show register results and SMS results through one showResult
                        // path. Only the code and message are kept.
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(bean.getCode());
                        smsBean.setMessage(bean.getMessage());
                        callback.onResult(smsBean);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }
                }, LoginUserInfoBean.class,
                new RequestParam("phoneNumber", mobile),
                new RequestParam("password", verificationCode),
                new RequestParam("device", 0),
                new RequestParam("makAddress", ""),
                new RequestParam("versionNumber", clientVersion),
                new RequestParam("deviceCategory", 0),
                new RequestParam("appMarket", ""),
                new RequestParam("operationSystem", SystemUtils.getOSVersion()),
                new RequestParam("ip", WifiUtils.getCachedIpAddress(MyApplication.instance)),
                new RequestParam("model", DeviceInfo.getDeviceModel())
        );
    }

    public void updatePassword(String requestTag, String mobile, String newPassword,
                               final RegisterCallback callback) {
        // A fresh client for each call; the request tag is what ties the call to a later
        // cancellation.
        NetworkClient networkClient = new NetworkClient();

        String url = "https://zuul-server.example:8099//api-c/notoken/updatePassword";

        // Device details are collected before posting so the parameters are plain strings. A null
        // version name becomes the text "null".
        String versionNumber = "" + (SystemUtils.getVersionName(MyApplication.instance));
        String os = SystemUtils.getOSVersion();
        String model = DeviceInfo.getDeviceModel();
        String ip = WifiUtils.getCachedIpAddress(MyApplication.instance);
        // Sends mobile, newPassword and the device details gathered above; unlike register, no
        // device or deviceCategory fields are sent.
        networkClient.postWithTag(url, requestTag,
                new RequestCallback<LoginUserInfoBean>() {
                    @Override
                    public void onSuccess(LoginUserInfoBean response) {
                        // Only code 200 persists the user and reports onSuccess.
                        if (200 == response.getCode()) {

                            LoginUserInfoBean.InfoBean infoBean = response.getInfo();
                            // Looks up the user by the phone in the response, not by the mobile
                            // argument, so the matched row is the one the server reports.
                            LoginUserEntity existUser = userStore.queryUserByPhone(infoBean.getPhone());
                            if (existUser != null) {
                                LoginUserInfoDao loginUserInfoDao = DatabaseManager.getInstance()
                                        .getDaoSession().getLoginUserInfoDao();
                                existUser.setVersion(infoBean.getVersion());
                                existUser.setToken(infoBean.getToken());
                                existUser.setMac(infoBean.getMac());
                                // Keeps the stored device id when the response's is null or empty,
                                // since TextUtils.isEmpty is true for both.
                                if (!TextUtils.isEmpty(infoBean.getDeviceID())) {
                                    existUser.setDeviceId(infoBean.getDeviceID());
                                }

                                existUser.setHeadImg(infoBean.getHeadimg());
                                existUser.setNick(infoBean.getNick());
                                existUser.setPhone(infoBean.getPhone());
                                existUser.setSex(infoBean.getSex());
                                existUser.setUid(infoBean.getUid());
                                existUser.setUsername(infoBean.getUsername());
                                existUser.setUserInformationId(infoBean.getUserinformationId());
                                existUser.setDeviceTypeId((long) infoBean.getDeviceTypeId());
                                existUser.setRegional(infoBean.getRegional());
                                existUser.setProfessional(infoBean.getProfessional());
                                existUser.setSignature(infoBean.getSignature());

                                // update writes back the existing row under its key instead of
                                // adding a second row for the same phone.
                                loginUserInfoDao.update(existUser);
                            } else {
                                // No stored user has this phone, so a new row is built with the
                                // same field copy as the update branch.
                                LoginUserEntity userEntity = new LoginUserEntity();
                                LoginUserInfoDao loginUserInfoDao = DatabaseManager.getInstance()
                                        .getDaoSession().getLoginUserInfoDao();
                                userEntity.setVersion(infoBean.getVersion());
                                userEntity.setToken(infoBean.getToken());
                                userEntity.setMac(infoBean.getMac());
                                if (!TextUtils.isEmpty(infoBean.getDeviceID())) {
                                    userEntity.setDeviceId(infoBean.getDeviceID());
                                }

                                userEntity.setHeadImg(infoBean.getHeadimg());
                                userEntity.setNick(infoBean.getNick());
                                userEntity.setPhone(infoBean.getPhone());
                                userEntity.setSex(infoBean.getSex());
                                userEntity.setUid(infoBean.getUid());
                                userEntity.setUsername(infoBean.getUsername());
                                userEntity.setUserInformationId(infoBean.getUserinformationId());
                                userEntity.setDeviceTypeId((long) infoBean.getDeviceTypeId());
                                userEntity.setRegional(infoBean.getRegional());
                                userEntity.setProfessional(infoBean.getProfessional());
                                userEntity.setSignature(infoBean.getSignature());

                                loginUserInfoDao.insert(userEntity);
                            }

                            // The preferences mirror the database: uid as text, phone and token,
                            // and the device id only when it is non-empty.
                            PrefsManager psm = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
                            UserPrefs userPrefs = psm.getUserPrefs();
                            userPrefs.setUid("" + infoBean.getUid());
                            userPrefs.setPhone(infoBean.getPhone());
                            userPrefs.setToken(infoBean.getToken());
                            if (!TextUtils.isEmpty(infoBean.getDeviceID())) {
                                userPrefs.setDeviceId("" + infoBean.getDeviceID());
                            }

                            // Called only after the database and prefs are written.
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onData(LoginUserInfoBean bean) {
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(bean.getCode());
                        smsBean.setMessage(bean.getMessage());
                        callback.onResult(smsBean);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }
                }, LoginUserInfoBean.class,
                new RequestParam("mobile", mobile),
                new RequestParam("newPassword", newPassword),
                new RequestParam("versionNumber", versionNumber),
                new RequestParam("appMarket", ""),
                new RequestParam("operationSystem", os),
                new RequestParam("model", model),
                new RequestParam("ip", ip)
        );
    }
}
