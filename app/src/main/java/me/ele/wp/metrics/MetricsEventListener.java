/*
 * Times each phase of one OkHttp call and uploads one record to APFAnswers as a "network" event.
 * OkHttp invokes the callbacks in call order: start, DNS, connect, TLS, request headers and body,
 * response headers and body, then end or failure. Each callback stores a System.nanoTime stamp or
 * a response attribute in an instance field, then passes the same event to the wrapped delegate
 * listener. The fields hold one call's state, and MetricsEventListenerFactory creates one instance
 * per call. reportMetrics turns the stamps into millisecond durations. It runs at
 * responseBodyStart for sized bodies, at callEnd for chunked ones, and from callFailed.
 */
package me.ele.wp.metrics;

import android.text.TextUtils;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;

import me.ele.base.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import p.r.o.x.y.PrivacyApi;

/**
 * hook OkHttpClient 的 EventListener, 记录网络请求各个阶段的时间,
 * 同时上报对应基础指标参数, 上报的目标是 APFAnswers
 */
public class MetricsEventListener extends EventListener {
  private static transient IpChange $ipChange;

  /**
   * Read by reportMetrics and set through DebugConfig.setDebug.
   */
  static public boolean debug = false;
  /**
   * Receives every event after this class records it; when null, events are only recorded.
   */
  private EventListener delegate;

  /**
   * Phase stamps from System.nanoTime stay 0 when a phase never happens for this call, such as DNS
   * and connect on a pooled connection.
   */
  private long dnsStartTime;
  private long dnsEndTime;
  private long connectStartTime;
  private long connectEndTime;
  private long secureConnectStartTime;
  private long secureConnectEndTime;
  private long requestHeadersStartTime;
  private long requestHeadersEndTime;
  private long requestBodyStartTime;
  /**
   * -1 means no request body was written, so reportMetrics measures the request phase from the
   * headers alone.
   */
  private long requestBodyEndTime = -1;
  private long responseHeadersStartTime;
  private long responseHeadersEndTime;
  private long responseBodyStartTime;
  /**
   * callStart sets startTime; responseBodyStart or a failure sets endTime; their difference is the
   * reported total.
   */
  private long startTime;
  private long endTime;
  private long totalTime = 0;
  /**
   * 1 when OkHttp's isSuccessful holds for the response, otherwise 0, including calls that never
   * got response headers.
   */
  private int status = 0;
  private String url = "";
  private String method = "";
  private String serverIp = "";
  private String errorDomain = "";
  private int httpCode = 0;
  private long responseSize = 0;
  private String protocol = "";
  /**
   * Millisecond durations, recomputed on every report.
   */
  private long dnsTime = 0;
  private long tcpTime = 0;
  private long sslTime = 0;
  private long requestTime = 0;
  private long responseTime = 0;
  /**
   * Set for Transfer-Encoding: chunked; it moves the report from responseBodyStart to callEnd, so
   * the byte count from responseBodyEnd is included.
   */
  private boolean chunked = false;
  /**
   * -1 until a connection event occurs. connectStart sets it to 0, and connectionAcquired sets it
   * to 1 only if it is still -1.
   */
  private int connectionCount = -1;

  public MetricsEventListener(EventListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void callStart(Call call) {
    // When AndroidInstantRuntime reports a replacement for this method, the arguments go to
    // ipc$dispatch and the body below is skipped; every method here begins with the same check
    // under its own id.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248130")) {
      change.ipc$dispatch("248130", new Object[]{this, call});
      return;
    }
    // If reading the request fails, the error is only printed, url and method stay empty strings,
    // and the call is still timed and reported.
    try {
      url = call.request().url().toString();
      method = call.request().method();
    } catch (Exception e) {
      e.printStackTrace();
    }
    startTime = System.nanoTime();
    if (delegate != null) {
      delegate.callStart(call);
    }
  }

