// Stand-in for the crash reporter's settings (com.taobao.android.tcrash.config.Configuration).
package com.taobao.android.tcrash.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Process-wide settings of the crash reporter, kept in memory. */
public class Configuration {
    private static final Configuration INSTANCE = new Configuration();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static Configuration instance() {
        return INSTANCE;
    }

    public void add(String key, Object value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }
}
