/* Stand-in for the network diagnosis library: the replies of one ping run. */
package org.android.netutil;

public class PingResponse {
    private final String host;
    private final PingEntry[] results;

    public PingResponse(String host, PingEntry[] results) {
        this.host = host;
        this.results = results;
    }

    public String getHost() {
        return host;
    }

    public PingEntry[] getResults() {
        return results;
    }

    public int getSuccessCnt() {
        int n = 0;
        for (PingEntry e : results) {
            if (e.success) {
                n++;
            }
        }
        return n;
    }

    /**
     * The address of this device that traffic to the host leaves from, or null when no route is
     * known. A connected UDP socket picks the route without sending anything.
     */
    public String getLocalIPStr() {
        java.net.DatagramSocket socket = null;
        try {
            socket = new java.net.DatagramSocket();
            socket.connect(java.net.InetAddress.getByName(host), 9);
            java.net.InetAddress local = socket.getLocalAddress();
            return local == null || local.isAnyLocalAddress() ? null : local.getHostAddress();
        } catch (Exception e) {
            return null;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
