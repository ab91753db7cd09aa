/*
 * Draws a set of outlined circles that drift, bounce off the view edges and off each other, and
 * reports a tap inside a circle to a registered listener. The constructor builds a fixed array of
 * balls with random colours and speeds. The first onMeasure gives them radii and positions and
 * pins the ball at centerIndex in the middle. setData then limits how many balls are used. Each
 * onDraw paints the first count balls, steps their motion and schedules the next frame, so
 * animation runs only while the item list is non-empty.
 */
package com.qualenia.shuila.view.ballView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BallView extends View {
    private Random random;
    /**
     * Created once in initPaint with ballCount entries (10), so its length caps everything setData
     * can show.
     */
    public Ball[] balls;
    /**
     * Filled in index order during the first onMeasure; separateBall scans it for balls that were
     * placed earlier.
     */
    public ArrayList<Ball> activeBalls;
    private String tag = BallView.class.getSimpleName();
    private BallColorGenerator colorGenerator;
    /**
     * Starts at the array size; setData later lowers it to the data size, and the collision and
     * touch loops stop at it.
     */
    private int ballCount = 10;
    private int speedMin = 1;
    private int speedMax = 5;
    private int width = 200;
    private int height = 800;
    /**
     * With COMPLEX_UNIT_PX the value passes through unchanged, so the stroke equals the x5
     * dimension in pixels.
     */
    private float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x5), getContext().getResources().getDisplayMetrics());
    private int maxRadius;
    private int smallRadius;
    /**
     * Extra clearance added to every radius at placement and to the sum of radii in overlaps.
     */
    private int gap = getResources().getDimensionPixelSize(R.dimen.x5);
    /**
     * Set on the first measure pass so that later passes leave the balls where they already are.
     */
    private boolean isFirstLoad = false;
    private TextPaint textPaint;
    private List<DataItem> items = new ArrayList<>();
    /**
     * This ball gets a fixed 220 px radius at the centre and is never moved by onDraw.
     */
    private int centerIndex = 3;
    private int lastIndex;

    public BallView(Context context) {
        this(context, null);
    }

    public BallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Runs from the constructor, before any size is known, so it sets only paints and velocities;
     * radii and positions wait for onMeasure.
     */
    private void initPaint() {
        MyLog.log(tag, "invoke initPaint");
        activeBalls = new ArrayList<>();
        random = new Random();
        colorGenerator = new BallColorGenerator();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.RED);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.x32));
        balls = new Ball[ballCount];
        for (int i = 0; i < ballCount; i++) {
            balls[i] = new Ball();
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(colorGenerator.nextColor());
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(strokeWidth);
            p.setAlpha(180);
            // nextInt(5) gives 0 to 4; adding 5 and dividing by 10 gives a speed of 0.5 to 0.9 px
            // per frame on each axis (a draw of 2 becomes 0.7), and the sign is then chosen at
            // random.
            float vx = random.nextInt(speedMax - speedMin + 1) + 5;
            vx = vx / 10;
            float vy = random.nextInt(speedMax - speedMin + 1) + 5;
            vy = vy / 10;
            balls[i].paint = p;
            balls[i].vx = random.nextBoolean() ? vx : -vx;
            balls[i].vy = random.nextBoolean() ? vy : -vy;
        }
    }

    /**
     * resolveSize keeps the 200 by 800 defaults unless the parent constrains them, and an exact
     * height spec always wins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        MyLog.log(tag, "invoke onMeasure");
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {//表示设置了精确的值
            height = specSize;
            MyLog.log(tag, "specMode");
        }
        MyLog.log(tag, "mHeight:" + height);
        setMeasuredDimension(width, height);
        MyLog.log(tag, "isFirstLoad:" + isFirstLoad);
        if (!isFirstLoad) {
            isFirstLoad = true;
            // For a 1080 px wide view these are 108 and 72. Each radius adds gap to one of them:
            // the small one when items were set before the first measure, the large one otherwise.
            maxRadius = width / 10;
            smallRadius = width / 15;
            for (int i = 0; i < ballCount; i++) {
                if (items.size() > 0) {
                    balls[i].radius = smallRadius + gap;
                } else {
                    balls[i].radius = maxRadius + gap;
                }
                // Centred on the screen width rather than the view width, so this ball sits
                // mid-view horizontally only when the view spans the screen.
                if (i == centerIndex) {
                    balls[i].radius = 220;
                    balls[i].cx = ScreenUtils.getScreenWidth(getContext()) / 2;
                    balls[i].cy = height / 2;
                    MyLog.log(tag, " mBalls[i].cx:" + balls[i].cx + "  mBalls[i].cy:" + balls[i].cy + " maxRadius:" + maxRadius);
                } else {
                    // Picks a centre from radius up to one less than the size on each axis;
                    // nextInt needs a positive bound, so the view must be larger than the radius.
                    balls[i].cx = random.nextInt(this.width - balls[i].radius) + balls[i].radius;
                    balls[i].cy = random.nextInt(this.height - balls[i].radius) + balls[i].radius;
                }
                activeBalls.add(balls[i]);
                lastIndex = i;
                // Only when data already exists are the non-centre balls pushed apart from earlier
                // ones.
                if (items.size() > 0 && i != centerIndex) {
                    separateBall(balls[lastIndex], lastIndex);
                }
            }
        }
    }

    /**
     * Compares the ball with the activeBalls entries before curIndex. On an overlap it picks a new
     * random spot and recurses. Any exception is logged, and the ball keeps whatever position it
     * had reached.
     */
    private void separateBall(Ball ball, int curIndex) {
        try {

            float x = ball.cx;
            float y = ball.cy;
            int radius = ball.radius;
            for (int j = 0; j < activeBalls.size(); j++) {
                // Reaching its own index ends the scan, since the later balls are not placed yet.
                if (j == curIndex) {
                    return;
                }
                Ball b = activeBalls.get(j);
                float colX = b.cx;
                float colY = b.cy;
                int colRad = b.radius;
                if (overlaps(x, y, radius, colX, colY, colRad)) {
                    // The new range uses the radius of the ball that was hit, not the radius of
                    // the ball being moved.
                    balls[curIndex].cx = random.nextInt(this.width - balls[j].radius) + balls[j].radius;
                    balls[curIndex].cy = random.nextInt(this.height - balls[j].radius) + balls[j].radius;
                    separateBall(balls[curIndex], curIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log(tag, "e:" + e.toString());
        }
    }

    /**
     * Draws first, then for each drawn ball applies edge bounces, then ball collisions, then
     * movement. The next frame is posted after the absolute value of the elapsed time minus 50 ms,
     * so 10 ms of work gives a 40 ms wait.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        MyLog.log(tag, "invoke onDraw");
        long downTime = System.currentTimeMillis();
        // Draws at most balls.length items, since balls is fixed at construction.
        if (items.size() > 0) {
            int count = Math.min(items.size(), balls.length);
            for (int i = 0; i < count; i++) {
                Ball ball = balls[i];
                canvas.drawCircle(ball.cx, ball.cy, ball.radius, ball.paint);
                canvas.save();
                canvas.restore();
            }
            for (int j = 0; j < count; j++) {
                Ball ball = balls[j];
                keepInBounds(ball);
                reflectOnCollision(ball, j);
                // Skipping the centre ball keeps it fixed while the others bounce off it.
                if (j != centerIndex)
                    ball.move();
            }


            //刷新UI间隔时间
            postInvalidateDelayed(Math.abs(System.currentTimeMillis() - downTime - 50L));
        }
    }

    /**
     * 重新绘制球
     */
    public void setData(List<DataItem> data) {
        // Caps ballCount at the array length, so 15 items still give 10 balls; an empty list sets
        // it to 0, and onDraw then neither draws nor schedules frames.
        this.ballCount = Math.min(data.size(), balls.length);
        this.items = data;
        // invalidate may only be called on the UI thread, so calls from other threads go through
        // postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }

    }

    /**
     * Reverses both velocity components of both balls when they overlap. The loop ends as soon as
     * i reaches curr, so only lower indices are checked, and ball 0 checks none.
     */
    private void reflectOnCollision(Ball ball, int curr) {
        float x = ball.cx;
        float y = ball.cy;
        int radius = ball.radius;
        for (int i = 0; i < ballCount && i != curr; i++) {
            Ball b = balls[i];
            float colX = b.cx;
            float colY = b.cy;
            int colRad = b.radius;
            if (overlaps(x, y, radius, colX, colY, colRad)) {
                ball.vx = -ball.vx;
                ball.vy = -ball.vy;
                b.vx = -b.vx;
                b.vy = -b.vy;
            }
        }
    }

    /**
     * True when the distance between centres is at most both radii plus gap; radii of 80 and 80
     * with a gap of 5 overlap at 165 px or less.
     */
    private boolean overlaps(float x, float y, int radius, float colX, float colY, int colRad) {
        return Math.sqrt(Math.pow(x - colX, 2) + Math.pow(y - colY, 2)) <= radius + colRad + gap;
    }

    /**
     * Flips at most one axis per call because of the else-if chain, and only while the ball heads
     * outward, so a ball that has already turned back is not flipped again on the next frame.
     */
    public void keepInBounds(Ball ball) {
        int left = 0;
        int top = 0;
        // Uses the laid-out size, not the width and height fields set in onMeasure.
        int right = getWidth();
        int bottom = getHeight();
        float vx = ball.vx;
        float vy = ball.vy;
        if (ball.left() <= left && vx < 0) {
            ball.vx = -ball.vx;
        } else if (ball.top() <= top && vy < 0) {
            ball.vy = -ball.vy;
        } else if (ball.right() >= right && vx > 0) {
            ball.vx = -ball.vx;
        } else if (ball.bottom() >= bottom && vy > 0) {
            ball.vy = -ball.vy;
        }
    }

    /**
     * The edge helpers truncate to int, so a centre at 10.7 with radius 5 gives left 5.
     */
    class Ball {
        Paint paint;
        float cx, cy; //中心点坐标
        int radius;
        float vx, vy; //速度
        String label;
        String payload;

        void move() {
            cx += vx;
            cy += vy;
        }

        int left() { //左
            return (int) (cx - radius);
        }

        int right() { //右
            return (int) (cx + radius);
        }

        int bottom() { //底
            return (int) (cy + radius);
        }

        int top() { //顶
            return (int) (cy - radius);
        }
    }

    /**
     * Position of the last ACTION_DOWN.
     */
    float rx, ry;

    /**
     * Hit-tests only ACTION_DOWN. Every ball whose circle contains the point fires the listener,
     * so overlapping balls can fire more than once for one tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rx = event.getX();
            ry = event.getY();
            //判断点击事件是否在球圆内
            for (int i = 0; i < ballCount; i++) {
                Ball b = balls[i];
                int x = (int) Math.abs(b.cx - rx);
                int y = (int) Math.abs(b.cy - ry);
                //通过勾股定理计算出半径的长度如果球的半径比这个值小，那么点击事件就没有在球内。
                int r = (int) Math.sqrt((Math.pow(x, 2) + Math.pow(y, 2)));
                // Both offsets and the distance are truncated to whole pixels before they are
                // compared with the radius.
                if (r <= b.radius) {
                    Log.e("ball---->", String.valueOf(b.label));
                    ballViewListener.onBallClick(b.payload);
                }
            }
        }
        // Returning true claims the whole gesture, so the move and up events keep coming to this
        // view.
        return true;
    }

    public interface OnBallClickListener {
        void onBallClick(String payload);
    }

    /**
     * Receives the payload of each hit ball from onTouchEvent.
     */
    public OnBallClickListener ballViewListener;

    public void setBallViewListener(OnBallClickListener ballViewListener) {
        this.ballViewListener = ballViewListener;
    }


}
