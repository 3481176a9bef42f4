/*
 * Produces a small thumbnail of an activity's screen with the status bar and action bar cut away.
 * capture takes the bitmap from the activity itself when it implements ScreenshotSource, and
 * otherwise from the decor view's drawing cache. It then crops and scales that bitmap in one
 * createBitmap call, using the heights from getStatusBarHeight and getActionBarHeight. Those
 * helpers read sizes from the application's resources and the activity's theme, and dpToPx
 * converts the 56dp fallback.
 */
package me.ele.whitescreendetector.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import me.ele.R;
import me.ele.whitescreendetector.analyzer.screenshot.ScreenshotSource;
import me.ele.whitescreendetector.app.AppContext2;

public class ScreenCapture {

    private static final String TAG = ScreenCapture.class.getSimpleName();

    /**
     * not include system status bar and toolbar/actionbar, resize to 100x200
     */
    public static Bitmap capture(Activity activity) {
        Bitmap originalBitmap = null;

        if (activity instanceof ScreenshotSource) {
            originalBitmap = ((ScreenshotSource) activity).getBitmap();
        } else {
            View rootView = activity.getWindow().getDecorView().getRootView();

            if (rootView != null) {
                // 设置允许访问视图的缓存
                rootView.setDrawingCacheEnabled(true);
                // 获取View的快照图片
                originalBitmap = rootView.getDrawingCache();
            }
        }

        // A recycled bitmap cannot be read, so it is treated like a missing one and yields null.
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return null;
        } else {
            // Despite the name, both heights are already in pixels; e.g. on a 2000px-tall bitmap
            // with bars totalling 300px, pxOffset = 300*200/2000 = 30, using integer division.
            int dpOffset = getStatusBarHeight() + getActionBarHeight(activity);
            int pxOffset = dpOffset * 200 / originalBitmap.getHeight();

            try {
                Matrix matrix = new Matrix();
                float sx = (float) 100 / originalBitmap.getWidth();
                float sy = (float) 200 / (originalBitmap.getHeight() - dpOffset);
                matrix.setScale(sx, sy);

                // The crop starts pxOffset rows above the bottom of the bars, so with the numbers
                // above it covers rows 270 to 1999 (height 1730) before the matrix scales it.
                return Bitmap.createBitmap(originalBitmap, 0, dpOffset - pxOffset, originalBitmap.getWidth(),
                                           originalBitmap.getHeight() - dpOffset + pxOffset, matrix, false);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in cropping or scaling is logged here and falls through to the null
                // return.
                Logger2.error(TAG, "get screenshot exception");
            }
        }

        return null;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        Resources resources = AppContext2.getInstance().getApplication().getResources();
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static int getActionBarHeight(Activity activity) {
        // 56dp is the fallback used when the theme lookup throws; getDimension also returns it
        // when the theme lacks the attribute.
        int actionBarHeight = dpToPx(56);
        TypedArray typedArray = null;
        try {
            typedArray = activity.getTheme().obtainStyledAttributes(new int[] { R.attr.actionBarSize });
            actionBarHeight = (int) typedArray.getDimension(0, actionBarHeight);
        } catch (Exception e) {
            // fall back to the default 56dp height
        } finally {
            if (typedArray != null) {
                // The TypedArray is recycled in the finally block, so it is released even when the
                // lookup fails.
                typedArray.recycle();
            }
        }

        return actionBarHeight;
    }

    public static int dpToPx(float dp) {
        float scale = AppContext2.getInstance().getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.75 is 17.5,
        // which gives 18px.
        return (int) (dp * scale + 0.5f);
    }
}
