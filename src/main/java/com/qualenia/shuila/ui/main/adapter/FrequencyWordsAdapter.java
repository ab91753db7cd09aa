/*
 * Shows recommended common phrases in a RecyclerView, one row per phrase with its name and a
 * delete icon, and reports taps to a FrequencyWordsItemClickListener. The adapter keeps its own
 * copy of the phrase list, filled by a constructor and replaced by setData. After the data
 * changes, the host calls updateListHeight. Short lists shrink the RecyclerView to its content and
 * then ask the owning screen to re-lay out; longer lists leave the height decision to that screen.
 * Each constructor sets only one of the two possible hosts, a ChatFragment or a RobotChatActivity,
 * and the height methods call whichever one is non-null.
 */
package com.qualenia.shuila.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.chat.DefaultFrequencyWordsBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.dream_circle.RobotChatActivity;
import com.qualenia.shuila.ui.main.fragment.ChatFragment;
import com.qualenia.shuila.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
* Des: 推荐常用语地adapter
 */
public class FrequencyWordsAdapter extends RecyclerView.Adapter {
    /**
     * Item count at which the list stops wrapping its content. With 4 items updateListHeight wraps
     * the list; with 5 or more the host sets the height.
     */
    public final static int COLLAPSE_THRESHOLD = 5;
    private String TAG  = FrequencyWordsAdapter.class.getSimpleName();
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Stays null until setOnItemClickListener is called, so set it before rows are bound.
     */
    private FrequencyWordsItemClickListener itemClickListener;

    // 数据
    private List<DefaultFrequencyWordsBean.InfoBean> items = new ArrayList<>();

    // 用于调整列表的高度
    private ChatFragment chatFragment;
    /**
     * Only one of chatFragment and robotActivity is assigned, depending on which constructor built
     * the adapter.
     */
    private RobotChatActivity robotActivity;

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list
     * have no effect until setData is called.
     */
    public FrequencyWordsAdapter(Context ctx, RecyclerView rv, List<DefaultFrequencyWordsBean.InfoBean> items, RobotChatActivity activity) {
        this.items.clear();
        this.items.addAll(items);
        this.context = ctx;
        this.recyclerView = rv;
        robotActivity = activity;
    }

    /**
     * Same as the other constructor, but height changes are reported to the ChatFragment instead
     * of the activity.
     */
    public FrequencyWordsAdapter(Context ctx, RecyclerView rv, List<DefaultFrequencyWordsBean.InfoBean> items, ChatFragment fragment) {
        this.items.clear();
        this.items.addAll(items);
        this.context = ctx;
        this.recyclerView = rv;
        chatFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_rv_frequency_words, parent, false);

        return new FrequencyWordsViewHolder(v);
    }

    /**
     * The click handlers capture this position and read items at click time, so they stay correct
     * only because setData rebinds every row through notifyDataSetChanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FrequencyWordsViewHolder) {
            final FrequencyWordsViewHolder viewHolder = (FrequencyWordsViewHolder) holder;
            final String commonlanguageName = items.get(position).getCommonlanguageName();

            MyLog.c("jxx", "name:" + commonlanguageName);
            MyLog.c("jxx", "对象地址：" + items.get(position));

            // 设置内容
            viewHolder.nameText.setText(commonlanguageName);

            // 点击事件
            StringUtils.expandTouchArea(viewHolder.deleteIcon, 15, 15, 50, 15);
            // The delete icon passes the whole bean through the InfoBean overload, so the receiver
            // can identify the exact entry to remove.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(viewHolder.itemView, position, items.get(position));
                }
            });
            if (itemClickListener != null){
                // A tap on the row itself uses the String overload and passes only the phrase
                // name.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(viewHolder.itemView, position, items.get(position).getCommonlanguageName());
                    }
                });
            }
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<DefaultFrequencyWordsBean.InfoBean> newData){
        // Replaces the contents rather than the list reference, so the list copied by the
        // constructor stays the adapter's only list.
        items.clear();
        items.addAll(newData);
        notifyDataSetChanged();

        MyLog.c(TAG, "=========================");
        for (int i = 0; i < items.size(); i++) {
            DefaultFrequencyWordsBean.InfoBean infoBean = items.get(i);
            MyLog.c(TAG, "对象地址：" + infoBean);
            String commonlanguageName = items.get(i).getCommonlanguageName();
            MyLog.c(TAG, "commonlanguageName:" + commonlanguageName);
        }
        MyLog.c(TAG, "=========================");
    }

    /**
     * 动态调整列表的高度
     */
    public void updateListHeight(){
        // For example, 3 items take the wrap branch. 6 items go to
        // chatFragment.adjustFrequencyListHeight if a fragment is set, and otherwise to
        // robotActivity.showTokenInvalidPopup.
        if (items.size() < COLLAPSE_THRESHOLD) {
            wrapListHeight();
        } else {
            if(chatFragment != null) {
                chatFragment.adjustFrequencyListHeight();
            } else if(robotActivity != null){
                robotActivity.showTokenInvalidPopup();
            }
        }
    }

    /**
     * 使未超过COLLAPSE_THRESHOLD 的item列表去适应高度大小。
     */
    private void wrapListHeight(){
        // Reads the current params and writes them back with setLayoutParams, which makes the
        // RecyclerView lay itself out again at its content height.
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(lp);

        // Runs after the resize, so the host's chat list can adjust to the frequency list's new
        // height.
        if(chatFragment != null) {
            chatFragment.adjustChatListHeight();
        } else if(robotActivity != null) {
            robotActivity.onRefresh2();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置item点击监听器
     */
    public void setOnItemClickListener(FrequencyWordsItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * ViewHolder
     */
    public static class FrequencyWordsViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView deleteIcon;

        public FrequencyWordsViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.chat_item_rv_tv_frequency_words);
            deleteIcon = (ImageView) itemView.findViewById(R.id.chat_item_rv_iv_frequency_words_del);
        }
    }

    /**
     * Item 点击事件监听器
     */
    public interface FrequencyWordsItemClickListener{
        /**
         * Called from the delete icon with the bean at that row.
         */
        void onItemClick(View view, int position, DefaultFrequencyWordsBean.InfoBean item);
        /**
         * Called from a row tap with only the phrase name.
         */
        void onItemClick(View view, int position, String item);
    }
}
