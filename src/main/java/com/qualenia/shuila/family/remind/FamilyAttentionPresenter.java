/*
 * Drives FamilyAttentionView from FamilyAttentionApi. loadAttentionList shows the grouped reminder
 * list, and removeReminder deletes reminders and hands back the list position the caller gave.
 * Each view call in both is guarded by isViewDetached(), so late responses are dropped.
 * createMockList builds a fixed grouped list locally, with no network call, using the same
 * day-to-items conversion as the API.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel0Bean;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel1Bean;
import com.qualenia.shuila.bean.family.FamilyAttentionInfoNetBean;
import com.qualenia.shuila.bean.net.SMSBean;

import java.util.ArrayList;
import java.util.List;

public class FamilyAttentionPresenter extends SimplePresenter<FamilyAttentionView> {

    private FamilyAttentionApi api;

    public FamilyAttentionPresenter() {
        api = new FamilyAttentionApi();
    }

    /**
     * The list goes to showAttentionList, and errors go to showError.
     */
    public void loadAttentionList(String tag, int familyId, int remindType) {
        api.fetchAttentionList(tag,familyId,remindType, new FamilyAttentionApi.AttentionCallback() {
            @Override
            public void onLoaded(List<FamilyAttentionItemLevel0Bean> list) {
                if(!isViewDetached()){
                    view.showAttentionList(list);
                }

            }

            @Override
            public void onError(String msg) {
                if(!isViewDetached()){
                    view.showError(msg);
                }

            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if(!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }

    /**
     * position is not sent to the server. The callback captures it and hands it to showDeleted
     * with the success message, so the view knows which row the delete was for.
     */
    public void removeReminder(String tag, String familyAccountRemindIds, final int position){
        api.deleteReminder(tag,familyAccountRemindIds, new FamilyAttentionApi.DeleteReminderCallback() {
            @Override
            public void onSuccess(String msg) {
                if(!isViewDetached()){
                    view.showDeleted(msg,position);
                }
            }

            @Override
            public void onError(String msg) {
                if(!isViewDetached()){
                    view.showDeleteError(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if(!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }

    /**
     * Builds ten day groups of five reminders each, fifty children in all. Every group shares the
     * same date, and every child has familyId 12, id 66, type 0 and time length 500.
     */
    public List<FamilyAttentionItemLevel0Bean> createMockList(){
        List<FamilyAttentionInfoNetBean.InfoBean> infoBeans = new ArrayList<>();
        int cnt = 0;
        for(int i=0;i<10;i++){
            FamilyAttentionInfoNetBean.InfoBean infoBean = new FamilyAttentionInfoNetBean.InfoBean();
            infoBean.setCurDate("2018-05-01");
            List<FamilyAttentionInfoNetBean.InfoBean.FamilyAccountRemindListBean> remindLists = new ArrayList<>();
            for(int j=0;j<5;j++){
                FamilyAttentionInfoNetBean.InfoBean.FamilyAccountRemindListBean listBean = new FamilyAttentionInfoNetBean.InfoBean.FamilyAccountRemindListBean();
                listBean.setTimeLength(500);
                listBean.setRemindType(0);
                // cnt++ is a post-increment: the content suffix uses the old value and the next
                // line reads the new one. So the first reminder has suffix 0 and
                // familyAccountRemindId 1, and the last has suffix 49 and id 50.
                listBean.setRemindContent("提醒我吃饭" + (cnt++));
                listBean.setFamilyAccountRemindId(cnt);
                listBean.setFamilyId(12);
                listBean.setId(66);
                remindLists.add(listBean);
            }
            infoBean.setFamilyAccountRemindList(remindLists);
            infoBeans.add(infoBean);
        }

        // Same per-field copy as the API's list conversion; change both together if the item
        // fields change.
        List<FamilyAttentionItemLevel0Bean> mBeanList = new ArrayList<>();
        for(FamilyAttentionInfoNetBean.InfoBean infoBean : infoBeans){
            FamilyAttentionItemLevel0Bean pBean = new FamilyAttentionItemLevel0Bean();
            pBean.setCurDate(infoBean.getCurDate());
            List<FamilyAttentionInfoNetBean.InfoBean.FamilyAccountRemindListBean> remindLists = infoBean.getFamilyAccountRemindList();
            for(int i=0;i<remindLists.size();i++){
                FamilyAttentionInfoNetBean.InfoBean.FamilyAccountRemindListBean remindItem = remindLists.get(i);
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
        return mBeanList;
    }

}
