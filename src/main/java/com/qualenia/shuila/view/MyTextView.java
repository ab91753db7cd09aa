package com.qualenia.shuila.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.qualenia.shuila.R;

/**
 * Unread-count badge: the text centred on a red pill (a circle when the view is square).
 */
@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        badgePaint.setColor(getResources().getColor(R.color.my_text_view_badge));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, badgePaint);
        super.onDraw(canvas);
    }
}
