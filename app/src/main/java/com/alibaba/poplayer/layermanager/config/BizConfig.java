/*
 * Maps URI strings to ConfigItem entries in a public, mutable HashMap, supports exact-key lookup,
 * and prints every entry as nested brace text.
 */
package com.alibaba.poplayer.layermanager.config;

import java.util.HashMap;
import java.util.Map;

final public class BizConfig {

    public Map<String, ConfigItem> mConfigs = new HashMap<>();

    /**
     * Returns null when no item is stored under this exact URI.
     */
    public ConfigItem findConfig(String uri) {
        return mConfigs.get(uri);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (String key : mConfigs.keySet()) {
            sb.append("{").append(key).append(":").append(mConfigs.get(key).toString()).append("}");
        }
        return sb.append("}").toString();
    }
}
