/*
 * Connects the chat screen's layout to its activity. bind looks up each required view by resource
 * id in the source, casts it to the field's declared type and stores it on the target. It also
 * attaches debounced click listeners that route three of those views to the target's
 * onViewClicked. unbind sets the same seventeen fields back to null, so bind must run before any
 * field is read.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.CircularImage;
import com.qualenia.shuila.view.wechat_recorder_button.AudioRecorderButton;

/**
 * Generic over T, so the same binder serves the activity or any subclass of it; ButterKnife.bind
 * on the activity reaches this class through its $$ViewBinder name.
 */
public class DreamFriendChatActivity$$ViewBinder<T extends DreamFriendChatActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Fails fast: findRequiredView throws when an id is absent from the source, and castView
     * throws when the found view is not of the field's type. The quoted field text ends up in that
     * exception message, which is why the listener-bearing lookups also name the method.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, so each listener below must be attached
        // before view is reassigned to the next lookup.
        View view;
        view = finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
        target.generalTitleTvCancel = finder.castView(view, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
        target.restIvAddRest = finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
        view = finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'");
        target.llGeneralTitle = finder.castView(view, R.id.ll_general_title, "field 'llGeneralTitle'");
        view = finder.findRequiredView(source, R.id.dream_add_friend_chat_iv_head, "field 'dreamAddFriendChatIvHead'");
        target.dreamAddFriendChatIvHead = finder.castView(view, R.id.dream_add_friend_chat_iv_head, "field 'dreamAddFriendChatIvHead'");
        view = finder.findRequiredView(source, R.id.dream_friend_chat_iv_nickname, "field 'dreamFriendChatIvNickname'");
        target.dreamFriendChatIvNickname = finder.castView(view, R.id.dream_friend_chat_iv_nickname, "field 'dreamFriendChatIvNickname'");
        view = finder.findRequiredView(source, R.id.dream_friend_chat_rv, "field 'dreamFriendChatRv'");
        target.dreamFriendChatRv = finder.castView(view, R.id.dream_friend_chat_rv, "field 'dreamFriendChatRv'");
        view = finder.findRequiredView(source, R.id.dream_circle_main_iv_chat_voice, "field 'dreamCircleMainIvChatVoice' and method 'onViewClicked'");
        target.dreamCircleMainIvChatVoice = finder.castView(view, R.id.dream_circle_main_iv_chat_voice, "field 'dreamCircleMainIvChatVoice'");
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been re-enabled and only then calls doClick; onViewClicked tells the three sources apart
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.dream_circle_main_tv_chat_say, "field 'dreamCircleMainTvChatSay'");
        target.dreamCircleMainTvChatSay = finder.castView(view, R.id.dream_circle_main_tv_chat_say, "field 'dreamCircleMainTvChatSay'");
        view = finder.findRequiredView(source, R.id.dream_circle_main_arb_chat_say, "field 'dream_circle_main_arb_chat_say'");
        target.dream_circle_main_arb_chat_say = finder.castView(view, R.id.dream_circle_main_arb_chat_say, "field 'dream_circle_main_arb_chat_say'");
        view = finder.findRequiredView(source, R.id.dream_circle_main_ev_chat_content, "field 'dreamCircleMainEvChatContent'");
        target.dreamCircleMainEvChatContent = finder.castView(view, R.id.dream_circle_main_ev_chat_content, "field 'dreamCircleMainEvChatContent'");
        view = finder.findRequiredView(source, R.id.dream_circle_main_iv_chat_emoji, "field 'dreamCircleMainIvChatEmoji'");
        target.dreamCircleMainIvChatEmoji = finder.castView(view, R.id.dream_circle_main_iv_chat_emoji, "field 'dreamCircleMainIvChatEmoji'");
        view = finder.findRequiredView(source, R.id.dream_circle_main_iv_chat_send, "field 'dreamCircleMainIvChatSend' and method 'onViewClicked'");
        target.dreamCircleMainIvChatSend = finder.castView(view, R.id.dream_circle_main_iv_chat_send, "field 'dreamCircleMainIvChatSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The root layout also feeds onViewClicked, where its id matches no case, so a click there
        // only passes through the fast-click check.
        view = finder.findRequiredView(source, R.id.dream_strange_chat_ll_root, "field 'dreamStrangeChatLlRoot' and method 'onViewClicked'");
        target.dreamStrangeChatLlRoot = finder.castView(view, R.id.dream_strange_chat_ll_root, "field 'dreamStrangeChatLlRoot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.dream_strange_chat_swipe_refresh, "field 'dream_strange_chat_swipe_refresh'");
        target.dream_strange_chat_swipe_refresh = finder.castView(view, R.id.dream_strange_chat_swipe_refresh, "field 'dream_strange_chat_swipe_refresh'");
    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.generalTitleTvCancel = null;
        target.llBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.restIvAddRest = null;
        target.llGeneralTitle = null;
        target.dreamAddFriendChatIvHead = null;
        target.dreamFriendChatIvNickname = null;
        target.dreamFriendChatRv = null;
        target.dreamCircleMainIvChatVoice = null;
        target.dreamCircleMainTvChatSay = null;
        target.dream_circle_main_arb_chat_say = null;
        target.dreamCircleMainEvChatContent = null;
        target.dreamCircleMainIvChatEmoji = null;
        target.dreamCircleMainIvChatSend = null;
        target.dreamStrangeChatLlRoot = null;
        target.dream_strange_chat_swipe_refresh = null;
    }
}
