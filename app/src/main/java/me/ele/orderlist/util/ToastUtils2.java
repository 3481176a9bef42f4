/*
 * Shows centered Android toasts from any thread. Each public method funnels into postToast, which
 * hands work to the main thread through ThreadUtils, where showToastNow builds and shows the
 * toast. Overloads without a context pass the application context, and a null context is swapped
 * for it at display time. Failures while showing are caught and only logged as warnings.
 */
package me.ele.orderlist.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.BaseApplication;

public final class ToastUtils2 {

    private static final String TAG = "ToastUtils";
    /**
     * Gates both showToast and warning logging; with true, both run every time.
     */
    private static final boolean DEBUG = true;

    private ToastUtils2() {
    }

    public static void showToast(@NonNull String msg) {
        showToast(BaseApplication.get(), msg);
    }

    public static void showShortToast(@NonNull String msg) {
        showShortToast(BaseApplication.get(), msg);
    }

    public static void showLongToast(@NonNull String msg) {
        showLongToast(BaseApplication.get(), msg);
    }

    public static void showToast(@Nullable Context context, @NonNull String msg) {
        if (DEBUG) {
            showShortToast(context, msg);
        }
    }

    public static void showShortToast(@Nullable Context context, @NonNull String msg) {
        postToast(context, msg, false);
    }

    public static void showLongToast(@Nullable Context context, @NonNull String msg) {
        postToast(context, msg, true);
    }

    private static void postToast(@Nullable final Context context, @NonNull final String msg, final boolean longType) {
        // Toast creation is deferred to the main thread, so callers on background threads can use
        // these methods.
        ThreadUtils.runOnMainThread(() -> ToastUtils2.dispatchToast(context, msg, longType));
    }
    private static void dispatchToast(Context context, String msg, boolean longType) {
        showToastNow(context, msg, longType);
    }

    private static void showToastNow(@Nullable Context context, @NonNull String msg, boolean longType) {
        try {
            if (context == null) {
                context = BaseApplication.get();
            }
            Toast toast = Toast.makeText(context, msg,
                longType ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Throwable e) {
            logError("---[showRoutine]---" + e);
        }
    }

    private static void logError(@NonNull String error) {
        if (DEBUG) {
            LogUtils2.warn(TAG, error);
        }
    }

}
