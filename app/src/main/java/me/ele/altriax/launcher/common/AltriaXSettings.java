/*
 * Keeps one lazily created, process-wide map of string settings; put adds or replaces entries, and
 * the two key constants name entries callers may store.
 */
package me.ele.altriax.launcher.common;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置
 */
public class AltriaXSettings {

    public static final String HOME_PAGE_NAME_KEY = "altriax_setting_home_page_name";
    public static final String OFFLINE_EXPIRED_KEY = "altriax_setting_offline_expired";

    private static AltriaXSettings instance;

    private final Map<String, String> values = new HashMap<>();

    public static AltriaXSettings getInstance() {
        if (instance == null) {
            instance = new AltriaXSettings();
        }
        return instance;
    }

    public void put(@NonNull String key, @NonNull String value) {
        values.put(key, value);
    }

    /**
     * Returns the backing map itself rather than a copy, so changes made through it show up in
     * later reads.
     */
    public Map<String, String> getValues() {
        return values;
    }
}
