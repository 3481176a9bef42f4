package com.taobao.android.autosize;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Scales an activity's resources so that the screen is designWidthInDp wide, or puts the
 * original density back.
 */
public class TBAutoSize {

    /**
     * Sets density so that the screen width equals designWidthInDp; with updateConfiguration the
     * configuration's width and density are changed too.
     */
    public static void autoSize(Activity activity, int designWidthInDp, boolean updateConfiguration) {
        if (activity == null || designWidthInDp <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = (float) metrics.widthPixels / designWidthInDp;
        apply(activity, density, designWidthInDp, updateConfiguration);
    }

    /** Puts back the given density and screen width in dp. */
    public static void reset(Activity activity, float density, int screenWidthDp) {
        if (activity == null || density <= 0) {
            return;
        }
        apply(activity, density, screenWidthDp, true);
    }

    /** A tablet follows the device's rotation instead of a fixed portrait. */
    public static void autoSetRequestedOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        int requested = activity.getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requested == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    private static void apply(Activity activity, float density, int screenWidthDp, boolean updateConfiguration) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float fontScale = metrics.density == 0 ? 1f : metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        if (updateConfiguration) {
            Configuration configuration = activity.getResources().getConfiguration();
            configuration.densityDpi = metrics.densityDpi;
            configuration.screenWidthDp = screenWidthDp;
        }
    }
}
