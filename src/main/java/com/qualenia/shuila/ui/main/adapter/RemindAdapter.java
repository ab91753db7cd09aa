/*
 * Shows reminders as rows with an hour-and-minute time and a decoded name, ordered by time of day,
 * with one of three background drawables in turn. The adapter sorts the caller's own list in place
 * when it is built. removeItem then deletes from that same list and redraws every row. Taps and
 * long presses go to a RemindItemClickListener set through setOnRemindClickListener. That listener
 * must exist when rows are bound, because the handlers are attached only during binding.
 */
package com.qualenia.shuila.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.rest.RemindItemInfo;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.TextUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
* Des: 提示信息列表适配器
 */
public class RemindAdapter extends RecyclerView.Adapter {
    private String TAG = RemindAdapter.class.getSimpleName();
    private Context context;
    /**
     * Points to the caller's list, so sorting and removals here also change the caller's list.
     */
    private List<RemindItemInfo.InfoBean> items;
    private RemindItemClickListener listener;

    // item背景图片资源Id
    private int[] backgroundResIds = new int[]{
            R.drawable.schedule_remind_bg_1,
            R.drawable.schedule_remind_bg_2,
            R.drawable.schedule_remind_bg_3
    };

    public RemindAdapter(Context ctx, List<RemindItemInfo.InfoBean> data){
        context = ctx;
        items = data;
        // Sorts only once, at construction. A later removeItem keeps the remaining order, but
        // entries the caller adds afterwards are not re-sorted unless sortByTime is called again.
        sortByTime();
    }

    /**
     * 根据日程的时间排序
     */
    public void sortByTime(){
        // Collections.sort is stable, so two reminders with the same time of day keep their
        // original relative order.
        Collections.sort(items, new Comparator<RemindItemInfo.InfoBean>() {
            @Override
            public int compare(RemindItemInfo.InfoBean o1, RemindItemInfo.InfoBean o2) {
                return compareByTime(o1, o2);
            }

            public int compareByTime(RemindItemInfo.InfoBean o1, RemindItemInfo.InfoBean o2){
                // Both times are turned into numbers by DateUtil.parseTimeOfDay, and the
                // comparison uses those numbers instead of the raw strings.
                long value =  DateUtil.parseTimeOfDay(o1.getTime());
                long value2 = DateUtil.parseTimeOfDay(o2.getTime());
                // Returns 1 when o1 is later, so the order is ascending. For example, values 5 and
                // 3 give 1 and o1 sorts after o2.
                return value > value2 ? 1 : (value == value2 ? 0 : -1);
            }
        });
    }

    /**
     * 读取背景资源Drawable
     */
    private void loadBackgroundDrawables(File folder, List dstList){
        dstList.clear();
        if (folder.exists() && folder.isDirectory()){
            File[] files = folder.listFiles();
            int count = files.length;
            if (count > 0){
                for (int i = 0; i < count; i++){
                    Uri uri = Uri.fromFile(new File(folder, files[i].getName()));
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                        dstList.add(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_rv_rest_child_rest_remind, parent, false);

        RemindViewHolder viewHolder = new RemindViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RemindViewHolder){
            ((RemindViewHolder) holder).timeText.setText(DateUtil.toHourMinute(items.get(position).getTime()));
            // The name is passed through TextUtils2.decodeUtf8 before display, so it is stored in
            // encoded form.
            String content = TextUtils2.decodeUtf8(items.get(position).getName());
            ((RemindViewHolder) holder).contentText.setText(content);
            ((RemindViewHolder) holder).deleteIcon.setVisibility(View.GONE);
            // Handlers are attached only if a listener exists at bind time. Rows bound before
            // setOnRemindClickListener respond only after they are rebound.
            if (listener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is fixed at bind time. removeItem rebinds every row, so the
                        // positions stay matched to the list.
                        listener.onItemClick(holder.itemView, position, items.get(position));
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.onItemLongClick(holder.itemView, position, items.get(position));
                        // Returning true consumes the long press, so the tap handler does not also
                        // fire for the same gesture.
                        return true;
                    }
                });
            }

            // 设置item 背景
            ((RemindViewHolder) holder).rootLayout.setBackgroundResource(backgroundResIds[position % backgroundResIds.length]);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 从界面中移除指定的条目
     */
    public void removeItem(RemindItemInfo.InfoBean item){
        // List.remove(Object) removes the first entry equal to the item and does nothing if there
        // is none. notifyDataSetChanged then rebinds every row so the captured positions match
        // again.
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 设置点击监听器
     */
    public void setOnRemindClickListener(RemindItemClickListener listener){
        this.listener = listener;
    }

    /**
     * ViewHolder
     */
    public class RemindViewHolder extends RecyclerView.ViewHolder{
        public TextView timeText;
        public TextView contentText;
        public ImageView deleteIcon;
        public RelativeLayout rootLayout;

        /**
         * Looks up all four views once per holder. The delete icon is found here but hidden on
         * every bind.
         */
        public RemindViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.item_child_rest_remind_tv_time);
            contentText = (TextView) itemView.findViewById(R.id.item_child_rest_remind_tv_content);
            deleteIcon = (ImageView) itemView.findViewById(R.id.item_child_rest_remind_iv_del);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_child_rest_remind_rl_root);
        }
    }


    /**
     * Item 点击事件监听器
     */
    public static interface RemindItemClickListener{
        /**
         * Receives the tapped row view, its bound position and the reminder at that position.
         */
        void onItemClick(View view, int position, RemindItemInfo.InfoBean item);
        /**
         * Receives the long-pressed row view, its bound position and the reminder at that
         * position.
         */
        void onItemLongClick(View view, int position, RemindItemInfo.InfoBean item);
    }
}
