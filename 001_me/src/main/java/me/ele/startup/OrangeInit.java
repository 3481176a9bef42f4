/*
 * Reads locally persisted switch values from EConfig, then initializes the Orange config SDK with
 * an app key and environment, first pushing those switches into GlobalOrange when the master
 * switch allows. init() parses the persisted flags, then registerListeners() runs the SDK init and
 * hooks foreground transitions to force an Orange update check. The flags live in static fields,
 * so applyGlobalFlags() only reflects values loaded by an earlier init().
 */
package me.ele.startup;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Map;

import me.ele.application.OrangeConfigManager;
import me.ele.base.log.Logger2;
import me.ele.base.utils.ActivityTracker;
import me.ele.base.utils.AppUtils2;
import me.ele.device.BuildFlags;

public class OrangeInit {

    private static final String ELE_ORANGE_INIT_KEY = "ele_orange_init";
    private static final String ORANGE_SWITCH_KEY = "key_orange_switch";
    private static final String REGEXP_OPTIMIZE_KEY = "regexpOptimize";
    private static final String LOAD_CONFIG_OPTIMIZE_KEY = "loadConfigOptimize";
    private static final String CHANNEL_MEMORY_OPTIMIZE_KEY = "channelMemoryOptimize";
    private static final String PROCESS_ISOLATED_KEY = "processIsolated";
    private static final String PROCESS_QUERY_KEY = "processQuery";
    private static boolean loadConfigOptimize;
    private static boolean regexpOptimize;
    private static boolean channelMemoryOptimize;
    private static boolean processIsolated;
    private static boolean processQuery;
    /**
     * Master switch: unless it is true, none of the other flags are copied into GlobalOrange.
     */
    private static boolean orangeSwitch;

    /**
     * A missing key yields the default; otherwise only the exact strings "1" and "true" count as
     * true, so "TRUE", "0" or "" all give false.
     */
    private static boolean parseFlag(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equals(value);
    }

    public static void init(final Context context) {
        Map<String, String> persistConfigs = (Map<String, String>) EConfig.instance().getPersistConfigs(ELE_ORANGE_INIT_KEY);
        // With no persisted map the flags keep their prior values, which are false in a fresh
        // process.
        if (persistConfigs != null) {
            regexpOptimize = parseFlag(persistConfigs.get(REGEXP_OPTIMIZE_KEY), false);
            loadConfigOptimize = parseFlag(persistConfigs.get(LOAD_CONFIG_OPTIMIZE_KEY), false);
            channelMemoryOptimize = parseFlag(persistConfigs.get(CHANNEL_MEMORY_OPTIMIZE_KEY), false);
            processIsolated = parseFlag(persistConfigs.get(PROCESS_ISOLATED_KEY), false);
            processQuery = parseFlag(persistConfigs.get(PROCESS_QUERY_KEY), false);
            orangeSwitch = parseFlag(persistConfigs.get(ORANGE_SWITCH_KEY), false);
        }
        registerListeners(context);
    }

    private static void registerListeners(final Context context) {
        initOrange(context);
        //前后台切换
        ActivityTracker.getInstance((Application) context).setCallback(new ActivityTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                // Each return to the foreground asks Orange to check for newer configs.
                OrangeConfig.getInstance().forceCheckUpdate();
            }

            @Override
            public void onBackground() {
            }
        });
        //开关
        EConfig.instance().registerListener(new String[]{ELE_ORANGE_INIT_KEY}, new EConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
            }
        }, false);
    }

    public static void initOrange(Context context) {
        int env;
        if (BuildFlags.isDebug()) {
            // Debug builds may override the environment with a key stored in Hawk under
            // ORANGE_ENV; release builds always use the online environment.
            env = Hawk.get("ORANGE_ENV", EnvEnum.ONLINE.getKey());
        } else {
            env = EnvEnum.ONLINE.getKey();
        }
        String appVersion = AppUtils2.getVersionName(context);
        initOrangeSdk(context, appVersion, env);
    }

    private static void initOrangeSdk(Context context, String appVersion, int env) {
        String appKey = AppUtils2.APP_KEY_ONLINE;
        // Environment keys 0, 1 and 2 select the online, pre and release app keys. Any other value
        // keeps the online key while still passing that env to the builder.
        switch (env) {
            case 0:
                appKey = AppUtils2.APP_KEY_ONLINE;
                break;
            case 1:
                appKey = AppUtils2.APP_KEY_PRE;
                break;
            case 2:
                appKey = AppUtils2.APP_KEY_RELEASE;
                break;
        }
        OConfig config = new OConfig.Builder()
                .setAppKey(appKey)
                .setAppVersion(appVersion)
                .setEnv(env)
                .setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal())
                .build();

        // Flags are written into GlobalOrange before OrangeConfig.init, and the manager is
        // notified only after init has been called.
        applyGlobalFlags();
        OrangeConfig.getInstance().init(context, config);
        OrangeConfigManager.getInstance().onOrangeInit();
        OLog.d("Task", "appKey:" + appKey + " env: " + env);
        // Reports the effective GlobalOrange values after init, logged at error level.
        Logger2.error("OrangeTask", "isUseTlog" + OLog.isUseTlog + "    AdapterForTLog:" + AdapterForTLog.getLogLevel() + "    regexpOptimize:" + GlobalOrange.regexpOptimize + "    channelMemoryOptimize:" + GlobalOrange.channelMemoryOptimize + "    processIsolated:" + GlobalOrange.processIsolated + "    processQuery:" + GlobalOrange.processQuery);
    }

    public static void applyGlobalFlags() {
        // When the switch is off, GlobalOrange keeps whatever values it already had.
        if (orangeSwitch) {
            GlobalOrange.regexpOptimize = regexpOptimize;
            GlobalOrange.channelMemoryOptimize = channelMemoryOptimize;
            GlobalOrange.processIsolated = processIsolated;
            GlobalOrange.processQuery = processQuery;
            GlobalOrange.loadConfigOptimize = loadConfigOptimize;
        }
    }
}
