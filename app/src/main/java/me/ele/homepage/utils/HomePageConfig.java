/*
 * Resolves home-page A/B experiment values by namespace and key as the resolveConfig override of
 * AbstractConfigReader. It caches each answer in memory and saves the latest experiment map to
 * SharedPreferences. resolveConfig tries the live ABTestConfig experiment first, then the stored
 * JSON copy, then the caller's default. It remembers the outcome so later reads of the same key
 * skip those lookups. The two bucket checks read through getConfigValue, and one of them also
 * waits for setConfigLoaded(true).
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.jvsabtest.config.ABTestConfig;

/**
 * 首页配置类
 */
public class HomePageConfig extends AbstractConfigReader {
    private static final String PREFS_NAME = "HomePageJarvis";

    private final SharedPreferences prefs;

    /**
     * Holds one map of resolved values per namespace. A null result is stored as the
     * _NULL_PLACEHOLDER_ marker because ConcurrentHashMap cannot hold null values.
     */
    private final Map<String, Map<String, String>> valueCache = new ConcurrentHashMap<>();

    /** AB方案是否已加载 */
    private boolean configLoaded = false;

    /**
     * 私有构造函数防止外部实例化
     */
    private HomePageConfig() {
        prefs = BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取单例实例
     */
    public static HomePageConfig getInstance() {
        return ConfigHolder.INSTANCE;
    }

    /**
     * 配置持有者
     */
    private static final class ConfigHolder {
        private static final HomePageConfig INSTANCE = new HomePageConfig();
    }

    @Override
    protected String resolveConfig(String namespace, String key, String defaultValue) {
        Map<String, String> cache = valueCache.get(namespace);
        if (cache == null) {
            // Double-checked creation locked on the interned namespace string, so threads
            // resolving the same namespace share one inner map.
            synchronized (namespace.intern()) {
                cache = valueCache.get(namespace);
                if (cache == null) {
                    cache = new ConcurrentHashMap<>();
                    valueCache.put(namespace, cache);
                }
            }
        }
        String val = cache.get(key);
        // 命中缓存，直接返回
        if ("_NULL_PLACEHOLDER_".equals(val)) {
            return null;
        }
        if (val != null) {
            return val;
        }
        // 首次加载缓存，从ABTest配置获取
        final Map<String, Object> experiment = ABTestConfig.getExperiment(namespace);
        if (CollectionUtils2.isNotEmpty(experiment)) {
            // For a missing key, String.valueOf yields the text null rather than a null reference,
            // so the default below is not applied in that case.
            val = String.valueOf(experiment.get(key));
            // 将最新的ab实验方案存储起来
            prefs.edit().putString(namespace, JSON.toJSONString(experiment)).apply();
        } else {
            // 如果没有配置ABTest，尝试从缓存中获取
            String experimentS = prefs.getString(namespace, null);
            if (!TextUtils.isEmpty(experimentS)) {
                // The stored copy is read only when the live experiment is null or empty.
                val = JSON.parseObject(experimentS).getString(key);
            }
        }
        // Nothing here clears valueCache. The first result for a key, including the default passed
        // on that first call, is therefore returned to later calls even when they pass another
        // default.
        if (val == null) {
            val = defaultValue;
        }
        // 放入缓存：无论从ABTest配置获取还是从缓存获取到的值，都放入缓存
        if (val == null) {
            cache.put(key, "_NULL_PLACEHOLDER_");
        } else {
            cache.put(key, val);
        }
        return val;
    }

    /**
     * 配置已加载时，检查实验bucket_700132的mode是否为2
     */
    public boolean isPrimaryBucketEnabled() {
        // Before setConfigLoaded(true), this returns false without reading the experiment, so
        // nothing is cached for it yet.
        if (!configLoaded) {
            // 配置未加载
            return false;
        }
        return "2".equals(getConfigValue("bucket_700132", "mode", null));
    }

    /**
     * 检查实验bucket_804673的enable是否为1
     */
    public boolean isBucket804673Enabled() {
        // Unlike isPrimaryBucketEnabled, this reads the value even before the config is marked
        // loaded.
        return "1".equals(getConfigValue("bucket_804673",
            "enable", null));
    }

    /**
     * 检查配置是否已加载
     */
    public boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * 设置配置加载状态
     *
     * @param loaded 是否已加载
     */
    public void setConfigLoaded(boolean loaded) {
        this.configLoaded = loaded;
    }

    /**
     * 固定返回true
     */
    public boolean isCacheEnabled() {
        return true;
    }

}
