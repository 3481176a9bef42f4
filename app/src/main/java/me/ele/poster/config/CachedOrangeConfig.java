/*
 * Keeps the Hawk-backed Orange value in memory after the first read; later listener syncs update
 * Hawk but never this field.
 */
package me.ele.poster.config;

/**
 * 带内存缓存 Orange 配置项
 */
public class CachedOrangeConfig extends OrangeConfigHelper {

    protected String cachedValue;

    public CachedOrangeConfig(String group, String key, String defaultValue) {
        super(group, key, defaultValue);
    }

    @Override
    public String readValue() {
        // Null means not read yet, so a null result from the superclass is read again on the next
        // call.
        if (cachedValue == null) {
            cachedValue = super.readValue();
        }
        return cachedValue;
    }
}
