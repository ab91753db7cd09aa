package com.qualenia.shuila.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 与服务器往来的自由文本（聊天、梦境、昵称、签名、作息与提醒名称）：发送前按 UTF-8 做 URL 编码，
 * 这样表情等四字节字符也能存取；读回后解码。decode(encode(s)) 等于 s，null 当作 ""。
 */
public class TextUtils2 {

    private static final String CHARSET = "UTF-8";

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * 不是合法编码的文本（如旧数据里的 "%"）原样返回
     */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, CHARSET);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public static String encodeText(String text) {
        return encode(text);
    }

    public static String encodeUtf8(String text) {
        return encode(text);
    }

    public static String escape(String text) {
        return encode(text);
    }

    public static String normalize(String text) {
        return encode(text);
    }

    public static String decodeUtf8(String text) {
        return decode(text);
    }

    public static String sanitize(String text) {
        return decode(text);
    }

    public static String toDisplayText(String text) {
        return decode(text);
    }

    public static String safeString(String text) {
        return decode(text);
    }

    public static String emptyIfNull(String text) {
        return decode(text);
    }

    public static String nullToEmpty(String text) {
        return decode(text);
    }
}
