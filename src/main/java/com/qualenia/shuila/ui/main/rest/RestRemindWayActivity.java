/*
 * Lets the user choose how a rest reminder is given, either by music or by custom text, starting
 * from the RemindWayInfo the caller passes in the extras. A music choice comes back as an EventBus
 * event carrying the chosen track, and a custom text comes back as an activity result. Either way
 * a new RemindWayInfo is built and the activity finishes. onDestroy then posts whatever info is
 * held on EventBus for the caller. If the user leaves without choosing, the info passed in is
 * posted back unchanged.
 */
package com.qualenia.shuila.ui.main.rest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.restschedule.RemindWayView;
import com.qualenia.shuila.bean.main.AlarmMusicInfoBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.RemindWayInfo;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.main.home.HomeMusicListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RestRemindWayActivity extends BaseActivity implements RemindWayView {

    @Bind(R.id.rest_remind_way_tv_music)
    TextView restRemindWayTvMusic;
    @Bind(R.id.rest_remind_way_tv_custom)
    TextView restRemindWayTvCustom;
    /**
     * 自定义提醒
     */
    public static final int REQUEST_CUSTOM = 1;
    /**
     * 音乐提醒
     */
    public static final int REQUEST_MUSIC = 2;


    /**
     * Starts as the caller's value from the extras and is replaced when a choice returns; a
     * non-null value at destroy time is what gets posted.
     */
    private RemindWayInfo remindWayInfo;

    @Override
    public void showAvatar(String userName, String userAvatarUrl) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }



    @Override
    public void showResult(SMSBean result) {
        handleResponse(result);

    }


    @Override
    public void initParams() {
        setContentView(R.layout.activity_rest_remind_way);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        titleView.setText(getResString(R.string.rest_remind_way_custom_title));

    }

    @Override
    public void initData2() {

        Bundle bun = getIntent().getExtras();
        // The extra key is this activity's own name; a null value here means nothing is posted
        // unless the user makes a choice.
        remindWayInfo = (RemindWayInfo) bun.getSerializable("RestRemindWayActivity");

    }


    @OnClick({R.id.rest_remind_way_tv_music, R.id.rest_remind_way_tv_custom})
    public void onViewClicked(View view) {
        // Both views share this handler, so one double-click check covers them both.
        if (checkDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rest_remind_way_tv_music:
                Bundle bundle = new Bundle();
                bundle.putString("music_type", "music_type_alarm_music");
                openActivityAndFinish(HomeMusicListActivity.class, bundle, false);
                break;
            case R.id.rest_remind_way_tv_custom:
                Bundle bundle2 = new Bundle();
                // Forwarding the current info lets the custom screen prefill its text when the
                // remind type is 2.
                bundle2.putSerializable("RestRemindWayCustomActivity",
                        remindWayInfo);
                startActivityForResultWithBundle(RestRemindWayCustomActivity.class,
                        RestRemindWayActivity.REQUEST_CUSTOM, bundle2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This switches on resultCode, not requestCode, because the custom screen reports success
        // by setting the result code to REQUEST_CUSTOM (1). Backing out gives RESULT_CANCELED (0),
        // which matches no case and leaves remindWayInfo as it was.
        switch (resultCode) {
            case REQUEST_CUSTOM:
                String content = data.getStringExtra("RestRemindWayActivity");
                MyLog.debug(logTag, "content:" + content);
                remindWayInfo = new RemindWayInfo();
                // Type 2 marks custom text, the same value the custom screen checks before it
                // prefills.
                remindWayInfo.setRemindType(2);
                remindWayInfo.setRemindContent(content);

                // Finishing leads to onDestroy, which posts the new info.
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityResult(AlarmMusicInfoBean.InfoBean bean) {
        MyLog.debug(logTag, "onEvent AlarmMusicInfoBean");
        remindWayInfo = new RemindWayInfo();
        remindWayInfo.setRemindType(1);
        remindWayInfo.setRemindContent(bean.getMusicName());

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy; a null info means no event at all.
        if (remindWayInfo != null) {
            EventBus.getDefault().post(remindWayInfo);
        }
    }

}
