/*
 * Shows a short plain-text toast through one static helper; the protected constructor still allows
 * subclasses.
 */
package me.ele.design.toast;

import android.content.Context;
import android.widget.Toast;

/** A short plain-text toast. */
public class AppToast {

    protected AppToast() {
    }

    public static void show(Context context, CharSequence text) {
        // Uses the platform's short display length, so callers cannot choose how long the toast
        // stays.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
