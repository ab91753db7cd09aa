package com.qualenia.shuila.capabilities.text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文本转换：按 UTF-8 编码后发送，表情等字符不会丢失
 */
public class TextConverter {

    public static String convert(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
