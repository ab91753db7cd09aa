/*
 * Connects a DeviceCenterBusinessActivity to the views in its layout. bind looks up each view by
 * resource ID in the source object through the finder, casts it into the matching activity field,
 * and gives each clickable view a debouncing listener that forwards the tap to the activity's
 * single onViewClicked method. Because every listener calls that one method, the activity must
 * tell the clicks apart by the ID of the view it receives. unbind sets the same fields back to
 * null, so it is meant to pair with an earlier bind on the same activity.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * The type bound lets this binder serve DeviceCenterBusinessActivity and any subclass of it. Every
 * field is written directly as target.field, so each bound field must stay visible from this
 * package; making one private would stop this class from compiling.
 */
public class DeviceCenterBusinessActivity$$ViewBinder<T extends DeviceCenterBusinessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up one at a time, in the order written below. The first ID that cannot be
   * found throws, which stops binding partway: the fields assigned before it keep their views, and
   * the fields after it stay unset. The layout holding all of these IDs must therefore already be
   * in place in source before bind is called.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the ID is absent from source, and the quoted text names the
    // field in that error. castView then casts the view to the field's declared type and fails
    // with the same description if the view is of another class. The (View) cast on the lookup
    // result changes nothing at run time.
    target.generalTitleTvCancel = finder.castView((View) finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'"), R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    target.llBack = finder.castView((View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'"), R.id.ll_back, "field 'llBack'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.restIvAddRest = finder.castView((View) finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest'"), R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    target.llGeneralTitle = finder.castView((View) finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'"), R.id.ll_general_title, "field 'llGeneralTitle'");
    // Holds each clickable view for its two steps, so the same instance is stored in the field and
    // given the listener. It is reused for every clickable view that follows.
    View view;
    // The description names both the field and onViewClicked, so an error for a missing view
    // points to both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.device_center_business_tv_disconnect_wifi, "field 'deviceCenterBusinessTvDisconnectWifi' and method 'onViewClicked'");
    target.deviceCenterBusinessTvDisconnectWifi = finder.castView(view, R.id.device_center_business_tv_disconnect_wifi, "field 'deviceCenterBusinessTvDisconnectWifi'");
    // The debouncing listener passes a tap on to doClick and then ignores further taps until it
    // re-enables itself on a later pass of the main thread. Its on or off gate is shared by every
    // listener of this kind. So a quick double tap, even across two different buttons here,
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // The final target is captured by the anonymous listener. The view that was tapped is
        // passed through unchanged. For example, a tap on the FM text arrives with v.getId() equal
        // to R.id.device_center_business_tv_fm, and onViewClicked must branch on that value.
        target.onViewClicked(v);
      }
    });
    // Same pattern as above: look the view up, store it in its field, then route its clicks to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.device_center_business_tv_fm, "field 'deviceCenterBusinessTvFm' and method 'onViewClicked'");
    target.deviceCenterBusinessTvFm = finder.castView(view, R.id.device_center_business_tv_fm, "field 'deviceCenterBusinessTvFm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_tv_connect_wifi, "field 'deviceCenterBusinessTvConnectWifi' and method 'onViewClicked'");
    target.deviceCenterBusinessTvConnectWifi = finder.castView(view, R.id.device_center_business_tv_connect_wifi, "field 'deviceCenterBusinessTvConnectWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_tv_timer, "field 'deviceCenterBusinessTvTimer' and method 'onViewClicked'");
    target.deviceCenterBusinessTvTimer = finder.castView(view, R.id.device_center_business_tv_timer, "field 'deviceCenterBusinessTvTimer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // A view that has no click handling is bound in a single expression. Only its field is set and
    // no listener is attached, so taps on it are not forwarded to onViewClicked.
    target.deviceCenterBusinessIvGuideCircleAnimation = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_iv_guide_circle_animation, "field 'deviceCenterBusinessIvGuideCircleAnimation'"), R.id.device_center_business_iv_guide_circle_animation, "field 'deviceCenterBusinessIvGuideCircleAnimation'");
    // Five clickable guide controls follow: music list, volume left, volume right, music mode and
    // play or pause. All of them report to the same onViewClicked, so each of their IDs needs its
    // own branch in that method.
    view = finder.findRequiredView(source, R.id.device_center_business_iv_guide_music_list, "field 'deviceCenterBusinessIvGuideMusicList' and method 'onViewClicked'");
    target.deviceCenterBusinessIvGuideMusicList = finder.castView(view, R.id.device_center_business_iv_guide_music_list, "field 'deviceCenterBusinessIvGuideMusicList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_guide_volume_left, "field 'deviceCenterBusinessIvGuideVolumeLeft' and method 'onViewClicked'");
    target.deviceCenterBusinessIvGuideVolumeLeft = finder.castView(view, R.id.device_center_business_iv_guide_volume_left, "field 'deviceCenterBusinessIvGuideVolumeLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_guide_volume_right, "field 'deviceCenterBusinessIvGuideVolumeRight' and method 'onViewClicked'");
    target.deviceCenterBusinessIvGuideVolumeRight = finder.castView(view, R.id.device_center_business_iv_guide_volume_right, "field 'deviceCenterBusinessIvGuideVolumeRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_guide_music_mode, "field 'deviceCenterBusinessIvGuideMusicMode' and method 'onViewClicked'");
    target.deviceCenterBusinessIvGuideMusicMode = finder.castView(view, R.id.device_center_business_iv_guide_music_mode, "field 'deviceCenterBusinessIvGuideMusicMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_guide_music_play_pause, "field 'deviceCenterBusinessIvGuideMusicPlayPause' and method 'onViewClicked'");
    target.deviceCenterBusinessIvGuideMusicPlayPause = finder.castView(view, R.id.device_center_business_iv_guide_music_play_pause, "field 'deviceCenterBusinessIvGuideMusicPlayPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The guide control container is bound only as a field. Taps that land on the container
    // itself, and not on one of its child controls, are not handled by this binder.
    target.deviceCenterBusinessRlGuideControl = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_rl_guide_control, "field 'deviceCenterBusinessRlGuideControl'"), R.id.device_center_business_rl_guide_control, "field 'deviceCenterBusinessRlGuideControl'");
    // The music group repeats the guide group's layout with its own IDs: a circle animation view,
    // five clickable controls and a control container.
    target.deviceCenterBusinessIvMusicCircleAnimation = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_iv_music_circle_animation, "field 'deviceCenterBusinessIvMusicCircleAnimation'"), R.id.device_center_business_iv_music_circle_animation, "field 'deviceCenterBusinessIvMusicCircleAnimation'");
    // The field name here has no Iv segment, unlike its guide and brain counterparts. The name is
    // used as it stands, and it must match the activity's field exactly.
    view = finder.findRequiredView(source, R.id.device_center_business_music_music_list, "field 'deviceCenterBusinessMusicMusicList' and method 'onViewClicked'");
    target.deviceCenterBusinessMusicMusicList = finder.castView(view, R.id.device_center_business_music_music_list, "field 'deviceCenterBusinessMusicMusicList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_music_volume_left, "field 'deviceCenterBusinessIvMusicVolumeLeft' and method 'onViewClicked'");
    target.deviceCenterBusinessIvMusicVolumeLeft = finder.castView(view, R.id.device_center_business_iv_music_volume_left, "field 'deviceCenterBusinessIvMusicVolumeLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_music_volume_right, "field 'deviceCenterBusinessIvMusicVolumeRight' and method 'onViewClicked'");
    target.deviceCenterBusinessIvMusicVolumeRight = finder.castView(view, R.id.device_center_business_iv_music_volume_right, "field 'deviceCenterBusinessIvMusicVolumeRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_music_music_mode, "field 'deviceCenterBusinessIvMusicMusicMode' and method 'onViewClicked'");
    target.deviceCenterBusinessIvMusicMusicMode = finder.castView(view, R.id.device_center_business_iv_music_music_mode, "field 'deviceCenterBusinessIvMusicMusicMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_music_play_pause, "field 'deviceCenterBusinessIvMusicPlayPause' and method 'onViewClicked'");
    target.deviceCenterBusinessIvMusicPlayPause = finder.castView(view, R.id.device_center_business_iv_music_play_pause, "field 'deviceCenterBusinessIvMusicPlayPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The music control container, like the guide one, gets a field and no listener.
    target.deviceCenterBusinessRlMusicControl = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_rl_music_control, "field 'deviceCenterBusinessRlMusicControl'"), R.id.device_center_business_rl_music_control, "field 'deviceCenterBusinessRlMusicControl'");
    // The brain group mirrors the guide and music groups with a third set of IDs. Any change to
    // one group's controls may need the same change in the other two, both here and in
    // onViewClicked.
    target.deviceCenterBusinessIvBrainCircleAnimation = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_iv_brain_circle_animation, "field 'deviceCenterBusinessIvBrainCircleAnimation'"), R.id.device_center_business_iv_brain_circle_animation, "field 'deviceCenterBusinessIvBrainCircleAnimation'");
    view = finder.findRequiredView(source, R.id.device_center_business_brain_music_list, "field 'deviceCenterBusinessBrainMusicList' and method 'onViewClicked'");
    target.deviceCenterBusinessBrainMusicList = finder.castView(view, R.id.device_center_business_brain_music_list, "field 'deviceCenterBusinessBrainMusicList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_brain_volume_left, "field 'deviceCenterBusinessIvBrainVolumeLeft' and method 'onViewClicked'");
    target.deviceCenterBusinessIvBrainVolumeLeft = finder.castView(view, R.id.device_center_business_iv_brain_volume_left, "field 'deviceCenterBusinessIvBrainVolumeLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_brain_volume_right, "field 'deviceCenterBusinessIvBrainVolumeRight' and method 'onViewClicked'");
    target.deviceCenterBusinessIvBrainVolumeRight = finder.castView(view, R.id.device_center_business_iv_brain_volume_right, "field 'deviceCenterBusinessIvBrainVolumeRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_brain_music_mode, "field 'deviceCenterBusinessIvBrainMusicMode' and method 'onViewClicked'");
    target.deviceCenterBusinessIvBrainMusicMode = finder.castView(view, R.id.device_center_business_iv_brain_music_mode, "field 'deviceCenterBusinessIvBrainMusicMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.device_center_business_iv_brain_play_pause, "field 'deviceCenterBusinessIvBrainPlayPause' and method 'onViewClicked'");
    target.deviceCenterBusinessIvBrainPlayPause = finder.castView(view, R.id.device_center_business_iv_brain_play_pause, "field 'deviceCenterBusinessIvBrainPlayPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The brain control container is bound as a field only.
    target.deviceCenterBusinessRlBrainControl = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_rl_brain_control, "field 'deviceCenterBusinessRlBrainControl'"), R.id.device_center_business_rl_brain_control, "field 'deviceCenterBusinessRlBrainControl'");
    // The shared volume row is made of a subtract button, a seek bar and an add button. Only the
    // two buttons have click listeners here.
    view = finder.findRequiredView(source, R.id.device_center_business_iv_volume_sub, "field 'deviceCenterBusinessIvVolumeSub' and method 'onViewClicked'");
    target.deviceCenterBusinessIvVolumeSub = finder.castView(view, R.id.device_center_business_iv_volume_sub, "field 'deviceCenterBusinessIvVolumeSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The seek bar gets no listener from this binder. Reacting to changes in its progress is left
    // entirely to the activity.
    target.deviceCenterBusinessVolumeSeekbar = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_volume_seekbar, "field 'deviceCenterBusinessVolumeSeekbar'"), R.id.device_center_business_volume_seekbar, "field 'deviceCenterBusinessVolumeSeekbar'");
    view = finder.findRequiredView(source, R.id.device_center_business_iv_volume_add, "field 'deviceCenterBusinessIvVolumeAdd' and method 'onViewClicked'");
    target.deviceCenterBusinessIvVolumeAdd = finder.castView(view, R.id.device_center_business_iv_volume_add, "field 'deviceCenterBusinessIvVolumeAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The volume row's container is bound without a listener.
    target.deviceCenterBusinessLlVolumeControl = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_ll_volume_control, "field 'deviceCenterBusinessLlVolumeControl'"), R.id.device_center_business_ll_volume_control, "field 'deviceCenterBusinessLlVolumeControl'");
    // A tap on the disconnect button goes to the same onViewClicked as the other controls, so it
    // is subject to the same shared debounce gate.
    view = finder.findRequiredView(source, R.id.device_center_business_btn_disconnect_device, "field 'deviceCenterBusinessBtnDisconnectDevice' and method 'onViewClicked'");
    target.deviceCenterBusinessBtnDisconnectDevice = finder.castView(view, R.id.device_center_business_btn_disconnect_device, "field 'deviceCenterBusinessBtnDisconnectDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The three center background views, one each for the guide, music and brain groups, are bound
    // as plain fields with no listeners.
    target.deviceCenterBusinessTvGuideCenterBg = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_tv_guide_center_bg, "field 'deviceCenterBusinessTvGuideCenterBg'"), R.id.device_center_business_tv_guide_center_bg, "field 'deviceCenterBusinessTvGuideCenterBg'");
    target.deviceCenterBusinessTvMusicCenterBg = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_tv_music_center_bg, "field 'deviceCenterBusinessTvMusicCenterBg'"), R.id.device_center_business_tv_music_center_bg, "field 'deviceCenterBusinessTvMusicCenterBg'");
    target.deviceCenterBusinessTvBrainCenterBg = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_tv_brain_center_bg, "field 'deviceCenterBusinessTvBrainCenterBg'"), R.id.device_center_business_tv_brain_center_bg, "field 'deviceCenterBusinessTvBrainCenterBg'");
    // These last fields use the layout IDs as their names. A rename in the activity must be
    // matched both in the assignment and in the quoted description.
    target.device_center_business_ll_root = finder.castView((View) finder.findRequiredView(source, R.id.device_center_business_ll_root, "field 'device_center_business_ll_root'"), R.id.device_center_business_ll_root, "field 'device_center_business_ll_root'");
    // The feedback row is clickable and is routed to onViewClicked like the buttons above.
    view = finder.findRequiredView(source, R.id.device_center_business_ll_feedback, "field 'device_center_business_ll_feedback' and method 'onViewClicked'");
    target.device_center_business_ll_feedback = finder.castView(view, R.id.device_center_business_ll_feedback, "field 'device_center_business_ll_feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The ID looked up is tv_right, not one named after the field. A tap on it therefore reaches
    // onViewClicked with v.getId() equal to R.id.tv_right, and the branch there must test that ID.
    // This binding also fails if the layout lacks a view with tv_right.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'device_center_business_tv_bind_unbind_device' and method 'onViewClicked'");
    target.device_center_business_tv_bind_unbind_device = finder.castView(view, R.id.tv_right, "field 'device_center_business_tv_bind_unbind_device'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // This is the last listener attached. After this call, every clickable view in the layout
        // forwards its taps to the one target method.
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are cleared, so any later access to these fields in the activity
   * reads null. The click listeners attached in bind are not removed here and stay on the views.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order they were bound. Keeping the two lists in step makes it
    // easy to check that every field bound above is also cleared here.
    target.generalTitleTvCancel = null;
    target.llBack = null;
    target.tvTitle = null;
    target.restIvAddRest = null;
    target.llGeneralTitle = null;
    target.deviceCenterBusinessTvDisconnectWifi = null;
    target.deviceCenterBusinessTvFm = null;
    target.deviceCenterBusinessTvConnectWifi = null;
    target.deviceCenterBusinessTvTimer = null;
    target.deviceCenterBusinessIvGuideCircleAnimation = null;
    target.deviceCenterBusinessIvGuideMusicList = null;
    target.deviceCenterBusinessIvGuideVolumeLeft = null;
    target.deviceCenterBusinessIvGuideVolumeRight = null;
    target.deviceCenterBusinessIvGuideMusicMode = null;
    target.deviceCenterBusinessIvGuideMusicPlayPause = null;
    target.deviceCenterBusinessRlGuideControl = null;
    target.deviceCenterBusinessIvMusicCircleAnimation = null;
    target.deviceCenterBusinessMusicMusicList = null;
    target.deviceCenterBusinessIvMusicVolumeLeft = null;
    target.deviceCenterBusinessIvMusicVolumeRight = null;
    target.deviceCenterBusinessIvMusicMusicMode = null;
    target.deviceCenterBusinessIvMusicPlayPause = null;
    target.deviceCenterBusinessRlMusicControl = null;
    target.deviceCenterBusinessIvBrainCircleAnimation = null;
    target.deviceCenterBusinessBrainMusicList = null;
    target.deviceCenterBusinessIvBrainVolumeLeft = null;
    target.deviceCenterBusinessIvBrainVolumeRight = null;
    target.deviceCenterBusinessIvBrainMusicMode = null;
    target.deviceCenterBusinessIvBrainPlayPause = null;
    target.deviceCenterBusinessRlBrainControl = null;
    target.deviceCenterBusinessIvVolumeSub = null;
    target.deviceCenterBusinessVolumeSeekbar = null;
    target.deviceCenterBusinessIvVolumeAdd = null;
    target.deviceCenterBusinessLlVolumeControl = null;
    target.deviceCenterBusinessBtnDisconnectDevice = null;
    target.deviceCenterBusinessTvGuideCenterBg = null;
    target.deviceCenterBusinessTvMusicCenterBg = null;
    target.deviceCenterBusinessTvBrainCenterBg = null;
    target.device_center_business_ll_root = null;
    target.device_center_business_ll_feedback = null;
    // This is the last field to clear. Any new field added to bind needs a matching null
    // assignment here, or the activity keeps holding that view after unbind.
    target.device_center_business_tv_bind_unbind_device = null;
  }
}
