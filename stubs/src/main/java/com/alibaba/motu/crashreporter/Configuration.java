// Stand-in for the crash reporter SDK (com.alibaba.motu.crashreporter): its report server is not had here, so reports go to the device log.
package com.alibaba.motu.crashreporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The reporter's settings by name. */
public class Configuration {
    private static final Configuration INSTANCE = new Configuration();
    private final Map<String, Object> options = new ConcurrentHashMap<>();

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public void add(Options.Option option) {
        if (option != null && option.name != null && option.value != null) options.put(option.name, option.value);
    }

    /** The setting as a boolean ("true" or true), else the default. */
    public boolean getBoolean(String name, boolean defaultValue) {
        Object value = name == null ? null : options.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }
}
