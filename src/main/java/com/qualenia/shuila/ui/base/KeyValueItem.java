/*
 * Mutable pair of a string key and a string value. Both start null, and neither setter checks its
 * input.
 */
package com.qualenia.shuila.ui.base;

public class KeyValueItem {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
