package com.taobao.android.behavir;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.datacollector.BXDataCollector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Takes the user's behaviour events (page enter and leave, taps, scrolls, exposure, requests,
 * app in and out) and records each, with its scene and "key=value" parameters, in the behaviour
 * store; keeps the behaviour rules that each business registers.
 * This is a plain version of the maker's on-device behaviour engine: rules are kept, not run.
 */
public class BehaviR {
    private static final BehaviR INSTANCE = new BehaviR();
    private final Map<String, JSONObject> mConfigs = new HashMap<>();

    public static BehaviR getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps a business's rules, a JSON text; text that is no JSON object is ignored.
     */
    public void registerConfig(String config, String bizName) {
        try {
            JSONObject rules = JSON.parseObject(config);
            if (rules != null) {
                synchronized (mConfigs) {
                    mConfigs.put(bizName, rules);
                }
            }
        } catch (Exception e) {
            // not a JSON object: nothing to keep
        }
    }

    public void commitEnter(String scene, String bizId, Object contentProvider, String... params) {
        record("enter", scene, null, bizId, params);
    }

    public void commitLeave(String scene, String bizId, Object contentProvider, String... params) {
        record("leave", scene, null, bizId, params);
    }

    public void commitTap(String scene, String actionName, String bizId, String args4Msgflow, String... params) {
        Map<String, Object> event = event(scene, actionName, bizId, params);
        event.put("args4Msgflow", args4Msgflow);
        commit("tap", event);
    }

    public void trackScrollStart(String scene, String name, int position, int from, String... params) {
        Map<String, Object> event = event(scene, name, null, params);
        event.put("position", position);
        event.put("from", from);
        commit("scrollStart", event);
    }

    public void trackScrollEnd(String scene, String name, int position, int from, String... params) {
        Map<String, Object> event = event(scene, name, null, params);
        event.put("position", position);
        event.put("from", from);
        commit("scrollEnd", event);
    }

    public void trackAppear(String scene, String actionName, String bizId, View view, String... params) {
        record("appear", scene, actionName, bizId, params);
    }

    public void trackDisAppear(String scene, String actionName, String bizId, View view, String... params) {
        record("disappear", scene, actionName, bizId, params);
    }

    public void commitRequest(String scene, String actionName, String bizId, String... params) {
        record("request", scene, actionName, bizId, params);
    }

    public void commitAppIn(String scene, Context context) {
        record("appIn", scene, null, null);
    }

    public void commitAppOut(String scene, Context context) {
        record("appOut", scene, null, null);
    }

    private void record(String actionType, String scene, String actionName, String bizId, String... params) {
        commit(actionType, event(scene, actionName, bizId, params));
    }

    private static Map<String, Object> event(String scene, String actionName, String bizId, String... params) {
        Map<String, Object> event = new HashMap<>();
        event.put("scene", scene);
        event.put("actionName", actionName);
        event.put("bizId", bizId);
        event.put("userId", BehaviX.userId);
        if (params != null && params.length > 0) {
            event.put("bizArgs", UserActionUtils.convertStringAToKVSString(params));
        }
        return event;
    }

    private static void commit(String actionType, Map<String, Object> event) {
        if (!BehaviX.isInitEnd()) {
            return;
        }
        event.put("actionType", actionType);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        BXDataCollector.getInstance().commit(BXDataCollector.TYPE_USER_BEHAVIOR, actionType, now, event, true);
    }
}
