/*
 * Binds music entries to list rows, each showing a name and a check box. The box's state is copied
 * from the entry and written back into it through setInnerChecked. convert casts every item to
 * DeviceBusinessItemMusicInfo.InfoBean, so the data list must hold only that type.
 */
package com.qualenia.shuila.ui.device.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.device.DeviceBusinessItemMusicInfo;

import java.util.List;

public class DeviceCenterBusinessItemMusicAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindMusicItem(baseViewHolder, (DeviceBusinessItemMusicInfo.InfoBean) o);
    }

    public DeviceCenterBusinessItemMusicAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindMusicItem(BaseViewHolder holder, final DeviceBusinessItemMusicInfo.InfoBean bean) {

        final boolean selected = bean.isChecked();

        CheckBox ck = (CheckBox) holder.itemView.findViewById(R.id.device_center_business_item_ck_music);
        // Attaching the listener before setChecked below replaces any listener left by the row's
        // previous bean. Restoring the state therefore cannot write into an old entry, and if the
        // state changes, the current bean gets setInnerChecked with the value read from isChecked.
        ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bean.setInnerChecked(true);
                } else {
                    bean.setInnerChecked(false);
                }
            }
        });


        if (selected) {
            ck.setChecked(true);
        } else {
            ck.setChecked(false);
        }
        holder.setText(R.id.device_center_business_item_iv_music_name, bean.getName());
    }
}
