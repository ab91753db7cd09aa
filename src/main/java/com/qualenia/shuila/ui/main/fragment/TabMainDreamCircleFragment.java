/*
 * Shows a tab of decorative scene pictures, arranges them by whether an external skin is active,
 * and opens other screens when some of them are tapped. createContentView binds the views,
 * attaches a FamilyBindPresenter and marks the view prepared, then calls showAddAllowed, which
 * runs cancelPendingRequests once per view: that applies the skin layout and resets the click-me
 * images. Taps go through onViewClicked; the surprise frame asks the presenter to check family
 * binding, and its callbacks either open the send-message screen or show a dialog leading to
 * family setup. onDestroyView unbinds and clears the lazy-load flags so a rebuilt view is laid out
 * again.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.dream.FamilyBindPresenter;
import com.qualenia.shuila.dream.FamilyBindView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.dream_circle.DreamCircleMainActivity;
import com.qualenia.shuila.ui.dream_circle.RobotChatActivity;
import com.qualenia.shuila.ui.family.FamilyRemindActivity;
import com.qualenia.shuila.ui.family.FamilyRemindSendMessageActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements FamilyBindView so the presenter can report results, and
 * MainActivityNew.BackKeyListener so handleMessage can register it with the host.
 */
public class TabMainDreamCircleFragment extends BaseNewFragment implements FamilyBindView, MainActivityNew.BackKeyListener{

    @Bind(R.id.dream_circle_day_iv_whale)
    ImageView dreamCircleDayIvWhale;

    @Bind(R.id.dream_circle_day_iv_bubble_1)
    ImageView dreamCircleDayIvBubble1;
    @Bind(R.id.dream_circle_day_iv_click_me)
    ImageView dreamCircleDayIvClickMe;
    @Bind(R.id.dream_circle_iv_jellyfish)
    ImageView dreamCircleIvJellyfish;
    @Bind(R.id.dream_circle_day_rl_half)
    RelativeLayout dreamCircleDayRlHalf;
    @Bind(R.id.dream_circle_day_iv_jellyfish_45)
    ImageView dreamCircleDayIvJellyfish45;
    @Bind(R.id.dream_circle_day_iv_click_me2)
    ImageView dreamCircleDayIvClickMe2;
    @Bind(R.id.dream_circle_day_fl_whale)
    FrameLayout dreamCircleDayFlWhale;
    @Bind(R.id.dream_circle_day_iv_balloon)
    ImageView dream_circle_day_iv_balloon;
    @Bind(R.id.dream_circle_day_iv_bubble_2)
    ImageView dreamCircleDayIvBubble2;
    @Bind(R.id.dream_circle_ll_root)
    RelativeLayout dreamCircleLlRoot;



    @Bind(R.id.dream_circle_ll_click_me_surprise)
    LinearLayout dream_circle_ll_click_me_surprise;
    @Bind(R.id.dream_circle_day_rl_whale)
    RelativeLayout dream_circle_day_rl_whale;

    @Bind(R.id.dream_circle_day_fl_click_surprise)
    FrameLayout dream_circle_day_fl_click_surprise;
    @Bind(R.id.dream_circle_iv_click_me_surprise)
    ImageView dream_circle_iv_click_me_surprise;

    /**
     * Latest visibility hint, written in setUserVisibleHint.
     */
    protected boolean userVisible;

    /**
     * Created in createContentView; only the surprise click uses it, and that click can only
     * happen once the view and its listeners exist.
     */
    private FamilyBindPresenter presenter;

    /**
     * Stays null unless the host passed to onAttach is a MainActivityNew; handleMessage skips its
     * work in that case.
     */
    private MainActivityNew mainActivity;

    @Override
    public void startLoading() {
        // Called by the presenter through FamilyBindView and directly by the jellyfish click,
        // which pairs it with stopLoading.
        showLoadingDialog(getString(R.string.general_dialog_loading));
    }

    @Override
    public void showResult(SMSBean result) {

    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads getUserVisibleHint after super rather than the argument, so the stored hint drives
        // the branch.
        MyLog.c(logTag, "setUserVisibleHint," + getUserVisibleHint());

        if (getUserVisibleHint()) {
            userVisible=true;
            showLoading2();

        } else {
            userVisible=false;
            onInvisibleToUser();
            // Posts the bare String "parentInvisible"; EventBus delivers by event type, so
            // subscribers to String events receive it.
            EventBus.getDefault().post("parentInvisible");
        }
    }

