/*
 * A vertical text picker that draws rows around a pixel scroll offset and selects the row in the
 * middle. layoutItems derives the row height from the view height divided by an odd visibleCount.
 * onDraw paints the visible rows, two lines around the centre row and a white gradient mask.
 * Finger moves shift scrollOffset directly; on release settleScroll starts an OverScroller
 * animation, which computeScroll copies back into scrollOffset until it rests on a row boundary.
 * Circular mode wraps row indices. setCenterItem queues an index that the next draw turns into an
 * offset, and getCenterItem snaps the offset and maps it to an item value.
 */
package com.qualenia.shuila.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.qualenia.shuila.util.a.DimenUtil;

import java.util.ArrayList;

@Deprecated
public class WheelView extends View{

	/**
	 * Drawing and selection use itemCount, which addItem and updateItemCount(true) keep in step
	 * with this list.
	 */
	private ArrayList<WheelItem> items;
	private Paint textPaint;//文字/行画笔
	private Paint maskPaint;
	private Shader maskShader;

	private OverScroller scroller;//滚动器
	private int viewHeight;//总高度
	private int viewWidth;//总宽度
	private int itemHeight;//单个项目高度
	private int totalHeight;//全部项高度
	private int minScroll;//允许最小滚动值
	private int maxScroll;//允许最大滚动值

	/**
	 * Pixels; 0 puts item 0 in the top row. With 3 rows of 50 px, -50 puts item 1 on top and item
	 * 2 in the centre.
	 */
	private float scrollOffset = 0f;//滚动位移
	private int centerX;//中间横坐标
	private float topLineY;//上标识线纵坐标
	private float bottomLineY;//下标识线纵坐标
	private int startIndex = 0;//起始项索引
	/**
	 * Forced odd in init so one row sits exactly in the middle.
	 */
	private int visibleCount = 3;//可视项数量
	private float itemSizeF; //项大小
	private float textSize = 16f; //文字大小
	private boolean circular = false;//是否可循环滚动
	private int scrollRate = 120;//划动减速比例
	private int textColor = Color.BLACK;//文本颜色
	private int lineColor = Color.GRAY;//上下分隔线颜色
	/**
	 * Pending selection, -1 when none; the next onDraw converts it to an offset and clears it.
	 */
	private int centerIndex = -1;

	public boolean needsLayout = true;//是否需要布局
	private long touchDownTime;
	private float downTouchY;
	private float lastTouchY;
	private int defaultCenter = -1;//默认选中项


	private int itemCount = 0;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		scroller = new OverScroller(getContext());
		items = new ArrayList<>();
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(DimenUtil.toPx(getContext(), textSize));
		textPaint.setTextAlign(Paint.Align.CENTER);
		maskPaint = new Paint();

