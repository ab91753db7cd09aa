package com.qualenia.shuila.view.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualenia.shuila.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text rows: the selected row sits between two lines in the middle, with offset rows
 * above and below it. Dragging turns the wheel; on release it settles on the nearest row and
 * reports it.
 */
public class WheelView2 extends View {
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    /**
     * Wheel position in rows; equal to selectedIndex while the wheel rests.
     */
    private float position;
    private float lastY;
    private final float itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int textColor;
    private final int selectedTextColor;
    private ValueAnimator settleAnimator;
    private OnWheelViewListener listener;

    public WheelView2(Context context) {
        this(context, null);
    }

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = 40 * getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textColor = getResources().getColor(R.color.wheel_view_text);
        selectedTextColor = getResources().getColor(R.color.wheel_view_selected_text);
        linePaint.setColor(getResources().getColor(R.color.wheel_view_line));
    }

    /**
     * Number of rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    /**
     * A selection set before the items is kept and applied to them.
     */
    public void setItems(List<String> items) {
        this.items = items;
        setSeletion(selectedIndex);
    }

    /**
     * An index beyond the items selects the nearer end.
     */
    public void setSeletion(int index) {
        selectedIndex = items.isEmpty() ? index : Math.max(0, Math.min(index, items.size() - 1));
        position = selectedIndex;
        invalidate();
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * (2 * offset + 1)), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = Math.max(0, (int) position - offset - 1); i <= Math.min(items.size() - 1, (int) position + offset + 1); i++) {
            float distance = Math.abs(i - position);
            textPaint.setColor(distance < 0.5f ? selectedTextColor : textColor);
            // Rows fade out towards the edges
            textPaint.setAlpha((int) (255 * Math.max(0, 1 - distance / (offset + 1))));
            float rowCenterY = centerY + (i - position) * itemHeight;
            canvas.drawText(items.get(i), getWidth() / 2f, rowCenterY - (fm.ascent + fm.descent) / 2, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up brings later rows to the middle
                position = Math.max(0, Math.min(position + (lastY - event.getY()) / itemHeight, items.size() - 1));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    private void settle() {
        selectedIndex = Math.round(position);
        settleAnimator = ValueAnimator.ofFloat(position, selectedIndex).setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
        if (listener != null) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
