/*
 * Calls the user-profile endpoints and keeps a local database copy of the logged-in user's
 * profile. Each remote call builds a NetworkClient and posts to a fixed URL with the id and
 * authorization params. It then turns the RequestCallback events into a per-operation callback
 * interface. The local row is looked up by the phone number held in user prefs. Every setLocal
 * method reads that row again, changes one field and updates it, and does nothing when no row
 * exists. The update calls read userinformationId from the same row, so without a saved row they
 * send 0.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.account.PicUrlInfo;
import com.qualenia.shuila.bean.account.UserBaseInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.greendao.UserBaseDBInfoDao;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class UserInfoApi extends BaseLoggable {

    /**
     * onUserInfo gets the body delivered through onSuccess, onResult gets the onData body rebuilt
     * as an SMSBean, and onError gets the transport message.
     */
    public interface UserInfoCallback {

        void onUserInfo(UserBaseInfo userInfo);

        void onResult(SMSBean sMSBean);

        void onError(String message);
    }

    public interface ImageCallback {

        void onDone();

        void onResult(SMSBean sMSBean);

        void onError(String message);
    }

    public interface PicCallback {

        void onPicInfo(PicUrlInfo info);

        void onResult(SMSBean sMSBean);

        void onError(String message);
    }

    /**
     * Shared shape of the update callbacks here and below: onDone for RequestCallback.onSuccess,
     * onResult for the onData body, and onError for a transport failure.
     */
    public interface GenderCallback {

        void onDone();

        void onResult(SMSBean sMSBean);

        void onError(String message);
    }

    public interface AgeCallback {

        void onDone();

        void onResult(SMSBean sMSBean);

        void onError(String message);
    }

    public interface HeightCallback {

        void onDone();

        void onResult(SMSBean sMSBean);

        void onError(String message);
    }

    public interface WeightCallback {

        void onDone();

        void onResult(SMSBean sMSBean);

        void onError(String message);
    }

    /**
     * Fetches the profile with only the id and authorization params. The result is not written to
     * the database here; saveUserInfo does that.
     */
    public void loadUserInfo(String tag, final UserInfoCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        networkClient.postWithTag("https://gateway.example:8099//api-d/getUserInfoById", tag,
                new RequestCallback<UserBaseInfo>() {
                    @Override
                    public void onComplete() {
                        // 不需要
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }

                    @Override
                    public void onSuccess(UserBaseInfo data) {
                        callback.onUserInfo(data);
                    }

                    @Override
                    public void onData(UserBaseInfo data) {
                        // Only the code and message are copied into a fresh SMSBean, so callers
                        // see the same type that the other endpoints hand to onResult.
                        SMSBean error = new SMSBean();
                        error.setCode(Integer.valueOf(data.getCode()));
                        error.setMessage(data.getMessage());
                        callback.onResult(error);
                    }
                }, UserBaseInfo.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam());
    }

    /**
     * Posts url and type. On success it calls onDone first and then sets the local head to the
     * same url.
     */
    public void uploadImage(String tag, final String url, final int typeInt, final ImageCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        RequestParam param = new RequestParam("url", url);
        RequestParam type = new RequestParam("type", typeInt);
        networkClient.post("https://gateway.example:8099//api-d/saveImg", new RequestCallback<PicUrlInfo>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(PicUrlInfo data) {
                callback.onDone();
                // This runs after onDone, so the callback still sees the old head in the database.
                // The row gets the url that was sent, not anything taken from the PicUrlInfo
                // response.
                setLocalHead(url);
            }

            @Override
            public void onData(PicUrlInfo data) {
                SMSBean error = new SMSBean();
                error.setCode(Integer.valueOf(data.getCode()));
                error.setMessage(data.getMessage());
                callback.onResult(error);
            }
        }, PicUrlInfo.class, CommonParams.getAuthorizationParam(), CommonParams.getIdParam(), param, type);
    }

    /**
     * 获取当前登录用户的本地信息
     */
    public UserInfo loadLocalInfo() {
        // The lookup key is the phone number stored in user prefs, not the user id.
        String phonenumber = PrefsHolder.getInstance().getUserPrefs().getPhone();
        UserInfo userInfo = null;
        try {
            // greenDAO's unique() gives null when no row matches and throws when more than one
            // matches. Any exception is printed and also ends in null, so callers only ever get a
            // row or null.
            userInfo = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().queryBuilder()
                    .where(UserBaseDBInfoDao.Properties.PhoneNumber.eq(phonenumber))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 缓存用户数据
     */
    public void saveUserInfo(UserBaseInfo info) {
        String age;
        int gender;
        String head;
        int height;
        String nickName;
        int weight;
        String phoneNumber;
        long userinformationId;

        // info.getInfo() must be non-null. All eight fields are read first and then written to
        // either a new row or the existing one.
        UserBaseInfo.InfoBean infoBean = info.getInfo();
        age = infoBean.getAge();
        gender = infoBean.getGender();
        head = infoBean.getHead();
        height = infoBean.getHeight();
        nickName = infoBean.getNickName();
        weight = infoBean.getWeight();
        phoneNumber = infoBean.getPhoneNumber();
        userinformationId = infoBean.getUserinformationId();

        // Upsert keyed by the prefs phone number. With no match, a new row is inserted with an
        // empty remark; otherwise the found row is overwritten and its remark is left as it was.
        UserInfo userInfo = loadLocalInfo();
        if (null == userInfo) {
            //新建
            UserBaseDBInfoDao dao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            UserInfo newInfo = new UserInfo();
            newInfo.setAge(age);
            newInfo.setGender(gender);
            newInfo.setHead(head);
            newInfo.setHeight(height);
            newInfo.setWeight(weight);
            newInfo.setNickName(nickName);
            newInfo.setPhoneNumber(phoneNumber);
            newInfo.setRemark("");
            newInfo.setUserinformationId(userinformationId);
            dao.insert(newInfo);
        } else {
            userInfo.setAge(age);
            userInfo.setGender(gender);
            userInfo.setHead(head);
            userInfo.setHeight(height);
            userInfo.setNickName(nickName);
            userInfo.setWeight(weight);
            // The row's PhoneNumber becomes the server's value. If that differs from the prefs
            // phone, later lookups miss this row, and the next save inserts another.
            userInfo.setPhoneNumber(phoneNumber);
            userInfo.setUserinformationId(userinformationId);
            DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().update(userInfo);
        }
    }

    public void setLocalHead(String head) {
        UserInfo userInfo = loadLocalInfo();
        if (null != userInfo) {
            userInfo.setHead(head);
            DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().update(userInfo);
        }
    }

    /**
     * Returns 0 when there is no local row, and the update calls then send that 0.
     */
    private long getUserinformationId(UserInfo userInfo) {
        return null != userInfo ? userInfo.getUserinformationId() : 0;
    }

    /**
     * Sends the new gender with the locally stored userinformationId. It does not touch the local
     * row; setLocalGender does that separately.
     */
    public void updateGender(String tag, final int genderInt , final GenderCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        long userinformationId = getUserinformationId(loadLocalInfo());
        RequestParam gender = new RequestParam("gender", genderInt);
        // The long id is narrowed to int, so an id above Integer.MAX_VALUE is sent wrapped:
        // 2147483648 becomes -2147483648.
        RequestParam userinformationIdParam = new RequestParam("userinformationId", (int)userinformationId);
        networkClient.postWithTag("https://gateway.example:8099//api-d/updateGender", tag, new RequestCallback<SMSBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(SMSBean data) {
                callback.onDone();
            }

            @Override
            public void onData(SMSBean data) {
                callback.onResult(data);
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), gender, userinformationIdParam);
    }

    /**
     * Same flow as updateGender, but the value is sent as the caller's String without parsing.
     * updateHeight and updateWeight below follow this too.
     */
    public void updateAge(String tag, final String ageString , final AgeCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        long userinformationId = getUserinformationId(loadLocalInfo());
        RequestParam age = new RequestParam("age", ageString);
        RequestParam userinformationIdParam = new RequestParam("userinformationId", (int)userinformationId);
        networkClient.postWithTag("https://gateway.example:8099//api-d/updateAge", tag, new RequestCallback<SMSBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(SMSBean data) {
                callback.onDone();
            }

            @Override
            public void onData(SMSBean data) {
                callback.onResult(data);
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), age, userinformationIdParam);
    }

    public void updateHeight(String tag, final String heightString , final HeightCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        long userinformationId = getUserinformationId(loadLocalInfo());
        RequestParam height = new RequestParam("height", heightString);
        RequestParam userinformationIdParam = new RequestParam("userinformationId", (int)userinformationId);
        networkClient.postWithTag("https://gateway.example:8099//api-d/updateHeight", tag, new RequestCallback<SMSBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(SMSBean data) {
                callback.onDone();
            }

            @Override
            public void onData(SMSBean data) {
                callback.onResult(data);
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), height, userinformationIdParam);
    }

    public void updateWeight(String tag, final String weightString , final WeightCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        long userinformationId = getUserinformationId(loadLocalInfo());
        RequestParam weight = new RequestParam("weight", weightString);
        RequestParam userinformationIdParam = new RequestParam("userinformationId", (int)userinformationId);
        networkClient.postWithTag("https://gateway.example:8099//api-d/updateWeight", tag, new RequestCallback<SMSBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(SMSBean data) {
                callback.onDone();
            }

            @Override
            public void onData(SMSBean data) {
                callback.onResult(data);
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), weight, userinformationIdParam);
    }

    public void setLocalGender(int gender) {
        UserInfo userInfo = loadLocalInfo();
        if (null != userInfo) {
            userInfo.setGender(gender);
            DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().update(userInfo);
        }
    }

    public void setLocalNickName(String nickName) {
        UserInfo userInfo = loadLocalInfo();
        if (null != userInfo) {
            userInfo.setNickName(nickName);
            DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().update(userInfo);
        }
    }

    /**
     * Age is kept as text, while height and weight below are parsed to int.
     */
    public void setLocalAge(String age) {
        UserInfo userInfo = loadLocalInfo();
        if (null != userInfo) {
            userInfo.setAge(age);
            DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().update(userInfo);
        }
    }

    public void setLocalHeight(String height) {
        UserInfo userInfo = loadLocalInfo();
        if (null != userInfo) {
            // Integer.valueOf("170") stores 170. Text like "1.70" throws NumberFormatException
            // before the update runs.
            userInfo.setHeight(Integer.valueOf(height));
            DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().update(userInfo);
        }
    }

    public void setLocalWeight(String weight) {
        UserInfo userInfo = loadLocalInfo();
        if (null != userInfo) {
            // Parsed the same way as height, so it fails the same way on non-integer text.
            userInfo.setWeight(Integer.valueOf(weight));
            DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().update(userInfo);
        }
    }

    public void setLocalPhoneNumber(String phoneNumber) {
        UserInfo userInfo = loadLocalInfo();
        if (null != userInfo) {
            // The value goes into the remark column. PhoneNumber, the lookup key, is left
            // unchanged, so loadLocalInfo keeps finding this row.
            userInfo.setRemark(phoneNumber);
            DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().update(userInfo);
        }
    }
}
