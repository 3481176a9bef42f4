/*
 * Screen measurement and unit conversion helpers built on DisplayMetrics. Density is read once and
 * cached in a static field, so dp2px and px2dp use the first context's density for the rest of the
 * process. getRealScreenSize tries progressively fuller size sources and keeps the last one that
 * succeeds.
 */
package me.ele.im.uikit.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import p.r.o.x.y.PrivacyApi;

public class Util {

    /**
     * Zero means not yet read; it is set on the first getDensity call.
     */
    public static float sDensity;

	public static DisplayMetrics getDisplayMetrics(Context context) {
		final DisplayMetrics metrics = new DisplayMetrics();
		// Uses the application context's window manager, so the metrics describe the default
		// display rather than a particular activity window.
		final WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static float getDensity(final Context context) {
		if (sDensity == 0) {
			sDensity = getDisplayMetrics(context).density;
		}
		return sDensity;
	}

	public static int getScreenWidth(final Context context) {
		return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(final Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int[] getRealScreenSize(Context context) {
        int[] size = new int[2];
        int widthPixels;
        int heightPixels;

        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display d = w.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        try {
            widthPixels = (Integer) PrivacyApi.invoke(Display.class.getMethod("getRawWidth"), d);
            heightPixels = (Integer) PrivacyApi.invoke(Display.class.getMethod("getRawHeight"), d);
        } catch (Exception ignored) {
        }

        // includes window decorations (statusbar bar/menu bar)
        try {
            Point realSize = new Point();
            PrivacyApi.invoke(Display.class.getMethod("getRealSize", Point.class), d, realSize);
            widthPixels = realSize.x;
            heightPixels = realSize.y;
        } catch (Exception ignored) {
        }

        size[0] = widthPixels;
        size[1] = heightPixels;

        return size;
    }

	public static int dp2px(final Context context, final int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 and 10 dp give
		// 27.5 + 0.5, so 28 px.
		return (int) (getDensity(context) * dp + 0.5);
	}
	
	public static int sp2px(final Context context, final float spValue) {
        // The float from applyDimension is truncated, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, context.getResources().getDisplayMetrics());
    }

	public static int px2dp(final Context context, final int px) {
        // Rounded the same way as dp2px: 100 px at density 2.75 is 36.36 + 0.5, so 36 dp.
        return (int)(px / getDensity(context) + 0.5);
    }

}
