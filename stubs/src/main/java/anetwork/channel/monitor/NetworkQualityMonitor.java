/*
 * Stand-in for the maker's network client SDK's NetworkQualityMonitor: network quality per domain and overall (0 unknown, higher is better).
 */
package anetwork.channel.monitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Quality is a fixed 0 here and listeners are stored but never called; the SDK measures quality
 * and reports its changes.
 */
public class NetworkQualityMonitor {

    public interface IDomainNetworkQualityListener {
        void onNetworkQualityChanged(String domain, int level, double speed, long rtt);
    }

    private static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();
    private final Map<String, List<IDomainNetworkQualityListener>> listeners = new ConcurrentHashMap<>();

    public static NetworkQualityMonitor getInstance() {
        return INSTANCE;
    }

    public static int getGlobalNetworkQuality() {
        return 0;
    }

    public static int getDomainNetworkQuality(String domain) {
        return 0;
    }

    public void registerDomainNetworkQualityListener(String domain, IDomainNetworkQualityListener listener) {
        if (domain != null && listener != null) {
            listeners.computeIfAbsent(domain, k -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    public void unregisterDomainNetworkQualityListener(String domain, IDomainNetworkQualityListener listener) {
        List<IDomainNetworkQualityListener> list = domain == null ? null : listeners.get(domain);
        if (list != null) {
            list.remove(listener);
        }
    }
}
