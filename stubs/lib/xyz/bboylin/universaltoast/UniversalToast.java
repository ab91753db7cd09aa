/*
 * Stand-in for the UniversalToast library (xyz.bboylin), which Maven Central doesn't serve: not the real
 * library. It shows the message as a plain Android Toast.
 */
package xyz.bboylin.universaltoast;

import android.content.Context;
import android.widget.Toast;

public class UniversalToast {

    private final Toast toast;

    private UniversalToast(Toast toast) {
        this.toast = toast;
    }

    public static UniversalToast makeText(Context context, CharSequence text, int duration) {
        return new UniversalToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
