package com.qualenia.shuila;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;

import com.qualenia.shuila.bridge.BridgeLifecycleManager;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.bridge.CertificateLoader;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.service.MusicService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化桥接组件（偏好设置依赖其 context）、证书、数据库，并维护 Activity 栈。
 */
public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getSimpleName();

    /** 服务器证书，ApiClient 经 CertificateLoader 信任它 */
    private static final String CERTIFICATE_ASSET = "backend.cer";

    public static MyApplication instance;

    public static Context appContext;

    public static Context context;

    /** 当前前台 Activity 的类名，ToastUtils 只为它显示吐司 */
    public static String defaultText = "";

    private final List<Activity> activities = new ArrayList<>();

    /** 音乐服务的 binder，连上之前为 null */
    private MusicPlayer musicPlayer;
    private boolean musicServiceBound;

    private final ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicPlayer = MusicPlayer.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicPlayer = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;

        BridgeRegistry.init(this);
        BridgeLifecycleManager.getInstance().onInit(this);
        DatabaseManager.getInstance().init(this);

        try {
            InputStream inputStream = getAssets().open(CERTIFICATE_ASSET);
            CertificateLoader.addCertificate(inputStream);
            inputStream.close();
        } catch (IOException e) {
            MyLog.e(TAG, "证书读取失败：" + e.toString());
        }

        bindMusicService();
    }

    /**
     * 启动并绑定音乐服务
     */
    private void bindMusicService() {
        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        musicServiceBound = bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 退出登录后解绑过的，再次取用时重新绑定（连上之前仍返回 null）
     */
    public MusicPlayer getMusicPlayer() {
        if (!musicServiceBound) {
            bindMusicService();
        }
        return musicPlayer;
    }

    /**
     * 退出登录时解绑音乐服务
     */
    public void unbindMusicService() {
        if (musicServiceBound) {
            unbindService(musicConnection);
            musicServiceBound = false;
        }
        musicPlayer = null;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有 Activity 并结束进程
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }
}
