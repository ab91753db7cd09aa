package com.qualenia.shuila.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qualenia.shuila.view.wheelview.WheelView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Touch and selection rules of the custom views.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> reported = new ArrayList<>();

    private void layout(View view, int width, int height) {
        FrameLayout parent = new FrameLayout(context);
        parent.addView(view);
        parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void wheelKeepsSelectionSetBeforeItemsAndSettlesOnNearestRow() {
        WheelView2 wheel = new WheelView2(context);
        List<String> weights = new ArrayList<>();
        for (int w = 20; w <= 120; w++) {
            weights.add(String.valueOf(w));
        }
        wheel.setSeletion(30);
        wheel.setItems(weights);
        assertEquals("50", wheel.getSeletedItem());
        wheel.setSeletion(500);
        assertEquals("120", wheel.getSeletedItem());

        wheel.setSeletion(2);
        wheel.setOnWheelViewListener(new WheelView2.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                reported.add(selectedIndex + ":" + item);
            }
        });
        layout(wheel, 300, 300);
        float row = 40 * context.getResources().getDisplayMetrics().density;
        // Dragged up by 1.6 rows: from row 2 to 3.6, which settles on row 4
        touch(wheel, MotionEvent.ACTION_DOWN, 150, 200);
        touch(wheel, MotionEvent.ACTION_MOVE, 150, 200 - 1.6f * row);
        touch(wheel, MotionEvent.ACTION_UP, 150, 200 - 1.6f * row);
        assertEquals("24", wheel.getSeletedItem());
        assertEquals("[4:24]", reported.toString());
    }

    @Test
    public void circularSeekBarSeeksToTouchedAngleOnlyWhileTouchEnabled() {
        CircularSeekBar seekBar = new CircularSeekBar(context);
        seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                reported.add("stop " + seekBar.getProgress());
            }
        });
        layout(seekBar, 200, 200);
        seekBar.setMax(1000);
        // Right of the centre is a quarter turn, below it half a turn
        touch(seekBar, MotionEvent.ACTION_DOWN, 200, 100);
        touch(seekBar, MotionEvent.ACTION_UP, 200, 100);
        touch(seekBar, MotionEvent.ACTION_DOWN, 100, 190);
        touch(seekBar, MotionEvent.ACTION_UP, 100, 190);
        assertEquals("[stop 250, stop 500]", reported.toString());

        seekBar.setIsTouchEnabled(false);
        touch(seekBar, MotionEvent.ACTION_DOWN, 0, 100);
        touch(seekBar, MotionEvent.ACTION_UP, 0, 100);
        assertEquals(500, seekBar.getProgress());
    }

    @Test
    public void wordsNavigationReportsEachNewLetterUnderTheFinger() {
        WordsNavigation words = new WordsNavigation(context);
        words.setOnWordsChangeListener(new WordsNavigation.WordsChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                reported.add(letter);
            }
        });
        // 27 rows of 10 px: A..Z, then #
        layout(words, 20, 270);
        touch(words, MotionEvent.ACTION_DOWN, 10, 25);
        touch(words, MotionEvent.ACTION_MOVE, 10, 28);
        touch(words, MotionEvent.ACTION_MOVE, 10, 300);
        assertEquals("[C, #]", reported.toString());
    }
}
