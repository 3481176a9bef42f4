/*
 * Keeps three integer ad settings in one shared instance, each cached in a volatile field where -1
 * means not yet loaded. Getters fill a field on first use through readInt. readInt reads the
 * "sp_ad_common_config" store through ProcessPrefs when debug settings are enabled, and through
 * lazily opened SharedPreferences otherwise. Editor setters change the shared fields at once and
 * queue the values. commit then writes the queue through the same debug-dependent path.
 */
package com.lorradex.adconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.prefs3.ProcessPrefs;
import com.lorradex.settings.DebugSettings;
import com.app.trace.StorageDirs;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告配置
 */
@VersionInfo(value = {0, 1, 429, 39})
public class AdConfig2 {

    // Opened on the first getPrefs call. The code here uses it only when debug settings are
    // disabled.
    public volatile SharedPreferences prefs;
    // A value of -1 means unloaded, so a stored -1 is read again from storage on every load call.
    public volatile int isolateConf = -1;
    public volatile int kvCacheType = -1;
    public volatile int kvInitType = -1;

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = StorageDirs.getSharedPreferences(AppContext2.getContext(), "sp_ad_common_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static AdConfig2 getInstance() {
        return InstanceHolder.getInstance();
    }


    @VersionInfo(value = {0, 1, 429, 33})
    public static class Editor {
        // Queued values keyed by storage key. The setters here only queue Integer values, and
        // commit skips any type it does not handle.
        public Map<String, Object> pending = new HashMap<>();

        public Editor() {
        }

        public Editor setIsolateConf(int isolateConf) {
            // Compares against the cached field, not storage: if the field is still -1, calling
            // the setter with -1 queues nothing.
            if (getInstance().isolateConf == isolateConf) {
                return this;
            }
            // The field is updated before commit, so getters return the new value even if commit
            // is never called or fails.
            getInstance().isolateConf = isolateConf;
            pending.put("store_isolate_conf", isolateConf);
            return this;
        }

        public Editor setKvCacheType(int kvCacheType) {
            if (getInstance().kvCacheType == kvCacheType) {
                return this;
            }
            getInstance().kvCacheType = kvCacheType;
            pending.put("is_kv_cache_type", kvCacheType);
            return this;
        }

        public Editor setKvInitType(int kvInitType) {
            if (getInstance().kvInitType == kvInitType) {
                return this;
            }
            getInstance().kvInitType = kvInitType;
            pending.put("kv_init_type", kvInitType);
            return this;
        }

        // The queue is not cleared, so a second commit writes the same entries again. Any
        // exception is dropped, which can leave storage behind the in-memory fields.
        public void commit() {
            try {
                if (DebugSettings.getInstance().isEnabled()) {
                    for (Map.Entry<String, Object> entry : pending.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value instanceof Boolean) {
                            ProcessPrefs.putBoolean("sp_ad_common_config", key, (Boolean) value);
                        } else if (value instanceof Long) {
                            ProcessPrefs.putLong("sp_ad_common_config", key, (Long) value);
                        } else if (value instanceof Float) {
                            ProcessPrefs.putFloat("sp_ad_common_config", key, (Float) value);
                        } else if (value instanceof Integer) {
                            ProcessPrefs.putInt("sp_ad_common_config", key, (Integer) value);
                        } else if (value instanceof String) {
                            ProcessPrefs.putString("sp_ad_common_config", key, (String) value);
                        }
                    }
                } else {
                    final SharedPreferences.Editor editor = getInstance().getPrefs().edit();
                    for (Map.Entry<String, Object> entry : pending.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value instanceof Boolean) {
                            editor.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Long) {
                            editor.putLong(key, (Long) value);
                        } else if (value instanceof Float) {
                            editor.putFloat(key, (Float) value);
                        } else if (value instanceof Integer) {
                            editor.putInt(key, (Integer) value);
                        } else if (value instanceof String) {
                            editor.putString(key, (String) value);
                        }
                    }
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                }
            } catch (Exception e) {

            }
        }
    }


    public int getIsolateConf() {
        if (isolateConf == -1) {
            // A failed read still stores 3 here, so later calls return 3 without retrying.
            isolateConf = readInt("store_isolate_conf", 3);
        }
        return isolateConf;
    }

    public int getKvCacheType() {
        // Never reads storage: it returns 1 until loadKvCacheType or setKvCacheType has set the
        // field.
        if (kvCacheType == -1) {
            return 1;
        }
        return kvCacheType;
    }


    public int loadKvCacheType() {
        if (kvCacheType == -1) {
            kvCacheType = readInt("is_kv_cache_type", 1);
        }
        return kvCacheType;
    }

    public int loadKvInitType() {
        if (kvInitType == -1) {
            kvInitType = readInt("kv_init_type", 0);
        }
        return kvInitType;
    }


    // Catches Throwable and returns defValue, so callers cannot tell a failed read from a missing
    // key.
    public int readInt(String key, int defValue) {
        try {
            if (DebugSettings.getInstance().isEnabled()) {
                return ProcessPrefs.readInt("sp_ad_common_config", key, defValue);
            } else {
                return getPrefs().getInt(key, defValue);
            }
        } catch (Throwable e) {
            return defValue;
        }
    }

    @VersionInfo(value = {0, 1, 429, 241})
    private static class InstanceHolder {
        // Created when InstanceHolder is first used, which the JVM's class initialization makes
        // happen once across threads.
        public static AdConfig2 INSTANCE = new AdConfig2();

        public static AdConfig2 getInstance() {
            return INSTANCE;
        }
    }
}
