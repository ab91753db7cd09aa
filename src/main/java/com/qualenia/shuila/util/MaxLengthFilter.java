package com.qualenia.shuila.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入框的字符数（汉字、字母都算一个），超出的部分截掉
 */
public class MaxLengthFilter implements InputFilter {

    private int maxLength = Integer.MAX_VALUE;

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            return null;
        }
        keep += start;
        // 不把一个表情（代理对）从中间截断
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
