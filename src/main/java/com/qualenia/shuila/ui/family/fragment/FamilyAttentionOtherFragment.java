/*
 * Shows, as a list of group rows with reminder child rows, the family reminders the user follows
 * for others, and loads it when the page becomes visible in a ViewPager once its view exists.
 * createContentView binds the views, registers with EventBus, attaches a presenter and reads the
 * family id, and then cancelPendingRequests asks the presenter for the list and builds the adapter
 * with its click handlers. The presenter answers through showAttentionList, showDeleted and the
 * error methods, which update the shared attentionItems list and the adapter on the UI thread.
 * Long presses reveal a delete icon on a row. Taps then hide that icon, delete a reminder, play a
 * voice reminder, or start a dialog and popup flow that saves the reminder's audio as a local
 * music row, posts it over EventBus and closes the activity. onDestroyView undoes this setup and
 * resets the load flags.
 */
package com.qualenia.shuila.ui.family.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LocalMusicInfo;
import com.qualenia.shuila.family.remind.FamilyAttentionPresenter;
import com.qualenia.shuila.family.remind.FamilyAttentionView;
import com.qualenia.shuila.media.MusicPlayer;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel0Bean;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel1Bean;
import com.qualenia.shuila.bean.family.FamilyRemindVoiceEventBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.family.adapter.FamilyAttentionMeAdapter;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.PinyinUtil;
import com.qualenia.shuila.util.PopupUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭关注,关注别人
 */
public class FamilyAttentionOtherFragment extends BaseNewFragment implements FamilyAttentionView {
    /**
     * Mirrors the latest user-visible hint and is written only in setUserVisibleHint.
     */
    protected boolean visibleToUser;
    @Bind(R.id.fragment_family_attention_me_rv)
    RecyclerView fragmentFamilyAttentionMeRv;
    /**
     * Backing list handed to the adapter in cancelPendingRequests; showAttentionList clears and
     * refills this same instance, so the adapter sees new data without being rebuilt.
     */
    private List<FamilyAttentionItemLevel0Bean> attentionItems = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private FamilyAttentionMeAdapter adapter;
    private FamilyAttentionPresenter presenter;
    private String familyId;
    /**
     * Holds the most recent popup from showAddTemplatePopup; its button and touch listeners
     * dismiss whatever instance this field refers to when they run.
     */
    private PopupWindow popupWindow;

    /**
     * 是否已加载过数据
     */
    private boolean hasLoadedOnce = false;

    /**
     * 视图是否已创建
     */
    private boolean isPrepared = false;


    /**
     * 该方法只针对Fragment作为ViewPager的子Fragment时有效用于判断该Fragment是否对用户可见。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is read back through getUserVisibleHint after super stores it, so both branches
        // follow the stored value.
        super.setUserVisibleHint(isVisibleToUser);
        MyLog.info(logTag,"setUserVisibleHint,"+getUserVisibleHint());
        if (getUserVisibleHint()) {
            visibleToUser = true;
            // Becoming visible goes through lazyLoad, which loads only if the view has already
            // been created.
            showLoading2();
        } else {
            visibleToUser = false;
            // Hiding the page clears the loaded flag, so every later return to visible triggers a
            // fresh load through lazyLoad.
            showAddAllowed();
        }
    }

    protected void showLoading2() {
        MyLog.info(logTag,"父类onVisible");
        lazyLoad();

    }

    /**
     * 不可见时重置加载标记
     */
    protected void showAddAllowed() {
        hasLoadedOnce = false;
    }

