/*
 * Looks up each view of a DeviceCenterAccompanyActivity's layout by resource ID, stores it in the
 * matching field of the activity, and later clears those fields. bind runs one fixed sequence per
 * field: find the view through the Finder, cast it to the field's declared type, and assign it on
 * the target. For the clickable views it then installs a DebouncingOnClickListener. Every such
 * listener forwards to the same target.onViewClicked(View), which tells the views apart by
 * getId(). unbind reverses only the field assignments, so it belongs after a matching bind on the
 * same target.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * The bound T accepts the activity or any subclass of it. The fields written here are
 * package-private in the activity, which is why this binder has to sit in the same package,
 * com.qualenia.shuila.ui.device.
 */
public class DeviceCenterAccompanyActivity$$ViewBinder<T extends com.qualenia.shuila.ui.device.DeviceCenterAccompanyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Finder hides whether source is an activity or a view. findRequiredView fails at bind time if
   * the layout lacks the ID, and the quoted description names the field, and the method where
   * there is one, for that error. castView fails the same way if the view is not of the field's
   * type. Both failures happen here rather than as a null dereference later in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each listener captures target, not view, so
    // reassigning view afterwards does not change which object a listener reports to.
    View view;
    view = finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    target.generalTitleTvCancel = finder.castView(view, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    target.restIvAddRest = finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    view = finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'");
    target.llGeneralTitle = finder.castView(view, R.id.ll_general_title, "field 'llGeneralTitle'");
    view = finder.findRequiredView(source, R.id.device_communication_tv_wifi, "field 'deviceCommunicationTvWifi'");
    target.deviceCommunicationTvWifi = finder.castView(view, R.id.device_communication_tv_wifi, "field 'deviceCommunicationTvWifi'");
    view = finder.findRequiredView(source, R.id.device_communication_tv_brain, "field 'deviceCommunicationTvBrain'");
    target.deviceCommunicationTvBrain = finder.castView(view, R.id.device_communication_tv_brain, "field 'deviceCommunicationTvBrain'");
    view = finder.findRequiredView(source, R.id.device_communication_tv_music, "field 'deviceCommunicationTvMusic'");
    target.deviceCommunicationTvMusic = finder.castView(view, R.id.device_communication_tv_music, "field 'deviceCommunicationTvMusic'");
    view = finder.findRequiredView(source, R.id.device_communication_tv_guide, "field 'deviceCommunicationTvGuide'");
    target.deviceCommunicationTvGuide = finder.castView(view, R.id.device_communication_tv_guide, "field 'deviceCommunicationTvGuide'");
    view = finder.findRequiredView(source, R.id.device_communication_ll_state, "field 'deviceCommunicationLlState'");
    target.deviceCommunicationLlState = finder.castView(view, R.id.device_communication_ll_state, "field 'deviceCommunicationLlState'");
    // This description names both the field and onViewClicked because this view feeds both of
    // them. That tells the maintainer that removing the view from the layout breaks the field and
    // the click handling together.
    view = finder.findRequiredView(source, R.id.device_communication_btn_connect_net, "field 'deviceCommunicationBtnConnectNet' and method 'onViewClicked'");
    target.deviceCommunicationBtnConnectNet = finder.castView(view, R.id.device_communication_btn_connect_net, "field 'deviceCommunicationBtnConnectNet'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any bound view until the
    // current click has been dispatched and the main thread has run the re-enable it posts. The
    // activity adds its own isFastClick check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // target is a final parameter, so the anonymous class can capture it. The clicked view v
        // is passed through unchanged, and its ID selects the branch in onViewClicked.
        target.onViewClicked(v);
      }
    });
    // Each of the three mode buttons (brain, music, guide) gets the same shape of listener. The
    // activity flips the matching static flag and sends the on or off command.
    view = finder.findRequiredView(source, R.id.device_communication_btn_music_brain, "field 'deviceCommunicationBtnMusicBrain' and method 'onViewClicked'");
    target.deviceCommunicationBtnMusicBrain = finder.castView(view, R.id.device_communication_btn_music_brain, "field 'deviceCommunicationBtnMusicBrain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_communication_btn_music_music, "field 'deviceCommunicationBtnMusicMusic' and method 'onViewClicked'");
    target.deviceCommunicationBtnMusicMusic = finder.castView(view, R.id.device_communication_btn_music_music, "field 'deviceCommunicationBtnMusicMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_communication_btn_music_guide, "field 'deviceCommunicationBtnMusicGuide' and method 'onViewClicked'");
    target.deviceCommunicationBtnMusicGuide = finder.castView(view, R.id.device_communication_btn_music_guide, "field 'deviceCommunicationBtnMusicGuide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_communication_ll_four_btn, "field 'deviceCommunicationLlFourBtn'");
    target.deviceCommunicationLlFourBtn = finder.castView(view, R.id.device_communication_ll_four_btn, "field 'deviceCommunicationLlFourBtn'");
    view = finder.findRequiredView(source, R.id.device_communication_tv_timer, "field 'deviceCommunicationTvTimer'");
    target.deviceCommunicationTvTimer = finder.castView(view, R.id.device_communication_tv_timer, "field 'deviceCommunicationTvTimer'");
    // The FM label is a TextView, but it is still clickable. Its branch in onViewClicked opens the
    // FM list dialog.
    view = finder.findRequiredView(source, R.id.device_communication_tv_fm, "field 'deviceCommunicationTvFm' and method 'onViewClicked'");
    target.deviceCommunicationTvFm = finder.castView(view, R.id.device_communication_tv_fm, "field 'deviceCommunicationTvFm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_communication_ll_timer_fm, "field 'deviceCommunicationLlTimerFm'");
    target.deviceCommunicationLlTimerFm = finder.castView(view, R.id.device_communication_ll_timer_fm, "field 'deviceCommunicationLlTimerFm'");
    // The volume minus and plus images only send volumeDown and volumeUp. The seek bar shows the
    // resulting level once the device reports it.
    view = finder.findRequiredView(source, R.id.device_communication_iv_volume_sub, "field 'deviceCommunicationIvVolumeSub' and method 'onViewClicked'");
    target.deviceCommunicationIvVolumeSub = finder.castView(view, R.id.device_communication_iv_volume_sub, "field 'deviceCommunicationIvVolumeSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_communication_iv_volume_add, "field 'deviceCommunicationIvVolumeAdd' and method 'onViewClicked'");
    target.deviceCommunicationIvVolumeAdd = finder.castView(view, R.id.device_communication_iv_volume_add, "field 'deviceCommunicationIvVolumeAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_communication_btn_disconnect_device, "field 'deviceCommunicationBtnDisconnectDevice' and method 'onViewClicked'");
    target.deviceCommunicationBtnDisconnectDevice = finder.castView(view, R.id.device_communication_btn_disconnect_device, "field 'deviceCommunicationBtnDisconnectDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_communication_btn_disconnect_net, "field 'deviceCommunicationBtnDisconnectNet' and method 'onViewClicked'");
    target.deviceCommunicationBtnDisconnectNet = finder.castView(view, R.id.device_communication_btn_disconnect_net, "field 'deviceCommunicationBtnDisconnectNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The feedback row is a LinearLayout whose click opens FeedBackActivity with no extras.
    view = finder.findRequiredView(source, R.id.device_communication_ll_feedback, "field 'deviceCommunicationLlFeedback' and method 'onViewClicked'");
    target.deviceCommunicationLlFeedback = finder.castView(view, R.id.device_communication_ll_feedback, "field 'deviceCommunicationLlFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The root container has no click binding. The activity uses it as the anchor for the Wi-Fi
    // list popup.
    view = finder.findRequiredView(source, R.id.device_communication_rl_root, "field 'device_communication_rl_root'");
    target.device_communication_rl_root = finder.castView(view, R.id.device_communication_rl_root, "field 'device_communication_rl_root'");
    // The timer row container is clickable and opens the timer popup. The TextView and the "no
    // timer" image inside it, bound next, only display the chosen value.
    view = finder.findRequiredView(source, R.id.device_communication_ll_timer, "field 'device_communication_ll_timer' and method 'onViewClicked'");
    target.device_communication_ll_timer = finder.castView(view, R.id.device_communication_ll_timer, "field 'device_communication_ll_timer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_communication_iv_timer_no, "field 'device_communication_iv_timer_no'");
    target.device_communication_iv_timer_no = finder.castView(view, R.id.device_communication_iv_timer_no, "field 'device_communication_iv_timer_no'");
    // The seek bar gets no listener here. The activity installs its own touch listener in
    // initData2.
    view = finder.findRequiredView(source, R.id.device_communication_seekbar, "field 'device_communication_seekbar'");
    target.device_communication_seekbar = finder.castView(view, R.id.device_communication_seekbar, "field 'device_communication_seekbar'");
    // ll_back is bound without a listener. The activity hides it in initData2.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    // The ID tv_right is stored in a field with an unrelated name, so the description carries the
    // field name. onViewClicked matches this click on R.id.tv_right, not on the field name.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'device_communication_tv_bind_unbind_device' and method 'onViewClicked'");
    target.device_communication_tv_bind_unbind_device = finder.castView(view, R.id.tv_right, "field 'device_communication_tv_bind_unbind_device'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Sets each field assigned in bind back to null, in the same order. It does not remove the click
   * listeners from the views, and after it returns the activity's fields read null until the next
   * bind.
   */
  @Override public void unbind(T target) {
    target.generalTitleTvCancel = null;
    target.tvTitle = null;
    target.restIvAddRest = null;
    target.llGeneralTitle = null;
    target.deviceCommunicationTvWifi = null;
    target.deviceCommunicationTvBrain = null;
    target.deviceCommunicationTvMusic = null;
    target.deviceCommunicationTvGuide = null;
    target.deviceCommunicationLlState = null;
    target.deviceCommunicationBtnConnectNet = null;
    target.deviceCommunicationBtnMusicBrain = null;
    target.deviceCommunicationBtnMusicMusic = null;
    target.deviceCommunicationBtnMusicGuide = null;
    target.deviceCommunicationLlFourBtn = null;
    target.deviceCommunicationTvTimer = null;
    target.deviceCommunicationTvFm = null;
    target.deviceCommunicationLlTimerFm = null;
    target.deviceCommunicationIvVolumeSub = null;
    target.deviceCommunicationIvVolumeAdd = null;
    target.deviceCommunicationBtnDisconnectDevice = null;
    target.deviceCommunicationBtnDisconnectNet = null;
    target.deviceCommunicationLlFeedback = null;
    target.device_communication_rl_root = null;
    target.device_communication_ll_timer = null;
    target.device_communication_iv_timer_no = null;
    target.device_communication_seekbar = null;
    target.ll_back = null;
    target.device_communication_tv_bind_unbind_device = null;
  }
}
