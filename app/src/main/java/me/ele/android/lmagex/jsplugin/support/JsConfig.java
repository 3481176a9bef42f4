/*
 * Holds the switch that says whether V8 is disabled. The value comes from the Orange config group
 * "LMageX-JSI" and is cached in the SharedPreferences file "LMageX-Plugin-KV", so the value saved
 * last time is readable at startup. init must run first, because ensurePrefs needs the application
 * context it stores. On every Orange update the value is fetched, saved and applied, and then the
 * registered update listeners run in the order they were added.
 */
package me.ele.android.lmagex.jsplugin.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class JsConfig {

    // <editor-fold, 配置项>

    private static boolean v8Disabled;

    // </editor-fold>

    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static Context appContext;
    private static SharedPreferences prefs;
    private static final String configGroup = "LMageX-JSI";
    private static final List<Runnable> updateListeners = new ArrayList<>();

    /**
     * A second call returns at once, so only the first context and listener registration count.
     */
    public static void init(Context context) {
        if (initialized.get()) {
            return;
        }
        initialized.set(true);

        // Keeps the application context in the static field rather than the caller's context.
        appContext = context.getApplicationContext();
        // Load saved configs.
        String disableV8 = loadSavedConfig("isDisableV8", "0");
        // Only "1" disables V8; the default "0" and any other value leave it enabled.
        v8Disabled = TextUtils.equals(disableV8, "1");
        // Register a Orange listener.
        String[] groups = {configGroup};
        // The listener ignores the group name and map it receives and rereads the key through
        // fetchConfig instead.
        OrangeConfig.getInstance().registerListener(groups, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                onConfigUpdate2();
                notifyUpdateListeners();
            }
        }, true);
        OrangeConfig.getInstance().getConfigs(configGroup);
    }

    static void onConfigUpdate2() {
        // Fetch configs
        fetchConfig();
    }

    static void notifyUpdateListeners() {
        // Run listeners
        runUpdateListeners();
    }

    /**
     * Fetch configs from {@link OrangeConfig} and store them to {@link SharedPreferences}.
     */
    private static void fetchConfig() {
        // isDisableV8
        String isV8Disabled = OrangeConfig.getInstance().getConfig(configGroup, "isDisableV8", "0");
        // The value is saved before the field changes, so the next startup sees what this update
        // delivered.
        saveConfig("isDisableV8", isV8Disabled);
        v8Disabled = TextUtils.equals(isV8Disabled, "1");
    }

    private static void saveConfig(String key, String value) {
        ensurePrefs();
        prefs.edit().putString(key, value).apply();
    }

    private static String loadSavedConfig(String key, String defVal) {
        ensurePrefs();
        return prefs.getString(key, defVal);
    }

    /**
     * Lazily opens the prefs file, which requires appContext to have been set by init.
     */
    private static void ensurePrefs() {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("LMageX-Plugin-KV", Context.MODE_PRIVATE);
        }
    }

    /**
     * See if V8 is disabled.
     * @return true if V8 is disabled.
     */
    public static boolean isV8Disabled() {
        return v8Disabled;
    }

    /**
     * Null tasks are ignored. Adding the same task twice makes it run twice on each update.
     */
    public static void addUpdateListener(Runnable task) {
        if (task == null) {
            return;
        }
        updateListeners.add(task);
    }

    /**
     * Runs each task in the order it was added, after the new value has been applied.
     */
    private static void runUpdateListeners() {
        for (Runnable task : updateListeners) {
            task.run();
        }
    }
}
