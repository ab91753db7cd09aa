/*
 * Binds Song search results with the same checkbox handling as the local list, but it always hides
 * the header word and its divider, so results show as a flat list of names. The constructor also
 * copies the given list into its own songs list and logs each song's pinyin.
 */
package com.qualenia.shuila.ui.main.sleep.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.sleep.Song;
import com.qualenia.shuila.capabilities.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public class SleepLocalMusicSearchAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    private List<Song> songs = new ArrayList<>();

    public SleepLocalMusicSearchAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        songs.clear();
        // data must be non-null here, because addAll reads it; songs is a separate list from the
        // adapter's data, so later changes to getData() are not seen in it.
        songs.addAll(data);
        for (Song song : songs) {
            MyLog.debug(TAG,song.getPinyin());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        convertSearchResult(helper , item);
    }


    protected void convertSearchResult(final BaseViewHolder holder, Song item) {
        // The listener captures this bind-time position, and checked state is read from and
        // written to getData() at that index, not through item.
        final int position = holder.getPosition();
        holder.setText(R.id.sleep_local_music_item_tv_name, item.getSong());
        // Both views are hidden on every bind, because a recycled view may have come from a state
        // where they were shown.
        holder.itemView.findViewById(R.id.sleep_local_music_item_tv_word).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.view_word_line).setVisibility(View.GONE);
        CheckBox checkBox= (CheckBox) holder.itemView.findViewById(R.id.sleep_local_music_item_check);
        // 先移除旧监听，避免复用时把状态写到之前的位置
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(getData().get(position).isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getData().get(position).setChecked(b);
            }
        });
    }
}
