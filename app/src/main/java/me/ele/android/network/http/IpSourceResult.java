/*
 * Pairs a list of resolved addresses with an int code for where they came from, which is one of
 * the three constants. The constructor is private, so instances come only from the three static
 * factories, each fixing the source. Getters read both values back, and getSourceName turns the
 * code into a label.
 */
package me.ele.android.network.http;

import java.net.InetAddress;
import java.util.List;

public class IpSourceResult {

    public static final int LOCAL = 0;
    public static final int AMDC = 1;
    public static final int ACLOUD = 2;

    private List<InetAddress> addresses;
    private int source;

    /**
     * The list is stored by reference as given, so later changes by the caller show through
     * getAddresses.
     */
    private IpSourceResult(List<InetAddress> addresses, int source) {
        this.addresses = addresses;
        this.source = source;
    }

    public static IpSourceResult ofLocal(List<InetAddress> addresses) {
        return new IpSourceResult(addresses, LOCAL);
    }

    public static IpSourceResult ofAmdc(List<InetAddress> addresses) {
        return new IpSourceResult(addresses, AMDC);
    }

    public static IpSourceResult ofAcloud(List<InetAddress> addresses) {
        return new IpSourceResult(addresses, ACLOUD);
    }

    public List<InetAddress> getAddresses() {
        return addresses;
    }

    public int getSource() {
        return source;
    }

    /**
     * Any code other than AMDC or ACLOUD falls through to "Local", including LOCAL itself.
     */
    public String getSourceName() {
        return source == AMDC ? "AMDC" : source == ACLOUD ? "ACLOUD" : "Local";
    }
}
