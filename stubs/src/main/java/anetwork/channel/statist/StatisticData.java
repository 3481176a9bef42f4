/*
 * Stand-in for the maker's network client SDK's StatisticData: the statistics of one plain HTTP exchange.
 */
package anetwork.channel.statist;

import java.io.Serializable;

public class StatisticData implements Serializable {

    public String host;
    public String ip_port;
    public String connectionType = "local";
    public int resultCode;
    public boolean isRequestSuccess;
    public boolean isSSL;
    public long oneWayTime_ANet;
    public long oneWayTime_AEngine;
    public long firstDataTime;
    public long recDataTime;
    public long dnsTime;
    public long rtt;
    public long cacheTime;
    public long dataSpeed;
    public long sendSize;
    public long totalSize;

    @Override
    public String toString() {
        return "StatisticData[host=" + host + ", resultCode=" + resultCode + ", isRequestSuccess=" + isRequestSuccess
                + ", oneWayTime_ANet=" + oneWayTime_ANet + ", totalSize=" + totalSize + "]";
    }
}
