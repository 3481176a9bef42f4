/*
 * Stores VideoCache objects as JSON strings in a private preferences file, one entry per
 * caller-chosen key, behind a lazily created singleton. Reads parse the JSON back and return null
 * or an empty list instead of throwing. Writes and removals skip empty keys and use apply.
 */
package me.ele.android.vangoghplayer.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.ele.android.vangoghplayer.VangoghGlUtils;
import me.ele.android.vangoghplayer.monitor.PlayerMonitorHelper;
import me.ele.base.BaseApplication;

@Keep
public class PreferenceUtil {
    private static final String NAME = "ele_vangoph_player";
    private static final String TAG = "PreferenceUtil";

    private SharedPreferences mPreferences;

    private PreferenceUtil() {
        Context context = BaseApplication.get();
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The holder is loaded on the first get() call, so the preferences file is opened then, once.
     */
    private static class SingletonHolder {
        private static final PreferenceUtil instance = new PreferenceUtil();
    }

    public static PreferenceUtil get() {
        return SingletonHolder.instance;
    }

    /**
     * Logs the key and the raw stored text on every call; returns null when nothing is stored or
     * parsing fails.
     */
    public VideoCache getCache(String key) {
        try {
            String data = mPreferences.getString(key, "");
            PlayerMonitorHelper.logError(TAG, " getCache key：" + key + " data:" + VangoghGlUtils.nullToEmpty(data));
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return JSON.parseObject(data, VideoCache.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Null values and parses that yield null are skipped. A throw inside the loop, including a
     * cast failure on a non-string value, stops it and returns the entries collected so far.
     */
    public List<VideoCache> getAllCache() {
        List<VideoCache> caches = new ArrayList<>();
        try {
            if (mPreferences.getAll() == null) {
                return caches;
            }
            Collection<?> list = mPreferences.getAll().values();
            for (Object panda : list) {
                String pandaData = (String) panda;
                if (pandaData == null) {
                    continue;
                }
                VideoCache cache = JSON.parseObject(pandaData, VideoCache.class);
                if (cache != null) {
                    caches.add(cache);
                }
            }
        } catch (Throwable e) {
            PlayerMonitorHelper.logException(TAG, "getAllCache exception ", e);
        }
        return caches;
    }

    /**
     * An empty key or a null cache is ignored without logging; an existing entry under the same
     * key is overwritten.
     */
    public void putCache(String key, VideoCache cache) {
        if (TextUtils.isEmpty(key) || cache == null) {
            return;
        }
        String value = JSON.toJSONString(cache);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
        PlayerMonitorHelper.logError(TAG, " putCache key：" + key + " value:" + VangoghGlUtils.nullToEmpty(value));

    }

    /**
     * An empty key does nothing and logs nothing.
     */
    public void removeCache(String key) {
        if (!TextUtils.isEmpty(key)) {
            mPreferences.edit().remove(key).apply();
            PlayerMonitorHelper.logError(TAG, " removeCache key：" + key);
        }
    }
}
