/* Stand-in for the network diagnosis library: pings a host count times. Raw ICMP needs the native library,
 * so each probe is a reachability check (InetAddress.isReachable) timed in ms; packet size and TTL, which
 * only raw ICMP can set, are kept but not applied. */
package org.android.netutil;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class PingTask implements Callable<PingResponse> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PingTask");
            t.setDaemon(true);
            return t;
        }
    });

    private final String host;
    private final int timeoutMs;
    private final int count;
    private final int packetSize;
    private final int ttl;

    public PingTask(String host, int timeoutMs, int count, int packetSize, int ttl) {
        this.host = host;
        this.timeoutMs = timeoutMs;
        this.count = count;
        this.packetSize = packetSize;
        this.ttl = ttl;
    }

    public Future<PingResponse> launch() {
        return EXECUTOR.submit(this);
    }

    @Override
    public PingResponse call() {
        PingEntry[] entries = new PingEntry[Math.max(count, 0)];
        InetAddress address = null;
        try {
            address = InetAddress.getByName(host);
        } catch (Exception ignored) {
            // unresolved: every probe fails
        }
        for (int i = 0; i < entries.length; i++) {
            long start = System.nanoTime();
            boolean ok = false;
            try {
                ok = address != null && address.isReachable(timeoutMs);
            } catch (Exception ignored) {
                // counts as lost
            }
            double rtt = ok ? (System.nanoTime() - start) / 1e6 : 0;
            entries[i] = new PingEntry(i + 1, rtt, ok);
        }
        return new PingResponse(host, entries);
    }
}
