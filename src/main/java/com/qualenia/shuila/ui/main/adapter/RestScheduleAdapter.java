/*
 * Shows schedule tables as rows with a name, a switch button that reflects the table's in-use
 * flag, and a background. Backgrounds come from image files read once in the constructor from a
 * folder under the app's files directory. When that folder yields no images, three bundled
 * drawables are used instead. Row taps, long presses and switch taps go to a
 * RestScheduleItemClickListener. The adapter keeps the caller's list by reference, and removeItem
 * deletes from it and redraws every row.
 */
package com.qualenia.shuila.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfo;
import com.qualenia.shuila.util.MaxLengthFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
* Des: 行程列表适配器
 */
public class RestScheduleAdapter extends RecyclerView.Adapter {
    private String TAG = RestScheduleAdapter.class.getSimpleName();
    private Context context;
    /**
     * Points to the caller's list, so removeItem also removes the entry from the caller's list.
     */
    private List<RestScheduleItemInfo.InfoBean> items;
    private RestScheduleItemClickListener listener;
    // 从存储空间中读取的背景图片Drawable对象的引用
    private List<Drawable> cachedBackgrounds = new ArrayList<>();

    // 默认的item背景图片资源Id
    private int[] defaultBackgroundResIds = new int[]{
            R.drawable.rest_rest_schedule_item_default_bg_women,
            R.drawable.rest_rest_schedule_item_default_bg_man,
            R.drawable.rest_rest_schedule_item_default_bg_work
    };

    /**
     * The background folder is read only here, so images added to it later appear only in a new
     * adapter.
     */
    public RestScheduleAdapter(Context ctx, List<RestScheduleItemInfo.InfoBean> data){
        context = ctx;
        items = data;
        // The folder lives under getFilesDir, so the images come from the app's private storage
        // rather than bundled resources.
        String rootPath = ctx.getFilesDir().getAbsolutePath() + "/newest_pic_resource_un_zip/backgroundImg/templateScheduleListBackImg";
        loadBackgroundDrawables(new File(rootPath), cachedBackgrounds);
    }

