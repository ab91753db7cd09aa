/*
 * Connects RobotChatActivity's view fields to the views in its layout and sends the clicks of five
 * of those views to its onViewClicked handler. bind looks up each view by id in source, casts it
 * to the field's declared type and stores it on target. unbind later sets those same fields back
 * to null. bind needs the layout to be in place first, because every lookup is required and the
 * quoted labels are what a failed lookup reports.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * The type parameter lets the same binder serve RobotChatActivity or any subclass of it. It writes
 * the activity's package-private fields directly, which works only because both classes are in the
 * same package.
 */
public class RobotChatActivity$$ViewBinder<T extends RobotChatActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each lookup is followed by a cast into its field
        // before the next overwrites it.
        View view;
        // findRequiredView fails with an error, naming the quoted field, when the id is absent
        // from source. castView then converts the plain View to the type the field expects, such
        // as TextView here.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
        // Each clickable view gets its own DebouncingOnClickListener. All of them forward to the
        // single onViewClicked method, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.chat_ll_frequency_words, "field 'chatLlFrequencyWords' and method 'onViewClicked'");
        target.chatLlFrequencyWords = finder.castView(view, R.id.chat_ll_frequency_words, "field 'chatLlFrequencyWords'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.chat_et_input_box, "field 'chatEtInputBox' and method 'onViewClicked'");
        target.chatEtInputBox = finder.castView(view, R.id.chat_et_input_box, "field 'chatEtInputBox'");
        // onViewClicked has no case for the input box id, so a click here only goes through its
        // fast-click check and then does nothing further.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.chat_iv_send, "field 'chatIvSend' and method 'onViewClicked'");
        target.chatIvSend = finder.castView(view, R.id.chat_iv_send, "field 'chatIvSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // From here on most lookups only fill a field and set no listener. The one exception is
        // the add-phrase area further down, which also forwards to onViewClicked.
        view = finder.findRequiredView(source, R.id.chat_rv_frequency_list, "field 'chatRvFrequencyList'");
        target.chatRvFrequencyList = finder.castView(view, R.id.chat_rv_frequency_list, "field 'chatRvFrequencyList'");
        view = finder.findRequiredView(source, R.id.chat_rv_chat_list, "field 'chatRvChatList'");
        target.chatRvChatList = finder.castView(view, R.id.chat_rv_chat_list, "field 'chatRvChatList'");
        view = finder.findRequiredView(source, R.id.chat_ll_list, "field 'chatLlList'");
        target.chatLlList = finder.castView(view, R.id.chat_ll_list, "field 'chatLlList'");
        view = finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
        target.generalTitleTvCancel = finder.castView(view, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
        view = finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'");
        target.llGeneralTitle = finder.castView(view, R.id.ll_general_title, "field 'llGeneralTitle'");
        view = finder.findRequiredView(source, R.id.chat_rg_voice_group, "field 'chatRgVoiceGroup'");
        target.chatRgVoiceGroup = finder.castView(view, R.id.chat_rg_voice_group, "field 'chatRgVoiceGroup'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.chat_ll_bottom_item, "field 'chatLlBottomItem'");
        target.chatLlBottomItem = finder.castView(view, R.id.chat_ll_bottom_item, "field 'chatLlBottomItem'");
        view = finder.findRequiredView(source, R.id.chat_iv_add_icon, "field 'chatIvAddIcon'");
        target.chatIvAddIcon = finder.castView(view, R.id.chat_iv_add_icon, "field 'chatIvAddIcon'");
        view = finder.findRequiredView(source, R.id.chat_ll_add_frequency_words, "field 'chatLlAddFrequencyWords' and method 'onViewClicked'");
        target.chatLlAddFrequencyWords = finder.castView(view, R.id.chat_ll_add_frequency_words, "field 'chatLlAddFrequencyWords'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.chat_tv_frequency_words, "field 'chatTvFrequencyWords'");
        target.chatTvFrequencyWords = finder.castView(view, R.id.chat_tv_frequency_words, "field 'chatTvFrequencyWords'");
        view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
        target.restIvAddRest = finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
        view = finder.findRequiredView(source, R.id.chat_rb_voice_women, "field 'chatRbVoiceWomen'");
        target.chatRbVoiceWomen = finder.castView(view, R.id.chat_rb_voice_women, "field 'chatRbVoiceWomen'");
        view = finder.findRequiredView(source, R.id.chat_rb_voice_man, "field 'chatRbVoiceMan'");
        target.chatRbVoiceMan = finder.castView(view, R.id.chat_rb_voice_man, "field 'chatRbVoiceMan'");
        view = finder.findRequiredView(source, R.id.chat_rb_voice_child, "field 'chatRbVoiceChild'");
        target.chatRbVoiceChild = finder.castView(view, R.id.chat_rb_voice_child, "field 'chatRbVoiceChild'");
        // This root layout is the view that initListener pads for the status bar.
        view = finder.findRequiredView(source, R.id.robot_chat_ll_root, "field 'robot_chat_ll_root'");
        target.robot_chat_ll_root = finder.castView(view, R.id.robot_chat_ll_root, "field 'robot_chat_ll_root'");
    }

    @Override
    public void unbind(T target) {
        // All 21 fields written in bind are cleared here. The click listeners set on the views are
        // not removed by this method.
        target.tvTitle = null;
        target.llBack = null;
        target.chatLlFrequencyWords = null;
        target.chatEtInputBox = null;
        target.chatIvSend = null;
        target.chatRvFrequencyList = null;
        target.chatRvChatList = null;
        target.chatLlList = null;
        target.generalTitleTvCancel = null;
        target.llGeneralTitle = null;
        target.chatRgVoiceGroup = null;
        target.tvRight = null;
        target.chatLlBottomItem = null;
        target.chatIvAddIcon = null;
        target.chatLlAddFrequencyWords = null;
        target.chatTvFrequencyWords = null;
        target.restIvAddRest = null;
        target.chatRbVoiceWomen = null;
        target.chatRbVoiceMan = null;
        target.chatRbVoiceChild = null;
        target.robot_chat_ll_root = null;
    }
}
