/*
 * Lets the user send a family reminder either as text of up to 50 characters or as a recorded
 * voice clip. Requests go to FamilyRemindPresenter, and the results come back through the
 * FamilyRemindView callbacks. At start it asks whether reminders are allowed and loads family
 * account info. The allowRemind flag and infoBean set by those answers decide whether sending
 * proceeds and which family id is sent. A voice reminder runs long press, record permission,
 * storage permission, recording, uploadFile, onUploadSuccess and then saveFamilyRemind, with the
 * recorder field carrying the clip length between these steps. EventBus events can fill in the
 * text box or close the screen.
 */
package com.qualenia.shuila.ui.family;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.dream_circle.WechatRecorder;
import com.qualenia.shuila.bean.family.FamilyAccountInfo;
import com.qualenia.shuila.bean.family.FamilyRemindContentEventBean;
import com.qualenia.shuila.bean.family.FamilyRemindVoiceEventBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.family.remind.FamilyRemindPresenter;
import com.qualenia.shuila.family.remind.FamilyRemindView;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.wechat_recorder_button.AudioRecorderButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭提醒发送消息
 */

public class FamilyRemindSendMessageActivity extends BaseNewActivity implements FamilyRemindView {
    @Bind(R.id.family_remind_send_msg_iv_head)
    ImageView familyRemindSendMsgIvHead;
    @Bind(R.id.family_remind_send_msg_et_content)
    EditText familyRemindSendMsgEtContent;
    @Bind(R.id.family_remind_send_msg_iv_send)
    ImageView familyRemindSendMsgIvSend;
    @Bind(R.id.family_remind_send_msg_arb_voice)
    AudioRecorderButton family_remind_send_msg_arb_voice;
    @Bind(R.id.rest_iv_add_rest)
    ImageView rest_iv_add_rest;
    /**
     * Created and attached in initParams, and used by nearly every other method, so initParams
     * must run before them.
     */
    private FamilyRemindPresenter presenter10;
    /**
     * Starts true, so taps made before the server answers are not blocked. showResult sets it
     * false on code 281, and onVerifyAllowSuccess sets it true again.
     */
    private boolean allowRemind=true;
    /**
     * Replaced each time a recording finishes. onUploadSuccess reads its length, so it holds the
     * most recent clip.
     */
    private WechatRecorder recorder;
    /**
     * Null until showFamilyInfo stores it. While null, reminders are saved with an empty family
     * id, and the header icon re-queries instead of navigating.
     */
    FamilyAccountInfo.InfoBean infoBean;

