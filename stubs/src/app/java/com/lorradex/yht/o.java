// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: host-name lookup.
package com.lorradex.yht;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface o {
    /** The system's resolver. */
    o yb = new o() {
        @Override
        public List<InetAddress> yb(String hostname) throws UnknownHostException {
            return okhttp3.Dns.SYSTEM.lookup(hostname);
        }
    };

    List<InetAddress> yb(String hostname) throws UnknownHostException;
}
