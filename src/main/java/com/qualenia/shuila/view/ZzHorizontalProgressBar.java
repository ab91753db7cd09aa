package com.qualenia.shuila.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qualenia.shuila.R;

/**
 * Horizontal progress bar from 0 to 100: a rounded track, filled from the left up to the progress.
 */
public class ZzHorizontalProgressBar extends View {
    private static final int MAX = 100;
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(getResources().getColor(R.color.view_progress_track));
        progressPaint.setColor(getResources().getColor(R.color.view_progress_fill));
    }

    /**
     * Values outside 0..100 are held at the nearer end.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress > 0) {
            rect.right = getWidth() * progress / (float) MAX;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
