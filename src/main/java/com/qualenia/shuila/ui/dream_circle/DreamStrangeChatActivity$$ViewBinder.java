/*
 * Wires the chat screen's layout views into the activity's fields and sends four kinds of click to
 * one handler. bind looks up each id in the given source, casts it to the field's type, and stores
 * it on the target. For the add button, the voice toggle, the send icon and the "hold to talk"
 * label it installs a listener that passes the view to target.onViewClicked, which then branches
 * on the view id. unbind clears the same ten fields, so the activity no longer holds references to
 * those views after teardown.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.wechat_recorder_button.AudioRecorderButton;

/**
 * The type bound T lets this binder serve DreamStrangeChatActivity or a subclass of it, and lets
 * bind write the activity's package-visible fields directly.
 */
public class DreamStrangeChatActivity$$ViewBinder<T extends DreamStrangeChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails at bind time
   * instead of leaving a field null. The quoted string names the field or method in the error
   * ButterKnife reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dream_strange_chat_iv_head, "field 'dreamStrangeChatIvHead'");
    target.dreamStrangeChatIvHead = finder.castView(view, R.id.dream_strange_chat_iv_head, "field 'dreamStrangeChatIvHead'");
    view = finder.findRequiredView(source, R.id.dream_strange_chat_iv_nickname, "field 'dreamStrangeChatIvNickname'");
    target.dreamStrangeChatIvNickname = finder.castView(view, R.id.dream_strange_chat_iv_nickname, "field 'dreamStrangeChatIvNickname'");
    view = finder.findRequiredView(source, R.id.dream_strange_chat_btn_add, "field 'dreamStrangeChatBtnAdd' and method 'onViewClicked'");
    target.dreamStrangeChatBtnAdd = finder.castView(view, R.id.dream_strange_chat_btn_add, "field 'dreamStrangeChatBtnAdd'");
    // DebouncingOnClickListener filters out repeated clicks in quick succession before doClick
    // runs. onViewClicked then applies its own fast-click check as well.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.dream_strange_chat_rv, "field 'dreamStrangeChatRv'");
    target.dreamStrangeChatRv = finder.castView(view, R.id.dream_strange_chat_rv, "field 'dreamStrangeChatRv'");
    view = finder.findRequiredView(source, R.id.dream_circle_main_iv_chat_voice, "field 'dreamCircleMainIvChatVoice' and method 'onViewClicked'");
    target.dreamCircleMainIvChatVoice = finder.castView(view, R.id.dream_circle_main_iv_chat_voice, "field 'dreamCircleMainIvChatVoice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.dream_circle_main_ev_chat_content, "field 'dreamCircleMainEvChatContent'");
    target.dreamCircleMainEvChatContent = finder.castView(view, R.id.dream_circle_main_ev_chat_content, "field 'dreamCircleMainEvChatContent'");
    view = finder.findRequiredView(source, R.id.dream_circle_main_iv_chat_emoji, "field 'dreamCircleMainIvChatEmoji'");
    target.dreamCircleMainIvChatEmoji = finder.castView(view, R.id.dream_circle_main_iv_chat_emoji, "field 'dreamCircleMainIvChatEmoji'");
    view = finder.findRequiredView(source, R.id.dream_circle_main_iv_chat_send, "field 'dreamCircleMainIvChatSend' and method 'onViewClicked'");
    target.dreamCircleMainIvChatSend = finder.castView(view, R.id.dream_circle_main_iv_chat_send, "field 'dreamCircleMainIvChatSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.dream_strange_chat_ll_root, "field 'dream_strange_chat_ll_root'");
    target.dream_strange_chat_ll_root = finder.castView(view, R.id.dream_strange_chat_ll_root, "field 'dream_strange_chat_ll_root'");
    view = finder.findRequiredView(source, R.id.dream_circle_main_arb_chat_say, "field 'dream_circle_main_arb_chat_say'");
    target.dream_circle_main_arb_chat_say = finder.castView(view, R.id.dream_circle_main_arb_chat_say, "field 'dream_circle_main_arb_chat_say'");
    // This label is looked up only to attach its click listener. It has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dream_circle_main_tv_chat_say, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Nulls exactly the ten fields assigned in bind. The click listeners attached in bind are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.dreamStrangeChatIvHead = null;
    target.dreamStrangeChatIvNickname = null;
    target.dreamStrangeChatBtnAdd = null;
    target.dreamStrangeChatRv = null;
    target.dreamCircleMainIvChatVoice = null;
    target.dreamCircleMainEvChatContent = null;
    target.dreamCircleMainIvChatEmoji = null;
    target.dreamCircleMainIvChatSend = null;
    target.dream_strange_chat_ll_root = null;
    target.dream_circle_main_arb_chat_say = null;
  }
}
