/*
 * Process-wide singleton holding the current AdConfig2. It is created lazily, and config stays
 * null until some code assigns the public field.
 */
package com.lorradex.config;

import com.lorradex.adconfig3.AdConfig2;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 311, 39})
public final class ConfigHolder {
    public static volatile ConfigHolder instance;
    public volatile AdConfig2 config;

    private ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        // instance is volatile, so the null check repeated under the lock sees another thread's
        // assignment and only one holder is built.
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    public AdConfig2 getConfig() {
        return config;
    }
}
