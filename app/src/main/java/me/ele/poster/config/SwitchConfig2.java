/*
 * A boolean switch stored as "1" or "0" on top of the memoized single-key config.
 */
package me.ele.poster.config;

import me.ele.base.utils.StringUtils2;

/**
 * 开关配置项
 * 0/1值
 */
public class SwitchConfig2 extends CachedOrangeConfig {

    public static final String VALUE_ON = "1";
    public static final String VALUE_OFF = "0";

    public SwitchConfig2(String g, String k, boolean v) {
        // The boolean default is stored as text, so true becomes "1".
        super(g, k, toValue(v));
    }

    public static boolean isEnabledValue(String value) {
        // Only "1" counts as on; "0", "true" or any other text counts as off.
        return StringUtils2.equalsNullSafe(value, VALUE_ON);
    }

    public boolean isEnabled() {
        String v = readValue();
        return isEnabledValue(v);
    }

    public static String toValue(boolean enabled) {
        return enabled ? VALUE_ON : VALUE_OFF;
    }
}
