/*
 * Holds one address, port and protocol as a connection strategy, with a connection timeout of
 * 10000, a read timeout of 10000, one retry and a heartbeat of 0 as starting values. The address
 * family and source are fixed at construction.
 */
package anet.channel.strategy;

/** A connection strategy for one IP address. */
public class IPConnStrategy implements IConnStrategy {
    /**
     * These are the values of ipSource. HttpDnsAdapter and StrategyCenter compare against
     * SOURCE_LOCAL_DNS to set local DNS answers apart.
     */
    public static final int SOURCE_AMDC = 0;
    public static final int SOURCE_LOCAL_DNS = 1;

    public final String ip;
    public final int port;
    public final ConnProtocol protocol;
    public final int ipType;
    public final int ipSource;
    /**
     * Unlike the address fields, these can be changed after construction, and each getter reads
     * them on every call.
     */
    public int cto = 10000;
    public int rto = 10000;
    public int retry = 1;
    public int heartbeat;

    public IPConnStrategy(String ip, int port, ConnProtocol protocol, int ipSource) {
        this.ip = ip;
        this.port = port;
        this.protocol = protocol;
        this.ipType = ip != null && ip.indexOf(':') >= 0 ? 1 : 0;
        this.ipSource = ipSource;
    }

    @Override public String getIp() { return ip; }
    @Override public int getPort() { return port; }
    @Override public ConnProtocol getProtocol() { return protocol; }
    @Override public int getIpType() { return ipType; }
    @Override public int getIpSource() { return ipSource; }
    @Override public int getConnectionTimeout() { return cto; }
    @Override public int getReadTimeout() { return rto; }
    @Override public int getRetryTimes() { return retry; }
    @Override public int getHeartbeat() { return heartbeat; }

    @Override
    public String toString() {
        return "{" + ip + ":" + port + " " + protocol + " source=" + ipSource + "}";
    }
}
