/*
 * Shows the list of other schedules, one row per item, with a name, a rotating background and a
 * status button. The constructor decodes each eligible image from a folder in the app's internal
 * files directory into backgroundDrawables before the adapter is used. Each bound row picks from
 * that list by its position modulo the list size, or from the three built-in drawables when
 * nothing was loaded. The button's text and background follow the item's schedule status.
 */
package com.qualenia.shuila.ui.main.rest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfoNew;
import com.qualenia.shuila.util.TextUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RestScheduleOtherNewAdapter extends BaseQuickAdapter<RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean, BaseViewHolder> {

    private Context context;
    /**
     * Fallback backgrounds, cycled by row position when no image could be loaded from disk.
     */
    private int[] defaultBackgroundRes = {R.drawable.rest_rest_schedule_item_default_bg_women,
            R.drawable.rest_rest_schedule_item_default_bg_man,
            R.drawable.rest_rest_schedule_item_default_bg_work};
    private List<Drawable> backgroundDrawables = new ArrayList<>();

    public RestScheduleOtherNewAdapter(@LayoutRes int layoutResId, @Nullable List<RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean> data, Context mContext) {
        super(layoutResId, data);
        String backPath = mContext.getFilesDir().getAbsolutePath() + "/newest_pic_resource_un_zip/backgroundImg/templateScheduleListBackImg" ;
        // context must be assigned before loadBackgrounds runs, because it reaches the content
        // resolver through it; decoding happens on the calling thread.
        this.context = mContext;
        loadBackgrounds(new File(backPath),backgroundDrawables);
    }

    private void loadBackgrounds(File backFile, List<Drawable> backgroundDrawables) {
        // Starts from an empty list so only images found in this pass are kept.
        backgroundDrawables.clear();
        // A missing folder or a plain file leaves the list empty, and rows then fall back to
        // defaultBackgroundRes.
        if (!backFile.exists() || !backFile.isDirectory()) {
            return;
        }
        File[] files = backFile.listFiles();
        int length = files.length;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                File imgFile = new File(backFile, files[i].getName());
                String imgName = imgFile.getName();
                // Files whose names contain schedule1, schedule2 or schedule3 are left out of the
                // rotation.
                if (imgName.contains("schedule1") || imgName.contains("schedule2") || imgName.contains("schedule3")) {
                    continue;
                }
                // MediaStore.Images.Media.getBitmap opens this file URI through the content
                // resolver and decodes it.
                Uri uri = Uri.fromFile(imgFile);
                // A file that fails to decode is skipped, so the list may hold fewer
                // images than the folder has files.
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    if (bitmap != null) {
                        backgroundDrawables.add(new BitmapDrawable(bitmap));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean item) {
        bindScheduleItem(helper, item);
    }

    protected void bindScheduleItem(BaseViewHolder viewHolder, RestScheduleItemInfoNew.InfoBean.OthersScheduleListBean item) {
        int i = viewHolder.getPosition();
        viewHolder.setVisible(R.id.item_child_rest_schedule_tv_table_name, true);
        viewHolder.setText(R.id.item_child_rest_schedule_tv_table_name, TextUtils2.toDisplayText(item.getName()));

        // Passing false hides the delete icon and the name editor, so these rows only show the
        // name and the button.
        viewHolder.setGone(R.id.item_child_rest_schedule_iv_del,false);
        viewHolder.setGone(R.id.item_child_rest_schedule_et_table_name,false);
        // Taps on the button go to the adapter's child click listener rather than the row click
        // listener.
        viewHolder.addOnClickListener(R.id.item_child_rest_schedule_btn_table);
// 判断是否有背景资源,如果有则设置成背景资源的内容
        LinearLayout llRoot = (LinearLayout) viewHolder.itemView.findViewById(R.id.item_child_rest_schedule_ll_root);
        // Example: with 4 loaded images, row 5 uses image 5 % 4 = 1; with none loaded, it uses
        // default 5 % 3 = 2.
        if (backgroundDrawables.size() > 0) {
            llRoot.setBackgroundDrawable(backgroundDrawables.get(i % backgroundDrawables.size()));
        } else {
            llRoot.setBackgroundResource(defaultBackgroundRes[i % defaultBackgroundRes.length]);
        }
        //根据使用状态更新按钮文字和背景
        //0为使用中，1为开启状态
        int isUsing = item.getScheduleStatus();
        // Status 1 shows the open label and style, and 0 shows the in-use one; any other value
        // leaves the button as it was.
        if (isUsing == 1) {
            viewHolder.setText(R.id.item_child_rest_schedule_btn_table, mContext.getResources().getString(R.string.rest_rest_schedule_other_open));
            viewHolder.setBackgroundRes(R.id.item_child_rest_schedule_btn_table, R.drawable.rest_rest_schedule_btn_open_normal);
        } else if (isUsing == 0) {
            viewHolder.setText(R.id.item_child_rest_schedule_btn_table, mContext.getResources().getString(R.string.rest_rest_schedule_other_using));
            viewHolder.setBackgroundRes(R.id.item_child_rest_schedule_btn_table, R.drawable.rest_rest_schedule_btn_using);
        }
    }
}
