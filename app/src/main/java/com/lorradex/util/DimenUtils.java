package com.lorradex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorradex.drawable.BitmapBlur;

/**
 * Sizes of template attributes: values are in dp unless they end in "px"; "dp" may be given.
 */
public class DimenUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static float dp2px(Context context, float dp) {
        if (context == null) {
            return dp;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    // "12" and "12dp" are dp, "12px" is pixels; null, empty or malformed values give 0.
    public static float parseDimen(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        String v = value.trim().toLowerCase();
        try {
            if (v.endsWith("px")) {
                return Float.parseFloat(v.substring(0, v.length() - 2).trim());
            }
            if (v.endsWith("dp")) {
                v = v.substring(0, v.length() - 2).trim();
            }
            return dp2px(context, Float.parseFloat(v));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float parseDimension(Context context, String value) {
        return parseDimen(context, value);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        return BitmapBlur.blurBitmap(context, source, radius);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