    /**
     * 读取背景资源Drawable
     */
    private void loadBackgroundDrawables(File folder, List dstList){
        // Empties the target list first, so a missing or empty folder leaves no drawables and
        // onBindViewHolder falls back to the defaults.
        dstList.clear();
        if (folder.exists() && folder.isDirectory()){
            File[] files = folder.listFiles();
            // Every file in the folder is decoded, in the order listFiles returns them. That order
            // sets which image each row position gets.
            int count = files.length;
            if (count > 0){
                for (int i = 0; i < count; i++){
                    Uri uri = Uri.fromFile(new File(folder, files[i].getName()));
                    try {
                        // Each file is decoded into a full Bitmap through the content resolver and
                        // wrapped in a BitmapDrawable.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                        dstList.add(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        // A file that cannot be read is logged and skipped, so the list holds only
                        // images that decoded.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_rv_rest_child_rest_schedule, parent, false);

        RestScheduleViewHolder viewHolder = new RestScheduleViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RestScheduleViewHolder){
            final RestScheduleViewHolder viewHolder = (RestScheduleViewHolder) holder;
            ((RestScheduleViewHolder) holder).tableNameText.setText(items.get(position).getName());
            // Resets the delete icon, name text and edit field on every bind, so a recycled holder
            // never keeps another row's visibility.
            viewHolder.deleteIcon.setVisibility(View.GONE);
            viewHolder.tableNameText.setVisibility(View.VISIBLE);
            viewHolder.tableNameEdit.setVisibility(View.GONE);

            // Stored images take priority and cycle by position. For example, with 4 images
            // position 6 uses 6 % 4 = 2, the third image.
            if (cachedBackgrounds.size() > 0) {
                Drawable drawable = cachedBackgrounds.get(position % cachedBackgrounds.size());
                viewHolder.rootLayout.setBackgroundDrawable(drawable);
            } else {
                // Fallback for when no stored images loaded. For example, position 4 gives 4 % 3 =
                // 1, the second default drawable.
                viewHolder.rootLayout.setBackgroundResource(defaultBackgroundResIds[position % defaultBackgroundResIds.length]);
            }
            // The tap and long-press handlers are attached only if a listener exists at bind time,
            // while the switch handler below checks for a listener at click time.
            if (listener != null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(viewHolder.itemView, position, items.get(position));
                    }
                });
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.onItemLongClick(viewHolder.itemView, position, items.get(position));
                        // Returning true consumes the long press, so the tap handler does not also
                        // fire.
                        return true;
                    }
                });
            }

            // Only the values 1 and 0 change the button. Any other value leaves whatever text and
            // background the recycled view last had.
            int state = items.get(position).getIsUse();
            if (state == 1){
                viewHolder.toggleButton.setText(context.getResources().getString(R.string.rest_rest_schedule_open));
                viewHolder.toggleButton.setBackgroundResource(R.drawable.rest_rest_schedule_btn_open_normal);
            }else if (state == 0){
                // A value of 0 shows the using label and background, and a value of 1 shows the
                // open label.
                viewHolder.toggleButton.setText(context.getResources().getString(R.string.rest_rest_schedule_using));
                viewHolder.toggleButton.setBackgroundResource(R.drawable.rest_rest_schedule_btn_using);
            }
            viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked when the tap happens, so the switch works as soon as
                    // a listener is set, even without rebinding.
                    if (listener != null) {
                        listener.onSwitchClick(viewHolder.itemView, position, items.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * 从界面中移除指定的条目
     */
    public void removeItem(RestScheduleItemInfo.InfoBean item){
        // List.remove(Object) removes the first equal entry and ignores items that are not
        // present. The full refresh then rebinds the positions that the click handlers captured.
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 设置点击监听器
     */
    public void setOnScheduleClickListener(RestScheduleItemClickListener listener){
        this.listener = listener;
    }

    /**
     * ViewHolder
     */
    public class RestScheduleViewHolder extends RecyclerView.ViewHolder{
        public TextView tableNameText;
        public EditText tableNameEdit;
        public Button toggleButton;
        public ImageView deleteIcon;
        public LinearLayout rootLayout;

        /**
         * Looks up all five views once per holder. The edit field gets its length filter here so
         * that no bind has to add it again.
         */
        public RestScheduleViewHolder(View itemView) {
            super(itemView);
            tableNameText = (TextView) itemView.findViewById(R.id.item_child_rest_schedule_tv_table_name);
            tableNameEdit = (EditText) itemView.findViewById(R.id.item_child_rest_schedule_et_table_name);
            toggleButton = (Button) itemView.findViewById(R.id.item_child_rest_schedule_btn_table);
            deleteIcon = (ImageView) itemView.findViewById(R.id.item_child_rest_schedule_iv_del);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.item_child_rest_schedule_ll_root);

            MaxLengthFilter maxLengthFilter = new MaxLengthFilter();
            maxLengthFilter.setMaxLength(30);// 最大长度为30
            tableNameEdit.setFilters(new InputFilter[]{maxLengthFilter});
        }
    }


    /**
     * Item 点击事件监听器
     */
    public static interface RestScheduleItemClickListener{
        /**
         * Receives the tapped row view, its bound position and the table at that position.
         */
        void onItemClick(View view, int position, RestScheduleItemInfo.InfoBean item);
        /**
         * Receives the long-pressed row view, its bound position and the table at that position.
         */
        void onItemLongClick(View view, int position, RestScheduleItemInfo.InfoBean item);
        /**
         * Fired by the switch button. The adapter does not change the in-use flag itself, so the
         * receiver updates the data and refreshes the list.
         */
        void onSwitchClick(View view, int position, RestScheduleItemInfo.InfoBean item);
    }
}
