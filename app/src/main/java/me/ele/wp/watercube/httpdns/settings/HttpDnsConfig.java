/*
 * Supplies HTTPDNS settings through the library's HttpDnsConfig interface, filled entirely at
 * construction by loadDefaults() and not changed afterwards by the shown code. Hosts come in two
 * forms: a plain name list and a list of HostModeConfig entries pairing each name with an integer
 * mode, both chosen by the running app's package name. The getters hand out the internal lists and
 * values directly, and one registered ChangeListener can be kept.
 */
package me.ele.wp.watercube.httpdns.settings;

import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.ArrayList;
import java.util.List;

import me.ele.foundation.Application;
import me.ele.wp.watercube.httpdns.mode.HostModeConfig;

public class HttpDnsConfig implements me.ele.wp.watercube.httpdns.HttpDnsConfig {

    private Integer timeoutSec;
    private Integer retryCount;
    private Integer maxProbeItems;
    private Integer refreshIntervalSec;

    private ChangeListener listener = null;
    private boolean enabled = true;
    private List<String> hosts = null;
    private List<String> blockedHosts = null;
    private Boolean preResolveEnabled = null;
    private Boolean refreshEnabled = null;
    private Boolean probeEnabled = null;
    private Integer connectTimeoutMs = null;
    private Boolean ipv6Enabled = null;
    private List<IPProbeItem> probeItems = null;
    private Boolean cacheEnabled = null;
    private Boolean debugEnabled = null;
    private Integer ttlSeconds = 60;

    private List<HostModeConfig> hostEntries = null;

    public HttpDnsConfig() {
        loadDefaults();
    }

    /**
     * Rebuilds both host lists from scratch, so a repeated call would not pile up entries, then
     * sets every scalar option and notifies the listener if one is registered. It runs from the
     * constructor, where the listener field is still null, so no notification happens there.
     */
    private void loadDefaults() {
        enabled = true;
        hosts = new ArrayList<>();
        hostEntries = new ArrayList<>();
        // The monitor entry is added for every app, ahead of any package-specific entries, and
        // never appears in the plain hosts list.
        addHost(hostEntries, "monitor.example", 0);
        // The hosts to resolve depend on the app this library runs in
        String packageName = Application.getPackageName();
        // Guards the switch, which would throw a NullPointerException on a null string; with no
        // package name, or one not matched below, hosts stays empty and hostEntries holds only the
        // monitor entry.
        if (!TextUtils.isEmpty(packageName)) {
            switch (packageName) {
                // Apps differ in whether their names also go into hosts: "me.ele" and
                // "me.ele.crowdsource" add only HostModeConfig entries and leave hosts empty,
                // while the other packages put some or all of the same names in both lists.
                case "com.baidu.lbs.xinlingshou":
                    hosts.add("retail-api.example");
                    addHost(hostEntries, "retail-api.example", 1);
                    addHost(hostEntries, "retail-login.example", 1);
                    addHost(hostEntries, "retail-help.example", 1);
                    addHost(hostEntries, "retail-config.example", 1);
                    addHost(hostEntries, "retail-portal.example", 1);
                    break;
                case "me.ele":
                    addHost(hostEntries, "consumer-api-alt.example", 1);
                    addHost(hostEntries, "pay-api.example", 1);
                    addHost(hostEntries, "consumer-gateway.example", 1);
                    addHost(hostEntries, "consumer-api.example", 1);
                    break;
                case "me.ele.hbdteam":
                    hosts.add("rider-api.example");
                    hosts.add("rider-gateway.example");
                    hosts.add("rider-insight.example");
                    addHost(hostEntries, "rider-api.example", 1);
                    addHost(hostEntries, "rider-gateway.example", 1);
                    addHost(hostEntries, "rider-insight.example", 1);
                    break;
                case "me.ele.crowdsource":
                    addHost(hostEntries, "crowd-portal.example", 1);
                    addHost(hostEntries, "crowd-loan.example", 1);
                    addHost(hostEntries, "crowd-h5.example", 1);
                    addHost(hostEntries, "crowd-h5-faas.example", 1);
                    // These last two crowdsource entries are the only package-specific ones given
                    // mode 0; every other entry in this switch uses mode 1.
                    addHost(hostEntries, "crowd-logistics.example", 0);
                    addHost(hostEntries, "crowd-gateway.example", 0);
                    break;
                case "me.ele.napos":
                    hosts.add("shop-api.example");
                    hosts.add("shop-extra.example");
                    addHost(hostEntries, "shop-api.example", 1);
                    addHost(hostEntries, "shop-extra.example", 1);
                    break;
                case "me.ele.youcai.restaurant":
                    hosts.add("grocery-api.example");
                    addHost(hostEntries, "grocery-api.example", 1);
                    break;
            }
        }

        preResolveEnabled = true;
        refreshEnabled = true;
        probeEnabled = true;
        connectTimeoutMs = 1600;
        ipv6Enabled = false;
        cacheEnabled = true;
        debugEnabled = false;
        timeoutSec = 30;
        ttlSeconds = 60;
        retryCount = 10;
        maxProbeItems = 5;
        refreshIntervalSec = 30;
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Appends one entry with the given name and mode to the list passed in; duplicate names are
     * not checked.
     */
    private void addHost(List<HostModeConfig> hostEntries, String host, int mode) {
        HostModeConfig config = new HostModeConfig();
        config.setHost(host);
        config.setMode(mode);
        hostEntries.add(config);
    }

    @Override
    public boolean isEnabled() {
        try {
            return enabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<String> getHostnames() {
        try {
            return hosts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getIpAddresses() {
        return blockedHosts;
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        // Replaces any previously added listener rather than keeping several; onChanged() is
        // invoked only from loadDefaults().
        this.listener = listener;
    }

    @Override
    public Boolean getEnableExpiredIp() {
        return preResolveEnabled;
    }

    @Override
    public Boolean getEnableLocalCache() {
        return refreshEnabled;
    }

    @Override
    public Boolean getEnableHttps() {
        return probeEnabled;
    }

    @Override
    public Integer getTimeoutMillis() {
        return connectTimeoutMs;
    }

    @Override
    public Boolean getEnableProbe() {
        return ipv6Enabled;
    }

    @Override
    public List<IPProbeItem> getProbeItems() {
        return probeItems;
    }

    @Override
    public Boolean getEnableIpv6() {
        return cacheEnabled;
    }

    @Override
    public Boolean getEnableSniff() {
        return debugEnabled;
    }

    @Override
    public Integer getMaxRetry() {
        return timeoutSec;
    }

    @Override
    public Integer getCacheTtl() {
        return retryCount;
    }

    @Override
    public Integer getRetryInterval() {
        return maxProbeItems;
    }

    @Override
    public Integer getPollInterval() {
        return refreshIntervalSec;
    }

    @Override
    public List<HostModeConfig> getServers() {
        // Returns the same list object built by loadDefaults(), so changes a caller makes to it
        // show up in later calls.
        return hostEntries;
    }

    @Override
    public Integer getMaxCache() {
        return ttlSeconds;
    }
}
