/*
 * Keeps a process-wide, thread-safe map from plugin name to plugin class, preloaded with "muise";
 * registering an existing name replaces its class, and looking up an unknown name returns null.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.devtool.MuisePlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XSDebugRegistry {

    private static Map<String, Class<? extends AbsXSPlugin>> REG = new ConcurrentHashMap<>();

    static {
        REG.put("muise", MuisePlugin.class);
    }

    public static void register(String plugin, Class<? extends AbsXSPlugin> classPlugin) {
        REG.put(plugin, classPlugin);
    }

    public static Class<? extends AbsXSPlugin> getPluginClass(String plugin) {
        return REG.get(plugin);
    }

}
