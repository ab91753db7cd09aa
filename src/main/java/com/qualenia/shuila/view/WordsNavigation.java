package com.qualenia.shuila.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualenia.shuila.R;

import java.util.Arrays;

/**
 * Upright bar of the letters A to Z and #. The letter under the finger is highlighted and
 * reported whenever it changes while touching or sliding.
 */
public class WordsNavigation extends View {
    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private int touchIndex = -1;
    private WordsChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int selectedColor;

    public WordsNavigation(Context context) {
        this(context, null);
    }

    public WordsNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        normalColor = getResources().getColor(R.color.words_navigation_text);
        selectedColor = getResources().getColor(R.color.words_navigation_selected);
    }

    public void setOnWordsChangeListener(WordsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the given letter without reporting it, e.g. the header of the first visible row.
     */
    public void setTouchIndex(String word) {
        touchIndex = Arrays.asList(WORDS).indexOf(word);
        invalidate();
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) WORDS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        paint.setTextSize(Math.min(itemHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < WORDS.length; i++) {
            paint.setColor(i == touchIndex ? selectedColor : normalColor);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            canvas.drawText(WORDS[i], getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(index, WORDS.length - 1));
                if (index != touchIndex) {
                    touchIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(WORDS[index]);
                    }
                }
                break;
        }
        return true;
    }

    public interface WordsChangeListener {
        void onLetterChanged(String letter);
    }
}
