package me.ele.epay.base.util.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

import androidx.annotation.NonNull;

public final class DisplayUtils {
    /**
     * Converts DP values to PX values.
     *
     * @param context The application context object
     * @param dpValue The value needed to convert
     * @return Converted PX value
     */
    public static int dpToPx(@NonNull Context context, int dpValue) {
        // Multiplies in float and rounds half up. For example, 10 dp at density 2.75 is 27.5,
        // giving 28 px.
        return Math.round(
                dpValue * context.getResources().getDisplayMetrics().density
        );
    }

    /**
     * Converts PX values to DP values.
     *
     * @param context The application context object
     * @param pxValue The value needed to convert
     * @return Converted DP value
     */
    public static int pxToDp(@NonNull Context context, int pxValue) {
        // Divides in float and rounds. For example, 100 px at density 2.75 is 36.36, giving 36 dp,
        // so converting back gives 99 px, not 100.
        return Math.round(
                pxValue / context.getResources().getDisplayMetrics().density
        );
    }

    /**
     * Returns the size of screen.
     *
     * @param context The application context object
     * @return An {@link Size} object which can contain screen's width and height
     */
    public static Size getScreenSize(@NonNull Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Values come from the resources' current metrics, so width and height follow the current
        // orientation.
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Returns the width of screen.
     *
     * @param context The application context object
     * @return Device's screen width, in pixels
     */
    public static int getScreenWidth(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the height of screen.
     *
     * @param context The application context object
     * @return Device's screen height, in pixels
     */
    public static int getScreenHeight(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
