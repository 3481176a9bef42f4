/*
 * Wraps one private SharedPreferences file in a lazily created singleton. Writes and removals are
 * queued through Coordinator and applied there, while getString reads the preferences directly on
 * the caller's thread. Strings are stored as given, and any other value is first turned into
 * fastjson JSON text, so callers read objects back as JSON. Because the write runs later,
 * getString called right after putAsync or removeAsync can still return the old value.
 */
package me.ele.jvsabtest.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import me.ele.base.BaseApplication;

public class LocalCache {
    private static transient IpChange $ipChange;

    public static LocalCache getInstance() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148627")) {
            return (LocalCache) $ipChange.ipc$dispatch("148627", new Object[0]);
        }
        return Holder.INSTANCE;
    }


    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with no explicit
     * locking.
     */
    private static class Holder {
        private static final LocalCache INSTANCE = new LocalCache();
    }

    private SharedPreferences prefs;

    /**
     * Opens the preferences file, so BaseApplication.get() must already return the application
     * when getInstance is first called.
     */
    private LocalCache() {
        prefs = BaseApplication.get().getSharedPreferences("android_ele_jvs_sp_local", Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，同步方法内部执行异步任务
     */
    public void putAsync(String key, Object value) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148647")) {
            $ipChange.ipc$dispatch("148647", new Object[]{this, key, value});
            return;
        }
        // Only the lambda is queued; the caller returns before the value reaches prefs.
        Coordinator.execute(() -> {
            putSync(value, key);
        });
    }

    /**
     * 异步保存数据
     */
    private void putSync(Object value, String key) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148641")) {
            $ipChange.ipc$dispatch("148641", new Object[]{this, value, key});
            return;
        }

        if (value instanceof String) {
            putStringSync(key, (String) value);
        } else {
            // A non-string value is stored as its fastjson JSON text under the same key.
            prefs.edit().putString(key, JSONObject.toJSONString(value)).apply();
        }
    }

    /**
     * 同步保存数据
     */
    private void putStringSync(String key, String value) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148650")) {
            $ipChange.ipc$dispatch("148650", new Object[]{this, key, value});
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * 删除数据
     */
    public void removeAsync(String key) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148655")) {
            $ipChange.ipc$dispatch("148655", new Object[]{this, key});
            return;
        }
        Coordinator.execute(() -> {
            removeSync(key);
        });
    }

    /**
     * 删除数据，异步方法内部同步执行
     */
    private void removeSync(String key) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148645")) {
            $ipChange.ipc$dispatch("148645", new Object[]{this, key});
        } else {
            // apply() updates the in-memory preferences at once, writes to disk in the background,
            // and reports no result.
            prefs.edit().remove(key).apply();
        }
    }

    /**
     * 获取数据
     */
    public String getString(String key, String defaultValue) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148633")) {
            return (String) $ipChange.ipc$dispatch("148633", new Object[]{this, key, defaultValue});
        }
        return prefs.getString(key, defaultValue);
    }

}
