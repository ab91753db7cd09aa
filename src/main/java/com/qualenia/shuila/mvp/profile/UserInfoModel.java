/*
 * Keeps the signed-in user's profile in two local greenDAO tables and syncs it with the server.
 * The single-field updates for gender, age, height and weight post one value with the local user's
 * id and only pass the reply to the caller. updateUserInfo and loadUserInfo also write the result
 * into the local tables. getLocalUser finds the profile row by the phone number kept in
 * preferences, and getLoginUser finds the login row by the uid kept in preferences. Every database
 * read and write starts from one of these two lookups, so when no row matches, the set methods do
 * nothing and the save methods insert a new row.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.bean.account.UserBaseInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.greendao.LoginUserInfoDao;
import com.qualenia.shuila.greendao.UserBaseDBInfoDao;
import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.chat.mvp.ChatModel;
import com.qualenia.shuila.util.TextUtils2;

public class UserInfoModel extends BaseLoggable {
    private ChatModel sessionHelper = new ChatModel();

    /**
     * Sends the new gender code with the local user's id. The first argument goes to postWithTag
     * as its second argument, not as a request parameter. onSuccess maps to onDone, onData to
     * onResult and onError to onError; onComplete is ignored. Nothing is written locally here,
     * because the caller does that in onDone.
     */
    public void updateGender(String gender, int val, final UserInfoApi.GenderCallback callback) {
        NetworkClient httpClient = new NetworkClient();
        UserInfo userInfo = getLocalUser();
        // With no local row, userIdOf falls back to 0 and the request is still sent, carrying
        // userinformationId 0.
        long userid = userIdOf(userInfo);
        RequestParam paramActivity = new RequestParam("gender", val);
        // The long id is narrowed with an int cast, so values above Integer.MAX_VALUE wrap; for
        // example 4294967297 becomes 1.
        RequestParam paramMedical = new RequestParam("userinformationId", (int) userid);
        String url = "https://api-gateway.example:8099//api-d/updateGender";
        httpClient.postWithTag(url, gender, new RequestCallback<SMSBean>() {
            @Override
            public void onSuccess(SMSBean smsBean) {
                // onDone is the success signal; the presenter writes the new gender to the local
                // row only from here.
                callback.onDone();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onData(SMSBean smsBean) {
                callback.onResult(smsBean);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), paramActivity, paramMedical);
    }

    /**
     * Follows the same flow as updateGender. The first argument goes to postWithTag in second
     * position, and val is sent unchanged as the age parameter. The caller stores the age locally
     * after onDone.
     */
    public void updateAge(String age, final String val, final UserInfoApi.AgeCallback callback) {
        NetworkClient httpClient = new NetworkClient();
        UserInfo userInfo = getLocalUser();
        long userid = userIdOf(userInfo);
        RequestParam paramActivity = new RequestParam("age", val);
        RequestParam paramMedical = new RequestParam("userinformationId", (int) userid);
        String url = "https://api-gateway.example:8099//api-d/updateAge";
        httpClient.postWithTag(url, age, new RequestCallback<SMSBean>() {
            @Override
            public void onSuccess(SMSBean smsBean) {
                callback.onDone();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onData(SMSBean smsBean) {
                callback.onResult(smsBean);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), paramActivity, paramMedical);
    }

    /**
     * The height string is sent without parsing. Only setLocalHeight parses it, so a non-numeric
     * value reaches the server before any local parse can fail.
     */
    public void updateHeight(String auth, final String height, final UserInfoApi.HeightCallback callback) {
        NetworkClient httpClient = new NetworkClient();
        UserInfo userInfo = getLocalUser();
        long userid = userIdOf(userInfo);
        RequestParam paramActivity = new RequestParam("height", height);
        RequestParam paramMedical = new RequestParam("userinformationId", (int) userid);
        String url = "https://api-gateway.example:8099//api-d/updateHeight";
        httpClient.postWithTag(url, auth, new RequestCallback<SMSBean>() {
            @Override
            public void onSuccess(SMSBean smsBean) {
                callback.onDone();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onData(SMSBean smsBean) {
                callback.onResult(smsBean);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), paramActivity, paramMedical);
    }

    /**
     * Follows the same flow as updateHeight for weight; the string is sent as given and parsed
     * only later by setLocalWeight.
     */
    public void updateWeight(String auth, final String weight, final UserInfoApi.WeightCallback callback) {
        NetworkClient httpClient = new NetworkClient();
        UserInfo userInfo = getLocalUser();
        long userid = userIdOf(userInfo);
        RequestParam paramActivity = new RequestParam("weight", weight);
        RequestParam paramMedical = new RequestParam("userinformationId", (int) userid);
        String url = "https://api-gateway.example:8099//api-d/updateWeight";
        httpClient.postWithTag(url, auth, new RequestCallback<SMSBean>() {
            @Override
            public void onSuccess(SMSBean smsBean) {
                callback.onDone();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onData(SMSBean ret) {
                callback.onResult(ret);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), paramActivity, paramMedical);
    }

    /**
     * Returns 0 for a null user, so a request made before any profile row exists carries id 0
     * rather than failing.
     */
    private long userIdOf(UserInfo user) {
        return user != null ? user.getUserinformationId() : 0;
    }

    /**
     * Writes the profile row from a base-info reply: it inserts a new row when getLocalUser finds
     * none, otherwise it overwrites the fields on the row it found. getInfo() must be non-null.
     * Regional, professional, signature, background image and the bean id are not written here;
     * saveNewInfo covers those.
     */
    public void saveBaseInfo(UserBaseInfo o) {
        UserBaseInfo.InfoBean infoBean = o.getInfo();
        String age = infoBean.getAge();
        String head = infoBean.getHead();
        String nickName = infoBean.getNickName();
        String phoneNumber = infoBean.getPhoneNumber();
        int gender = infoBean.getGender();
        int height = infoBean.getHeight();
        int weight = infoBean.getWeight();
        int userinformationId = infoBean.getUserinformationId();

        // The row is matched by the phone number in preferences, but the phone number written
        // comes from the bean. If the two differ, later getLocalUser calls will not find this row.
        UserInfo userInfo = getLocalUser();
        if (userInfo == null) {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            UserInfo entity = new UserInfo();
            entity.setAge(age);
            entity.setGender(gender);
            entity.setHead(head);
            entity.setHeight(height);
            entity.setWeight(weight);
            entity.setNickName(nickName);
            entity.setPhoneNumber(phoneNumber);
            // localPicPath is set to empty only when a row is inserted; the update branch keeps
            // any path stored earlier by setLocalPicPath.
            entity.setLocalPicPath("");
            entity.setUserinformationId(userinformationId);
            userInfoDao.insert(entity);
        } else {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            userInfo.setAge(age);
            userInfo.setGender(gender);
            userInfo.setHead(head);
            userInfo.setHeight(height);
            userInfo.setWeight(weight);
            userInfo.setNickName(nickName);
            userInfo.setPhoneNumber(phoneNumber);
            userInfo.setUserinformationId(userinformationId);
            userInfoDao.update(userInfo);
        }
    }

    /**
     * Does the same insert-or-update as saveBaseInfo for the newer info bean. It also stores the
     * bean's id, regional, professional, signature and background image, and takes head from
     * getHeadImg. loadUserInfo calls it after a successful fetch.
     */
    public void saveNewInfo(UserBaseNewInfo.InfoBean infoBean) {
        int userinformationId = infoBean.getUserinformationId();
        String nickName = infoBean.getNickName();
        String age = infoBean.getAge();
        String head = infoBean.getHeadImg();
        int gender = infoBean.getGender();
        int weight = infoBean.getWeight();
        int height = infoBean.getHeight();
        String phoneNumber = infoBean.getPhoneNumber();
        long id = infoBean.getId();

        String regional = infoBean.getRegional();
        String professional = infoBean.getProfessional();
        String signature = infoBean.getSignature();
        String backgroundImg = infoBean.getBackGroundImg();


        UserInfo userInfo = getLocalUser();
        if (userInfo == null) {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            UserInfo entity = new UserInfo();
            entity.setUserinformationId(userinformationId);
            entity.setNickName(nickName);
            entity.setGender(gender);
            entity.setAge(age);
            entity.setHead(head);
            entity.setWeight(weight);
            entity.setHeight(height);
            entity.setPhoneNumber(phoneNumber);
            entity.setId(id);
            entity.setRegional(regional);
            entity.setProfessional(professional);
            entity.setSignature(signature);
            entity.setBackGroundImg(backgroundImg);
            entity.setLocalPicPath("");
            userInfoDao.insert(entity);
        } else {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            userInfo.setUserinformationId(userinformationId);
            userInfo.setNickName(nickName);
            userInfo.setGender(gender);
            userInfo.setAge(age);
            userInfo.setHead(head);
            userInfo.setWeight(weight);
            userInfo.setHeight(height);
            userInfo.setPhoneNumber(phoneNumber);
            userInfo.setId(id);
            userInfo.setRegional(regional);
            userInfo.setProfessional(professional);
            userInfo.setSignature(signature);
            userInfo.setBackGroundImg(backgroundImg);
            userInfoDao.update(userInfo);
        }
    }

    // The current user's row is found by the phone number kept in the shared preference store.
    public UserInfo getLocalUser() {
        // No matching row makes unique() return null. Any exception from the query is printed and
        // also yields null, so callers cannot tell a failed lookup from a missing user.
        String phone = PrefsHolder.getInstance().getUserPrefs().getPhone();
        UserInfo localUser = null;
        try {
            localUser = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao().queryBuilder().where(UserBaseDBInfoDao.Properties.PhoneNumber.eq(phone)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localUser;
    }

    /**
     * Only changes the local row and does nothing when none exists; the server is not contacted.
     */
    public void setLocalGender(int val) {
        UserInfo userInfo = getLocalUser();
        if (userInfo != null) {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            userInfo.setGender(val);
            userInfoDao.update(userInfo);
        }
    }

    /**
     * Stores the age string as given; does nothing without a local row.
     */
    public void setLocalAge(String val) {
        UserInfo userInfo = getLocalUser();
        if (userInfo != null) {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            userInfo.setAge(val);
            userInfoDao.update(userInfo);
        }
    }

    public void setLocalHeight(String val) {
        UserInfo userInfo = getLocalUser();
        if (userInfo != null) {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            // val must be a decimal integer string such as "175". Otherwise Integer.valueOf throws
            // NumberFormatException and the row is left unchanged.
            int height = Integer.valueOf(val).intValue();
            userInfo.setHeight(height);
            userInfoDao.update(userInfo);
        }
    }

    public void setLocalWeight(String val) {
        UserInfo userInfo = getLocalUser();
        if (userInfo != null) {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            // The same integer-string rule as setLocalHeight applies to the weight.
            int weight = Integer.valueOf(val).intValue();
            userInfo.setWeight(weight);
            userInfoDao.update(userInfo);
        }
    }

    /**
     * Sends all editable profile fields in one request and, on success, copies them into both
     * local tables. A local profile row must exist when this is called, because its id is read
     * before the request is built.
     */
    public void updateUserInfo(String token, final String nickName, final int gender, final String age, final String height, final String weight, final String regional, final String professional, final String signature, final UpdateCallback callback) {

        NetworkClient httpClient = new NetworkClient();

        UserInfo userInfo = getLocalUser();
        // The id is sent here as a decimal string, while the single-field updates send it as an
        // int.
        RequestParam paramActivityId = new RequestParam("userinformationId", "" + userInfo.getUserinformationId());
        // Nickname and signature are escaped once. The escaped forms are both sent and stored
        // locally on success, so the database holds the escaped text.
        final String domainname = TextUtils2.escape(nickName);
        final String escapedSignature = TextUtils2.escape(signature);
        RequestParam paramNickName = new RequestParam("nickName", domainname);
        RequestParam paramGender = new RequestParam("gender", gender);
        RequestParam paramAge = new RequestParam("age", age);
        RequestParam paramHeight = new RequestParam("height", height);
        RequestParam paramWeight = new RequestParam("weight", weight);
        RequestParam paramRegional = new RequestParam("regional", regional);
        RequestParam paramProfessional = new RequestParam("professional", professional);
        RequestParam paramSignature = new RequestParam("signature", escapedSignature);

        String url = "https://api-gateway.example:8099//api-d/updateUserInfo";
        httpClient.postWithTag(url, token, new RequestCallback<SMSBean>() {
            @Override
            public void onSuccess(SMSBean smsBean) {
                // The caller receives onMessage before the local writes run, so it sees the reply
                // before the database reflects it.
                callback.onMessage(smsBean.getMessage());

                UserInfo userInfo = getLocalUser();
                LoginUserEntity loginUserEntity = getLoginUser();
                if (userInfo != null) {
                    DatabaseManager databaseManager = DatabaseManager.getInstance();
                    UserBaseDBInfoDao userBaseDBInfoDao = databaseManager.getDaoSession().getUserBaseDBInfoDao();
                    userInfo.setNickName(domainname);
                    userInfo.setGender(gender);
                    userInfo.setAge(age);
                    // Height and weight must parse as integers here. A value like "175cm" throws
                    // NumberFormatException inside onSuccess, after onMessage has already been
                    // delivered.
                    userInfo.setHeight(Integer.valueOf(height));
                    userInfo.setWeight(Integer.valueOf(weight));
                    userInfo.setRegional(regional);
                    userInfo.setProfessional(professional);
                    userInfo.setSignature(escapedSignature);
                    userBaseDBInfoDao.update(userInfo);
                }
                // The login row gets only name, gender, region, profession and signature; age,
                // height and weight are kept only in the profile row.
                if (loginUserEntity != null) {
                    DatabaseManager databaseManager = DatabaseManager.getInstance();
                    LoginUserInfoDao loginUserInfoDao = databaseManager.getDaoSession().getLoginUserInfoDao();
                    loginUserEntity.setNick(domainname);
                    loginUserEntity.setSex(gender);
                    loginUserEntity.setRegional(regional);
                    loginUserEntity.setProfessional(professional);
                    loginUserEntity.setSignature(escapedSignature);
                    loginUserInfoDao.update(loginUserEntity);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onData(SMSBean smsBean) {
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String error) {
                callback.onFailure(error);
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), paramActivityId, paramNickName, paramGender, paramAge,
                paramHeight, paramWeight, paramRegional, paramProfessional, paramSignature);
    }

    /**
     * No user id parameter is added; only the shared id and authorization parameters are sent with
     * the request.
     */
    public void loadUserInfo(String token, final LoadCallback callback) {
        NetworkClient httpClient = new NetworkClient();
        String url = "https://api-gateway.example:8099//api-d/getUserInfoById";
        httpClient.postWithTag(url, token, new RequestCallback<UserBaseNewInfo>() {
            @Override
            public void onSuccess(UserBaseNewInfo userBaseNewInfo) {
                // onLoaded runs before saveNewInfo, so the caller gets the bean before it is
                // stored. getInfo() must be non-null for the save.
                callback.onLoaded(userBaseNewInfo.getInfo());
                saveNewInfo(userBaseNewInfo.getInfo());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onData(UserBaseNewInfo newInfo) {
                // The onData reply is reduced to a new SMSBean holding only its code and message,
                // so LoadCallback needs just onSmsResult from SmsListener.
                SMSBean bean = new SMSBean();
                bean.setCode(newInfo.getCode());
                bean.setMessage(newInfo.getMessage());
                callback.onSmsResult(bean);
            }

            @Override
            public void onError(String error) {
                callback.onLoadError(error);
            }
        }, UserBaseNewInfo.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam());
    }

    /**
     * Writes the path to the profile row and to the login row independently; each write is skipped
     * when its row is missing.
     */
    public void setLocalPicPath(String path) {
        UserInfo userInfo = getLocalUser();
        if (userInfo != null) {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            userInfo.setLocalPicPath(path);
            userInfoDao.update(userInfo);
        }
        LoginUserEntity loginUserEntity = getLoginUser();
        if (loginUserEntity != null) {
            LoginUserInfoDao loginUserInfoDao = DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao();
            loginUserEntity.setLocalPicPath(path);
            loginUserInfoDao.update(loginUserEntity);
        }
    }

    /**
     * Does the same two-table write as setLocalPicPath, but for the background path.
     */
    public void setLocalBackground(String path) {
        UserInfo userInfo = getLocalUser();
        if (userInfo != null) {
            UserBaseDBInfoDao userInfoDao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
            userInfo.setLocalBackgroundPath(path);
            userInfoDao.update(userInfo);
        }
        LoginUserEntity loginUserEntity = getLoginUser();
        if (loginUserEntity != null) {
            LoginUserInfoDao loginUserInfoDao = DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao();
            loginUserEntity.setLocalBackgroundPath(path);
            loginUserInfoDao.update(loginUserEntity);
        }
    }

    /**
     * Looks up the login row by the uid in preferences. Like getLocalUser, it returns null both
     * when no row matches and when the query throws.
     */
    public LoginUserEntity getLoginUser() {
        String userid = PrefsHolder.getInstance().getUid();
        LoginUserEntity loginUserEntity = null;
        try {
            loginUserEntity = DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao().queryBuilder().where(LoginUserInfoDao.Properties.Uid.eq(userid)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginUserEntity;
    }

    /**
     * onMessage carries the server message from onSuccess, onFailure the error string, and
     * onSmsResult the bean from onData.
     */
    public static interface UpdateCallback extends SmsListener {
        void onMessage(String msg);

        void onFailure(String msg);
    }

    /**
     * onLoaded receives the info bean from onSuccess. onSmsResult receives the code and message taken
     * from onData.
     */
    public static interface LoadCallback extends SmsListener {
        void onLoaded(UserBaseNewInfo.InfoBean info);

        /**
         * Receives the error string from the request's onError.
         */
        void onLoadError(String msg);
    }
}
