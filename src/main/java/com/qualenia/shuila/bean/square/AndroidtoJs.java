/*
 * Gives WebView JavaScript a callable hello() method that returns a fixed confirmation string.
 */
package com.qualenia.shuila.bean.square;

import android.webkit.JavascriptInterface;

public class AndroidtoJs {

    private String TAG = AndroidtoJs.class.getSimpleName();

    @JavascriptInterface
    public String hello() {
        // 供js调用，返回给js的值
        return "传值给js成功";

    }


}
