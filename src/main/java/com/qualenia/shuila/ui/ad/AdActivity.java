/*
 * Splash screen that routes to the guide, login or main screen. When online, refreshData starts
 * the startup-info request and a public-IP lookup on the thread pool. Online or not, it posts a
 * check message to jumpHandler three seconds later. That message runs the upgrade check when
 * online and navigates from the upgrade listener's onShow, or 300 ms after onDismiss; offline it
 * navigates at once. The presenter callbacks separately compare the server's picture-resource
 * version with the stored one, download a newer zip, unzip it into private storage, and only then
 * save the new version.
 */
package com.qualenia.shuila.ui.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.qualenia.shuila.R;
import com.qualenia.shuila.mvp.ad.AdPresenter;
import com.qualenia.shuila.mvp.ad.AdView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.bean.LoginCheckBean;
import com.qualenia.shuila.bean.ad.PicResourceInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.a.CacheCleaner;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.upgrade.UpgradeManager;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.guide.GuideActivity;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ZipUtil;
import com.qualenia.shuila.util.WindowUtil;
import com.qualenia.shuila.util.a.SystemUtils;

import java.io.File;
import java.io.IOException;

public class AdActivity extends BaseActivity implements AdView {
    private static final String tag=AdActivity.class.getSimpleName();
    private AdPresenter presenter ;
    /**
     * Cleared whenever countTick or onAdPicLoaded navigates away, which stops timerHandler from
     * scheduling its next one-second tick.
     */
    boolean timerRunning=true;
    private LoginCheckBean loginCheck;
    /**
     * Number of one-second ticks counted so far by countTick; it is compared with 3 and with
     * maxWaitTicks.
     */
    private int timeCount=0;
    private int maxWaitTicks;
    /**
     * 升级类
     */
    private UpgradeManager permissionHelper;
    @Override
    public void initParams() {
        MyLog.info(tag,"initViews");
        setContentView(R.layout.welcome);
        WindowUtil.setupWindow(this);
        // Finishes when another activity already sits below it in the task, so the splash runs
        // only as the root of its task.
        if (!isTaskRoot()) {
            finish();
        }

    }

    @Override
    public void initData2() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The presenter is created and attached once, then kept if this method runs again.
        if(presenter==null){
            presenter=new AdPresenter();
            presenter.attachView(this);
        }
        // 正常模式
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    public void initListener() {

    }
    @Override
    public void refreshData() {
        loginCheck=new LoginCheckBean();
        //最大时间变长时,首页等待的次数
        maxWaitTicks=6;

        // When offline, the startup request and the IP lookup are skipped, but the delayed check
        // below is still posted.
        if(SystemUtils.isNetworkAvailable(this)){
            MyLog.info(tag,"网络可用");
            presenter.loadStartUpInfo(tag);
            fetchPublicIp();
        }else{
            MyLog.info(tag,"网络不可用");
        }
        Message msg= Message.obtain();
        msg.what=msgCheckNetwork;

        // After 3000 ms, jumpHandler decides between the upgrade check and navigating straight
        // away.
        jumpHandler.sendMessageDelayed(msg,splashDelay);

    }


