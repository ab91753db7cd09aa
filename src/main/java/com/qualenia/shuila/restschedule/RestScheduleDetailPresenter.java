/*
 * Loads the template times of one rest schedule through RestScheduleModel and passes the outcome
 * to a RestScheduleDetailView. loadRestSchedules shows the loading state and starts the request.
 * Exactly one of three callbacks then ends the loading state and shows either the list of entries,
 * the server's code and message, or a failure text. The caller's tag travels with the request, so
 * cancelLoad with the same tag reaches it.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.RestScheduleDetailInfo;

import java.util.List;

public class RestScheduleDetailPresenter extends BasePresenter<RestScheduleDetailView> {
    private RestScheduleModel model;
    public RestScheduleDetailPresenter(){
        model = new RestScheduleModel();
    }
    /**
     * The view must be attached when this is called, because startLoading runs on it without a
     * null check; scheduleId and isDefault are sent unchanged as request parameters.
     */
    public void loadRestSchedules(String tag,
                                  int scheduleId,
                                  int isDefault){
        view.startLoading();
        model.fetchTemplateTimes(
                tag,
                scheduleId,
                isDefault,
                new RestScheduleModel.TemplateCallback() {
                    @Override
                    public void onLoaded(List<RestScheduleDetailInfo.InfoBean> restSchedules) {
                        // The callback can run after the view has gone, so each path checks it
                        // again and ends the loading state before it shows anything.
                        if (view != null) {
                            view.stopLoading();
                            view.showRestSchedules(restSchedules);
                        }
                    }

                    @Override
                    public void onError(SMSBean error) {
                        if (view != null) {
                            view.stopLoading();
                            view.showResult(error);
                        }
                    }

                    @Override
                    public void onFailure(String t) {
                        if (view != null) {
                            view.stopLoading();
                            view.showError(t);
                        }
                    }
                });
    }
    public void onRestSchedulesReceived(List<RestScheduleDetailInfo> restSchedules){
    }
    /**
     * Pass the same tag that was given to loadRestSchedules.
     */
    public void cancelLoad(String tag){
        model.cancelByTag(tag);
    }
}
