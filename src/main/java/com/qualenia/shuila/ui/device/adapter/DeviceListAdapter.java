/*
 * Binds scanned devices to list rows. convert casts each item to ScanDeviceBean, and the row
 * writes its name, MAC and signal into one text view.
 */
package com.qualenia.shuila.ui.device.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.util.StringUtils;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindDeviceItem(baseViewHolder, (ScanDeviceBean) o);
    }

    public DeviceListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindDeviceItem(BaseViewHolder holder, ScanDeviceBean bean) {
        String deviceName = bean.getName();
        String macAddress = StringUtils.getString(mContext, R.string.ble_pair_broadcast_info_mac) + bean.getMac();
        String signal = StringUtils.getString(mContext, R.string.ble_pair_broadcast_info_signal) + bean.getRssi();

        // The parts are joined with newlines, so a device named D with MAC M and RSSI R shows
        // three lines: D, then the MAC label followed by M, then the signal label followed by R.
        holder.setText(R.id.item_ble_pair_tv_ble_info, deviceName + "\n" + macAddress + "\n" + signal);

    }
}
