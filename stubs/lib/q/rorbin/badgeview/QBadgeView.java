// Stand-in for BadgeView (q.rorbin.badgeview): draws a red badge at the top right corner of its target, in the
// target's overlay. Not the real library.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final BadgeDrawable drawable = new BadgeDrawable();
    private View target;
    private int number;

    public QBadgeView(Context context) {
        super(context);
    }

    @Override
    public Badge bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(drawable);
        }
        this.target = target;
        target.getOverlay().add(drawable);
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> placeOn(v));
        placeOn(target);
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        drawable.invalidateSelf();
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    private void placeOn(View target) {
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number < 0 ? 8 : 16, getResources().getDisplayMetrics()));
        drawable.setBounds(target.getWidth() - size, 0, target.getWidth(), size);
    }

    private class BadgeDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            if (number == 0) {
                return;
            }
            placeOn(target);
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, getBounds().height() / 2f, paint);
            if (number > 0) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(getBounds().height() * 0.7f);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(number > 99 ? "99+" : String.valueOf(number), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
