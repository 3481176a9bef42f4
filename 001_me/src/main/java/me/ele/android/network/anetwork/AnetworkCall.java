/*
 * Runs one HTTP request through an anet Network connection and turns the result into a Response2
 * or a thrown NetException. proceed converts the Request2 with RequestHelper2.buildRequest, opens
 * the connection, reads the whole body into memory and classifies the status code. buildStat and
 * recordStats fill AppMonitorStat timing records, and parseMetrics builds HttpMetrics from state
 * that proceed leaves in fields: statusCode, statisticData, lastError and callStartTime. Because
 * that state belongs to one instance, parseMetrics only reports real data after proceed has run,
 * and copy creates a fresh call rather than sharing it. cancel may be called from another thread
 * and cancels the open connection if one exists.
 */
package me.ele.android.network.anetwork;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;
import anet.channel.bytes.ByteArrayPool;
import anet.channel.util.ErrorConstant;
import anet.channel.util.StringUtils;

import anetwork.channel.Network;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.Converter2;
import me.ele.android.network.NetworkConfig;
import me.ele.android.network.interceptor.BaseRequestCall;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;
import me.ele.android.network.thread.CollectionUtils2;
import me.ele.android.network.thread.HeaderUtils;

public class AnetworkCall<T> extends BaseRequestCall<T> {
  static {
    ReportUtil.addClassCallTime(221882227);
  }
  private static transient IpChange $ipChange;

  private final Network network;
  private Request2 request2;
  /**
   * Volatile so that a write from cancel on another thread is seen by isCanceled.
   */
  private volatile boolean cancelled;
  /**
   * Set by proceed once getConnection returns; before that point cancel can only set the flag,
   * because there is no connection to cancel.
   */
  private Connection connection;
  private StatisticData statisticData;
  private long callStartTime;
  /**
   * Stays 0 until the connection reports a status, so on a fresh call a RemoteException thrown by
   * getInputStream is reported with status 0.
   */
  private int statusCode;
  /**
   * Holds the failure of the latest proceed; parseMetrics passes it to buildStatistic, which
   * copies its message into the metrics.
   */
  private NetException lastError = null;

  public AnetworkCall(Network network, NetworkConfig config, Request2 request, Converter2<Response2, T> parser) {
    super(config, request, parser);
    this.network = network;
    request2 = request;
  }

