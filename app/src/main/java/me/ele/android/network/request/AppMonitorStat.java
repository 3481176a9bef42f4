/*
 * Holds one request's monitoring record for AppMonitor: fields marked @Dimension are string
 * dimensions and fields marked @Measure are numeric measures, reported under the module and
 * monitor point given on the class. convertMetrics fills the record from an HttpMetrics, and
 * convertMonitorStat copies some timings back into an HttpMetrics. commitStat ties these together:
 * it converts, attaches both objects to a Response2, then logs, commits the record and calls
 * report() on a background executor. The timing measures must be set before commitStat, because
 * convertMonitorStat reads them at that point.
 */
package me.ele.android.network.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.Dimension;
import anet.channel.statist.Measure;
import anet.channel.statist.Monitor;
import anet.channel.statist.StatObject;

import java.util.concurrent.TimeUnit;

import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.http.HttpMetrics;

@Monitor(module = "networkPrefer", monitorPoint = "pizza")
public class AppMonitorStat extends StatObject {

  private static final String TAG = "MonitorStat";

  // 初始化的时候提供的维度集合
  @Dimension
  public String host = "";
  @Dimension
  public String url = "";
  @Dimension
  public String path = "";
  @Dimension
  public String apiName = "";
  @Dimension
  @HttpMetrics.RequestType
  public String reqType = "API";
  @Dimension
  public String requestId = "";
  @Dimension
  public String xShard = "";

  @Dimension
  public String status = "";
  @Dimension
  public String networkType = "";
  @Dimension
  public String method = "";
  @Dimension
  public String errorDomain = "";
  /**
   * Stays "-1" until convertMetrics writes the real code as a string, so a record that was never
   * converted shows -1 rather than an empty value.
   */
  @Dimension
  public String httpCode = "-1";
  /**
   * The -1 defaults on this and the other network measures mark values that were never filled,
   * unlike the timing measures below, which start at 0.
   */
  @Measure
  public double responseSize = -1;
  @Dimension
  public String protocol = "";
  @Dimension
  public String deviceInfo = "";
  @Measure
  public double dnsTimeMs = -1;
  @Measure
  public double tcpTimeMs = -1;
  @Measure
  public double firstDataTime = -1;
  @Dimension
  public String socketReused = "";
  @Dimension
  public String client = "";
  @Dimension
  public String serverIp = "";
  @Measure
  public double rtt = -1;
  @Dimension
  @HttpMetrics.IpFamily
  public String ipFamily = "IPv4";
  @Measure
  public double oneWayTime = 0L;
  @Measure
  public double jsonParseTime = 0L;
  @Measure
  public double guardInitTime = 0L;
  @Measure
  public double waitCallbackTime = 0L;
  @Measure
  public double callbackPocTime = 0L;
  @Measure
  public double totalTime = 0L;
  @Measure
  public double computeMiniWuaTime = 0L;
  @Measure
  public double computeSignTime = 0L;
  @Measure
  public double computeWuaTime = 0L;
  @Measure
  public double computeUmtTime = 0L;
  @Measure
  public double loadCookieTime = 0L;
  @Measure
  public double saveCookieTime = 0L;
  @Measure
  public double buildNetworkReqTime = 0L;
  @Measure
  public double buildResponseTime = 0L;
  @Measure
  public double networkReqExecTime = 0L;
  @Measure
  public double connTime = 0L;
  @Measure
  public double rcvDataTime = 0L;
  @Measure
  public double securityTime = 0L;

  public long buildNetworkReqStartTime = 0L;
  public long buildNetworkReqEndTime = 0L;
  public long buildResponseStartTime = 0L;
  public long buildResponseEndTime = 0L;
  // 这个可能在网络请求成功，也可能会早于网络请求完成
  public long netSendEndTime = 0L;
  public long networkReqStartTime;
  public long networkReqEndTime;
  public long startCallbackTime = 0L;


