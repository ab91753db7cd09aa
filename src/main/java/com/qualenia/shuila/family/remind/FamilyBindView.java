/*
 * The bind outcomes FamilyBindPresenter reports, alongside ResultView's showResult.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.ResultView;

public interface FamilyBindView extends ResultView {
    void onBindSuccess();

    void onBindError(String msg);
}
