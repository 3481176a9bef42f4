/*
 * Shows short, centered toasts by reusing one cached Toast and changing its text, and cancels and
 * clears the cached toasts.
 */
package com.taobao.taolivegoodlist.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    private static Toast sToast;
    private static Toast sBigToast;

    public static void showToast(Context context, CharSequence text) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

    if (sToast == null) {
            // Built from the application context, so the cached toast does not keep the caller's
            // activity.
            sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(text);
        }
         sToast.setGravity(17, 0, 0);
        sToast.show();
     }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            // Clearing the field makes the next showToast build a fresh toast.
            sToast = null;
        }

        if (sBigToast != null) {
            sBigToast.cancel();
            sBigToast = null;
        }
    }
}
