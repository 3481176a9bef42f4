/*
 * Static helpers that read the context's DisplayMetrics to convert between dp and pixels and to
 * report the screen size in pixels.
 */
package me.ele.epay.display.metrics;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

import androidx.annotation.NonNull;

public final class DisplayUtils2 {

    public static int dpToPx(@NonNull final Context context, final int dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp is 27.5 px and becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(@NonNull final Context context, final int px) {
        // Dividing by the float density is float division, so 28 px at density 2.75 gives about
        // 10.18, which rounds to 10.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static Size getScreenSize(@NonNull final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth(@NonNull final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(@NonNull final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
