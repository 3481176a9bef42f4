package com.taobao.android.autosize;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Tells what kind of device this is. Each answer is worked out on the first query and kept.
 */
public class TBDeviceUtils {

    private static final String FEATURE_HINGE = "android.hardware.sensor.hinge_angle";

    private static Boolean fold;
    private static Boolean flip;
    private static Boolean tablet;

    /** A device with a hinge. */
    public static synchronized boolean isFoldDevice(Context context) {
        if (fold == null) {
            fold = context.getPackageManager().hasSystemFeature(FEATURE_HINGE);
        }
        return fold;
    }

    /** A hinged device that folds across its long side: unfolded, it is at least twice as long as wide. */
    public static synchronized boolean isFlipDevice(Context context) {
        if (flip == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int shortSide = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
            flip = isFoldDevice(context) && longSide >= 2 * shortSide;
        }
        return flip;
    }

    /** A device without a hinge whose screen is at least 600dp on its short side. */
    public static synchronized boolean isTablet(Context context) {
        if (tablet == null) {
            Configuration configuration = context.getResources().getConfiguration();
            tablet = !isFoldDevice(context) && configuration.smallestScreenWidthDp >= 600;
        }
        return tablet;
    }
}
