/*
 * Keeps devices found during a scan in its own list and shows each one's MAC address in a row.
 * Callers append with addDevice or empty the list with clearDevices, and both redraw the whole
 * list. An optional listener receives taps with the row view, the position and the device.
 */
package com.qualenia.shuila.ui.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.ScanDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ScanDeviceAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty and is changed only by addDevice and clearDevices; duplicates are kept, so a
     * device reported twice appears in two rows.
     */
    private List<ScanDeviceBean> devices = new ArrayList<>();

    public ScanDeviceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_pair_device_list, parent, false);
        ScanDeviceViewHolder vh = new ScanDeviceViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ScanDeviceViewHolder) {
            final ScanDeviceViewHolder vh = (ScanDeviceViewHolder) holder;
            final ScanDeviceBean device = devices.get(position);
            vh.infoText.setText(device.getMac());
            // The listener is read at bind time, so one set after rows are bound reaches only rows
            // bound later. The captured position stays in step with the list because each change
            // calls notifyDataSetChanged, which rebinds every row.
            if (listener != null) {
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        listener.onItemClick(vh.itemView,position,device);
                    }
                });
            }
        }
    }

    public void addDevice(ScanDeviceBean bean) {
        devices.add(bean);
        notifyDataSetChanged();
    }

    public void clearDevices(){
        if (devices != null) {
            devices.clear();
        }
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return devices == null? 0 : devices.size();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ScanDeviceViewHolder extends RecyclerView.ViewHolder{
        public TextView infoText;

        public ScanDeviceViewHolder(View view) {
            super(view);
            infoText = (TextView) view.findViewById(R.id.item_ble_pair_tv_ble_info);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position,ScanDeviceBean device);
    }
}
