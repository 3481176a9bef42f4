/* Stand-in for the network diagnosis library: the next hop toward an address, read from the kernel's
 * IPv4 route table (/proc/net/route). */
package org.android.netutil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class NetUtils {
    /** The default route's gateway, or null when there is none or it can't be read. */
    public static String getDefaultGateway(String target) {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/net/route"))) {
            String line = r.readLine();
            while ((line = r.readLine()) != null) {
                String[] f = line.trim().split("\\s+");
                if (f.length > 2 && "00000000".equals(f[1]) && !"00000000".equals(f[2])) {
                    return hexToIp(f[2]);
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // no route table to read
        }
        return null;
    }

    /** The next hop toward the target; without hop-limited probes (native only) this is the default gateway. */
    public static String getPreferNextHop(String target, int hops) {
        return getDefaultGateway(target);
    }

    private static String hexToIp(String hex) {
        long v = Long.parseLong(hex, 16);
        return (v & 0xff) + "." + ((v >> 8) & 0xff) + "." + ((v >> 16) & 0xff) + "." + ((v >> 24) & 0xff);
    }
}
