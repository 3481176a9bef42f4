/*
 * Process-wide in-memory string map behind a lazily created singleton. Values last only for the
 * process, and get returns null for unknown keys.
 */
package me.ele.order.utils;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {

    private static ConfigStore instance;

    private Map<String, String> values = new HashMap<>();

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
