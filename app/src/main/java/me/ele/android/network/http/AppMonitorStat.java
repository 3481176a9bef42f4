/*
 * Holds one request's statistics as annotated dimension and measure fields, and moves values
 * between this record and an HttpMetrics. convertMetrics copies identity and status values from
 * the metrics into the record. convertMonitorStat copies timeouts, server address and selected
 * timings the other way. commitStat runs that second copy and attaches both objects to the
 * response. It then, on a background executor, notifies the StatHub listener and reports the
 * metrics. String dimensions start empty and most measures start at -1 or 0, so unset values are
 * recognizable.
 */
package me.ele.android.network.http;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.stat.Dimension2;
import me.ele.android.network.stat.Measure2;
import me.ele.android.network.stat.StatHub;
import me.ele.android.network.stat.StatPoint;
import me.ele.android.network.stat.StatRecord;
import me.ele.android.network.util.StringUtils2;

@StatPoint(module = "networkPrefer", monitorPoint = "pizza")
public class AppMonitorStat extends StatRecord {

    private static final String TAG = "MonitorStat";
    @Dimension2
    public String host = "";
    @Dimension2
    public String url = "";
    @Dimension2
    public String path = "";
    @Dimension2
    public String apiName = "";
    @HttpMetrics.RequestType
    @Dimension2
    public String reqType = "API";
    @Dimension2
    public String requestId = "";
    @Dimension2
    public String xShard = "";
    @Dimension2
    public String status = "";
    @Dimension2
    public String networkType = "";
    @Dimension2
    public String method = "";
    @Dimension2
    public String errorDomain = "";
    /**
     * Kept as a string dimension; stays "-1" until convertMetrics stores String.valueOf of the
     * metrics code, e.g. 200 becomes "200".
     */
    @Dimension2
    public String httpCode = "-1";
    @Measure2
    public double responseSize = -1d;
    @Dimension2
    public String protocol = "";
    @Measure2
    public double dnsTimeMs = -1d;
    @Measure2
    public double tcpTimeMs = -1d;
    @Measure2
    public double firstDataTime = -1d;
    @Dimension2
    public String socketReused = "";
    @Dimension2
    public String client = "";
    @Dimension2
    public String serverIp = "";
    /**
     * Read once from the global config when the record is constructed; a later change there does
     * not reach an existing record.
     */
    @Dimension2
    public String utdid = NetworkGlobalConfig.getUtdid();
    @Measure2
    public double rtt = -1;
    @HttpMetrics.IpFamily
    @Dimension2
    public String ipFamily = "IPv4";
    @Measure2
    public double oneWayTime = 0;
    @Measure2
    public double jsonParseTime = 0;
    @Measure2
    public double guardInitTime = 0;
    @Measure2
    public double waitCallbackTime = 0;
    @Measure2
    public double callbackPocTime = 0;
    @Measure2
    public double totalTime = 0;
    @Measure2
    public double computeMiniWuaTime = 0;
    @Measure2
    public double computeSignTime = 0;
    @Measure2
    public double computeWuaTime = 0;
    @Measure2
    public double computeUmtTime = 0;
    @Measure2
    public double loadCookieTime = 0;
    @Measure2
    public double saveCookieTime = 0;
    @Measure2
    public double buildNetworkReqTime = 0;
    @Measure2
    public double buildResponseTime = 0;
    @Measure2
    public double networkReqExecTime = 0;
    @Measure2
    public double connTime = 0;
    //接收数据耗时
    @Measure2
    public double rcvDataTime = 0;
    // 安全逻辑耗时
    @Measure2
    public double securityTime = 0;
    /**
     * These timestamps carry neither annotation, unlike the fields above.
     */
    public long buildNetworkReqStartTime = 0;
    public long buildNetworkReqEndTime = 0;
    public long buildResponseStartTime = 0;
    public long buildResponseEndTime = 0;
    /**
     * No initializer, but as long fields these still start at 0.
     */
    public long networkReqStartTime;
    public long networkReqEndTime;
    public long netSendEndTime = 0;
    public long startCallbackTime = 0;

    /**
     * Copied into the metrics by convertMonitorStat; they stay 0 if never set.
     */
    public int connectTimeoutMillis = 0;
    public int readTimeoutMillis = 0;
    public int writeTimeoutMillis = 0;

    /**
     * Overwrites the record's fields in place and returns the same instance, so the caller may
     * ignore the return value.
     */
    public static AppMonitorStat convertMetrics(@NonNull AppMonitorStat stat, @NonNull HttpMetrics metrics) {

        stat.host = metrics.host;
        stat.url = metrics.url;
        stat.apiName = metrics.api;
        // A non-blank api name wins as the path, e.g. api "a.b" gives path "a.b"; a blank or empty
        // api falls back to metrics.path.
        if (StringUtils2.isNotBlank(metrics.api)) {
            stat.path = metrics.api;
        } else {
            stat.path = metrics.path;
        }
        stat.reqType = metrics.reqType;
        stat.requestId = metrics.requestId;
        stat.xShard = metrics.xShard;
        stat.status = String.valueOf(metrics.status);
        stat.networkType = metrics.networkType;
        stat.method = metrics.method;
        stat.errorDomain = metrics.errorDomain;
        stat.httpCode = String.valueOf(metrics.httpCode);
        stat.responseSize = metrics.responseSize;
        stat.protocol = metrics.protocol;
        stat.firstDataTime = metrics.firstByteTime;
        stat.client = metrics.client;
        // Takes callTime only while the field is still 0, so a duration already recorded on this
        // record is not replaced.
        if (stat.networkReqExecTime == 0) {
            stat.networkReqExecTime = metrics.callTime;
        }
        return stat;
    }

