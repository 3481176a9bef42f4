/*
 * Shows a toast centred on the screen from any thread. Every public overload ends in postToast,
 * which posts the work to the main thread. There, showToast picks a usable Context and shows a
 * short or long toast. If anything fails, the error is logged and not thrown. Overloads that take
 * no context pass the application object.
 */
package me.ele.epay.xele.toast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.epay.async.MainThread2;
import me.ele.epay.impl.util.EPayLogger;

public final class ToastUtils2 {
    private ToastUtils2() {
    }

    private static final String TAG = "ToastUtils";

    /**
     * Passed to the logger module each time an error is logged.
     */
    private static final boolean ENABLED = true;

    /**
     * Despite its name, this writes at debug level.
     */
    private static void logError(@NonNull final String message) {
        EPayLogger.createModule(TAG, ENABLED)
                .debug(message);
    }

    public static void show(@NonNull final String content) {
        show(BaseApplication.get(), content);
    }

    public static void show2(@NonNull final String content) {
        show2(BaseApplication.get(), content);
    }

    public static void showLong(@NonNull final String content) {
        showLong(BaseApplication.get(), content);
    }

    /**
     * Behaves exactly like show2: a short toast.
     */
    public static void show(@Nullable final Context context, @NonNull final String content) {
        show2(context, content);
    }

    public static void show2(@Nullable final Context context, @NonNull final String content) {
        postToast(context, content, false);
    }

    public static void showLong(@Nullable final Context context, @NonNull final String content) {
        postToast(context, content, true);
    }

    /**
     * longest picks Toast.LENGTH_LONG over LENGTH_SHORT. The context is captured in the posted
     * lambda and is only resolved when the lambda runs.
     */
    private static void postToast(@Nullable final Context context, @NonNull final String content, final boolean longest) {
        MainThread2.runOnMainThread(() -> dispatchToast(context, content, longest));
    }

    private static void dispatchToast(final Context context, final String content, final boolean longest) {
        showToast(context, content, longest);
    }

    /**
     * Catching Throwable means a failure while building or showing the toast is logged and never
     * reaches the caller or the main thread.
     */
    private static void showToast(@Nullable final Context context, @NonNull final String content, final boolean longest) {
        try {
            final Context actual = resolveContext(context);
            final Toast toast = Toast.makeText(actual, content, longest ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (final Throwable e) {
            logError("---[showRoutine]---" + e);
        }
    }

    /**
     * A null context falls back to the current activity. A non-Activity context is used as is. An
     * Activity that is finishing or destroyed is swapped for the application, so passing an
     * activity that was just closed still shows the toast, through the application.
     */
    @NonNull
    private static Context resolveContext(@Nullable final Context context) {
        if (context == null) {
            return currentContext();
        } else if (!(context instanceof Activity)) {
            return context;
        } else {
            final Activity activity = (Activity) context;
            final boolean inactivated = activity.isFinishing() || activity.isDestroyed();
            return inactivated ? BaseApplication.get() : context;
        }
    }

    /**
     * Uses the tracked current activity only while it is still alive; otherwise, or when none is
     * tracked, it uses the application.
     */
    @NonNull
    private static Context currentContext() {
        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity == null) {
            return BaseApplication.get();
        } else {
            final boolean inactivated = activity.isFinishing() || activity.isDestroyed();
            return inactivated ? BaseApplication.get() : activity;
        }
    }

}
