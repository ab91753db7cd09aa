package com.qualenia.shuila.capabilities.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 解析（Gson）
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 解析失败或内容为空时返回 null
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
