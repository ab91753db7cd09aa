/*
 * Asks FamilyScheduleApi whether the user has a family bound and passes the answer to
 * FamilyBindView, dropping it once the view is detached.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.restschedule.FamilyScheduleApi;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.net.SMSBean;

public class FamilyBindPresenter extends SimplePresenter<FamilyBindView> {
    private DreamPlaceholderModel placeholderModel = new DreamPlaceholderModel();
    private FamilyScheduleApi bindModel = new FamilyScheduleApi();
    /**
     * One request per call, posted under myTag; the loaded CheckBindFamilyInfo goes to
     * showBindFamilyInfo, a request error to showBindCheckError and a server code to showResult.
     */
    public void checkBindFamily(String myTag){
        bindModel.checkBindFamily(myTag, new FamilyScheduleApi.BindCheckCallback() {

            @Override
            public void onLoaded(CheckBindFamilyInfo info) {
                if (isViewDetached()) {
                    return;
                }
                view.showBindFamilyInfo(info);
            }

            @Override
            public void onError(String msg) {
                if (isViewDetached()) {
                    return;
                }
                view.showBindCheckError(msg);
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (isViewDetached()) {
                    return;
                }
                view.showResult(bean);
            }
        });
    }


}
