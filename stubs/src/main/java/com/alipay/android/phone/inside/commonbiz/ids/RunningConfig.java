/*
 * Stand-in for the payment SDK's run-time state (com.alipay.android.phone.inside.commonbiz.ids.RunningConfig).
 * Not the SDK: no device is registered with the wallet server and no user is signed in, so the
 * terminal id, user id and device ids are unset; the storage scope is the running app's package.
 */
package com.alipay.android.phone.inside.commonbiz.ids;

import com.alipay.android.phone.inside.framework.LauncherApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class RunningConfig {
    private static final Map<String, String> DEVICE_ENV = new HashMap<>();
    private static volatile boolean cashierAuthRunning;

    private RunningConfig() {
    }

    /** Terminal id; none without device registration. */
    public static String getTid(boolean fetchIfAbsent) {
        return null;
    }

    /** Signed-in wallet user id; none. */
    public static String getUserId() {
        return null;
    }

    public static String getScopeId() {
        return LauncherApplication.getContext().getPackageName();
    }

    public static String getStorageId() {
        return getScopeId();
    }

    public static void setCashierAuthRunning(boolean running) {
        cashierAuthRunning = running;
    }

    /** The device environment entries sent with requests; callers may add to it. */
    public static Map<String, String> f() {
        return DEVICE_ENV;
    }

    /** The device environment as JSON text. */
    public static String b(boolean unused) {
        return new JSONObject(DEVICE_ENV).toString();
    }

    /** Device id; none. */
    public static String i() {
        return null;
    }
}
