/*
 * Resolves hostnames through the Aliyun HttpDNS SDK and turns its string answers into
 * ResolvedAddress objects for the DnsResolver interface. The constructor gets the SDK service,
 * applies the builder's options, and installs a degradation filter and an optional log bridge.
 * applyRemoteConfig can later overwrite those options from the shared HttpDnsConfig. The three
 * lookup methods share the same guards (non-empty host, config enabled, service present) and time
 * the SDK call. On an empty answer they report an SDK error to the ModeSelector only for hosts it
 * has a predefined mode for, and every failure path returns null rather than throwing.
 */
package me.ele.wp.watercube.httpdns.aliyun;

import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.ILogger;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import me.ele.foundation.EnvManager;
import me.ele.wp.watercube.httpdns.HttpDnsConfig;
import me.ele.wp.watercube.httpdns.HttpDnsServiceWrapper;
import me.ele.wp.watercube.httpdns.LogCallback;
import me.ele.wp.watercube.httpdns.ResolvedAddress;
import me.ele.wp.watercube.httpdns.mode.ModeSelector;
import me.ele.wp.watercube.httpdns.settings.DnsLog;
import me.ele.wp.watercube.httpdns.settings.DnsReporter;
import me.ele.wp.watercube.httpdns.settings.DnsResolver;
import me.ele.wp.watercube.httpdns.settings.TimeUnits;

public class AliyunResolver implements DnsResolver {

    private static final String TAG = "AliyunService";

    private static final String accountId = "YOUR_ACCOUNT_ID";
    private static final String appKey = "YOUR_SECRET_KEY";

    private HttpDnsService httpDnsService;

    /**
     * Consulted only when the SDK returns nothing, to decide whether the miss counts as an SDK
     * error.
     */
    private ModeSelector remoteFilter;
    /**
     * Shared config taken from the builder's cache. Lookups read its enabled and IPv6 flags on
     * every call, and the degradation filter reads its address list on every query, so later
     * changes to it take effect without rebuilding the resolver.
     */
    private final HttpDnsConfig config;

    public AliyunResolver(HttpDnsServiceWrapper.Builder builder, ModeSelector remoteFilter) {
        this.remoteFilter = remoteFilter;
        this.httpDnsService = HttpDns.getService(builder.context, accountId, appKey);
        // Builder options are applied before the filter and logger are installed;
        // applyRemoteConfig may override them later.
        applyBuilderOptions(builder);
        config = builder.cache;
        httpDnsService.setLogEnabled(EnvManager.isTesting());

        // Hosts listed by the builder, or else by the config, are degraded away from HttpDNS
        httpDnsService.setDegradationFilter(new DegradationFilter() {
            @Override
            public boolean shouldDegradeHttpDNS(String hostname) {
                // A non-null builder list wins even when it is empty: with an empty blockedHosts
                // no host is degraded and the config's list is never read.
                if (builder.blockedHosts != null) {
                    return builder.blockedHosts.contains(hostname);
                } else if (config.getIpAddresses() != null) {
                    return config.getIpAddresses().contains(hostname);
                }
                return false;
            }
        });
        httpDnsService.setLogEnabled(builder.enableAsync);
        LogCallback logger = builder.logger;
        // With no logger the SDK gets no custom logger; with one, each SDK message is forwarded to
        // the callback unchanged.
        if (logger != null) {
            httpDnsService.setLogger(new ILogger() {
                @Override
                public void log(String msg) {
                    logger.log(msg);
                }
            });
        }
    }

    private void applyBuilderOptions(HttpDnsServiceWrapper.Builder builder) {
        if (builder.hosts != null) {
            httpDnsService.setPreResolveHosts(builder.hosts);
        }
        httpDnsService.setPreResolveAfterNetworkChanged(builder.enableNetworkCheck);
        httpDnsService.setExpiredIPEnabled(builder.enableDegrade);
        httpDnsService.setCachedIPEnabled(builder.enableSessionReuse);
        httpDnsService.setTimeoutInterval(builder.timeoutMillis);
        httpDnsService.setHTTPSRequestEnabled(builder.enableProbe);
        httpDnsService.setIPProbeList(builder.probeItems);
        httpDnsService.enableIPv6(builder.enableIpv6);
    }

    /**
     * Call after construction. Each setting is pushed only when its config value is non-null, so a
     * setting the remote config leaves unset keeps the value the builder gave. Hosts are copied
     * into a new ArrayList before being handed to the SDK.
     */
    public void applyRemoteConfig() {
        List<String> hosts = config.getHostnames();
        if (hosts != null) {
            httpDnsService.setPreResolveHosts(new ArrayList<String>(hosts));
        }
        if (config.getEnableExpiredIp() != null) {
            httpDnsService.setPreResolveAfterNetworkChanged(config.getEnableExpiredIp());
        }
        if (config.getEnableLocalCache() != null) {
            httpDnsService.setExpiredIPEnabled(config.getEnableLocalCache());
        }
        if (config.getEnableHttps() != null) {
            httpDnsService.setCachedIPEnabled(config.getEnableHttps());
        }
        if (config.getTimeoutMillis() != null) {
            httpDnsService.setTimeoutInterval(config.getTimeoutMillis());
        }
        if (config.getEnableProbe() != null) {
            httpDnsService.setHTTPSRequestEnabled(config.getEnableProbe());
        }
        if (config.getProbeItems() != null) {
            httpDnsService.setIPProbeList(config.getProbeItems());
        }
        if (config.getEnableIpv6() != null) {
            httpDnsService.enableIPv6(config.getEnableIpv6());
        }
    }

