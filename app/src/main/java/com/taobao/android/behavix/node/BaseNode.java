package com.taobao.android.behavix.node;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One user-action node (a page view, tap, request ...) as it is stored in its table and handed to
 * the tasks. Each node type adds the columns of its own through getSpecialData.
 */
public abstract class BaseNode {

    public long seqId = -1;
    public String sessionId = "";
    public String periodSessionId = "";
    public String bizId = "";
    public String scene = "";
    public long createTime = 0;
    public long updateTime = 0;
    public String userId = "";
    public String actionType = "";
    public String actionName = "";
    public long actionDuration = 0;
    public String actionArgs;
    public JSONObject actionArgsJSON;
    public String bizArgs;
    public String bizArgKVS;
    public Map<String, String> bizArgKVMap = new HashMap<>();
    public Map<String, Object> bizArgKVMapObject;
    public Map<String, Object> bizArgSqlFieldsMap;
    public boolean isFirstEnter = false;
    public String fromScene = "";
    public String toScene = "";
    public String reserve1 = "";
    public String reserve2 = "";
    /** The values last written for this node; the upload and track tasks send them on. */
    public Map<String, Object> baseSaveMap;
    /** Scratch values kept with the node in memory only. */
    private final Map<String, Object> tempMap = Collections.synchronizedMap(new HashMap<String, Object>());

    /** The columns of this node type, or null when it has none. */
    public abstract HashMap<String, Object> getSpecialData();

    public Map<String, Object> getSavedMap() {
        return baseSaveMap;
    }

    /** Merges the keys of a JSON object into reserve1, which holds a JSON object too. */
    public void addContentToReserve1(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject merged = null;
        try {
            merged = TextUtils.isEmpty(reserve1) ? null : JSON.parseObject(reserve1);
        } catch (Exception ignored) {
        }
        if (merged == null) {
            merged = new JSONObject();
        }
        try {
            JSONObject added = JSON.parseObject(content);
            if (added != null) {
                merged.putAll(added);
            }
        } catch (Exception e) {
            return;
        }
        reserve1 = merged.toJSONString();
    }

    public Map<String, Object> getTempMap() {
        return tempMap;
    }

    public void putTempMapKV(String key, Object value) {
        tempMap.put(key, value);
    }

    public Object getTempMapKV(String key) {
        return tempMap.get(key);
    }
}
