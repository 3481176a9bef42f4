/*
 * Holds one namespace's config values in three concurrent maps keyed by config key: release
 * (source 0), gray (1) and critical (3). getValue resolves a key from critical first, then gray,
 * then release. updateKV builds a record with buildKV and stores it in the map for its source:
 * critical writes are refused unless they are newer than the value in effect, and release or gray
 * writes remove a critical entry that is not newer. JSON values (type 2) are parsed lazily and
 * cached in jsonMap, and an update of type 2 or 8 drops the cached parse.
 */
package com.taobao.orange.v2.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.proto.nano.OrangeProtoKV;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.OrangeUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NamespaceKVManager {
    private static final String TAG = "V2.NamespaceKVManager";
    public final Map<String, OrangeProtoKV> releaseConfigMap = new ConcurrentHashMap<>();
    public final Map<String, OrangeProtoKV> grayConfigMap = new ConcurrentHashMap<>();

    public final Map<String, OrangeProtoKV> criticalConfigMap = new ConcurrentHashMap<>();

    /**
     * Source 2 and any other value have no map, and every caller treats the null as a failure.
     */
    private Map<String, OrangeProtoKV> getConfigMap(int configType) {
            switch (configType) {
                case 0: // release
                    return releaseConfigMap;
                case 1: // gray
                    return grayConfigMap;
                case 3: // critical
                    return criticalConfigMap;
            }
        return null;
    }

    /**
     * The cache is keyed only by the key; a failed parse is not cached, so it is tried again on
     * the next call.
     */
    public JSON getJSON(OrangeProtoKV kv, String key) {
        // type 2: JSON
        if (kv == null || kv.type != 2) {
            return null;
        }
        JSON json = jsonMap.get(key);
        if (json == null) {
            json = parseJSON(kv.getString());
            if (json != null) {
                jsonMap.put(key, json);
            }
        }
        return json;
    }

    public OrangeProtoKV getValue(String key, int valueType) {
        // Critical overrides gray, which overrides release; nothing from the type compatibility
        // check changes what is returned.
        OrangeProtoKV kv = criticalConfigMap.get(key);
        if (kv == null) {
            kv = grayConfigMap.get(key);
        }
        if (kv == null) {
            kv = releaseConfigMap.get(key);
        }
        if (kv == null) {
            return null;
        }
        OrangeUtils.validateTypeCompatibility(valueType, kv.type, TAG);
        return kv;
    }

    /**
     * Returns false for an unknown source or a missing key, and compares only against the version
     * stored for that one source.
     */
    public boolean isSameVersion(String key, long version, int sourceType) {
        Map<String, OrangeProtoKV> map = getConfigMap(sourceType);
        if (map == null) {
            return false;
        }
        OrangeProtoKV kv = map.get(key);
        if (kv == null) {
            return false;
        }
        return kv.version == version;
    }


    final Map<String, JSON> jsonMap = new ConcurrentHashMap<>();

    // JSON解析，兼容数组类
    JSON parseJSON(String jsonStr) {
        JSON json = null;
        try {
            json = JSONObject.parseObject(jsonStr);
        } catch (Exception e1) {
            try {
                json = JSONArray.parseArray(jsonStr);
            } catch (Exception e2) {
                OLog.e(TAG, "parseJSON", e2);
            }
        }
        return json;
    }

    /**
     * Returns false only for an unknown source; missing keys are ignored and jsonMap is left
     * unchanged.
     */
    public boolean removeKeys(Set<String> keys, int source) {
        Map<String, OrangeProtoKV> orangeProtoKVMap = getConfigMap(source);
        if (orangeProtoKVMap == null) {
            return false;
        }
        for (String key : keys) {
            orangeProtoKVMap.remove(key);
        }
        return true;
    }

    /**
     * Types 0, 2 and 5 store a String, 1 a Boolean, 3 a Long and 4 a Double, each cast from value,
     * so a value of another class throws ClassCastException. Type 8 stores no value, and any other
     * type returns null.
     */
    public static OrangeProtoKV buildKV(String key, Object value, long version, int valueType, int sourceType) {
        OrangeProtoKV protoKV = new OrangeProtoKV();
        switch (valueType) {
            case 0:
                protoKV.setString((String) value);
                break;
            case 1:
                protoKV.setBoolean((Boolean) value);
                break;
            case 2:
                protoKV.setString((String) value);
                break;
            case 3:
                protoKV.setLong((Long) value);
                break;
            case 4:
                protoKV.setDouble((Double) value);
                break;
            case 5:
                protoKV.setString((String) value);
                break;
            case 8:
                // 不设置值
                break;
            default:
                return null;
        }
        protoKV.key = key;
        protoKV.version = version;
        protoKV.source = sourceType;
        protoKV.type = valueType;
        return protoKV;
    }


    /**
     * Puts the record straight into the release or gray map with no version check or cache change;
     * critical and other sources are ignored.
     */
    public void restoreKV(String key, OrangeProtoKV protoKV, int sourceType) {
        Map<String, OrangeProtoKV> target;
        switch (sourceType) {
            case 0: // release
                target = releaseConfigMap;
                break;
            case 1: // gray
                target = grayConfigMap;
                break;
            default:
                return;
        }
        target.put(key, protoKV);
    }

    private void evictCriticalIfStale(String key, long newVersion) {
        OrangeProtoKV criticalKV = criticalConfigMap.get(key);
        // A critical entry is removed when its version is not newer: for example, critical version
        // 5 is removed by a release update of version 5 but kept against version 4.
        if (criticalKV != null && criticalKV.version <= newVersion) {
            criticalConfigMap.remove(key);
            OLog.i(TAG, "evictCriticalIfStale", "key", key,
                    "criticalVersion", criticalKV.version, "newVersion", newVersion);
        }
    }

    public boolean updateKV(String key, Object value, long version, int valueType, int sourceType) {
        // source 3: critical
        if (sourceType == 3) {
            // Compares against the value in effect from any of the three maps, so with release at
            // version 10, a critical update of version 9 is refused.
            OrangeProtoKV existing = getValue(key, valueType);
            if (existing != null && existing.version >= version) {
                return false;
            }
        }
        Map<String, OrangeProtoKV> map = getConfigMap(sourceType);
        if (map == null) {
            return false;
        }
        OrangeProtoKV kv = map.get(key);
        OrangeProtoKV item = buildKV(key, value, version, valueType, sourceType);
        if (item == null) {
            OLog.e(TAG, "[LOGICAL ERR] buildKV fail", "value", value, "version", version, "type", valueType, "source", sourceType);
            return false;
        }
        map.put(key, item);
        // Types 2 and 8 drop the cached JSON so that getJSON parses the new string.
        if ((valueType == 2) || (valueType == 8)) {
            jsonMap.remove(key);
        }
        // source 0: release, 1: gray
        if (sourceType == 0 || sourceType == 1) {
            // A newer or equal release or gray value makes an older critical override obsolete, so
            // getValue falls through to it.
            evictCriticalIfStale(key, version);
        }
        return true;
    }

}