    /**
     * Loads at most once per visible period: only when the view exists (isPrepared) and no load
     * has run since the last hide or view destruction. If the hint arrives before
     * createContentView, isPrepared is still false and nothing happens here; createContentView
     * then loads on its own.
     */
    protected void lazyLoad() {


        MyLog.info(logTag,"lazyLoad---"+" mHasLoadedOnce:"+hasLoadedOnce + " isPrepared:"+isPrepared);
        // 此处进行真正的懒加载
        // mHasLoadedOnce为false时加载数据。
        if (!hasLoadedOnce && isPrepared) {
            MyLog.info(logTag,"lazyLoad-加载数据");
            //mHasLoadedOnce设置为true，防止多次调用。
            hasLoadedOnce = true;

            // Loading means calling cancelPendingRequests, which issues the presenter request and
            // rebuilds the adapter.
            cancelPendingRequests();

        }else{
            MyLog.info(logTag,"mHasLoadedOnce:"+hasLoadedOnce + " isPrepared:"+isPrepared);
        }
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean result) {
        // Result beans go straight to the inherited server-error handling; the list is not touched
        // here.
        handleServerError(result);
    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_family_attention_me, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
        presenter = new FamilyAttentionPresenter();
        // The presenter is created anew for each view and detached in onDestroyView; its callbacks
        // land in the show methods below.
        presenter.attachView(this);
        //获取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // familyId stays null when there is no bundle or key, and cancelPendingRequests then
            // skips the request but still sets up the empty list.
            familyId = bundle.getString("key_family_id");
        }
        // Set before the load below so that a later visible hint can pass the isPrepared check in
        // lazyLoad.
        isPrepared = true;

        // Loads on view creation whatever the visibility; because hasLoadedOnce is not set here,
        // lazyLoad loads again the first time the page becomes visible.
        cancelPendingRequests();

