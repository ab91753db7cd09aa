/*
 * Adds a reminder music entry through AddRemindMusicRequest, showing loading during the call and
 * forwarding its outcome to the view unless the view has detached. Success stops loading and calls
 * showLoading2, and failure passes the details on. A server message is shown as an SMSBean, and
 * cancelAdd drops the call by tag.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.net.SMSBean;

public class AddRemindMusicPresenter extends SimplePresenter<AddRemindMusicView> {

    private AddRemindMusicRequest addRemindMusicRequest = new AddRemindMusicRequest();

    public void addRemindMusic(String tag, String musicName, String musicUrl, String objectKey, int isDefault) {
        view.startLoading();
        addRemindMusicRequest.addRemindMusic(tag, musicName, musicUrl, objectKey, isDefault, new AddRemindMusicRequest.AddRemindMusicCallback() {
            @Override
            public void onAdded() {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                // Success is reported only through showLoading2; no reply data reaches the view.
                view.showLoading2();
            }

            @Override
            public void onAddFailed(String details) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.onAddFailed(details);
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.showResult(smsBean);
            }
        });
    }

    public void cancelAdd(String tag) {
        addRemindMusicRequest.cancelByTag(tag);
    }

}
