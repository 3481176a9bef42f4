package anet.channel.strategy;

/** How to connect to a host: the protocol name ("http", "https", "http3" ...), its rtt mode and the public key of encrypted protocols. */
public class ConnProtocol {
    public final String protocol;
    public final String rtt;
    public final String publicKey;

    private ConnProtocol(String protocol, String rtt, String publicKey) {
        this.protocol = protocol;
        this.rtt = rtt;
        this.publicKey = publicKey;
    }

    /** The protocol, or null without a protocol name. */
    public static ConnProtocol valueOf(String protocol, String rtt, String publicKey) {
        if (protocol == null || protocol.isEmpty()) {
            return null;
        }
        return new ConnProtocol(protocol.toLowerCase(), rtt, publicKey);
    }

    public boolean isHttp() {
        return "http".equals(protocol) || "https".equals(protocol);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnProtocol)) {
            return false;
        }
        ConnProtocol p = (ConnProtocol) o;
        return protocol.equals(p.protocol) && eq(rtt, p.rtt) && eq(publicKey, p.publicKey);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (protocol.hashCode() * 31 + (rtt == null ? 0 : rtt.hashCode())) * 31 + (publicKey == null ? 0 : publicKey.hashCode());
    }

    @Override
    public String toString() {
        return protocol + (rtt == null ? "" : "_" + rtt) + (publicKey == null ? "" : "_" + publicKey);
    }
}
