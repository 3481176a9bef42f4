/*
 * Remembers, for each plain id, its form ending in "@eleme", so callers can translate ids without
 * rebuilding them. cacheIds stores pairs and appends the suffix to values that lack it.
 * getSuffixedIds looks up a batch and returns only ids that have a stored non-empty mapping. Both
 * methods share the ConcurrentHashMap created in the constructor.
 */
package me.ele.im;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存id与带@eleme后缀id的对应关系
 */
public class IMUserIdMapper {

    public IMUserIdMapper() {
        idMap = new ConcurrentHashMap<>();
    }

    private Map<String, String> idMap;

    /**
     * key :输入的id，value 输出带@eleme的id
     *
     * @param ids keys
     */
    public Map<String, String> getSuffixedIds(List<String> ids) {

        // Null or empty input yields null, while input with no cached matches yields an empty map,
        // so callers must handle both.
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        try {
            Map<String, String> tobeReturnedMap = new HashMap<>();
            for (String id : ids) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                if (!idMap.containsKey(id)) {
                    continue;
                }
                String suffixedId = idMap.get(id);
                if (TextUtils.isEmpty(suffixedId)) {
                    continue;
                }
                tobeReturnedMap.put(id, suffixedId);
            }
            return tobeReturnedMap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * key :输入的id，value 输出带@eleme的id
     * 或者外面处理完毕的name，再自行append eleme后缀
     *
     * @param valueWithSuffixIDs
     */
    public void cacheIds(Map<String, String> valueWithSuffixIDs) {
        if (valueWithSuffixIDs == null || valueWithSuffixIDs.isEmpty()) {
            return;
        }
        for (String keyId : valueWithSuffixIDs.keySet()) {
            if (TextUtils.isEmpty(keyId)) {
                continue;
            }
            String valueWithSuffixId = valueWithSuffixIDs.get(keyId);
            if (TextUtils.isEmpty(valueWithSuffixId)) {
                continue;
            }
            // Appending only when missing keeps values normalized: {"7": "7"} stores "7@eleme",
            // and {"7": "7@eleme"} is stored as given; a later call for the same key overwrites
            // it.
            if (valueWithSuffixId.endsWith("@eleme")) {//可能外面已经后缀处理过了
                idMap.put(keyId, valueWithSuffixId);
            } else {
                idMap.put(keyId, valueWithSuffixId + "@eleme");
            }
        }
    }
}
