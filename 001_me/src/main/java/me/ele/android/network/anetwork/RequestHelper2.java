/*
 * Converts between this module's Request2 model and the anet request and statistics types.
 * buildRequest produces a RequestImpl with the URL, headers, method, selected options and a body
 * adapter that streams the RequestBody2. buildStatistic assembles an HttpMetrics record for a
 * finished call from the request, the anet StatisticData, any error and the response headers.
 * AnetworkCall calls buildRequest before opening a connection, and reaches buildStatistic through
 * parseMetrics when it records results.
 */
package me.ele.android.network.anetwork;

import android.os.Parcel;
import android.text.TextUtils;

import anet.channel.request.BodyEntry;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.utils.Utils;

import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.NetworkConfig;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.thread.NetworkUtils2;

import okio.Buffer;

public class RequestHelper2 {
  static {
    ReportUtil.addClassCallTime(977688356);
  }
  private static transient IpChange $ipChange;

  /**
   * Build anet-network request.
   *
   * @param request request to convert
   * @return Anet-Network request
   */
  public static RequestImpl buildRequest(Request2 request, NetworkConfig config,
                                         Map<String, String> opts) {
    IpChange $ipChange = RequestHelper2.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67892")) {
      return (RequestImpl) $ipChange
          .ipc$dispatch("67892", new Object[]{request, config, opts});
    }
    RequestImpl o = new RequestImpl(request.url().toString());
    // The user agent from the config is used as the business id.
    o.setBizId(config.getUserAgent());
    Headers2 headers = request.headers();
    if (headers != null) {
      // Headers are copied by index, so a repeated name is added once per value, in the original
      // order.
      for (int i = 0; i < headers.size(); i++) {
        o.addHeader(headers.name(i), headers.value(i));
      }
    }
    o.setMethod(request.method());

