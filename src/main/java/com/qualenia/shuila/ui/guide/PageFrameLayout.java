/*
 * Builds the guide pager at runtime and closes the guide when the user drags past the last page.
 * setupPages makes one PageFragment per layout id, serves them through a PageFragmentAdapter on
 * the host's support fragment manager and adds a new ViewPager as a child. The layout then listens
 * to the pager's scroll states, using isIdle to tell a drag that ended on the last page from a
 * swipe that settled there.
 */
package com.qualenia.shuila.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class PageFrameLayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    public String TAG = PageFrameLayout.class.getSimpleName();
    private ViewPager viewPager;
    private List<PageFragment> fragments = new ArrayList<>();
    private ImageView[] indicators = null;
    private Context context;

    /**
     * Set false by DRAGGING and true by SETTLING and IDLE; read on IDLE to see whether the drag
     * ended without the pager settling onto a page.
     */
    private boolean isIdle;

    public PageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * dp 转 px
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 gives
        // 5.0, cast to 5.
        return (int) (dp * scale + 0.5f);
    }

    public void setupPages(int[] layoutIds, int onDrawable, int offDrawable) {
        indicators = new ImageView[layoutIds.length];
        // Pages are appended to fragments without clearing it, and each call adds another
        // ViewPager, so calling it twice doubles the pages.
        for (int index = 0; index < layoutIds.length; index++) {
            PageFragment fragment = new PageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putInt("count", layoutIds.length);
            bundle.putInt("layoutId", layoutIds[index]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The cast requires the view to be inflated by a FragmentActivity; any other context
        // throws ClassCastException.
        FragmentActivity fa = (FragmentActivity) getContext();
        viewPager = new ViewPager(getContext());
        viewPager.setId(R.id.id_page);
        viewPager.setAdapter(new PageFragmentAdapter(fa.getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        addView(viewPager);

    }

    public void setSelectVp(int index) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSelectVp(position);
        MyLog.c(TAG, "onPageSelected:position:" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Swiping onto the last page goes DRAGGING, SETTLING, IDLE and leaves isIdle true,
                // so nothing happens; dragging on the last page where it cannot move goes DRAGGING
                // straight to IDLE, which marks the guide shown, opens login and finishes the
                // activity.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isIdle) {
                    //当前显示最后一页，且上一个状态是拖动中
                    PrefsHolder.getInstance().getUserPrefs().setShowGuide(true);
                    context.startActivity(new Intent(getContext(), LoginActivity.class));
                    ((Activity) context).finish();
                }
                isIdle = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                isIdle = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isIdle = true;
                break;
        }
    }

}
