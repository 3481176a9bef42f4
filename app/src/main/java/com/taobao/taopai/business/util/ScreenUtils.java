/*
 * Static helpers that read the default display's pixel size, rotation and orientation, set an
 * activity's requested orientation, capture the decor view as a bitmap, query the keyguard,
 * convert dp to px and keep a first-run flag in shared preferences. Each method works only on the
 * context or activity passed in, and the preference file is the only state kept.
 */
package com.taobao.taopai.business.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {

    //应用的标识
    public static final String SHARE_APP_TAG = "TAOPAI_TAG";

    private ScreenUtils() {
        // Throwing here leaves the static methods as the only way to use the class, even if
        // reflection reaches this constructor.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * @return 当前屏幕的宽 单位：px
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * @return 当前屏幕的高 单位：px
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 设置横屏
     */
    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置竖屏
     */
    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * @return 当前是否是横屏显示
     */
    public static boolean isLandscape(Context context) {
        // This compares against landscape only, so an undefined orientation makes both this method
        // and isPortrait return false.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @return 当前是否是竖屏显示
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * @return 屏幕旋转角度
     */
    public static int getScreenRotation(Activity activity) {
        // Maps the Surface rotation constant to degrees, and any value outside the four known
        // constants falls through to 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }

    /**
     * @return 截屏
     */
    public static Bitmap captureWithStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // decor view, status bar area included.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Crops from the top-left corner to the display's pixel size, and createBitmap throws if
        // that region is larger than the cached bitmap. The cache is destroyed only after this
        // crop.
        Bitmap bitmap = Bitmap.createBitmap(
                b, 0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 检查屏幕是否锁定
     */
    public static boolean isScreenLock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();

    }

    /**
     * dp和px转换
     */
    @Deprecated
    public static int dpToPx(Context context, float dpVal) {
        // The scale factor is the horizontal dpi over the 160 dpi baseline, so at an xdpi of 320 a
        // value of 10 becomes round(10 * 2) = 20.
        float density = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dpVal * density);
    }

    /**
     * @return 本次是否第一次安装运行
     */
    public static boolean firstInstall(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SHARE_APP_TAG, 0);
        // A missing key reads as true, so only the first call for this preference file returns
        // true. commit writes false synchronously, so every later call returns false, even after a
        // restart.
        Boolean isFirst = settings.getBoolean("FIRST", true);
        if (isFirst) {
            settings.edit().putBoolean("FIRST", false).commit();

        }
        return isFirst;
    }
}
