// Stand-in for MultiImageSelector (me.nereo.multi_image_selector): opens the image picker for a result; the
// chosen paths come back under "select_result". Not the real library.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {
    private boolean showCamera = true;
    private int count = 9;
    private boolean multi;
    private ArrayList<String> origin;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** Most images the user may pick. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    /** Paths already chosen, shown as selected. */
    public MultiImageSelector origin(ArrayList<String> paths) {
        origin = paths;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra("camera", showCamera)
                .putExtra("count", count)
                .putExtra("multi", multi)
                .putStringArrayListExtra("origin", origin);
        activity.startActivityForResult(intent, requestCode);
    }
}
