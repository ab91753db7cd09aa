// Stand-in for MultiImageSelector (me.nereo.multi_image_selector): the picker screen. There is no gallery to
// pick from here, so it ends at once with RESULT_CANCELED, as when the user backs out. Not the real library.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.os.Bundle;

public class MultiImageSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
