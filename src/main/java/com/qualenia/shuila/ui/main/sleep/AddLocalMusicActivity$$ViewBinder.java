/*
 * Fills the activity's view fields from its layout and wires three clickable views to its click
 * handlers, then clears those fields again on unbind. bind looks up each ID through the Finder,
 * casts it to the field's declared widget type and assigns it straight into the target. For that
 * to work, the fields must not be private and the layout must already be set. The string passed
 * with each lookup names the field, or the field and its method, and appears in the error raised
 * when the view is missing or has the wrong type.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.SearchView;
import com.qualenia.shuila.view.WordsNavigation;

public class AddLocalMusicActivity$$ViewBinder<T extends AddLocalMusicActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * target is final because the anonymous click listeners below capture it and call back into it
     * on every click.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.llBack = ((LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.ll_back, "field 'llBack'"), R.id.ll_back, "field 'llBack'"));
        target.tvTitle = ((TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'"));
        // Views that also get a click handler are first held in a local. The same view is both
        // stored in the field and given a listener, and its description names both uses.
        View tvRightView = (View) finder.findRequiredView(source,
                R.id.tv_right, "field 'tv_right' and method 'onViewClicked'");
        target.tv_right = ((TextView) finder.castView(tvRightView, R.id.tv_right, "field 'tv_right'"));
        ((View) tvRightView).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                // The view is passed on so that onViewClicked(View) can tell the save text from
                // the title cancel text by ID.
                target.onViewClicked(view);
            }
        });
        target.restIvAddRest = ((ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.rest_iv_add_rest, "field 'restIvAddRest'"), R.id.rest_iv_add_rest, "field 'restIvAddRest'"));
        target.sleepMusicRvList = ((RecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.sleep_music_rv_list, "field 'sleepMusicRvList'"), R.id.sleep_music_rv_list, "field 'sleepMusicRvList'"));
        target.words = ((WordsNavigation) finder.castView((View) finder.findRequiredView(source,
                R.id.words, "field 'words'"), R.id.words, "field 'words'"));
        // The field name differs from the ID here. Only the ID is used for the lookup; the field
        // name only appears in error text.
        target.sleepSearchTvCurrentLetter = ((TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.sleep_tv_current_letter, "field 'sleepSearchTvCurrentLetter'"), R.id.sleep_tv_current_letter, "field 'sleepSearchTvCurrentLetter'"));
        target.sleepAddLocalMusicSvSearch = ((SearchView) finder.castView((View) finder.findRequiredView(source, R.id.sleep_add_local_music_sv_search, "field 'sleepAddLocalMusicSvSearch'"), R.id.sleep_add_local_music_sv_search, "field 'sleepAddLocalMusicSvSearch'"));
        View searchCancelView = (View) finder.findRequiredView(source,
                R.id.sleep_add_local_music_tv_search_cancel, "field 'sleepAddLocalMusicTvSearchCancel' and method 'onViewClicked'");
        target.sleepAddLocalMusicTvSearchCancel = ((TextView) finder.castView(searchCancelView, R.id.sleep_add_local_music_tv_search_cancel, "field 'sleepAddLocalMusicTvSearchCancel'"));
        ((View) searchCancelView).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                // The search cancel view calls the no-argument overload, which leaves search mode
                // instead of closing the screen.
                target.onViewClicked();
            }
        });
        target.sleepSearchRvList = ((RecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.sleep_search_rv_list, "field 'sleepSearchRvList'"), R.id.sleep_search_rv_list, "field 'sleepSearchRvList'"));
        target.sleepAddLocalMusicRlData = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.sleep_add_local_music_rl_data, "field 'sleepAddLocalMusicRlData'"), R.id.sleep_add_local_music_rl_data, "field 'sleepAddLocalMusicRlData'"));
        View cancelView = (View) finder.findRequiredView(source,
                R.id.general_title_tv_cancel, "field 'general_title_tv_cancel' and method 'onViewClicked'");
        target.general_title_tv_cancel = ((TextView) finder.castView(cancelView, R.id.general_title_tv_cancel, "field 'general_title_tv_cancel'"));
        ((View) cancelView).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.common_iv_right_arrow = ((ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.common_iv_right_arrow, "field 'common_iv_right_arrow'"), R.id.common_iv_right_arrow, "field 'common_iv_right_arrow'"));
    }

    /**
     * Only the fields are cleared here. The click listeners set in bind stay attached to their
     * views.
     */
    @Override
    public void unbind(T source) {
        source.llBack = null;
        source.tvTitle = null;
        source.tv_right = null;
        source.restIvAddRest = null;
        source.sleepMusicRvList = null;
        source.words = null;
        source.sleepSearchTvCurrentLetter = null;
        source.sleepAddLocalMusicSvSearch = null;
        source.sleepAddLocalMusicTvSearchCancel = null;
        source.sleepSearchRvList = null;
        source.sleepAddLocalMusicRlData = null;
        source.general_title_tv_cancel = null;
        source.common_iv_right_arrow = null;
    }
}
