/*
 * Stand-in for the maker's network client SDK's NetworkSpeed: how fast the network is.
 */
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow(1), Fast(5);

    private final int code;

    NetworkSpeed(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