        return view;
    }

    @Override
    public void initViews(View view) {
    }

    /**
     * 请求关注列表并初始化列表及其点击事件
     */
    @Override
    public void cancelPendingRequests() {
        // The id string is parsed with Integer.valueOf, which throws NumberFormatException for a
        // non-numeric id; results come back through showAttentionList or showError.
        if (familyId != null)
            presenter.loadAttentionList(logTag, Integer.valueOf(familyId),1);
        // A new layout manager and adapter are built on every call, replacing earlier ones along
        // with their listeners, but the adapter always wraps the same attentionItems list.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        fragmentFamilyAttentionMeRv.setLayoutManager(layoutManager);
        adapter = new FamilyAttentionMeAdapter(attentionItems);
        adapter.setAddMode(1);
        // Binding the adapter to the RecyclerView is what lets getViewByPosition find row views in
        // the child-click handlers below.
        adapter.bindToRecyclerView(fragmentFamilyAttentionMeRv);
        adapter.openLoadAnimation();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that isFastClickDefault reports as too quick are ignored.
                if (isFastClickDefault()) {
                    return;
                }

                // A tap on a row first leaves delete mode: if the row's child or group delete icon
                // is showing, that icon is hidden and nothing else happens.
                ImageView targetViewImageView;
                targetViewImageView = (ImageView) view.findViewById(R.id.item_family_attention_me_level1_child_iv_del);
                if (targetViewImageView != null && targetViewImageView.getVisibility() == View.VISIBLE) {
                    setViewVisibleOrGone(targetViewImageView, false);
                    return;
                }
                targetViewImageView = (ImageView) view.findViewById(R.id.item_family_attention_me_level0_child_iv_del);
                if (targetViewImageView != null && targetViewImageView.getVisibility() == View.VISIBLE) {
                    setViewVisibleOrGone(targetViewImageView, false);
                    return;
                }

                // Reached only when no delete icon was visible; the row is removed locally only if
                // the clicked view's id is the group delete icon.
                switch (view.getId()) {
                    case R.id.item_family_attention_me_level0_child_iv_del:
                        FamilyAttentionOtherFragment.this.adapter.remove(position);
                        break;
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MyLog.info(logTag, "familyAttentionMeAdapter,onItemLongClick");
                // A long press on a whole row reveals the delete icon for the item's type, group
                // or child; returning true consumes the press so no item click follows.
                Object item = adapter.getData().get(position);
                if (item instanceof FamilyAttentionItemLevel0Bean) {
                    view.findViewById(R.id.item_family_attention_me_level0_child_iv_del).setVisibility(View.VISIBLE);
                } else if (item instanceof FamilyAttentionItemLevel1Bean) {
                    view.findViewById(R.id.item_family_attention_me_level1_child_iv_del).setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (isFastClickDefault()) {
                    return;
                }

                switch (view.getId()) {
                    // Deleting a child sends its single reminder id, with the position, so that
                    // showDeleted can remove that row once the presenter confirms.
                    case R.id.item_family_attention_me_level1_child_iv_del:
                        if (adapter.getItem(position) instanceof FamilyAttentionItemLevel1Bean) {
                            FamilyAttentionItemLevel1Bean bean = (FamilyAttentionItemLevel1Bean) adapter.getItem(position);
                            int id = bean.getFamilyAccountRemindId();
                            presenter.removeReminder(logTag, id + "",position);
                        }
                        break;
                    case R.id.item_family_attention_me_level0_child_iv_del:
                        // Deleting a group joins the ids of all its child reminders, each followed
                        // by a comma: children with ids 3 and 7 give "3,7,". The whole string goes
                        // to one removeReminder call along with the group's position.
                        StringBuilder builder = new StringBuilder();
                        FamilyAttentionItemLevel0Bean bean = (FamilyAttentionItemLevel0Bean) adapter.getItem(position);
                        for (int i = 0; i < bean.getSubItems().size(); i++) {
                            FamilyAttentionItemLevel1Bean level1Bean = bean.getSubItems().get(i);
                            builder.append(level1Bean.getFamilyAccountRemindId() + ",");
                        }
                        String familyAccountRemindIds = builder.toString().substring(0, builder.toString().length());
                        MyLog.info(logTag, "familyAccountRemindIds," + familyAccountRemindIds);
                        presenter.removeReminder(logTag,familyAccountRemindIds,position);
                        break;
                    case R.id.item_family_attention_me_level1_child_iv_add:
                        // The child's remind content is passed on as the audio URL, with its time
                        // length, to the dialog and popup flow below.
                        if (adapter.getItem(position) instanceof FamilyAttentionItemLevel1Bean) {
                            FamilyAttentionItemLevel1Bean addBean = (FamilyAttentionItemLevel1Bean) adapter.getItem(position);
                            showAddMusicDialog(addBean.getRemindContent(), addBean.getTimeLength());
                        }
                        break;
                    case R.id.item_family_attention_me_level1_child_ll_voice:
                        // A tap on the voice area while the row's delete icon shows only hides the
                        // icon, as the item click does.
                        ImageView targetViewImageView = (ImageView) adapter.getViewByPosition(position, R.id.item_family_attention_me_level1_child_iv_del);
                        // 若删除按钮可见，则将删除按钮设为不可见
                        if (targetViewImageView.getVisibility() == View.VISIBLE) {
                            setViewVisibleOrGone(targetViewImageView, false);
                            return;
                        }


                        // 只播放当前一项，其他项停止播放
                        List list = adapter.getData();
                        // Every other child row is marked as not playing and refreshed, and group
                        // rows are skipped; the tapped row is marked as playing but is not
                        // refreshed here.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) instanceof FamilyAttentionItemLevel1Bean) {
                                FamilyAttentionItemLevel1Bean itemLevel1Bean = (FamilyAttentionItemLevel1Bean) list.get(i);
                                if (i != position) {
                                    itemLevel1Bean.setPlayVoice(false);
                                    adapter.notifyItemChanged(i);
                                } else {
                                    itemLevel1Bean.setPlayVoice(true);
                                }
                            }
                        }

                        // 播放声音
                        if (adapter.getData().get(position) instanceof FamilyAttentionItemLevel1Bean) {
                            FamilyAttentionItemLevel1Bean itemLevel1Bean = (FamilyAttentionItemLevel1Bean) adapter.getData().get(position);
                            // Only reminders whose remind type is 1 are played; for other types
                            // only the playing flags above change.
                            if (itemLevel1Bean.getRemindType() == 1) {
                                final ImageView voiceIv = (ImageView) view.findViewById(R.id.item_family_attention_me_level1_child_tv_voice);
                                if (voiceIv != null) {
                                    voiceIv.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                                }
                                // The frame-animation drawable is set as the background and its
                                // AnimationDrawable started; the completion callback below puts
                                // the static voice icon back.
                                voiceIv.setBackgroundResource(R.drawable.wechat_play_anim_left);
                                final AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIv.getBackground();
                                voiceAnimation.start();

                                // The remind content is handed to the shared MusicPlayer as the
                                // source to play.
                                MusicPlayer.getInstance().play(itemLevel1Bean.getRemindContent(), new MusicPlayer.PlayCallback() {
                                    @Override
                                    public void onPlayCompleted(MediaPlayer mp) {
                                        voiceIv.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                                    }
                                });
                            }
                        }

                        break;
                }
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // A long press on a child's root or voice area shows a delete icon; for a
                    // child row the icon is found through getViewByPosition and shown with
                    // setViewVisibleOrInvisible.
                    case R.id.item_family_attention_me_level1_child_ll_root_ll_root:
                    case R.id.item_family_attention_me_level1_child_ll_voice:
                        Object item = adapter.getData().get(position);
                        if (item instanceof FamilyAttentionItemLevel0Bean) {
                            view.findViewById(R.id.item_family_attention_me_level0_child_iv_del).setVisibility(View.VISIBLE);
                        } else if (item instanceof FamilyAttentionItemLevel1Bean) {
                            ImageView targetViewImageView = (ImageView) adapter.getViewByPosition(position, R.id.item_family_attention_me_level1_child_iv_del);
                            setViewVisibleOrInvisible(targetViewImageView, true);
                        }
                        break;
                }
                // The long press is always consumed, including for view ids not listed above.
                return true;
            }
        });
    }

    /**
     * Opens a confirm dialog 70% of the screen wide, e.g. 756 px on a 1080 px screen. The negative
     * button, labelled with the sure string, opens the naming popup; the positive button, labelled
     * with the cancel string, has an empty listener.
     */
    private void showAddMusicDialog(final String musicUrl, final int timeLength) {
        //弹出添加自定义音乐对话框
        new DialogBuilder(getContext())
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, getString(R.string.family_attention_add_custom_music))
                .setText(R.id.dialog_general_new_btn_negative, getString(R.string.family_attention_add_custom_music_sure))
                .setText(R.id.dialog_general_new_btn_positive, getString(R.string.family_attention_add_custom_music_cancel))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddTemplatePopup(musicUrl, timeLength);
                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.7))
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build()
                .show();
    }

    /**
     * Builds a screen-sized popup that asks for a name for the audio at musicUrl; on confirm it
     * saves the audio and finishes the activity.
     */
    private void showAddTemplatePopup(final String musicUrl, final int timeLength) {
        View popup;
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        popup = mInflater.inflate(R.layout.pop_window_rest_add_template, null);

        final EditText editText = (EditText) popup.findViewById(R.id.rest_add_template_et_name);
        TextView nameTextView = (TextView) popup.findViewById(R.id.rest_add_template_tv_name);
        nameTextView.setText(getString(R.string.family_attention_add_custom_music_name));
        editText.setHint("");
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter();
        // Names are capped at 10 characters by the filter, and the input hint is cleared.
        maxLengthFilter.setMaxLength(10);
        editText.setFilters(new InputFilter[]{maxLengthFilter});

        popup.findViewById(R.id.rest_add_template_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.hideSoftInput(getContext(), editText);
                popupWindow.dismiss();
            }
        });
        popup.findViewById(R.id.rest_add_template_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected with a toast, and the popup stays open.
                if (StringUtils.isEmpty(editText)) {
                    ToastUtils.showToastSafely(getActivity(), getResources().getString(R.string.rest_add_template_name_null));
                    return;
                }
                StringUtils.hideSoftInput(getContext(), editText);
                popupWindow.dismiss();

                // The event bean carries the name, URL and length to EventBus subscribers; it is
                // posted only after the database insert below.
                FamilyRemindVoiceEventBean familyRemindVoiceEventBean = new FamilyRemindVoiceEventBean();
                familyRemindVoiceEventBean.setCustmMusicName(editText.getText().toString());
                familyRemindVoiceEventBean.setCustmMusicUrl(musicUrl);
                familyRemindVoiceEventBean.setTimeLength(timeLength);


                //保存自定义音频
                String custmMusicName = editText.getText().toString();
                LocalMusicInfo localMusicInfo = new LocalMusicInfo();
                localMusicInfo.setDuration(timeLength);
                localMusicInfo.setPinyin(PinyinUtil.getPinyin(custmMusicName));
                // The header word is the first character of the name's pinyin.
                localMusicInfo.setHeaderWord(localMusicInfo.getPinyin().substring(0, 1));
                localMusicInfo.setPath(musicUrl);
                localMusicInfo.setUserId(PrefsHolder.getInstance().getUserPrefs().getUid());
                localMusicInfo.setSinger("");
                localMusicInfo.setSong(custmMusicName);
                // Each row is stored with a creation time of 0, flagged as a family voice and tied
                // to the current user's uid.
                localMusicInfo.setCreateTime(0L);
                localMusicInfo.setFamilyVoice(true);
                // The insert runs synchronously through the shared DAO session before the event is
                // posted.
                DatabaseManager.getInstance().getDaoSession().getLocalMusicInfoDao().insert(localMusicInfo);


                EventBus.getDefault().post(familyRemindVoiceEventBean);
                // The host activity is finished right after the event is posted.
                getActivity().finish();

            }
        });
        // The popup takes the display's full width and height in pixels, so it covers the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        popupWindow = new PopupWindow(popup, dm.widthPixels, dm.heightPixels);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Touch events whose action code equals 4 dismiss the popup and are consumed; all
                // other touches pass through.
                if (action == 4) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // ADJUST_RESIZE lets the soft keyboard resize the popup instead of covering the name
        // field.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        PopupUtils.showPopup(getView(), popupWindow);
    }

    @Override
    public void initData4() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes createContentView in turn: view fields are cleared, the EventBus subscription and
        // presenter link are dropped, and both load flags are reset so that a recreated view loads
        // again.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        presenter.detachView(this);
        hasLoadedOnce = false;
        isPrepared = false;
    }

    @Override
    public void showAttentionList(final List<FamilyAttentionItemLevel0Bean> list) {
        MyLog.info(logTag, "onGetFamilyAttentionListSuccess," + list.size());
        // The backing list is replaced in place on the UI thread, together with the adapter
        // notification.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                attentionItems.clear();
                attentionItems.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showError(String msg) {
        MyLog.info(logTag, "onGetFamilyAttentionListFailure," + msg);
        // A failed load only logs and shows the message; the current list stays as it is.
        showErrorMessage(msg);
    }

    @Override
    public void showDeleted(final String msg,final int position) {
        MyLog.info(logTag, "onDeleteFamilyAccountRemindSuccess");
        // Runs on the UI thread because it changes the adapter's data.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(getContext(), msg);
                // Removes the row at the position captured when delete was tapped.
                adapter.remove(position);

                //删除提醒后，该提醒已经没有任何子元素，应当删除该项
                int size = adapter.getData().size();
                MyLog.info(logTag, "size:" + size);
                // Walks from the end so that removing index i does not shift rows not yet checked;
                // for example, deleting the last child of a group also removes that group.
                for (int i = size - 1; i >= 0; i--) {
                    Object item = adapter.getItem(i);
                    if(item instanceof FamilyAttentionItemLevel0Bean) {
                        if(((FamilyAttentionItemLevel0Bean)item).getSubItems().size() == 0)
                            adapter.remove(i);
                    }
                }
            }
        });
    }

    @Override
    public void showDeleteError(String msg) {
        MyLog.info(logTag, "onDeleteFamilyAccountRemindFailure,errorMsg:" + msg);
        // A failed delete leaves the list unchanged and only shows the message.
        showErrorMessage(msg);
    }

}
