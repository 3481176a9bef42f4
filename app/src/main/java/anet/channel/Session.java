package anet.channel;

import anet.channel.strategy.IConnStrategy;

/**
 * A session to one host, over the connection strategy it was made with.
 */
public class Session {

    private final String host;
    private final int type;
    private final IConnStrategy strategy;

    Session(String host, int type, IConnStrategy strategy) {
        this.host = host;
        this.type = type;
        this.strategy = strategy;
    }

    public String getHost() {
        return host;
    }

    /** The server address this session goes to. */
    public String getIp() {
        return strategy.getIp();
    }

    public int getPort() {
        return strategy.getPort();
    }

    public int getType() {
        return type;
    }
}
