package com.qualenia.shuila.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text that scrolls sideways without end when it is wider than the view. Setting a
 * text starts the scroll again from the beginning.
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeView extends TextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        // A marquee runs only while the view is selected
        setSelected(true);
    }

    public void setMarqueeText(String text) {
        setText(text);
    }

    public String getMarqueeText() {
        return getText().toString();
    }
}
