/*
 * Binds a list of HomeBrainInfoBean.InfoBean entries into rows of the item_rv_music_info layout,
 * showing each entry's name over one of five background drawables in turn. The adapter keeps the
 * caller's list by reference, so changes the caller makes show only after the caller notifies the
 * adapter. Taps go to a HomeBrainItemClickListener. Set it before rows are bound: both the click
 * handler and the background are applied only while a listener exists.
 */
package com.qualenia.shuila.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.HomeBrainInfoBean;

import java.util.List;

/**
* Des: 首页小脑 Adapter
 */
public class HomeBrainAdapter extends RecyclerView.Adapter{
    private String TAG = HomeBrainAdapter.class.getSimpleName();
    private Context context;
    /**
     * Points to the caller's list, not a copy. It may be null, in which case getItemCount reports
     * no rows.
     */
    private List<HomeBrainInfoBean.InfoBean> items;
    private HomeBrainItemClickListener onItemClickListener;

    // item背景图片资源Id
    private int[] backgroundResIds = new int[]{
            R.drawable.home_music_item_bg_1,
            R.drawable.home_music_item_bg_2,
            R.drawable.home_music_item_bg_3,
            R.drawable.home_music_item_bg_4,
            R.drawable.home_music_item_bg_5
    };

    /**
     * Stores the list without copying or validating it.
     */
    public HomeBrainAdapter(Context ctx, List<HomeBrainInfoBean.InfoBean> data){
        context = ctx;
        items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_rv_music_info, parent, false);

        HomeBrainViewHolder viewHolder = new HomeBrainViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeBrainViewHolder){
            final HomeBrainViewHolder viewHolder = (HomeBrainViewHolder) holder;
            String musicName = items.get(position).getName();
            viewHolder.musicNameText.setText(musicName);

            // With no listener at bind time, the row gets neither a click handler nor a
            // background.
            if (onItemClickListener != null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is fixed at bind time and the item is looked up when the
                        // tap happens.
                        onItemClickListener.onItemClick(viewHolder.itemView, position, items.get(position));
                    }
                });
                // The background cycles through the five drawables. For example, position 7 gives
                // 7 % 5 = 2, which is the third drawable.
                viewHolder.rootLayout.setBackgroundResource(backgroundResIds[position % backgroundResIds.length]);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * 设置点击监听器
     */
    public void setOnItemClickListener(HomeBrainItemClickListener listener){
        onItemClickListener = listener;
    }


    /**
     * Item 点击事件监听器
     */
    public static interface HomeBrainItemClickListener{
        /**
         * Receives the tapped row view, its bound position and the entry at that position.
         */
        void onItemClick(View view, int position, HomeBrainInfoBean.InfoBean item);
    }

    /**
     * ViewHolder
     */
    public static class HomeBrainViewHolder extends RecyclerView.ViewHolder{
        public TextView musicNameText;
        public LinearLayout rootLayout;

        public HomeBrainViewHolder(View view) {
            super(view);
            // Looks up the root layout and the name text once per holder so that binding does not
            // repeat the search.
            rootLayout = (LinearLayout) view.findViewById(R.id.item_rv_music_info_ll_root);
            musicNameText = (TextView) view.findViewById(R.id.item_rv_music_info_tv_music_name);
        }
    }
}
