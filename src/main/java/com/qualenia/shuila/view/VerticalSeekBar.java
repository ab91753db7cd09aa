package com.qualenia.shuila.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualenia.shuila.R;

/**
 * Upright seek bar from 0 at the bottom to 100 at the top. Dragging moves the thumb to the
 * finger; the release is reported to the listener.
 */
public class VerticalSeekBar extends View {
    private static final int MAX = 100;
    private int progress;
    private SeekBarChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float trackWidth;
    private final float thumbRadius;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackWidth = 4 * density;
        thumbRadius = 8 * density;
        trackPaint.setColor(getResources().getColor(R.color.view_progress_track));
        progressPaint.setColor(getResources().getColor(R.color.view_progress_fill));
        thumbPaint.setColor(getResources().getColor(R.color.view_progress_thumb));
    }

    public void setListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    private float top() {
        return getPaddingTop() + thumbRadius;
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float thumbY = bottom() - (bottom() - top()) * progress / MAX;
        rect.set(cx - trackWidth / 2, top(), cx + trackWidth / 2, bottom());
        canvas.drawRoundRect(rect, trackWidth / 2, trackWidth / 2, trackPaint);
        rect.top = thumbY;
        canvas.drawRoundRect(rect, trackWidth / 2, trackWidth / 2, progressPaint);
        canvas.drawCircle(cx, thumbY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                seekTo(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private void seekTo(float y) {
        setProgress(Math.round((bottom() - y) / (bottom() - top()) * MAX));
    }

    public interface SeekBarChangeListener {
        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }
}
