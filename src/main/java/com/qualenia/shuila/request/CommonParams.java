/*
 * Builds RequestParam entries from values stored in UserPrefs, under the fixed keys mobile,
 * authorization and id.
 */
package com.qualenia.shuila.request;

import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.http.RequestParam;

/**
 * 请求通用参数
 */
public class CommonParams {

    /**
     * 手机号
     */
    public static RequestParam getMobileParam() {
        // The value is read from UserPrefs on every call, so each param reflects whatever
        // UserPrefs holds at that moment.
        String mobile = UserPrefs.getPrefs().getPhone();
        return new RequestParam("mobile", mobile);
    }

    /**
     * Token
     */
    public static RequestParam getAuthorizationParam() {
        String token = UserPrefs.getPrefs().getToken();
        return new RequestParam("authorization", token);
    }

    /**
     * UID
     */
    public static RequestParam getIdParam() {
        String uid = UserPrefs.getPrefs().getUid();
        return new RequestParam("id", uid);
    }

}
