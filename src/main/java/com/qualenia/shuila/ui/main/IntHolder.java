/*
 * Mutable holder for one int, read and written through getValue and setValue.
 */
package com.qualenia.shuila.ui.main;

public class IntHolder {

    int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
