/*
 * Builds one UT event record from a page, event id, three args and a raw key-value log map. The
 * constructor stores its inputs and then derives the item id, user, session, page stay time,
 * creation time and a flattened args string. getArgsMap builds the argument map in three layers.
 * It parses the "ARGS" entry first, then copies the other log entries except reserved keys, and
 * finally adds bx_arg2 and bx_arg3, so later layers override earlier ones.
 */
package com.taobao.android.behavir.event;

import android.text.TextUtils;

import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.internal.Util;
import com.taobao.android.behavix.status.BehaviXStatusMgr;
import com.taobao.android.behavix.status.GlobalBehaviX;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * UT事件对象
 * 对底层的ArgsMap对象进行处理
 */
public class BHRUTEvent{
    /**
     * process() runs last, after all inputs are set. ignoreArgsKeys is already built because field
     * initializers run before the constructor body.
     */
    public BHRUTEvent(String page, String eventId, String arg1, String arg2, String arg3, Map<String, String> logMap) {
        this.page = page;
        this.eventId = eventId;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.aPluginLogMap = logMap;
        process();
    }

    public long insertId = -1;
    public String itemId;
    public String pageStayTime;
    public String createTime;
    public String userId;
    public String sessionId;

    public String page;
    public String arg1;
    public String arg2;
    public String arg3;
    public String eventId;
    public String args;

    //ut数据kv对
    public Map<String, String> aPluginLogMap;

    /**
     * These reserved keys are compared case-sensitively, so a lowercase "args" entry would still
     * be copied.
     */
    private Set<String> ignoreArgsKeys = buildIgnoreArgsKeys();

    private void process() {
        Map<String, String> argsMap = getArgsMap();
        // A missing item_id becomes "" rather than null.
        String itemId = argsMap.get("item_id");
        this.userId = GlobalBehaviX.userId;
        this.sessionId = BehaviXStatusMgr.getInstance().getUtSessionId();
        this.itemId = itemId == null ? "" : itemId;
        // arg3 is converted by Util.toLong with default 0 and stored back as text.
        this.pageStayTime = "" + Util.toLong(this.arg3, 0);
        this.createTime = "" + System.currentTimeMillis();
        // The merged map is flattened with "=" between key and value and "," between pairs.
        this.args = UserActionUtils.map2String(argsMap, "=", ",");
    }

    private Set<String> buildIgnoreArgsKeys() {
        Set<String> keys = new HashSet<>();
        keys.add("SDKTYPE");
        keys.add("PAGE");
        keys.add("ARG1");
        keys.add("ARG2");
        keys.add("ARG3");
        keys.add("ARGS");
        keys.add("EVENTID");
        keys.add("_priority");
        return keys;
    }

    /**
     * 获取完整ArgsMap
     */
    public Map<String, String> getArgsMap() {
        // A fresh map is built on every call.
        Map<String, String> argsMap = null;
        if (aPluginLogMap != null) {
            argsMap = new HashMap<>();
            //把args另拿出来放到前面
            String argsValue = aPluginLogMap.get("ARGS");
            if (!TextUtils.isEmpty(argsValue)) {
                Map<String, String> map = UserActionUtils.string2Map(argsValue, ",", "=", true);
                if (map != null) {
                    argsMap.putAll(map);
                }
            }
            for (Map.Entry<String, String> entry : aPluginLogMap.entrySet()) {
                if (!ignoreArgsKeys.contains(entry.getKey())) {
                    argsMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // A null log map still yields a map, which can then hold only bx_arg2 and bx_arg3.
        if (argsMap == null) {
            argsMap = new HashMap<>();
        }
        // Empty or null arg2 and arg3 are left out, and when present they override any same-named
        // key.
        if (!TextUtils.isEmpty(this.arg2)) {
            argsMap.put("bx_arg2", this.arg2);
        }
        if (!TextUtils.isEmpty(this.arg3)) {
            argsMap.put("bx_arg3", this.arg3);
        }
        return argsMap;
    }
}
