/*
 * Binds HomeFragment's annotated view fields and click handler at runtime through Butter Knife's
 * Finder. bind() looks up each id in the source, casts the view into the matching target field
 * and, for clickable ids, attaches a debouncing listener that forwards the clicked view to
 * target.onViewClicked. unbind() nulls every field that bind() set. bind() must run before any
 * code reads these fields, and unbind() must run once the view hierarchy is gone.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * The binder assigns target fields directly, so every bound field in HomeFragment has to stay at
 * least package-visible, and its type must accept the cast view.
 */
public class HomeFragment$$ViewBinder<T extends com.qualenia.shuila.ui.main.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids makes bind
   * fail immediately. The quoted description is used only in that failure message, to name the
   * field or method that needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every id, so each listener must be attached right
    // after its own lookup and before the variable is reassigned.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // From here on, a description naming both a field and 'onViewClicked' marks an id that is also
    // listed in the fragment's @OnClick annotation. All 14 such ids get a listener.
    view = finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle' and method 'onViewClicked'");
    target.llGeneralTitle = finder.castView(view, R.id.ll_general_title, "field 'llGeneralTitle'");
    // DebouncingOnClickListener drops a click that follows another one before the main thread
    // re-enables clicks, so rapid taps across any of these views reach onViewClicked only once.
    // The fragment adds its own throttles on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        // Passing clickedView lets the single onViewClicked method tell the sources apart by view
        // id.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_iv_wifi_state, "field 'homeIvWifiState' and method 'onViewClicked'");
    target.homeIvWifiState = finder.castView(view, R.id.home_iv_wifi_state, "field 'homeIvWifiState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_tv_wifi_state_text, "field 'homeTvWifiStateText' and method 'onViewClicked'");
    target.homeTvWifiStateText = finder.castView(view, R.id.home_tv_wifi_state_text, "field 'homeTvWifiStateText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_iv_music_play_progress, "field 'homeIvMusicPlayProgress' and method 'onViewClicked'");
    target.homeIvMusicPlayProgress = finder.castView(view, R.id.home_iv_music_play_progress, "field 'homeIvMusicPlayProgress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_tv_music_play_time, "field 'homeTvMusicPlayTime' and method 'onViewClicked'");
    target.homeTvMusicPlayTime = finder.castView(view, R.id.home_tv_music_play_time, "field 'homeTvMusicPlayTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_iv_music_play_last, "field 'homeIvMusicPlayLast' and method 'onViewClicked'");
    target.homeIvMusicPlayLast = finder.castView(view, R.id.home_iv_music_play_last, "field 'homeIvMusicPlayLast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_iv_music_play_pause, "field 'homeIvMusicPlayPause' and method 'onViewClicked'");
    target.homeIvMusicPlayPause = finder.castView(view, R.id.home_iv_music_play_pause, "field 'homeIvMusicPlayPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_iv_music_play_next, "field 'homeIvMusicPlayNext' and method 'onViewClicked'");
    target.homeIvMusicPlayNext = finder.castView(view, R.id.home_iv_music_play_next, "field 'homeIvMusicPlayNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_music_type_brain, "field 'homeLlMusicTypeBrain' and method 'onViewClicked'");
    target.homeLlMusicTypeBrain = finder.castView(view, R.id.home_ll_music_type_brain, "field 'homeLlMusicTypeBrain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_music_type_music, "field 'homeLlMusicTypeMusic' and method 'onViewClicked'");
    target.homeLlMusicTypeMusic = finder.castView(view, R.id.home_ll_music_type_music, "field 'homeLlMusicTypeMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_music_type_guide, "field 'homeLlMusicTypeGuide' and method 'onViewClicked'");
    target.homeLlMusicTypeGuide = finder.castView(view, R.id.home_ll_music_type_guide, "field 'homeLlMusicTypeGuide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    // The seek bar, the volume container and the type icons below are only bound to fields and get
    // no click listener. The fragment sets the seek bar's own change listener later.
    view = finder.findRequiredView(source, R.id.seekbar_reverse, "field 'seekbarReverse'");
    target.seekbarReverse = finder.castView(view, R.id.seekbar_reverse, "field 'seekbarReverse'");
    view = finder.findRequiredView(source, R.id.home_ll_volume, "field 'homeLlVolume'");
    target.homeLlVolume = finder.castView(view, R.id.home_ll_volume, "field 'homeLlVolume'");
    view = finder.findRequiredView(source, R.id.home_iv_volume_icon, "field 'homeIvVolumeIcon' and method 'onViewClicked'");
    target.homeIvVolumeIcon = finder.castView(view, R.id.home_iv_volume_icon, "field 'homeIvVolumeIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    target.generalTitleTvCancel = finder.castView(view, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    view = finder.findRequiredView(source, R.id.home_iv_music_type_brain, "field 'homeIvMusicTypeBrain'");
    target.homeIvMusicTypeBrain = finder.castView(view, R.id.home_iv_music_type_brain, "field 'homeIvMusicTypeBrain'");
    view = finder.findRequiredView(source, R.id.home_iv_music_type_music, "field 'homeIvMusicTypeMusic'");
    target.homeIvMusicTypeMusic = finder.castView(view, R.id.home_iv_music_type_music, "field 'homeIvMusicTypeMusic'");
    view = finder.findRequiredView(source, R.id.home_iv_music_type_guide, "field 'homeIvMusicTypeGuide'");
    target.homeIvMusicTypeGuide = finder.castView(view, R.id.home_iv_music_type_guide, "field 'homeIvMusicTypeGuide'");
    // This field and the two after it use underscore names in the fragment, and the binder copies
    // them exactly as declared.
    view = finder.findRequiredView(source, R.id.home_ll_music_play, "field 'home_ll_music_play' and method 'onViewClicked'");
    target.home_ll_music_play = finder.castView(view, R.id.home_ll_music_play, "field 'home_ll_music_play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_root, "field 'home_ll_root'");
    target.home_ll_root = finder.castView(view, R.id.home_ll_root, "field 'home_ll_root'");
    view = finder.findRequiredView(source, R.id.home_iv_music_mode, "field 'home_iv_music_mode' and method 'onViewClicked'");
    target.home_iv_music_mode = finder.castView(view, R.id.home_iv_music_mode, "field 'home_iv_music_mode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls the same 24 fields that bind() assigned, so the fragment holds no references to a
   * destroyed view tree. Listeners stay on the views and are released with them.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.llBack = null;
    target.tvRight = null;
    target.llGeneralTitle = null;
    target.homeIvWifiState = null;
    target.homeTvWifiStateText = null;
    target.homeIvMusicPlayProgress = null;
    target.homeTvMusicPlayTime = null;
    target.homeIvMusicPlayLast = null;
    target.homeIvMusicPlayPause = null;
    target.homeIvMusicPlayNext = null;
    target.homeLlMusicTypeBrain = null;
    target.homeLlMusicTypeMusic = null;
    target.homeLlMusicTypeGuide = null;
    target.seekbarReverse = null;
    target.homeLlVolume = null;
    target.homeIvVolumeIcon = null;
    target.generalTitleTvCancel = null;
    target.homeIvMusicTypeBrain = null;
    target.homeIvMusicTypeMusic = null;
    target.homeIvMusicTypeGuide = null;
    target.home_ll_music_play = null;
    target.home_ll_root = null;
    target.home_iv_music_mode = null;
  }
}
