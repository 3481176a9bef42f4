/*
 * Stand-in for the maker's network client SDK's ConnInfo: the host and strategy a session connects with.
 */
package anet.channel.entity;

public class ConnInfo {

    private final String host;
    private final String seq;
    private final Object strategy;

    public ConnInfo(String host, String seq, Object strategy) {
        this.host = host;
        this.seq = seq;
        this.strategy = strategy;
    }

    public String getHost() {
        return host;
    }

    public String getSeq() {
        return seq;
    }

    public Object getStrategy() {
        return strategy;
    }
}
