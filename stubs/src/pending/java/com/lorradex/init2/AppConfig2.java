/*
 * Stand-in for the ad SDK's global configuration com.lorradex.init2.AppConfig2, which is not in
 * the first commit. The ad SDK is not rebuilt: this holds the host's context and the one activity
 * lifecycle manager, and answers every switch with the SDK's plain state: enabled, compliant, not
 * suspended, no debug or test modes, no tracking disabled, every network allowed, and no host
 * handlers, ids or images configured.
 */
package com.lorradex.init2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.listeners.ActivityLifecycleManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class AppConfig2 {
    private static final AppConfig2 INSTANCE = new AppConfig2();

    public volatile Context context;
    public final ActivityLifecycleManager lifecycleManager = new ActivityLifecycleManager();

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    // The host hands its context in; an application context also gets the lifecycle manager
    // registered, so that foreground and resumed-activity state is tracked.
    public void setContext(Context context) {
        this.context = context;
        Context app = context != null ? context.getApplicationContext() : null;
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(lifecycleManager);
        }
    }

    public Context getContext() {
        return context;
    }

    public ActivityLifecycleManager getLifecycleManager() {
        return lifecycleManager;
    }

    public void registerListener(ActivityLifecycleManager.ForegroundListener listener) {
        lifecycleManager.addForegroundListener(listener);
    }

    public void unregisterListener(ActivityLifecycleManager.ForegroundListener listener) {
        lifecycleManager.removeForegroundListener(listener);
    }

    public boolean isInBackground() {
        return !lifecycleManager.isAppForeground();
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isEnabled(Context context) {
        return true;
    }

    public boolean checkEnabled(boolean defaultValue) {
        return defaultValue;
    }

    public boolean isAvailable(Context context) {
        return context != null;
    }

    public boolean isCompliant() {
        return true;
    }

    public boolean isDisabled() {
        return false;
    }

    public boolean isSuspended() {
        return false;
    }

    public boolean shouldSkip() {
        return false;
    }

    public boolean isTrackingDisabled() {
        return false;
    }

    public boolean isAppLogDisabled() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean isPpeEnabled() {
        return false;
    }

    public boolean isNetworkAllowed(int networkType) {
        return true;
    }

    public boolean isActivityPending(Activity activity) {
        return false;
    }

    public String getAppId() {
        return null;
    }

    public String getHostAppId() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public Bitmap getPlayIconBitmap() {
        return null;
    }

    public Map<String, Object> getConfigData() {
        return new HashMap<>();
    }

    public Function<SparseArray<Object>, Object> getForegroundChecker() {
        return null;
    }

    public Function<SparseArray<Object>, Object> getEventLogHandler() {
        return null;
    }
}
