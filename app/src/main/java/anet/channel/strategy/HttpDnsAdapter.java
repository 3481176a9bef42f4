package anet.channel.strategy;

import java.util.ArrayList;
import java.util.List;

/** The addresses of a host as HTTP DNS origins (ip and port), taken from the strategy center. */
public class HttpDnsAdapter {

    public static class HttpDnsOrigin {
        private final IConnStrategy strategy;

        HttpDnsOrigin(IConnStrategy strategy) {
            this.strategy = strategy;
        }

        public String getOriginIP() {
            return strategy.getIp();
        }

        public int getOriginPort() {
            return strategy.getPort();
        }

        public boolean isLocalDns() {
            return strategy.getIpSource() == IPConnStrategy.SOURCE_LOCAL_DNS;
        }

        @Override
        public String toString() {
            return getOriginIP() + ":" + getOriginPort();
        }
    }

    /** The origins known now, without resolving; local DNS ones only when acceptLocal. */
    public static ArrayList<HttpDnsOrigin> getOriginsByHttpDnsNoWait(String host, boolean acceptLocal) {
        return toOrigins(StrategyCenter.getInstance().getConnStrategyListWithoutWait(host), acceptLocal);
    }

    /** The origins after resolving the host if needed; local DNS ones only when acceptLocal. */
    public static ArrayList<HttpDnsOrigin> getOriginsByHttpDnsWait(String host, boolean acceptLocal) {
        return toOrigins(StrategyCenter.getInstance().getConnStrategyListByHost(host), acceptLocal);
    }

    private static ArrayList<HttpDnsOrigin> toOrigins(List<IConnStrategy> strategies, boolean acceptLocal) {
        ArrayList<HttpDnsOrigin> origins = new ArrayList<>();
        if (strategies != null) {
            for (IConnStrategy s : strategies) {
                if (acceptLocal || s.getIpSource() != IPConnStrategy.SOURCE_LOCAL_DNS) {
                    origins.add(new HttpDnsOrigin(s));
                }
            }
        }
        return origins;
    }
}
