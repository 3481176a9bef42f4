/*
 * Mirrors the whole contents of one SharedPreferences file as a JSON string in static fields.
 * refreshCacheAsync and saveCacheAsync run on the ThreadPoolUtil pool: the first reloads the
 * string, the second writes each key of a JSON object, commits, and then reloads. getCachedData
 * returns the mirror, reading the file on the calling thread if no load has completed yet. A null
 * context or an empty file gives an empty string.
 */
package me.ele.search.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.util.Map;

public class SearchResultPageCache {
    private static final String PREFS_NAME = "sp_ele_search_result_page";

    private static transient IpChange $ipChange;
    /**
     * Both fields are volatile, so values set on a pool thread are visible to callers on other
     * threads.
     */
    private static volatile String cachedData = "";
    private static volatile boolean cacheLoaded = false;

    public static void refreshCacheAsync(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7290")) {
            ipChange.ipc$dispatch("7290", new Object[]{context});
            return;
        }
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7033")) {
                    ipChange.ipc$dispatch("7033", new Object[]{this});
                    return;
                }
                SearchResultPageCache.cachedData = SearchResultPageCache.readPrefsCache(context);
                SearchResultPageCache.cacheLoaded = true;
            }
        });
    }

    public static String getCachedData(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7278")) {
            return (String) ipChange.ipc$dispatch("7278", new Object[]{context});
        }
        // If the async refresh has not finished, the file is read synchronously here; a pending
        // refresh may still complete later and store the value again.
        if (!cacheLoaded) {
            cachedData = readPrefsCache(context);
            cacheLoaded = true;
        }
        return cachedData;
    }

    @SuppressLint({"ApplySharedPref"})
    public static void saveCacheAsync(final Context context, final JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7302")) {
            ipChange.ipc$dispatch("7302", new Object[]{context, jsonObject});
            return;
        }
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7106")) {
                    ipChange.ipc$dispatch("7106", new Object[]{this});
                    return;
                }
                // The editor is never cleared, so keys that are missing from jsonObject keep their
                // old values.
                SharedPreferences.Editor edit = context.getSharedPreferences("sp_ele_search_result_page", 0).edit();
                for (String str : jsonObject.keySet()) {
                    SearchResultPageCache.putPrefValue(edit, str, jsonObject.get(str));
                }
                // commit is synchronous, so the re-read below already sees the new values.
                edit.commit();
                SearchResultPageCache.cachedData = SearchResultPageCache.readPrefsCache(context);
            }
        });
    }

    private static String readPrefsCache(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7286")) {
            return (String) $ipChange.ipc$dispatch("7286", new Object[]{context});
        } else if (context == null) {
            return "";
        } else {
            Map<String, ?> all = context.getSharedPreferences("sp_ele_search_result_page", 0).getAll();
            // An empty file yields "" rather than a "{}" string.
            return all.size() > 0 ? JSONObject.toJSON(all).toString() : "";
        }
    }

    /**
     * Stores String, Integer, Boolean, Float and Long values with their typed setters; any other
     * value, for example a Double or a nested JSONObject, is stored as its toString text and reads
     * back as a String.
     */
    private static void putPrefValue(SharedPreferences.Editor editor, String str, Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "7295")) {
            $ipChange.ipc$dispatch("7295", new Object[]{editor, str, obj});
            return;
        }
        if (obj instanceof String) {
            editor.putString(str, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            editor.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            editor.putFloat(str, ((Float) obj).floatValue());
        } else if (!(obj instanceof Long)) {
            editor.putString(str, obj.toString());
        } else {
            editor.putLong(str, ((Long) obj).longValue());
        }
    }
}
