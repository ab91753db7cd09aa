/*
 * Shows the "attention me" reminder list for one family member, loaded through
 * FamilyAttentionPresenter and displayed with FamilyAttentionMeAdapter. Loading runs when the view
 * is created and again, lazily, when the page becomes visible, governed by isPrepared and
 * hasLoadedOnce. Long presses reveal delete icons; a following tap either hides them or asks the
 * presenter to delete, and the presenter's callbacks update the list. Tapping a voice row plays it
 * through MusicPlayer with a frame animation, and tapping the add icon posts the reminder text on
 * EventBus and finishes the activity.
 */
package com.qualenia.shuila.ui.family.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.family.remind.FamilyAttentionPresenter;
import com.qualenia.shuila.family.remind.FamilyAttentionView;
import com.qualenia.shuila.media.MusicPlayer;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel0Bean;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel1Bean;
import com.qualenia.shuila.bean.family.FamilyRemindContentEventBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.family.adapter.FamilyAttentionMeAdapter;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * - 关注我
 */

public class FamilyAttentionMeFragment extends BaseNewFragment implements FamilyAttentionView {
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind and cleared by
     * ButterKnife.unbind.
     */
    @Bind(R.id.fragment_family_attention_me_rv)
    RecyclerView fragmentFamilyAttentionMeRv;
    private RecyclerView.LayoutManager layoutManager;
    private FamilyAttentionMeAdapter adapter;

    private FamilyAttentionPresenter presenter;
    /**
     * Shared backing list for the adapter; showAttentionList refills it in place so the adapter
     * built on it sees the new data.
     */
    private List<FamilyAttentionItemLevel0Bean> attentionList = new ArrayList<>();
    /**
     * Read from the arguments as a string and parsed to an int when the list is requested.
     */
    private String familyId; // 家庭成员id

    /**
     * Cleared when the page is hidden or its view destroyed, so the next visible hint loads again.
     */
    private boolean hasLoadedOnce = false; // 标志位，标志数据已经加载过一次
    private boolean isPrepared; // 标志位，视图初始化完成
    protected boolean userVisible;

    /**
     * Called by the pager on every visibility change, possibly before the view exists; lazyLoad
     * only loads once isPrepared is true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MyLog.log(logTag, "setUserVisibleHint," + getUserVisibleHint());
        if (getUserVisibleHint()) {
            userVisible = true;
            showLoading2();
        } else {
            userVisible = false;
            showAddAllowed();
        }
    }

    protected void showLoading2() {
        MyLog.log(logTag, "父类onVisible");
        lazyLoad();
    }

    /**
     * Clearing the flag here makes the next show reload the list.
     */
    protected void showAddAllowed() {
        hasLoadedOnce = false;
    }

