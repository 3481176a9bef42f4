/*
 * Keeps a single shared MockConfig that answers lookups from an in-memory map: each namespace maps
 * to its own key-to-value map.
 */
package com.tmall.android.dai.internal.config;

import java.util.HashMap;

/**
 * Description: 处理配置
 */

public class MockConfig {
    private static volatile MockConfig mockConfig;
    private HashMap<String, HashMap<String,String>> dataMap = new HashMap<>();

    /**
     * get instance for MockConfig
     */
    public static synchronized MockConfig getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (mockConfig == null) {
            synchronized (OrangeSwitchManager.class) {
                if (mockConfig == null) {
                    mockConfig = new MockConfig();
                }
            }
        }
        return mockConfig;
    }

    private MockConfig() {

    }

    public String getConfig(String nameSpace, String configKey, String configDefault){
        if(dataMap.get(nameSpace) != null){
            HashMap<String, String> subKeyMap = dataMap.get(nameSpace);
            // A namespace that exists but lacks the key yields null, because null comes from the
            // inner map lookup.
            return subKeyMap.get(configKey);
        }

        return null;
    }
}
