package com.tmall.android.dai.adapter;

/**
 * A group of the host's remote config values, with listeners told of each update.
 */
public interface ConfigProvider {

    interface Listener {
        void onUpdate(String key, Object value);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** The group's value under the key "value". */
    String get(String defaultValue);

    String get(String key, String defaultValue);

    default boolean getBoolean(String key, boolean defaultValue) {
        String value = get(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
