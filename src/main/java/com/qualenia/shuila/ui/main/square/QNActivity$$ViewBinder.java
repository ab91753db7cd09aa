/*
 * Binds the call screen's ten layout views into the matching fields of a QNActivity and routes
 * taps on four of them to its onViewClicked. bind runs once after the layout is set and looks each
 * view up by resource id. findRequiredView fails at once if an id is absent, so a layout missing
 * any of these views stops binding instead of leaving a null field. unbind sets every field back
 * to null.
 */
package com.qualenia.shuila.ui.main.square;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qiniu.droid.rtc.QNLocalSurfaceView;
import com.qiniu.droid.rtc.QNRemoteSurfaceView;
import com.qualenia.shuila.R;

import pl.droidsonroids.gif.GifImageView;

public class QNActivity$$ViewBinder<T extends QNActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * castView casts each found view to the declared type of its target field. The quoted text
     * names the field in any error message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.qnLocalSurfaceView = finder.castView((View) finder.findRequiredView(source, R.id.qn_local_surface_view, "field 'qnLocalSurfaceView'"), R.id.qn_local_surface_view, "field 'qnLocalSurfaceView'");
        target.qn_remote_surface_view = finder.castView((View) finder.findRequiredView(source, R.id.qn_remote_surface_view, "field 'qn_remote_surface_view'"), R.id.qn_remote_surface_view, "field 'qn_remote_surface_view'");
        target.squareQnVoiceGif = finder.castView((View) finder.findRequiredView(source, R.id.square_qn_voice_gif, "field 'squareQnVoiceGif'"), R.id.square_qn_voice_gif, "field 'squareQnVoiceGif'");
        target.qnVoiceTvConnectState = finder.castView((View) finder.findRequiredView(source, R.id.qn_voice_tv_connect_state, "field 'qnVoiceTvConnectState'"), R.id.qn_voice_tv_connect_state, "field 'qnVoiceTvConnectState'");
        target.qnVoiceTvShowText = finder.castView((View) finder.findRequiredView(source, R.id.qn_voice_tv_show_text, "field 'qnVoiceTvShowText'"), R.id.qn_voice_tv_show_text, "field 'qnVoiceTvShowText'");
        // The four clickable views are looked up once, kept in a local, and used both for the
        // field and for the listener. The error text names both the field and the method.
        View disConnectView = (View) finder.findRequiredView(source, R.id.qn_voice_btn_dis_connect, "field 'qnVoiceBtnDisConnect' and method 'onViewClicked'");
        target.qnVoiceBtnDisConnect = finder.castView(disConnectView, R.id.qn_voice_btn_dis_connect, "field 'qnVoiceBtnDisConnect'");
        // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap gives a
        // single onViewClicked. onViewClicked then switches on the view's id, so all four
        // listeners can share the same method.
        disConnectView
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        View backView = (View) finder.findRequiredView(source, R.id.qn_voice_iv_back, "field 'qn_voice_iv_back' and method 'onViewClicked'");
        target.qn_voice_iv_back = finder.castView(backView, R.id.qn_voice_iv_back, "field 'qn_voice_iv_back'");
        backView
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        View pointView = (View) finder.findRequiredView(source, R.id.qn_voice_iv_point, "field 'qn_voice_iv_point' and method 'onViewClicked'");
        target.qn_voice_iv_point = finder.castView(pointView, R.id.qn_voice_iv_point, "field 'qn_voice_iv_point'");
        pointView
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        View startConnectView = (View) finder.findRequiredView(source, R.id.qn_voice_btn_start_connect, "field 'qn_voice_btn_start_connect' and method 'onViewClicked'");
        target.qn_voice_btn_start_connect = finder.castView(startConnectView, R.id.qn_voice_btn_start_connect, "field 'qn_voice_btn_start_connect'");
        startConnectView
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        // The title bar is bound last. initParams later reads its layout params to push it below
        // the status bar.
        target.square_qn_voice_rv_title = finder.castView((View) finder.findRequiredView(source, R.id.square_qn_voice_rv_title, "field 'square_qn_voice_rv_title'"), R.id.square_qn_voice_rv_title, "field 'square_qn_voice_rv_title'");
    }

    /**
     * Only the ten fields are cleared here; the click listeners set in bind are not removed.
     */
    @Override
    public void unbind(T target) {
        target.qnLocalSurfaceView = null;
        target.qn_remote_surface_view = null;
        target.squareQnVoiceGif = null;
        target.qnVoiceTvConnectState = null;
        target.qnVoiceTvShowText = null;
        target.qnVoiceBtnDisConnect = null;
        target.qn_voice_iv_back = null;
        target.qn_voice_iv_point = null;
        target.qn_voice_btn_start_connect = null;
        target.square_qn_voice_rv_title = null;
    }
}
