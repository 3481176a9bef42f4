/*
 * Keeps one process-wide registry of probe listeners keyed by name, the probe types they bring,
 * and an index version for each type that is saved as a JSON string in shared preferences. Call
 * init first, because registering a listener reads the stored config. Registering a listener also
 * installs a network interceptor once, when the anetwork classes are present. Incoming probe info
 * goes to the listeners of the matching type, sometimes after a blocking CDN fetch, and then
 * raises the saved version. getProbeHeader builds an encoded header for one registered type per
 * call, taking the types in turn.
 */
package com.ralrolia.android.probe;

import android.taobao.windvane.jsbridge.WVPluginManager;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.SharedPreUtils;
import com.ralrolia.android.probe.network.request.ProbeIndexRequest;
import com.ralrolia.android.probe.util.ProbeMonitor;
import com.ralrolia.android.probe.util.ProbeUtils;
import com.ralrolia.android.probe.wvplugin.WVProbeAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.LogUtil2;

public enum Probe {
    inst;

    private ProbeConfig probeConfig;

    /**
     * Static, so that across all registrations the interceptor is added only on the first check
     * that finds it unset.
     */
    private static final AtomicBoolean interceptorAdded = new AtomicBoolean(false);
    private static boolean hasAnet;

    static {
        // hasAnet becomes true only if both anetwork classes load. If either is missing, the
        // failure is only logged and addNetworkInterceptor never installs anything.
        try {
            Class.forName("anetwork.channel.interceptor.Interceptor");
            Class.forName("anetwork.channel.interceptor.InterceptorManager");
            hasAnet = true;
        } catch (ClassNotFoundException e) {
            LogUtil2.info("Probe", "init: ClassNotFoundException anetwork");
        }
    }

    private final String PROBE_SP_NAME = "probe_index_versions";
    /**
     * Keyed by listenerName, so a second listener with the same name replaces the first.
     */
    private final Map<String, IProbeListener> probeListenerMap = new ConcurrentHashMap<String, IProbeListener>();
    /**
     * Insertion order sets the order in which getProbeHeader cycles through the types;
     * addProbeType keeps entries unique.
     */
    private final List<String> registerProbeTypes = new ArrayList<String>();
    /**
     * Position in registerProbeTypes of the type that the next header will carry.
     */
    private final AtomicInteger probeTypeIndex = new AtomicInteger(0);

    // 当前 probe 每个 type 的索引 version
    private JSONObject probeIndexVersion;

    /**
     * Restores the saved versions when the enum is first used. If the stored string is empty or
     * parses to null, it falls back to an empty object so later reads and writes work.
     */
    Probe() {
        String v = SharedPreUtils.getStringData(LTracker.getApplication(), PROBE_SP_NAME);
        if (!StringUtils.isEmpty(v)) {
            probeIndexVersion = JSON.parseObject(v);
        }
        if (probeIndexVersion == null) {
            probeIndexVersion = new JSONObject();
        }
    }

    public void init(ProbeConfig probeConfig) {
        // Must come first, since initStaticListener and registration read probeConfig.
        updateProbeConfig(probeConfig);
        initStaticListener();
        WVPluginManager.registerPlugin("WVProbeAPI", WVProbeAPI.class);
    }

    public ProbeConfig getProbeConfig() {
        return probeConfig;
    }

    public void updateProbeConfig(ProbeConfig probeConfig) {
        // An invalid config is ignored and the previous one stays in force.
        if (probeConfig.isValid()) {
            this.probeConfig = probeConfig;
        }
    }

