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
}
