/*
 * Binds the activity's view fields and click handler to its inflated layout. bind looks up six
 * views by resource id, casts each to its field type and stores it on the target. It gives the
 * back icon, the menu icon and the start button a debouncing click listener, and each listener
 * forwards to the target's onViewClicked. unbind clears the same six fields so the activity stops
 * holding the views.
 */
package com.qualenia.shuila.ui.main.square;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class SquareConsultationActivity$$ViewBinder<T extends SquareConsultationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with this description string in its message, if the id is absent
    // from source, so a layout lacking any of these six views cannot be bound.
    view = finder.findRequiredView(source, R.id.square_qn_voice_gif, "field 'squareQnVoiceGif'");
    target.squareQnVoiceGif = finder.castView(view, R.id.square_qn_voice_gif, "field 'squareQnVoiceGif'");
    view = finder.findRequiredView(source, R.id.qn_voice_iv_back, "field 'qnVoiceIvBack' and method 'onViewClicked'");
    target.qnVoiceIvBack = finder.castView(view, R.id.qn_voice_iv_back, "field 'qnVoiceIvBack'");
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap on the back icon
    // runs onViewClicked once rather than finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qn_voice_iv_point, "field 'qnVoiceIvPoint' and method 'onViewClicked'");
    target.qnVoiceIvPoint = finder.castView(view, R.id.qn_voice_iv_point, "field 'qnVoiceIvPoint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.square_consultation_tv_consultation, "field 'squareConsultationTvConsultation'");
    target.squareConsultationTvConsultation = finder.castView(view, R.id.square_consultation_tv_consultation, "field 'squareConsultationTvConsultation'");
    view = finder.findRequiredView(source, R.id.square_consultation_btn_start_consultation, "field 'square_consultation_btn_start_consultation' and method 'onViewClicked'");
    target.square_consultation_btn_start_consultation = finder.castView(view, R.id.square_consultation_btn_start_consultation, "field 'square_consultation_btn_start_consultation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.square_consultation_rv_title, "field 'square_consultation_rv_title'");
    target.square_consultation_rv_title = finder.castView(view, R.id.square_consultation_rv_title, "field 'square_consultation_rv_title'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the three views keep their click listeners, and those
    // listeners still reference target.
    target.squareQnVoiceGif = null;
    target.qnVoiceIvBack = null;
    target.qnVoiceIvPoint = null;
    target.squareConsultationTvConsultation = null;
    target.square_consultation_btn_start_consultation = null;
    target.square_consultation_rv_title = null;
  }
}
