/*
 * Loads a family account's reminder list and deletes reminders through the gateway. Each call
 * builds its own NetworkClient, sends the id and authorization parameters plus that call's fields,
 * and routes the parsed result to a caller callback through an anonymous RequestCallback. The list
 * response is regrouped into two levels before the caller sees it: one parent per day, holding
 * that day's reminders as children. A deletion returns only the server message. On either call,
 * onData responses are repacked into an SMSBean for onSmsResult.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.family.FamilyAttentionInfoNetBean;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel0Bean;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel1Bean;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

import java.util.ArrayList;
import java.util.List;

public class FamilyAttentionApi extends BaseLoggable {

    /**
     * familyId and remindType go out as the fields familyId and type. The caller receives the
     * regrouped list, never the raw FamilyAttentionInfoNetBean.
     */
    public void fetchAttentionList(String tag, int familyId, int remindType, AttentionCallback callback) {

        NetworkClient client = new NetworkClient();
        RequestParam idParam = CommonParams.getIdParam();
        RequestParam tokenParam = CommonParams.getAuthorizationParam();
        RequestParam idParam2 = new RequestParam("familyId", familyId);
        RequestParam idParam3 = new RequestParam("type", remindType);

        String url = "https://gateway.example:8099//api-d/getFamilyAccountRemindList";
        client.postWithTag(url, tag, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // Keep this cast in step with the FamilyAttentionInfoNetBean.class argument below.
                FamilyAttentionInfoNetBean attentionInfoBean = (FamilyAttentionInfoNetBean) response;
                handleAttentionList(attentionInfoBean);
            }

            @Override
            public void onData(Object response) {
                FamilyAttentionInfoNetBean resultBean = (FamilyAttentionInfoNetBean) response;
                handleSmsResult(resultBean);
            }

            public void handleSmsResult(FamilyAttentionInfoNetBean attentionInfoBean) {
                SMSBean resultBean = new SMSBean();
                resultBean.setCode(attentionInfoBean.getCode());
                resultBean.setMessage(attentionInfoBean.getMessage());
                callback.onSmsResult(resultBean);
            }

            // Converts the per-day reminder lists into expandable level 0 / level 1 items
            public void handleAttentionList(FamilyAttentionInfoNetBean attentionInfoBean) {
                // An empty info list yields an empty result passed to onLoaded; a null list would
                // make the for-each loop throw NullPointerException.
                List<FamilyAttentionInfoNetBean.InfoBean> infoBeanList = attentionInfoBean.getInfo();

                List<FamilyAttentionItemLevel0Bean> mBeanList = new ArrayList<>();
                // Parents keep the server's day order and children keep their order within each
                // day. Example: two days with 3 and 0 reminders give two parents, the second one
                // with no sub-items.
                for (FamilyAttentionInfoNetBean.InfoBean infoBean : infoBeanList) {
                    FamilyAttentionItemLevel0Bean pBean = new FamilyAttentionItemLevel0Bean();
                    pBean.setCurDate(infoBean.getCurDate());
                    // A null reminder list for a day would throw at size(); an empty one leaves
                    // that day's parent with no children.
                    List<FamilyAttentionInfoNetBean.InfoBean.FamilyAccountRemindListBean> remindLists = infoBean.getFamilyAccountRemindList();
                    for (int i = 0; i < remindLists.size(); i++) {
                        FamilyAttentionInfoNetBean.InfoBean.FamilyAccountRemindListBean remindItem = remindLists.get(i);
                        // Six fields are copied one by one, so a field added to the net bean
                        // reaches the item only if it is copied here too.
                        FamilyAttentionItemLevel1Bean cBean = new FamilyAttentionItemLevel1Bean();
                        cBean.setFamilyAccountRemindId(remindItem.getFamilyAccountRemindId());
                        cBean.setFamilyId(remindItem.getFamilyId());
                        cBean.setId(remindItem.getId());
                        cBean.setRemindContent(remindItem.getRemindContent());
                        cBean.setRemindType(remindItem.getRemindType());
                        cBean.setTimeLength(remindItem.getTimeLength());
                        pBean.addSubItem(cBean);
                    }
                    mBeanList.add(pBean);
                }

                // A new list is built for each response and handed over whole, after every day has
                // been converted.
                callback.onLoaded(mBeanList);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onComplete() {
            }
        }, FamilyAttentionInfoNetBean.class, idParam, tokenParam, idParam2, idParam3);

    }

    public interface AttentionCallback extends SmsListener {
        void onLoaded(List<FamilyAttentionItemLevel0Bean> list);

        void onError(String msg);
    }

    /**
     * remindIds is sent as the single string field familyAccountRemindIds. Its format is whatever
     * the caller builds, since nothing here splits or joins it.
     */
    public void deleteReminder(String tag, String remindIds, DeleteReminderCallback callback) {

        NetworkClient client = new NetworkClient();
        RequestParam idParam = CommonParams.getIdParam();
        RequestParam tokenParam = CommonParams.getAuthorizationParam();
        RequestParam idParam2 = new RequestParam("familyAccountRemindIds", remindIds);

        String url = "https://gateway.example:8099//api-d/deleteFamilyAccountRemind";
        client.postWithTag(url, tag, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSuccess(resultBean);

            }

            @Override
            public void onData(Object response) {
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSmsResult(resultBean);
            }

            public void handleSuccess(BaseResponseBean resultBean) {
                // Only the message text reaches onSuccess.
                callback.onSuccess(resultBean.getMessage());
            }

            public void handleSmsResult(BaseResponseBean resultBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(resultBean.getCode());
                smsBean.setMessage(resultBean.getMessage());
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onComplete() {

            }
        }, BaseResponseBean.class, idParam, tokenParam, idParam2);

    }

    public interface DeleteReminderCallback extends SmsListener {
        void onSuccess(String msg);

        void onError(String msg);
    }
}
