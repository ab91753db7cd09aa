/*
 * Binds device types to list rows. convert casts each item to DeviceTypeListInfo.InfoBean, and the
 * row shows its name beside an icon that Picasso loads.
 */
package com.qualenia.shuila.ui.device.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.device.DeviceTypeListInfo;

import java.util.List;

public class DeviceTypeListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindDeviceTypeItem(baseViewHolder, (DeviceTypeListInfo.InfoBean) o);
    }

    public DeviceTypeListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindDeviceTypeItem(BaseViewHolder holder, DeviceTypeListInfo.InfoBean bean) {

        holder.setText(R.id.item_device_type_tv_device_name, bean.getDeviceTypeName());
        ImageView ivIcon = (ImageView) holder.itemView.findViewById(R.id.item_device_type_iv_device_icon);
        // Picasso loads the image from getDeviceTypeImg asynchronously and shows the placeholder
        // until it arrives. Calling into on a reused ImageView replaces the earlier request for
        // that view, so a recycled row does not receive the old icon.
        Picasso.with(mContext)
                .load(bean.getDeviceTypeImg())
                .placeholder(R.drawable.device_type_busniess)
                .into(ivIcon);
    }
}
