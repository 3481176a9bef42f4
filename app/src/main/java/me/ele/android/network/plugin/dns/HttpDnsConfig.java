/*
 * Supplies a fixed configuration to the watercube HTTP DNS service. Every getter returns a
 * constant: HTTPS, expired IPs, local cache, probing and IPv6 are on, sniffing is off, and one
 * server entry is listed. The hostname, IP and probe-item lists are new empty lists on each call.
 * Change notification happens only at the moment of hookup: the public constructor calls the given
 * ConfigChangeListener2 immediately, and addChangeListener calls its listener as soon as it is
 * stored.
 */
package me.ele.android.network.plugin.dns;

import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.ArrayList;
import java.util.List;

import me.ele.wp.watercube.httpdns.mode.HostModeConfig;

public class HttpDnsConfig implements me.ele.wp.watercube.httpdns.HttpDnsConfig{

    /**
     * Only the most recent listener passed to addChangeListener is kept; a later call replaces the
     * earlier one.
     */
    private me.ele.wp.watercube.httpdns.HttpDnsConfig.ChangeListener listener;

    public HttpDnsConfig(ConfigChangeListener2 changeListener) {
        // A null listener is allowed and just skips the notification.
        if (changeListener != null) {
            changeListener.onConfigChanged();
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Not callable from outside, so instances come only from the public constructor.
     */
    private HttpDnsConfig() {
    }

    @Override
    public List<String> getHostnames() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getIpAddresses() {
        return new ArrayList<>();
    }

    @Override
    public void addChangeListener(me.ele.wp.watercube.httpdns.HttpDnsConfig.ChangeListener listener) {
        // A null argument is ignored and leaves any earlier listener in place.
        if (listener != null) {
            this.listener = listener;
            this.listener.onChanged();
        }
    }

    @Override
    public Boolean getEnableExpiredIp() {
        return true;
    }

    @Override
    public Boolean getEnableLocalCache() {
        return true;
    }

    @Override
    public Boolean getEnableHttps() {
        return true;
    }

    @Override
    public Integer getTimeoutMillis() {
        // 15 * 1000 = 15000 milliseconds, so 15 seconds.
        return 15 * 1000;
    }

    @Override
    public Boolean getEnableProbe() {
        return true;
    }

    @Override
    public List<IPProbeItem> getProbeItems() {
        return new ArrayList<>();
    }

    @Override
    public Boolean getEnableIpv6() {
        return true;
    }

    @Override
    public Boolean getEnableSniff() {
        return false;
    }

    @Override
    public Integer getMaxRetry() {
        return 1;
    }

    @Override
    public Integer getCacheTtl() {
        return 1;
    }

    @Override
    public Integer getRetryInterval() {
        return 1;
    }

    @Override
    public Integer getPollInterval() {
        return 1;
    }

    @Override
    public List<HostModeConfig> getServers() {
        // A new list and a new HostModeConfig are built on each call, so a caller that changes the
        // result does not affect later calls.
        List<HostModeConfig> serverConfigs = new ArrayList<>();
        HostModeConfig serverConfig = new HostModeConfig();
        serverConfig.setHost("gateway.example");
        serverConfig.setMode(1);
        serverConfigs.add(serverConfig);
        return serverConfigs;
    }

    @Override
    public Integer getMaxCache() {
        return 60;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Callback that the public constructor runs once during construction.
     */
    public interface ConfigChangeListener2 {

        public void onConfigChanged();
    }
}
