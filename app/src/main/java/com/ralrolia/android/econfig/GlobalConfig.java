/*
 * Process-wide settings held in public static fields. EConfigImpl2.init writes isMainProcess,
 * context, env, appKey and appVersion; every other field keeps the default shown here unless
 * something assigns it.
 */
package com.ralrolia.android.econfig;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GlobalConfig {

    static final String TAG = "GlobalConfig";
    public static String appKey = "";
    public static String appSecret = "";
    public static String appVersion = "";
    public static String eledid = "";
    public static String authCode = "";
    public static String utdid = "";
    public static String dcHost;
    public static Context context;
    public static Constant.ENV env = Constant.ENV.ONLINE;
    /**
     * Defaults to true until init replaces it with the real process check.
     */
    public static volatile boolean isMainProcess = true;
    public static volatile boolean indexEnvCheck;
    public static volatile boolean isMainProcessAlive;
    public static volatile int indexDiff; // 偏差
    public static IEConfigAdapter configAdapter;

    /**
     * Each single call on these synchronized wrappers locks the set, but iterating over one still
     * needs a manual synchronized block on the set.
     */
    public static Set<String> dcVips = Collections.synchronizedSet(new HashSet<String>());
    public static Set<String> ackVips = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The reference is final but the object is mutable; callers change its contents rather than
     * replacing it.
     */
    public static final JSONObject extInfo = new JSONObject();
    public static boolean statUsedConfig;

    public static boolean enableProbe = true;
    public static boolean enableCustomMontior = false;
}
