/*
 * Reads boolean switches from string config maps and keeps one launch switch cached in shared
 * preferences. getBooleanConfigOrDefault counts only the exact string "1" as true, and
 * getBooleanConfig is the same call with false as the default. The cache is filled only after
 * registerConfigListener has been called. From then on, each update of the listed group re-reads
 * that group, works out the switch and writes it under ASYNC_HANDLE_KEY, so readers of that
 * preference see the last pushed value.
 */
package me.ele.application.ui.Launcher.config;

import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SharedPreferencesUtils2;

public class EasyConfigHelper {
    /**
     * When AndroidInstantRuntime reports support for a method's id, that method passes its
     * arguments to ipc$dispatch and skips its own body; the same guard opens every method in this
     * file.
     */
    private static transient IpChange $ipChange;

    /**
     * One name serves both as the config key and as the shared-preferences key, so the stored
     * value mirrors the remote switch.
     */
    private static final String ASYNC_HANDLE_KEY = "isMinNextHandleLTrafficAsync";

    private static final String TAG = "ApplicationEasyConfig";

    public static final boolean DEBUG = false;

    /**
     * Group list handed to the listener; onConfigUpdate reads only the first entry.
     */
    public static final String[] configGroups = {
            "android_ele_launch"
    };

    public static boolean getBooleanConfig(Map<String, String> params, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36990")) {
            return (Boolean) change.ipc$dispatch("36990", new Object[]{params, key});
        }
        return getBooleanConfigOrDefault(params, key, false);
    }

    public static boolean getBooleanConfigOrDefault(Map<String, String> params, String key, boolean default_value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37004")) {
            return (Boolean) change.ipc$dispatch("37004", new Object[]{params, key, default_value});
        }
        if (params == null) {
            LogUtil2.error(TAG, "params is null");
            return default_value;
        }
        // Outcomes: "1" gives true; "0" or "true" gives false; an empty value, a missing key or a
        // null map gives default_value.
        if (params.containsKey(key)) {
            String value = params.get(key);
            LogUtil2.error(TAG, key + "getValue: " + value);
            if (TextUtils.isEmpty(value)) {
                return default_value;
            }
            return TextUtils.equals(value, "1");
        }
        LogUtil2.error(TAG, "getConfig not contain key: " + key);
        return default_value;
    }


    public static void registerConfigListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37017")) {
            change.ipc$dispatch("37017", new Object[0]);
            return;
        }
        EConfig.instance().registerListener(configGroups, new EConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36970")) {
                    change.ipc$dispatch("36970", new Object[]{this, s, map});
                    return;
                }
                LogUtil2.error(TAG, "onConfigUpdate: " + s);
                try {
                    // Reads the group afresh from EConfig instead of the map passed to the
                    // callback; any exception is logged and the stored preference keeps its old
                    // value.
                    boolean isAsync = getBooleanConfig(EConfig.instance().getConfigs(configGroups[0]), ASYNC_HANDLE_KEY);
                    SharedPreferencesUtils2.putBoolean(ASYNC_HANDLE_KEY, isAsync, BaseApplication.get());
                } catch (Exception e) {
                    LogUtil2.error(TAG, "onConfigUpdate exception: " + e.getMessage());
                }
            }
        }, false);
    }

}
