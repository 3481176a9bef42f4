/* Stand-in for the network library's status helper: binding a socket to the cellular network needs the
 * native library, which is not here; it answers the failure code. */
package org.android.spdy;

public class NetWorkStatusUtil {
    /** 0 when bound; -1: the socket could not be bound (no native network library here). */
    public static int bindSocketFdUnderCellularNetwork(int fd) {
        return -1;
    }
}
