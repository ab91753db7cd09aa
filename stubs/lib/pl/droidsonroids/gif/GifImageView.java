// Stand-in for android-gif-drawable (pl.droidsonroids.gif): an ImageView whose drawable (from android:src or
// setImageDrawable) is always held as a GifDrawable. Not the real library.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable == null || drawable instanceof GifDrawable ? drawable : new GifDrawable(drawable));
    }
}
