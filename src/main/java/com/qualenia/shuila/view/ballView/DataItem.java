/*
 * Holds the key, value and label of one entry. BallView uses the size of a list of these items to
 * decide how many circles to show.
 */
package com.qualenia.shuila.view.ballView;

public class DataItem {
    String key;
    private String value;
    private String label;
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }

}
