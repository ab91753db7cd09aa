// Stand-in for wheelview 1.3.x (com.wx.wheelview): the text adapter of a WheelView, one TextView per item. Not the real library.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> data = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /** Given by the WheelView it is set on. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setText(String.valueOf(getItem(position)));
        return text;
    }
}
