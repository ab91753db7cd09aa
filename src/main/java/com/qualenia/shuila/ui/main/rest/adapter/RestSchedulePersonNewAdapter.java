/*
 * Shows the list of personal schedules, with a name, a background and a status button per row. The
 * constructor hands image loading to ThreadPool and returns at once. The worker decodes the
 * eligible images from a folder in the app's internal files directory into a private list, then
 * publishes it through the volatile backgroundDrawables field. Rows bound before that happens, or
 * whose isDefault is not 1, use the three built-in drawables by position. The button's text and
 * background follow the item's isUse value.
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
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfoNew;
import com.qualenia.shuila.util.TextUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RestSchedulePersonNewAdapter extends BaseQuickAdapter<RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean, BaseViewHolder> {

    private Context context;
    private int[] defaultBackgroundRes = {R.drawable.rest_rest_schedule_item_default_bg_women,
            R.drawable.rest_rest_schedule_item_default_bg_man,
            R.drawable.rest_rest_schedule_item_default_bg_work};
    /**
     * volatile so the list assigned on the worker thread is seen by the UI thread; the published
     * list is not changed after assignment.
     */
    private volatile List<Drawable> backgroundDrawables = new ArrayList<>();

    public RestSchedulePersonNewAdapter(@LayoutRes int layoutResId, @Nullable List<RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean> data, Context mContext) {
        super(layoutResId, data);
        this.context = mContext;
        // Loading runs off the calling thread, so the constructor does not wait for disk reads or
        // decoding.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String backPath = context.getFilesDir().getAbsolutePath() + "/newest_pic_resource_un_zip/backgroundImg/templateScheduleListBackImg";
                // Filling a separate list and assigning it in one step means binding never sees a
                // half-filled list.
                List<Drawable> loaded = new ArrayList<>();
                loadBackgrounds(new File(backPath), loaded);
                backgroundDrawables = loaded;
            }
        });
    }


    private void loadBackgrounds(File backFile, List<Drawable> backgroundDrawables) {
        // Clears the list it is given, which here is the fresh worker list.
        backgroundDrawables.clear();
        // With no such folder, the published list stays empty and every row uses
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
                // Images whose names contain schedule1, schedule2 or schedule3 are skipped.
                if (imgName.contains("schedule1") || imgName.contains("schedule2") || imgName.contains("schedule3")) {
                    continue;
                }
                Uri uri = Uri.fromFile(imgFile);
                try {
                    // Decoding happens on the worker thread, through the content resolver of the
                    // stored context.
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

    /**
     * 绑定个人日程表
     */
    @Override
    protected void convert(BaseViewHolder helper, RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean item) {
        bindScheduleItem(helper, item);

    }

    protected void bindScheduleItem(BaseViewHolder viewHolder, RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean item) {
        // Position picks the background. Example: with 4 loaded images and isDefault 1, row 6 gets
        // image 6 % 4 = 2; otherwise it gets default 6 % 3 = 0.
        int i = viewHolder.getPosition();
        int isDefault = item.getIsDefault();
        viewHolder.setVisible(R.id.item_child_rest_schedule_tv_table_name, true);
        viewHolder.setText(R.id.item_child_rest_schedule_tv_table_name, TextUtils2.toDisplayText(item.getName()));

        // Passing false hides the delete icon and the name editor.
        viewHolder.setGone(R.id.item_child_rest_schedule_iv_del, false);
        viewHolder.setGone(R.id.item_child_rest_schedule_et_table_name, false);
        viewHolder.addOnClickListener(R.id.item_child_rest_schedule_btn_table);
// 判断是否有背景资源,如果有则设置成背景资源的内容
        LinearLayout llRoot = (LinearLayout) viewHolder.itemView.findViewById(R.id.item_child_rest_schedule_ll_root);
        // Reads the volatile field once so the size check and get use the same list, even if
        // loading finishes mid-bind.
        List<Drawable> drawables = backgroundDrawables;
        // Loaded images apply only to items whose isDefault is 1.
        if (drawables.size() > 0 && (isDefault == 1)) {
            llRoot.setBackgroundDrawable(drawables.get(i % drawables.size()));
        } else {
            llRoot.setBackgroundResource(defaultBackgroundRes[i % defaultBackgroundRes.length]);
        }
        //根据使用状态更新按钮文字和背景
        int isUsing = item.getIsUse();
        // isUse 1 shows the open label and style, and 0 shows the in-use one; other values leave
        // the button unchanged.
        if (isUsing == 1) {
            viewHolder.setText(R.id.item_child_rest_schedule_btn_table, mContext.getResources().getString(R.string.rest_rest_schedule_open));
            viewHolder.setBackgroundRes(R.id.item_child_rest_schedule_btn_table, R.drawable.rest_rest_schedule_btn_open_normal);
        } else if (isUsing == 0) {
            viewHolder.setText(R.id.item_child_rest_schedule_btn_table, mContext.getResources().getString(R.string.rest_rest_schedule_using));
            viewHolder.setBackgroundRes(R.id.item_child_rest_schedule_btn_table, R.drawable.rest_rest_schedule_btn_using);
        }
    }
}
