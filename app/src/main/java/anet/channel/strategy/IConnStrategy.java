package anet.channel.strategy;

/** One way to reach a host: an address, a port and a protocol, with its timeouts. */
public interface IConnStrategy {
    String getIp();

    int getPort();

    ConnProtocol getProtocol();

    /** 0 IPv4, 1 IPv6. */
    int getIpType();

    /** 0 from the strategy server, 1 from local DNS. */
    int getIpSource();

    int getConnectionTimeout();

    int getReadTimeout();

    int getRetryTimes();

    int getHeartbeat();
}