    /**
     * Reverse direction; only timeouts, server ip, ip family and six timings are copied, and the
     * target metrics object is mutated and returned.
     */
    public static HttpMetrics convertMonitorStat(@NonNull AppMonitorStat stat, @NonNull HttpMetrics metrics) {
        metrics.connectTimeoutMillis = stat.connectTimeoutMillis;
        metrics.readTimeoutMillis = stat.readTimeoutMillis;
        metrics.writeTimeoutMillis = stat.writeTimeoutMillis;
        metrics.serverIp = stat.serverIp;
        metrics.ipFamily = stat.ipFamily;
        // 时间赋值强转为long
        metrics.totalTime = (long) (stat.totalTime);
        metrics.callbackPocTime = (long) (stat.callbackPocTime);
        metrics.waitCallbackTime = (long) (stat.waitCallbackTime);
        metrics.jsonParseTime = (long) (stat.jsonParseTime);
        metrics.securityTime = (long) (stat.securityTime);
        metrics.loadCookieTime = (long) (stat.loadCookieTime);

        return metrics;
    }

    /**
     * Truncates rather than rounds, e.g. 1999999 ns gives 1 ms.
     */
    public static long nano2Mill(long nanoTime) {
        return TimeUnit.NANOSECONDS.toMillis(nanoTime);
    }

    /**
     * Based on object identity, not text, so two distinct String instances with equal content can
     * give different values; the result only tags the debug log line.
     */
    public static String hash(String host) {
        return String.valueOf(System.identityHashCode(host));
    }

    public static void commitStat(final String name, final AppMonitorStat stat,
                                  HttpMetrics metrics, Response2 response) {
        // The copy runs on the calling thread before the task is queued, so the metrics reflect
        // the record's values at this moment. The record itself is captured by reference, so
        // changes made before the task runs still reach onStat.
        final HttpMetrics finalMetrics = convertMonitorStat(stat, metrics);
        // With a null response the attach step is skipped, but the stat is still reported below.
        if (response != null) {
            response.setMetrics(finalMetrics);
            response.setStat(stat);
        }

        Dispatcher2.executeOnDefaultExecutor(new NamedRunnable(TAG) {
            @Override
            public void execute() {
                // Logs only when debuggable; String.valueOf uses the toString below.
                if (NetworkLog.isDebuggable()) {
                    NetworkLog.info(TAG, hash(name) + " : " + String.valueOf(stat));
                }
                // The listener sees the record before the metrics are reported.
                StatHub.getListener().onStat(stat);
                finalMetrics.report();
            }
        });
    }

    /**
     * Lists every annotated field but omits the raw timestamps and timeout values.
     */
    @Override
    public String toString() {
        return "AppMonitorStat{" +
                "host='" + host + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", apiName='" + apiName + '\'' +
                ", reqType='" + reqType + '\'' +
                ", requestId='" + requestId + '\'' +
                ", xShard='" + xShard + '\'' +
                ", status='" + status + '\'' +
                ", networkType='" + networkType + '\'' +
                ", method='" + method + '\'' +
                ", errorDomain='" + errorDomain + '\'' +
                ", httpCode='" + httpCode + '\'' +
                ", responseSize=" + responseSize +
                ", protocol='" + protocol + '\'' +
                ", dnsTimeMs=" + dnsTimeMs +
                ", tcpTimeMs=" + tcpTimeMs +
                ", firstDataTime=" + firstDataTime +
                ", socketReused='" + socketReused + '\'' +
                ", client='" + client + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", utdid='" + utdid + '\'' +
                ", rtt=" + rtt +
                ", ipFamily='" + ipFamily + '\'' +
                ", oneWayTime=" + oneWayTime +
                ", jsonParseTime=" + jsonParseTime +
                ", guardInitTime=" + guardInitTime +
                ", waitCallbackTime=" + waitCallbackTime +
                ", callbackPocTime=" + callbackPocTime +
                ", totalTime=" + totalTime +
                ", computeMiniWuaTime=" + computeMiniWuaTime +
                ", computeSignTime=" + computeSignTime +
                ", computeWuaTime=" + computeWuaTime +
                ", computeUmtTime=" + computeUmtTime +
                ", loadCookieTime=" + loadCookieTime +
                ", saveCookieTime=" + saveCookieTime +
                ", buildNetworkReqTime=" + buildNetworkReqTime +
                ", buildResponseTime=" + buildResponseTime +
                ", networkReqExecTime=" + networkReqExecTime +
                ", connTime=" + connTime +
                ", rcvDataTime=" + rcvDataTime +
                ", securityTime=" + securityTime +
                '}';
    }
}
