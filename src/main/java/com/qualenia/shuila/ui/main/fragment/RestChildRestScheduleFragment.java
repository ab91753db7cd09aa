/*
 * Shows two lists of rest schedule templates, the user's own and those set for a bound family
 * account, and lets the user add, rename, delete and switch them on or off. User actions call the
 * FamilySchedulePresenter, and results come back through the FamilyScheduleView callbacks. Those
 * callbacks post their UI work through UiThreadHelper and usually end by calling loadScheduleInfo
 * again or by editing personalSchedules and othersSchedules in place. Adding a family template
 * runs a chain: checkBindFamily, then verifyAddPermission, then loadBinderInfo, whose result
 * stores familyId and opens the add popup. createContentView must run before any callback, because
 * it binds the views, attaches the presenter and builds the adapters that onDestroyView later
 * drops.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.qualenia.shuila.R;
import com.qualenia.shuila.restschedule.FamilyScheduleView;
import com.qualenia.shuila.restschedule.FamilySchedulePresenter;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.family.FamilyBinderInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfo;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfoNew;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.family.FamilyRemindActivity;
import com.qualenia.shuila.ui.main.rest.RestScheduleDetailActivity;
import com.qualenia.shuila.ui.main.rest.adapter.RestScheduleOtherNewAdapter;
import com.qualenia.shuila.ui.main.rest.adapter.RestSchedulePersonNewAdapter;
import com.qualenia.shuila.util.KeyboardLayout;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.PopupUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own view for the presenter. It is attached in createContentView and detached
 * in onDestroyView, and the callbacks that arrive between those points use the adapters built in
 * that span.
 */
public class RestChildRestScheduleFragment extends BaseNewFragment implements FamilyScheduleView {

    @Bind(R.id.rest_child_rv_rest_schedule_me)
    RecyclerView restChildRvRestSchedule;
    @Bind(R.id.rest_child_rv_rest_schedule_family)
    RecyclerView restChildRvRestScheduleFamily;
    @Bind(R.id.rest_schedule_tv_model_me)
    TextView restScheduleTvModelMe;
    @Bind(R.id.rest_schedule_tv_model_family)
    TextView restScheduleTvModelFamily;
    @Bind(R.id.rest_schedule_tv_model_family_bottom)
    TextView restScheduleTvModelFamilyBottom;

    @Bind(R.id.rest_schedule_ll_root)
    KeyboardLayout rest_schedule_ll_root;
    @Bind(R.id.login_ll)
    ScrollView login_ll;


    /**
     * Built lazily in cancelPendingRequests and set to null in onDestroyView, so each new view
     * hierarchy gets fresh layout managers and adapters attached to its own RecyclerViews.
     */
    private RecyclerView.LayoutManager layoutManagerMe, layoutManagerFamily;
    private RestSchedulePersonNewAdapter personAdapter;
    private RestScheduleOtherNewAdapter otherAdapter;


    /**
     * Kept as fields so that the buttons and touch interceptor inside each popup can dismiss it;
     * onDestroyView dismisses only addTemplatePopup.
     */
    private PopupWindow deletePopup;
    private PopupWindow addTemplatePopup;

    private FamilySchedulePresenter presenter;
    /**
     * Family id from the last showBinderInfo call. Only the family branch of the add popup sends
     * it; the personal branch sends 0.
     */
    private int familyId;

    /**
     * Trimmed name of the row that entered edit mode by long press. A later tap sends a rename
     * only when the edited text differs from it. One field serves both lists, so it holds
     * whichever row was long-pressed last.
     */
    private String originalName = "";
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private boolean loaded = false;
    /**
     * Mirrors the last user-visible hint and is written only in setUserVisibleHint.
     */
    protected boolean isVisibleToUser;
    /**
     * True from the end of createContentView until onDestroyView. lazyLoad reloads only while it
     * is set, because before then the views and presenter do not exist.
     */
    private boolean viewCreated = false;

    /**
     * Backing lists handed to the two adapter constructors. The callbacks clear, refill, edit and
     * remove from these same list objects, and adapter positions are used as indexes into them.
     */
    private List<RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean> personalSchedules = new ArrayList<>();
    private List<RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean> othersSchedules = new ArrayList<>();

