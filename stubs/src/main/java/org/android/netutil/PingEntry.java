/* Stand-in for the network diagnosis library: one ping reply, its sequence number and round trip in ms. */
package org.android.netutil;

public class PingEntry {
    public int seq;
    public double rtt;
    public boolean success;

    public PingEntry(int seq, double rtt, boolean success) {
        this.seq = seq;
        this.rtt = rtt;
        this.success = success;
    }
}
