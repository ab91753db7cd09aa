// Stand-in for wheelview 1.3.x (com.wx.wheelview): a ListView showing wheelSize rows, whose middle row is the
// selection; it snaps to a row when scrolling stops and reports the selected item. Not the real library.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {
    private static final int LOOP_COPIES = 200;

    public enum Skin {Holo, None}

    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int holoBorderColor = Color.LTGRAY;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        /** In px; -1 keeps the row's own size. */
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public interface OnWheelItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    private final Rows rows = new Rows();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<T> wheelAdapter;
    private List<T> data = new ArrayList<>();
    private int selection;
    private int wheelSize = 3;
    private boolean loop;
    private boolean wheelClickable;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private String extraText;
    private int extraTextColor;
    private int extraTextSize;
    private int extraMargin;
    private OnWheelItemSelectedListener<T> selectedListener;
    private OnWheelItemClickListener<T> clickListener;
    private boolean selectedPosted;
    private boolean scrolling;
    private final Runnable notifySelected = () -> {
        selectedPosted = false;
        if (selectedListener != null && !data.isEmpty()) {
            selectedListener.onItemSelected(selection, data.get(selection));
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        super.setAdapter(rows);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
                if (!scrolling && !data.isEmpty()) {
                    WheelView.super.setSelection(topRowFor(selection)); // snap the middle row into place
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = getChildAt(0);
                if (!scrolling || first == null || data.isEmpty()) {
                    return; // layouts only show the selection; the user's scrolling changes it
                }
                int top = first.getBottom() < first.getHeight() / 2 ? firstVisibleItem + 1 : firstVisibleItem;
                int index = dataIndex(top + wheelSize / 2);
                if (index >= 0 && index != selection) {
                    selection = index;
                    selectionChanged();
                }
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            int index = dataIndex(position);
            if (!wheelClickable || index < 0) {
                return;
            }
            setSelection(index);
            if (clickListener != null) {
                clickListener.onItemClick(index, data.get(index));
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        adapter.setData(data);
        refresh();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        applyStyle();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        applyStyle();
    }

    /** The selection is kept (cut to the new size); the selected listener is told of the new item. */
    public void setWheelData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        if (wheelAdapter != null) {
            wheelAdapter.setData(data);
        }
        selection = Math.max(0, Math.min(selection, data.size() - 1));
        refresh();
        selectionChanged();
    }

    /** Moves item index of the data to the middle row. Kept for later if no data is set yet. */
    @Override
    public void setSelection(int index) {
        int old = selection;
        selection = data.isEmpty() ? index : Math.max(0, Math.min(index, data.size() - 1));
        refresh();
        if (selection != old) {
            selectionChanged();
        }
    }

    public T getSelectionItem() {
        return data.isEmpty() ? null : data.get(selection);
    }

    /** Text drawn right of the middle row, margin px from the centre. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraTextColor = textColor;
        extraTextSize = textSize;
        extraMargin = margin;
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        refresh();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
        refresh();
    }

    public void setWheelClickable(boolean clickable) {
        wheelClickable = clickable;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        selectedListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener<T> listener) {
        clickListener = listener;
    }

    private void applyStyle() {
        if (skin != Skin.None) {
            setBackgroundColor(style.backgroundColor);
        }
        refresh();
    }

    private void refresh() {
        rows.notifyDataSetChanged();
        if (!data.isEmpty()) {
            super.setSelection(topRowFor(selection));
        }
    }

    /** Tells the selected listener once, after the current round of calls. */
    private void selectionChanged() {
        rows.notifyDataSetChanged();
        if (!selectedPosted) {
            selectedPosted = true;
            post(notifySelected);
        }
    }

    /** List position of the top row that puts data item index in the middle. */
    private int topRowFor(int index) {
        return loop ? data.size() * (LOOP_COPIES / 2) + index - wheelSize / 2 : index;
    }

    /** Data index of a list position, or -1 for the blank rows above and below the data. */
    private int dataIndex(int listPosition) {
        if (data.isEmpty()) {
            return -1;
        }
        if (loop) {
            return listPosition % data.size();
        }
        int index = listPosition - wheelSize / 2;
        return index >= 0 && index < data.size() ? index : -1;
    }

    private int rowHeight() {
        float size = Math.max(style.textSize, style.selectedTextSize);
        if (size <= 0) {
            size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        }
        return Math.round(size * 2.5f);
    }

    /** Touch mode (and with it how ListView keeps a selection) is known only once attached. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight() * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int rowTop = rowHeight() * (wheelSize / 2);
        int rowBottom = rowTop + rowHeight();
        if (skin == Skin.Holo) {
            paint.setColor(style.holoBorderColor);
            paint.setStrokeWidth(2);
            canvas.drawLine(0, rowTop, getWidth(), rowTop, paint);
            canvas.drawLine(0, rowBottom, getWidth(), rowBottom, paint);
        }
        if (extraText != null) {
            paint.setColor(extraTextColor);
            paint.setTextSize(extraTextSize);
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, (rowTop + rowBottom) / 2f + extraTextSize / 3f, paint);
        }
    }

    /** The list behind the wheel: blank rows around the data (or the data repeated, when looping). */
    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            if (wheelAdapter == null || data.isEmpty()) {
                return 0;
            }
            return loop ? data.size() * LOOP_COPIES : data.size() + wheelSize / 2 * 2;
        }

        @Override
        public Object getItem(int position) {
            int index = dataIndex(position);
            return index < 0 ? null : data.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return dataIndex(position) < 0 ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = dataIndex(position);
            View row = index < 0 ? (convertView != null ? convertView : new View(getContext()))
                    : wheelAdapter.getView(index, convertView, parent);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            if (row instanceof TextView) {
                boolean selected = index == selection;
                TextView text = (TextView) row;
                text.setTextColor(selected ? style.selectedTextColor : style.textColor);
                int size = selected ? style.selectedTextSize : style.textSize;
                if (size > 0) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
            return row;
        }
    }
}
