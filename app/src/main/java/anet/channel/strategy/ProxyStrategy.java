/*
 * Holds a proxy's ip, port and protocol as publicly writable volatile fields. It is built only
 * through the package-private create factory and compares by value over all three fields.
 */
package anet.channel.strategy;

import java.io.Serializable;

public class ProxyStrategy implements Serializable {

    /**
     * A fixed serialization id keeps instances serialised by one build readable by another, as
     * long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -9024837279783197261L;

    public volatile String ip;
    public volatile int port;
    public volatile String protocol;

    static ProxyStrategy create(String address, int port, String protocol) {
        return new ProxyStrategy(address, port, protocol);
    }

    private ProxyStrategy(String ip, int port, String protocol) {
        this.ip = ip;
        this.port = port;
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        return "{" + ip + " " + port + " " + protocol + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof ProxyStrategy)) {
            return false;
        }

        ProxyStrategy p = (ProxyStrategy) o;
        // Equality requires all three fields to match; ip and protocol are dereferenced directly,
        // so a null in either throws NullPointerException here.
        return port == p.port && ip.equals(p.ip) && protocol.equals(p.protocol);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal proxies always hash alike;
        // for example, port 80 contributes 80 at the second step before the result is multiplied
        // by 31 again.
        int result = 17;
        result = 31 * result + ip.hashCode();
        result = 31 * result + port;
        result = 31 * result + protocol.hashCode();
        return result;
    }
}
