/*
 * Keeps the process-wide IStrategyInstance and creates a local-DNS default on the first
 * getInstance, unless setInstance ran earlier. The default takes protocols and addresses from
 * StrategyTemplate. The blocking list resolves an uncached host on the calling thread, the no-wait
 * list reads only cached answers, and forceRefreshStrategy starts a background lookup that fills
 * that cache.
 */
package anet.channel.strategy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the strategy instance of the process. Until the app sets its own, the instance answers
 * from local DNS, with the protocol the app registered for the host in StrategyTemplate.
 */
public class StrategyCenter {
    /**
     * Volatile, so that the double-checked creation in getInstance shows other threads a fully
     * built instance.
     */
    private static volatile IStrategyInstance sInstance;

    public static IStrategyInstance getInstance() {
        if (sInstance == null) {
            // The second check under the lock stops two threads that both passed the first check
            // from creating two defaults.
            synchronized (StrategyCenter.class) {
                if (sInstance == null) {
                    sInstance = new LocalDnsStrategyInstance();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses the same lock as the lazy creation, so a default created at the same moment cannot
     * overwrite an instance set here.
     */
    public static synchronized void setInstance(IStrategyInstance instance) {
        sInstance = instance;
    }

    /** Strategies from local DNS only. */
    static class LocalDnsStrategyInstance implements IStrategyInstance {
        @Override
        public void initialize(Context context) {
        }

        @Override
        public void switchEnv() {
        }

        @Override
        public String getSchemeByHost(String host) {
            return getSchemeByHost(host, null);
        }

        @Override
        public String getSchemeByHost(String host, String defaultScheme) {
            ConnProtocol p = StrategyTemplate.getInstance().getConnProtocol(host);
            // A scheme comes only from a registered protocol whose isHttp() is true. Otherwise the
            // default is returned, which is null for the one-argument form.
            return p != null && p.isHttp() ? p.protocol : defaultScheme;
        }

        @Override
        public String getCNameByHost(String host) {
            return host;
        }

        @Override
        public String getFormalizeUrl(String rawUrl) {
            return rawUrl;
        }

        @Override
        public List<IConnStrategy> getConnStrategyListByHost(String host) {
            return getConnStrategyListByHost(host, null);
        }

        @Override
        public List<IConnStrategy> getConnStrategyListByHost(String host, IStrategyFilter filter) {
            List<IConnStrategy> result = new ArrayList<>();
            // A null or empty host gives an empty list, with no lookup.
            if (host == null || host.isEmpty()) {
                return result;
            }
            ConnProtocol p = StrategyTemplate.getInstance().getConnProtocol(host);
            if (p == null) {
                // A host with no registered protocol is treated as https.
                p = ConnProtocol.valueOf("https", null, null);
            }
            // Only a protocol named exactly "http" gets port 80. Every other one, such as "https"
            // or "http3", gets 443.
            int port = "http".equals(p.protocol) ? 80 : 443;
            // lookup blocks on DNS for an uncached host and gives an empty list when the host
            // can't be resolved, so the result may be empty.
            for (String ip : StrategyTemplate.getInstance().lookup(host)) {
                IConnStrategy s = new IPConnStrategy(ip, port, p, IPConnStrategy.SOURCE_LOCAL_DNS);
                if (filter == null || filter.accept(s)) {
                    result.add(s);
                }
            }
            return result;
        }

        @Override
        public List<IConnStrategy> getIpv4ConnStrategyListByHost(String host, boolean includingHttps, int limit) {
            List<IConnStrategy> result = new ArrayList<>();
            for (IConnStrategy s : getConnStrategyListByHost(host)) {
                // Keeps IPv4 entries only and drops https ones unless includingHttps is set. For
                // example, a limit of 2 with three IPv4 addresses keeps the first two.
                if (s.getIpType() == 0 && (includingHttps || !"https".equals(s.getProtocol().protocol))
                        && (limit <= 0 || result.size() < limit)) {
                    result.add(s);
                }
            }
            return result;
        }

        @Override
        public List<IConnStrategy> getConnStrategyListWithoutWait(String host) {
            List<IConnStrategy> result = new ArrayList<>();
            ConnProtocol p = StrategyTemplate.getInstance().getConnProtocol(host);
            if (p == null) {
                p = ConnProtocol.valueOf("https", null, null);
            }
            // Only cached answers are read, so before any lookup of this host the list is empty.
            for (String ip : StrategyTemplate.getInstance().localDnsResult(host)) {
                result.add(new IPConnStrategy(ip, "http".equals(p.protocol) ? 80 : 443, p, IPConnStrategy.SOURCE_LOCAL_DNS));
            }
            return result;
        }

        @Override
        public void forceRefreshStrategy(String host) {
            StrategyTemplate.getInstance().localDnsLookupByHost(java.util.Collections.singletonList(host));
        }

        @Override
        public String getUnitByHost(String host) {
            return null;
        }

        @Override
        public String getClientIp() {
            return "";
        }

        @Override
        public void notifyConnEvent(String host, IConnStrategy strategy, ConnEvent event) {
        }

        @Override
        public void saveData() {
        }
    }
}