  /**
   * Copies the network-level fields onto target and returns the same object. path prefers the API
   * name: with api "order.list" path becomes "order.list", and with an empty or null api it falls
   * back to metrics.path.
   */
  public static AppMonitorStat convertMetrics(@NonNull AppMonitorStat target,
                                              @NonNull HttpMetrics metrics) {
    target.host = metrics.host;
    target.url = metrics.url;
    target.apiName = metrics.api;
    if (!TextUtils.isEmpty(metrics.api)) {
      target.path = metrics.api;
    } else {
      target.path = metrics.path;
    }

    target.reqType = metrics.reqType;
    target.requestId = metrics.requestId;
    target.xShard = metrics.xShard;
    // status and httpCode are numbers in HttpMetrics but string dimensions here, so a code of 200
    // becomes "200".
    target.status = String.valueOf(metrics.status);
    target.networkType = metrics.networkType;
    target.method = metrics.method;
    target.errorDomain = metrics.errorDomain;
    target.httpCode = String.valueOf(metrics.httpCode);
    target.responseSize = metrics.responseSize;
    target.protocol = metrics.protocol;
    target.firstDataTime = metrics.firstByteTime;
    target.client = metrics.client;
    target.serverIp = metrics.serverIp;
    target.ipFamily = metrics.ipFamily;
    // Only fills the execution time when nothing was stored earlier, so a value measured elsewhere
    // is kept and callTime serves as a fallback.
    if (target.networkReqExecTime == 0L) {
      target.networkReqExecTime = metrics.callTime;
    }
    return target;
  }

  /**
   * Writes six timing measures back into metrics and returns it. Each cast truncates toward zero,
   * so a totalTime of 12.9 becomes 12.
   */
  public static HttpMetrics convertMonitorStat(@NonNull AppMonitorStat stat,
                                           @NonNull HttpMetrics metrics) {
    metrics.totalTime = (long) stat.totalTime;
    metrics.callbackPocTime = (long) stat.callbackPocTime;
    metrics.waitCallbackTime = (long) stat.waitCallbackTime;
    metrics.jsonParseTime = (long) stat.jsonParseTime;
    metrics.securityTime = (long) stat.securityTime;
    metrics.loadCookieTime = (long) stat.loadCookieTime;
    return metrics;
  }

  /**
   * Truncates rather than rounds: 1,999,999 ns gives 1 ms.
   */
  public static long nano2Mill(long nano) {
    return TimeUnit.NANOSECONDS.toMillis(nano);
  }

  /**
   * Uses the object identity of the string, not its content, so two equal strings held in
   * different objects give different values. It only tags log lines.
   */
  public static String hash(String key) {
    return String.valueOf(System.identityHashCode(key));
  }

  /**
   * The executor reads stat and monitorMetrics after this method returns, so later changes to
   * either object may or may not appear in the committed record and the report.
   */
  public static void commitStat(final String key, final AppMonitorStat stat,
                                HttpMetrics tempMetrics, final Response2 response) {
    final HttpMetrics monitorMetrics = AppMonitorStat.convertMonitorStat(stat, tempMetrics);
    // A null response is allowed; the record is still logged, committed and reported.
    if (response != null) {
      response.setMetrics(monitorMetrics);
      response.setStat(stat);
    }
    // Logging, the AppMonitor commit and monitorMetrics.report() happen on the executor thread, in
    // that order.
    Dispatcher2.executeOnDefaultExecutor(new NamedRunnable(TAG) {
      @Override
      protected void execute() {
        if (Logger2.isEnabled()) {
          Logger2.log(TAG, hash(key) + " : " + stat);
        }
        AppMonitor.getInstance().commitStat(stat);
        monitorMetrics.report();
      }
    });

  }

  /**
   * Logged by commitStat when logging is on; it lists the dimensions and measures but not the raw
   * timestamp fields.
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
        ", deviceInfo='" + deviceInfo + '\'' +
        ", dnsTimeMs=" + dnsTimeMs +
        ", tcpTimeMs=" +

        tcpTimeMs +
        ", firstDataTime=" + firstDataTime +
        ", socketReused='" + socketReused + '\'' +
        ", client='" + client + '\'' +
        ", serverIp='" + serverIp + '\'' +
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
