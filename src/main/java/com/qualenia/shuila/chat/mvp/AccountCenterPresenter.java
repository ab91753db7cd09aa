package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.mvp.profile.UserInfoModel;

/**
 * 账户中心：读取当前登录用户（头像、昵称）
 */
public class AccountCenterPresenter extends SimplePresenter<AccountCenterView> {

    private UserInfoModel userInfoModel = new UserInfoModel();

    /**
     * 没有登录记录时为 null
     */
    public LoginUserEntity getLoginUser() {
        return userInfoModel.getLoginUser();
    }
}
