/*
 * Initialises the Orange remote-config client at startup, optionally tuned by flags persisted
 * under the ele_orange_init namespace of EConfig. init reads those flags into static fields, then
 * initAndRegister sets up Orange, hooks a foreground callback that forces an update check, and
 * registers an EConfig listener for the namespace. The flags reach GlobalOrange only through
 * applyGlobalSwitches, which copies them only when orangeSwitch is on. setupOrangeConfig calls it
 * before OrangeConfig.init, so the values are in place before the client starts.
 */
package me.ele.startup2;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Map;

import me.ele.application.OrangeConfigService;
import me.ele.base.log.BaseLog;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.ForegroundTracker;
import me.ele.flags.BuildFlags;

public class OrangeConfigInit {
    private static transient IpChange $ipChange;

    private static final String CHANNEL_MEMORY_OPTIMIZE_KEY = "channelMemoryOptimize";
    private static final String LOAD_CONFIG_OPTIMIZE_KEY = "loadConfigOptimize";
    private static final String ORANGE_INIT_NAMESPACE = "ele_orange_init";
    private static final String ORANGE_SWITCH_KEY = "key_orange_switch";
    private static final String PROCESS_ISOLATED_KEY = "processIsolated";
    private static final String PROCESS_QUERY_KEY = "processQuery";
    private static final String REGEXP_OPTIMIZE_KEY = "regexpOptimize";

    /**
     * Each of these flags defaults to false. A flag stays false when the persisted map is missing,
     * or when the map lacks the flag's key, since parseFlag(null, false) returns false.
     */
    private static boolean regexpOptimize = false;

    private static boolean loadConfigOptimize = false;

    private static boolean channelMemoryOptimize = false;

    private static boolean processIsolated = false;

    private static boolean processQuery = false;

    /** Whether the persisted optimize flags are applied to GlobalOrange. */
    private static boolean orangeSwitch = false;

