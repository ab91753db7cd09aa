package com.qualenia.shuila.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.qualenia.shuila.R;

/**
 * One-line search box with a search icon before the text; the keyboard shows a search key.
 */
@SuppressLint("AppCompatCustomView")
public class SearchView extends EditText {

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_view_search, 0, 0, 0);
        setCompoundDrawablePadding((int) (8 * getResources().getDisplayMetrics().density));
    }
}
