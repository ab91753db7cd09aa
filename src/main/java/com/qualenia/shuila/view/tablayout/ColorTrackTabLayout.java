package com.qualenia.shuila.view.tablayout;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.qualenia.shuila.R;

/**
 * TabLayout whose tab titles change colour along with the page swipe: the title of the page being
 * left fades from the selected colour to the normal one while the next title does the opposite.
 * The two colours are tabTextColor (or the one given to setDefaultTextColor) and
 * tabSelectedTextColor.
 */
public class ColorTrackTabLayout extends TabLayout {
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private Integer defaultTextColor;

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        TextView title = new TextView(getContext());
        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Design_Tab);
        title.setGravity(Gravity.CENTER);
        title.setText(tab.getText());
        title.setTextColor(setSelected ? selectedColor() : normalColor());
        tab.setCustomView(title);
        super.addTab(tab, position, setSelected);
    }

    /**
     * Colour of the titles that are not selected, kept when the tab text colours are set later.
     */
    public void setDefaultTextColor(int color) {
        defaultTextColor = color;
        trackColor(getSelectedTabPosition(), 0);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                trackColor(position, positionOffset);
            }
        });
        // The tabs were just made from the adapter, with the current page selected
        trackColor(getSelectedTabPosition(), 0);
    }

    /**
     * position is the page on the left of the swipe, offset how far (0..1) the next page has come in.
     */
    private void trackColor(int position, float offset) {
        for (int i = 0; i < getTabCount(); i++) {
            float selectedPart = i == position ? 1 - offset : i == position + 1 ? offset : 0;
            ((TextView) getTabAt(i).getCustomView()).setTextColor((int) colorEvaluator.evaluate(selectedPart, normalColor(), selectedColor()));
        }
    }

    private int normalColor() {
        return defaultTextColor != null ? defaultTextColor : getTabTextColors().getDefaultColor();
    }

    private int selectedColor() {
        return getTabTextColors().getColorForState(SELECTED_STATE_SET, normalColor());
    }
}