    /**
     * Each non-blank name must load and expose an accessible no-arg constructor; any failure
     * becomes a RuntimeException that stops init before the plugin is registered. Instances that
     * are not IProbeListener are skipped.
     */
    private void initStaticListener() {
        Set<String> staticClass = probeConfig.probeStaticListener();
        if (staticClass != null && !staticClass.isEmpty()) {
            for (String s : staticClass) {
                if (StringUtils.isNotBlank(s)) {
                    try {
                        Class<?> activityClazz = Class.forName(s);
                        Object object = activityClazz.newInstance();
                        if (object instanceof IProbeListener) {
                            registerListener((IProbeListener) object);
                        }
                    } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    public void registerListener(IProbeListener probeListener) {
        if (!probeConfig.isValid()) {
            return;
        }
        if (probeListener == null || StringUtils.isEmpty(probeListener.listenerName()) || StringUtils.isEmpty(probeListener.probeType())) {
            return;
        }

        // Blacklist entries match listener names, not probe types.
        if (probeConfig.probeBlackList() != null && probeConfig.probeBlackList().contains(probeListener.listenerName())) {
            return;
        }

        probeListenerMap.put(probeListener.listenerName(), probeListener);
        addNetworkInterceptor();
        addProbeType(probeListener.probeType());

        // Writes to memory only and skips the greater-than check in updateProbeIndexVersion, so it
        // can lower the version. Saving happens later, in updateProbeIndexVersion.
        if (probeListener.getProbeIndexVersion() >= 0) {
            probeIndexVersion.put(probeListener.probeType(), probeListener.getProbeIndexVersion());
        }
    }

    /**
     * Removes only the listener. Its type stays in registerProbeTypes and keeps appearing in
     * headers.
     */
    public void unregisterListener(String listenerName) {
        if (StringUtils.isEmpty(listenerName)) {
            return;
        }
        if (probeListenerMap.containsKey(listenerName)) {
            probeListenerMap.remove(listenerName);
        }
    }

    public void unregisterListener(IProbeListener probeListener) {
        if (probeListener != null) {
            unregisterListener(probeListener.listenerName());
        }
    }

    void notifyUpdate(String probeContent) {
        // Raw content is parsed and then handled as a non-silent update.
        notifyUpdate(ProbeUtils.string2ProbeInfo(probeContent), false);
    }

    public void notifyUpdate(ProbeInfo probeInfo, boolean silent) {
        if (null == probeInfo || !probeInfo.isValid()) {
            return;
        }

        for (IProbeListener probeListener : probeListenerMap.values()) {
            if (probeListener.probeType().equals(probeInfo.getType())) {
                // The CDN request runs on the caller's thread once for each matching listener, and
                // its content is attached before that listener is notified.
                if (probeListener.autoRequestCdn()
                        && StringUtils.isNotBlank(probeInfo.getCdnUrl())) {

                    ProbeIndexRequest probeIndexRequest = new ProbeIndexRequest(probeInfo.getCdnUrl(), probeInfo.getMd5());
                    String content = probeIndexRequest.syncRequest();
                    probeInfo.setCdnContent(content);
                    SpmLogCator.info("Probe", "notifyUpdate cdnContent:" + content);
                    slsMonitor(probeInfo, silent, content != null, probeIndexRequest);
                }
                probeListener.notifyUpdate(probeInfo);
            }
        }
        // Silent updates neither save a version nor report, because slsMonitor also returns when
        // silent.
        if (!silent)
            updateProbeIndexVersion(probeInfo.getType(), probeInfo.getVersion());
    }

    private void slsMonitor(final ProbeInfo probeInfo, boolean silent, final boolean success, ProbeIndexRequest probeIndexResponse) {
        if (probeInfo == null || silent)
            return;
        Map<String, String> args = new HashMap<String, String>();
        // Read before updateProbeIndexVersion runs, so this is the version in effect before the
        // update.
        args.put("from_version", "" + getProbeIndexVersion(probeInfo.getType()));
        args.put("to_version", "" + probeInfo.getVersion());
        if (!probeInfo.isValid()) {
            args.put("success_rate", "0");
            args.put("fail_reason", "probeinfo is not valid");
            args.put("result_code", probeIndexResponse.getCode());
        } else if (success) {
            args.put("success_rate", "1");
            args.put("download_success_rate", "1");
        } else {
            args.put("success_rate", "0");
            args.put("download_success_rate", "0");
            args.put("fail_reason", probeIndexResponse.getMessage());
            args.put("result_code", probeIndexResponse.getCode());
        }
        ProbeMonitor.slsMonitor(probeInfo.getType(), "update", args);
    }

    public void updateProbeIndexVersion(String probeType, long version) {
        if (null == probeConfig) {
            return;
        }

        // Only types listed in the config's probeTypes are saved.
        if (StringUtils.isBlank(probeType) || !probeConfig.probeTypes().contains(probeType)) {
            return;
        }

        // A missing type reads as 0, so version 0 is never saved. Example: stored 3, incoming 5 →
        // 5 is kept and the whole map is rewritten; incoming 3 is ignored.
        if (version >= 0 && version > probeIndexVersion.getLongValue(probeType)) {
            probeIndexVersion.put(probeType, version);
            SharedPreUtils.putData(LTracker.getApplication(), PROBE_SP_NAME, probeIndexVersion.toJSONString());
        }
    }

    private void addNetworkInterceptor() {
        if (!interceptorAdded.get() && hasAnet) {
            LogUtil2.info("Probe", "init: add probe interceptor success to networksdk");
            // The hosts and interval are taken from the config at first registration; later config
            // updates do not reach the interceptor.
            InterceptorManager.addInterceptor(new NetworkInterceptor(probeConfig.probeHosts(), probeConfig.probeInterval()));
            interceptorAdded.set(true);
        }
    }

    String getProbeHeader() {
        String probeType = getProbeType();
        String header = "t=" + probeType
            + "&appk=" + inst.getProbeConfig().getAppKey()
            + "&appv=" + inst.getProbeConfig().getAppVersion()
            + "&iv=" + getProbeIndexVersion(probeType);
        // Round-robin example with types [a, b]: index 0 gives a header for a and moves to 1; the
        // next call gives b, and 2 ≥ 2 resets the index to 0.
        probeTypeIndex.incrementAndGet();
        if (probeTypeIndex.get() >= registerProbeTypes.size()) {
            probeTypeIndex.set(0);
        }
        // The whole query-like string is encoded as one value.
        return LTrackerUtils.urlEncode(header);
    }

    private void addProbeType(String probeType) {
        if (!registerProbeTypes.contains(probeType)) {
            registerProbeTypes.add(probeType);
        }
    }

    public String getProbeType() {
        return registerProbeTypes.get(probeTypeIndex.get());
    }

    private int getProbeIndexVersion(String type) {
        // getIntValue gives 0 for a missing type, and negative values are clamped to 0.
        int probeIndexVersionInt = probeIndexVersion.getIntValue(type);
        return probeIndexVersionInt < 0 ? 0 : probeIndexVersionInt;
    }
}
