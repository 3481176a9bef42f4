/*
 * Holds the A/B experiment data and URL entrance data used for lookups. There are four experiment
 * maps and four entrance maps, split between a jarvis source and a victoria source, each with a
 * current set and an expired (fixed) set. The update methods replace a map's content in place, and
 * the two lists built in the instance initializer hold references to those same map objects, so
 * lookups always see the latest update. findExperiment and getExperimentsByPrefix walk the
 * experiment list in its fixed order. getUrlResult scans the entrance list and falls back to
 * getExpiredUrlResult, which evaluates condition arrays stored with the expired jarvis entrances.
 * Every method first consults the $ipChange hook and, when it claims that method's id, hands the
 * call over and skips the body.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.jvsabtest.utils.JarvisLog;
import me.ele.jvsabtest.utils.JarvisUtils;

public class ExperimentCache {

    public static final String SPECIAL_ADD_KEY = "jvs_victoria_special_add_key";
    /**
     * Hook read at the top of every method: when AndroidInstantRuntime.support accepts it with the
     * method's id string, the work goes to ipc$dispatch with this and the arguments packed into an
     * Object array, and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String LOG_TAG = "a";

    /**
     * Written only by updateJarvisExpired, so it follows the version of the expired jarvis set,
     * not the current one; it starts empty.
     */
    private String jarvisVersion = "";
    //实验缓存
    private Map<String, Map<String, Object>> jarvisExperiments = new HashMap<>();
    /**
     * Experiment maps are keyed by experiment code, while entrance maps are keyed by a URL pattern
     * tested with JarvisUtils.isUrlMatched and hold the URL merged into the requested one on a
     * match.
     */
    private Map<String, String> jarvisEntrances = new HashMap<>();
    //------------固定实验
    private Map<String, Map<String, Object>> jarvisExpiredExperiments = new HashMap<>();
    /**
     * Values are Objects rather than Strings because getExpiredUrlResult reads each one as a JSON
     * object carrying a value string and an expresses condition array.
     */
    private Map<String, Object> jarvisExpiredEntrances = new HashMap<>();

    /**
     * Written only by updateVictoriaExpired; starts empty.
     */
    private String victoriaVersion = "";

    private Map<String, Map<String, Object>> victoriaExperiments = new HashMap<>();
    private Map<String, String> victoriaEntrances = new HashMap<>();
    //------------固定实验
    private Map<String, Map<String, Object>> victoriaExpiredExperiments = new HashMap<>();
    private Map<String, Object> victoriaExpiredEntrances = new HashMap<>();

    {
        // The list entries are the very map objects declared above, which must already exist when
        // this block runs: Java runs field initializers and this block in source order, so moving
        // the block above those declarations would fill the lists with nulls. The list order is
        // the lookup priority for findExperiment.
        experimentMaps = new ArrayList<Map<String, Map<String, Object>>>(4) {
            {
                add(jarvisExperiments);
                add(victoriaExperiments);
                add(jarvisExpiredExperiments);
                add(victoriaExpiredExperiments);
            }
        };
        // Three entrance maps are listed, in the order jarvis, victoria, victoria expired;
        // jarvisExpiredEntrances is consulted only through getExpiredUrlResult, after all of these
        // miss.
        entranceMaps = new ArrayList<Map<String, ?  super String>>(4) {
            {

                add(jarvisEntrances);
                add(victoriaEntrances);
                add(victoriaExpiredEntrances);
            }
        };
    }

    /**
     * Assigned only in the initializer block above; these declarations carry no initializer, so
     * their later position does not reset the lists.
     */
    private List<Map<String, Map<String, Object>>> experimentMaps;
    private List<Map<String, ? super String>> entranceMaps;

    /**
     * 更新最新线上实验
     */
    public void updateJarvis(Map<String, Map<String, Object>> experiments, Map<String, String> entrances) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67327")) {
            $ipChange_inner$.ipc$dispatch(
                "67327", new Object[]{this, experiments, entrances});
            return;
        }

        // A null argument leaves the existing map untouched, and a non-null one replaces its whole
        // content. Clearing and refilling keeps the same map object that experimentMaps and
        // entranceMaps point to, whereas assigning a new map would leave the lookups reading the
        // old one.
        if (experiments != null) {
            this.jarvisExperiments.clear();
            this.jarvisExperiments.putAll(experiments);
        }
        if (entrances != null) {
            this.jarvisEntrances.clear();
            this.jarvisEntrances.putAll(entrances);
        }
    }

    /**
     * 更新固定实验
     */
    public void updateJarvisExpired(String jarvisVersion,
                                    Map<String, Map<String, Object>> jarvisExperiments, Map<String, ?> jarvisEntrances) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67311")) {
            $ipChange_inner$.ipc$dispatch(
                "67311", new Object[]{this, jarvisVersion, jarvisExperiments, jarvisEntrances});
            return;
        }

        // An empty map still clears the expired set; only null skips it.
        if (jarvisExperiments != null) {
            this.jarvisExpiredExperiments.clear();
            this.jarvisExpiredExperiments.putAll(jarvisExperiments);
        }
        if (jarvisEntrances != null) {
            this.jarvisExpiredEntrances.clear();
            this.jarvisExpiredEntrances.putAll(jarvisEntrances);
        }
        // The version is stored even when both maps were null, and it can itself become null.
        this.jarvisVersion = jarvisVersion;
        JarvisLog.logDefault(LOG_TAG, "--update jarvis version->" + jarvisVersion);
    }

    /**
     * 更新最新线上实验
     */
    public void updateVictoria(Map<String, Map<String, Object>> experiments, Map<String, String> entrances) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67329")) {
            $ipChange_inner$.ipc$dispatch(
                "67329", new Object[]{this, experiments, entrances});
            return;
        }

        // Same in-place replacement as updateJarvis, which keeps the victoria entries of the
        // lookup lists current.
        if (experiments != null) {
            this.victoriaExperiments.clear();
            this.victoriaExperiments.putAll(experiments);
        }
        if (entrances != null) {
            this.victoriaEntrances.clear();
            this.victoriaEntrances.putAll(entrances);
        }
    }

    /**
     * 更新固定实验
     */
    public void updateVictoriaExpired(String victoriaVersion,
                                      Map<String, Map<String, Object>> victoriaExperiments, Map<String, ?> victoriaEntrances) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67320")) {
            $ipChange_inner$.ipc$dispatch(
                "67320", new Object[]{this, victoriaVersion, victoriaExperiments, victoriaEntrances});
            return;
        }

        if (victoriaExperiments != null) {
            this.victoriaExpiredExperiments.clear();
            this.victoriaExpiredExperiments.putAll(victoriaExperiments);
        }
        if (victoriaEntrances != null) {
            this.victoriaExpiredEntrances.clear();
            this.victoriaExpiredEntrances.putAll(victoriaEntrances);
        }
        // Stored regardless of whether either map was null.
        this.victoriaVersion = victoriaVersion;
        JarvisLog.logDefault(LOG_TAG, "--update victoria version->" + victoriaVersion);
    }

    public String getJarvisVersion() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67262")) {
            return (String) $ipChange_inner$.ipc$dispatch(
                "67262", new Object[]{this});
        }

        return jarvisVersion;
    }

    /**
     * Returns the live map, not a copy, so callers see later updates, and any change they make
     * alters what the lookups read.
     */
    public Map<String, Map<String, Object>> getJarvisExperiments() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67282")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67282", new Object[]{this});
        }

        return jarvisExperiments;
    }

    public Map<String, String> getJarvisEntrances() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67287")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67287", new Object[]{this});
        }

        return jarvisEntrances;
    }

    public Map<String, Map<String, Object>> getJarvisExpiredExperiments() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67252")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67252", new Object[]{this});
        }

        return jarvisExpiredExperiments;
    }

    public Map<String, Object> getJarvisExpiredEntrances() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67258")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67258", new Object[]{this});
        }

        return jarvisExpiredEntrances;
    }

    public String getVictoriaVersion() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67277")) {
            return (String) $ipChange_inner$.ipc$dispatch(
                "67277", new Object[]{this});
        }

        return victoriaVersion;
    }

    public Map<String, Map<String, Object>> getVictoriaExperiments() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67299")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67299", new Object[]{this});
        }

        return victoriaExperiments;
    }

    public Map<String, String> getVictoriaEntrances() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67307")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67307", new Object[]{this});
        }

        return victoriaEntrances;
    }

    public Map<String, Map<String, Object>> getVictoriaExpiredExperiments() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67264")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67264", new Object[]{this});
        }

        return victoriaExpiredExperiments;
    }

    public Map<String, Object> getVictoriaExpiredEntrances() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67272")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67272", new Object[]{this});
        }

        return victoriaExpiredEntrances;
    }

    //------------------查询实验

    public Map<String, Object> findExperiment(String key) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67234")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67234", new Object[]{this, key});
        }

        Map<String, Object> result;
        // Returns the first hit in list order (jarvis, victoria, jarvis expired, victoria
        // expired); for example, a code present in both victoria and jarvis expired yields the
        // victoria map. No hit returns null.
        for (int i = 0; i < experimentMaps.size(); i++) {
            result = experimentMaps.get(i).get(key);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Nullable
    public Map<String, Map<String, Object>> getExperimentsByPrefix(String keyPrefix) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67248")) {
            return (Map) $ipChange_inner$.ipc$dispatch(
                "67248", new Object[]{this, keyPrefix});
        }

        JarvisLog.logDefault(LOG_TAG, "getExperimentsByCodePrefix " + keyPrefix);
        // A null or empty prefix returns null rather than an empty map.
        if (TextUtils.isEmpty(keyPrefix)) {
            return null;
        }
        if (this.jarvisExperiments == null
            && this.jarvisExpiredExperiments == null
            && this.victoriaExperiments == null
            && this.jarvisExpiredExperiments == null) {
            return null;
        }

        // Scans all four maps into a new result map, which is empty when nothing matches. Because
        // put overwrites, a code found in several maps keeps the value from the later map in list
        // order, for example victoria expired over jarvis. The inner experiment maps are shared
        // with the cache, not copied.
        Map<String, Map<String, Object>> experimentsByPrefix = new HashMap<>();
        for (Map<String, Map<String, Object>> experimentMap : experimentMaps) {
            if (experimentMap != null) {
                Set<String> keys = experimentMap.keySet();
                for (String code : keys) {
                    if (code.startsWith(keyPrefix)) {
                        experimentsByPrefix.put(code, experimentMap.get(code));
                    }
                }
            }
        }
        return experimentsByPrefix;
    }

    public String getUrlResult(String method) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67293")) {
            return (String) $ipChange_inner$.ipc$dispatch(
                "67293", new Object[]{this, method});
        }

        JarvisLog.logDefault(LOG_TAG, "getURLResult " + method);

        String result;

        // Entrance maps are tried in list order, and the first matching key returns at once with
        // its value merged into method. Within one HashMap the iteration order is not defined, so
        // if two patterns match the same URL, either may win.
        for (int i = 0; i < entranceMaps.size(); i++) {
            for (Map.Entry<String, ?> entry : entranceMaps.get(i).entrySet()) {
                if (JarvisUtils.isUrlMatched(method, entry.getKey())) {
                    JarvisLog.logDefault(LOG_TAG, "-get " + getEntranceSourceName(i) + " entranceUrl ->"
                        + method + ": " + entry.getValue());
                    return JarvisUtils.mergeUrl(method, (String) entry.getValue());
                }
            }
        }

        // Reached only when no entrance matched. An exception from the expired lookup is printed
        // and turned into an empty string, so this fallback path yields an empty string rather
        // than null when there is no result.
        try {
            result = getExpiredUrlResult(method);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }


    public String getExpiredUrlResult(String method) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67254")) {
            return (String) $ipChange_inner$.ipc$dispatch(
                "67254", new Object[]{this, method});
        }

        // The whole expired-entrance search is switched off by
        // JarvisConfig.expiredUrlExperimentsEnabled, in which case the result is always an empty
        // string.
        if (JarvisConfig.expiredUrlExperimentsEnabled && this.jarvisExpiredEntrances != null) {
            for (Map.Entry<String, Object> entry : this.jarvisExpiredEntrances.entrySet()) {
                if (JarvisUtils.isUrlMatched(method, entry.getKey())) {
                    // Serializing and then reparsing turns the stored value, whatever Map or JSON
                    // type it holds, into a JSONObject from which the value and expresses fields
                    // can be read.
                    JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(entry.getValue()));
                    String value = jsonObject.getString("value");
                    // An entry with no value is skipped, and the scan continues with the next
                    // pattern.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    JSONArray expressionArray = jsonObject.getJSONArray("expresses");
                    // Once a matching entry has a value, its conditions decide the outcome
                    // outright: a failed condition returns an empty string without trying further
                    // entries.
                    if (ExperimentConditionMatcher.matchesConditions(expressionArray)) {
                        JarvisLog.logDefault(LOG_TAG, "-get " + getEntranceSourceName(2) + " entranceUrl ->"
                            + method + ": " + entry.getValue());
                        return JarvisUtils.mergeUrl(method, value);
                    } else {
                        return "";
                    }
                }
            }
        }
        return "";
    }

    private String getEntranceSourceName(int index) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67240")) {
            return (String) $ipChange_inner$.ipc$dispatch(
                "67240", new Object[]{this, index});
        }

        // Turns a list index into a log label; any index outside 0 to 3 falls through default to
        // jarvis.
        switch (index) {
            case 0:
            default:
                return "jarvis";
            case 1:
                return "victoria";
            case 2:
                return "jarvis expired";
            case 3:
                return "victoria expired";
        }
    }

}
