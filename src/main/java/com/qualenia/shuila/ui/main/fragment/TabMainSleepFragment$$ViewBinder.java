/*
 * Wires the sleep fragment's layout to its fields and click handler. bind looks up each view by id
 * under source through the Finder, casts it to the field's type and stores it on the target. For
 * seven of those ids it also installs a click listener that forwards to target.onViewClicked.
 * unbind clears the same eighteen fields, so the fragment keeps no views once they are torn down.
 * The fragment triggers both through ButterKnife.bind and ButterKnife.unbind, bind after its
 * layout is inflated and unbind when its view is destroyed.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * T is bounded by TabMainSleepFragment, so the binder can write the fragment's package-private
 * view fields and call onViewClicked directly.
 */
public class TabMainSleepFragment$$ViewBinder<T extends TabMainSleepFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that also needs a click listener, so one lookup result is both cast
    // into the field and given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.sleep_iv_play_last, "field 'sleepIvPlayLast' and method 'onViewClicked'");
    target.sleepIvPlayLast = finder.castView(view, R.id.sleep_iv_play_last, "field 'sleepIvPlayLast'");
    // Each listener passes the clicked view itself, so onViewClicked tells the seven buttons apart
    // by view.getId(). The debouncing base class also suppresses a second click that follows the
    // first too closely, on top of the fragment's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling are found and cast in one expression; the id is passed again to
    // castView only for its error message.
    target.sleepCsbPlayProgress = finder.castView(finder.findRequiredView(source, R.id.sleep_csb_play_progress, "field 'sleepCsbPlayProgress'"), R.id.sleep_csb_play_progress, "field 'sleepCsbPlayProgress'");
    target.sleepIvPlayProgressBg = finder.castView(finder.findRequiredView(source, R.id.sleep_iv_play_progress_bg, "field 'sleepIvPlayProgressBg'"), R.id.sleep_iv_play_progress_bg, "field 'sleepIvPlayProgressBg'");
    view = finder.findRequiredView(source, R.id.sleep_iv_play_pause_icon, "field 'sleepIvPlayPauseIcon' and method 'onViewClicked'");
    target.sleepIvPlayPauseIcon = finder.castView(view, R.id.sleep_iv_play_pause_icon, "field 'sleepIvPlayPauseIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sleep_iv_play_next, "field 'sleepIvPlayNext' and method 'onViewClicked'");
    target.sleepIvPlayNext = finder.castView(view, R.id.sleep_iv_play_next, "field 'sleepIvPlayNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.sleepSbVolume = finder.castView(finder.findRequiredView(source, R.id.sleep_sb_volume, "field 'sleepSbVolume'"), R.id.sleep_sb_volume, "field 'sleepSbVolume'");
    view = finder.findRequiredView(source, R.id.sleep_iv_play_mode, "field 'sleepIvPlayMode' and method 'onViewClicked'");
    target.sleepIvPlayMode = finder.castView(view, R.id.sleep_iv_play_mode, "field 'sleepIvPlayMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sleep_iv_music_timer, "field 'sleepIvMusicTimer' and method 'onViewClicked'");
    target.sleepIvMusicTimer = finder.castView(view, R.id.sleep_iv_music_timer, "field 'sleepIvMusicTimer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sleep_iv_music_setting, "field 'sleepIvMusicSetting' and method 'onViewClicked'");
    target.sleepIvMusicSetting = finder.castView(view, R.id.sleep_iv_music_setting, "field 'sleepIvMusicSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.sleepTabLayout = finder.castView(finder.findRequiredView(source, R.id.sleep_tab_layout, "field 'sleepTabLayout'"), R.id.sleep_tab_layout, "field 'sleepTabLayout'");
    target.sleepViewpager = finder.castView(finder.findRequiredView(source, R.id.sleep_viewpager, "field 'sleepViewpager'"), R.id.sleep_viewpager, "field 'sleepViewpager'");
    target.sleep_collapsingtoolbarlayout = finder.castView(finder.findRequiredView(source, R.id.sleep_collapsingtoolbarlayout, "field 'sleep_collapsingtoolbarlayout'"), R.id.sleep_collapsingtoolbarlayout, "field 'sleep_collapsingtoolbarlayout'");
    target.sleep_bar_layout = finder.castView(finder.findRequiredView(source, R.id.sleep_bar_layout, "field 'sleep_bar_layout'"), R.id.sleep_bar_layout, "field 'sleep_bar_layout'");
    target.sleep_fy_tab = finder.castView(finder.findRequiredView(source, R.id.sleep_fy_tab, "field 'sleep_fy_tab'"), R.id.sleep_fy_tab, "field 'sleep_fy_tab'");
    target.sleep_current_music_name_bg = finder.castView(finder.findRequiredView(source, R.id.sleep_current_music_name_bg, "field 'sleep_current_music_name_bg'"), R.id.sleep_current_music_name_bg, "field 'sleep_current_music_name_bg'");
    target.sleep_tv_play_music_name = finder.castView(finder.findRequiredView(source, R.id.sleep_tv_play_music_name, "field 'sleep_tv_play_music_name'"), R.id.sleep_tv_play_music_name, "field 'sleep_tv_play_music_name'");
    view = finder.findRequiredView(source, R.id.sleep_iv_music_little_play, "field 'sleep_iv_music_little_play' and method 'onViewClicked'");
    target.sleep_iv_music_little_play = finder.castView(view, R.id.sleep_iv_music_little_play, "field 'sleep_iv_music_little_play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.sleep_iv_current_progress_time = finder.castView(finder.findRequiredView(source, R.id.sleep_iv_current_progress_time, "field 'sleep_iv_current_progress_time'"), R.id.sleep_iv_current_progress_time, "field 'sleep_iv_current_progress_time'");
  }

  /**
   * Nulls exactly the eighteen fields set in bind. After this, any fragment code still running,
   * such as handler messages, sees null views, which is why several fragment methods null-check
   * them.
   */
  @Override
  public void unbind(T target) {
    target.sleepIvPlayLast = null;
    target.sleepCsbPlayProgress = null;
    target.sleepIvPlayProgressBg = null;
    target.sleepIvPlayPauseIcon = null;
    target.sleepIvPlayNext = null;
    target.sleepSbVolume = null;
    target.sleepIvPlayMode = null;
    target.sleepIvMusicTimer = null;
    target.sleepIvMusicSetting = null;
    target.sleepTabLayout = null;
    target.sleepViewpager = null;
    target.sleep_collapsingtoolbarlayout = null;
    target.sleep_bar_layout = null;
    target.sleep_fy_tab = null;
    target.sleep_current_music_name_bg = null;
    target.sleep_tv_play_music_name = null;
    target.sleep_iv_music_little_play = null;
    target.sleep_iv_current_progress_time = null;
  }
}
