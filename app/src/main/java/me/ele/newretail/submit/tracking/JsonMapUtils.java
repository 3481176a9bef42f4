/*
 * Converts between fastjson objects and plain maps. jsonToMap copies a JSONObject's top-level
 * entries into a HashMap, and mapToStringMap turns a map's values into strings.
 */
package me.ele.newretail.submit.tracking;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Json&Map的转换方法集合
 *
 */
public class JsonMapUtils {

    private static transient IpChange $ipChange;

    /**
     * Makes a shallow copy, so nested objects and arrays go in as the same values without being
     * converted. A null or empty input gives a new empty map rather than null.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10285")) {
            return (Map) ipChange.ipc$dispatch("10285", new Object[]{json});
        }
        Map<String, Object> data = new HashMap<>();
        if (json == null) {
            return data;
        }
        Set<String> keySet = json.keySet();
        if (keySet == null || keySet.size() <= 0) {
            return data;
        }
        for (String key : keySet) {
            data.put(key, json.get(key));
        }
        return data;
    }

    /**
     * A null input also yields null. Otherwise returns a new HashMap of each key with its value
     * converted by StringUtils.convertObjectToString; entries whose key is null are dropped.
     */
    public static Map<String, String> mapToStringMap(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10290")) {
            return (Map) ipChange.ipc$dispatch("10290", new Object[]{params});
        }
        if (params != null) {
            Map<String, String> stringMap = new HashMap<>();
            // an empty map yields null
            if (params != null && params.size() > 0) {
                Iterator<String> it = params.keySet().iterator();
                if (it != null) {
                    while (it.hasNext()) {
                        String k = it.next();
                        String v = StringUtils.convertObjectToString(params.get(k));
                        if (k != null) {
                            stringMap.put(k, v);
                        }
                    }
                    return stringMap;
                }
            }
        }
        return null;
    }
}
