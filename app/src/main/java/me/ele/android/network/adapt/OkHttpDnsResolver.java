/*
 * Resolves hostnames for OkHttp, choosing per host between a plain system lookup and a lookup that
 * drops addresses failing a reachability probe. lookup reads two remote switches on every call,
 * enable_socket_detected and the host whitelist, and shouldUseCustomDns decides between the paths
 * from them. Both paths end in deduplicate. The resolver is a lazily created singleton holding the
 * Authenticator passed on first use.
 */
package me.ele.android.network.adapt;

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

import me.ele.android.network.Authenticator;
import me.ele.android.network.config.RemoteConfigManager;
import me.ele.android.network.dns.SystemDns;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.IpAddressValidator;
import me.ele.android.network.util.StringUtils2;

import okhttp3.Dns;

import p.r.o.x.y.PrivacyApi;

/**
 * An adapter for okhttp to lookup dns.
 */
public class OkHttpDnsResolver implements Dns {
    private static final String logTag = "OkHttpDns";
    private static volatile OkHttpDnsResolver instance = null;

    private final Authenticator config;

    private OkHttpDnsResolver(Authenticator object) {
        this.config = object;
    }

    /**
     * Double-checked locking on the volatile instance; the argument is ignored once an instance
     * exists.
     */
    public static OkHttpDnsResolver getInstance(Authenticator object) {
        if (instance == null) {
            synchronized (OkHttpDnsResolver.class) {
                if (instance == null) {
                    instance = new OkHttpDnsResolver(object);
                }
            }
        }
        return instance;
    }

    @Override
    @NonNull
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        // The switches are re-read on every lookup, so a change in the remote config applies to
        // the next lookup without rebuilding the client.
        boolean detectedOpen = RemoteConfigManager.getBoolean("enable_socket_detected", false);
        String detectedHosts = RemoteConfigManager.getString("detect_socket_host_whitelist", "");

        List<InetAddress> addressList = new ArrayList<>();

        if (shouldUseCustomDns(detectedOpen, detectedHosts, hostname)) {
            NetworkLog.error(logTag, hostname + ": custom dns resolve");
            addressList.addAll(resolveWithFallback(hostname));
        } else {
            NetworkLog.error(logTag, hostname + ": internal dns resolve");
            addressList.addAll(resolveInternal(hostname));
        }

        return deduplicate(addressList);
    }

    @NonNull
    private static ArrayList<InetAddress> deduplicate(List<InetAddress> addressList) {
        Set<String> addrSet = new HashSet<>();

        for (InetAddress address : addressList) {
            addrSet.add(PrivacyApi.getHostAddress(address));
        }

        Set<InetAddress> addrSet2 = new HashSet<>();
        for (InetAddress address : addressList) {
            for (String s : addrSet) {
                if (s.equals(PrivacyApi.getHostAddress(address))) {
                    addrSet2.add(address);
                }
            }
        }

        addressList = new ArrayList<>(addrSet2);
        return (ArrayList<InetAddress>) addressList;
    }

    /**
     * Returns true only when the switch is on and the whitelist is either "*" or lists the
     * hostname exactly; with the switch off it returns false whatever the whitelist holds.
     */
    private boolean shouldUseCustomDns(boolean detectedOpen, String detectedHosts, String hostname) {
        try {
            if (detectedOpen && "*".equals(detectedHosts)) {
                return true;
            }

            if (!StringUtils2.isNotBlank(detectedHosts)) {
                return false;
            }

            List<String> hosts = new ArrayList<>();
            // A comma takes precedence over a semicolon: "a.com,b.com;c.com" splits into "a.com"
            // and "b.com;c.com". Entries are not trimmed, so "a.com, b.com" does not match b.com.
            if (detectedHosts.contains(",")) {
                hosts.addAll(Arrays.asList(detectedHosts.split(",")));
            } else if (detectedHosts.contains(";")) {
                hosts.addAll(Arrays.asList(detectedHosts.split(";")));
            } else {
                // A whitelist with a single host has no separator.
                hosts.add(detectedHosts);
            }

            if (detectedOpen && hosts.contains(hostname)) {
                return true;
            }
        } catch (Throwable e) {
            // Any failure while parsing the whitelist is printed and the host is treated as not
            // whitelisted.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Keeps only addresses that answer a reachability probe. If none survive, a second system
     * lookup is filtered the same way, and any Throwable falls back to the unfiltered lookup. The
     * result is empty when every address fails both probes.
     */
    public List<InetAddress> resolveWithFallback(String hostname) throws UnknownHostException {

        try {
            List<InetAddress> addressList = resolveInternal(hostname);
            removeUnreachable(hostname, addressList);

            if (addressList.size() == 0) {
                addressList.addAll(SystemDns.getInstance().lookup(hostname).getAddresses());
                removeUnreachable(hostname, addressList);
            }

            return addressList;
        } catch (Throwable e) {
            return resolveInternal(hostname);
        }
    }

    /**
     * Probes each address in turn with a 1000 ms isReachable timeout, so n unreachable addresses
     * can hold the lookup for up to about n seconds. Each dropped address is logged with its
     * hostname, IP and IP stack.
     */
    private void removeUnreachable(String hostname, List<InetAddress> addressList) {
        try {
            Iterator<InetAddress> addrIterator = addressList.iterator();
            while (addrIterator.hasNext()) {
                InetAddress address = addrIterator.next();

                String ip = PrivacyApi.getHostAddress(address);
                boolean reachable = address.isReachable(1000);

                if (!reachable) {
                    addrIterator.remove();

                    Map<String, String> tags = new HashMap<>();
                    tags.put("hostname", hostname);
                    tags.put("ip", ip);

                    if (StringUtils2.isNotBlank(ip)) {
                        tags.put("ip", ip);

                        if (IpAddressValidator.isIPv6(ip)) {
                            tags.put("ipstack", "IPv6");
                        } else {
                            tags.put("ipstack", "IPv4");
                        }
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("exception", "socket connect failed.");

                    NetworkLog.logWithParams("OkHttpDns", params, tags);
                }
            }
        } catch (Throwable e) {
            // A failure stops the loop, leaving any addresses not yet probed in the list.
            e.printStackTrace();
        }
    }

    /**
     * Plain system lookup with no filtering; it is also the fallback used by resolveWithFallback.
     */
    public static List<InetAddress> resolveInternal(String hostname) throws UnknownHostException {
        return SystemDns.getInstance().lookup(hostname).getAddresses();
    }

}
