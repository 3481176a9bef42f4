/*
 * Resolves hostnames for OkHttp through SysDns. For hosts selected by remote config, it first
 * drops addresses that fail a one-second reachability probe and reports each dropped address.
 * Every lookup reads the config values afresh, takes the probing path or the plain one, then
 * removes duplicate addresses from the result. A single instance is shared process-wide through
 * getInstance.
 */
package me.ele.android.network.okhttp;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.network.Dns2;
import me.ele.android.network.config.RemoteConfigManager;
import me.ele.android.network.dns.SysDns;
import me.ele.android.network.log.NetworkLogger;
import me.ele.android.network.util.IpValidator;
import me.ele.android.network.util.StringUtils2;

import okhttp3.Dns;

import p.r.o.x.y.PrivacyApi;

public class OkHttpDns implements Dns {
    private static final String TAG = "OkHttpDns";

    private final Dns2 config;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object; only
     * the config from the first call is kept.
     */
    private volatile static OkHttpDns instance = null;

    private OkHttpDns(Dns2 config) {
        this.config = config;
    }

    public static OkHttpDns getInstance(Dns2 config) {
        if (instance == null) {
            synchronized (OkHttpDns.class) {
                if (instance == null) {
                    instance = new OkHttpDns(config);
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        // Read on every lookup, so config changes apply to the next resolution without rebuilding
        // the client.
        boolean enableSocketDetected = RemoteConfigManager.getBoolean("enable_socket_detected", false);
        String whitelist = RemoteConfigManager.getString("detect_socket_host_whitelist", "");
        List<InetAddress> list = new ArrayList<>();
        if (shouldUseCustomDns(enableSocketDetected, whitelist, hostname)) {
            NetworkLogger.debug(TAG, hostname + ": custom dns resolve");
            list.addAll(lookupCustom(hostname));
        } else {
            NetworkLogger.debug(TAG, hostname + ": internal dns resolve");
            list.addAll(lookupInternal(hostname));
        }
        return filterAddresses(list);
    }

    @NonNull
    private static ArrayList<InetAddress> filterAddresses(List<InetAddress> list) {
        // The first pass collects each address's string; every address supplied one, so the second
        // pass keeps all of them, and the HashSet collapses equal InetAddress values, leaving a
        // duplicate-free result in no fixed order.
        Set<String> ipSet = new HashSet<>();
        for (InetAddress address : list) {
            ipSet.add(PrivacyApi.getHostAddress(address));
        }
        Set<InetAddress> inetAddressSet = new HashSet<>();
        for (InetAddress address : list) {
            for (String ip : ipSet) {
                if (ip.equals(PrivacyApi.getHostAddress(address))) {
                    inetAddressSet.add(address);
                }
            }
        }
        return new ArrayList<>(inetAddressSet);
    }

    private boolean shouldUseCustomDns(boolean enableSocketDetected, String whitelist, String hostname) {
        try {
            if (enableSocketDetected) {
                // A whitelist of exactly "*" selects every host, but only while the flag is on.
                if ("*".equals(whitelist)) {
                    return true;
                }
            }
            if (StringUtils2.isNotBlank(whitelist)) {
                List<String> list = new ArrayList<>();
                // Commas take priority: "a.com,b.com;c.com" yields "a.com" and "b.com;c.com", and
                // semicolons split only when no comma exists. Entries are compared exactly against
                // the hostname.
                if (whitelist.contains(",")) {
                    list.addAll(Arrays.asList(whitelist.split(",")));
                } else if (whitelist.contains(";")) {
                    list.addAll(Arrays.asList(whitelist.split(";")));
                }
                // With the flag off, a non-empty whitelist still never selects the probing path.
                if (enableSocketDetected && list.contains(hostname)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * socket检测 辅助
     *
     * @param hostname 域名
     * @throws UnknownHostException
     */
    public List<InetAddress> lookupCustom(String hostname) throws UnknownHostException {
        try {
            // If probing removes every address, SysDns is queried again and that list is probed
            // the same way; an empty result is returned as is.
            List<InetAddress> list = lookupInternal(hostname);
            // 过滤不可用socket
            removeUnreachable(hostname, list);
            if (list.size() == 0) {
                list.addAll(SysDns.getInstance().lookup(hostname).getAddresses());
                // 过滤不可用socket
                removeUnreachable(hostname, list);
            }
            return list;
        } catch (Throwable t) {
            return lookupInternal(hostname);
        }
    }


    /**
     * 过滤不可用socket
     *
     * @param hostname 域名
     * @param list     ip列表
     */
    private void removeUnreachable(String hostname, List<InetAddress> list) {
        try {
            Iterator<InetAddress> inetSocketAddressIterator = list.iterator();
            while (inetSocketAddressIterator.hasNext()) {
                InetAddress address = inetSocketAddressIterator.next();
                String ip = PrivacyApi.getHostAddress(address);
                // Each probe can block up to 1000 ms, so n addresses can add about n seconds to
                // the lookup.
                if (!address.isReachable(1000)) {
                    // Removing through the iterator shrinks the caller's list in place while
                    // looping.
                    inetSocketAddressIterator.remove();

                    Map<String, String> dims = new HashMap<>();
                    dims.put("hostname", hostname);
                    dims.put("ip", ip);

                    if (StringUtils2.isNotBlank(ip)) {
                        dims.put("ip", ip);
                        if (IpValidator.isIpv6(ip)) {
                            dims.put("ipstack", "IPv6");
                        } else {
                            dims.put("ipstack", "IPv4");
                        }
                    }

                    Map<String, Object> measureValues = new HashMap<>();
                    measureValues.put("exception", "socket connect failed.");
                    NetworkLogger.report(TAG, measureValues, dims);
                }
            }
        } catch (Throwable e) {
            // A failure stops probing midway, leaving unchecked addresses in the list.
            e.printStackTrace();
        }
    }

    public static List<InetAddress> lookupInternal(String hostname) throws UnknownHostException {
        return SysDns.getInstance().lookup(hostname).getAddresses();
    }

}
