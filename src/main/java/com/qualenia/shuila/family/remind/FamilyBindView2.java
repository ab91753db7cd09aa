/*
 * Declares the callbacks a family-binding screen implements: a count, a check result, bind state
 * and binder details, success messages paired with an int type, a type-change notice, and a
 * separate error-string method for each operation, on top of what ResultView supplies.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.family.FamilyBindStateInfo;
import com.qualenia.shuila.bean.family.FamilyBinderInfo;

public interface FamilyBindView2 extends ResultView {

    void showFamilyCount(int count);

    void showCheckResult(CheckBindFamilyInfo result);

    void showBindState(FamilyBindStateInfo.InfoBean state);

    void showBinderInfo(FamilyBinderInfo.InfoBean info);

    void showToast3(String msg);

    void showBindSuccess(String message, int type);

    void onBindTypeChanged(int type);

    void showVerifyError(String msg);

    void onBindResult(String message, int type);

    void onBindFailure(String msg);

    void showUnbindError(String msg);

    void showBinderError(String msg);

    void showQueryError(String msg);

    void showRemoveError(String msg);
}
