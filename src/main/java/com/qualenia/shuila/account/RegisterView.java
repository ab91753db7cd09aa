/*
 * Screen callbacks for registration; loading and result display come from ResultView, and
 * RegisterPresenter calls these only while the view is attached.
 */
package com.qualenia.shuila.account;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.net.BaseResponseBean;

public interface RegisterView extends ResultView {

    void onRegistered();

    void onVerified(BaseResponseBean baseResponseBean);

    void onVerifyFailed(String details);

    void onRegisterFailed(String details);

}
