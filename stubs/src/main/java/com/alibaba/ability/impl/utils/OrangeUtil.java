// Stand-in for the ability framework's helper of the same name (com.alibaba.ability.impl.utils): the framework is not had here.
package com.alibaba.ability.impl.utils;

import com.taobao.orange.OrangeConfig;

/** Reads the ability framework's switches from the "megability" Orange group. */
public final class OrangeUtil {
    private static final String GROUP = "megability";

    private OrangeUtil() {
    }

    public static String getOrangeString(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(GROUP, key, defaultValue);
    }
}