    @Override
    public void initParams() {
        // The layout must be set before ButterKnife.bind, because bind looks these ids up in it
        // and fails on any that are missing.
        setContentView(R.layout.layout_family_remind_send_msg);
        ButterKnife.bind(this);
        presenter10=new FamilyRemindPresenter(this);
        presenter10.attachView(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        // The two presenter requests at the end are asynchronous. Their answers arrive later
        // through onVerifyAllowSuccess/onVerifyAllowFailure and
        // showFamilyInfo/onQueryFamilyInfoError.
        titleView.setText(getResString(R.string.family_remind_send_msg_title));
        /*右侧图标*/
        setViewVisibleOrGone(rest_iv_add_rest,true);
        rest_iv_add_rest.setImageResource(R.drawable.family_remind_message_horn);
        /*过滤输入文字判断*/
        setupInputFilter();
        /*初始化语音*/
        setupVoiceButton();
        /*判断是否允许添加*/
        presenter10.verifyAllowAddRemind(logTag);
        /*查询家庭账户信息*/
        presenter10.queryFamilyAccountInfo(logTag);


    }
    private void setupInputFilter(){
        MaxLengthFilter maxLengthFilter=new MaxLengthFilter();
        maxLengthFilter.setMaxLength(50);
        // setFilters replaces the whole filter array, so any length limit declared on the field in
        // the layout is dropped in favour of this 50 limit.
        familyRemindSendMsgEtContent.setFilters(new InputFilter[]{maxLengthFilter});
    }
    private void setupVoiceButton(){
        family_remind_send_msg_arb_voice.setShowText(false);//设置显示文字
        family_remind_send_msg_arb_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Recording is only reached through the permission chain, and only while reminders
                // are allowed. Returning false reports the long click as not consumed.
                if(allowRemind){
                    presenter10.checkRecordAudioPermission();
                }else{
                    showRemindNotOpenDialog();
                }
                return false;
            }
        });
        family_remind_send_msg_arb_voice.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishListener() {
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                MyLog.c(logTag,"dream_circle_main_arb_chat_say 录音完成,seconds:"+seconds+" filePath:"+filePath);
                // The upload is sent only the path, while the clip length stays in this field for
                // the save step.
                recorder=new WechatRecorder(seconds,filePath);
                presenter10.uploadFile(recorder.getFilePath());
            }
        });
    }
    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean SMSBean) {
        // Code 281 means reminders are not enabled: later sends are blocked and the dialog is
        // shown. Every other code goes to handleServerError.
        if(SMSBean.getCode()==281){/*未开启*/
            allowRemind=false;
            showRemindNotOpenDialog();
        }else{
            handleServerError(SMSBean);
        }

    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * 显示未开启家庭提醒
     */
    private void showRemindNotOpenDialog(){
        // The dialog has neither button, so being cancelable is the only way to dismiss it. The
        // width is 70% of the screen, e.g. 0.7 × 1080 px = 756 px.
        new DialogBuilder(FamilyRemindSendMessageActivity.this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt,true)
                .setText(R.id.dialog_general_new_tv_title,getString(R.string.remind_family_remind_setting_no_open))
                .setViewVisible(R.id.dialog_general_new_btn_negative,false)
                .setViewVisible(R.id.dialog_general_new_btn_positive,false)
                .setWidth((int) ( 0.7* ScreenUtils.getScreenWidth((Context) FamilyRemindSendMessageActivity.this)))
                .setFragmentManager(getSupportFragmentManager())
                .build().show();
    }
    @OnClick({R.id.rest_iv_add_rest,R.id.family_remind_send_msg_iv_send,R.id.family_remind_send_msg_arb_voice})
    public void onViewClicked(View view) {
        // The voice button id has no case below, so a plain click on it does nothing here;
        // recording starts from the long press instead.
        if (isFastClickDefault()) return;
        switch (view.getId()) {
            case R.id.family_remind_send_msg_iv_send: {
                String content=familyRemindSendMsgEtContent.getText().toString();
                if(StringUtils.isEmpty(content)){
                    showToast(getResString(R.string.family_remind_send_msg_et_input_content));
                    return;
                }
                // Stays empty when family info has not loaded yet.
                String familyId="";
                if(infoBean!=null){
                    familyId=infoBean.getFamilyId()+"";
                }
                hideSoftKeyboard();
                if(allowRemind==true){
                    // Text reminders pass type 0, an empty length and "s". Voice reminders pass
                    // type 1, the clip seconds and the file path.
                    presenter10.saveFamilyRemind(logTag,familyId,content,0,"","s");
                }else{
                    showRemindNotOpenDialog();
                }
                break;
            }
            case R.id.rest_iv_add_rest:/*跳转到家庭关注界面*/
                // Without family info nothing opens; the tap runs verifyAllowAddRemind and queries
                // family info again.
                if(infoBean!=null){
                    int familyId=infoBean.getFamilyId();
                    String familyId_str=""+familyId;
                    Bundle bundle=new Bundle();
                    // The family id is passed as a string under "key_family_id".
                    bundle.putString("key_family_id",familyId_str);
                    startActivityWithBundleThenFinish(FamilyAttentionActivity.class,bundle,false);
                }else{
                    /*再次获取*/
                    presenter10.verifyAllowAddRemind(logTag);
                    presenter10.queryFamilyAccountInfo(logTag);
                }
                break;
        }
    }
    @Override
    public void onUploadStart() {
        // The view work is posted through UiThreadHelper to the UI thread, and the text is cleared
        // as soon as the upload begins.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                familyRemindSendMsgEtContent.setText("");
                showToast(getResString(R.string.family_remind_send_msg_success));
                hideSoftKeyboard();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        showMessage2(message);
    }

    @Override
    public void onUploadSuccess(final String filePath,String urlPath) {
        MyLog.c(logTag,"onUploadPicToOSSSuccessful,filePath:"+filePath);

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The URL is a fixed base plus filePath. The length is truncated to whole seconds,
                // e.g. 3.7 s becomes "3".
                final String url="http://voice-bucket.example/"+filePath;
                MyLog.c(logTag,"url:"+url);
                MyLog.c(logTag,"time_length:"+(int) recorder.getTime());
                MyLog.c(logTag,"objectKey:"+urlPath);
                String familyId="";
                if(infoBean!=null){
                    familyId=infoBean.getFamilyId()+"";
                }
                presenter10.saveFamilyRemind(logTag,familyId, url, 1, (int) recorder.getTime()+"",filePath);
            }
        });
    }

    @Override
    public void showUploadFail(String errorMsg) {
        MyLog.c(logTag,"onUploadPicToOSSFailure,errorMsg:"+errorMsg);
        showMessage2(errorMsg);
    }

    @Override
    public void showUploadError(String errorMsg) {
        MyLog.c(logTag,"onGetOssInfoFailure,errorMsg:"+errorMsg);
        showMessage2(errorMsg);
    }
    @Override
    public void onSaveRemindSuccess(String info) {
        MyLog.c(logTag,"onSaveFamilyAccountRemindSuccess");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showErrorMessage(getResString(R.string.family_remind_send_msg_success));
                // The text is cleared after each successful save, whether the reminder was text or
                // voice.
                familyRemindSendMsgEtContent.setText("");
            }
        });
    }

    @Override
    public void onSaveRemindFailure(String errorMsg) {
        MyLog.c(logTag,"onSaveFamilyAccountRemindFailure,errorMsg:"+errorMsg);
        showMessage2(errorMsg);
    }

    @Override
    public void showFamilyInfo(final FamilyAccountInfo.InfoBean infoBean) {
        MyLog.c(logTag,"onGetFamilyAccountInfoSuccess");
        // The bean is stored before the UI work is posted, even when it is null.
        this.infoBean=infoBean;
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The avatar loads only for a non-null bean with a non-empty head image URL, and
                // the placeholder shows until Picasso finishes.
                if((infoBean!=null)&&(!StringUtils.isEmpty(infoBean.getHeadImg()))){
                    /*显示头像*/
                    Picasso.with(FamilyRemindSendMessageActivity.this)
                            .load(infoBean.getHeadImg())
                            .placeholder(R.drawable.dream_recent_chat_list_head_default)
                            .into(familyRemindSendMsgIvHead);
                }
            }
        });
    }

    @Override
    public void onQueryFamilyInfoError(String errorMsg) {
        MyLog.c(logTag,"onGetFamilyAccountInfoFailure,errorMsg:"+errorMsg);
        showMessage2(errorMsg);
    }

    @Override
    public void onVerifyAllowSuccess(String info) {
        MyLog.c(logTag,"onJudgeIsAllowAddFamilyRemindSuccess");
        // Re-enables sending after an earlier code 281 answer.
        allowRemind=true;
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {

            }
        });
    }

    @Override
    public void onVerifyAllowFailure(String errorMsg) {
        MyLog.c(logTag,"onJudgeIsAllowAddFamilyRemindFailure,errorMsg:"+errorMsg);
        showMessage2(errorMsg);
    }
    @Override
    public void onRecordPermissionGranted() {
        MyLog.c(logTag,"onCheckPermissionRecordAudioSuccess");
        // Storage permission is asked only after record permission is granted, so both must pass
        // before recording.
        presenter10.checkStoragePermission();

    }

    @Override
    public void onStoragePermissionGranted() {
        MyLog.c(logTag,"onCheckPermissionStorageSuccess");
        // Recording is marked as checked before prepareRecord runs, in this order.
        family_remind_send_msg_arb_voice.setCheckFinish(true);
        family_remind_send_msg_arb_voice.prepareRecord();
    }
    /**
     * 提醒文字内容转发过来
     * @param familyRemindContentEventBean
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemindContentEvent(FamilyRemindContentEventBean familyRemindContentEventBean) {
        // Delivered on the main thread. The cursor is moved to the end of the inserted text so
        // typing continues after it.
        MyLog.c(logTag,"onFamilyRemindContentEvent,"+familyRemindContentEventBean.getRemindContent());
        familyRemindSendMsgEtContent.setText(familyRemindContentEventBean.getRemindContent());
        familyRemindSendMsgEtContent.setSelection(familyRemindSendMsgEtContent.getText().length());
    }
    /**
     * 提醒语音内容转发过来
     * @param familyRemindVoiceEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemindVoiceEvent(FamilyRemindVoiceEventBean familyRemindVoiceEventBean) {
        MyLog.c(logTag,"onFamilyRemindVoiceEvent");
        // Any forwarded voice reminder simply closes this screen.
        finish();
    }

}
