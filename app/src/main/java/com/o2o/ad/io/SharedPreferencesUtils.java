/*
 * Reads, writes and removes string values in one private SharedPreferences file named
 * o2o_advertising, owned by the global Application. Every public call goes back through
 * getSharedPreference, so nothing is cached in this class. Writes each use a fresh Editor and
 * commit with apply.
 */
package com.o2o.ad.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.global.Global;

/**
 * 广告共享数据获取与保存类。
 */
public class SharedPreferencesUtils {
    /**
     * Patch hook; each method checks its own key first and, when a patch exists, dispatches to it
     * instead of running its body.
     */
    private static transient IpChange $ipChange;
    private static final String SP_FILE_NAME = "o2o_advertising";

    /**
     * 获取广告SharedPreferences
     */
    private synchronized static SharedPreferences getSharedPreference() {
        if (AndroidInstantRuntime.support($ipChange, "85412")) {
            return (SharedPreferences) $ipChange.ipc$dispatch("85412", new Object[0]);
        } else {
            // Global.getApplication must already be set before any method here is called, or there
            // is no Context to open the file from.
            return Global.getApplication().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 获取Editor
     */
    private static SharedPreferences.Editor edit() {
        if (AndroidInstantRuntime.support($ipChange, "85406")) {
            return (SharedPreferences.Editor) $ipChange.ipc$dispatch("85406", new Object[0]);
        } else {
            // Each edit returns a new Editor, so putString and removeKey never share pending
            // changes.
            return getSharedPreference().edit();
        }
    }

    /**
     * 获取String类型数据
     *
     * @param key          SP文件对应key值
     * @param defaultValue 默认值
     * @return key不存在时返回默认值
     */
    public static String getString(String key, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "85417")) {
            return (String) $ipChange.ipc$dispatch("85417", new Object[]{key, defaultValue});
        } else {
            // Returns defaultValue when the key is absent; it may be null.
            return getSharedPreference().getString(key, defaultValue);
        }
    }

    /**
     * 保存String类型数据
     *
     * @param key   SP文件对应key值
     * @param value SP文件key对应键值
     */
    public static void putString(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "85422")) {
            $ipChange.ipc$dispatch("85422", new Object[]{key, value});
        } else {
            SharedPreferences.Editor editor = edit();
            editor.putString(key, value);
            // apply updates memory at once but writes to disk in the background, so a failed disk
            // write is not reported to the caller.
            editor.apply();
        }
    }

    /**
     * 删除SP文件中指定key的对应键值
     *
     * @param key 键key
     */
    public static void removeKey(String key) {
        if (AndroidInstantRuntime.support($ipChange, "85430")) {
            $ipChange.ipc$dispatch("85430", new Object[]{key});
        } else {
            SharedPreferences.Editor editor = edit();
            // Removing a key that does not exist still applies an empty edit and is harmless.
            editor.remove(key);
            editor.apply();
        }
    }
}
