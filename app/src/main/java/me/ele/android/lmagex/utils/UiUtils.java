/*
 * Static helpers for running work on the main thread and for screen size and dp/px conversion. One
 * main-looper Handler backs both runOnUiThread, which runs inline when already on the main thread,
 * and postWhenEnabled, which is gated by a shared AtomicBoolean set through setEnabled.
 * cancelPending clears that flag and removes from the handler each runnable held in pendingTasks.
 * Conversions read density from the context returned by LMagexManager.
 */
package me.ele.android.lmagex.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexManager;

public class UiUtils {
    /**
     * Added before the int cast so positive results round to the nearest integer instead of
     * truncating.
     */
    private static final float ROUNDING_OFFSET = 0.5f;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Queue<Runnable> pendingTasks = new LinkedBlockingQueue<>();
    private static AtomicBoolean enabled = new AtomicBoolean(false);

    public static void setEnabled(boolean value) {
        enabled.set(value);
    }

    /**
     * Tasks submitted while disabled are dropped, not deferred; nothing is stored to run later.
     */
    public static void postWhenEnabled(Runnable task) {
        if (!enabled.get()) {
            return;
        }
        mainHandler.post(task);
    }

    public static void cancelPending() {
        // Clearing the flag first stops postWhenEnabled from posting new tasks while the removals
        // run.
        setEnabled(false);
        for (Runnable runnable : pendingTasks) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size including system bars, so this can exceed
        // the app window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dp * LMagexManager.getContext().getResources().getDisplayMetrics().density
                + ROUNDING_OFFSET);
    }

    public static int pxToDp(float px) {
        // Example: 30 px at density 2.75 gives about 10.909 + 0.5 = 11.409, cast to 11.
        return (int) (px / LMagexManager.getContext().getResources().getDisplayMetrics().density +
                ROUNDING_OFFSET);
    }

    public static View getContentView(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
