// Stand-in for the crash reporter SDK (com.alibaba.motu.crashreporter): its report server is not had here, so reports go to the device log.
package com.alibaba.motu.crashreporter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Once enabled, reports each uncaught exception to the device log (tag "MotuCrashReporter") with
 * the app's facts: version, channel, user, the header lines added, the last activity seen and what
 * the crash listener adds; then hands the exception to the handler that was there before.
 */
public class MotuCrashReporter {
    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private volatile IUTCrashCaughtListener listener;
    private volatile String userNick;
    private volatile String lastActivity;
    private volatile boolean enabled;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean enable(Context context, String appKey, String userNick, String appVersion,
                                       String channel, String appName, ReporterConfigure configure) {
        if (enabled) return true;
        this.userNick = userNick;
        headers.put("appKey", String.valueOf(appKey));
        headers.put("appVersion", String.valueOf(appVersion));
        headers.put("channel", String.valueOf(channel));
        headers.put("appName", String.valueOf(appName));
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            report(thread, error);
            if (previous != null) previous.uncaughtException(thread, error);
        });
        enabled = true;
        return true;
    }

    private void report(Thread thread, Throwable error) {
        StringBuilder facts = new StringBuilder("crash in ").append(thread.getName())
                .append(", user ").append(userNick).append(", activity ").append(lastActivity).append(", ").append(headers);
        IUTCrashCaughtListener l = listener;
        if (l != null) {
            try {
                Map<String, Object> extra = l.onCrashCaught(thread, error);
                if (extra != null) facts.append(", ").append(extra);
            } catch (RuntimeException e) {
                facts.append(", listener failed: ").append(e);
            }
        }
        Log.e(TAG, facts.toString(), error);
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        this.listener = listener;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void addNativeHeaderInfo(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
    }

    /** Notes the activity last resumed, to tell where a crash happened. */
    public void registerLifeCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { lastActivity = activity.getClass().getName(); }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
