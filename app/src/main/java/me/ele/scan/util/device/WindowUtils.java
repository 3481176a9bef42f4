/*
 * Window helper; setTranslucentStatus adds FLAG_TRANSLUCENT_STATUS so the system status bar is
 * drawn translucent over the window's content.
 */
package me.ele.scan.util.device;

import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class WindowUtils {

    private WindowUtils() {
        throw new AssertionError("No Windows instances for you!");
    }

    public static void setTranslucentStatus(@NonNull Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
