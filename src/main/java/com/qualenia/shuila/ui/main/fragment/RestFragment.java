/*
 * Hosts a two-page ViewPager of reminder and rest-schedule child fragments under a tab bar,
 * building the pages once per view as soon as createView has bound it, while the hasLoadedOnce and
 * isPrepared flags keep a visibility change from building them early or twice. Visibility changes
 * are also broadcast on EventBus as plain strings for the children. The add button opens an edit
 * activity from the reminder page, or from the schedule page a full-screen popup whose confirmed
 * name goes to RestPresenter.sendSms. The presenter's callbacks then post a success event or toast
 * an error on the UI thread, and onDestroyView resets the flags so a recreated view builds its
 * pages again.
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
import com.qualenia.shuila.chat.mvp.RestPresenter;
import com.qualenia.shuila.chat.mvp.RestScheduleView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.ui.base.BaseFragment;
import com.qualenia.shuila.ui.main.MainActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.main.rest.RestScheduleDetailEditActivity;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.PopupUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.view.tablayout.ColorTrackTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RestFragment extends BaseFragment implements RestScheduleView, MainActivityNew.BackKeyListener {

    @Bind(R.id.rest_viewpager)
    ViewPager mRestViewpager;
    @Bind(R.id.rest_tablayout)
    ColorTrackTabLayout restTablayout;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.rest_ll_root)
    LinearLayout restLlRoot;
    //新增日程成功消息
    public static String ADD_REST_SCHEDULE_SUCCESS_EVENT = "add_rest_schedule_successful";
    /**
     * Set only when the host is a MainActivityNew and stays null otherwise.
     */
    private MainActivityNew mainActivity;
    private RestPresenter presenter;
    private PopupWindow popupWindow;
    //Tab的标题
    private final int titleResIds[] = { R.string.rest_child_title_remind, R.string.rest_child_title_rest_schedule };
    //Tab的数目
    private final int pageCount = titleResIds.length;
    /**
     * 自定义ViewPager适配器
     */
    private RestPagerAdapter pagerAdapter;
    /**
     * Cleared before each refill in initData3, so building again after view recreation still
     * leaves two entries, in the same order as fragments.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Selected page index, 0 for reminders and 1 for schedules, and onDestroyView does not reset
     * it, so initData3 reopens the last page on a recreated view.
     */
    private int currentPage = 0;
    /**
     * 子Fragment
     */
    private Fragment[] fragments;

    /**
     * 当前Fragment是否对用户可见
     */
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint super just stored, so the branch follows isVisibleToUser.
        if(getUserVisibleHint()) {
            MyLog.e(logTag,"Fragment\u53ef\u89c1");
            userVisible = true;
            // On the visible path the one-time build is tried through logout and lazyLoad before
            // parentVisible is posted.
            logout();
            //父Fragment已可见，通知子Fragment可见
            EventBus.getDefault().post("parentVisible");
        } else {
            MyLog.e(logTag,"Fragment\u4e0d\u53ef\u89c1");
            userVisible = false;
            onInvisible();
            //父Fragment不可见，通知子Fragment不可见
            EventBus.getDefault().post("parentInvisible");
        }
    }
    /**
     * 可见时尝试加载数据
     */
    protected void logout(){
        MyLog.c(logTag, "\u7236\u7c7bonVisible");
        lazyLoad();
    }
    /**
     * fragment不可见时调用的方法
     */
    protected void onInvisible() {

    }
    /**
     * hasLoadedOnce turns true once initData3 has run for the current view, and isPrepared is true
     * from createView until onDestroyView; lazyLoad builds only when the first is false and the
     * second is true.
     */
    private boolean hasLoadedOnce=false;
    private boolean isPrepared=false;
    /**
     * 视图已创建且尚未加载过时加载数据
     */
    protected void lazyLoad() {
        MyLog.c(logTag,"lazyLoad---"+" mHasLoadedOnce:"+hasLoadedOnce+" isPrepared:"+isPrepared);
        //这里进行双重标记判断,是因为setUserVisibleHint方法 可能会在rootView创建前就调用了,这个时候就会出现空指针的情况,这里做一个标识判断
        if(!hasLoadedOnce&&isPrepared){
            MyLog.c(logTag,"lazyLoad-\u52a0\u8f7d\u6570\u636e");
            hasLoadedOnce=true;
            initData3();
        }else{
            MyLog.c(logTag,"mHasLoadedOnce:"+hasLoadedOnce+" isPrepared:"+isPrepared);
        }

    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MyLog.c("dev","\u8c03\u7528RestScheduleFragment");
        View view = inflater.inflate(R.layout.fragment_rest_schedules, container, false);
        // Binding must come before lazyLoad, because initData3 uses the bound mRestViewpager and
        // restTablayout.
        ButterKnife.bind(this,view);
        presenter = new RestPresenter();
        presenter.attachView(this);
        // hasLoadedOnce is false on every fresh view, so the lazyLoad right after this always
        // builds the pages here.
        isPrepared=true;
        lazyLoad();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivityNew host registers this fragment as its back-key listener, with
        // interception turned off; handleBackIntercept is empty.
        if (context instanceof MainActivityNew){
            mainActivity = (MainActivityNew) context;
            mainActivity.setBackKeyListener(this);
            mainActivity.setInterceptBackEnabled(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each message sets MainActivity.currentPosition to 1 and tells the child of currentPage to
     * refresh: notifyHandler for reminders, postEmptyMessage for schedules. The null check skips
     * this when no view is bound, and pagerAdapter and fragments are set by initData3.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            MainActivity.currentPosition = 1;
            if (mRestViewpager != null) {
                switch (currentPage) {
                    case 0:
                        currentPage = 0;
                        ((RestChildRemindFragment) pagerAdapter.getItem(currentPage)).notifyHandler();
                        break;
                    case 1:
                        currentPage = 1;
                        ((RestChildRestScheduleFragment) pagerAdapter.getItem(currentPage)).postEmptyMessage();
                        break;
                }
            }
        }
    };
    /**
     * Queues an empty message, so the refresh runs later on the looper the handler was created
     * with rather than inside the caller.
     */
    public void notifyPageChanged() {
        handler.obtainMessage().sendToTarget();
    }
    @Override
    public void initView(View view) {
        RelativeLayout restRvTitle = (RelativeLayout) view.findViewById(R.id.rest_rv_title);
        ImageView restIvAdd = (ImageView) view.findViewById(R.id.rest_iv_add_rest);
        StatusBarUtil.init(activity);
        // Adds 5dp of right padding to the add icon, converted to pixels for the screen density.
        restIvAdd.setPadding(0, 0, ScreenUtils.dp2px(activity, 5.0F), 0);
    }

    @Override
    public void initData3() {
        MyLog.c(logTag,"initData");
        RestChildRestScheduleFragment restScheduleFragment = new RestChildRestScheduleFragment();
        RestChildRemindFragment restChildRemindFragment = new RestChildRemindFragment();
        fragmentList.clear();
        fragmentList.add(restChildRemindFragment);
        fragmentList.add(restScheduleFragment);
        // This order fixes the page indices, 0 for reminders and 1 for schedules, which
        // titleResIds and the casts in onPageSelected and handler rely on.
        fragments = new Fragment[]{restChildRemindFragment, restScheduleFragment};
        FragmentManager manager = getChildFragmentManager();
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new RestPagerAdapter(manager);
        mRestViewpager.setAdapter(pagerAdapter);
        //ViewPager滑动时同步TabLayout
        mRestViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(restTablayout));
        //选中Tab时切换ViewPager页面
        restTablayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mRestViewpager));
        //预加载页数
        mRestViewpager.setOffscreenPageLimit(titleResIds.length);
        //绑定ViewPager
        restTablayout.setupWithViewPager(mRestViewpager);
        // On each selection this records currentPage and makes the same refresh call on the new
        // child as handler does.
        mRestViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MyLog.c(logTag, "onPageSelected:" + position);
                switch (position) {
                    case 0:  //提醒
                        currentPage = 0;
                        ((RestChildRemindFragment) pagerAdapter.getItem(position)).notifyHandler();
                        break;
                    case 1: //休息日程
                        currentPage = 1;
                        ((RestChildRestScheduleFragment) pagerAdapter.getItem(position)).postEmptyMessage();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Restores the remembered page, which is 0 on a new fragment.
        mRestViewpager.setCurrentItem(currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // A popup still showing is dismissed first, since it is shown on restLlRoot, which is
        // about to be unbound.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
        presenter.detachView(this);
        // Resetting both flags lets the next createView build the pages again.
        hasLoadedOnce=false;
        isPrepared=false;
    }

    @Override
    public void handleBackIntercept() {

    }

    @OnClick(R.id.rest_iv_add_rest)
    public void onViewClicked() {
        // When checkDoubleClick returns true, the click ends with no action.
        if (checkDoubleClick()){
            return;
        }
        int currentItem = mRestViewpager.getCurrentItem();
        MyLog.c(logTag,"currentItem:"+currentItem);
        // Page 0 opens RestScheduleDetailEditActivity with the int 606 under a key named after
        // that activity, page 1 shows the template-name popup, and any other index does nothing.
        if (currentItem == 0){//提醒
            Bundle bundle = new Bundle();
            bundle.putInt("RestScheduleDetailEditActivity", 606);
            openActivityAndFinish(RestScheduleDetailEditActivity.class, bundle, false);
        }else if (currentItem == 1){//模板
            showAddTemplatePopup();
        }
    }

    private void showAddTemplatePopup() {
        // Inflated with no parent because the PopupWindow hosts this view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_rest_add_template, null);
        final EditText editText = (EditText) view.findViewById(R.id.rest_add_template_et_name);
        view.findViewById(R.id.rest_add_template_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.rest_add_template_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows a toast and leaves the popup open.
                if (StringUtils.isEmpty(editText)) {
                    ToastUtils.show(getActivity(), getResources().getString(R.string.rest_add_template_name_null));
                    return;
                }
                StringUtils.hideSoftInput(getActivity());
                // The keyboard is hidden and the popup closed before sending; the outcome comes
                // back through onSendSuccess or showError.
                popupWindow.dismiss();
                presenter.sendSms(logTag,StringUtils.getText(editText));
            }
        });
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The popup is sized to the full width and height of the default display.
        popupWindow = new PopupWindow(view, outMetrics.widthPixels, outMetrics.heightPixels);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch dismisses the popup and is consumed by returning true, while
                // other events return false and reach the popup's content.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });
        // Resize mode lets the popup shrink above the soft keyboard instead of being covered by
        // it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        PopupUtils.show(restLlRoot,popupWindow);
    }

    /**
     * This and the next three RestScheduleView callbacks do nothing in this fragment.
     */
    @Override
    public void showAvatar(String code, String message) {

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
    public void showResult(SMSBean smsBean) {
        handleResponse(smsBean);
    }

    @Override
    public void onSendSuccess() {
        MyLog.c(logTag,"onAddRestScheduleSuccessful");
        // The event is posted through UiThreadHelper with getActivity(), so it is made from the UI
        // thread.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                EventBus.getDefault().post(ADD_REST_SCHEDULE_SUCCESS_EVENT);
            }
        });
    }

    @Override
    public void showError(final String message) {
        // The toast is also shown through UiThreadHelper, with message captured as final for the
        // inner class.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.show(getContext(), message);
            }
        });
    }

    /**
     * 自定义ViewPager适配器
     */
    private class RestPagerAdapter extends
            FragmentPagerAdapter {

        public RestPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance prebuilt in fragments, the same one on every call, which lets
            // handler and onPageSelected reach a live child through getItem. Position must be 0 or
            // 1, and initData3 must already have run.
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Two pages, the length of titleResIds.
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from titleResIds through the activity's resources, read by
            // setupWithViewPager when it builds the tabs.
            return getActivity().getResources().getString(titleResIds[position]);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

}
