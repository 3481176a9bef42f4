/*
 * Resolves a host through the watercube HTTP DNS service obtained from NetworkGlobalConfig and
 * merges its IPv4 and IPv6 answers into one DnsResult. Construction throws IllegalStateException
 * when no service is configured, and ACloudDnsResolver catches that to fall back to system DNS.
 * lookup always asks for both address families. It keeps IPv6 only on mobile networks, or on Wi-Fi
 * when a header flag allows it, and places IPv6 ahead of IPv4. The result is labelled as HTTP DNS
 * when any of its addresses is.
 */
package me.ele.android.network.plugin.dns;

import anet.channel.status.NetworkStatusHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.network.ConnectionPool2;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.request.DnsResult;
import me.ele.wp.watercube.httpdns.HttpDnsServiceWrapper;
import me.ele.wp.watercube.httpdns.ResolvedAddress;

public class HttpDnsResolver implements ConnectionPool2 {

    private final HttpDnsServiceWrapper httpDnsService;

    public HttpDnsResolver() {
        this.httpDnsService = NetworkGlobalConfig.getHttpDns();

        if (httpDnsService == null) {
            throw new IllegalStateException("may not NetworkGlobalConfig init or comply watercube and httpdns");
        }
    }

    @Override
    public DnsResult lookup(String host, String simpleName) throws UnknownHostException {
        if (httpDnsService == null) {
            return DnsResult.ofLocal(new ArrayList<InetAddress>());
        }

        List<ResolvedAddress> addresses = new ArrayList<>();
        // Both families are queried whatever the network type; the network check below only
        // decides whether the IPv6 answer is used.
        ResolvedAddress ipv4 = httpDnsService.lookupIp(host);
        ResolvedAddress ipv6 = httpDnsService.lookupIpV6(host);

        boolean mobileStatus = NetworkStatusHelper.getStatus().isMobile();
        boolean wifiStatus = NetworkStatusHelper.getStatus().isWifi();

        // Defaults to false. Any throwable while reading the global headers is logged and leaves
        // the flag false, so a failing header provider never breaks resolution.
        boolean enableOkhttpIpv6 = false;
        try {
            Map<String, String> headers = NetworkGlobalConfig.getHeaderProvider().getHeaders();
            if (headers != null && headers.containsKey("enable_okhttp_ipv6")) {
                // Boolean.parseBoolean returns true only for "true", ignoring case, so a value
                // such as "1" leaves IPv6 off on Wi-Fi.
                enableOkhttpIpv6 = Boolean.parseBoolean(headers.get("enable_okhttp_ipv6"));
            }
        } catch (Throwable throwable) {
            Logger2.debug("HttpDNS", throwable.getMessage());
        }
        // Example: on Wi-Fi with the header set to "true" and both answers present, the list is
        // [ipv6, ipv4]. Without the header it is just [ipv4].
        if (ipv6 != null && (mobileStatus || (wifiStatus && enableOkhttpIpv6))) {
            addresses.add(ipv6);
            Logger2.debug("HttpDNS", "enable HttpDns IPv6");
        }

        if (ipv4 != null) {
            addresses.add(ipv4);
        }

        Logger2.info("HttpDNS", "ACloudDns: lookup aCloud v4 && v6(dual stack) addresses: " + addresses);

        List<InetAddress> resolvedAddress = new ArrayList<>();
        boolean httpDnsFlag = false;
        // Addresses keep their list order, and a single HTTP DNS entry is enough to mark the whole
        // result as ofAcloud.
        for (ResolvedAddress address : addresses) {
            resolvedAddress.add(address.getAddress());
            if (address.isHttpDns()) {
                httpDnsFlag = true;
            }
        }
        if (httpDnsFlag) {
            return DnsResult.ofAcloud(resolvedAddress);
        }
        // When both answers are null, this returns a local result with an empty address list
        // instead of throwing UnknownHostException.
        return DnsResult.ofLocal(resolvedAddress);
    }
}
