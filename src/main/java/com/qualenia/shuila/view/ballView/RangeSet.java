/*
 * Mutable holder for three named Range values plus a list of further ranges. The constructor and
 * setters store the given references directly, and the getters return them, so the caller and the
 * holder share the same list and Range objects.
 */
package com.qualenia.shuila.view.ballView;

import java.util.List;

public class RangeSet {
    Range first;
    Range second;
    Range third;
    List<Range> ranges;

    public RangeSet(Range first, Range second, Range third,List<Range> ranges) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.ranges = ranges;
    }

    public Range getFirst() {
        return first;
    }

    public void setFirst(Range first) {
        this.first = first;
    }

    public Range getSecond() {
        return second;
    }

    public void setSecond(Range second) {
        this.second = second;
    }

    public Range getThird() {
        return third;
    }

    public void setThird(Range third) {
        this.third = third;
    }

    public List<Range> getRanges() {
        return ranges;
    }

    public void setRanges(List<Range> ranges) {
        this.ranges = ranges;
    }
}
