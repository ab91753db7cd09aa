package com.qualenia.shuila.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualenia.shuila.R;

/**
 * 1 px line between the items of a list: under each item for LinearLayoutManager.VERTICAL, right
 * of each item for HORIZONTAL. None after the last item.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int size = 1;

    public DividerItemDecoration2(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(context.getResources().getColor(R.color.view_divider));
    }

    private boolean isLast(View child, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(child) == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = isLast(view, parent, state) ? 0 : size;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                float left = child.getRight() + lp.rightMargin + child.getTranslationX();
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
