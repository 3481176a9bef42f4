/*
 * Holds experiment maps from four sources (cache, expired, online, victoria), plus URL maps and
 * extras, and answers lookups across them. The setters copy into the existing field maps with
 * clear and putAll rather than replacing them, because experimentMaps and experimentUrlMaps hold
 * references to those same instances built in the constructor; assigning a new map to a field
 * would cut it off from the lookup lists. findExperiment and getExperimentsByCodePrefix walk
 * experimentMaps in the order cache, expired, online, victoria. getUrlResult walks cache URLs,
 * expired URLs and victoria extras, then falls back to the online extras through
 * getFixedUrlResult. Getters return the live maps, so changes callers make to them show up in
 * later lookups.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.jvsabtest.utils.JarvisLogger;
import me.ele.jvsabtest.utils.JarvisUtils;

/**
 * 缓存的实验
 * 在线请求的实验
 * 过期请求的实验
 */
public class ExperimentStore {

    /**
     * Each experiment map is keyed by experiment code, as findExperiment's get(eCode) uses it; the
     * inner map holds that experiment's values.
     */
    private Map<String, Map<String, Object>> cacheExperiments;
    private Map<String, String> cacheExperimentUrls;

    private String jarvisVersion;
    private Map<String, Map<String, Object>> onlineExperiments;
    private Map<String, Object> onlineExtras;

    private String victoriaVersion;
    private Map<String, Map<String, Object>> expiredExperiments;
    private Map<String, String> expiredExperimentUrls;

    private Map<String, Map<String, Object>> victoriaExperiments;
    private Map<String, Object> victoriaExtras;

    /**
     * Lookup lists that alias the field maps; list position sets the order in which sources are
     * searched.
     */
    private List<Map<String, Map<String, Object>>> experimentMaps;
    private List<Map<String, ? super String>> experimentUrlMaps;


    private static final String logTag = "a";

    public ExperimentStore() {
        this.jarvisVersion = "";
        this.cacheExperiments = new HashMap<>();
        this.cacheExperimentUrls = new HashMap<>();

        this.onlineExperiments = new HashMap<>();
        this.onlineExtras = new HashMap();

        this.victoriaVersion = "";
        this.expiredExperiments = new HashMap<>();
        this.expiredExperimentUrls = new HashMap<>();

        this.victoriaExperiments = new HashMap<>();
        this.victoriaExtras = new HashMap<>();

        // Anonymous ArrayList subclass filled by an instance initializer. In findExperiment the
        // first list wins, so a code present in both cache and victoria resolves to the cache
        // entry.
        this.experimentMaps = new ArrayList<Map<String, Map<String, Object>>>(4) {
            {
                this.add(cacheExperiments);
                this.add(expiredExperiments);
                this.add(onlineExperiments);
                this.add(victoriaExperiments);
            }
        };
        // Holds three maps. onlineExtras is left out here because getFixedUrlResult checks it
        // separately, with per-entry conditions.
        this.experimentUrlMaps = new ArrayList<Map<String, ? super String>>(4) {
            {
                this.add(cacheExperimentUrls);
                this.add(expiredExperimentUrls);
                this.add(victoriaExtras);
            }
        };
    }

    /**
     * A null argument leaves that map's current contents untouched; a non-null map, even an empty
     * one, replaces them entirely.
     */
    public void setCacheExperiments(Map<String, Map<String, Object>> cacheExperiments, Map<String, String> cacheExperimentUrls) {
        if (cacheExperiments != null) {
            this.cacheExperiments.clear();
            this.cacheExperiments.putAll(cacheExperiments);
        }

        if (cacheExperimentUrls != null) {
            this.cacheExperimentUrls.clear();
            this.cacheExperimentUrls.putAll(cacheExperimentUrls);
        }
    }

    /**
     * Same null rule as the other setters. jarvisVersion is assigned even when both maps are null,
     * and becomes null if null is passed.
     */
    public void setOnlineExperiments(String jarvisVersion, Map<String, Map<String, Object>> onlineExperiments, Map<String, ?> onlineExtras) {
        if (onlineExperiments != null) {
            this.onlineExperiments.clear();
            this.onlineExperiments.putAll(onlineExperiments);
        }

        if (onlineExtras != null) {
            this.onlineExtras.clear();
            this.onlineExtras.putAll(onlineExtras);
        }

        this.jarvisVersion = jarvisVersion;
        JarvisLogger.logInfo(logTag, "--update jarvis version->" + this.jarvisVersion);
    }

    public void setExpiredExperiments(Map<String, Map<String, Object>> expiredExperiments, Map<String, String> expiredExperimentUrls) {
        if (expiredExperiments != null) {
            this.expiredExperiments.clear();
            this.expiredExperiments.putAll(expiredExperiments);
        }

        if (expiredExperimentUrls != null) {
            this.expiredExperimentUrls.clear();
            this.expiredExperimentUrls.putAll(expiredExperimentUrls);
        }

    }

    public void setVictoriaExperiments(String victoriaVersion, Map<String, Map<String, Object>> victoriaExperiments, Map<String, ?> victoriaExtras) {
        if (victoriaExperiments != null) {
            this.victoriaExperiments.clear();
            this.victoriaExperiments.putAll(victoriaExperiments);
        }

        if (victoriaExtras != null) {
            this.victoriaExtras.clear();
            this.victoriaExtras.putAll(victoriaExtras);
        }
        // Assigned regardless of the maps, as in setOnlineExperiments.
        this.victoriaVersion = victoriaVersion;
        JarvisLogger.logInfo(logTag, "--update victoria version->" + this.victoriaVersion);
    }

    public String getJarvisVersion() {
        return jarvisVersion;
    }