    /** Returns true for "1" or "true", the default for null and false otherwise. */
    private static boolean parseFlag(String str, boolean z) {
        IpChange ipChange = $ipChange;
        boolean z2 = true;
        if (AndroidInstantRuntime.support(ipChange, "99960")) {
            return ((Boolean) ipChange.ipc$dispatch("99960", new Object[]{str, Boolean.valueOf(z)})).booleanValue();
        } else if (str == null) {
            return z;
        } else {
            // The comparison is exact and case-sensitive: "1" and "true" give true, while "TRUE",
            // "yes" or "0" give false.
            if (!"1".equals(str) && !"true".equals(str)) {
                z2 = false;
            }
            return z2;
        }
    }

    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100006")) {
            ipChange.ipc$dispatch("100006", new Object[]{context});
            return;
        }
        // When this returns null the fields are left unchanged, which means false unless an
        // earlier init call set them.
        Map map = (Map) EConfig.instance().getPersistConfigs(ORANGE_INIT_NAMESPACE);
        if (map != null) {
            regexpOptimize = parseFlag((String) map.get(REGEXP_OPTIMIZE_KEY), false);
            loadConfigOptimize = parseFlag((String) map.get(LOAD_CONFIG_OPTIMIZE_KEY), false);
            channelMemoryOptimize = parseFlag((String) map.get(CHANNEL_MEMORY_OPTIMIZE_KEY), false);
            processIsolated = parseFlag((String) map.get(PROCESS_ISOLATED_KEY), false);
            processQuery = parseFlag((String) map.get(PROCESS_QUERY_KEY), false);
            orangeSwitch = parseFlag((String) map.get(ORANGE_SWITCH_KEY), false);
        }
        // Orange is initialised even when no flags were found; in that case applyGlobalSwitches
        // writes nothing because orangeSwitch is still false.
        initAndRegister(context);
    }

    private static void initAndRegister(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99982")) {
            ipChange.ipc$dispatch("99982", new Object[]{context});
            return;
        }
        initOrange(context);
        // The Context is cast to Application, so callers must pass the application object; any
        // other Context type makes this cast throw ClassCastException.
        ForegroundTracker.getInstance((Application) context).setCallback(new ForegroundTracker.ForegroundCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onForeground() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100027")) {
                    ipChange.ipc$dispatch("100027", new Object[]{this});
                    return;
                }
                // Each return to the foreground asks Orange to check for updates at once;
                // onBackground does nothing beyond its dispatch guard.
                OrangeConfig.getInstance().forceCheckUpdate();
            }

            @Override
            public void onBackground() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100020")) {
                    ipChange.ipc$dispatch("100020", new Object[]{this});
                }
            }
        });
        // The listener body holds only the dispatch guard, so updates to this namespace do not
        // change the private fields here; only init writes them.
        EConfig.instance().registerListener(new String[]{ORANGE_INIT_NAMESPACE}, new EConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String str, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99865")) {
                    ipChange.ipc$dispatch("99865", new Object[]{this, str, map});
                }
            }
        }, false);
    }

    public static void initOrange(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99994")) {
            ipChange.ipc$dispatch("99994", new Object[]{context});
            return;
        }
        // Release builds always use the online environment. Debug builds read an override stored
        // in Hawk under ORANGE_ENV, which defaults to the online key.
        int i = BuildFlags.isDebug()
                ? Hawk.get("ORANGE_ENV", Integer.valueOf(EnvEnum.ONLINE.getKey())).intValue()
                : EnvEnum.ONLINE.getKey();
        setupOrangeConfig(context, AppUtils.getVersionName(context), i);
    }

    private static void setupOrangeConfig(Context context, String str, int i) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "100000")) {
            ipChange.ipc$dispatch("100000", new Object[]{context, str, Integer.valueOf(i)});
            return;
        }
        String str2 = AppUtils.APP_KEY_ONLINE;
        // For example, i = 1 selects APP_KEY_PPE and i = 2 selects APP_KEY_BASE. An i of 0, or any
        // other value such as 5, keeps APP_KEY_ONLINE. The same i is passed to setEnv unchanged.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    str2 = AppUtils.APP_KEY_BASE;
                }
            } else {
                str2 = AppUtils.APP_KEY_PPE;
            }
        }
        OConfig build = new OConfig.Builder().setAppKey(str2).setAppVersion(str).setEnv(i).setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal()).build();
        applyGlobalSwitches();
        OrangeConfig.getInstance().init(context, build);
        OrangeConfigService.getInstance().registerListeners();
        OLog.d("Task", "appKey:" + str2 + " env: " + i);
        StringBuilder sb = new StringBuilder();
        sb.append("isUseTlog");
        sb.append(OLog.isUseTlog);
        sb.append("    AdapterForTLog:");
        sb.append(AdapterForTLog.getLogLevel());
        sb.append("    regexpOptimize:");
        sb.append(GlobalOrange.regexpOptimize);
        sb.append("    channelMemoryOptimize:");
        sb.append(GlobalOrange.channelMemoryOptimize);
        sb.append("    processIsolated:");
        sb.append(GlobalOrange.processIsolated);
        sb.append("    processQuery:");
        // The log reads values back from GlobalOrange, so it shows what is in effect rather than
        // the persisted flags; loadConfigOptimize is not included.
        if (GlobalOrange.processQuery) {
            z = true;
        }
        sb.append(z);
        BaseLog.error("OrangeTask", sb.toString());
    }

    public static void applyGlobalSwitches() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100011")) {
            ipChange.ipc$dispatch("100011", new Object[0]);
        } else if (orangeSwitch) {
            GlobalOrange.regexpOptimize = regexpOptimize;
            GlobalOrange.channelMemoryOptimize = channelMemoryOptimize;
            GlobalOrange.processIsolated = processIsolated;
            GlobalOrange.processQuery = processQuery;
            GlobalOrange.loadConfigOptimize = loadConfigOptimize;
        }
    }
}
