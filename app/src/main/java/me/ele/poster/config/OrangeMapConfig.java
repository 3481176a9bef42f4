/*
 * Keeps the group's String map in memory from the first lookup and answers per-key reads from it,
 * falling back to defaults.
 */
package me.ele.poster.config;

import java.util.Map;

public class OrangeMapConfig extends OrangeConfigsHelper {

    protected Map<String, String> cache = null;

    public OrangeMapConfig(String group, Map<String, String> defaults) {
        super(group, defaults);
    }

    public String getValue(String key) {
        if (cache == null) {
            // Loaded once; later syncs change Hawk but not this map.
            cache = super.getConfigMap();
        }
        return cache.containsKey(key) ? cache.get(key) : (defaults.containsKey(key) ? defaults.get(key) : null);
    }

    public boolean getBoolean(String key) {
        String v = getValue(key);
        return SwitchConfig2.isEnabledValue(v);
    }
}