		// For example 4 becomes 5, leaving two rows above and below the centre.
		if (visibleCount %2 == 0)
			visibleCount++;
	}

	public void addItem(String text, Object value) {
		items.add(new WheelItem(text, value));
		itemCount++;
	}

	public void addItem(String text) {
		addItem(text, text);
	}

	public void clearItems() {
		items.clear();
	}

	public void setCircle(boolean set) {
		circular = set;
	}

	public void setTextColor(int color) {
		this.textColor = color;
		invalidate();
	}

	public void setLineColor(int color) {
		this.lineColor = color;
		invalidate();
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		textPaint.setTextSize(DimenUtil.toPx(getContext(), textSize));
		invalidate();
	}

	public void setRate(int rate) {
		scrollRate = rate;
	}

	/**
	 * Call after items or size change; layoutItems recomputes only while needsLayout is true.
	 */
	public void markLayoutDirty() {
		needsLayout = true;
		invalidate();
	}

	/**
	 * 布局
	 */
	private void layoutItems() {
		if (!needsLayout)
			return;

		viewWidth = getWidth();
		centerX = viewWidth / 2;
		viewHeight = getHeight();
		// Example: height 150, no padding, 3 visible rows gives itemHeight 50.
		itemHeight = (viewHeight -getPaddingTop() -getPaddingBottom()) / visibleCount;
		totalHeight = itemCount * itemHeight;
		// With 10 items of 50 px: minScroll = -(500 - 100) = -400 puts the last item in the
		// centre; maxScroll = 50 puts item 0 there.
		minScroll = -(getRealHeight() - itemHeight * ((visibleCount +1) / 2));
		maxScroll = itemHeight * ((visibleCount -1) / 2);
		itemSizeF = itemHeight;
		// Half a row above and below the content centre: for height 150 the lines sit at 50 and
		// 100.
		topLineY = (viewHeight -getPaddingTop() - getPaddingBottom()) / 2 +getPaddingTop() - itemSizeF / 2;
		bottomLineY = (viewHeight -getPaddingTop() - getPaddingBottom()) / 2 +getPaddingTop() + itemSizeF / 2;
		// Opaque white at the edges fades to partial at the lines and is transparent between them,
		// so only the centre row is unmasked.
		maskShader = new LinearGradient(0, 0, 0, viewHeight,
				new int[] { 0xFFFFFFFF, 0xAAFFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0xAAFFFFFF, 0xFFFFFFFF }, new float[] { 0, topLineY / viewHeight, topLineY / viewHeight, bottomLineY / viewHeight, bottomLineY / viewHeight, 1 },
				Shader.TileMode.REPEAT);
		maskPaint.setShader(maskShader);

		needsLayout = false;
	}

	@Override
	public void computeScroll() {
		// This is how settleScroll animations reach the view: each frame copies the scroller's y
		// into scrollOffset and redraws.
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrY();
			invalidate();
		}

		super.computeScroll();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		layoutItems();

		if (centerIndex >= 0) {
			// Puts the index in the middle row: index 5, 3 rows of 50 px gives -(5 - 1) × 50 =
			// -200.
			scrollOffset = -(centerIndex - (visibleCount - 1) / 2) * itemHeight;

			centerIndex = -1;
		}

		// The cast applies before division: offset -120 with 50 px rows gives start 2.
		int start = (int) -scrollOffset / itemHeight;

		textPaint.setColor(textColor);//draw items
		// Two extra rows cover partly visible rows at the edges while scrolling.
		for (int i = start, j = 0; i < start + visibleCount + 2; ++i, ++j) {
			// Java's remainder keeps the dividend's sign: -120 % 50 = -20, so rows start 20 px
			// above the top.
			float itemY = itemHeight * j + scrollOffset % itemHeight;
			//可循环滚动
			if (i < 0 || i >= itemCount) {
				if (circular && itemCount > 0) {
					int itemIndex = i % itemCount;
					if (itemIndex < 0) itemIndex += itemCount;

					canvas.drawText(this.items.get(itemIndex).text, centerX, baselineY(textPaint, itemY, itemHeight), textPaint);
				}
			} else {
				canvas.drawText(this.items.get(i).text, centerX, baselineY(textPaint, itemY, itemHeight), textPaint);
			}
		}

		//draw lines
		textPaint.setColor(lineColor);
		canvas.drawLine(getPaddingLeft(), topLineY, viewWidth - getPaddingRight(), topLineY, textPaint);
		canvas.drawLine(getPaddingLeft(), bottomLineY, viewWidth - getPaddingRight(), bottomLineY, textPaint);

		//draw zhezhao
		maskPaint.setShader(maskShader);
		canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
	}

	/**
	 * itemCount is resynced only when refresh is true; the list size is returned either way.
	 */
	public int updateItemCount(boolean refresh) {
		if (refresh)
			itemCount = items.size();
		return items.size();
	}

	// Set particular item as center
	public void setCenterItem(int index) {
		if (index >= 0 && index < itemCount) {
			centerIndex = index;
		}
		invalidate();
	}

	public void setCenterItem(String item) {
		int size = items.size();
		for (int i=0; i<size; i++) {
			// First row whose text matches wins; no match leaves the selection unchanged, and item
			// must not be null.
			if (item.equals(items.get(i).text)) {
				centerIndex = i;
				invalidate();
				break;
			}
		}
	}

	/**
	 * to get center item of center view
	 */
	public Object getCenterItem() {
		// A pending index is returned directly; otherwise the offset is snapped to the nearest row
		// and any animation stopped before mapping.
		Object re;
		if (centerIndex >= 0) {
			re = items.get(centerIndex).value;
		} else {
			// Before the first layout no row size is known, so there is no centre item yet.
			if (itemHeight == 0)
				return null;
			// Example with 50 px rows: -130 gives off -30, past half a row, so the offset becomes
			// -150; -110 gives -10 and becomes -100.
			int off = (int) scrollOffset % itemHeight;

			if (Math.abs(off) > itemHeight / 2) {
				if (scrollOffset < 0) {
					scrollOffset = scrollOffset - itemHeight - off;
				} else {
					scrollOffset = scrollOffset + itemHeight - off;
				}
			} else {
				scrollOffset -= off;
			}
			scroller.forceFinished(true);
			invalidate();

			int idx;
			if (!circular) {
				if (scrollOffset < minScroll) {
					idx = itemCount -1;
				} else if (scrollOffset > maxScroll) {
					idx = 0;
				} else {
					// Offset -150 with 3 rows gives 3 + 1 = 4.
					idx = (int)(-scrollOffset / itemHeight + (visibleCount -1) / 2);
				}
			} else {
				if (scrollOffset < minScroll || scrollOffset >= maxScroll) {
					// Folds the offset into [minScroll, minScroll + totalHeight): with 10 rows,
					// offset 100 gives (100 + 400) % 500 = 0, so -400 and index 9.
					int off2 = (int)((scrollOffset - minScroll) % totalHeight);
					if (off2 < 0) off2 += totalHeight;
					scrollOffset = minScroll + off2;
				}

				idx = (int)(-scrollOffset / itemHeight + (visibleCount -1) / 2);
			}

			// An empty list yields null.
			re = itemCount > 0 ? items.get(idx).value : null;
		}
		return re;
	}

	// Scroll Logic
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				touchDownTime = System.currentTimeMillis();
				// Raw screen Y, so movement of the view itself does not change the drag distance.
				downTouchY = event.getRawY();
				lastTouchY = downTouchY;
				break;

			case MotionEvent.ACTION_UP:
				settleScroll();
				invalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				float currTouchY = event.getRawY();
				float deltaY = currTouchY - lastTouchY;
				// The offset follows the finger one to one with no clamping; limits are applied on
				// release.
				moveOffset(deltaY);
				lastTouchY = currTouchY;
				break;
		}
		return true;
	}

	/**
	 * 整个滚动区域高度realHeight
	 */
	private int getRealHeight() {
		return totalHeight == 0 ? totalHeight = itemCount * itemHeight : totalHeight;
	}

	/**
	 * settle to a valid position
	 */
	private void settleScroll() {
		// Past either limit in non-circular mode the wheel animates back to that limit in 400 ms.
		if (!circular && scrollOffset < -(getRealHeight() - itemHeight * ((visibleCount + 1) / 2))) {
			scroller.startScroll(0, (int) scrollOffset,
					0, (visibleCount + 1) / 2 * itemHeight - getRealHeight() - (int) scrollOffset, 400);
		} else if (!circular && scrollOffset > itemHeight * ((visibleCount - 1) / 2)) {
			scroller.startScroll(0, (int) scrollOffset,
					0, (visibleCount - 1) / 2 * itemHeight - (int) scrollOffset, 400);
		} else {
			long duration = System.currentTimeMillis() - touchDownTime;
			// Slow drags (over 250 ms) or short ones (under half a row) snap to the nearest row
			// boundary.
			if (duration > 250 || Math.abs(lastTouchY - downTouchY) < (itemHeight / 2)) {
				int nextOffset = (int) scrollOffset % itemHeight;
				if (Math.abs(nextOffset) > (itemHeight / 2)) {
					if (scrollOffset < 0) {
						scroller.startScroll(0, (int) scrollOffset, 0, -itemHeight - nextOffset);
					} else {
						scroller.startScroll(0, (int) scrollOffset, 0, itemHeight - nextOffset);
					}
				} else {
					scroller.startScroll(0, (int) scrollOffset, 0, -nextOffset);
				}
			} else {
				int rate = scrollRate;
				// Fling projection: dragging -200 px in 200 ms at rate 120 adds -120, so -100
				// becomes -220.
				int slideOffset = (int) (scrollOffset + (rate * (lastTouchY - downTouchY) / duration));//计算划动偏移量
				// Integer division truncates toward zero, so -220 becomes -200 with 50 px rows.
				int nextOffset2 = (slideOffset / itemHeight) * itemHeight;//整数倍
				if (!circular) {
					if (nextOffset2 < minScroll) {
						nextOffset2 = minScroll;
					} else if (nextOffset2 > maxScroll) {
						nextOffset2 = maxScroll;
					}
				}
				scroller.startScroll(0, (int) scrollOffset, 0, (int) (nextOffset2 - scrollOffset), 400);
			}
		}
	}

	private void moveOffset(float dy) {
		scrollOffset += dy;

		invalidate();
	}

	private float baselineY(Paint paint, float top, float height) {
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		// Centres text vertically: the ascent metric is negative, so the baseline lands half the
		// glyph height below the row's centre.
		return (top * 2 + height - fontMetricsInt.bottom - fontMetricsInt.top) / 2f;
	}

	private float itemY(int index) {
		// Baseline for row index measured from the top, ignoring the scroll offset.
		return baselineY(textPaint, itemHeight * index, itemHeight);
	}

	/**
	 * text is drawn and matched by setCenterItem; value is what getCenterItem returns, and
	 * addItem(text) uses the text as both.
	 */
	private class WheelItem {
		public String text;
		public Object value;

		public WheelItem(String text, Object value) {
			this.text = text;
			this.value = value;
		}
	}
}
