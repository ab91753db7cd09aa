/*
 * Binds the activity's views when bind runs: each view is looked up in source by id, cast to its
 * field's type and stored on the target. The send button, the voice button and the header icon
 * also get a click listener that forwards to target.onViewClicked. unbind only nulls the five view
 * fields.
 */
package com.qualenia.shuila.ui.family;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class FamilyRemindSendMessageActivity$$ViewBinder<T extends FamilyRemindSendMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the description string when the id is
    // absent from source, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.family_remind_send_msg_iv_head, "field 'familyRemindSendMsgIvHead'");
    target.familyRemindSendMsgIvHead = finder.castView(view, R.id.family_remind_send_msg_iv_head, "field 'familyRemindSendMsgIvHead'");
    view = finder.findRequiredView(source, R.id.family_remind_send_msg_et_content, "field 'familyRemindSendMsgEtContent'");
    target.familyRemindSendMsgEtContent = finder.castView(view, R.id.family_remind_send_msg_et_content, "field 'familyRemindSendMsgEtContent'");
    // The description names both the field and onViewClicked, so a missing send button is reported
    // against both uses.
    view = finder.findRequiredView(source, R.id.family_remind_send_msg_iv_send, "field 'familyRemindSendMsgIvSend' and method 'onViewClicked'");
    target.familyRemindSendMsgIvSend = finder.castView(view, R.id.family_remind_send_msg_iv_send, "field 'familyRemindSendMsgIvSend'");
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the first
    // click's dispatch has finished, and only then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.family_remind_send_msg_arb_voice, "field 'family_remind_send_msg_arb_voice' and method 'onViewClicked'");
    target.family_remind_send_msg_arb_voice = finder.castView(view, R.id.family_remind_send_msg_arb_voice, "field 'family_remind_send_msg_arb_voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'rest_iv_add_rest' and method 'onViewClicked'");
    target.rest_iv_add_rest = finder.castView(view, R.id.rest_iv_add_rest, "field 'rest_iv_add_rest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared, so the target no longer holds these views once
    // unbinding is done.
    target.familyRemindSendMsgIvHead = null;
    target.familyRemindSendMsgEtContent = null;
    target.familyRemindSendMsgIvSend = null;
    target.family_remind_send_msg_arb_voice = null;
    target.rest_iv_add_rest = null;
  }
}