    private void fetchPublicIp(){
        // The lookup is handed to ThreadPool so that it runs off the UI thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                WifiUtils.fetchPublicIpAddress();
            }
        });
    }

    /**
     * At tick 3 the splash leaves if the network is gone or if loginCheck says no ad plays; at
     * tick maxWaitTicks it leaves regardless. Example: online with an ad, ticks 1 to 5 only count
     * and tick 6 navigates. Returns the new count.
     */
    private int countTick(){
        MyLog.info(tag,"timeCount:"+timeCount);
        ++timeCount;
        if(timeCount==3){
            if(!SystemUtils.isNetworkAvailable(this)){
                timerRunning=false;
                navigateNext();
                finish();
            }

            if(!loginCheck.isPlayAd()){
                timerRunning=false;
                navigateNext();
                finish();
            }
        }

        //最多6秒
        if(timeCount==maxWaitTicks){
            timerRunning=false;
            navigateNext();
            finish();
        }
        return timeCount;
    }

    @Override
    public void onAdPicLoaded(Bitmap bitmap) {
        // When the presenter reports no bitmap, the splash leaves at once instead of waiting for
        // more ticks.
        if(bitmap==null){
            timerRunning=false;
            navigateNext();
            finish();
        }
    }

    @Override
    public void onJudgeIsDownPicResourceSuccess(final PicResourceInfo.InfoBean picResourceInfo) {
        MyLog.info(tag,"onJudgeIsDownPicResourceSuccess,"+picResourceInfo.getResourceVersion()+","+picResourceInfo.getUrl());
        /**
         * 判断是否需要下载启动页图片资源，与服务器返回的版本号，和本机文件版本号进行比较，如果服务器版本是最新的，则需要下载
         */
        int nNewPicResourceVersion=picResourceInfo.getResourceVersion();
        int nCurLocalPicResourceVersion= PrefsHolder.getInstance().getSettingPrefs().getPicResourceVersion();
        MyLog.info(tag,"localPicResourceVersion,"+nCurLocalPicResourceVersion);
        // Example: a server version of 5 against a stored 4 starts a download, while 4 against 4
        // does nothing.
        if(nNewPicResourceVersion>nCurLocalPicResourceVersion){
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {

                    //本地存储的zip路径，在私有文件目录下面存数据
                    File picBackgroundPicDir=new File(getFilesDir().getAbsolutePath()+"/newest_pic_resource");
                    if(!picBackgroundPicDir.exists()){
                        picBackgroundPicDir.mkdirs();
                    }
                    File pictureResourceFile=new File(picBackgroundPicDir.getAbsolutePath(), "new_pic_resource.zip");
                    // The old zip is removed and an empty file is created, so the download writes
                    // into a fresh file at a fixed path. A failure to create it is only logged,
                    // and the download is still requested.
                    if(pictureResourceFile.exists()){
                        pictureResourceFile.delete();
                    }
                    try {
                        pictureResourceFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    MyLog.info(tag,"开始下载最新图片背景，资源本地图片保存路径："+pictureResourceFile.getAbsolutePath());
                    // The version travels with the request, so onDownloadPicFileSuccess can store
                    // it once the zip is unpacked.
                    presenter.downloadPicResource(tag,picResourceInfo.getUrl(),pictureResourceFile.getAbsolutePath(),picResourceInfo.getResourceVersion());
                }
            });
        }
    }

    @Override
    public void onJudgeIsDownPicResourceFailure(String errorMsg) {
        MyLog.info(tag,"onJudgeIsDownPicResourceFailure,"+errorMsg);
    }


    @Override
    public void onDownloadPicFileSuccess(final String zipPathName, final int resourceVersion) {
        MyLog.info(tag,"onDownloadPicFileSuccess");
        /**
         * 下载成功，则进行文件的解压缩操作，然后保存新的资源版本号
         */
        //新的解压路径
        File newPicResourceDir=new File(getFilesDir().getAbsolutePath()+"/newest_pic_resource_un_zip");
        // The previous unzip is cleared so that files from an older resource do not mix with the
        // new ones.
        if(newPicResourceDir.exists()){
            CacheCleaner.deleteFileOrDir(newPicResourceDir.getAbsolutePath(), true);
        }
        MyLog.info(tag,"开始解压图片背景资源");
        newPicResourceDir.mkdirs();
        ZipUtil.unzip(zipPathName,newPicResourceDir.getAbsolutePath());
        MyLog.info(tag,"解压图片背景资源成功");
        //解压成功后，保存资源版本号
        PrefsHolder.getInstance().getSettingPrefs().setPicResourceVersion(resourceVersion);
    }

    @Override
    public void onDownloadPicFileFailure(String errorMsg) {
        // A failed download leaves the stored version unchanged, so the next version check still
        // finds the server version newer.
        MyLog.info(tag,"onDownloadPicFileFailure,"+errorMsg);
    }

    @Override
    public void onDownloading(final int progress) {
        MyLog.info(tag,"onDownloading-"+progress);
    }

    private void goToGuide()
    {
        openActivityWithFinish(GuideActivity.class,true);
    }

    /**
     * The guide takes priority: a user who has not seen it goes there even with a token. With the
     * guide seen, an empty token opens login; otherwise the startup is logged and the main screen
     * opens.
     */
    private void navigateNext() {
        UserPrefs userPrefs =PrefsHolder.getInstance().getUserPrefs();
        String token=userPrefs.getToken();
        if(!userPrefs.isGuideShown()){
            //第一次
            openActivityWithFinish(GuideActivity.class, true);
        }
        else if (StringUtils.isEmpty(token)) {
            openActivityWithFinish(LoginActivity.class,true);
        }
        else
        {
            MyLog.info(tag,"iAdPresenter.appStartUpAddLog-1");
            presenter.appStartUpAddLog(tag);
            String lastName=userPrefs.getDeviceId();
            String authCode=userPrefs.getMacNet();

            // Both branches open main. The push alias is set only when the device id or the
            // device's network MAC is empty.
            if(!StringUtils.isEmpty(lastName)&&!StringUtils.isEmpty(authCode)) {
                openActivityWithFinish(MainActivityNew.class,true);
            }else {
                openActivityWithFinish(MainActivityNew.class,true);
                String userId=PrefsHolder.getInstance().getUid();
                MyLog.info(tag,"userId,"+userId);
                JPushInterface.setAlias(this, 666, userId);
            }
        }
    }

    /**
     * 进入登陆界面
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK starts login in a fresh task and removes every
        // activity already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    private void goToLoginThenFinish(){
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void doNothing(){
    }


    @Override
    public void onStart() {
        MyLog.error(tag,"onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        MyLog.error(tag,"onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyLog.error(tag,"onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        MyLog.error(tag,"onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MyLog.error(tag,"onDestroy");
        // Removing pending messages stops a delayed check or tick from navigating after the
        // activity is gone.
        jumpHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code decides, not the request code: 0 retries the upgrade download, 1 closes
        // the download view, and any other code is ignored.
        switch (resultCode){
            case 0:
                /**
                 * 文件读写权限允许
                 */
                MyLog.info(tag,"文件读写权限允许");
                if(permissionHelper!=null){
                    permissionHelper.retryDownload();
                }
                break;
            case 1:
                /**
                 * 文件读写权限禁止，取消版本更新提示框
                 */
                MyLog.info(tag,"----文件读写权限禁止---");
                if(permissionHelper!=null){
                    permissionHelper.dismissDownloadView();
                }
                break;
        }
    }

    /**
     * 定时器处理
     */
    Handler timerHandler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Each tick counts first and schedules the next one a second later only while
            // timerRunning holds, so a tick that navigates away ends the chain.
            countTick();
            if(timerRunning){
                timerHandler.sendMessageDelayed(timerHandler.obtainMessage(-1), 1000);
            }
        }
    };

    /**
     * 跳转延迟项
     */
    private final int splashDelay=3000;
    private final int msgCheckNetwork =1;
    private final int msgJump=2;
    Handler jumpHandler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case msgCheckNetwork:
                    if(SystemUtils.isNetworkAvailable(AdActivity.this)){
                        // The UpgradeManager is built on the first online check and reused after
                        // that.
                        if(permissionHelper==null){
                            permissionHelper = new UpgradeManager(AdActivity.this,true);
                        }
                        /**
                         * 升级校验
                         */
                        permissionHelper.checkVersion(tag);
                        // onShow moves on at once, while onDismiss posts msgJump 300 ms later,
                        // which then calls navigateNext.
                        permissionHelper.setListener(new UpgradeManager.UpgradeListener() {
                            @Override
                            public void onShow() {
                                MyLog.info(tag,"onIsNewestApp");
                                navigateNext();
                            }

                            @Override
                            public void onDismiss() {
                                Message msg=Message.obtain();
                                msg.what=msgJump;
                                jumpHandler.sendMessageDelayed(msg,300);
                            }
                        });

                    }else{
                        //网络不可用
                        navigateNext();
                    }
                    break;
                case msgJump:
                    navigateNext();
                    break;
            }
        }
    };


    /**
     * Request failures, loading states, network errors, timeouts and expired logins get no
     * handling here.
     */
    @Override
    public void onRequestFailure(String method, String errorCode) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onLoginExpired() {

    }

    @Override
    public void onOtherCode(SMSBean response) {
        // Response codes not handled elsewhere are logged and then passed on to handleResponse.
        MyLog.info(tag,"onOtherCode,"+response.getCode()+","+response.getMessage());
        handleResponse(response);
    }
}