    /**
     * 可见时操作
     */
    protected void showLoading2() {
        MyLog.c(logTag,"父类onVisible");
        showAddAllowed();
    }

    /**
     * 用来判断是否进行懒加载
     */
    private boolean hasLoadedOnce=false;//mHasLoadedOnce 已经加载过一次
    private boolean isPrepared=false;//mIsPrepared 视图准备完成

    /**
     * Lazy-load gate: runs cancelPendingRequests only when the view exists and the load has not
     * run since the view was created. Example: a true hint before createContentView finds
     * isPrepared false and does nothing. createContentView then sets isPrepared and calls here, so
     * the load runs and hasLoadedOnce becomes true. A later true hint finds hasLoadedOnce true and
     * skips.
     */
    protected void showAddAllowed() {
        MyLog.c(logTag,"lazyLoad---"+" mHasLoadedOnce:"+hasLoadedOnce+" isPrepared:"+isPrepared);
        // 视图初始化完成&&数据没加载过时加载数据
        if (!hasLoadedOnce && isPrepared) {
            MyLog.c(logTag,"lazyLoad-"+"加载数据");
            // Set before the load so later visible hints skip it until onDestroyView clears the
            // flag.
            hasLoadedOnce = true;
            cancelPendingRequests();
        }else{
            MyLog.c(logTag,"mHasLoadedOnce:"+hasLoadedOnce+" isPrepared:"+isPrepared);
        }
    }

