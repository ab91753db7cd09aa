/*
 * Binds radio stations to list rows. convert casts each item to DeviceFmInfo.DataBean.RadioBean,
 * and the row shows its name, with the text color marking the selected station.
 */
package com.qualenia.shuila.ui.device.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.device.DeviceFmInfo;

import java.util.List;

public class DeviceFmAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindFmItem(baseViewHolder, (DeviceFmInfo.DataBean.RadioBean) o);
    }

    public DeviceFmAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindFmItem(BaseViewHolder holder, DeviceFmInfo.DataBean.RadioBean bean) {
        //设置item选中效果
        if (bean.isSelected()) {
            // Both branches set a color because rows are reused; without the white branch, a
            // recycled row would keep the highlight of a station shown there earlier.
            holder.setTextColor(R.id.item_device_accompany_tv_fm_name, mContext.getResources().getColor(R.color.device_communication_title_fm_text_select));
        } else {
            holder.setTextColor(R.id.item_device_accompany_tv_fm_name, mContext.getResources().getColor(R.color.white));
        }
        holder.setText(R.id.item_device_accompany_tv_fm_name, bean.getName());
    }
}
