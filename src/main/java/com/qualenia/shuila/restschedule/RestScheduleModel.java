/*
 * Fetches a schedule's template times with a tagged POST through NetworkClient and turns the reply
 * into TemplateCallback calls. The request carries the common id and authorization parameters plus
 * scheduleId and isDefault. The response is decoded as RestScheduleDetailInfo. onSuccess hands its
 * info list to onLoaded. onData copies its code and message into an SMSBean for onError, and
 * transport errors go to onFailure as text.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.RestScheduleDetailInfo;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

import java.util.List;

public class RestScheduleModel extends BaseLoggable{

    /**
     * One of these three methods reports how a fetch ended: the entry list, a server response
     * carrying a code and message, or a failure text.
     */
    public interface TemplateCallback {
        void onLoaded(List<RestScheduleDetailInfo.InfoBean> restSchedules);
        void onError(SMSBean error);
        void onFailure(String message);
    }

    /**
     * A new NetworkClient is created for each call; the tag is what lets a later cancel-by-tag
     * find this request.
     */
    public void fetchTemplateTimes(String tag, int scheduleId, int isDefault, final TemplateCallback callback){
        NetworkClient client = new NetworkClient();
        final RequestParam scheduleId_ = new RequestParam("scheduleId", scheduleId);
        final RequestParam isDefault_ = new RequestParam("isDefault", isDefault);

        client.postWithTag(
                "https://gateway.example:8099//api-d/findListTemplateTime",
                tag,
                new RequestCallback() {
                    @Override
                    public void onData(Object result) {
                        // The cast holds because RestScheduleDetailInfo.class is passed below as
                        // the response type.
                        final RestScheduleDetailInfo restScheduleDetailInfo = (RestScheduleDetailInfo) result;
                        handleError(restScheduleDetailInfo);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        final RestScheduleDetailInfo restScheduleDetailInfo = (RestScheduleDetailInfo) result;
                        handleLoaded(restScheduleDetailInfo);
                    }

                    // Passes the info list on as it is, without filtering or sorting.
                    public void handleLoaded(RestScheduleDetailInfo restScheduleDetailInfo){
                        List<RestScheduleDetailInfo.InfoBean> restSchedules = restScheduleDetailInfo.getInfo();
                        callback.onLoaded(restSchedules);
                    }

                    // The server's code is converted with Integer.valueOf, so it must be numeric
                    // or this throws before onError is reached.
                    public void handleError(RestScheduleDetailInfo result){
                        SMSBean errorInfo = new SMSBean();
                        errorInfo.setCode(Integer.valueOf(result.getCode()));
                        errorInfo.setMessage(result.getMessage());
                        callback.onError(errorInfo);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onFailure(message);
                    }

                    // Nothing extra is needed on completion, since each earlier callback already
                    // reports its outcome.
                    @Override
                    public void onComplete() {
                    }
                },
                RestScheduleDetailInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                scheduleId_,
                isDefault_
        );
    }

}
