/*
 * Keeps the demotion config in a static field. It is loaded lazily from shared preferences as JSON
 * and written back on every update. The configChecked flag stops repeated preference reads after
 * the stored string was found empty, and setConfig turns reading back on.
 */
package me.ele.wp.apfanswers.interceptor.demote;

import android.text.TextUtils;

import com.google.gson.Gson;

import me.ele.util.SharedPreferencesUtils;
import me.ele.wp.apfanswers.response.DemoteConfig;

public class DemoteConfigStore {
    private static final String CONFIG_KEY = "answers_demoteconfig";

    private static DemoteConfig config;

    /**
     * Starts true so the first getConfig call reads preferences.
     */
    private static boolean configChecked = true;

    public static DemoteConfig getConfig() {
        if (config == null && configChecked) {
            String str = SharedPreferencesUtils.getString(CONFIG_KEY, "");
            if (!TextUtils.isEmpty(str)) {
                config = new Gson().fromJson(str, DemoteConfig.class);
            } else {
                // From here on getConfig returns null without reading preferences until setConfig
                // runs.
                configChecked = false;
            }
        }
        return config;
    }

    public synchronized static void setConfig(DemoteConfig config) {
        DemoteConfigStore.config = config;
        SharedPreferencesUtils.putString(CONFIG_KEY, new Gson().toJson(DemoteConfigStore.config));
        configChecked = true;
    }

    public static int getConfigVersion() {
        if (config == null) {
            getConfig();
        }
        DemoteConfig instance = config;
        if (instance != null) {
            return instance.getConfigVersion();
        } else {
            // Version 0 stands for "no config held or stored".
            return 0;
        }
    }
}
