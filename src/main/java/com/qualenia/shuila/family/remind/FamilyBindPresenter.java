/*
 * Binds a family account for FamilyBindView through FamilyBindApi and offers phone-number
 * validation through AuthModel.
 */
package com.qualenia.shuila.family.remind;

import android.widget.EditText;

import com.qualenia.shuila.account.auth.AuthModel;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.net.SMSBean;

public class FamilyBindPresenter extends SimplePresenter<FamilyBindView> {

    private FamilyBindApi bindApi;
    private AuthModel validator;

    public FamilyBindPresenter() {
        bindApi = new FamilyBindApi();
        validator = new AuthModel();
    }

    /**
     * Outcomes reach the view only while it is attached; a response that arrives after detachment
     * is dropped.
     */
    public void bindFamily(String tag, String mobile) {
        bindApi.bindFamilyAccount(tag, mobile, new FamilyBindApi.BindCallback() {
            @Override
            public void onSmsResult(SMSBean resultBean) {
                if (!isViewDetached()) {
                    view.showResult(resultBean);
                }
            }

            @Override
            public void onSuccess() {
                if (!isViewDetached()) {
                    view.onBindSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.onBindError(msg);
                }
            }
        });
    }

    /**
     * bindFamily does not call this check, so a caller that needs it must run it before binding.
     */
    public boolean validateInput(EditText accountEdit) {
        return validator.checkPhone(accountEdit);
    }
}
