/*
 * Holds a flag saying whether the V8 engine is disabled. The flag is read from a remote Orange
 * config group and cached in SharedPreferences, so a value exists at startup before the remote one
 * arrives. init seeds the flag from the cache, then registers a listener. On each update, the
 * listener refreshes and stores the flag and runs the tasks queued through addPendingTask. init
 * must run before anything that reads or writes prefs, because ensurePrefs needs appContext.
 */
package me.ele.android.lmagex.jsplugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class JsEngineConfig {

    private static Context appContext;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static SharedPreferences prefs;
    private static final String ORANGE_GROUP = "LMageX-JSI";
    private static boolean disableV8;
    private static final List<Runnable> pendingTasks = new ArrayList<>();

    public static void init(Context context) {

        // Only the first call initializes; later calls return here whatever context they pass.
        if (initialized.get()) {
            return;
        }

        initialized.set(true);
        // Keeps the application context rather than the caller's, since the context is held in a
        // static field.
        appContext = context.getApplicationContext();
        // Start from the locally cached value until the remote config arrives
        disableV8 = TextUtils.equals(getCachedConfig("isDisableV8", "0"), "1");

        String[] groupArays = {ORANGE_GROUP};
        OrangeConfig.getInstance().registerListener(groupArays, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                refreshConfig();
                runPendingTasks();
            }
        }, true);
        OrangeConfig.getInstance().getConfigs(ORANGE_GROUP);
    }

    private static void refreshConfig() {
        String isDisableV8 = OrangeConfig.getInstance().getConfig(ORANGE_GROUP,
                "isDisableV8", "0");
        saveConfig("isDisableV8", isDisableV8);
        // Only the exact string "1" disables V8; a missing key falls back to "0", which keeps V8
        // enabled.
        disableV8 = TextUtils.equals(isDisableV8, "1");
    }

    private static void saveConfig(String key, String value) {
        ensurePrefs();
        prefs.edit().putString(key, value).apply();
    }

    private static String getCachedConfig(String key, String defaultValue) {
        ensurePrefs();
        return prefs.getString(key, defaultValue);
    }

    private static void ensurePrefs() {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("LMageX-Plugin-KV", Context.MODE_PRIVATE);
        }
    }

    public static boolean isV8Disabled() {

        return disableV8;
    }


    public static void addPendingTask(Runnable task) {
        if (task == null) {
            return;
        }
        pendingTasks.add(task);
    }

    private static void runPendingTasks() {
        // Tasks stay in the list after they run, so each config update runs every queued task
        // again.
        for (Runnable task : pendingTasks) {
            task.run();
        }
    }

}
