/*
 * Starts the Probe library with a config built from the build environment and from remote EConfig
 * values, and rebuilds it whenever the "Probe" namespace updates. buildProbeConfig uses an
 * environment number (0, 1 or 2) to pick the app key and the default host, and adds one fixed
 * static listener class and the "econfig" probe type. It reads a blacklist, a host list and an
 * interval from EConfig; the first two are JSON string arrays. Each rebuild starts from a fresh
 * builder, so nothing carries over from the previous config.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.probe.Probe;
import com.ralrolia.android.probe.ProbeConfig;
import com.orhanobut.hawk.Hawk;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ProbeBridge;
import me.ele.base.utils.AppUtils2;
import me.ele.flags.BuildFlags;

public class ProbeDelegate extends TraceHelper implements ProbeBridge {
    /**
     * Created lazily on first request and then shared.
     */
    private static ProbeDelegate sInstance;

    public static ProbeDelegate getInstance(@NonNull ApplicationContext context) {
        if (sInstance == null) {
            sInstance = new ProbeDelegate(context);
        }
        return sInstance;
    }

    /**
     * If the cast throws, the exception is dropped and the current sInstance is returned, which
     * may be null.
     */
    public static ProbeDelegate getInstance(@NonNull Application context) {
        try {
            if (sInstance == null) {
                sInstance = new ProbeDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {

        }
        return sInstance;
    }

    public ProbeDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void init() {
        // The first config is built and applied before the listener is registered, so startup does
        // not depend on an update arriving.
        Probe.inst.init(buildProbeConfig());
        EConfig.instance().registerListener(new String[]{"Probe"}, new EConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // Ignores the namespace and map it receives; buildProbeConfig reads every value
                // again through EConfig.getConfig.
                Probe.inst.updateProbeConfig(buildProbeConfig());
            }
        }, true);
    }

    private ProbeConfig buildProbeConfig() {
        SpmLogCator.info("ProbeDelegateX", "obtainProbeConfig");
        // 构造Probe配置
        final int appEnv = BuildFlags.isDebug() ? Hawk.get("ORANGE_ENV", EnvEnum.ONLINE.getKey()) : EnvEnum.ONLINE.getKey();
        // This starting value is kept for any environment number outside 0 to 2, since the switch
        // has no default branch.
        String appKey = AppUtils2.APP_KEY_ONLINE;
        switch (appEnv) {
            case 0: {
                appKey = AppUtils2.APP_KEY_ONLINE;
                break;
            }
            case 1: {
                appKey = AppUtils2.APP_KEY_PPE;
                break;
            }
            case 2: {
                appKey = "YOUR_DAILY_APP_KEY";
                break;
            }
        }

        ProbeConfig.Builder builder = new ProbeConfig.Builder();
        builder.appKey = appKey;
        builder.appVersion = AppUtils2.getVersionName(context);
        builder.probeCdnHost = "https://static-cdn.example/";

        Set<String> staticListeners = new HashSet<>();
        staticListeners.add("com.ralrolia.android.econfig.probe.EConfigProbeListener");
        builder.probeStaticListener = staticListeners;

        Set<String> probeTypes = new HashSet<>();
        probeTypes.add("econfig");
        builder.probeTypes = probeTypes;

        // A blank value leaves probeBlackList unset. Otherwise the value is parsed as a JSON array
        // and blank items are dropped, e.g. ["a"," ","b"] gives {"a","b"}.
        String probeBlackList = EConfig.instance().getConfig("Probe", "probe_black_listener", "");
        SpmLogCator.info("ProbeDelegateX", "obtainProbeConfig probeBlackList: " + probeBlackList);
        if (StringUtils.isNotBlank(probeBlackList)) {
            builder.probeBlackList = new HashSet<String>();
            JSONArray jsonArray = JSONArray.parseArray(probeBlackList);
            for (int i = 0; i < jsonArray.size(); i++) {
                String item = jsonArray.getString(i);
                if (StringUtils.isNotBlank(item)) {
                    builder.probeBlackList.add(item);
                }
            }
        }

        // probeHosts is always set, never null. It holds the remote list when that is non-blank;
        // otherwise one default host per environment, with 0 and 2 sharing a host and other
        // numbers leaving the set empty.
        builder.probeHosts = new HashSet<String>();
        String probeHostsConfig = EConfig.instance().getConfig("Probe", "probe_hosts", "");
        SpmLogCator.info("ProbeDelegateX", "obtainProbeConfig probeHostsConfig: " + probeHostsConfig);
        if (StringUtils.isNotBlank(probeHostsConfig)) {
            JSONArray jsonArray = JSONArray.parseArray(probeHostsConfig);
            for (int i = 0; i < jsonArray.size(); i++) {
                String item = jsonArray.getString(i);
                if (StringUtils.isNotBlank(item)) {
                    builder.probeHosts.add(item);
                }
            }
        } else {
            switch (appEnv) {
                case 0: {
                    builder.probeHosts.add("guide.example");
                    break;
                }
                case 1: {
                    builder.probeHosts.add("ppe-guide.example");
                    break;
                }
                case 2: {
                    builder.probeHosts.add("guide.example");
                    break;
                }
            }
        }
        // Keeps the builder's default when the value is blank or not parseable as a long, e.g.
        // "30000" becomes 30000L while "30s" is ignored.
        String probeInterval = EConfig.instance().getConfig("Probe", "probe_interval", "");
        SpmLogCator.info("ProbeDelegateX", "obtainProbeConfig probeInterval: " + probeInterval);
        if (StringUtils.isNotBlank(probeInterval)) {
            try {
                builder.probeInterval = Long.parseLong(probeInterval);
            } catch (Throwable ignored) {
            }
        }
        return builder.build();
    }
}
