/*
 * Stand-in for the maker's network client SDK's NetworkStats: timings and sizes of one network
 * exchange. The stand-in sends nothing over a network; it fills the one-way time it measures.
 */
package mtopsdk.network.domain;

public class NetworkStats {

    public String connectionType = "local";
    public String ip_port;
    public boolean isRequestSuccess;
    public int retryTimes;
    public long oneWayTime_ANet;
    public long oneWayTime_AEngine;
    public long serverRT;
    public long processTime;
    public long firstDataTime;
    public long recDataTime;
    public long sendWaitTime;
    public long sendDataTime;
    public long connWaitTime;
    public long sendStart;
    public long sendEnd;
    public long rspStart;
    public long rspEnd;
    public long dataSpeed;
    public long sendSize;
    public long recvSize;
    public long rcvDataSize;
    public long totalSize;

    @Override
    public String toString() {
        return "NetworkStats[connectionType=" + connectionType + ", oneWayTime_ANet=" + oneWayTime_ANet
                + ", serverRT=" + serverRT + ", recvSize=" + recvSize + "]";
    }
}
