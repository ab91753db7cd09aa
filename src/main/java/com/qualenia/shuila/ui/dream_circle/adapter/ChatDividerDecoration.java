/*
 * Draws a thin horizontal line between RecyclerView rows. getItemOffsets reserves dividerHeight
 * pixels under every row, and onDraw paints a rectangle into that gap for each visible row except
 * the one bound to the adapter's last position. The paint color and the height are resolved once,
 * in the constructor, from the given context.
 */
package com.qualenia.shuila.ui.dream_circle.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualenia.shuila.R;
import com.qualenia.shuila.util.ScreenUtils;

/**
 * @description: 给聊天列表item之间添加分割线的一个Decoration
 */
public class ChatDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();
    private int dividerHeight;

    public ChatDividerDecoration(Context context) {
        dividerPaint.setColor(context.getResources().getColor(R.color.dream_recent_chat_list_rv_line));
        // Converted from dp to pixels once, so every row shares the same thickness.
        dividerHeight = ScreenUtils.dp2px(context, 0.5f);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offset is set for every row, including the last, so the last row keeps its gap even
        // though onDraw leaves it unpainted.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        // The line spans the parent's content width between its left and right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();

        // no divider below the last adapter item
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // This compares adapter positions, not child indexes, because getChildAt only covers
            // views that are laid out now. With 20 items, the child showing position 19 is skipped
            // wherever it sits on screen.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The rectangle starts at the child's bottom edge and is dividerHeight tall, so it
            // fills exactly the offset reserved in getItemOffsets.
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