    // Only the charset, retryTime and EnableCookie keys are read; other keys are ignored.
    if (opts != null && !opts.isEmpty()) {
      if (opts.containsKey("charset")) {
        o.setCharset(opts.get("charset"));
      }
      if (opts.containsKey("retryTime")) {
        String retryTime = opts.get("retryTime");
        if (retryTime != null && !retryTime.isEmpty()) {
          // Integer.parseInt throws NumberFormatException for a non-numeric retryTime.
          // AnetworkCall passes String.valueOf of an int, which parses back.
          o.setRetryTime(Integer.parseInt(retryTime));
        }
      }
      if (opts.containsKey("EnableCookie")) {
        o.setExtProperty("EnableCookie", opts.get("EnableCookie"));
      }
    }
    o.setFollowRedirects(true);
    final RequestBody2 body = request.body();
    // Without a body no entry is set, as for a typical GET.
    if (body != null) {
      o.setBodyEntry(new BodyEntry() {
        private static transient IpChange $ipChange;

        static {
          ReportUtil.addClassCallTime(-1039326543);
          ReportUtil.addClassCallTime(-748837999);
        }

        @Override
        public String getContentType() {
          IpChange $ipChange = this.$ipChange;
          if (AndroidInstantRuntime.support($ipChange, "68052")) {
            return (String) $ipChange.ipc$dispatch("68052", new Object[]{this});
          }
          // A body without a media type is labelled as form-urlencoded.
          if (body.mediaType() == null) {
            return MediaType2.parse("application/x-www-form-urlencoded").toString();
          }
          return body.mediaType().toString();
        }

        @Override
        public int writeTo(OutputStream outputStream) throws IOException {
          IpChange $ipChange = this.$ipChange;
          if (AndroidInstantRuntime.support($ipChange, "68058")) {
            return (int) $ipChange.ipc$dispatch("68058", new Object[]{this, outputStream});
          }
          Buffer buffer = new Buffer();
          body.writeTo(buffer);
          buffer.copyTo(outputStream);
          int contentLength = (int) body.contentLength();
          buffer.clear();
          buffer.close();
          return contentLength;
        }

        @Override
        public int describeContents() {
          IpChange $ipChange = this.$ipChange;
          if (AndroidInstantRuntime.support($ipChange, "68046")) {
            return (int) $ipChange.ipc$dispatch("68046", new Object[]{this});
          }
          return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
          IpChange $ipChange = this.$ipChange;
          if (AndroidInstantRuntime.support($ipChange, "68068")) {
            $ipChange.ipc$dispatch("68068", new Object[]{this, dest, flags});
          }
        }
      });
    }
    return o;
  }

  /**
   * Builds metrics for one call; the elapsed time runs from callStartTime to now, so it is meant
   * to be called once the call has finished. httpOk is 1 only for 200, while success is 1 for any
   * 2xx or for 401. For example, 204 gives httpOk 0 and success 1, 401 gives 0 and 1, and 500
   * gives 0 and 0.
   */
  static HttpMetrics buildStatistic(NetworkConfig config, Request2 request,
                                StatisticData statisticData,
                                Throwable t,
                                long callStartTime,
                                int statusCode,
                                Map<String, List<String>> headerFields) {
    IpChange $ipChange = RequestHelper2.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67903")) {
      return (HttpMetrics) $ipChange.ipc$dispatch("67903",
          new Object[]{config, request, statisticData, t, callStartTime, statusCode, headerFields});
    }
    HttpMetrics metrics = new HttpMetrics(config.getEventListener());
    Headers2 headers = request.headers();
    List<String> values = headers.values("f-refer");
    final HttpUrl2 url = request.url();
    metrics.host = url.host();
    metrics.url = url.toString();
    metrics.path = url.encodedPath();
    metrics.requestId = request.header("X-Eleme-RequestID");
    metrics.shard = request.header("X-Shard");
    metrics.errorMessage = t == null ? "" : t.getMessage();
    metrics.elapsedMillis =
        TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - callStartTime);

    metrics.networkType = NetworkUtils2.getNetworkType();
    metrics.networkInfo = NetworkUtils2.getNetworkInfo();

    // The first f-refer value decides the category: "image" marks an image request, and any other
    // value or no header means network. The API name is recorded only for network requests.
    if (values != null && values.size() > 0) {
      String scheme = values.get(0);
      if ("image".equals(scheme)) {
        metrics.category = "image";
      } else {
        metrics.category = "network";
      }
    } else {
      metrics.category = "network";
    }
    if (!TextUtils.isEmpty(request.getApi()) && metrics.category
        .equals("network")) {
      metrics.api = request.getApi();
    }
    try {
      metrics.headers = headers.toMultimap();
    } catch (Throwable ignore) {
      metrics.headers = new HashMap<>();
    }

    // Null or empty response headers leave the field at its HttpMetrics default.
    if (headerFields != null && !headerFields.isEmpty()) {
      metrics.responseHeaders = headerFields;
    }

    String connectIp = "";
    // The IP is that of the first connection strategy cached for the host. A missing entry keeps
    // it empty, and any exception, such as one from an empty list, is ignored, so an empty IP is
    // reported with version unknown.
    try {
      List<IConnStrategy> iConnStrategies =
          (List) NetworkGlobalConfig.getConnStrategies().get(url.host());
      if (iConnStrategies != null) {
        connectIp = iConnStrategies.get(0).getIp();
      }
    } catch (Throwable ignore) {

    }

    metrics.ip = connectIp;
    if (Utils.isIPV4Address(connectIp)) {
      metrics.ipVersion = "IPv4";
    } else if (Utils.isIPV6Address(connectIp)) {
      metrics.ipVersion = "IPv6";
    } else {
      metrics.ipVersion = "unknown";
    }

    metrics.statusCode = statusCode;
    metrics.httpOk = statusCode == 200 ? 1 : 0;
    metrics.success =
        (statusCode >= 200 && statusCode < 300) || statusCode == 401 ? 1 : 0;

    // Without statistic data, e.g. when the response was never read, the connection type, size and
    // first-data time stay at their defaults.
    if (statisticData != null) {
      metrics.connectionType = statisticData.connectionType;
      metrics.totalSize = statisticData.totalSize;
      metrics.firstDataTime = statisticData.firstDataTime;
    }
    return metrics;
  }
}
