/*
 * Stores key-value pairs in a private SharedPreferences file through one lazily created instance.
 * Writes and removals are posted to Coordinator and applied later, while getString reads on the
 * calling thread. Values that are not strings are stored as fastjson JSON text, so getString
 * returns either the raw string or that text.
 */
package me.ele.jvsabtest.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.task.Coordinator;

import me.ele.base.BaseApplication;

public class JarvisLocalStore {

    private SharedPreferences prefs;


    /**
     * BaseApplication.get() must already be usable here; the holder class delays this call until
     * the first getInstance.
     */
    private JarvisLocalStore() {
        prefs = BaseApplication.get().getSharedPreferences("android_ele_jvs_sp_local", Context.MODE_PRIVATE);
    }


    /**
     * 异步删除
     */
    public void removeAsync(final String key) {
        // The removal runs later, so a getString made right after this call can still return the
        // old value.
        Coordinator.execute(() -> JarvisLocalStore.this.removeValue(key));
    }

    private void removeValue(String key) {
        prefs.edit().remove(key).apply();
    }


    /**
     * 异步保存
     */
    public void putAsync(final String key, final Object value) {
        Coordinator.execute(() -> JarvisLocalStore.this.saveValue(value, key));
    }


    /**
     * A String is stored as is; anything else is serialized, e.g. Integer 5 is stored as "5" and a
     * map with key "a" and value 1 as {"a":1}.
     */
    private void saveValue(Object value, String key) {
        if (value instanceof String) {
            putString(key, (String) value);
        } else {
            prefs.edit().putString(key, JSONObject.toJSONString(value)).apply();
        }
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }


    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }


    public static JarvisLocalStore getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * The JVM initializes this holder on the first getInstance call and only once, so every caller
     * gets the same store.
     */
    private static class InstanceHolder {
        private static final JarvisLocalStore INSTANCE = new JarvisLocalStore();
    }

}
