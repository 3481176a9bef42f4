/*
 * Pairs a list of resolved addresses with an integer code for where they came from. The code is
 * one of three constants and is set only through the static factories, since the constructor is
 * private.
 */
package me.ele.android.network.http;

import java.net.InetAddress;
import java.util.List;

public class AddressSource {

    public static final int SOURCE_LOCAL = 0;
    public static final int SOURCE_AMDC = 1;
    public static final int SOURCE_ACLOUD = 2;
    /**
     * Stored as passed, without copying or null checks.
     */
    private List<InetAddress> addresses;
    private int source;

    private AddressSource(List<InetAddress> addresses, int source) {
        this.addresses = addresses;
        this.source = source;
    }

    public static AddressSource ofLocal(List<InetAddress> addresses) {
        return new AddressSource(addresses, SOURCE_LOCAL);
    }

    public static AddressSource ofAmdc(List<InetAddress> addresses) {
        return new AddressSource(addresses, SOURCE_AMDC);
    }

    public static AddressSource ofAcloud(List<InetAddress> addresses) {
        return new AddressSource(addresses, SOURCE_ACLOUD);
    }

    public List<InetAddress> getAddresses() {
        return addresses;
    }

    public int getSource() {
        return source;
    }

    /**
     * Maps the code to a label; any value other than AMDC or ACLOUD reads as "Local", though the
     * private constructor means only the three constants occur.
     */
    public String getSourceName() {
        if (source == SOURCE_AMDC) {
            return "AMDC";
        } else if (source == SOURCE_ACLOUD) {
            return "ACLOUD";
        } else {
            return "Local";
        }
    }
}
