/*
 * Adds FLAG_TRANSLUCENT_STATUS to the given window so content can draw beneath the status bar; the
 * class cannot be instantiated.
 */
package me.ele.scan.platform;

import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class Windows {

    private Windows() {
        throw new AssertionError("No Windows instances for you!");
    }

    public static void setTranslucentStatus(@NonNull final Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
