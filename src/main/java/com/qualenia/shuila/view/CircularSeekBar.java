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
 * Seek bar drawn as a ring: the progress arc runs clockwise from the top, with a thumb at its end.
 * Dragging moves the thumb to the touched angle while touch is enabled.
 */
public class CircularSeekBar extends View {
    private int max = 100;
    private int progress;
    private boolean touchEnabled = true;
    private OnProgressChangeListener listener;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float thumbRadius;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(getResources().getColor(R.color.view_progress_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.view_progress_fill));
        thumbPaint.setColor(getResources().getColor(R.color.view_progress_thumb));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    public void setIsTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setOnSeekBarChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - thumbRadius;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        float sweep = max > 0 ? 360f * progress / max : 0;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep);
        canvas.drawCircle(cx + (float) (radius * Math.sin(angle)), cy - (float) (radius * Math.cos(angle)), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                seekTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX(), event.getY());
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

    /**
     * The angle is measured clockwise from the top: a touch right of the centre is a quarter of max.
     */
    private void seekTo(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (degrees < 0) {
            degrees += 360;
        }
        setProgress((int) Math.round(degrees / 360 * max), true);
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }
}
