package anet.channel.strategy;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the app declares about its hosts before any strategy is fetched: the protocol each host
 * speaks, the hosts whose sessions are opened early, and local DNS answers looked up ahead.
 */
public class StrategyTemplate {
    private static final StrategyTemplate INSTANCE = new StrategyTemplate();

    private final Map<String, ConnProtocol> protocols = new ConcurrentHashMap<>();
    private final Map<String, String> presetSessions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> localDns = new ConcurrentHashMap<>();
    private final Set<String> http3Hosts = Collections.synchronizedSet(new HashSet<String>());

    public static StrategyTemplate getInstance() {
        return INSTANCE;
    }

    public void registerConnProtocol(String host, ConnProtocol protocol) {
        if (host != null && protocol != null) {
            protocols.put(host, protocol);
        }
    }

    public ConnProtocol getConnProtocol(String host) {
        return host == null ? null : protocols.get(host);
    }

    /** Marks the host as reachable over HTTP/3 with the given key, and keeps its other ways too. */
    public void registerHTTP3ConnProtocol(Context context, String host, String publicKey, int version) {
        registerConnProtocol(host, ConnProtocol.valueOf("http3", String.valueOf(version), publicKey));
        http3Hosts.add(host);
    }

    /** Marks the host as reachable over HTTP/3 only through strategies from the server, not local DNS. */
    public void registerHTTP3ConnProtocolWithoutLocal(Context context, String host) {
        registerConnProtocol(host, ConnProtocol.valueOf("http3", "0rtt", null));
        http3Hosts.add(host);
    }

    public boolean isHttp3Host(String host) {
        return http3Hosts.contains(host);
    }

    /** Hosts whose sessions the app opens at start, with the app key they use. */
    public void registerPresetSession(Collection<String> hosts, String appKey) {
        if (hosts == null) {
            return;
        }
        for (String h : hosts) {
            if (h != null) {
                presetSessions.put(h, appKey == null ? "" : appKey);
            }
        }
    }

    public Set<String> getPresetSessionHosts() {
        return new HashSet<>(presetSessions.keySet());
    }

    /** Looks the hosts up in the background and keeps the answers for localDnsResult. */
    public void localDnsLookupByHost(final Collection<String> hosts) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        final List<String> copy = new ArrayList<>(hosts);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String h : copy) {
                    lookup(h);
                }
            }
        }, "awcn-localdns");
        t.setDaemon(true);
        t.start();
    }

    /** The host's addresses from local DNS, looked up now when not known yet; empty when it can't be resolved. */
    public List<String> lookup(String host) {
        List<String> known = localDns.get(host);
        if (known != null) {
            return known;
        }
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) {
                ips.add(a.getHostAddress());
            }
        } catch (Exception ignored) {
            return ips;
        }
        localDns.put(host, ips);
        return ips;
    }

    public List<String> localDnsResult(String host) {
        List<String> ips = localDns.get(host);
        return ips == null ? Collections.<String>emptyList() : ips;
    }
}
