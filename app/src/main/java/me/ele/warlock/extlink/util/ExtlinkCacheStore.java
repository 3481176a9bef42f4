/*
 * Caches extlink page and protocol data with their timestamps in one app-wide SharedPreferences
 * file behind a lazily created singleton. Reads and writes pass straight through to the
 * preferences. Each put saves with apply, which updates memory at once and writes to disk in the
 * background. clearAll overwrites the four known keys with empty strings and zeros instead of
 * removing them.
 */
package me.ele.warlock.extlink.util;

import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;

public class ExtlinkCacheStore {
    private static transient IpChange $ipChange;

    private static final String SP_NAME = "ele_sp_extlink_cache";
    public static final String KEY_DATA_PAGE = "key_data_page";
    public static final String KEY_DATA_PROTOCOL = "key_data_protocol";
    public static final String KEY_DATA_TIME = "key_data_time";
    public static final String KEY_MIST_TEMPLATE_TIME = "MistTemplateTime";
    /**
     * Mode 0 is Context.MODE_PRIVATE. The file is opened when the singleton is built, so
     * BaseApplication must be ready by the first getInstance call.
     */
    private SharedPreferences prefs = BaseApplication.get().getSharedPreferences(SP_NAME, 0);

    private static class SingletonHolder {
        private static final ExtlinkCacheStore INSTANCE = new ExtlinkCacheStore();
    }

    private ExtlinkCacheStore() {
    }

    public void clearAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        // Because the keys are overwritten rather than removed, getString afterward returns "" and
        // getLong returns 0, not the caller's default.
        putString(KEY_DATA_PAGE, "");
        putString(KEY_DATA_PROTOCOL, "");
        putLong(KEY_DATA_TIME, 0);
        putLong(KEY_MIST_TEMPLATE_TIME, 0);
    }

    public static ExtlinkCacheStore getInstance() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "") ? (ExtlinkCacheStore) change.ipc$dispatch("", new Object[0]) : SingletonHolder.INSTANCE;
    }

    public String getString(String key, String defValue) {
        IpChange change = $ipChange;
        // The preferences return defValue only for a key that was never written, so cleared keys
        // do not fall back to it.
        return AndroidInstantRuntime.support(change, "") ? (String) change.ipc$dispatch("", new Object[]{this, key, defValue}) : this.prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, key, value});
            return;
        }
        // Each put opens its own editor, so a run of puts such as clearAll is four separate
        // applies rather than one change.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            // The long is boxed because the dispatch takes an Object array; getLong unboxes the
            // returned value the same way.
            change.ipc$dispatch("", new Object[]{this, key, Long.valueOf(value)});
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long defValue) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "") ? ((Long) change.ipc$dispatch("", new Object[]{this, key, Long.valueOf(defValue)})).longValue() : this.prefs.getLong(key, defValue);
    }
}
