/*
 * Turns a view into a 100-pixel-wide thumbnail. It reads the view's drawing cache and can drop the
 * status and action bar area first. Bar heights come from the system status_bar_height dimension
 * and the theme's actionBarSize, with 56 dp as the fallback. Failures produce a null bitmap and an
 * error log.
 */
package me.ele.ewatcher.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import me.ele.ewatcher.core.ApmContext;

public class ScreenshotUtils {
    private static final String TAG = "e";

    public static Bitmap screenshot(View view, boolean cropBars) {
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            Bitmap bit = view.getDrawingCache();
            // The scaled copy must be made before destroyDrawingCache frees the cache bitmap.
            bit = cropBitmap(bit, cropBars);
            view.destroyDrawingCache();
            return bit;
        }
        return null;
    }

    private static Bitmap cropBitmap(Bitmap bitmap, boolean cropBars) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap ret = null;
        //裁剪掉标题栏
        int topCut = 0;
        int cutTop = 0;
        if (cropBars) {
            topCut = (getStatusBarHeight() + getActionBarHeightDefault());
            cutTop = (topCut * 200 / bitmap.getHeight());
        }
        try {
            Matrix matrix = new Matrix();
            // Without cropBars the whole bitmap maps to 100x200. With cropBars, the source starts
            // cutTop rows above the bar edge. For example, height 2000 and topCut 200 give cutTop
            // 20, so rows 180 to 1999 are kept and scaled by 200/1800 to about 202 rows.
            matrix.setScale((100 / (float) bitmap.getWidth()), (float) 200 / ((float) bitmap.getHeight() - topCut));
            ret = Bitmap.createBitmap(bitmap, 0, (topCut - cutTop), bitmap.getWidth(), (bitmap.getHeight() - topCut + cutTop), matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, "get screenshot exception");
        }
        return ret;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        Resources resources = ApmContext.getInstance().getApplication().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // A resource id of 0 means the dimension was not found, so the height stays 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the given activity's theme. It falls back to 56 dp when the attribute is absent or
     * reading it throws, and recycles the array either way.
     */
    public static int getActionBarHeight(Activity activity) {
        float value = 0;
        TypedArray actionbarSizeTypedArray = null;
        try {
            actionbarSizeTypedArray = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});
            value = actionbarSizeTypedArray.getDimension(0, NetworkUtils2.dpToPx(56));
        } catch (Exception e) {
            value = NetworkUtils2.dpToPx(56);
        } finally {
            if (actionbarSizeTypedArray != null) {
                actionbarSizeTypedArray.recycle();
            }
        }
        return (int) value;
    }

    /**
     * Works like getActionBarHeight but reads the application theme, which is what cropBitmap uses
     * since it has no activity.
     */
    public static int getActionBarHeightDefault() {
        float value = 0;
        TypedArray actionbarSizeTypedArray = null;
        try {
            actionbarSizeTypedArray = ApmContext.getInstance().getApplication().getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});
            value = actionbarSizeTypedArray.getDimension(0, NetworkUtils2.dpToPx(56));
        } catch (Exception e) {
            value = NetworkUtils2.dpToPx(56);
        } finally {
            if (actionbarSizeTypedArray != null) {
                actionbarSizeTypedArray.recycle();
            }
        }
        return (int) value;
    }
}
