/*
 * Puts a per-source DnsCache in front of another DnsResolver. Each lookup checks the cache first,
 * asks the wrapped resolver on a miss, and stores copies of successful answers. The source value
 * picks both the log tags and the marker number written into cached copies, 2 for the local source
 * and 3 otherwise. On a miss the caller gets the wrapped resolver's own object while the cache
 * keeps the copy, so only later hits return the copied form.
 */
package me.ele.wp.watercube.httpdns.mode;

import java.util.ArrayList;
import java.util.List;

import me.ele.wp.watercube.httpdns.ResolvedAddress;
import me.ele.wp.watercube.httpdns.settings.DnsLog;
import me.ele.wp.watercube.httpdns.settings.DnsResolver;

public class CachedResolver implements DnsResolver {

    /**
     * Passed to DnsCache and compared in every lookup; any value other than HTTP_SOURCE is logged
     * with local tags.
     */
    static int LOCAL_SOURCE = 0;
    static int HTTP_SOURCE = 1;

    private int source;

    private DnsCache cache;

    private DnsResolver fallback;

    /**
     * Each instance owns its cache, so the local and HTTP sources never share entries.
     */
    CachedResolver(int source, DnsResolver fallback) {
        this.source = source;
        this.fallback = fallback;
        this.cache = new DnsCache(source);
    }

    /**
     * Forwards the urgency flag to the cache; ModeSelector sets it only on the HTTP instance.
     */
    synchronized void setCacheUrgent(boolean urgent) {
        cache.switchMode(urgent);
    }

    @Override
    public ResolvedAddress lookupIp(String host) {
        ResolvedAddress address = cache.lookupIp(host);
        if (address == null) {
            DnsLog.debug(source == HTTP_SOURCE ? "http_cache" : "local_cache", "host:" + host + ",lookupIp not hit");
            address = fallback.lookupIp(host);
            if (address == null) {
                DnsLog.debug(source == HTTP_SOURCE ? "http_service" : "local_service", "host:" + host + ",lookupIp resolve fail");
                return null;
            } else {
                DnsLog.debug(source == HTTP_SOURCE ? "http_service" : "local_service", "host:" + host + ",lookupIp resolve success"
                    + ",ip:" + address.getAddress().getHostAddress());
                // The copy keeps the resolved address and host but carries the source marker; the
                // original object is still what this call returns.
                ResolvedAddress copied = new ResolvedAddress(source == LOCAL_SOURCE ? 2 : 3, address.getAddress(), host);
                cache.cacheAddress(host, copied);
            }
        } else {
            DnsLog.debug(source == HTTP_SOURCE ? "http_cache" : "local_cache", "host:" + host + ",lookupIp hit"
                + ",ip:" + address.getAddress().getHostAddress());
        }
        return address;
    }

    @Override
    public ResolvedAddress lookupIpV6(String host) {
        ResolvedAddress address = cache.lookupIpV6(host);
        if (address == null) {
            DnsLog.debug(source == HTTP_SOURCE ? "http_cache" : "local_cache", "host:" + host + ",lookupIpV6 not hit");
            // A null from the wrapped resolver is returned as null and nothing is cached, so the
            // next attempt asks it again.
            address = fallback.lookupIpV6(host);
            if (address == null) {
                DnsLog.debug(source == HTTP_SOURCE ? "http_service" : "local_service", "host:" + host + ",lookupIpV6 resolve fail");
                return null;
            } else {
                DnsLog.debug(source == HTTP_SOURCE ? "http_service" : "local_service", "host:" + host + ",lookupIpV6 resolve success"
                    + ",ip:" + address.getAddress().getHostAddress());
                ResolvedAddress copied = new ResolvedAddress(source == LOCAL_SOURCE ? 2 : 3, address.getAddress(), host);
                // Stored through the same cacheAddress call that lookupIp uses.
                cache.cacheAddress(host, copied);
            }
        } else {
            DnsLog.debug(source == HTTP_SOURCE ? "http_cache" : "local_cache", "host:" + host + ",lookupIpV6 hit"
                + ",ip:" + address.getAddress().getHostAddress());
        }
        return address;
    }

    @Override
    public List<ResolvedAddress> lookupIps(String host) {
        // A cached list is returned as it is, without checking its size.
        List<ResolvedAddress> addresses = cache.lookupIps(host);
        if (addresses == null) {
            DnsLog.debug(source == HTTP_SOURCE ? "http_cache" : "local_cache", "host:" + host + ",lookupIps not hit");
            addresses = fallback.lookupIps(host);
            // An empty list counts as a failure and becomes null, so ModeSelector moves on to its
            // next resolver instead of stopping on an empty answer.
            if (addresses == null || addresses.size() == 0) {
                DnsLog.debug(source == HTTP_SOURCE ? "http_service" : "local_service", "host:" + host + ",lookupIps resolve fail");
                return null;
            } else {
                DnsLog.debug(source == HTTP_SOURCE ? "http_service" : "local_service", "host:" + host + ",lookupIps resolve success"
                    + ",ips size:" + addresses.size());
                // Every address is rewrapped with the source marker before the whole list is
                // cached in one call.
                List<ResolvedAddress> copied = new ArrayList<>(addresses.size());
                for (ResolvedAddress address : addresses) {
                    ResolvedAddress newAddress = new ResolvedAddress(source == LOCAL_SOURCE ? 2 : 3, address.getAddress(), host);
                    copied.add(newAddress);
                }
                cache.cacheAddresses(host, copied);
            }
        } else {
            DnsLog.debug(source == HTTP_SOURCE ? "http_cache" : "local_cache", "host:" + host + ",lookupIps hit"
                + ",ips size:" + addresses.size());
        }
        return addresses;
    }
}