    /**
     * Loads only when the view exists and nothing was loaded since the page was last hidden.
     * createContentView loads without setting the flag, so the first visible hint after it loads
     * once more.
     */
    protected void lazyLoad() {
        MyLog.log(logTag, "lazyLoad--- mHasLoadedOnce:" + hasLoadedOnce + " isPrepared:" + isPrepared);
        if (!hasLoadedOnce && isPrepared) {
            MyLog.log(logTag, "lazyLoad-加载数据");
            hasLoadedOnce = true;

            // Besides requesting data, this builds a fresh layout manager and adapter and
            // registers all listeners.
            cancelPendingRequests();
        } else {
            MyLog.log(logTag, "mHasLoadedOnce:" + hasLoadedOnce + " isPrepared:" + isPrepared);
        }
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean data) {
        handleServerError(data);
    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * The order matters: the view is bound and the presenter attached before isPrepared is set and
     * the first load runs, since loading uses both.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        MyLog.log(logTag, "initView");
        View view = inflater.inflate(R.layout.fragment_family_attention_me, container, false);
        ButterKnife.bind(this, view);

        // Registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        presenter = new FamilyAttentionPresenter();
        presenter.attachView(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getString("key_family_id");
        }

        // Marks the view ready so later visibility changes can trigger lazyLoad.
        isPrepared = true;
        cancelPendingRequests();
        return view;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void cancelPendingRequests() {

        // 请求数据
        if (familyId != null) {
            // Integer.valueOf throws NumberFormatException if the argument is not a decimal
            // integer. The trailing 0 is passed through to the presenter unchanged.
            presenter.loadAttentionList(logTag, Integer.valueOf(familyId), 0);
        }

        layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        fragmentFamilyAttentionMeRv.setLayoutManager(layoutManager);
        // A new adapter is created on each load but always over the same attentionList, so data
        // already shown appears at once.
        adapter = new FamilyAttentionMeAdapter(attentionList);
        adapter.setAddMode(0);
        adapter.bindToRecyclerView(fragmentFamilyAttentionMeRv);
        adapter.openLoadAnimation();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops taps that follow the previous one too quickly.
                if (isFastClickDefault()) {
                    return;
                }

                // 如果删除按钮为VISIBLE则先改为GONE
                ImageView delIv = (ImageView) view.findViewById(R.id.item_family_attention_me_level1_child_iv_del);
                // A visible delete icon means the row is in edit state; the tap only leaves that
                // state.
                if (delIv != null && delIv.getVisibility() == View.VISIBLE) {
                    setViewVisibleOrGone(delIv, false);
                } else {
                    ImageView delIvLevel0 = (ImageView) view.findViewById(R.id.item_family_attention_me_level0_child_iv_del);
                    if (delIvLevel0 != null && delIvLevel0.getVisibility() == View.VISIBLE) {
                        setViewVisibleOrGone(delIvLevel0, false);
                    } else {
                        // Removing a header here updates the local list only; no delete request is
                        // sent.
                        switch (view.getId()) {

                            case R.id.item_family_attention_me_level0_child_iv_del:
                                // 删除条目0, 只从列表中删除
                                FamilyAttentionMeFragment.this.adapter.remove(position);
                                break;
                        }
                    }
                }
            }
        });

        // 长按显示删除按钮
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                MyLog.log(logTag, "familyAttentionMeAdapter,onItemLongClick");
                Object o = adapter.getData().get(position);
                if (o instanceof FamilyAttentionItemLevel0Bean) {
                    view.findViewById(R.id.item_family_attention_me_level0_child_iv_del).setVisibility(View.VISIBLE);
                } else if (o instanceof FamilyAttentionItemLevel1Bean) {
                    view.findViewById(R.id.item_family_attention_me_level1_child_iv_del).setVisibility(View.VISIBLE);
                }

                // Returning true consumes the long press so no click is delivered for it.
                return true;
            }
        });

        // item child click :
        // 删除0级条目中的所有1级条目
        // 播放语音 / 删除1级条目 / 把内容带回添加页面
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (isFastClickDefault()) {
                    return;
                }

                switch (view.getId()) {

                    case R.id.item_family_attention_me_level0_child_iv_del:
                        // 如果0级条目有子节点,先拿到所有的子节点,再删除所有子节点
                        StringBuilder builderZero = new StringBuilder();
                        // The type check keeps the cast safe if the position now holds a reminder
                        // row.
                        if (adapter.getItem(position) instanceof FamilyAttentionItemLevel0Bean) {
                            FamilyAttentionItemLevel0Bean level000 = (FamilyAttentionItemLevel0Bean) adapter.getItem(position);
                            for (int i = 0; i < level000.getSubItems().size(); i++) {
                                // Children with ids 3 and 7 give "3,7,"; the substring covers the
                                // whole string, so the trailing comma stays in the ids sent.
                                builderZero.append(level000.getSubItems().get(i).getFamilyAccountRemindId() + ",");
                            }
                            String ids = builderZero.toString().substring(0, builderZero.toString().length());
                            MyLog.log(logTag, "familyAccountRemindIds," + ids);
                            // The row is removed only in showDeleted, after the presenter reports
                            // success, using the position passed here.
                            presenter.removeReminder(logTag, ids, position);
                        }

                        break;

                    case R.id.item_family_attention_me_level1_child_iv_del:
                        // 删除条目1 . 需要在网络请求回调中删除对应条目的item
                        if (adapter.getItem(position) instanceof FamilyAttentionItemLevel1Bean) {
                            int familyAccountRemindId = ((FamilyAttentionItemLevel1Bean) adapter.getItem(position)).getFamilyAccountRemindId();
                            // A single reminder id is sent as its decimal string, e.g. "42".
                            presenter.removeReminder(logTag, familyAccountRemindId + "", position);
                        }
                        break;

                    case R.id.item_family_attention_me_level1_child_ll_voice:
                        // 条目1播发语音的动画效果
                        // 判断条目1是否已经显示删除按钮 ,如果已经显示删除按钮,就不播放语音,只隐藏删除按钮
                        ImageView delIv = (ImageView) adapter.getViewByPosition(position, R.id.item_family_attention_me_level1_child_iv_del);
                        // If the row is in edit state, the tap only hides its delete icon and
                        // plays nothing.
                        if (delIv.getVisibility() == View.VISIBLE) {
                            setViewVisibleOrGone(delIv, false);
                        } else {
                            // ... 1.数据集合所有条目的播放语音状态改为false, 指定position的条目改为true; notifyItemChange(pos)
                            int total = adapter.getData().size();

                            // Every other reminder is marked not playing and rebound, which
                            // restores its static voice icon; the tapped row is not notified, so a
                            // rebind cannot reset the animation about to start.
                            for (int i = 0; i < total; i++) {
                                if (adapter.getData().get(i) instanceof FamilyAttentionItemLevel1Bean) {
                                    FamilyAttentionItemLevel1Bean bean = (FamilyAttentionItemLevel1Bean) adapter.getData().get(i);
                                    if (i != position) {
                                        bean.setPlayVoice(false);
                                        adapter.notifyItemChanged(i);
                                    } else {
                                        bean.setPlayVoice(true);
                                    }
                                }
                            }

                            // ... 2.拿到指定 条目index
                            if (adapter.getData().get(position) instanceof FamilyAttentionItemLevel1Bean) {
                                FamilyAttentionItemLevel1Bean level1000 = (FamilyAttentionItemLevel1Bean) adapter.getData().get(position);

                                // ... 3.如果条目类型是语音 , 1.设置条目背景帧图片 2.获得条目背景图片的AnimationDrawable并设置播放动画
                                if (level1000.getRemindType() == 1) {
                                    final ImageView voiceView = (ImageView) view.findViewById(R.id.item_family_attention_me_level1_child_tv_voice);
                                    if (voiceView != null) {
                                        voiceView.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                                    }
                                    // Swapping in the animation drawable and then starting it
                                    // plays the voice frames; getBackground returns that
                                    // AnimationDrawable.
                                    voiceView.setBackgroundResource(R.drawable.wechat_play_anim_left);
                                    ((AnimationDrawable) voiceView.getBackground()).start();
                                    // The reminder content is used as the media source for
                                    // playback.
                                    MusicPlayer.getInstance().play(level1000.getRemindContent(), new MusicPlayer.PlayCallback() {
                                        @Override
                                        public void onPlayCompleted(MediaPlayer mp) {
                                            // When playback ends, the static icon replaces the
                                            // running animation.
                                            voiceView.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                                        }
                                    });

                                }
                            }
                        }
                        break;

                    case R.id.item_family_attention_me_level1_child_iv_add:
                        // 通过事件把内容传给上一个页面 , 结束当前页面
                        if (adapter.getData().get(position) instanceof FamilyAttentionItemLevel1Bean) {
                            // 提取内容到events
                            String remindContent = TextUtils2.toDisplayText(((FamilyAttentionItemLevel1Bean) adapter.getData().get(position)).getRemindContent());
                            // The display form of the reminder text is posted for the earlier
                            // screen to pick up, then this activity finishes.
                            EventBus.getDefault().post(new FamilyRemindContentEventBean(remindContent));

                            // 结束当前activity
                            getActivity().finish();
                        }
                        break;
                }
            }
        });

        // Reached for child views registered with addOnLongClickListener in the adapter, which
        // registers the voice block.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_family_attention_me_level1_child_ll_root_ll_root:
                    case R.id.item_family_attention_me_level1_child_ll_voice:

                        Object o = adapter.getData().get(position);
                        if (o instanceof FamilyAttentionItemLevel0Bean) {
                            view.findViewById(R.id.item_family_attention_me_level0_child_iv_del).setVisibility(View.VISIBLE);
                        } else if (o instanceof FamilyAttentionItemLevel1Bean) {
                            ImageView delIv = (ImageView) adapter.getViewByPosition(position, R.id.item_family_attention_me_level1_child_iv_del);
                            // Puts the reminder row into edit state so the next tap on it hides
                            // the icon instead of acting.
                            setViewVisibleOrInvisible(delIv, true);
                        }
                        break;
                }

                // Consumes the long press so the child click for the same gesture is not handled.
                return true;
            }
        });
    }

    @Override
    public void initData4() {
    }

    /**
     * Releases the bindings, presenter view and EventBus registration taken in createContentView,
     * and resets both flags so a recreated view loads again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        MyLog.log(logTag, "onDestroyView");
        ButterKnife.unbind(this);
        presenter.detachView(this);
        EventBus.getDefault().unregister(this);
        hasLoadedOnce = false;
        isPrepared = false;
    }

    @Override
    public void showAttentionList(final List<FamilyAttentionItemLevel0Bean> list) {
        MyLog.log(logTag, "onGetFamilyAttentionListSuccess," + list.size());
        // Presenter callbacks may come from a background thread, so the list and adapter are
        // changed on the UI thread.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Clearing and refilling in place keeps the adapter's reference to attentionList
                // valid.
                attentionList.clear();
                attentionList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showError(String errorMsg) {
        MyLog.log(logTag, "onGetFamilyAttentionListFailure," + errorMsg);
        showErrorMessage(errorMsg);
    }

    @Override
    public void showDeleted(final String message, final int position) {

        MyLog.log(logTag, "onDeleteFamilyAccountRemindSuccess");

        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {

                ToastUtils.showToastSafely(getContext(), message);
                // Removes the row at the position recorded when the delete was requested.
                adapter.remove(position);
                int size = adapter.getData().size();
                MyLog.log(logTag, "size:" + size);
                // Walks from the end so removing a header does not shift indices still to be
                // visited; any header whose child list is now empty is removed.
                for (int i = size - 1; i >= 0; i--) {
                    Object o = adapter.getItem(i);
                    if (o instanceof FamilyAttentionItemLevel0Bean) {
                        if (((FamilyAttentionItemLevel0Bean) o).getSubItems().size() == 0) {
                            adapter.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showDeleteError(String errorMsg) {
        MyLog.log(logTag, "onDeleteFamilyAccountRemindFailure,errorMsg:" + errorMsg);
        // Failed deletes leave the list unchanged; only the message is shown.
        showErrorMessage(errorMsg);
    }
}
