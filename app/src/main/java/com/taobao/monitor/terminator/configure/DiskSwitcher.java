/*
 * Stores and reads float switches in the app's default SharedPreferences, using the context held
 * by Global, so a context must be set there before either method runs.
 */
package com.taobao.monitor.terminator.configure;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.common.Global;

/**
 * 本地 switcher 开关
 */
public class DiskSwitcher {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException if
     * the stored value under this key is not a float.
     */
    public static float value(String configure, float defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "102621")) {
            return ((Float) $ipChange.ipc$dispatch("102621", new Object[]{configure, Float.valueOf(defaultValue)})).floatValue();
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Global.instance().context());
        return sharedPreferences.getFloat(configure, defaultValue);
    }

    public static void putValue(String key, float value) {
        if (AndroidInstantRuntime.support($ipChange, "102603")) {
            $ipChange.ipc$dispatch("102603", new Object[]{key, Float.valueOf(value)});
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Global.instance().context());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following value() call already sees the new number.
        editor.apply();
    }
}
