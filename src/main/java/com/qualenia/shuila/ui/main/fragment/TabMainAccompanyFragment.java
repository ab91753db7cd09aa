/*
 * Shows the accompany tab of the main activity as a two-page pager with a tab strip: a schedule
 * page, a remind page, and an add icon that appears only on the second page and opens an edit
 * screen. Loading is lazy. createContentView marks the view prepared and asks for a load,
 * setUserVisibleHint asks again, and lazyLoad builds the child fragments and wires the pager,
 * adapter and tabs once per view. onDestroyView resets these flags so that a recreated view loads
 * again. Presenter callbacks report back through toasts and EventBus string events, posted from
 * the UI thread.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.chat.mvp.RestPresenter;
import com.qualenia.shuila.chat.mvp.RestScheduleView;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.main.rest.RestScheduleDetailEditActivity;
import com.qualenia.shuila.util.PopupUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TabLayoutHelper;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.view.tablayout.ColorTrackTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *   首页陪聊
 *
 */
public class TabMainAccompanyFragment extends BaseNewFragment implements RestScheduleView
        , MainActivityNew.BackKeyListener{
    @Bind(R.id.rest_viewpager)
    ViewPager mRestViewpager;
    @Bind(R.id.rest_tablayout)
    ColorTrackTabLayout restTablayout;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.rest_ll_root)
    LinearLayout restLlRoot;
    private Fragment[] fragments;
    private RestPagerAdapter pagerAdapter;
    private RestPresenter presenter;

    protected boolean isVisibleToUser;

    private MainActivityNew tabHostActivity;
    private boolean isInitialized = false;
    private int currentIndex = 0;
    private boolean isLazyLoadEnabled = true;

    /**添加休闲活动成功*/
    public static String addRestScheduleSuccessfulAction="add_rest_schedule_successful";


    /**
     * The visibility is read back from getUserVisibleHint after super stores it. Becoming visible
     * may trigger the one-time load. Becoming hidden also broadcasts the string "parentInvisible"
     * so other subscribers can react.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MyLog.c(logTag,"setUserVisibleHint,"+getUserVisibleHint());
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onParentVisible();
        } else {
            this.isVisibleToUser = false;
            onParentInvisible();

            EventBus.getDefault().post("parentInvisible");
        }

    }



    protected void onParentVisible() {
        MyLog.c(logTag,"父类onVisible");
        lazyLoad();
    }

    protected void onParentInvisible() {
    }

    /**
     * Runs initData4 only when the view exists and no load has happened yet; visibility is not
     * checked. Example: createContentView sets isPrepared and calls this first, so a later visible
     * hint finds hasLoadedOnce true and only logs.
     */
    protected void lazyLoad(){
        MyLog.c(logTag, "lazyLoad---" +" mHasLoadedOnce:" + hasLoadedOnce + " isPrepared:" + isPrepared);
        if (!hasLoadedOnce && isPrepared) {
            MyLog.c(logTag, "lazyLoad-加载数据");
            hasLoadedOnce = true;
            initData4();


        }else{
            MyLog.c(logTag, "mHasLoadedOnce:" + hasLoadedOnce + " isPrepared:" + isPrepared);
        }
    }


    /**
     * Holds the same value 1 that postActivityRefresh sends and handleMessage matches.
     */
    private final int refreshMessageWhat = 1;

    /**
     * Case 1 registers this fragment as the host's back key listener and turns back interception
     * off. This is skipped while tabHostActivity is null, which happens when onAttach did not see
     * a MainActivityNew.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    if (tabHostActivity != null) {//设置回调监听
                        tabHostActivity.setBackKeyListener(TabMainAccompanyFragment.this);
                        tabHostActivity.setInterceptBackEnabled(false);//回退键是否有处理逻辑
                    }
                    break;
            }
        }

    };

    /**
     * Queues the registration instead of running it directly, so it happens after the current work
     * on the handler's thread finishes.
     */
    public void postActivityRefresh() {
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Both flags gate lazyLoad, and onDestroyView clears both of them.
     */
    private boolean hasLoadedOnce=false;
    private boolean isPrepared = false;
    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        final View marcoView = layoutInflater.inflate(R.layout.fragment_tab_main_accompany, viewGroup, false);

        // Views must be bound before lazyLoad below, because the load wires the bound pager and
        // tab layout.
        ButterKnife.bind(this, marcoView);
        presenter=new RestPresenter();
        presenter.attachView(this);

        // This must be set before lazyLoad, or the first load would wait for the next visible
        // hint.
        isPrepared = true;
        lazyLoad();

        return marcoView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivityNew host is kept, so any other host leaves back key registration
        // disabled.
        if (context instanceof  MainActivityNew) {
            tabHostActivity = (MainActivityNew) context;

        }
    }


    @Override
    public void onDialogCancelled() {

    }



    @Override
    public void initViews(View view) {
        RelativeLayout rest_rv_title= (RelativeLayout) view.findViewById(R.id.rest_rv_title);
        ImageView rest_iv_add_rest= (ImageView) view.findViewById(R.id.rest_iv_add_rest);
        StatusBarUtil.getStatusBarHeight(activity);
        // Adds 5 dp of right padding to the add icon, converted to pixels for the screen density.
        rest_iv_add_rest.setPadding(0, 0, ScreenUtils.dp2px(activity, 5.0F),0);

    }


    /**
     * This order sets the tab titles and matches the fragments array: index 0 is the schedule
     * page, index 1 the remind page.
     */
    private final int[] restTitleResIds =  { R.string.rest_child_title_rest_schedule
            ,R.string.rest_child_title_remind };

    /**
     * Always 2, and used as the adapter's page count.
     */
    private final int pageCount = restTitleResIds.length;

    /**
     * 添加到集合中的fragment
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    public void initData4() {
        RestChildRestScheduleFragment restChildRestScheduleFragment = new RestChildRestScheduleFragment();
        RestChildRemindFragment childRemindFragment = new RestChildRemindFragment();
        fragmentList.clear();
        fragmentList.add(childRemindFragment);
        fragmentList.add(restChildRestScheduleFragment);

        // The adapter's getItem reads this array, so the schedule page is at 0. fragmentList keeps
        // the reverse order.
        fragments=new Fragment[]{restChildRestScheduleFragment, childRemindFragment};

    // The pager setup runs only now that fragments is filled, because getItem indexes it.
    cancelPendingRequests();
    }

    @Override
    public void cancelPendingRequests() {
        MyLog.c("jxx", "RestFragment initData()");
        // The icon starts hidden because the pager opens on page 0, where a tap has no action.
        setViewVisibleOrGone(restIvAddRest, false);

        FragmentManager fragmentManager = getChildFragmentManager();
        // An existing adapter is kept when the view is rebuilt. Its getItem reads the fragments
        // field at call time.
        if(pagerAdapter==null) {
            pagerAdapter = new RestPagerAdapter(fragmentManager);
        }
        TabLayoutHelper.initTabLayout(restTablayout);

        //setAdapter方法，走一遍getItem
        mRestViewpager.setAdapter(pagerAdapter);

        // Keeps the tab indicator following swipes and makes tab taps switch pages.
        mRestViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(restTablayout));
        restTablayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mRestViewpager));

        //设置预加载个数
        mRestViewpager.setOffscreenPageLimit(restTitleResIds.length);
        //TabLayout 和  ViewPager 关联
        restTablayout.setupWithViewPager(mRestViewpager);




        // Only positions 0 and 1 exist. The icon shows on page 1, matching onViewClicked, which
        // acts only there.
        mRestViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                MyLog.c(logTag, "onPageSelected:" + i);
                switch (i) {
                    case 0:
                        setViewVisibleOrGone(restIvAddRest, false);
                        break;
                    case 1:
                        setViewVisibleOrGone(restIvAddRest, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * FragmentPagerAdapter ：适用于少量页面且每个页面结构相对简单，不需要 经常更新。
     * FragmentStatePagerAdapter ：  更加节省内存适用于 复杂，耗内存的页面，对页面数 无限制。
     */
    private class RestPagerAdapter extends FragmentPagerAdapter {
        public RestPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * Returns the prebuilt instance instead of creating one. FragmentPagerAdapter calls this
         * only when the page's fragment is not already held by the child manager.
         */
        @Override
        public Fragment getItem(int position) {
            MyLog.c(logTag, "当前位置:" + position);
            return fragments[position];
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Goes through getActivity, so titles resolve only while the fragment is attached.
            return getActivity().getResources().getString(restTitleResIds[position]);
        }
    }


    @Override
    public void onDestroyView() {
        // The popup is closed before the view goes away so it does not stay over a removed anchor.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
        presenter.detachView(this);


        // Clearing both flags lets the next createContentView run the full load again.
        hasLoadedOnce = false;
        isPrepared = false;
    }
    @OnClick({R.id.rest_iv_add_rest})
    public void onViewClicked() {
        // Rapid repeat taps return here without effect.
        if (isFastClickDefault()) {
            return;
        }
        int currentItem = mRestViewpager.getCurrentItem();
        MyLog.c(logTag,"currentItem:"+currentItem);
        Bundle bundle = null;
        // Only page 1 starts the edit screen, passing 606 under the key
        // "RestScheduleDetailEditActivity". On page 0 the tap does nothing.
        switch (currentItem) {
            case 1:
                bundle = new Bundle();
                bundle.putInt("RestScheduleDetailEditActivity", 606);
                startActivityWithBundleThenFinish(RestScheduleDetailEditActivity.class, bundle, false);
                break;
        }
    }

    private PopupWindow popupWindow;
    /**
     * 弹出添加模板窗口
     */
    private void showAddTemplatePopup() {
        // Inflated with a null parent because the popup window supplies its own container.
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_rest_add_template, null);

        final EditText et_name = (EditText) contentView.findViewById(R.id.rest_add_template_et_name);
        contentView.findViewById(R.id.rest_add_template_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        //具体的取消、确认业务
        contentView.findViewById(R.id.rest_add_template_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and keeps the popup open. Otherwise the keyboard is
                // hidden, the popup closed and the trimmed text sent through the presenter, tagged
                // with logTag.
                if (StringUtils.isEmpty(et_name)) {
                    ToastUtils.showToastSafely(getActivity(), getResources().getString(R.string.rest_add_template_name_null));
                } else {
                   // 收起键盘
                    StringUtils.hideKeyboard(getActivity());

                    popupWindow.dismiss();
                    //保存结果
                    presenter.sendSms(logTag, StringUtils.getText(et_name));
                }
            }
        });

        // 获取手机屏幕的宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sized from the display metrics, so the popup spans the full screen width and height in
        // pixels.
        popupWindow = new PopupWindow(contentView, dm.widthPixels, dm.heightPixels);

        //点击窗口外部时关闭并拦截事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup close it and are consumed. All other touches return
                // false and reach the popup's content.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Lets the popup resize when the soft keyboard appears instead of being covered by it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        PopupUtils.showPopupWindow(restLlRoot, popupWindow);
    }

    @Override
    public void showAvatar(String result, String createTime) {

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
        // Passes the response to the base class's server error handling.
        handleServerError(result);
    }


    /**
     * 添加休闲活动成功
     *
     */
    @Override
    public void onSendSuccess() {
        MyLog.c(logTag,"onAddRestScheduleSuccessful");
        // The success event is posted from the UI thread, whichever thread this callback arrives
        // on.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                EventBus.getDefault().post(addRestScheduleSuccessfulAction);
            }
        });
    }

    @Override
    public void showError(final String message) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // getContext is read when the action runs, after the switch to the UI thread.
                ToastUtils.showToastSafely(getContext(), message);
            }
        });

    }

    /**
     * Left empty; the handler turns back interception off when it registers this listener.
     */
    @Override
    public void handleBackIntercept() {

    }
}
