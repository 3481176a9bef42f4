/*
 * Shows toast messages through static helpers, each skipping null or empty text and taking its
 * context from the current activity, or from the application when no usable activity exists.
 */
package me.ele.epay.impl.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.design.toast.AlscToast;

public final class MessageUtils2 {

    /**
     * Private constructor keeps the class static-only.
     */
    private MessageUtils2() {
    }

    public static void showMessage(String msg) {

        if (!TextUtils.isEmpty(msg)) {

            AlscToast.showText(getCurrentContext(), msg, null);
        }
    }

    public static void showWarning(String msg) {

        if (!TextUtils.isEmpty(msg)) {

            AlscToast.showFailed(getCurrentContext(), msg, 1500);
        }
    }

    public static void showHint(String msg) {

        if (!TextUtils.isEmpty(msg)) {

            AlscToast.showAlert(getCurrentContext(), msg, 1500);
        }
    }

    public static void showError(@NonNull String error) {

        if (!TextUtils.isEmpty(error)) {

            AlscToast.showFailed(getCurrentContext(), error, 1500);
        }
    }

    @NonNull
    private static Context getCurrentContext() {

        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

        if (null == activity) {

            return BaseApplication.get();
        }

        // A finishing or destroyed activity is not used to host the toast, so the application
        // context is returned instead.
        if (activity.isFinishing() || activity.isDestroyed()) {

            return BaseApplication.get();
        }

        return activity;
    }
}
