/*
 * Shows centered toasts of short or long duration from any thread by posting the work through
 * UiThreadUtils.run. Any failure during creation or display is caught, so callers never see an
 * exception.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

public final class ToastUtils {
    private static final String TAG = ToastUtils.class.getSimpleName();
    private static final boolean LOG = true;
    private static final boolean USING_AU_TOAST = true;

    private ToastUtils() {
    }

    public static void showShort(@NonNull Context context, @NonNull String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(@NonNull Context context, @NonNull String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * The Runnable captures the context and text, so the context must stay usable until the UI
     * thread runs it. Gravity is forced to screen center with zero offsets.
     */
    private static void show(@NonNull final Context context, @NonNull final String text, final int lengthType) {
        UiThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = makeToast(context, text, lengthType);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Throwable e) {
                    logE("---show---run---error---" + e);
                }
            }
        });
    }

    private static Toast makeToast(@NonNull Context context, @NonNull String text, int lengthType) {
            return Toast.makeText(context, text, lengthType);
    }

    // Logging is disabled; errors are swallowed silently.
    private static void logE(@NonNull String text) {
    }

}