  @Override
  public void dnsStart(Call call, String domainName) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248197")) {
      change.ipc$dispatch("248197", new Object[]{this, call, domainName});
      return;
    }
    dnsStartTime = System.nanoTime();
    if (delegate != null) {
      delegate.dnsStart(call, domainName);
    }
  }

  @Override
  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248185")) {
      change.ipc$dispatch("248185", new Object[]{this, call, domainName, inetAddressList});
      return;
    }
    dnsEndTime = System.nanoTime();
    if (delegate != null) {
      delegate.dnsEnd(call, domainName, inetAddressList);
    }
  }

  @Override
  public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248168")) {
      change.ipc$dispatch("248168", new Object[]{this, call, inetSocketAddress, proxy});
      return;
    }
    connectStartTime = System.nanoTime();
    // 0 marks a freshly opened connection; connectionAcquired then leaves it unchanged, so
    // is_reuse is reported false.
    connectionCount = 0;
    try {
      // Sets a first value from the target address; connectionAcquired later overwrites it with
      // the socket's peer address.
      serverIp = PrivacyApi.getHostAddress(inetSocketAddress.getAddress());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (delegate != null) {
      delegate.connectStart(call, inetSocketAddress, proxy);
    }
  }

  @Override
  public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248141")) {
      change.ipc$dispatch("248141", new Object[]{this, call, inetSocketAddress, proxy, protocol});
      return;
    }
    connectEndTime = System.nanoTime();
    if (delegate != null) {
      delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
    }
  }

  @Override
  public void secureConnectStart(Call call) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248258")) {
      change.ipc$dispatch("248258", new Object[]{this, call});
      return;
    }
    secureConnectStartTime = System.nanoTime();
    if (delegate != null) {
      delegate.secureConnectStart(call);
    }
  }

  @Override
  public void secureConnectEnd(Call call, Handshake handshake) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248256")) {
      change.ipc$dispatch("248256", new Object[]{this, call, handshake});
      return;
    }
    secureConnectEndTime = System.nanoTime();
    if (delegate != null) {
      delegate.secureConnectEnd(call, handshake);
    }
  }

  @Override
  public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol, IOException ioe) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248157")) {
      change.ipc$dispatch("248157", new Object[]{this, call, inetSocketAddress, proxy, protocol, ioe});
      return;
    }
    // Records why this route failed but does not report. OkHttp may try another route, and the
    // value stays in error_domain even if that route succeeds.
    if (ioe != null) {
      errorDomain = ioe.getClass().getSimpleName();
    }
    if (protocol != null) {
      this.protocol = protocol.toString();
    }
    // Provisional end; a later responseBodyStart or callFailed overwrites it.
    endTime = System.nanoTime();

    if (delegate != null) {
      delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }
  }

  @Override
  public void connectionAcquired(Call call, Connection connection) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248175")) {
      change.ipc$dispatch("248175", new Object[]{this, call, connection});
      return;
    }
    try {
      // A pooled connection arrives here without connectStart, so for such calls this is the only
      // place serverIp is set.
      serverIp = PrivacyApi.getHostAddress(connection.socket().getInetAddress());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Example: on a pooled connection the count goes from -1 to 1, giving is_reuse true; after
    // connectStart it stays 0.
    if (connectionCount == -1) {
      connectionCount = 1;
    }
    if (delegate != null) {
      delegate.connectionAcquired(call, connection);
    }
  }


  @Override
  public void requestHeadersStart(Call call) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248233")) {
      change.ipc$dispatch("248233", new Object[]{this, call});
      return;
    }
    requestHeadersStartTime = System.nanoTime();
    if (delegate != null) {
      delegate.requestHeadersStart(call);
    }
  }

  @Override
  public void requestHeadersEnd(Call call, Request request) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248227")) {
      change.ipc$dispatch("248227", new Object[]{this, call, request});
      return;
    }
    requestHeadersEndTime = System.nanoTime();
    if (delegate != null) {
      delegate.requestHeadersEnd(call, request);
    }
  }

  @Override
  public void requestBodyStart(Call call) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248223")) {
      change.ipc$dispatch("248223", new Object[]{this, call});
      return;
    }
    requestBodyStartTime = System.nanoTime();
    if (delegate != null) {
      delegate.requestBodyStart(call);
    }
  }

  @Override
  public void requestBodyEnd(Call call, long byteCount) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248217")) {
      change.ipc$dispatch("248217", new Object[]{this, call, byteCount});
      return;
    }
    // Replaces the -1 sentinel, so the request phase runs to body end and the response phase
    // starts there.
    requestBodyEndTime = System.nanoTime();
    if (delegate != null) {
      delegate.requestBodyEnd(call, byteCount);
    }
  }

  @Override
  public void responseHeadersStart(Call call) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248253")) {
      change.ipc$dispatch("248253", new Object[]{this, call});
      return;
    }
    responseHeadersStartTime = System.nanoTime();
    if (delegate != null) {
      delegate.responseHeadersStart(call);
    }
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248248")) {
      change.ipc$dispatch("248248", new Object[]{this, call, response});
      return;
    }
    responseHeadersEndTime = System.nanoTime();
    try {
      // An exception, such as a Content-Length that Long.valueOf cannot parse, skips the remaining
      // assignments and is only printed. Fields set before it keep their values, and the delegate
      // still gets the event.
      httpCode = response.code();
      status = response.isSuccessful() ? 1 : 0;
      // Overwrites any protocol recorded by connectFailed.
      protocol = response.protocol().toString();
      // A chunked response has no length header to read; its size comes later from
      // responseBodyEnd.
      if ("chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
        chunked = true;
      } else {
        String lengthStr = response.header("Content-Length");
        if (!TextUtils.isEmpty(lengthStr)) {
          responseSize = Long.valueOf(lengthStr);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (delegate != null) {
      delegate.responseHeadersEnd(call, response);
    }

  }

  @Override
  public void responseBodyStart(Call call) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248246")) {
      change.ipc$dispatch("248246", new Object[]{this, call});
      return;
    }
    responseBodyStartTime = System.nanoTime();
    // The total ends when the body starts, so body download time is not part of it.
    endTime = System.nanoTime();
    if (delegate != null) {
      delegate.responseBodyStart(call);
    }
    // A non-chunked response is reported after the delegate sees this event. response_size is the
    // Content-Length value, or 0 if the header was absent.
    if (!chunked) {
      reportMetrics();
    }

  }

  @Override
  public void responseBodyEnd(Call call, long byteCount) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248238")) {
      change.ipc$dispatch("248238", new Object[]{this, call, byteCount});
      return;
    }
    if (delegate != null) {
      delegate.responseBodyEnd(call, byteCount);
    }
    // Stored after forwarding. Only a chunked call's report at callEnd uses it, since a
    // non-chunked call was already reported.
    responseSize = byteCount;

  }

  @Override
  public void callEnd(Call call) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248106")) {
      change.ipc$dispatch("248106", new Object[]{this, call});
      return;
    }
    if (delegate != null) {
      delegate.callEnd(call);
    }
    // Chunked calls report here, after responseBodyEnd has stored the real byte count.
    if (chunked) {
      reportMetrics();
    }
  }

  @Override
  public void callFailed(Call call, IOException ioe) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248124")) {
      change.ipc$dispatch("248124", new Object[]{this, call, ioe});
      return;
    }
    // A failure fixes the end time and reports before the delegate hears of it; status stays 0
    // unless response headers had already arrived.
    endTime = System.nanoTime();
    if (ioe != null) {
      errorDomain = ioe.getClass().getSimpleName();
    }
    reportMetrics();

    if (delegate != null) {
      delegate.callFailed(call, ioe);
    }
  }

  private void reportMetrics() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248204")) {
      change.ipc$dispatch("248204", new Object[]{this});
      return;
    }
    // random is an int from 0 to 100 inclusive. Calls to the monitor upload address itself are
    // reported only when it is 0 to 10, that is 11 of 101 values, about 11%.
    int random = (int) (Math.random() * (100 + 1));
    if (!TextUtils.isEmpty(url) && "https://app-monitor.example/log".equals(url) && random > 10) {
      //对监控上报接口自身的请求，大部分指标直接丢弃
      return;
    }
    // A new map for each report, handed to APFAnswers.
    HashMap<String, Object> metricsMap = new HashMap<>();
    metricsMap.put("status", status);
    metricsMap.put("url", url);
    metricsMap.put("method", method);
    metricsMap.put("network_type", NetworkUtil.getNetworkType());
    metricsMap.put("server_ip", serverIp);
    metricsMap.put("error_domain", errorDomain);
    metricsMap.put("http_code", httpCode);
    metricsMap.put("response_size", responseSize);
    // True only for count 1, a pooled connection; a new connection leaves 0, and a call that never
    // got a connection leaves -1.
    metricsMap.put("is_reuse", connectionCount > 0);
    if (!TextUtils.isEmpty(protocol)) {
      metricsMap.put("protocol", protocol);
    }
    //dns 阶段时间
    dnsTime = (dnsEndTime - dnsStartTime) / 1000000;
    // Integer division turns nanoseconds into milliseconds and truncates: stamps 5,000,000 and
    // 17,900,000 give 12 ms. A phase that never ran has both stamps 0 and gives 0. A phase with
    // only a start stamp goes negative and is clamped to 0.
    if (dnsTime < 0) {
      dnsTime = 0;
    }
    metricsMap.put("dns_time", dnsTime);
    // tcp 阶段时间
    tcpTime = (connectEndTime - connectStartTime) / 1000000;
    if (tcpTime < 0) {
      tcpTime = 0;
    }
    metricsMap.put("tcp_time", tcpTime);
    // ssl 阶段时间
    sslTime = (secureConnectEndTime - secureConnectStartTime) / 1000000;
    if (sslTime < 0) {
      sslTime = 0;
    }
    metricsMap.put("ssl_time", sslTime);
    // request 阶段时间
    if (requestBodyEndTime == -1) {
      // 没有请求 body 体时以请求头结束时间为准
      requestTime = (requestHeadersEndTime - requestHeadersStartTime) / 1000000;
    } else {
      // With a body, the request phase spans from headers start to body end.
      requestTime = (requestBodyEndTime - requestHeadersStartTime) / 1000000;
    }
    if (requestTime < 0) {
      requestTime = 0;
    }
    metricsMap.put("request_time", requestTime);
    // response 阶段时间
    if (requestBodyEndTime == -1) {
      // 没有请求 body 体时从请求头结束开始计算
      responseTime = (responseBodyStartTime - requestHeadersEndTime) / 1000000;
    } else {
      // The response phase is the wait from the last request byte written to the first body byte.
      responseTime = (responseBodyStartTime - requestBodyEndTime) / 1000000;
    }
    if (responseTime < 0) {
      responseTime = 0;
    }
    metricsMap.put("response_time", responseTime);
    // 总计时间
    totalTime = (endTime - startTime) / 1000000;
    // Total from callStart to endTime, clamped the same way.
    if (totalTime < 0) {
      totalTime = 0;
    }
    metricsMap.put("time", totalTime);
    if (debug) {
      LogUtil2.error("EventListener", metricsMap.toString());
    }
    // Uploads 16 keys, or 15 when protocol is empty.
    APFAnswers.getInstance().trackEvent("network", metricsMap);
  }
}
