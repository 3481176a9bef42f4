/*
 * Stand-in for the maker's network client SDK's Inet64Util: which IP stacks the device has.
 */
package anet.channel.util;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class Inet64Util {

    public static final int IPV4_ONLY = 1;
    public static final int IPV6_ONLY = 2;
    public static final int IP_DUAL_STACK = 3;

    private Inet64Util() {
    }

    /** The device's stack: IPv4 only unless a global IPv6 address is up. */
    public static int getStackType() {
        boolean v4 = false;
        boolean v6 = false;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet6Address && !a.isLinkLocalAddress()) {
                        v6 = true;
                    } else if (!(a instanceof Inet6Address)) {
                        v4 = true;
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface list: taken as IPv4 only
        }
        return v4 && v6 ? IP_DUAL_STACK : v6 ? IPV6_ONLY : IPV4_ONLY;
    }
}