  @Override
  public Response2 proceed(Request2 request) throws NetException {
    IpChange $ipChange = AnetworkCall.$ipChange;
    // When the runtime reports an override for this method, the call is forwarded to it and the
    // body below is skipped.
    if (AndroidInstantRuntime.support($ipChange, "67952")) {
      return (Response2) $ipChange.ipc$dispatch("67952", new Object[]{this, request});
    }
    // Replaces the request given at construction, so copy and parseMetrics use the one passed to
    // the latest proceed.
    request2 = request;
    String traceId = request2.getTraceId();
    String apiName = request2.getApi();
    long t2 = System.nanoTime();
    Map<String, String> opts = new HashMap<>();
    opts.put("charset", "UTF-8");
    int originRetryTime = request.getRetryTimes();
    // A retry count of 0 is turned into 2 and any other value passes through unchanged, e.g. 3
    // stays "3".
    opts.put("retryTime", String.valueOf(originRetryTime == 0 ? 2 : originRetryTime));
    RequestImpl anetworkRequest = RequestHelper2.buildRequest(request, config, opts);
    anetworkRequest.setExtProperty("f-traceId", traceId);
    long t3 = System.nanoTime();
    // The sequence number is the identity hash of the API string object, so requests that share
    // the same string instance get the same number.
    anetworkRequest.setSeqNo(String.valueOf(System.identityHashCode(request.getApi())));
    // Connect and read timeouts both take the configured timeout, narrowed to int.
    anetworkRequest.setConnectTimeout((int) config.getTimeout());
    anetworkRequest.setReadTimeout((int) config.getTimeout());

    // callStartTime feeds elapsedMillis in buildStatistic, while connTime is measured in
    // wall-clock milliseconds rather than nanoseconds.
    callStartTime = System.nanoTime();
    long requestStart = System.nanoTime();
    long connStart = System.currentTimeMillis();
    // This call sits outside the try block, so an exception it throws leaves proceed directly,
    // without being stored in lastError or recorded.
    connection = network.getConnection(anetworkRequest, null);
    long connTime = System.currentTimeMillis() - connStart;

    try {
      byte[] content = null;
      ParcelableInputStream inputStream = connection.getInputStream();
      if (inputStream != null) {
        ByteArrayOutputStream bos = null;
        // Pre-sizes the output to the reported stream length, or to 1024 bytes when that length is
        // zero or unknown; the loop then copies 2048-byte chunks until read returns -1.
        bos = new ByteArrayOutputStream(inputStream.length() > 0 ? inputStream.length() : 1024);
        ByteArray buffer = null;
        buffer = ByteArrayPool.getInstance().retrieve(2048);
        int read = -1;
        while ((read = inputStream.read(buffer.getBuffer())) != -1) {
          bos.write(buffer.getBuffer(), 0, read);
        }
        content = bos.toByteArray();
      }

      statusCode = connection.getStatusCode();

      Map<String, List<String>> responseHeaders = null;
      // Headers are fetched only for a non-negative status with a body stream. Otherwise the body
      // becomes an empty array, so the ByteArrayInputStream below never receives null, and a null
      // headers map is handed to HeaderUtils.toHeaders as is.
      if (statusCode >= 0 && content != null) {
        responseHeaders = connection.getConnHeadFields();
      } else {
        content = new byte[0];
      }
      statisticData = connection.getStatisticData();
      String desc = connection.getDesc();
      long requestEnd = System.nanoTime();
      long t6 = System.nanoTime();
      Headers2 headers = HeaderUtils.toHeaders(responseHeaders);
      ResponseBody2 responseBody = ResponseBody2.create(new ByteArrayInputStream(content));
      if (statusCode >= 0) {
        // A status counts as success if it is 2xx or listed in config.getStatusCodes(). For
        // example, 204 succeeds, and 404 succeeds only if the configured list contains 404.
        boolean success = statusCode >= 200 && statusCode < 300;
        boolean isSpecialSuccess = CollectionUtils2.contains(config.getStatusCodes(), statusCode);
        if (success || isSpecialSuccess) {
          String bodyString = new String(content);
          Response2 response2 = Response2.create(bodyString, statusCode);
          response2.setHeaders(headers);
          response2.setResponseBody(responseBody);
          response2.setMessage(desc);
          long t7 = System.nanoTime();
          response2.setStat(
              buildStat(apiName, t2, t3, requestStart, connTime, requestEnd, t6, t7,
                  response2.getStat()));
          return response2;
        } else {
          recordStats(apiName, t2, t3, requestStart, connTime, requestEnd, t6, headers);
          // The service error carries the raw body text, the headers and the body, so callers can
          // inspect what the server sent.
          throw NetException.serviceError(new String(content), statusCode, headers, responseBody);
        }
      } else {
        // A negative status means the request did not complete at the HTTP level. The connection's
        // description is preferred, and the library's message for that code is the fallback.
        if (desc != null && !desc.isEmpty()) {
          throw NetException.netError(desc, statusCode);
        }
        throw NetException.netError(ErrorConstant.getErrMsg(statusCode), statusCode);
      }
    } catch (NetException e) {
      // Every failure inside the try ends up in lastError, including the NetExceptions thrown
      // above, so the code after the catch blocks handles all of them.
      lastError = e;
    } catch (RemoteException e) {
      // A remote call failure becomes a network error whose message joins the library text for
      // code -103 and the exception message with "|".
      lastError =
          NetException.netError(
              StringUtils.concatString(ErrorConstant.getErrMsg(-103),
                  "|", e.getMessage()), statusCode);
    } catch (Exception e) {
      lastError =
          NetException.netError(
              StringUtils.concatString(ErrorConstant.getErrMsg(-201),
                  "|", e.getMessage()), statusCode);
    }
    // lastError is assigned before this call because recordStats reaches parseMetrics, which reads
    // it.
    recordStats(apiName, t2, t3, requestStart, connTime, connTime, connTime,
        lastError.getRespHeaders());
    throw lastError;
  }

