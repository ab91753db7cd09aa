/*
 * About screen showing the app version and two rows: one starts an update check through a lazily
 * created UpgradeManager, the other opens AboutUsActivity. Permission results that arrive as
 * String events over EventBus then either retry the download or dismiss the download view on that
 * same UpgradeManager.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.upgrade.UpgradeManager;
import com.qualenia.shuila.util.a.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的关于页面
 */
public class AboutUsNewActivity extends BaseNewActivity{


    @Bind(R.id.about_us_new_version_name)
    TextView aboutUsNewVersionName;
    @Bind(R.id.account_us_rl_version_update)
    RelativeLayout accountUsRlVersionUpdate;
    @Bind(R.id.account_us_rl_about_us)
    RelativeLayout accountUsRlAboutUs;


    //升级
    private UpgradeManager updateChecker;


    @Override
    public void initParams() {
        setContentView(R.layout.activity_about_us_new);
        ButterKnife.bind(this);



    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.about_us_title));
        // Prefixes the version name with V, so a version name of 1.4.2 is shown as V1.4.2.
        aboutUsNewVersionName.setText("V"+ SystemUtils.getVersionName(this));


    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean result) {

    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }


    @OnClick({R.id.account_us_rl_version_update, R.id.account_us_rl_about_us})
    public void onViewClicked(View view) {
        // This is a second guard from the base class, on top of the binder's debounce; a click it
        // flags as too fast is ignored.
        if(isFastClickDefault())
        {
            return;
        }
        switch (view.getId())
        {
            case R.id.account_us_rl_version_update://版本更新
                // Created on the first tap and then kept, so repeated checks and later permission
                // events all use one instance.
                if (updateChecker == null)
                    updateChecker = new UpgradeManager(this, false);
                updateChecker.checkVersion(logTag);
                break;
            case R.id.account_us_rl_about_us://关于我们
                startActivityWithBundle(AboutUsActivity.class, null);
                break;
        }
    }
    /**
     * Runs on the main thread. Strings other than the two permission values are ignored, and both
     * branches do nothing until an update check has created updateChecker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPermission(String permissionMsg)
    {

        MyLog.info(logTag, "onEventPermission");
        if("permission_allow".equals(permissionMsg))
        {
            if(updateChecker != null)
            {
                updateChecker.retryDownload();
            }
        }else if("permission_deny".equals(permissionMsg))
        {
            if(updateChecker != null)
            {
                updateChecker.dismissDownloadView();
            }
        }
    }

}
