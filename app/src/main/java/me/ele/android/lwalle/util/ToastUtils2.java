/*
 * Shows toasts from any thread, anchored to an Activity. The overloads without a context use the
 * top activity from Walle's config provider, and those without a duration use Toast.LENGTH_SHORT.
 * Resource ids become strings, and every call ends in the (Context, String, int) overload, which
 * finds an Activity and posts the toast to the main thread. A missing context or activity is
 * logged as a warning and no toast is shown.
 */
package me.ele.android.lwalle.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.StringRes;

import me.ele.android.lwalle.Walle;

/**
 * The class to show toast
 */
public class ToastUtils2 {

    private static final String TAG = "ToastUtils";

    /**
     * show toast
     */
    public static void show(@StringRes int messageId) {
        // The top activity may be null; the context overload below catches that and logs a
        // warning.
        show(Walle.getConfigProvider().getTopActivity(), messageId);
    }

    /**
     * show toast
     */
    public static void show(String message) {
        show(Walle.getConfigProvider().getTopActivity(), message);
    }

    /**
     * show toast
     */
    public static void show(@StringRes int messageId, int duration) {
        show(Walle.getConfigProvider().getTopActivity(), messageId, duration);
    }

    /**
     * show toast
     */
    public static void show(String message, int duration) {
        show(Walle.getConfigProvider().getTopActivity(), message, duration);
    }

    /**
     * show toast
     */
    public static void show(Context context, @StringRes int messageId) {
        show(context, messageId, Toast.LENGTH_SHORT);
    }

    /**
     * show toast
     */
    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * show toast
     */
    public static void show(Context context, @StringRes int messageId, int duration) {

        // Checked here because getString needs a real context to resolve the resource id.
        if (context == null) {
            WalleLog.warn(TAG, "toast, getString, context is null.");
            return;
        }

        show(context, context.getString(messageId), duration);
    }

    /**
     * show toast
     */
    public static void show(Context context, String message, int duration) {
        // A context that is not backed by an Activity falls back to the top activity, so the toast
        // still gets an Activity to attach to.
        Activity activity = WalleUtils.toActivity(context);
        if (activity == null) {
            activity = Walle.getConfigProvider().getTopActivity();
        }
        if (activity == null) {
            WalleLog.warn(TAG, "toast, show, activity is null.");
            return;
        }

        // A final copy is needed because the anonymous Runnable cannot capture the reassigned
        // local.
        final Activity targetActivity = activity;
        WalleUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(targetActivity, message, duration).show();
            }
        });
    }

    /**
     * only debug mode can use
     */
    @AnyThread
    public static void showIfEnabled(String message) {
        // Outside debug mode the call does nothing, so it is harmless to call it in production
        // code paths.
        if (!Walle.isDebugMode()) {
            return;
        }

        ToastUtils2.show(message);
    }
}
