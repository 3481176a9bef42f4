/*
 * Keeps plugin md5 strings in the default SharedPreferences of the context passed to
 * WebPluginManager.init. One combined value sits under a fixed key, and each plugin has its own
 * entry under its id plus "_md5". The getters return "" when nothing is stored, and the setters
 * write with apply, so the data reaches disk asynchronously.
 */
package com.baidu.waimai.wmwebplugin;

import android.preference.PreferenceManager;

/**
 * S P管理类
 */
public class WebPluginPreferences {

    // S P中所有动态组件MD5键值对的key
    private static final String WEB_PLUGIN_MD5 = "web_plugin_md5";

    /**
     * 设置所有动态组件的md5
     *
     * @param md5  待设置的md5值
     */
    public static void setAllPlugMd5(String md5) {
        PreferenceManager
                .getDefaultSharedPreferences(WebPluginManager.getInstance().getPluginContext())
                .edit().putString(WEB_PLUGIN_MD5, md5).apply();
    }

    /**
     * 获取所有动态组件的md5
     *
     * @return 所有动态组件的md5
     */
    public static String getAllPlugMd5() {
        return PreferenceManager.getDefaultSharedPreferences(WebPluginManager.getInstance().getPluginContext())
                .getString(WEB_PLUGIN_MD5, "");
    }

    /**
     * 设置单个动态组件的md5
     *
     * @param pluginId 某个动态组件的id
     * @param md5      要设置的md5值
     */
    public static void setPlugMd5(String pluginId, String md5) {
        // The key is built from the id, e.g. plugin 1002 is stored under "1002_md5".
        PreferenceManager
                .getDefaultSharedPreferences(WebPluginManager.getInstance().getPluginContext())
                .edit().putString(pluginId + "_md5", md5).apply();
    }

    /**
     * 获取单个动态组件的md5
     *
     * @param pluginId 某个动态组件的id
     * @return 某个动态组件的md5
     */
    public static String getPlugMd5(String pluginId) {
        return PreferenceManager.getDefaultSharedPreferences(WebPluginManager.getInstance().getPluginContext())
                .getString(pluginId + "_md5", "");
    }
}
