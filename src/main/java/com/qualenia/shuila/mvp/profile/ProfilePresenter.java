/*
 * Presenter bound to ProfileView that adds nothing beyond BasePresenter.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.BasePresenter;

public class ProfilePresenter extends BasePresenter<ProfileView> {
}