    /**
     * 当前Fragment不可见时的操作
     */
    protected void onInvisibleToUser() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View mView = inflater.inflate(R.layout.fragment_tab_main_dream_circle, container,false);
        // Binding must come before showAddAllowed below, because the load reads the bound view
        // fields.
        ButterKnife.bind(this, mView);
        presenter=new FamilyBindPresenter();
        presenter.attachView(this);
        // Set only after binding, so showAddAllowed never loads into unbound fields.
        isPrepared = true;
        showAddAllowed();
        return mView;
    }

    @Override
    public void initViews(View rootView) {

    }

    @Override
    public void initData4() {

    }

    /**
     * The branch is chosen by SkinManager.isExternalSkin(). The true branch shows the balloon and hides the second
     * jellyfish and bubbles. The false branch does the reverse.
     */
    private void applyDayNightLayout() {
        if (SkinManager.getInstance().isExternalSkin()) {
            Context context = getContext();
            dreamCircleDayIvBubble1.setVisibility(View.GONE);
            //海豚
            setViewVisibleOrGone(dreamCircleDayIvJellyfish45, false);
            //泡泡2
            setViewVisibleOrGone(dreamCircleDayIvBubble2, false);
            //热气球
            setViewVisibleOrGone(dream_circle_day_iv_balloon, true);
            //海豚、点击我
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dreamCircleDayRlHalf.getLayoutParams();
            // dp2px scales dp to pixels for this context's density; setMargins takes left, top,
            // right, bottom, so this gives a 150dp left margin only.
            layoutParams.setMargins(ScreenUtils.dp2px(context, 150f), 0, 0, 0);
            dreamCircleDayRlHalf.setLayoutParams(layoutParams);
            //鲸鱼
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) dream_circle_day_rl_whale.getLayoutParams();
            layoutParams2.setMargins(0, ScreenUtils.dp2px(context, 80f), 0, 0);
            dream_circle_day_rl_whale.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) dreamCircleDayFlWhale.getLayoutParams();
            layoutParams3.setMargins(0, ScreenUtils.dp2px(context, 40f), 0, 0);
            dreamCircleDayFlWhale.setLayoutParams(layoutParams3);

            // The whale image's parent is a FrameLayout, so its params are cast to
            // FrameLayout.LayoutParams; if the layout changes that parent type the cast throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) dreamCircleDayIvWhale.getLayoutParams();
            layoutParams4.setMargins(0, ScreenUtils.dp2px(context, 40f), 0, 0);
            dreamCircleDayIvWhale.setLayoutParams(layoutParams4);





            FrameLayout.LayoutParams layoutParams7 = (FrameLayout.LayoutParams) dreamCircleDayIvClickMe2.getLayoutParams();
            layoutParams7.setMargins(ScreenUtils.dp2px(context, 80f), ScreenUtils.dp2px(context, 20f), 0, 0);
            dreamCircleDayIvClickMe2.setLayoutParams(layoutParams7);

            RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) dreamCircleDayIvClickMe.getLayoutParams();
            layoutParams8.setMargins(ScreenUtils.dp2px(context, 10f), ScreenUtils.dp2px(context, 40f), 0, 0);
            dreamCircleDayIvClickMe.setLayoutParams(layoutParams8);


            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) dreamCircleIvJellyfish.getLayoutParams();
            layoutParams6.width = ScreenUtils.dp2px(context, 150f);
            layoutParams6.height = ScreenUtils.dp2px(context, 150f);
            // The -60dp top margin moves the 150dp-square jellyfish 60dp up from where its layout
            // rules place it.
            layoutParams6.setMargins(ScreenUtils.dp2px(context, 20f), ScreenUtils.dp2px(context, -60f), 0, 0);
            dreamCircleIvJellyfish.setLayoutParams(layoutParams6);


        } else {
            // This branch does not touch the margins of dreamCircleDayRlHalf,
            // dream_circle_day_rl_whale or dreamCircleDayFlWhale, so they keep whatever the layout
            // or an earlier call set.
            Context context = getContext();
            dreamCircleDayIvBubble1.setVisibility(View.VISIBLE);
            //海豚
            setViewVisibleOrGone(dreamCircleDayIvJellyfish45, true);
            //泡泡2
            setViewVisibleOrGone(dreamCircleDayIvBubble2, true);
            //热气球
            setViewVisibleOrGone(dream_circle_day_iv_balloon, false);
            //海豚、点击我
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dreamCircleDayIvClickMe.getLayoutParams();
            layoutParams.setMargins(ScreenUtils.dp2px(context, 120f), 0, 0, 0);
            dreamCircleDayIvClickMe.setLayoutParams(layoutParams);

            //海豚
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) dreamCircleIvJellyfish.getLayoutParams();
            // WRAP_CONTENT replaces the fixed 150dp size set by the other branch.
            layoutParams6.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams6.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams6.setMargins(ScreenUtils.dp2px(context, 20f), 0, 0, 0);
            dreamCircleIvJellyfish.setLayoutParams(layoutParams6);


            FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) dreamCircleDayIvWhale.getLayoutParams();
            layoutParams4.setMargins(0, ScreenUtils.dp2px(context, 20f), 0, 0);
            dreamCircleDayIvWhale.setLayoutParams(layoutParams4);


            //surprise
            FrameLayout.LayoutParams layoutParams9 = (FrameLayout.LayoutParams) dreamCircleDayIvClickMe2.getLayoutParams();
            layoutParams9.setMargins(ScreenUtils.dp2px(context, 90f), ScreenUtils.dp2px(context, 50f), 0, 0);
            dreamCircleDayIvClickMe2.setLayoutParams(layoutParams9);

        }
    }

    @Override
    public void cancelPendingRequests() {
        // This is the one-time load run by showAddAllowed: the skin layout is applied first, then
        // the click-me images are reset.
        applyDayNightLayout();
        initSurpriseViews();
    }

    private void initSurpriseViews() {

        // Also called from onResume, so both click-me images are made visible and the surprise
        // image restored each time the fragment resumes.
        setViewVisibleOrInvisible(dreamCircleDayIvClickMe2, true);
        setViewVisibleOrInvisible(dreamCircleDayIvClickMe, true);
        dream_circle_iv_click_me_surprise.setImageResource(R.drawable.dream_circle_click_me_surprise);
    }

    // 在主线程中注册返回键监听并关闭拦截
    private Handler handler = new Handler() {
        // The Handler is built without a Looper argument, so it uses the Looper of the thread that
        // constructs the fragment.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // case refreshWhat compiles because refreshWhat is a final int initialized with a
                // constant, which makes it a constant expression.
                case refreshWhat:
                    if (mainActivity != null) {
                        mainActivity.setBackKeyListener(TabMainDreamCircleFragment.this);
                        mainActivity.setInterceptBackEnabled(false);

                    }
                    break;
                default:
                    break;

            }
        }
    };

    private final int refreshWhat = 1;


    public void postRefresh() {
        // Message.obtain takes a pooled message; sending it rather than acting directly defers the
        // registration to the handler's thread, after the work that thread is already doing.
        Message msg = Message.obtain();
        msg.what = refreshWhat;
        handler.sendMessage(msg);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, while the skin layout is applied only at load.
        initSurpriseViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clearing both flags makes the next createContentView run the load again for the freshly
        // inflated views.
        hasLoadedOnce=false;
        isPrepared=false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivityNew) {
            mainActivity = (MainActivityNew) context;
        }
    }

    @OnClick({R.id.dream_circle_iv_jellyfish, R.id.dream_circle_day_iv_whale,
            R.id.dream_circle_day_fl_click_surprise})
    public void onViewClicked(View view) {
        // isFastClickDefault is checked on top of the binder's debouncing; when it reports a
        // repeat, the tap is dropped before anything is logged or saved.
        if (isFastClickDefault()) {
            return;
        }
        MyLog.c(logTag, "onclick");
        switch (view.getId()) {
            //海豚梦圈
            case R.id.dream_circle_iv_jellyfish:
                startLoading();
                MyLog.c(logTag, "点击梦圈----");
                startActivityWithBundleThenFinish(DreamCircleMainActivity.class, null, false);
                PrefsHolder.getInstance().getSettingPrefs().setJellyfishClicked(true);
                MyLog.c(logTag,"点击梦圈----结束");
                stopLoading();
                try {
                    Thread.sleep(120);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.dream_circle_day_iv_whale:
                // The whale flag is saved before the device check, so it is set even when the
                // toast is shown instead of the chat.
                PrefsHolder.getInstance().getSettingPrefs().setWhaleClicked(true);


                String imei = PrefsHolder.getInstance().getUserPrefs().getDeviceId();
                // TextUtils.isEmpty is true for null and for length zero, so either case shows the
                // no-device toast instead of opening the chat.
                if (TextUtils.isEmpty(imei)) {
                    ToastUtils.showToastSafely(getContext(), getString(R.string.dream_circle_main_no_device));
                } else {
                    startActivityWithBundleThenFinish(RobotChatActivity.class, null, false);
                }
                break;

            case R.id.dream_circle_day_fl_click_surprise:
                MyLog.c(logTag, "click " + "dream_circle_day_fl_click_surprise");
                PrefsHolder.getInstance().getSettingPrefs().setDreamBallClicked(true);
                // The answer arrives through the FamilyBindView callbacks below: onBindChecked,
                // showBindFamilyInfo, or one of the error methods.
                presenter.checkBindFamily(logTag);
                break;


        }

    }

    @Override
    public void onBindChecked(final int status) {

        // Runs on the UI thread through UiThreadHelper, so the dialog and navigation happen there
        // whatever thread delivers the status. Status 0 or 2 shows the bind dialog, 1 opens the
        // send-message screen, and any other value does nothing.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                switch (status) {
                    case 0:
                    case 2:
                        showBindFamilyDialog();
                        break;
                    case 1:
                        startActivityWithBundleThenFinish(FamilyRemindSendMessageActivity.class, null, false);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void showBindFamilyDialog() {
        // The negative-id button carries the setting text and opens FamilyRemindActivity, while
        // the positive-id button carries the cancel text and its listener does nothing. Width is
        // 70% of the screen width truncated to int, e.g. 1080 px gives 756 px.
        new DialogBuilder(getActivity()).setCancelable(true).setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, getString(R.string.family_remind_send_msg_dialog_no_bind))
                .setText(R.id.dialog_general_new_btn_negative, getString(R.string.family_remind_send_msg_dialog_setting))
                .setText(R.id.dialog_general_new_btn_positive, getString(R.string.family_remind_send_msg_dialog_cancel))
                .setOnClickListener(R.id.dialog_general_new_btn_positive,
                        new ViewClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }
                ).setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithBundleThenFinish(FamilyRemindActivity.class, null, false);
            }
        }).setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.7)).setFragmentManager(getActivity().getSupportFragmentManager()).build().show();
    }

    @Override
    public void showBindFamilyError(String msg) {
        // Shows the message to the user, unlike showBindCheckError, which only logs.
        showErrorMessage(msg);
    }

    @Override
    public void showBindFamilyInfo(final CheckBindFamilyInfo info) {
        MyLog.c(logTag, "onCheckIsBindFamilyAccountSuccess");
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Here statuses 0, 2 and 3 show the bind dialog and 1 opens the send-message
                // screen; other values do nothing. Unlike onBindChecked, status 3 also leads to
                // the dialog.
                switch (info.getInfo().getStatus()) {
                    case 0:
                        showBindFamilyDialog();
                        break;
                    case 1:
                        startActivityWithBundleThenFinish(FamilyRemindSendMessageActivity.class, null, false);
                        break;
                    case 2:
                        showBindFamilyDialog();
                        break;
                    case 3:
                        showBindFamilyDialog();
                        break;
                    default:

                }
            }
        });
    }

    @Override
    public void showBindCheckError(String msg) {
        // Only logged; the user gets no feedback for this failure.
        MyLog.c(logTag, "onCheckIsBindFamilyAccountFailure," + msg);
    }

    @Override
    public void handleBackIntercept() {

    }
}