    @Override
    public ResolvedAddress lookupIpV6(String host) {
        // Each guard returns null, so a caller cannot tell a disabled resolver from a failed
        // lookup except through the debug log.
        if (TextUtils.isEmpty(host)) {
            DnsLog.debug(TAG, "hostname can not be null");
            return null;
        }
        if (!config.isEnabled()) {
            DnsLog.debug(TAG, "httpdns disable");
            return null;
        } else if (config.getEnableIpv6() == null || !config.getEnableIpv6()) {
            DnsLog.debug(TAG,  " IPv6 unable");
            return null;
        } else if (httpDnsService == null) {
            DnsLog.debug(TAG, "aliYunSDK is null");
            return null;
        }

        // Only the SDK call is timed; the nanosecond delta is converted to milliseconds for the
        // debug log.
        long start = System.nanoTime();
        String ipV6 = httpDnsService.getIPv6ByHostAsync(host);
        DnsLog.debug(TAG, "lookupIpV6 consume" + TimeUnits.nanosToMillis(System.nanoTime() - start) + "ms");

        if (TextUtils.isEmpty(ipV6)) {
            // An empty answer counts as an SDK error only for hosts the ModeSelector has a
            // predefined mode for; for other hosts it is only logged. Either way null is returned.
            if (!remoteFilter.hasPredefinedMode(host)) {
                DnsLog.debug(TAG, host + " not in remote config");
            } else {
                DnsLog.debug(TAG, "lookupIpV6 " + host + ",alisdk return null");
                remoteFilter.onAliyunError();
            }
            return null;
        }

        try {
            // The SDK answer is a literal address, so getByName only parses it. A malformed string
            // raises UnknownHostException, which is reported to DnsReporter together with the host
            // and the raw string.
            InetAddress inetAddress = Inet6Address.getByName(ipV6);
            return new ResolvedAddress(1, inetAddress, host);
        } catch (UnknownHostException e) {
            DnsReporter.getInstance().reportConvertFail(host, ipV6);
            DnsLog.debug(TAG, "lookupIpV6 " + host + " ConvertFail");
            return null;
        }
    }

    @Override
    public ResolvedAddress lookupIp(String host) {
        if (TextUtils.isEmpty(host)) {
            DnsLog.debug(TAG, "hostname can not be null");
            return null;
        }

        if (!config.isEnabled()) {
            DnsLog.debug(TAG, "httpdns disable");
            return null;
        }

        if (httpDnsService == null) {
            DnsLog.debug(TAG, "aliYunSDK is null");
            return null;
        }

        long start = System.nanoTime();
        String ip = httpDnsService.getIpByHostAsync(host);
        DnsLog.debug(TAG, "lookupIp consume" + TimeUnits.nanosToMillis(System.nanoTime() - start) + "ms");

        // Same error rule as lookupIpV6: onAliyunError fires only for hosts with a predefined
        // mode.
        if (TextUtils.isEmpty(ip)) {
            if (!remoteFilter.hasPredefinedMode(host)) {
                DnsLog.debug(TAG, host + " not in remote config");
            } else {
                DnsLog.debug(TAG, "lookup " + host + ",alisdk return null");
                remoteFilter.onAliyunError();
            }
            return null;
        }

        try {
            InetAddress inetAddress = InetAddress.getByName(ip);
            return new ResolvedAddress(1, inetAddress, host);
        } catch (UnknownHostException e) {
            DnsReporter.getInstance().reportConvertFail(host, ip);
            DnsLog.debug(TAG, "lookup " + host + " ConvertFail");
            return null;
        }
    }

    @Override
    public List<ResolvedAddress> lookupIps(String host) {
        if (TextUtils.isEmpty(host)) {
            DnsLog.debug(TAG, "hostname can not be null");
            return null;
        }

        if (!config.isEnabled()) {
            DnsLog.debug(TAG, "httpdns disable");
            return null;
        }

        if (httpDnsService == null) {
            DnsLog.debug(TAG, "aliYunSDK is null");
            return null;
        }

        long start = System.nanoTime();
        String[] ips = httpDnsService.getIpsByHostAsync(host);
        DnsLog.debug(TAG, "lookupIps consume" + TimeUnits.nanosToMillis(System.nanoTime() - start) + "ms");

        // A null or zero-length array is treated as no answer.
        if (ips == null || ips.length <= 0) {
            if (!remoteFilter.hasPredefinedMode(host)) {
                DnsLog.debug(TAG, host + " not in remote config");
            } else {
                DnsLog.debug(TAG, "lookupIps " + host + ",alisdk return null");
                remoteFilter.onAliyunError();
            }
            return null;
        }

        List<ResolvedAddress> result = new ArrayList<>();
        // Each string is converted in SDK order. A conversion failure is reported and logged, but
        // it does not stop the loop.
        for (String ip : ips) {
            InetAddress inetAddress = null;
            try {
                inetAddress = InetAddress.getByName(ip);
            } catch (UnknownHostException e) {
                DnsReporter.getInstance().reportConvertFail(host, ip);
                DnsLog.debug(TAG, "lookupIps " + host + " ConvertFail");
            }
            result.add(new ResolvedAddress(1, inetAddress, host));
        }

        DnsLog.debug(TAG, "lookupIps " + host + " result size:" + result.size());
        return result;
    }

}
