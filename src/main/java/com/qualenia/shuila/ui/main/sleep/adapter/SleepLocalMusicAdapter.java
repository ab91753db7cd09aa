/*
 * Binds Song rows for the local music list, showing the header word and its divider only on the
 * first row of each run of equal header words. It also keeps each row's checkbox in step with the
 * Song's checked flag in getData(). The header test compares a row only with the row just before
 * it, so equal header words are grouped only when the data is already ordered by header word.
 */
package com.qualenia.shuila.ui.main.sleep.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.sleep.Song;
import com.qualenia.shuila.capabilities.log.MyLog;

import java.util.List;

public class SleepLocalMusicAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    public SleepLocalMusicAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        convertSong(helper, item);
    }

    protected void convertSong(final BaseViewHolder holder, Song song) {
        MyLog.debug(TAG, "invoke convert");
        // The position is read once at bind time and captured by the listener below, so a tick is
        // written to the Song this view was bound for.
        final int position = holder.getPosition();
        String headWord = song.getHeaderWord();
        holder.setText(R.id.sleep_local_music_item_tv_word, headWord);
        holder.setText(R.id.sleep_local_music_item_tv_name, song.getSong());

        TextView wordText = (TextView) holder.itemView.findViewById(R.id.sleep_local_music_item_tv_word);
        View wordLine = holder.itemView.findViewById(R.id.view_word_line);

        CheckBox checkBox= (CheckBox) holder.itemView.findViewById(R.id.sleep_local_music_item_check);
        // 先移除旧监听，避免复用时把状态写到之前的位置
        checkBox.setOnCheckedChangeListener(null);
        // Restoring the state while no listener is attached means this setChecked does not fire a
        // write back into the data.
        checkBox.setChecked(getData().get(position).isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getData().get(position).setChecked(b);
            }
        });
        if(position ==0){//字母图标只显示在第一个位置
            wordText.setVisibility(View.VISIBLE);
            wordLine.setVisibility(View.VISIBLE);
        }else{ // 第一次出现的地方显示，也就是如果前一个相同的话，图标和分割线都为不显示
            // Example: header words A, A, B give row 0 a visible A, row 1 hidden because row 0 is
            // also A, and row 2 a visible B.
            String preHead = getData().get(position -1).getHeaderWord();
            // headWord must not be null here, since equals is called on it.
            if (headWord.equals(preHead)){
                wordText.setVisibility(View.GONE);
                wordLine.setVisibility(View.GONE);
            }
            else  {
                wordText.setVisibility(View.VISIBLE);
                wordLine.setVisibility(View.VISIBLE);
            }
        }

    }
}
