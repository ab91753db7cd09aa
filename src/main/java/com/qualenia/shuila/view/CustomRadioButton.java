package com.qualenia.shuila.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.qualenia.shuila.R;

/**
 * RadioButton drawn as a text choice: no circle, centred text, in the checked colour while
 * checked.
 */
@SuppressLint("AppCompatCustomView")
public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context) {
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{getResources().getColor(R.color.custom_radio_checked), getResources().getColor(R.color.custom_radio_normal)}));
    }
}