    public Map<String, Map<String, Object>> getCacheExperiments() {
        return cacheExperiments;
    }

    public Map<String, String> getCacheExperimentUrls() {
        return cacheExperimentUrls;
    }

    public Map<String, Map<String, Object>> getOnlineExperiments() {
        return onlineExperiments;
    }

    public Map<String, Object> getOnlineExtras() {
        return onlineExtras;
    }

    public String getVictoriaVersion() {
        return victoriaVersion;
    }

    public Map<String, Map<String, Object>> getExpiredExperiments() {
        return expiredExperiments;
    }

    public Map<String, String> getExpiredExperimentUrls() {
        return expiredExperimentUrls;
    }

    public Map<String, Map<String, Object>> getVictoriaExperiments() {
        return victoriaExperiments;
    }

    public Map<String, Object> getVictoriaExtras() {
        return victoriaExtras;
    }

    /**
     * Returns the first non-null hit in experimentMaps order, or null when no source has the code.
     */
    public Map<String, Object> findExperiment(String eCode) {
        for (int i = 0; i < experimentMaps.size(); i++) {
            Map<String, Object> e = experimentMaps.get(i).get(eCode);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /**
     * 根据实验的prefix返回所有的实验
     */
    @Nullable
    public Map<String, Map<String, Object>> getExperimentsByCodePrefix(String prefix) {
        JarvisLogger.logInfo(logTag, "getExperimentsByCodePrefix " + prefix);
        // A null or empty prefix returns null. Otherwise a new map is returned, which is empty
        // when no code matches.
        if (!TextUtils.isEmpty(prefix)) {
            if (cacheExperiments != null ||
                    onlineExperiments != null ||
                    expiredExperiments != null ||
                    onlineExperiments != null) {
                Map<String, Map<String, Object>> prefixMap = new HashMap<>();
                for (Map<String, Map<String, Object>> experiments : experimentMaps) {
                    if (experiments != null) {
                        for (String key : experiments.keySet()) {
                            // put overwrites, so a later list replaces an earlier one for the same
                            // code: here a victoria entry beats a cache entry, the reverse of
                            // findExperiment. E.g. prefix "ab_" collects "ab_1" and "ab_12".
                            if (key.startsWith(prefix)) {
                                prefixMap.put(key, experiments.get(key));
                            }
                        }
                    }
                }
                return prefixMap;
            }
        }
        return null;
    }

    /**
     * 根据入口返回实验参数
     * 缓存中没有，则查询请求的实验
     * 过期请求的实验
     */
    public String getUrlResult(String entranceUrl) {
        JarvisLogger.logInfo(logTag, "getURLResult " + entranceUrl);
        // Keys are URL patterns tested with JarvisUtils.isMatchingUrl. The first matching entry's
        // value is merged into entranceUrl and returned, so within one source HashMap iteration
        // order decides which of several matching patterns wins.
        for (int i = 0; i < experimentUrlMaps.size(); i++) {
            Map<String, ? super String> url = experimentUrlMaps.get(i);
            for (Map.Entry<String, String> param : ((Map<String, String>) url).entrySet()) {
                if (JarvisUtils.isMatchingUrl(entranceUrl, param.getKey())) {
                    JarvisLogger.logInfo(logTag, "-get " + getSourceName(i) + " entranceUrl ->" + entranceUrl + ": " + param.getValue());
                    return JarvisUtils.mergeUrls(entranceUrl, param.getValue());
                }
            }
        }
        // Fallback to the online extras. An exception there yields "", which is also the result
        // when nothing matches anywhere.
        String resultUrl = "";
        try {
            resultUrl = this.getFixedUrlResult(entranceUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUrl;
    }

    public String getFixedUrlResult(String entranceUrl) {
        // Only runs when expiredUrlExperimentsEnable is on. Each online extra is keyed by URL
        // pattern, and its value is turned into a JSONObject by a round trip through JSON text,
        // whatever its runtime type.
        if (JarvisSwitchConfig.expiredUrlExperimentsEnable && this.onlineExtras != null) {
            Iterator difIterator = this.onlineExtras.entrySet().iterator();

            while (difIterator.hasNext()) {
                Map.Entry<String, Object> param = (Map.Entry) difIterator.next();
                if (JarvisUtils.isMatchingUrl(entranceUrl, param.getKey())) {
                    JSONObject paramObject = JSONObject.parseObject(JSON.toJSONString(param.getValue()));
                    String value = paramObject.getString("value");
                    // An entry with an empty "value" is skipped, and later entries are still
                    // tried.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }

                    // The "expresses" array decides whether this entry applies; on success its
                    // value is merged into entranceUrl.
                    if (ConditionEvaluator.matchConditions(paramObject.getJSONArray("expresses"))) {
                        JarvisLogger.logInfo(logTag, "-get " + getSourceName(2) + " entranceUrl ->" + entranceUrl + ": " + param.getValue());
                        return JarvisUtils.mergeUrls(entranceUrl, value);
                    }
                    // The first matching entry with a non-empty value ends the search whether or
                    // not its conditions passed, so failed conditions give "" rather than a later
                    // match.
                    break;
                }
            }
        }

        return "";
    }

    /**
     * 根据index获取实验的来源
     */
    private String getSourceName(int index) {
        // Turns a list index into a label that is used only in log lines; unknown indexes fall
        // back to "jarvis".
        switch (index) {
            case 0:
                return "jarvis";
            case 2:
                return "jarvis expired";
            case 3:
                return "victoria expired";
            case 1:
                return "victoria";
            default:
                return "jarvis";
        }
    }

    static final public String specialAddKey = "jvs_victoria_special_add_key";
}
