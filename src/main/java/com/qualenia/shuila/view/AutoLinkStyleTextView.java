package com.qualenia.shuila.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qualenia.shuila.R;

/**
 * TextView whose segments named in the linkTexts attribute (comma separated) show as links, in
 * the text's link colour; a tap on segment i reports i.
 */
@SuppressLint("AppCompatCustomView")
public class AutoLinkStyleTextView extends TextView {
    private OnLinkClickListener clickListener;

    public AutoLinkStyleTextView(Context context) {
        this(context, null);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLinkStyleTextView);
        String linkTexts = a.getString(R.styleable.AutoLinkStyleTextView_linkTexts);
        a.recycle();
        if (linkTexts != null) {
            setLinks(linkTexts.split(","));
        }
    }

    private void setLinks(String[] linkTexts) {
        SpannableString text = new SpannableString(getText());
        for (int i = 0; i < linkTexts.length; i++) {
            int start = text.toString().indexOf(linkTexts[i]);
            if (start < 0) {
                continue;
            }
            final int clickIndex = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onLinkClick(clickIndex);
                    }
                }
            }, start, start + linkTexts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnClickCallBack(OnLinkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnLinkClickListener {
        void onLinkClick(int clickIndex);
    }
}
