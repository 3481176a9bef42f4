package com.taobao.android.behavix;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.datacollector.BXDataCollector;

import java.util.Map;

/**
 * The behaviour SDK's entry: init keeps the host's application, name, channel (ttid) and user,
 * and opens the behaviour store that BehaviR records events into.
 * This is a plain version of the maker's on-device behaviour engine: it records, it computes no
 * features.
 */
public class BehaviX {
    public static volatile String userId;
    public static long mStartTime;
    private static volatile Application sApplication;
    private static volatile String sAppName;
    private static volatile String sTTID;
    private static volatile boolean sInitEnd = false;
    private static final BehaviX INSTANCE = new BehaviX();
    private volatile JSONObject mExternalConfig;

    public static BehaviX getInstance() {
        return INSTANCE;
    }

    /**
     * @param params "appName", "ttid" and "userId"
     */
    public static synchronized void init(Application application, Map<String, ?> params) {
        if (sInitEnd || application == null) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        sApplication = application;
        if (params != null) {
            sAppName = params.get("appName") == null ? null : String.valueOf(params.get("appName"));
            sTTID = params.get("ttid") == null ? null : String.valueOf(params.get("ttid"));
            userId = params.get("userId") == null ? null : String.valueOf(params.get("userId"));
        }
        BXDataCollector.initialize(application);
        sInitEnd = true;
    }

    public static boolean isInitEnd() {
        return sInitEnd;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static String getAppName() {
        return sAppName;
    }

    public static String getTTID() {
        return sTTID;
    }

    public void updateUserId(String newUserId) {
        userId = newUserId;
    }

    /**
     * Settings that a host feature hands the engine on top of its own.
     */
    public void registerExternalConfig(JSONObject config) {
        mExternalConfig = config;
    }
}
