/*
 * Connects TabMainDreamCircleFragment's fields to views in its layout and routes taps on three of
 * those views to its onViewClicked. bind looks up each view by resource id in source through the
 * Finder, casts it to the field's declared type and stores it. The jellyfish, whale and
 * surprise-frame views also get a click listener that forwards to the fragment. unbind clears the
 * same fifteen fields to null, so the fragment must not read them after unbinding.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class TabMainDreamCircleFragment$$ViewBinder<T extends TabMainDreamCircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener must come directly after
    // its own lookup to land on the right view.
    View view;
    view = finder.findRequiredView(source, R.id.dream_circle_day_iv_bubble_1, "field 'dreamCircleDayIvBubble1'");
    target.dreamCircleDayIvBubble1 = finder.castView(view, R.id.dream_circle_day_iv_bubble_1, "field 'dreamCircleDayIvBubble1'");
    view = finder.findRequiredView(source, R.id.dream_circle_day_iv_click_me, "field 'dreamCircleDayIvClickMe'");
    target.dreamCircleDayIvClickMe = finder.castView(view, R.id.dream_circle_day_iv_click_me, "field 'dreamCircleDayIvClickMe'");
    view = finder.findRequiredView(source, R.id.dream_circle_iv_jellyfish, "field 'dreamCircleIvJellyfish' and method 'onViewClicked'");
    target.dreamCircleIvJellyfish = finder.castView(view, R.id.dream_circle_iv_jellyfish, "field 'dreamCircleIvJellyfish'");
    // DebouncingOnClickListener ignores further clicks until the re-enable it posts after the
    // first one has run, so a rapid double tap calls onViewClicked once; onViewClicked then tells
    // the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_day_rl_half, "field 'dreamCircleDayRlHalf'");
    target.dreamCircleDayRlHalf = finder.castView(view, R.id.dream_circle_day_rl_half, "field 'dreamCircleDayRlHalf'");
    view = finder.findRequiredView(source, R.id.dream_circle_day_iv_jellyfish_45, "field 'dreamCircleDayIvJellyfish45'");
    target.dreamCircleDayIvJellyfish45 = finder.castView(view, R.id.dream_circle_day_iv_jellyfish_45, "field 'dreamCircleDayIvJellyfish45'");
    view = finder.findRequiredView(source, R.id.dream_circle_day_iv_click_me2, "field 'dreamCircleDayIvClickMe2'");
    target.dreamCircleDayIvClickMe2 = finder.castView(view, R.id.dream_circle_day_iv_click_me2, "field 'dreamCircleDayIvClickMe2'");
    // The description mentions onViewClicked because this view is wired to it below as well as
    // stored in a field.
    view = finder.findRequiredView(source, R.id.dream_circle_day_iv_whale, "field 'dreamCircleDayIvWhale' and method 'onViewClicked'");
    target.dreamCircleDayIvWhale = finder.castView(view, R.id.dream_circle_day_iv_whale, "field 'dreamCircleDayIvWhale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_day_fl_whale, "field 'dreamCircleDayFlWhale'");
    target.dreamCircleDayFlWhale = finder.castView(view, R.id.dream_circle_day_fl_whale, "field 'dreamCircleDayFlWhale'");
    view = finder.findRequiredView(source, R.id.dream_circle_day_iv_balloon, "field 'dream_circle_day_iv_balloon'");
    target.dream_circle_day_iv_balloon = finder.castView(view, R.id.dream_circle_day_iv_balloon, "field 'dream_circle_day_iv_balloon'");
    view = finder.findRequiredView(source, R.id.dream_circle_day_iv_bubble_2, "field 'dreamCircleDayIvBubble2'");
    target.dreamCircleDayIvBubble2 = finder.castView(view, R.id.dream_circle_day_iv_bubble_2, "field 'dreamCircleDayIvBubble2'");
    view = finder.findRequiredView(source, R.id.dream_circle_ll_root, "field 'dreamCircleLlRoot'");
    target.dreamCircleLlRoot = finder.castView(view, R.id.dream_circle_ll_root, "field 'dreamCircleLlRoot'");
    view = finder.findRequiredView(source, R.id.dream_circle_ll_click_me_surprise, "field 'dream_circle_ll_click_me_surprise'");
    target.dream_circle_ll_click_me_surprise = finder.castView(view, R.id.dream_circle_ll_click_me_surprise, "field 'dream_circle_ll_click_me_surprise'");
    view = finder.findRequiredView(source, R.id.dream_circle_day_rl_whale, "field 'dream_circle_day_rl_whale'");
    target.dream_circle_day_rl_whale = finder.castView(view, R.id.dream_circle_day_rl_whale, "field 'dream_circle_day_rl_whale'");
    // Only the surprise frame gets a listener here; the surprise image and layout looked up around
    // it are stored but are not made clickable by this binder.
    view = finder.findRequiredView(source, R.id.dream_circle_day_fl_click_surprise, "field 'dream_circle_day_fl_click_surprise' and method 'onViewClicked'");
    target.dream_circle_day_fl_click_surprise = finder.castView(view, R.id.dream_circle_day_fl_click_surprise, "field 'dream_circle_day_fl_click_surprise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.dream_circle_iv_click_me_surprise, "field 'dream_circle_iv_click_me_surprise'");
    target.dream_circle_iv_click_me_surprise = finder.castView(view, R.id.dream_circle_iv_click_me_surprise, "field 'dream_circle_iv_click_me_surprise'");
  }

  @Override 
  public void unbind(T target) {
    target.dreamCircleDayIvBubble1 = null;
    target.dreamCircleDayIvClickMe = null;
    target.dreamCircleIvJellyfish = null;
    target.dreamCircleDayRlHalf = null;
    target.dreamCircleDayIvJellyfish45 = null;
    target.dreamCircleDayIvClickMe2 = null;
    target.dreamCircleDayIvWhale = null;
    target.dreamCircleDayFlWhale = null;
    target.dream_circle_day_iv_balloon = null;
    target.dreamCircleDayIvBubble2 = null;
    target.dreamCircleLlRoot = null;
    target.dream_circle_ll_click_me_surprise = null;
    target.dream_circle_day_rl_whale = null;
    target.dream_circle_day_fl_click_surprise = null;
    target.dream_circle_iv_click_me_surprise = null;
  }
}
