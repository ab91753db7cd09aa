/*
 * Screen contract for family-bind results, with separate methods for bind info, bind errors and
 * bind-check errors.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;

public interface FamilyBindView extends ResultView {
    void onBindChecked(int bindState);

    void showBindFamilyInfo(CheckBindFamilyInfo info);

    void showBindFamilyError(String msg);

    void showBindCheckError(String msg);
}
