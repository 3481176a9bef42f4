// Stand-in for the launch framework's configuration (com.taobao.android.launcher.config.Configuration).
package com.taobao.android.launcher.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The settings and switches that the launch schedulers read. */
public class Configuration {
    public final Map<String, String> settingMap = new ConcurrentHashMap<>();

    public static void addSwitch(Configuration configuration, String key, String value) {
        if (configuration != null && key != null && value != null) {
            configuration.settingMap.put(key, value);
        }
    }

    public static void addSettings(Configuration configuration, Map<String, String> settings) {
        if (configuration != null && settings != null) {
            for (Map.Entry<String, String> e : settings.entrySet()) {
                addSwitch(configuration, e.getKey(), e.getValue());
            }
        }
    }
}
