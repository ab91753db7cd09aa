/*
 * Backs a GridView of picked image paths plus one trailing add cell, which is why the count is the
 * number of paths plus one. Paths enter only through setPics, which replaces the whole list and
 * refreshes the grid. Tapping the add cell passes the current list to the ImagePickerPresenter, a
 * long press on a cell shows its delete icon, and tapping that icon removes the path at the cell's
 * position. getView decides, position by position, whether a cell shows the add icon or a
 * thumbnail, or is hidden.
 */
package com.qualenia.shuila.ui.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.mvp.profile.ImagePickerPresenter;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends BaseAdapter {

    private String tag =  (PicGridAdapter.class.getSimpleName());

    private Context context;

    private List<String> picPaths;//图片路径数据

    private ImagePickerPresenter listener;

    public static final int maxCount = 3;

    public PicGridAdapter(Context context, ImagePickerPresenter listener) {
        super();
        this.context = context;
        this.picPaths = new ArrayList<String>();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With no paths this is 1, the lone add cell; with two paths it is 3.
        return picPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Cells read picPaths directly by position, so neither item objects nor ids are exposed
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    int itemWidth;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PicViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout_* attributes, so the size of
            // the cell is left to the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_pic, null);
            holder = new PicViewHolder();
            holder.addView = (ImageView) convertView.findViewById(R.id.feedback_item_grid_pic_add);
            holder.delView = (ImageView) convertView.findViewById(R.id.feedback_item_grid_pic_del);
            itemWidth = convertView.getWidth();
            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }


        // This final copy lets the long-click listener reach this row's own delete icon.
        final PicViewHolder  capturedHolder = holder;
        // Listeners are attached again on every bind, because a recycled view may now stand for a
        // different position.
        holder.addView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.setSelectedImages((List)(picPaths));
            }
        });
        holder.delView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the path at the position captured when the cell was bound. The refresh
                // then rebuilds every cell, so the trailing add cell moves up one place.
                picPaths.remove(position);
                notifyDataSetChanged();
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                capturedHolder.delView.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // Visibility is reset first, because a recycled cell may have been hidden earlier as the
        // trailing cell.
        convertView.setVisibility(View.VISIBLE);
        if (picPaths.size() == 0) {
            holder.delView.setVisibility(View.GONE);
            holder.addView.setImageResource(R.drawable.feedback_add_pics);
            holder.addView.setClickable(true);
        }

        else
        {
            int count = getCount();
            // Trace: two paths give a count of 3, so position 2, the add cell, is hidden.
            if (position == count - 1 && count == 3) {
                convertView.setVisibility(View.GONE);
            }

            else if (position == count - 1 && count < 3) {
                holder.delView.setVisibility(View.GONE);
                holder.addView.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.feedback_add_pics).placeholder(R.drawable.ic_launcher).into(holder.addView);
                holder.addView.setClickable(true);
            }

            else
            {
                holder.delView.setVisibility(View.GONE);
                holder.addView.setVisibility(View.VISIBLE);

                // Every other position is a real path. It is loaded from the local file, cropped
                // to a square of 800dp on each side, and the cell is made non-clickable after its
                // listener was attached.
                File file = new File(picPaths.get(position));
                MyLog.info(tag,"file:"+file.getAbsolutePath());
                Picasso.with(context).load(file).placeholder(R.drawable.ic_launcher).resize(ScreenUtils.dp2px(context, 800.0F), ScreenUtils.dp2px(context, 800.0F)).centerCrop().into(holder.addView);
                holder.addView.setClickable(false);
            }
        }

        return convertView;
    }

    /**
     * Holds the two image views of an inflated cell in the view's tag, so findViewById runs only
     * once per inflation.
     */
    private static class PicViewHolder {

        private ImageView addView;
        private ImageView delView;
    }

    /**
     * Copies the given paths into the adapter's own list, so later changes to the caller's list do
     * not reach the grid.
     */
    public void setPics(ArrayList<String> picPaths) {
        this.picPaths.clear();
        this.picPaths.addAll(picPaths);
        MyLog.info(tag,"size:"+picPaths.size());
        notifyDataSetChanged();
    }

}
