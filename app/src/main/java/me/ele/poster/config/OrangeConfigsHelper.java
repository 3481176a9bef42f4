/*
 * Mirrors a group of String-valued Orange keys in Hawk as one JSON object stored under
 * "group.combine". The constructor's listener triggers syncFromOrange, which asks Orange for each
 * key in the defaults map, with that key's default as fallback, and writes the combined JSON.
 * getConfigMap reads that JSON back, or the serialized defaults if nothing is stored, and turns it
 * into a String map. Only keys present in defaults are ever fetched, so keys that exist only in
 * Orange are not included.
 */
package me.ele.poster.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.log.Logger2;

/**
 * Orange 配置项 Multi
 * 仅支持 String 类型，合并为一个 JSON 缓存在 Hawk 中
 */
public class OrangeConfigsHelper {

    private static final String TAG = "OrangeConfigsHelper";
    protected final String group;
    protected final Map<String, String> defaults;

    public OrangeConfigsHelper(String group, Map<String, String> map) {
        this.group = group;
        this.defaults = map;
        OrangeConfig.getInstance().registerListener(new String[]{group},
                (s, m) -> onConfigChanged(s, m),
                true);
    }

    private void onConfigChanged(String s, Map map) {
        syncFromOrange();
    }

    public synchronized Map<String, String> getConfigMap() {
        String combineValue = readCombinedValue();

        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(combineValue);
        } catch (Exception e) {
            Logger2.info(TAG, "parseObject failed, e=" + e);
        }

        if (jsonObject != null) {
            Map<String, String> strMap = new HashMap<>();
            Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                String key = entry.getKey();
                // Non-string JSON values become their text form; for example 1 becomes "1" and
                // true becomes "true".
                String value = String.valueOf(entry.getValue());
                strMap.put(key, value);
            }
            return strMap;
        } else {
            // Reached when the stored text is not a parsable JSON object, for example when
            // serializing the defaults failed. The caller then gets the defaults map itself.
            return defaults;
        }
    }

    private synchronized void syncFromOrange() {
        OrangeConfig orange = OrangeConfig.getInstance();
        String combineValue = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The loop walks the keys of defaults, so the written JSON always has exactly those
            // keys.
            for (Map.Entry<String, String> entry : defaults.entrySet()) {
                String item2 = orange.getConfig(group, entry.getKey(), entry.getValue());
                jsonObject.put(entry.getKey(), item2);
            }
            combineValue = jsonObject.toJSONString();
        } catch (Exception e) {
            Logger2.info(TAG, "update exception e=" + e);
        }
        // combineValue stays null if any lookup or serialization threw. In that case no partial
        // object is written, and the previous Hawk value is kept.
        if (combineValue != null) {
            String cacheKey = combinedKey();
            boolean ret = writeCache(cacheKey, combineValue);
            Logger2.verbose(TAG, "write key=" + cacheKey + " combineValue=" + combineValue + " ret=" + ret);
        }
    }

    private String readCombinedValue() {
        String cacheKey = combinedKey();
        // Stays null if serializing defaults fails; a Hawk miss then yields null, and getConfigMap
        // falls back to defaults.
        String defaultValue = null;
        try {
            defaultValue = JSON.toJSONString(defaults);
        } catch (Exception e) {
            Logger2.info(TAG, "toJSONString failed, e=" + e);

        }
        String value = readCache(cacheKey, defaultValue);
        Logger2.verbose(TAG, "read key=" + cacheKey + " value=" + value);
        return value;
    }

    private String combinedKey() {
        // For example, group "poster" gives "poster.combine".
        return group + ".combine";
    }

    private String readCache(String cacheKey, String defaultValue) {
        return Hawk.get(cacheKey, defaultValue);
    }

    private boolean writeCache(String cacheKey, String value) {
        boolean ret = false;
        try {
            ret = Hawk.put(cacheKey, value);
        } catch (Exception e) {
            Logger2.info(TAG, "put exception e=" + e);
        }
        return ret;
    }
}
