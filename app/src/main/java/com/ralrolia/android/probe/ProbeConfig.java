/*
 * Holds the settings that Probe reads: the app identity used in probe headers, the hosts and
 * interval given to the network interceptor, the probe types whose versions may be saved, a
 * blacklist of listener names and the class names of listeners to create at init. Instances are
 * made through the nested Builder, which copies each field across.
 */
package com.ralrolia.android.probe;

import com.alibaba.analytics.utils.StringUtils;

import java.util.Set;

public class ProbeConfig {

    private String appKey;
    private String appVersion;
    private String probeCdnHost;
    /**
     * Same default as the Builder's; build always overwrites it with the Builder's value.
     */
    private long probeInterval = 2000;
    private Set<String> probeHosts;
    private Set<String> probeTypes;
    private Set<String> probeBlackList;
    private Set<String> probeStaticListener;

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getProbeCdnHost() {
        return probeCdnHost;
    }

    public Set<String> probeHosts() {
        return probeHosts;
    }

    public Set<String> probeTypes() {
        return probeTypes;
    }

    public Set<String> probeBlackList() {
        return probeBlackList;
    }

    public long probeInterval() {
        return probeInterval;
    }

    public Set<String> probeStaticListener() {
        return probeStaticListener;
    }

    /**
     * appVersion, the blacklist and the static listener set are optional. An empty host or type
     * set, or a blank app key or CDN host, makes the config invalid, and Probe then ignores it.
     */
    public boolean isValid() {
        return probeHosts != null && !probeHosts.isEmpty()
                && probeTypes != null && !probeTypes.isEmpty()
                && !StringUtils.isBlank(appKey)
                && !StringUtils.isBlank(probeCdnHost);
    }

    public static class Builder {
        public String appKey;
        public String appVersion;
        public String probeCdnHost;
        public Set<String> probeHosts;
        public Set<String> probeTypes;
        public Set<String> probeBlackList;
        public long probeInterval = 2000;
        public Set<String> probeStaticListener;

        /**
         * Sets are assigned by reference, so later changes to the Builder's sets also appear in
         * the built config.
         */
        public ProbeConfig build() {
            ProbeConfig probeConfig = new ProbeConfig();
            probeConfig.appKey = appKey;
            probeConfig.appVersion = appVersion;
            probeConfig.probeHosts = probeHosts;
            probeConfig.probeTypes = probeTypes;
            probeConfig.probeBlackList = probeBlackList;
            probeConfig.probeCdnHost = probeCdnHost;
            probeConfig.probeStaticListener = probeStaticListener;
            probeConfig.probeInterval = probeInterval;
            return probeConfig;
        }

    }
}