    /**
     * Can be called before the view is created. The visible path therefore leads to lazyLoad,
     * which checks viewCreated before it touches any view or the presenter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            MyLog.info(logTag, "Fragment可见");
            this.isVisibleToUser = true;
            onFragmentVisible();
        } else {
            MyLog.info(logTag, "Fragment不可见");
            this.isVisibleToUser = false;
            onFragmentInvisible();
        }

    }

    protected void onFragmentVisible() {
        MyLog.info(logTag, "父类onVisible");
        lazyLoad();
    }

    protected void onFragmentInvisible() {
    }

    /**
     * Each time the page becomes visible after its view exists, this runs cancelPendingRequests
     * again, which requests fresh schedule info and sets the list listeners anew. Before
     * createContentView the call is skipped, and createContentView does the first load itself.
     */
    protected void lazyLoad() {
        MyLog.info(logTag, "lazyLoad");
        // reload once the view has been created
        if (viewCreated) {
            MyLog.info(logTag, "lazyLoad-加载数据");
            cancelPendingRequests();
        }
    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * Order matters here. Binding fills the view fields and the presenter is created and attached
     * before cancelPendingRequests uses both. viewCreated is set last, so lazyLoad cannot trigger
     * a reload while setup is still running. The EventBus registration is paired with the
     * unregister in onDestroyView.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        Logger.t("jxx").d("调用RestChildRestScheduleFragment");
        View rootView = inflater.inflate(R.layout.fragment_rest_child_rest_schedule, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        presenter = new FamilySchedulePresenter();
        presenter.attachView(this);
        cancelPendingRequests();
        viewCreated = true;
        return rootView;
    }


    public void onLoadMore() {

    }

    private void onPageResume() {
    }

    public void onPageReady() {

    }

    @Override
    public void initViews(View rootView) {
    }

    /**
     * Requests schedule info and wires up both lists. Layout managers, adapters and footers are
     * made once per view. The item click, long-click and child-click listeners are set on every
     * call, and each call replaces the previous listener. The load result arrives in
     * showScheduleInfo.
     */
    @Override
    public void cancelPendingRequests() {
        MyLog.info(logTag, "initData");
        Logger.t("jxx").d("调用RestChildRestScheduleFragment initData()");
        presenter.loadScheduleInfo(logTag);
        // The null check keeps the repeated calls from lazyLoad from replacing a layout manager
        // that is already attached.
        if (layoutManagerMe == null) {
            layoutManagerMe = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            restChildRvRestSchedule.setLayoutManager(layoutManagerMe);
        }
        if (personAdapter == null) {
            personAdapter = new RestSchedulePersonNewAdapter(R.layout.item_rv_rest_child_rest_schedule, personalSchedules, getContext());


            // Add button under the personal list. It opens the add popup for a personal template
            // directly, with no binding check, unlike the family footer.
            View footer = getActivity().getLayoutInflater().inflate(R.layout.item_rest_schedule_foot, null);
            personAdapter.addFooterView(footer);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.info(logTag, "点击新增按钮");
                    if (!isFastClickDefault()) {
                        showAddTemplatePopup(true);
                    }

                }
            });
            restChildRvRestSchedule.setAdapter(personAdapter);
        }

        // A tap does one of two things. If the row is in edit mode, a blank name shows a toast and
        // leaves the row in edit mode; otherwise a changed name is sent to renameSchedule and the
        // row returns to plain text. If the row is not in edit mode, the tap opens the detail
        // screen for that schedule.
        personAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView iv_del = (ImageView) view.findViewById(R.id.item_child_rest_schedule_iv_del);
                TextView tv_table_name = (TextView) view.findViewById(R.id.item_child_rest_schedule_tv_table_name);
                EditText et_table_name = (EditText) view.findViewById(R.id.item_child_rest_schedule_et_table_name);

                // Edit mode is not stored anywhere else: the visibility of the delete icon on the
                // row view serves as the flag.
                if (isViewVisible(iv_del)) {
                    // The keyboard is hidden before validation, so it closes even when a blank
                    // name keeps the row in edit mode.
                    StringUtils.hideSoftKeyboard(getActivity());
                    String newName = et_table_name.getText().toString().trim();
                    if (StringUtils.isBlank(newName)) {
                        ToastUtils.showToastSafely(getContext(), getString(R.string.rest_add_template_name_null));
                    } else {
                        // Example: a long press on "Work" sets originalName to "Work". Typed text
                        // " Work " trims to "Work", so no request is sent, while "Weekend" sends a
                        // rename whose success reaches showRenamed with this position.
                        if (!originalName.equals(newName)) {
                            RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean bean = personAdapter.getData().get(position);
                            presenter.renameSchedule(logTag, true, position, newName, bean.getScheduleId());
                        }
                        // tv_table_name is not given the new text here; the list changes only when
                        // showRenamed edits the bean and notifies the adapter.
                        setViewVisibleOrGone(iv_del, false);
                        setViewVisibleOrGone(et_table_name, false);
                        setViewVisibleOrGone(tv_table_name, true);
                    }

                } else {
                    RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean bean = personAdapter.getData().get(position);
                    int isDefault = bean.getIsDefault();
                    // The bundle carries the schedule id and its isDefault value to
                    // RestScheduleDetailActivity.
                    Bundle bundle = new Bundle();
                    bundle.putInt("RestScheduleDetailActivity", 603);
                    bundle.putInt("RestScheduleItemInfo_is_default", isDefault);//是否默认模板，0是，1否
                    bundle.putInt("RestScheduleItemInfo_schedule_id", bean.getScheduleId());
                    startActivityWithBundleThenFinish(RestScheduleDetailActivity.class, bundle, false);
                }


            }


        });


        // Rows with isDefault 0 never enter edit mode, so they offer neither rename nor delete
        // from this list. The listener returns true in every case, which reports the long press as
        // consumed.
        personAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View itemView, final int position) {
                MyLog.info(logTag, "onItemLongClick");
                final RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean item = personAdapter.getData().get(position);
                ImageView iv_del = (ImageView) itemView.findViewById(R.id.item_child_rest_schedule_iv_del);
                TextView tv_table_name = (TextView) itemView.findViewById(R.id.item_child_rest_schedule_tv_table_name);
                EditText et_table_name = (EditText) itemView.findViewById(R.id.item_child_rest_schedule_et_table_name);
                if (item.getIsDefault() != 0) {
                    setViewVisibleOrGone(iv_del, true);
                    setViewVisibleOrGone(tv_table_name, false);
                    setViewVisibleOrGone(et_table_name, true);

                    et_table_name.setInputType(InputType.TYPE_CLASS_TEXT);
                    et_table_name.setImeOptions(EditorInfo.IME_ACTION_NONE);
                    // The editor listener consumes IME_ACTION_UNSPECIFIED by returning true and
                    // returns false for other actions, which leaves them to default handling.
                    et_table_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            MyLog.info(logTag, "actionId:" + actionId);
                            if (actionId == EditorInfo.IME_ACTION_NONE) {
                                ToastUtils.showToastSafely(getContext(), "测试");
                            } else if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                                return true;
                            }
                            return false;
                        }
                    });
                    // The edit box starts with the current name and the cursor at its end.
                    // originalName records the same trimmed text for the comparison in the tap
                    // handler.
                    et_table_name.setText(tv_table_name.getText().toString().trim());
                    et_table_name.setFocusable(true);
                    et_table_name.setFocusableInTouchMode(true);
                    et_table_name.requestFocus();
                    et_table_name.setSelection(et_table_name.getText().toString().length());
                    originalName = tv_table_name.getText().toString().trim();
                    // The delete listener captures this item and position. The contains check
                    // opens the confirm popup only while the captured item is still in
                    // personalSchedules, for example not after it has been deleted.
                    iv_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyLog.info(logTag, "item_child_rest_schedule_iv_del click");
                            if (personalSchedules.contains(item)) {
                                showDeletePopup(true, position, item.getScheduleId());
                            }

                        }
                    });
                }
                return true;
            }
        });


        // The toggle button on a personal row sends the row id with its isUse value; the family
        // list sends scheduleStatus instead. The result arrives in onToggleDone, which reloads the
        // whole list rather than patching the row.
        personAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_child_rest_schedule_btn_table:
                        MyLog.info(logTag, "点击按钮");
                        if (!isFastClickDefault()) {
                            RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean bean = personAdapter.getData().get(position);
                            int scheduleId = bean.getScheduleId();
                            int isUse = bean.getIsUse();
                            presenter.toggleSchedule(logTag, true, scheduleId, isUse, position);
                        }
                        break;
                }
            }
        });

        // The family footer does not open the popup itself. It starts the binding check, whose
        // result lands in showBindInfo, and only status 1 continues toward the add popup.
        if (otherAdapter == null) {
            otherAdapter = new RestScheduleOtherNewAdapter(R.layout.item_rv_rest_child_rest_schedule, othersSchedules, getContext());
            View footerFamily = getActivity().getLayoutInflater().inflate(R.layout.item_rest_schedule_foot, null);
            otherAdapter.addFooterView(footerFamily);
            footerFamily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.info(logTag, "点击新增按钮");
                    if (!isFastClickDefault()) {
                        presenter.checkBindFamily(logTag);
                    }

                }
            });
        }

        // The family adapter is attached inside this check, so it is set on the RecyclerView only
        // when the layout manager is new. That happens once per view, because both are set to null
        // together in onDestroyView.
        if (layoutManagerFamily == null) {
            layoutManagerFamily = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            restChildRvRestScheduleFamily.setLayoutManager(layoutManagerFamily);
            restChildRvRestScheduleFamily.setAdapter(otherAdapter);
        }

        // Same tap handling as the personal list, but renames go out with isPersonal false, so
        // showRenamed edits othersSchedules.
        otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView iv_del = (ImageView) view.findViewById(R.id.item_child_rest_schedule_iv_del);
                TextView tv_table_name = (TextView) view.findViewById(R.id.item_child_rest_schedule_tv_table_name);
                EditText et_table_name = (EditText) view.findViewById(R.id.item_child_rest_schedule_et_table_name);

                if (isViewVisible(iv_del)) {
                    StringUtils.hideSoftKeyboard(getActivity());
                    String newName = et_table_name.getText().toString().trim();
                    if (StringUtils.isBlank(newName)) {
                        ToastUtils.showToastSafely(getContext(), getString(R.string.rest_add_template_name_null));
                    } else {
                        if (!originalName.equals(newName)) {
                            RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean bean = otherAdapter.getData().get(position);
                            presenter.renameSchedule(logTag, false, position, newName, bean.getScheduleId());
                        }
                        setViewVisibleOrGone(iv_del, false);
                        setViewVisibleOrGone(et_table_name, false);
                        setViewVisibleOrGone(tv_table_name, true);
                    }

                } else {
                    RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean bean = otherAdapter.getData().get(position);
                    int isDefault = bean.getIsDefault();
                    Bundle bundle = new Bundle();
                    bundle.putInt("RestScheduleDetailActivity", 603);
                    bundle.putInt("RestScheduleItemInfo_is_default", isDefault);//是否默认模板，0是，1否
                    bundle.putInt("RestScheduleItemInfo_schedule_id", bean.getScheduleId());
                    startActivityWithBundleThenFinish(RestScheduleDetailActivity.class, bundle, false);
                }

            }
        });

        // Mirrors the personal long-click handler. Its delete path passes isPersonal false, so a
        // completed deletion removes the row from othersSchedules through showEnabledState.
        otherAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View itemView, final int position) {
                MyLog.info(logTag, "onItemLongClick");
                final RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean item = otherAdapter.getData().get(position);
                ImageView iv_del = (ImageView) itemView.findViewById(R.id.item_child_rest_schedule_iv_del);
                TextView tv_table_name = (TextView) itemView.findViewById(R.id.item_child_rest_schedule_tv_table_name);
                EditText et_table_name = (EditText) itemView.findViewById(R.id.item_child_rest_schedule_et_table_name);
                if (item.getIsDefault() != 0) {
                    setViewVisibleOrGone(iv_del, true);
                    setViewVisibleOrGone(tv_table_name, false);
                    setViewVisibleOrGone(et_table_name, true);

                    et_table_name.setInputType(InputType.TYPE_CLASS_TEXT);
                    et_table_name.setImeOptions(EditorInfo.IME_ACTION_NONE);
                    et_table_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            MyLog.info(logTag, "actionId:" + actionId);
                            if (actionId == EditorInfo.IME_ACTION_NONE) {
                                ToastUtils.showToastSafely(getContext(), "测试");
                            } else if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                                return true;
                            }
                            return false;
                        }
                    });
                    et_table_name.setText(tv_table_name.getText().toString().trim());
                    et_table_name.setFocusable(true);
                    et_table_name.setFocusableInTouchMode(true);
                    et_table_name.requestFocus();
                    et_table_name.setSelection(et_table_name.getText().toString().length());
                    originalName = tv_table_name.getText().toString().trim();
                    iv_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyLog.info(logTag, "item_child_rest_schedule_iv_del click");
                            if (othersSchedules.contains(item)) {
                                showDeletePopup(false, position, item.getScheduleId());
                            }

                        }
                    });
                }
                return true;
            }
        });

        otherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_child_rest_schedule_btn_table:
                        MyLog.info(logTag, "点击按钮");
                        if (!isFastClickDefault()) {
                            RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean bean = otherAdapter.getData().get(position);
                            int scheduleId = bean.getScheduleId();
                            int scheduleStatus = bean.getScheduleStatus();
                            presenter.toggleSchedule(logTag, false, scheduleId, scheduleStatus, position);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initData4() {

    }


    /**
     * Builds a full-screen confirm popup from the general layout with the delete texts. Confirm
     * dismisses it and calls deleteSchedule with the same isPersonal flag, position and id. The
     * cancel button and touches outside the popup only dismiss it.
     */
    private void showDeletePopup(final boolean isPersonal, final int position, final int scheduleId) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_general, null);
        TextView tv_title = (TextView) customView.findViewById(R.id.user_info_unbind_device_tv_title);
        Button btn_cancel = (Button) customView.findViewById(R.id.user_info_unbind_device_cancel);
        Button btn_sure = (Button) customView.findViewById(R.id.user_info_unbind_device_sure);
        tv_title.setText(getString(R.string.rest_schedule_model_del_title));
        btn_cancel.setText(getString(R.string.rest_schedule_model_del_cancel));
        btn_sure.setText(getString(R.string.rest_schedule_model_del_sure));

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
                presenter.deleteSchedule(logTag, isPersonal, position, scheduleId);
            }
        });

        // Sizing the popup to the display's pixel metrics makes it cover the screen; the touch
        // interceptor still dismisses it on ACTION_OUTSIDE events.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        deletePopup = new PopupWindow(customView, metrics.widthPixels, metrics.heightPixels);
        deletePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    deletePopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        PopupUtils.showPopup(rest_schedule_ll_root, deletePopup);
    }

    /**
     * Asks for a template name and, on confirm, calls saveSchedule: with family id 0 for a
     * personal template, or with familyId for a family one, which showBinderInfo must have set
     * first. An empty field shows a toast and keeps the popup open; success is handled by
     * showSaveSuccess, which reloads the lists.
     */
    private void showAddTemplatePopup(final boolean isPersonal) {
        View customView = LayoutInflater.from(getActivity())
                .inflate(R.layout.pop_window_rest_add_template, null);
        final EditText et_name = (EditText) customView.findViewById(R.id.rest_add_template_et_name);

        // The limit of 10 is handed to MaxLengthFilter, and setFilters replaces any filters the
        // field already had.
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter();
        maxLengthFilter.setMaxLength(10);
        et_name.setFilters(new InputFilter[]{maxLengthFilter});

        (customView.findViewById(R.id.rest_add_template_btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTemplatePopup.dismiss();
            }
        });

        (customView.findViewById(R.id.rest_add_template_btn_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(et_name)) {
                    ToastUtils.showToastSafely(getActivity(), getResources().getString(R.string.rest_add_template_name_null));
                } else {
                    StringUtils.hideSoftKeyboard(getActivity());
                    addTemplatePopup.dismiss();
                    if (isPersonal) {
                        presenter.saveSchedule(logTag, isPersonal, StringUtils.getTrimmedText(et_name), 0);
                    } else {
                        presenter.saveSchedule(logTag, isPersonal, StringUtils.getTrimmedText(et_name), familyId);
                    }
                }

            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        addTemplatePopup = new PopupWindow(customView, metrics.widthPixels, metrics.heightPixels);
        addTemplatePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    addTemplatePopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // INPUT_METHOD_NEEDED lets the keyboard appear for the name field, and ADJUST_RESIZE
        // resizes the window so the field stays in view above it.
        addTemplatePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        addTemplatePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        PopupUtils.showPopup(rest_schedule_ll_root, addTemplatePopup);
    }

    /**
     * Dismisses the add popup, then undoes what createContentView set up: the view bindings, the
     * presenter link and the EventBus registration. Resetting viewCreated stops lazyLoad from
     * reloading against unbound views. Setting the layout managers and adapters to null makes the
     * next cancelPendingRequests build new ones for the new RecyclerViews.
     */
    @Override
    public void onDestroyView() {
        if (addTemplatePopup != null && addTemplatePopup.isShowing()) {
            addTemplatePopup.dismiss();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
        presenter.detachView(this);
        EventBus.getDefault().unregister(this);
        loaded = false;
        viewCreated = false;
        layoutManagerMe = null;
        layoutManagerFamily = null;
        personAdapter = null;
        otherAdapter = null;
    }


    @Override
    public void showAvatar(String phone, String nickName) {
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

    /**
     * Codes 206, 320 and 334 open the rest-setting dialog on the UI thread; any other code goes to
     * handleServerError.
     */
    @Override
    public void showResult(SMSBean smsBean) {
        int errorcode = smsBean.getCode();
        switch (errorcode) {
            case 206:
            case 320:
            case 334:
                UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        showRestSettingDialog();
                    }
                });

                break;
            default:
                handleServerError(smsBean);
                break;
        }
    }

    @Override
    public void showScheduleList(List<RestScheduleItemInfo.InfoBean> list) {
    }

    @Override
    public void showMessage(final String message) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(getActivity(), message);
            }
        });
    }

    /**
     * Ignores both arguments and reloads the full schedule info, so the row's new state appears
     * through the next showScheduleInfo.
     */
    @Override
    public void onToggleDone(int scheduleId, int useState) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                Logger.t(logTag).d("onChangeRestScheduleStateSuccessful");
                presenter.loadScheduleInfo(logTag);
            }
        });

    }

    @Override
    public void showToggleError(final String errorMsg) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Removes the row at position from personalSchedules or othersSchedules, as isPersonal
     * selects, and refreshes only that adapter. The position must still index a row in that list,
     * or remove throws.
     */
    @Override
    public void showEnabledState(final boolean isPersonal, final int position) {
        MyLog.info(logTag, "onDealRestScheduleByIdSuccessful");
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                if (isPersonal) {
                    personalSchedules.remove(position);
                    personAdapter.notifyDataSetChanged();
                } else {
                    othersSchedules.remove(position);
                    otherAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void showDeleteError(final String errorMsg) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Sets the new name on the bean at position in the list that isPersonal selects and refreshes
     * that adapter, which updates the list without a reload.
     */
    @Override
    public void showRenamed(final boolean isPersonal, final int position, final String newName) {
        MyLog.info(logTag, "onUpdateRestScheduleNameByIdSuccessful");
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                if (isPersonal) {
                    RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean bean = personalSchedules.get(position);
                    bean.setName(newName);
                    personAdapter.notifyDataSetChanged();
                } else {
                    RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean bean = othersSchedules.get(position);
                    bean.setName(newName);
                    otherAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void showRenameError(final String errorMsg) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Both lists from infoBean must be non-null, because the log line reads their sizes. The data
     * lists are replaced on the UI thread just before the notify.
     */
    @Override
    public void showScheduleInfo(final RestScheduleItemInfoNew.InfoBean infoBean) {
        MyLog.info(logTag, "onGetRestScheduleListNewSuccess,person size" + infoBean.getPersonalScheduleList().size() + " other size:" + infoBean.getOthersScheduleList().size());
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Clearing and refilling keeps the list objects given to the adapter constructors,
                // so both adapters are refreshed with a notify instead of being rebuilt.
                personalSchedules.clear();
                personalSchedules.addAll(infoBean.getPersonalScheduleList());

                othersSchedules.clear();
                othersSchedules.addAll(infoBean.getOthersScheduleList());
                personAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A failed load is only logged, and the lists keep their previous contents.
     */
    @Override
    public void showLoadError(String errorMsg) {
        MyLog.info(logTag, "onGetRestScheduleListNewFailure,errorMsg:" + errorMsg);
    }

    /**
     * The message is only logged; the new template appears through the reload posted here.
     */
    @Override
    public void showSaveSuccess(String msg) {
        MyLog.info(logTag, "onAddRestScheduleSuccess,msg:" + msg);
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                presenter.loadScheduleInfo(logTag);
            }
        });
    }

    @Override
    public void showSaveFailure(String errorMsg) {
        MyLog.info(logTag, "onAddRestScheduleFailure,errorMsg:" + errorMsg);
        showErrorMessage(errorMsg);
    }

    /**
     * One step of adding a family template. Status 0 shows the info's message, 1 calls
     * verifyAddPermission, 2 offers a route to FamilyRemindActivity through showNoBindDialog, and
     * 3 reports the family account's state. Any other status does nothing.
     */
    @Override
    public void showBindInfo(final CheckBindFamilyInfo info) {
        // The log line reads info.getInfo().getStatus(), so info has to carry a non-null InfoBean
        // before the switch is reached.
        MyLog.info(logTag, "onCheckIsBindFamilyAccountSuccess," + info.getMessage() + "," + info.getInfo().getStatus());
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                switch (info.getInfo().getStatus()) {
                    case 0:
                        showMessageDialog(info.getMessage());
                        break;
                    case 1://可以添加模板
                        presenter.verifyAddPermission(logTag);
                        break;
                    case 2://没有绑定，提示前往设置页面勾选接收休息表
                        showNoBindDialog();
                        break;
                    case 3://异常情况友情提示想和亲情账号确认一下哦
                        CheckBindFamilyInfo.InfoBean infoBean = info.getInfo();
                        String phoneNumber = infoBean.getFamilyMobile();
                        int state = infoBean.getIsDel();
                        // stateName stays empty for an isDel value outside 0 to 3, and the dialog
                        // then shows only the prefix and the phone number. Example: isDel 3
                        // appends the refused text directly after the number.
                        String stateName = "";
                        switch (state) {
                            case 0://已删除
                                stateName = "已被对方删除";
                                break;
                            case 1://正常
                                stateName = "正常";
                                break;
                            case 2://已取消
                                stateName = "已被对方取消";
                                break;
                            case 3://已拒绝
                                stateName = "已被对方拒绝";
                                break;
                        }
                        String msg = "亲情账号" + phoneNumber + stateName;
                        showMessageDialog(msg);
                        break;
                }
            }
        });
    }

    /**
     * The negative button carries the settings text and opens FamilyRemindActivity; the positive
     * button carries the cancel text. The width is 70% of the screen: on a 1080 px wide screen,
     * (int)(1080 * 0.7) gives 756 px.
     */
    private void showNoBindDialog() {
        new DialogBuilder(getContext())
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, getString(R.string.family_remind_send_msg_dialog_no_bind))
                .setText(R.id.dialog_general_new_btn_negative, getString(R.string.family_remind_send_msg_dialog_setting))
                .setText(R.id.dialog_general_new_btn_positive, getString(R.string.family_remind_send_msg_dialog_cancel))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityWithBundleThenFinish(FamilyRemindActivity.class, null, false);
                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.7))
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build().show();
    }

    /**
     * Uses the same layout with both buttons hidden, so the dialog shows only the message text.
     */
    private void showMessageDialog(String message) {
        new DialogBuilder(getContext())
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, message)
                .setViewVisible(R.id.dialog_general_new_btn_negative, false)
                .setViewVisible(R.id.dialog_general_new_btn_positive, false)
                .setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.7))
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build().show();
    }

    /**
     * Message-only, like showMessageDialog, but with a fixed string; showResult opens it for three
     * result codes.
     */
    private void showRestSettingDialog() {
        new DialogBuilder(getContext())
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, getString(R.string.remind_family_rest_setting_no_open))
                .setViewVisible(R.id.dialog_general_new_btn_negative, false)
                .setViewVisible(R.id.dialog_general_new_btn_positive, false)
                .setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.7))
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build().show();
    }

    @Override
    public void showBindError(String errorMsg) {
        MyLog.info(logTag, "onCheckIsBindFamilyAccountFailure,errorMsg," + errorMsg);
    }

    /**
     * Next step of the family add flow: requests binder info, whose result in showBinderInfo
     * supplies familyId and opens the popup.
     */
    @Override
    public void showAddAllowed() {
        MyLog.info(logTag, "onIsFamilyAllowAddScheduleSuccess");
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                presenter.loadBinderInfo(logTag);
            }
        });

    }

    @Override
    public void showAddError(String errorMsg) {
        MyLog.info(logTag, "onIsFamilyAllowAddScheduleFailure," + errorMsg);
        showErrorMessage(errorMsg);
    }

    /**
     * familyId is assigned before the popup is posted, so the popup's confirm handler, which reads
     * the field later, sends this id.
     */
    @Override
    public void showBinderInfo(final FamilyBinderInfo.InfoBean infoBean) {
        MyLog.info(logTag, "onGetFamilyBinderInfoSuccess," + infoBean.getPhoneNumber() + "," + infoBean.getFamilyId());
        familyId = infoBean.getFamilyId();
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showAddTemplatePopup(false);
            }
        });

    }

    @Override
    public void showBinderError(String errorMsg) {
        MyLog.info(logTag, "onGetFamilyBinderInfoFailure," + errorMsg);
        showErrorMessage(errorMsg);
    }

    /**
     * While registered, receives every String posted on the default EventBus, on the main thread,
     * and reloads only for RestFragment.ADD_REST_SCHEDULE_SUCCESS_EVENT. Calling equals on the
     * constant keeps a null msg from throwing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRestSchedule(String msg) {
        MyLog.info(logTag, "onAddRestScheduleEvent");
        if (RestFragment.ADD_REST_SCHEDULE_SUCCESS_EVENT.equals(msg)) {
            presenter.loadScheduleInfo(logTag);
        }
    }

    public void postEmptyMessage() {
        Message message = handler.obtainMessage();
        message.sendToTarget();
    }

    /**
     * Switches between the two lists. The top "me" tab shows the personal list and the bottom
     * family tab; the bottom family tab shows the family list and the top family tab and unstyles
     * the "me" tab. Clicks that isFastClickDefault reports as too fast are ignored.
     */
    @OnClick({R.id.rest_schedule_tv_model_me, R.id.rest_schedule_tv_model_family, R.id.rest_schedule_tv_model_family_bottom})
    public void onViewClicked(View view) {
        if (!isFastClickDefault()) {
            switch (view.getId()) {
                case R.id.rest_schedule_tv_model_me:
                    setViewVisibleOrGone(restScheduleTvModelFamilyBottom, true);
                    setModelTabStyle(restScheduleTvModelMe, true);

                    setViewVisibleOrGone(restScheduleTvModelFamily, false);

                    setViewVisibleOrGone(restChildRvRestScheduleFamily, false);
                    setViewVisibleOrGone(restChildRvRestSchedule, true);
                    break;
                case R.id.rest_schedule_tv_model_family_bottom:
                    setViewVisibleOrGone(restScheduleTvModelFamilyBottom, false);
                    setModelTabStyle(restScheduleTvModelMe, false);
                    setViewVisibleOrGone(restScheduleTvModelFamily, true);

                    setViewVisibleOrGone(restChildRvRestScheduleFamily, true);
                    setViewVisibleOrGone(restChildRvRestSchedule, false);
                    break;
            }
        }
    }

    /**
     * A selected tab gets white text on the selected background; otherwise it gets the normal
     * background with rest_schedule_model_bg text. onViewClicked restyles only the "me" tab.
     */
    private void setModelTabStyle(TextView view, boolean isSelected) {
        if (isSelected) {
            view.setTextColor(getResources().getColor(R.color.white));
            view.setBackgroundResource(R.drawable.shape_rectangle_rest_schedule_model_selected_bg);
        } else {
            view.setTextColor(getResources().getColor(R.color.rest_schedule_model_bg));
            view.setBackgroundResource(R.drawable.shape_rectangle_rest_schedule_model_normal_bg);
        }
    }
}
