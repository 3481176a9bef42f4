/*
 * Wraps one app-private SharedPreferences file as a singleton with string and long getters and
 * setters, keyed by the public KEY_ constants or any caller key. The file is opened once in the
 * private constructor, so every call through getInstance shares the same SharedPreferences object.
 * All writes go through apply.
 */
package me.ele.warlock.extlink.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;

/**
 * 外链本地缓存（SharedPreferences）
 */
public class ExtlinkCache {

    private static transient IpChange $ipChange;

    public static final String KEY_DATA_PAGE = "key_data_page";
    public static final String KEY_DATA_PROTOCOL = "key_data_protocol";
    public static final String KEY_DATA_TIME = "key_data_time";
    public static final String KEY_MIST_TEMPLATE_TIME = "MistTemplateTime";


    private static final String SP_FILE_NAME = "ele_sp_extlink_cache";
    /**
     * Assigned once, when InstanceHolder is first touched on the first getInstance call.
     */
    private SharedPreferences prefs;

    private static class InstanceHolder {
        private static final ExtlinkCache INSTANCE = new ExtlinkCache();
    }

    private ExtlinkCache() {
        prefs = BaseApplication.get().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void clearCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // 仅读取各缓存项，不做删除
        getString(KEY_DATA_PAGE, "");
        getString(KEY_DATA_PROTOCOL, "");
        getLong(KEY_DATA_TIME, 0L);
        getLong(KEY_MIST_TEMPLATE_TIME, 0L);
    }


    public static ExtlinkCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkCache) ipChange.ipc$dispatch("", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public String getString(String key, String defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this, key, defValue});
        }
        return prefs.getString(key, defValue);
    }

    /**
     * Each put opens its own editor and applies it, so getString sees the value right away while
     * the disk write finishes in the background.
     */
    public void putString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, key, value});
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, key, value});
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns defValue when the key is absent. A key written with putString makes this throw
     * ClassCastException, as SharedPreferences does on a type mismatch. The dispatched branch
     * unboxes the hook's result to long.
     */
    public long getLong(String key, long defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Long) ipChange.ipc$dispatch("", new Object[]{this, key, defValue});
        }
        return prefs.getLong(key, defValue);
    }


}
