/*
 * Shows Android toasts from any caller by deferring the work through
 * MainThreadUtils.runOnMainThread. Every public entry point reaches postToast with a flag that
 * picks long or short duration. dispatchToast then checks the ENABLED switch, and showToastNow
 * builds a centred toast, using the application context when none is given.
 */
package me.ele.orderlist.logging;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.BaseApplication;

public final class ToastUtils2 {

    private static final String TAG = "ToastUtils";
    private static final boolean ENABLED = true;

    private ToastUtils2() {
    }

    public static void showShort(@NonNull String text) {
        showShortInContext(BaseApplication.get(), text);
    }

    /**
     * Same short toast as showShort; both reach postToast with flag false and the application
     * context.
     */
    public static void showShortToast(@NonNull String text) {
        showShortToastInContext(BaseApplication.get(), text);
    }

    public static void showLong(@NonNull String text) {
        showLongInContext(BaseApplication.get(), text);
    }

    public static void showShortInContext(@Nullable final Context context, @NonNull String text) {
        showShortToastInContext(context, text);
    }

    public static void showShortToastInContext(@Nullable final Context context, @NonNull String text) {
        postToast(context, text, false);
    }

    public static void showLongInContext(@Nullable final Context context, @NonNull String text) {
        postToast(context, text, true);
    }

    private static void postToast(@Nullable Context context, @NonNull String text, boolean flag) {
        // The lambda captures context and text, so a passed context stays referenced until the
        // queued task runs.
        MainThreadUtils.runOnMainThread(() -> dispatchToast(context, text, flag));
    }

    private static void dispatchToast(Context context, String text, boolean flag) {
        if (ENABLED) {
            showToastNow(context, text, flag);
        }
    }

    private static void showToastNow(@Nullable Context context, @NonNull String text, boolean flag) {
        try {
            Context context2 = context != null ? context : BaseApplication.get();
            // flag true gives LENGTH_LONG, which only the showLong variants pass.
            int duration = flag ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context2, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Throwable throwable) {
            logError("---[showRoutine]---" + throwable);
        }
    }

    private static void logError(@NonNull final String info) {
        LogUtils2.logWarn(TAG, info);
    }
}
