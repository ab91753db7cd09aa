/*
 * Binds the chat screen's views to the fields of a ChatFragment and wires click handling for five
 * of them, then clears those fields again on unbind. bind looks up each view by resource id in the
 * given source through the Butter Knife Finder, casts it to the field's declared type and assigns
 * it directly, which works because the target fields are package-private in the same package. The
 * five click listeners are debounced and forward to one of the fragment's two onViewClicked
 * overloads. unbind must come after bind and nulls every field bind assigned, so views are not
 * kept past the fragment's view lifecycle.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs its lookups strictly in sequence, reusing one local view variable, and stops at the first
   * failure, since every lookup is required.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field,
    // and it feeds only the failure message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The description names both the field and the click method, because this one view serves
    // both.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // Attached to the same view just cast into llBack; the debouncing base class filters rapid
    // repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The back row calls the no-argument overload, which only checks for a double click and
        // then goes back.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_ll_frequency_words, "field 'chatLlFrequencyWords' and method 'onViewClicked'");
    target.chatLlFrequencyWords = finder.castView(view, R.id.chat_ll_frequency_words, "field 'chatLlFrequencyWords'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Four views share the View-taking overload, which switches on the clicked view's id to
        // decide what to do.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_et_input_box, "field 'chatEtInputBox' and method 'onViewClicked'");
    target.chatEtInputBox = finder.castView(view, R.id.chat_et_input_box, "field 'chatEtInputBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_btn_send, "field 'chatBtnSend' and method 'onViewClicked'");
    target.chatBtnSend = finder.castView(view, R.id.chat_btn_send, "field 'chatBtnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to the end, except the add-words row, views are bound only as fields, with no
    // click handling.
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
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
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
  }

  /**
   * Nulls the same 20 fields that bind set; the listeners stay on the views themselves and are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.llBack = null;
    target.chatLlFrequencyWords = null;
    target.chatEtInputBox = null;
    target.chatBtnSend = null;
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
  }
}
