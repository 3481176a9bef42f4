/*
 * Keeps named JSON data scopes plus one local object, and moves values between them through
 * "scope.key" reference strings. resolve builds call parameters by layering the global scope, the
 * local data, then values looked up from a config's references. storeAndBind saves an object as a
 * scope and copies its fields into other existing scopes. All state lives in one unsynchronized
 * map keyed by scope name, with "global" reserved for the global scope.
 */
package me.ele.lxaas.engine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.lxaas.log.XaasLogger;

public class XDataManager {
    private static final String TAG = "XDataManager";
    private static final String GLOBAL_KEY = "global";

    /**
     * local params
     */
    private JSONObject localData;

    /**
     * data scopes by name
     */
    private final Map<String, JSONObject> dataMap = new HashMap<>();

    public void clearGlobalData() {
        removeData(GLOBAL_KEY);
    }

    public JSONObject getGlobalData() {
        return dataMap.get(GLOBAL_KEY);
    }

    /**
     * store global data
     */
    public void setGlobalData(JSONObject data) {
        putData(GLOBAL_KEY, data);
    }

    /**
     * Every put first drops the global scope, whatever name is being stored.
     */
    private void putData(String name, JSONObject data) {
        // 每次存储数据，先清理全局数据
        clearGlobalData();
        dataMap.put(name, data);
    }

    /**
     * remove data
     */
    private void removeData(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        dataMap.remove(name);
    }

    private JSONObject copyGlobalData() {
        JSONObject params = new JSONObject();
        JSONObject global = getGlobalData();
        if (global != null) {
            params.putAll(global);
        }
        return params;
    }

    public Object getValue(String name, String key) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return null;
        }

        // A missing scope, or one stored as null, yields null rather than an error.
        if (dataMap.get(name) == null) {
            return null;
        }

        return dataMap.get(name).get(key);
    }

    public void setScope(String name, JSONObject data) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Replaces the whole scope; a null data is stored and then reads as a missing scope.
        dataMap.put(name, data);
    }

    public void setValue(String name, String key, Object value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return;
        }

        // Writes only into an existing scope; an unknown name is ignored and no scope is created.
        if (dataMap.get(name) == null) {
            return;
        }

        dataMap.get(name).put(key, value);
    }

    /**
     * Later layers win on equal keys: global first, then local data, then config references.
     */
    public JSONObject resolve(JSONObject config) {
        JSONObject params = copyGlobalData();
        if (localData != null) {
            params.putAll(localData);
        }

        if (config == null) {
            return params;
        }

        // Example: config {"uid": "user.id"} sets params.uid to the "id" value of the "user"
        // scope, or to null when that scope or key is absent.
        fillFromRefs(params, config);
        return params;
    }

    public void storeAndBind(String name, JSONObject data, JSONObject refers) {
        // 首先存储数据
        setScope(name, data);

        // 将返回值写入 refers 指定的字段
        writeBack(data, refers);
    }

    /**
     * 按 config 中 "scope.key" 形式的引用，将对应的值填入 data
     */
    private void fillFromRefs(JSONObject data, Map<String, Object> config) {
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }

            // Splitting on dots must give exactly two parts, so "a.b.c" or "ab" is logged and
            // skipped.
            String[] arr = value.toString().split("\\.");
            if (arr.length != 2) {
                XaasLogger.logError(TAG, "error format: " + value);
                continue;
            }

            Object temp = getValue(arr[0], arr[1]);
            data.put(key, temp);
        }
    }

    /**
     * 存储插件调用信息
     */
    private void writeBack(JSONObject result, Map<String, Object> config) {
        if (result == null || config == null) {
            return;
        }

        for (Map.Entry<String, Object> entry : config.entrySet()) {
            String src = entry.getKey();
            Object dest = entry.getValue();

            if (TextUtils.isEmpty(src)) {
                continue;
            }

            // Each entry's value names a target as "scope.key", and its key names the field read
            // from result.
            String[] arr = dest.toString().split("\\.");
            if (arr.length != 2) {
                XaasLogger.logError(TAG, "error format: " + dest);
                continue;
            }

            Object temp = result.get(src);
            // Example: {"token": "session.token"} copies result.token into the "session" scope, if
            // it exists.
            setValue(arr[0], arr[1], temp);
        }
    }

    /**
     * Held by reference and layered into every resolve until replaced.
     */
    public void setLocalData(JSONObject localData) {
        this.localData = localData;
    }
}
