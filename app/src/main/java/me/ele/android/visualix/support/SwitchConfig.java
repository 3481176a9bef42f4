/*
 * SwitchConfig is a process-wide singleton that answers Visualix feature switches from the remote
 * OrangeConfig group "Visualix", falling back to values kept in SharedPreferences. Its constructor
 * registers a listener that copies the five known keys from the remote config into those
 * preferences on every update for the group, so the last remote values stay readable. Each getter
 * goes through getConfig, which prefers a non-empty remote value, then the stored value, then the
 * caller's default, and then turns the string into a boolean, int or JSONArray.
 */
package me.ele.android.visualix.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.WalleUtils;

public class SwitchConfig {

    /**
     * Same ipc$dispatch guard as in the other classes: a supported change id replaces each method
     * body.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "Switcher";
    private static final String CONFIG_GROUP = "Visualix";

    private static final String PREFS_NAME = "Visualix";
    private static final String KEY_VISUALIX_ENABLE = "visualixEnable";
    private static final String KEY_PRELOAD_MODELS = "preloadModels";
    /**
     * Default for preloadModels when neither remote nor stored config has a value; like any
     * configured value, it goes through unGzip before JSON parsing.
     */
    private static final String DEFAULT_PRELOAD_MODELS_GZIP = "H4sIAAAAAAAAA4uuViqpLEhVslLKyS8pyUxV0lHKzU9JzYELxJVlFpcm5mRWKNXGAgDMVuL3LQAAAA==";
    private static final String KEY_SAMPLE_IMAGE_MATERIAL = "sampleImageMaterial";
    private static final String KEY_CACHE_CLEAR = "cacheClear";
    private static final String KEY_CACHE_LIMIT = "cacheLimit";

    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static SwitchConfig instance;

    private final SharedPreferences prefs;

    public static SwitchConfig getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146195")) {
            return (SwitchConfig) change.ipc$dispatch("146195", new Object[0]);
        }
        if (null == instance) {
            synchronized (SwitchConfig.class) {
                if (null == instance) {
                    instance = new SwitchConfig();
                }
            }
        }
        return instance;
    }

    private SwitchConfig() {
        // prefs is assigned before the listener is registered, because the listener writes into
        // it.
        prefs = Walle.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        OConfigListener configListener = new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> args) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146282")) {
                    change.ipc$dispatch("146282", new Object[]{this, namespace, args});
                    return;
                }
                // Updates for any other namespace are ignored, so only the Visualix group's keys
                // are stored.
                if (!CONFIG_GROUP.equals(namespace)) {
                    return;
                }

                // Each key is rewritten from the current remote value on each update.
                // SharedPreferences treats putString with null as a removal, so a key missing
                // remotely is cleared locally. apply() writes asynchronously.
                prefs.edit()
                        .putString(KEY_VISUALIX_ENABLE, fetchRemoteConfig(KEY_VISUALIX_ENABLE))
                        .putString(KEY_PRELOAD_MODELS, fetchRemoteConfig(KEY_PRELOAD_MODELS))
                        .putString(KEY_SAMPLE_IMAGE_MATERIAL, fetchRemoteConfig(KEY_SAMPLE_IMAGE_MATERIAL))
                        .putString(KEY_CACHE_CLEAR, fetchRemoteConfig(KEY_CACHE_CLEAR))
                        .putString(KEY_CACHE_LIMIT, fetchRemoteConfig(KEY_CACHE_LIMIT))
                        .apply();
            }
        };
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, configListener, false);
    }

    private String fetchRemoteConfig(String config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146222")) {
            return (String) change.ipc$dispatch("146222", new Object[]{this, config});
        }
        // Returns null when the group has no value for the key, which getConfig treats as empty.
        return OrangeConfig.getInstance().getConfig(CONFIG_GROUP, config, null);
    }

    private String getLocalConfig(String config, String defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146226")) {
            return (String) change.ipc$dispatch("146226", new Object[]{this, config, defValue});
        }
        return prefs.getString(config, defValue);
    }

    /**
     * 优先读取远端配置，为空时回退到本地缓存
     */
    private String getConfig(String config, String defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146211")) {
            return (String) change.ipc$dispatch("146211", new Object[]{this, config, defValue});
        }
        // For example, a remote value "false" is returned as is; an empty or missing remote value
        // falls back to the stored value, and then to defValue.
        String orangeConfig = fetchRemoteConfig(config);

        if (TextUtils.isEmpty(orangeConfig)) {
            return getLocalConfig(config, defValue);
        }

        return orangeConfig;
    }

    /**
     * Parses the resolved string as a decimal int; an empty value or a parse failure such as "abc"
     * or "1.5" both give defValue.
     */
    private int getIntConfig(String key, int defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146216")) {
            return (Integer) change.ipc$dispatch("146216", new Object[]{this, key, defValue});
        }
        String value = getConfig(key, null);

        if (TextUtils.isEmpty(value)) {
            return defValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (Throwable ignored) {
            return defValue;
        }
    }

    /**
     * Exact, case-sensitive match, so "TRUE" or " true" counts as not equal; defValue applies only
     * when neither remote nor stored config gives a value.
     */
    private boolean isConfigEqual(String key, String targetValue, String defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146233")) {
            return (Boolean) change.ipc$dispatch("146233", new Object[]{this, key, targetValue, defValue});
        }
        return TextUtils.equals(targetValue, getConfig(key, defValue));
    }

    /**
     * 是否打开 Visualix 能力
     */
    public boolean isVisualixEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146261")) {
            return (Boolean) change.ipc$dispatch("146261", new Object[]{this});
        }
        // Enabled by default: it is off only when the resolved value is something other than
        // "true".
        return isConfigEqual(KEY_VISUALIX_ENABLE, "true", "true");
    }

    /**
     * 获取需要预加载的模型列表
     */
    public JSONArray getPreloadModels() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146250")) {
            return (JSONArray) change.ipc$dispatch("146250", new Object[]{this});
        }
        // 配置为 gzip 压缩后的 JSON 数组字符串
        String value = WalleUtils.unGzip(getConfig(KEY_PRELOAD_MODELS, DEFAULT_PRELOAD_MODELS_GZIP));
        // A value that unGzip turns into an empty string skips parsing and returns null, as a JSON
        // parse failure does after logging.
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSON.parseArray(value);
            } catch (Throwable t) {
                Logger.error(LOG_TAG, t, KEY_PRELOAD_MODELS);
            }
        }
        return null;
    }

    /**
     * 是否需要展示样例图片素材
     */
    public boolean isSampleImageMaterialEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146255")) {
            return (Boolean) change.ipc$dispatch("146255", new Object[]{this});
        }
        // Unlike the other switches, this one defaults to off, so it turns on only when "true" is
        // explicitly configured.
        return isConfigEqual(KEY_SAMPLE_IMAGE_MATERIAL, "true", "false");
    }

    /**
     * 是否开启素材缓存清理
     */
    public boolean isCacheClearEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146170")) {
            return (Boolean) change.ipc$dispatch("146170", new Object[]{this});
        }
        // On by default, so cache clearing stops only when the value resolves to something other
        // than "true".
        return isConfigEqual(KEY_CACHE_CLEAR, "true", "true");
    }

    /**
     * 素材缓存上限
     */
    public long getCacheLimit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146187")) {
            return (Long) change.ipc$dispatch("146187", new Object[]{this});
        }
        // The int from getIntConfig widens to long; an unset or non-numeric value gives 100.
        return getIntConfig(KEY_CACHE_LIMIT, 100);
    }
}
