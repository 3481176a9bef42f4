/*
 * Reads feature switches for the Visualix group, preferring the live OrangeConfig value and
 * falling back first to a value cached in SharedPreferences and then to a hard-coded default. The
 * constructor opens the preferences file and registers a listener that, on each update for this
 * group, copies all five remote keys into the preferences, so the last pushed values are still
 * available when the remote value is empty. Public getters go through getConfig3 and then compare
 * against "true", parse an integer, or unzip and parse a JSON array.
 */
package me.ele.android.visualix.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.android.lwalle.LWalle;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.Logger2;

public class SwitchConfig2 {

    private static final String TAG = "Switcher";

    private static final String GROUP_NAME = "Visualix";

    private static final String PREFS_NAME = "Visualix";

    private static final String KEY_ENABLE = "visualixEnable";
    private static final String KEY_PRELOAD_MODELS = "preloadModels";
    private static final String DEFAULT_PRELOAD_MODELS_GZIP = "H4sIAAAAAAAAA4uuViqpLEhVslLKyS8pyUxV0lHKzU9JzYELxJVlFpcm5mRWKNXGAgDMVuL3LQAAAA==";
    private static final String KEY_SAMPLE_IMAGE = "sampleImageMaterial";
    private static final String KEY_CACHE_CLEAR = "cacheClear";
    private static final String KEY_CACHE_LIMIT = "cacheLimit";

    private static SwitchConfig2 INSTANCE;

    public static SwitchConfig2 getInstance() {
        if (INSTANCE == null) {
            synchronized (SwitchConfig2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SwitchConfig2();
                }
            }
        }

        return INSTANCE;
    }

    private final SharedPreferences preferences;

    private SwitchConfig2() {
        preferences = LWalle.getApplication2().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        OrangeConfig.getInstance().registerListener(new String[]{GROUP_NAME}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String groupName, Map<String, String> config) {
                if (!GROUP_NAME.equals(groupName)) {
                    return;
                }

                // A key whose remote value is null is written as null, which SharedPreferences
                // treats as removing it, so the next local read falls back to the default.
                preferences.edit()
                        .putString(KEY_ENABLE, getRemoteConfig(KEY_ENABLE))
                        .putString(KEY_PRELOAD_MODELS, getRemoteConfig(KEY_PRELOAD_MODELS))
                        .putString(KEY_SAMPLE_IMAGE, getRemoteConfig(KEY_SAMPLE_IMAGE))
                        .putString(KEY_CACHE_CLEAR, getRemoteConfig(KEY_CACHE_CLEAR))
                        .putString(KEY_CACHE_LIMIT, getRemoteConfig(KEY_CACHE_LIMIT))
                        .apply();
            }
        }, false);
    }

    private String getRemoteConfig(String key) {
        return OrangeConfig.getInstance().getConfig(GROUP_NAME, key, null);
    }

    private String getLocalPreference(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * An empty remote string counts as missing, the same as null, and falls through to the cached
     * preference.
     */
    private String getConfig3(String key, String defValue) {
        String value = getRemoteConfig(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        return getLocalPreference(key, defValue);
    }

    /**
     * A missing or non-numeric value yields defValue; for example, "abc" fails parseInt, so the
     * cache limit becomes 100.
     */
    private int getIntConfig(String key, int defValue) {
        String value = getConfig3(key, null);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (Throwable ignore) {
            return defValue;
        }
    }

    /**
     * The comparison is exact and case-sensitive, so "TRUE" reads as false; defValue only applies
     * when the remote value is empty and no local value is stored.
     */
    private boolean isConfigEqual(String key, String equalValue, String defValue) {
        String value = getConfig3(key, defValue);
        return TextUtils.equals(equalValue, value);
    }

    public boolean isVisualixEnabled() {
        return isConfigEqual(KEY_ENABLE, "true", "true");
    }

    public JSONArray getPreloadModels() {
        String value = getConfig3(KEY_PRELOAD_MODELS, DEFAULT_PRELOAD_MODELS_GZIP);
        // The chosen value, remote, cached or default, is passed through unGzip to get JSON text;
        // an empty result skips parsing and returns null.
        value = LwalleUtils.unGzip(value);
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSON.parseArray(value);
            } catch (Throwable throwable) {
                // Malformed JSON is logged, and the method returns null instead of throwing.
                Logger2.errorThrowable("Visualix", TAG, throwable, KEY_PRELOAD_MODELS);
            }
        }

        return null;
    }

    public boolean isSampleImageEnabled() {
        return isConfigEqual(KEY_SAMPLE_IMAGE, "true", "false");
    }

    public boolean isCacheClearEnabled() {
        return isConfigEqual(KEY_CACHE_CLEAR, "true", "true");
    }

    /**
     * The int result is widened to long; with nothing configured the limit is 100.
     */
    public long getCacheLimit() {
        return getIntConfig(KEY_CACHE_LIMIT, 100);
    }
}
