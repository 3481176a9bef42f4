package com.mobile.auth.gatewayauth.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.auth.gatewayauth.utils.ErrorLogger;

import org.json.JSONObject;

/**
 * Keeps the crashes seen in the gateway auth SDK. Each crash is recorded under its identifier in
 * the app's preferences, and its handling is logged with the same identifier.
 */
public class CrashManager {

    private static final String PREFS = "gateway_auth_crash";

    private static volatile CrashManager sInstance;

    private final SharedPreferences preferences;

    private CrashManager(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static CrashManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CrashManager.class) {
                if (sInstance == null) {
                    sInstance = new CrashManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores thread name, stack trace, kind and time of one crash under {@code identifier}.
     */
    public void recordCrash(String threadName, String stackTrace, String identifier, boolean fromSdk, String type) {
        try {
            JSONObject record = new JSONObject();
            record.put("thread", threadName);
            record.put("stack", stackTrace);
            record.put("fromSdk", fromSdk);
            record.put("type", type);
            record.put("time", System.currentTimeMillis());
            preferences.edit().putString(identifier, record.toString()).apply();
        } catch (Throwable e) {
            ErrorLogger.logError("recordCrash failed: " + e);
        }
    }

    /**
     * Logs the crash of {@code thread} with the identifier it was recorded under.
     */
    public void handleCrash(Thread thread, Throwable throwable, String identifier) {
        ErrorLogger.logError("crash " + identifier + " in thread " + (thread == null ? null : thread.getName()) + ": " + throwable);
    }
}
