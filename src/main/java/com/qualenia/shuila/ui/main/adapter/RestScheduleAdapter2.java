/*
 * A RecyclerView adapter that shows one row per schedule entry, with the entry's hour-minute time,
 * its display name and a background drawable. The constructor keeps the caller's list itself
 * rather than a copy, so sortByTime reorders that same list in place. onBindViewHolder reads rows
 * by position from the list, and getItemCount reports its size. A click listener set through
 * setOnItemClickListener is attached to rows as they are bound. loadImages is a separate helper
 * that fills a caller-supplied list with drawables decoded from a directory.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.rest.RestScheduleDetailInfo;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.TextUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RestScheduleAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private List<RestScheduleDetailInfo.InfoBean> infoBeans;
    /**
     * Backgrounds cycle through these three drawables by position, so row 4 gets index 4 % 3 = 1,
     * the second drawable.
     */
    private int[] backgroundResIds = {R.drawable.schedule_remind_bg_1, R.drawable.schedule_remind_bg_2, R.drawable.schedule_remind_bg_3};

    public RestScheduleAdapter2(Context context, List<RestScheduleDetailInfo.InfoBean> infoBeans) {
        this.context = context;
        this.infoBeans = infoBeans;
    }

    // Loads every file of the directory as a drawable into the given list
    private void loadImages(File fileRes, List images) {
        // The list is cleared first, so a missing or non-directory path leaves the caller with an
        // empty list, not stale drawables.
        images.clear();
        if (fileRes.exists() && fileRes.isDirectory()) {
            File[] files = fileRes.listFiles();
            int len = files.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    Uri uri = Uri.fromFile(new File(fileRes, files[i].getName()));
                    Bitmap bitmap = null;
                    try {
                        // Each file is decoded through the content resolver. A file that throws
                        // IOException is logged and skipped, and the loop goes on with the rest,
                        // so the list can hold fewer entries than the directory has files.
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                        images.add(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void sortByTime() {
        Collections.sort(infoBeans, new Comparator<RestScheduleDetailInfo.InfoBean>() {
            @Override
            public int compare(RestScheduleDetailInfo.InfoBean o1, RestScheduleDetailInfo.InfoBean o2) {
                // Entries compare by the value DateUtil.parseTimeOfDay gives for their time
                // string, and larger values sort later. Equal values return 0, and
                // Collections.sort is stable, so ties keep their earlier relative order.
                long time1 = DateUtil.parseTimeOfDay(o1.getTime());
                long time2 = DateUtil.parseTimeOfDay(o2.getTime());
                if (time1 > time2) {
                    return 1;
                } else if (time1 == time2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_rest_schedule_detial, viewGroup, false);
        ScheduleViewHolder holder = new ScheduleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ScheduleViewHolder) {
            String time = infoBeans.get(i).getTime();
            ((ScheduleViewHolder) viewHolder).timeView.setText("" + DateUtil.toHourMinute(time));
            ((ScheduleViewHolder) viewHolder).contentView.setText(TextUtils2.toDisplayText(infoBeans.get(i).getName()));
            ((ScheduleViewHolder) viewHolder).backgroundView.setBackgroundResource(backgroundResIds[i % backgroundResIds.length]);
            // The listener is checked when the row is bound. Rows bound before
            // setOnItemClickListener was called get no click handler until they are bound again.
            if (onItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position and entry are those captured at bind time. If the list
                        // changes without a rebind, the click reports the older position.
                        onItemClickListener.onItemClick(viewHolder.itemView, i, infoBeans.get(i));
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position.
        return infoBeans == null ? 0 : infoBeans.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView contentView;
        public LinearLayout backgroundView;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.item_rv_test_schedule_detail_tv_time);
            contentView = (TextView) itemView.findViewById(R.id.item_rv_test_schedule_detail_tv_content);
            backgroundView = (LinearLayout) itemView.findViewById(R.id.item_rv_rest_schedule_detail);
        }
    }

    /**
     * Null until setOnItemClickListener is called. Passing null again stops new bindings from
     * attaching click handlers.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, RestScheduleDetailInfo.InfoBean infoBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
