/*
 * Shows styled toasts for messages, failures, successes and warnings, each a single static call.
 * Every method skips null or empty text and draws on the context from getDisplayContext, which
 * prefers the live foreground activity and otherwise uses the application.
 */
package me.ele.epay.impl.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.design.toast.AlscToast;

/**
 * Provide style toast feature
 */
public final class ToastUtils2 {
    private static transient /* synthetic */ IpChange $ipChange;

    private ToastUtils2() {
    }

    /**
     * 显示一般信息
     *
     * @param message the toast message
     */
    public static void showMessage(String message) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33953")) {
            ipChange.ipc$dispatch("33953", new Object[]{message});
            return;
        }

        // Null or empty text produces no toast instead of an empty one.
        if (!TextUtils.isEmpty(message)) {
            // The only method that passes null as the third argument, while the others pass 1500.
            AlscToast.showText(getDisplayContext(), message, null);
        }
    }

    /**
     * 显示失败信息
     *
     * @param message the toast message
     */
    public static void showInfo(String message) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33928")) {
            ipChange.ipc$dispatch("33928", new Object[]{message});
            return;
        }

        if (!TextUtils.isEmpty(message)) {
            // Draws the same failed-style toast with the same 1500 value as showError, despite the
            // different name.
            AlscToast.showFailed(getDisplayContext(), message, 1500);
        }
    }

    /**
     * 显示成功信息
     *
     * @param message the toast message
     */
    public static void showSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            AlscToast.showSuccess(getDisplayContext(), message, 1500);
        }
    }

    /**
     * 显示警告信息
     *
     * @param message the toast message
     */
    public static void showWarning(String message) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33965")) {
            ipChange.ipc$dispatch("33965", new Object[]{message});
            return;
        }

        if (!TextUtils.isEmpty(message)) {
            AlscToast.showAlert(getDisplayContext(), message, 1500);
        }
    }

    /**
     * 显示错误信息
     *
     * @param message the toast message
     */
    public static void showError(@NonNull String message) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33947")) {
            ipChange.ipc$dispatch("33947", new Object[]{message});
            return;
        }

        if (!TextUtils.isEmpty(message)) {
            AlscToast.showFailed(getDisplayContext(), message, 1500);
        }
    }

    /**
     * Returns the foreground activity when it can still show UI, and otherwise the application
     * context, so the toast is never attached to a dead window.
     */
    @NonNull
    private static Context getDisplayContext() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33939")) {
            return (Context) ipChange.ipc$dispatch("33939", new Object[0]);
        }

        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity == null) {
            return BaseApplication.get();
        }

        // A finishing or destroyed activity would take the toast down with it, so the application
        // is used instead.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return BaseApplication.get();
        }

        return activity;
    }
}
