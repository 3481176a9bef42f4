/*
 * Stand-in for the maker's network client SDK's MtopStatistics: the statistics of one request. The
 * stand-in fills the times it measures (start, total, callback) and leaves the rest at zero.
 */
package mtopsdk.mtop.util;

import java.util.Map;

import anetwork.channel.statist.StatisticData;
import mtopsdk.network.domain.NetworkStats;

public class MtopStatistics {

    public static class RbStatisticData {
        public long beforeReqTime;
        public long mtopReqTime;
        public long mtopDispatchTime;
        public long toMainThTime;
        public long jsonParseTime;
        public long jsonTime;
        public long rbReqTime;
        public long afterReqTime;
        public long parseTime;
        public long totalTime;
        public int isCache;
    }

    public String apiKey;
    public String retCode;
    public int retType;
    public int statusCode;
    public String eagleEyeTraceId;
    public String serverTraceId;
    public String falcoId;
    public String pTraceId;
    public int reqSource;
    public Map<String, String> requestHeader;
    public long startTime;
    public long startExecuteTime;
    public long totalTime;
    public long allTime;
    public long netTotalTime;
    public long netSendStartTime;
    public long netSendEndTime;
    public long buildParamsStartTime;
    public long buildParamsEndTime;
    public long buildParamsTime;
    public long buildParams2NetworkTime;
    public long computeSignTime;
    public long computeWuaTime;
    public long computeMiniWuaTime;
    public long waitExecuteTime;
    public long waitExecute2BuildParamTime;
    public long waitCallbackTime;
    public long startCallbackTime;
    public long startCallBack2EndTime;
    public long requestPocTime;
    public long callbackPocTime;
    public long rspCbStart;
    public long rspCbDispatch;
    public long cacheCostTime;
    public long cacheResponseParseTime;
    public int cacheSwitch;
    public int cacheHitType;
    public int responseCount;
    public int responseValidCount;
    public long streamFirstResponseSize;
    public boolean streamRequest;
    public boolean streamResponse;
    public boolean isMain;
    public boolean isReqMain;
    public boolean isReqSync;
    public boolean isPrefetch;
    public boolean isPreSign;
    public boolean isSignDegraded;
    public boolean isJsTimeoutEnable;
    public boolean upstreamCompress;
    public final NetworkStats netStats = new NetworkStats();
    private final StatisticData netStat = new StatisticData();
    private final RbStatisticData rbStatData = new RbStatisticData();

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public NetworkStats getNetworkStats() {
        return netStats;
    }

    /** The exchange's statistics in the plain HTTP client's form. */
    public StatisticData getNetStat() {
        netStat.oneWayTime_ANet = netStats.oneWayTime_ANet;
        netStat.totalSize = netStats.recvSize;
        netStat.isRequestSuccess = netStats.isRequestSuccess;
        netStat.resultCode = statusCode;
        netStat.connectionType = netStats.connectionType;
        return netStat;
    }

    public RbStatisticData getRbStatData() {
        return rbStatData;
    }

    @Override
    public String toString() {
        return "MtopStatistics[apiKey=" + apiKey + ", retCode=" + retCode + ", totalTime=" + totalTime + ", " + netStats + "]";
    }
}
