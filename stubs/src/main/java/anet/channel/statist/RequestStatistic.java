/*
 * Stand-in for the maker's network client SDK's RequestStatistic: what is recorded about one request on the network layer.
 */
package anet.channel.statist;

public class RequestStatistic {

    public String url;
    public String host;
    public String bizId;
    public String ip;
    public String protocolType = "local";
    public String unit;
    public String msg = "";
    public String deviceLevel;
    public String xqcConnEnv;
    public String f_refer;
    public int ipType;
    public int ipRefer;
    public boolean degraded;
    public boolean useMultiPath;
    public int ret;
    public int statusCode;
    public int tnetErrorCode;
    public long serverRT;
    public long oneWayTime;

    public RequestStatistic(String host, String bizId) {
        this.host = host;
        this.bizId = bizId;
    }
}
