/*
 * Closed integer interval: contains is true from start to end inclusive, so Range(2,5) contains 2
 * and 5 but not 6.
 */
package com.qualenia.shuila.view.ballView;

public class Range {
    int start , end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(int pos) {
        return pos >= start && pos <= end;
    }

    @Override
    public String toString() {
        return "start: " + start + " end: " + end;
    }
}
