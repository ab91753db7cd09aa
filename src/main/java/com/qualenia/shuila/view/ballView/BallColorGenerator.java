package com.qualenia.shuila.view.ballView;

import android.graphics.Color;

/**
 * Hands out ball colours from a fixed palette in turn, so neighbouring balls differ; after the
 * last colour it starts again.
 */
public class BallColorGenerator {
    private static final int[] COLORS = {
            Color.rgb(0x4A, 0x90, 0xE2), Color.rgb(0xF5, 0xA6, 0x23), Color.rgb(0x7E, 0xD3, 0x21),
            Color.rgb(0xD0, 0x02, 0x1B), Color.rgb(0x9B, 0x59, 0xB6), Color.rgb(0x1A, 0xBC, 0x9C),
            Color.rgb(0xE9, 0x1E, 0x63), Color.rgb(0x8B, 0x57, 0x2A)};
    private int next;

    public int nextColor() {
        int color = COLORS[next];
        next = (next + 1) % COLORS.length;
        return color;
    }
}