  /**
   * Commits one AppMonitorStat for a failed call. The response headers become a multimap, and
   * buildStat fills the timings with t6 used as both the start and end of response building, so
   * buildResponseTime is 0. The HttpMetrics from parseMetrics are merged in before the commit.
   */
  private void recordStats(String apiName, long t2, long t3, long requestStart, long connTime,
                           long requestEnd, long t6, Headers2 headers) {
    IpChange $ipChange = AnetworkCall.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "68014")) {
      $ipChange.ipc$dispatch("68014",
          new Object[]{this, apiName, t2, t3, requestStart, connTime, requestEnd, t6, headers});
      return;
    }
    Map<String, List<String>> map = new HashMap<>();
    if (headers != null) {
      // If the multimap conversion fails, it falls back to an empty map so the statistics are
      // still committed.
      try {
        map = headers.toMultimap();
      } catch (Throwable ignore) {
        map = new HashMap<>();
      }
    }
    AppMonitorStat stat =
        buildStat(apiName, t2, t3, requestStart, connTime, requestEnd, t6, t6, new AppMonitorStat());
    HttpMetrics metrics = parseMetrics(map);
    stat = AppMonitorStat.convertMetrics(stat, metrics);
    AppMonitorStat.commitStat(apiName, stat, metrics, null);
  }

  /**
   * Fills the timing fields of stat, creating one if null, and returns it. Each duration is the
   * difference of two System.nanoTime readings passed to nano2Mill; for example, t2 = 1_000_000
   * and t3 = 4_000_000 give a 3,000,000 ns build span.
   */
  private AppMonitorStat buildStat(String apiName, long t2, long t3, long requestStart, long connTime,
                                   long requestEnd, long t6, long t7, AppMonitorStat stat) {
    IpChange $ipChange = AnetworkCall.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "68002")) {
      return (AppMonitorStat) $ipChange.ipc$dispatch("68002",
          new Object[]{this, apiName, t2, t3, requestStart, connTime, requestEnd, t6, t7, stat});
    }
    if (stat == null) {
      stat = new AppMonitorStat();
    }
    stat.apiName = apiName;
    // connTime is already in milliseconds and is stored without conversion.
    stat.connTime = connTime;
    // statistic data is still unset when the connection failed before the response was read
    stat.oneWayTime = statisticData != null ? statisticData.oneWayTime_ANet : 0;
    stat.buildNetworkReqStartTime = t2;
    stat.buildNetworkReqEndTime = t3;
    stat.buildNetworkReqTime =
        AppMonitorStat.nano2Mill(stat.buildNetworkReqEndTime - stat.buildNetworkReqStartTime);
    stat.buildResponseStartTime = t6;
    stat.buildResponseEndTime = t7;
    stat.buildResponseTime =
        AppMonitorStat.nano2Mill(stat.buildResponseEndTime - stat.buildResponseStartTime);
    stat.networkReqStartTime = requestStart;
    stat.networkReqEndTime = requestEnd;
    stat.networkReqExecTime =
        AppMonitorStat.nano2Mill(stat.networkReqEndTime - stat.networkReqStartTime);
    return stat;
  }

  /**
   * Marks the call cancelled and cancels the underlying connection if proceed has opened one. A
   * RemoteException from that cancel is printed and not rethrown.
   */
  @Override
  public void cancel() {
    IpChange $ipChange = AnetworkCall.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67916")) {
      $ipChange.ipc$dispatch("67916", new Object[]{this});
      return;
    }
    cancelled = true;
    if (connection != null) {
      try {
        connection.cancel();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The body returns false whether or not proceed has run.
   */
  @Override
  public boolean isExecuted() {
    IpChange $ipChange = AnetworkCall.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67947")) {
      return (boolean) $ipChange.ipc$dispatch("67947", new Object[]{this});
    }
    return false;
  }

  @Override
  public boolean isCanceled() {
    IpChange $ipChange = AnetworkCall.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67938")) {
      return (boolean) $ipChange.ipc$dispatch("67938", new Object[]{this});
    }
    return cancelled;
  }

  /**
   * Builds a new call over the same network, config and parser with the latest request, leaving
   * behind the result, error and cancel state.
   */
  @Override
  public Call2<T> copy() {
    IpChange $ipChange = AnetworkCall.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67928")) {
      return (Call2) $ipChange.ipc$dispatch("67928", new Object[]{this});
    }
    return new AnetworkCall<>(network, config, request2, parser);
  }

  /**
   * Uses the fields set by the latest proceed. Before proceed has run, the status is 0 and there
   * is no error or statistic data.
   */
  @Override
  protected HttpMetrics parseMetrics(Map<String, List<String>> headerFields) {
    IpChange $ipChange = AnetworkCall.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67933")) {
      return (HttpMetrics) $ipChange.ipc$dispatch("67933", new Object[]{this, headerFields});
    }
    return RequestHelper2
        .buildStatistic(config, request2, statisticData, lastError, callStartTime, statusCode,
            headerFields);
  }

  /**
   * Cloning returns copy(), a new call that has not run, rather than a field-by-field copy.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }
}
