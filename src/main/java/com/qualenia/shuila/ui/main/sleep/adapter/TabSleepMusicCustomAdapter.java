/*
 * Shows a two-level expandable list. Level-0 rows are Song items showing the title, with an
 * optional singer, and a triangle icon for the expanded state. Tapping a level-0 row collapses or
 * expands its children through the base adapter. Level-1 rows only register child clicks on their
 * delete and share views, and any registered child-click listener handles those clicks. The
 * constructor pairs each type constant with its layout.
 */
package com.qualenia.shuila.ui.main.sleep.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.sleep.Song;
import com.qualenia.shuila.util.StringUtils;

import java.util.List;

public class TabSleepMusicCustomAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each entity's reported item type must be one of these values, since the constructor maps
     * only these two to layouts.
     */
    public static final int TYPE_LEVEL0 = 0;
    public static final int TYPE_LEVEL1 = 1;
    public TabSleepMusicCustomAdapter(List data) {
        super(data);
        addItemType(TYPE_LEVEL0, R.layout.item_sleep_music_custom_info_level0);
        addItemType(TYPE_LEVEL1, R.layout.item_sleep_music_custom_info_level1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        convertItem(helper, item);
    }

    protected void convertItem(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL0:
                // Every type-0 entity is assumed to be a Song; any other class here would throw
                // ClassCastException.
                final Song song = (Song) item;
                // Example: title "Rain" with an empty singer shows "Rain"; with a singer it shows
                // the title, a "-", then the singer.
                if(StringUtils.isEmpty(song.getSinger())){
                    holder.setText(R.id.item_sleep_music_custom_tv_song,song.getSong());
                }else{
                    holder.setText(R.id.item_sleep_music_custom_tv_song,song.getSong()+"-"+ song.getSinger());
                }
                if (song.isExpanded()) {
                    holder.setBackgroundRes(R.id.item_sleep_custom_iv_triangle, R.drawable.sleep_custom_music_up);
                } else {
                    holder.setBackgroundRes(R.id.item_sleep_custom_iv_triangle, R.drawable.sleep_custom_music_down);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, not at bind time, because expanding
                        // or collapsing earlier rows shifts the rows after them.
                        int pos = holder.getAdapterPosition();
                        // This branches on the state before the toggle: an expanded row collapses
                        // and a collapsed row expands.
                        if (song.isExpanded()) {
                            holder.setBackgroundRes(R.id.item_sleep_custom_iv_triangle, R.drawable.sleep_custom_music_up);
                            collapse(pos);
                        } else {
                            holder.setBackgroundRes(R.id.item_sleep_custom_iv_triangle, R.drawable.sleep_custom_music_down);
                            expand(pos);
                        }
                    }
                });
                // Taps on the title are also passed to the adapter's child-click listener, in
                // addition to the row-wide click above.
                holder.addOnClickListener(R.id.item_sleep_music_custom_tv_song);
                break;
            case TYPE_LEVEL1:

                holder.addOnClickListener(R.id.item_sleep_custom_tv_del_music);
                holder.addOnClickListener(R.id.item_sleep_custom_tv_share_music);
                break;
        }
    }
}
