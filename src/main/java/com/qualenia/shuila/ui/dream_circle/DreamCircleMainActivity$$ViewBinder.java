/*
 * Connects DreamCircleMainActivity to its inflated layout. bind looks up each view by resource id,
 * casts it to the declared field type and stores it on the target; for clickable views it also
 * attaches a debouncing listener that forwards to the target's single onViewClicked(View). Lookups
 * run in a fixed order. ButterKnife's required-view lookup throws an exception naming the field
 * when an id is absent, so a missing view stops binding part way with the earlier fields already
 * set. unbind undoes only the field assignments, nulling all 43 references.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.wechat_recorder_button.AudioRecorderButton;

/**
 * The bounded type parameter lets the same binder fill a subclass of the activity. The fields it
 * writes have package access in the activity, so this binder has to sit in the same package to
 * assign them.
 */
public class DreamCircleMainActivity$$ViewBinder<T extends com.qualenia.shuila.ui.dream_circle.DreamCircleMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object handed to ButterKnife.bind, here the activity itself, so every lookup
   * runs against its content view. target is final because the click listeners below capture it
   * and call back into it long after bind has returned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each cast or setOnClickListener uses the view
    // found just before it. A lookup and its cast or listener must therefore stay together and in
    // that order.
    View view;
    // The description string only feeds the error message when the id is missing or the type is
    // wrong; it plays no part in the lookup.
    view = finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    // castView reports a wrong widget type with the same field description, instead of a bare
    // ClassCastException with no field name.
    target.generalTitleTvCancel = (TextView) finder.castView(view, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    // The back, title and right-hand title views get a field here but no click listener.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The add icon's description names both the field and the method, because this id is bound to
    // a field and to onViewClicked. The activity hides this icon in initData2, so its click, which
    // opens the add popup, only fires if the icon is shown again.
    view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest' and method 'onViewClicked'");
    target.restIvAddRest = (ImageView) finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    // ButterKnife keeps the debounce state shared across all its debouncing listeners: after one
    // click, further clicks on any bound view are dropped until the main thread re-enables it.
    // Only then does doClick run again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All clicks funnel into one handler that switches on the clicked view's id. A view wired
        // here only does something once that handler has a matching case for its id.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'");
    target.llGeneralTitle = (LinearLayout) finder.castView(view, R.id.ll_general_title, "field 'llGeneralTitle'");
    // The chat voice icon is the toggle between voice input and text input in onViewClicked.
    view = finder.findRequiredView(source, R.id.dream_circle_main_iv_chat_voice, "field 'dreamCircleMainIvChatVoice' and method 'onViewClicked'");
    target.dreamCircleMainIvChatVoice = (ImageView) finder.castView(view, R.id.dream_circle_main_iv_chat_voice, "field 'dreamCircleMainIvChatVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The layout must use the app's AudioRecorderButton for this id, or the cast below fails. Its
    // click still reaches onViewClicked, which has no case for this id; recording is driven
    // instead by the long-press listener the activity attaches in onRefresh2.
    view = finder.findRequiredView(source, R.id.dream_circle_main_arb_chat_say, "field 'dream_circle_main_arb_chat_say' and method 'onViewClicked'");
    target.dream_circle_main_arb_chat_say = (AudioRecorderButton) finder.castView(view, R.id.dream_circle_main_arb_chat_say, "field 'dream_circle_main_arb_chat_say'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The chat text field has no click binding. The activity adds a touch listener and a length
    // filter to it in initData2.
    view = finder.findRequiredView(source, R.id.dream_circle_main_ev_chat_content, "field 'dreamCircleMainEvChatContent'");
    target.dreamCircleMainEvChatContent = (EditText) finder.castView(view, R.id.dream_circle_main_ev_chat_content, "field 'dreamCircleMainEvChatContent'");
    // The emoji icon is wired to onViewClicked, where its id has no case and ends in the default
    // branch.
    view = finder.findRequiredView(source, R.id.dream_circle_main_iv_chat_emoji, "field 'dreamCircleMainIvChatEmoji' and method 'onViewClicked'");
    target.dreamCircleMainIvChatEmoji = (ImageView) finder.castView(view, R.id.dream_circle_main_iv_chat_emoji, "field 'dreamCircleMainIvChatEmoji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The send icon is the one view whose click skips the activity's network check.
    view = finder.findRequiredView(source, R.id.dream_circle_main_iv_chat_send, "field 'dreamCircleMainIvChatSend' and method 'onViewClicked'");
    target.dreamCircleMainIvChatSend = (ImageView) finder.castView(view, R.id.dream_circle_main_iv_chat_send, "field 'dreamCircleMainIvChatSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The root layout is needed by the title bar adaption in initListener, so it must be bound
    // before that hook runs.
    view = finder.findRequiredView(source, R.id.dream_circle_main_ll_root, "field 'dream_circle_main_ll_root'");
    target.dream_circle_main_ll_root = (LinearLayout) finder.castView(view, R.id.dream_circle_main_ll_root, "field 'dream_circle_main_ll_root'");
    // This is the scroll view that scrollToBottom keeps pinned to its end.
    view = finder.findRequiredView(source, R.id.dream_circle_sv, "field 'dream_circle_sv'");
    target.dream_circle_sv = (ScrollView) finder.castView(view, R.id.dream_circle_sv, "field 'dream_circle_sv'");
    // Bubble layouts 1 to 10 all share one handler. The activity tells them apart by the integer
    // tag showPeopleInfo puts on each bubble it shows, and that tag indexes peopleList.
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble1, "field 'dreamCircleRvBubble1' and method 'onViewClicked'");
    target.dreamCircleRvBubble1 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble1, "field 'dreamCircleRvBubble1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble2, "field 'dreamCircleRvBubble2' and method 'onViewClicked'");
    target.dreamCircleRvBubble2 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble2, "field 'dreamCircleRvBubble2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble3, "field 'dreamCircleRvBubble3' and method 'onViewClicked'");
    target.dreamCircleRvBubble3 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble3, "field 'dreamCircleRvBubble3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble4, "field 'dreamCircleRvBubble4' and method 'onViewClicked'");
    target.dreamCircleRvBubble4 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble4, "field 'dreamCircleRvBubble4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble5, "field 'dreamCircleRvBubble5' and method 'onViewClicked'");
    target.dreamCircleRvBubble5 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble5, "field 'dreamCircleRvBubble5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The words preview shows the last sent text. It and the voice box below are shown one at a
    // time, by the send path and the record path respectively.
    view = finder.findRequiredView(source, R.id.dream_circle_tv_input_words, "field 'dreamCircleTvInputWords'");
    target.dreamCircleTvInputWords = (TextView) finder.castView(view, R.id.dream_circle_tv_input_words, "field 'dreamCircleTvInputWords'");
    // The big circle layout is stored without a listener.
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble_big_circle, "field 'dreamCircleRvBubbleBigCircle'");
    target.dreamCircleRvBubbleBigCircle = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble_big_circle, "field 'dreamCircleRvBubbleBigCircle'");
    // Bubbles 6 to 10 follow the same pattern as 1 to 5. The split in the order matches the
    // activity's field order, not the bubble numbers.
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble6, "field 'dreamCircleRvBubble6' and method 'onViewClicked'");
    target.dreamCircleRvBubble6 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble6, "field 'dreamCircleRvBubble6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble7, "field 'dreamCircleRvBubble7' and method 'onViewClicked'");
    target.dreamCircleRvBubble7 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble7, "field 'dreamCircleRvBubble7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble8, "field 'dreamCircleRvBubble8' and method 'onViewClicked'");
    target.dreamCircleRvBubble8 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble8, "field 'dreamCircleRvBubble8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble9, "field 'dreamCircleRvBubble9' and method 'onViewClicked'");
    target.dreamCircleRvBubble9 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble9, "field 'dreamCircleRvBubble9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_rv_bubble10, "field 'dreamCircleRvBubble10' and method 'onViewClicked'");
    target.dreamCircleRvBubble10 = (RelativeLayout) finder.castView(view, R.id.dream_circle_rv_bubble10, "field 'dreamCircleRvBubble10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The ten bubble images hold the avatars and serve as the anchors for the badge views. They
    // get no click listener here.
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble1, "field 'dreamCircleIvBubble1'");
    target.dreamCircleIvBubble1 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble1, "field 'dreamCircleIvBubble1'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble2, "field 'dreamCircleIvBubble2'");
    target.dreamCircleIvBubble2 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble2, "field 'dreamCircleIvBubble2'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble3, "field 'dreamCircleIvBubble3'");
    target.dreamCircleIvBubble3 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble3, "field 'dreamCircleIvBubble3'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble4, "field 'dreamCircleIvBubble4'");
    target.dreamCircleIvBubble4 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble4, "field 'dreamCircleIvBubble4'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble5, "field 'dreamCircleIvBubble5'");
    target.dreamCircleIvBubble5 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble5, "field 'dreamCircleIvBubble5'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble6, "field 'dreamCircleIvBubble6'");
    target.dreamCircleIvBubble6 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble6, "field 'dreamCircleIvBubble6'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble7, "field 'dreamCircleIvBubble7'");
    target.dreamCircleIvBubble7 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble7, "field 'dreamCircleIvBubble7'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble8, "field 'dreamCircleIvBubble8'");
    target.dreamCircleIvBubble8 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble8, "field 'dreamCircleIvBubble8'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble9, "field 'dreamCircleIvBubble9'");
    target.dreamCircleIvBubble9 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble9, "field 'dreamCircleIvBubble9'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_bubble10, "field 'dreamCircleIvBubble10'");
    target.dreamCircleIvBubble10 = (ImageView) finder.castView(view, R.id.dream_circle_iv_bubble10, "field 'dreamCircleIvBubble10'");
    // Tapping the voice box replays the last recording.
    view = finder.findRequiredView(source, R.id.dream_circle_ll_input_voice, "field 'dream_circle_ll_input_voice' and method 'onViewClicked'");
    target.dream_circle_ll_input_voice = (LinearLayout) finder.castView(view, R.id.dream_circle_ll_input_voice, "field 'dream_circle_ll_input_voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Shows the recording length in whole seconds, followed by a double-quote mark.
    view = finder.findRequiredView(source, R.id.dream_circle_tv_input_voice_time_length, "field 'dream_circle_tv_input_voice_time_length'");
    target.dream_circle_tv_input_voice_time_length = (TextView) finder.castView(view, R.id.dream_circle_tv_input_voice_time_length, "field 'dream_circle_tv_input_voice_time_length'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_input_voice, "field 'dream_circle_iv_input_voice'");
    target.dream_circle_iv_input_voice = (ImageView) finder.castView(view, R.id.dream_circle_iv_input_voice, "field 'dream_circle_iv_input_voice'");
    // The content and chat bar layouts are stored only. The activity uses the chat bar's bounds to
    // decide when a touch should hide the keyboard.
    view = finder.findRequiredView(source, R.id.dream_circle_main_ll_content, "field 'dream_circle_main_ll_content'");
    target.dream_circle_main_ll_content = (LinearLayout) finder.castView(view, R.id.dream_circle_main_ll_content, "field 'dream_circle_main_ll_content'");
    view = finder.findRequiredView(source, R.id.dream_circle_main_ll_chat, "field 'dream_circle_main_ll_chat'");
    target.dream_circle_main_ll_chat = (LinearLayout) finder.castView(view, R.id.dream_circle_main_ll_chat, "field 'dream_circle_main_ll_chat'");
    // This reply-all entry belongs to the activity layout and opens the recent chat list. The
    // popup built in showAddPopup inflates its own view with the same id and wires that view
    // separately.
    view = finder.findRequiredView(source, R.id.pop_window_dream_circle_main_my_reply_all, "field 'pop_window_dream_circle_main_my_reply_all' and method 'onViewClicked'");
    target.pop_window_dream_circle_main_my_reply_all = (LinearLayout) finder.castView(view, R.id.pop_window_dream_circle_main_my_reply_all, "field 'pop_window_dream_circle_main_my_reply_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The activity later reassigns this field to the popup's view of the same id. Which TextView
    // showErrorCode updates therefore depends on whether a popup has been built yet.
    view = finder.findRequiredView(source, R.id.pop_window_dream_circle_main_change_people_tv_reply, "field 'pop_window_dream_circle_main_change_people_tv_reply'");
    target.pop_window_dream_circle_main_change_people_tv_reply = (TextView) finder.castView(view, R.id.pop_window_dream_circle_main_change_people_tv_reply, "field 'pop_window_dream_circle_main_change_people_tv_reply'");
    // Opens the user's own dream circle list via onViewClicked.
    view = finder.findRequiredView(source, R.id.dream_circle_iv_my_all_dream_circle, "field 'dream_circle_iv_my_all_dream_circle' and method 'onViewClicked'");
    target.dream_circle_iv_my_all_dream_circle = (ImageView) finder.castView(view, R.id.dream_circle_iv_my_all_dream_circle, "field 'dream_circle_iv_my_all_dream_circle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // dream_circle_main_tv_chat_say is bound for its click only and has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dream_circle_main_tv_chat_say, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clears the 43 field references so the activity stops pointing at the views. Listeners attached
   * in bind stay on the views. Any field access after this throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.generalTitleTvCancel = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.restIvAddRest = null;
    target.llGeneralTitle = null;
    target.dreamCircleMainIvChatVoice = null;
    target.dream_circle_main_arb_chat_say = null;
    target.dreamCircleMainEvChatContent = null;
    target.dreamCircleMainIvChatEmoji = null;
    target.dreamCircleMainIvChatSend = null;
    target.dream_circle_main_ll_root = null;
    target.dream_circle_sv = null;
    target.dreamCircleRvBubble1 = null;
    target.dreamCircleRvBubble2 = null;
    target.dreamCircleRvBubble3 = null;
    target.dreamCircleRvBubble4 = null;
    target.dreamCircleRvBubble5 = null;
    target.dreamCircleTvInputWords = null;
    target.dreamCircleRvBubbleBigCircle = null;
    target.dreamCircleRvBubble6 = null;
    target.dreamCircleRvBubble7 = null;
    target.dreamCircleRvBubble8 = null;
    target.dreamCircleRvBubble9 = null;
    target.dreamCircleRvBubble10 = null;
    target.dreamCircleIvBubble1 = null;
    target.dreamCircleIvBubble2 = null;
    target.dreamCircleIvBubble3 = null;
    target.dreamCircleIvBubble4 = null;
    target.dreamCircleIvBubble5 = null;
    target.dreamCircleIvBubble6 = null;
    target.dreamCircleIvBubble7 = null;
    target.dreamCircleIvBubble8 = null;
    target.dreamCircleIvBubble9 = null;
    target.dreamCircleIvBubble10 = null;
    target.dream_circle_ll_input_voice = null;
    target.dream_circle_tv_input_voice_time_length = null;
    target.dream_circle_iv_input_voice = null;
    target.dream_circle_main_ll_content = null;
    target.dream_circle_main_ll_chat = null;
    target.pop_window_dream_circle_main_my_reply_all = null;
    target.pop_window_dream_circle_main_change_people_tv_reply = null;
    target.dream_circle_iv_my_all_dream_circle = null;
  }
}
