/*
 * Keeps a per-process on/off flag for APNG filtering, read once from SharedPreferences and
 * defaulting to enabled. Remote Orange config updates only rewrite the stored value for the next
 * start; they never change the flag already read. isEnabled triggers loadEnabledState, which fills
 * the flag and schedules the Orange listener once. Each update then schedules persistOrangeConfig
 * on TaskCoordinator.
 */
package me.ele.tabcontainer.view;

import android.content.Context;
import android.util.Log;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;

/**
 * APNG 过滤开关配置（ORANGE: android_etapp_ab）。
 */
public final class ApngFilterSwitch {

    private static final String LOG_TAG = "WeakPromoteApngFilter";
    private static final String ORANGE_NAMESPACE = "android_etapp_ab";
    private static final String KEY_ENABLED = "weak_promote_apng_filter_enabled";
    private static final String PREFS_NAME = "weak_promote_apng_filter";

    /**
     * Null until the first loadEnabledState call; after that it holds the snapshot for the rest of
     * the process.
     */
    private static Boolean cachedEnabled;
    /**
     * Set before the listener task runs so repeated calls don't register twice; reset to false on
     * failure so a later call retries.
     */
    private static boolean listenerScheduled;

    private ApngFilterSwitch() {
    }

    /**
     * Synchronized so concurrent first calls read preferences and schedule the listener only once.
     */
    static synchronized void loadEnabledState() {
        if (cachedEnabled == null) {
            // A failed preference read keeps this default, so the filter stays enabled.
            boolean enabled = true;
            try {
                enabled = BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .getBoolean(KEY_ENABLED, true);
            } catch (Exception e) {
                Log.w(LOG_TAG, "read cache failed, default enabled", e);
            }
            cachedEnabled = enabled;
            LogUtil2.info(LOG_TAG, "process snapshot enabled=" + cachedEnabled);
        }

        if (listenerScheduled) {
            return;
        }
        listenerScheduled = true;

        try {
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OrangeConfig.getInstance().registerListener(
                                new String[]{ORANGE_NAMESPACE},
                                new OConfigListener() {
                                    @Override
                                    public void onConfigUpdate(String namespace, Map<String, String> data) {
                                        if (!ORANGE_NAMESPACE.equals(namespace)) {
                                            return;
                                        }
                                        onConfigUpdated();
                                    }
                                },
                                true
                        );
                    } catch (Exception e) {
                        // Runs on the TaskCoordinator thread, outside the enclosing synchronized
                        // method, so it takes the class lock itself.
                        synchronized (ApngFilterSwitch.class) {
                            listenerScheduled = false;
                        }
                        Log.w(LOG_TAG, "register Orange listener failed", e);
                    }
                }
            });
        } catch (Exception e) {
            listenerScheduled = false;
            Log.w(LOG_TAG, "schedule Orange listener failed", e);
        }
    }

    static boolean isEnabled() {
        loadEnabledState();
        // Only an explicit stored false disables the filter.
        return !Boolean.FALSE.equals(cachedEnabled);
    }

    static void onConfigUpdated() {
        scheduleCacheUpdate();
    }

    private static void scheduleCacheUpdate() {
        try {
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    runCacheUpdate();
                }
            });
        } catch (Exception e) {
            Log.w(LOG_TAG, "schedule Orange cache update failed", e);
        }
    }

    static void runCacheUpdate() {
        persistOrangeConfig();
    }

    private static synchronized void persistOrangeConfig() {
        try {
            String orangeValue = OrangeConfig.getInstance()
                    .getConfig(ORANGE_NAMESPACE, KEY_ENABLED, null);
            // Only the exact strings "0" and "1" are accepted; null (key absent) or any other text
            // leaves the stored value untouched.
            if (!"0".equals(orangeValue) && !"1".equals(orangeValue)) {
                return;
            }

            boolean enabled = "1".equals(orangeValue);
            // Writes only to preferences, not to cachedEnabled, so the new value takes effect on
            // the next process start.
            BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_ENABLED, enabled)
                    .apply();
            LogUtil2.info(LOG_TAG, "cached next-start enabled=" + enabled);
        } catch (Exception e) {
            Log.w(LOG_TAG, "persist Orange cache failed", e);
        }
    }
}
