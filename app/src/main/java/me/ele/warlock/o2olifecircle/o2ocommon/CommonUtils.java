/*
 * Static helpers for pixel conversion, screen size, click throttling, color parsing, reflective
 * field access and on-screen visibility checks. Density and screen size are read on first use and
 * kept in static fields, and a value of zero or less counts as not yet read. Failures in color
 * parsing and reflection are swallowed and become a default value, null or false.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

import me.ele.base.BaseApplication;

public class CommonUtils {
    public static final boolean isDebug = false;

    private static long lastClickTime = 0;
    private static int SCREEN_WIDTH = -1;
    private static int SCREEN_HEIGHT = -1;
    private static float SCREEN_DENSITY = -1;

    public static Context getApplicationContext() {
        return BaseApplication.get().getApplicationContext();
    }

    public static int dp2Px(float dpValue) {
        if (0 >= SCREEN_DENSITY) {
            DisplayMetrics metrics = BaseApplication.get()
                    .getResources().getDisplayMetrics();
            SCREEN_DENSITY = metrics.density;
            // A density of 0 falls back to 1.5, so 0 is never cached.
            if (SCREEN_DENSITY == 0) {
                // density 取不到时以 1.5 兜底
                SCREEN_DENSITY = 1.5f;
            }
        }
        // Adds 0.5 before truncating so the result rounds: at density 3, 16dp gives 48.5, which
        // becomes 48.
        return (int) (dpValue * SCREEN_DENSITY + 0.5f);
    }

    public static int getScreenWidth() {
        if (SCREEN_WIDTH <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) BaseApplication.get()
                    .getSystemService(Context.WINDOW_SERVICE);
            // With no WindowManager the field stays -1, that value is returned, and the lookup
            // runs again on the next call.
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                SCREEN_WIDTH = dm.widthPixels;
            }
        }
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight() {
        if (SCREEN_HEIGHT <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) BaseApplication.get()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                SCREEN_HEIGHT = dm.heightPixels;
            }
        }
        return SCREEN_HEIGHT;
    }

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A call within 500 ms of the last accepted click returns true without moving
        // lastClickTime. Clicks at 0, 300 and 600 ms therefore give false, true, false.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int parseColor(String src, int defaultColor) {
        int result = defaultColor;
        if (!TextUtils.isEmpty(src)) {
            try {
                result = Color.parseColor(src);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static Object getDeclaredValue(Object obj, String name) {
        Object result = null;
        try {
            // A Class argument reads a public static field, inherited ones included. Any other
            // object reads a field declared on its own runtime class only. Any exception gives
            // null.
            if (obj instanceof Class<?>) {
                Field field = ((Class<?>) obj).getField(name);
                field.setAccessible(true);
                result = field.get(null);
            } else {
                Field field = obj.getClass().getDeclaredField(name);
                field.setAccessible(true);
                result = field.get(obj);
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static boolean fieldSet(Class<?> c, Object obj, String name, Object value) {
        try {
            // The field must be declared on c itself, and a static field takes a null obj. A
            // missing, inaccessible or mismatched field prints the stack trace and returns false.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(obj, value);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isVisableToUser(View view) {
        // True when at least half of the view's area is on screen: a 100x200 view with a 100x100
        // visible rect gives 0.5 and passes.
        return (viewSize(view) >= 0.5);
    }

    private static double viewSize(View view) {
        Rect sRect = new Rect();
        int vWidth = view.getWidth();
        int vHeight = view.getHeight();
        boolean vVisible = view.getGlobalVisibleRect(sRect);
        int vArea = vWidth * vHeight;
        // A view with zero area or no visible part counts as 0.
        if (vVisible && vArea > 0) {
            int sArea = sRect.width() * sRect.height();
            return sArea * 1.0 / vArea;
        }
        return 0;
    }
}
