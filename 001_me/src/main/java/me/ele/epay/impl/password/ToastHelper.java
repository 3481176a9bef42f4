/*
 * Shows icon toasts for user messages and silently ignores null or empty text. Each message is
 * shown on the current activity when it is still usable, falling back to the application context
 * otherwise, so a toast can still appear while that activity is finishing.
 */
package me.ele.epay.impl.password;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.design.toast.IconToast;

public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showInfo(String message) {
        if (!TextUtils.isEmpty(message)) {
            IconToast.showComplete(getToastContext(), message);
        }
    }

    /**
     * Uses the same alert style as showNotice; the two differ only in the NonNull annotation on
     * the parameter.
     */
    public static void showWarning(String message) {
        if (!TextUtils.isEmpty(message)) {
            IconToast.showAlert(getToastContext(), message);
        }
    }

    public static void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            IconToast.showError(getToastContext(), message);
        }
    }

    public static void showNotice(@NonNull String message) {
        if (!TextUtils.isEmpty(message)) {
            IconToast.showAlert(getToastContext(), message);
        }
    }

    // Current activity if it is still alive, else the application.
    @NonNull
    private static Context getToastContext() {
        // The finishing and destroyed checks avoid showing a toast on an activity that is going
        // away.
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return BaseApplication.get();
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            return BaseApplication.get();
        } else {
            return activity;
        }
    }
}
