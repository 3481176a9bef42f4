/*
 * Builds one listener per OkHttp call that records how long each phase of the call takes. At
 * construction the listener copies the request's method, URL and path into an HttpMetrics tagged
 * from the shared InvokeContext, and starts a nanosecond clock. As OkHttp fires its callbacks,
 * start timestamps are saved in fields that begin at -1. Each matching end callback turns the
 * elapsed nanoseconds into milliseconds only when its start was seen. DNS, connect and receive
 * times go to an AppMonitorStat; request headers, first-byte time and response size go to
 * HttpMetrics; protocol and server address stay in listener fields.
 */
package me.ele.android.network.okhttp;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.InvokeContext;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.util.IpValidator;
import me.ele.android.network.util.NetworkUtils2;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import p.r.o.x.y.PrivacyApi;

/**
 * Creates event listeners that collect timing metrics for each call.
 */
public class MetricsEventListenerFactory implements EventListener.Factory {

    /**
     * Shared by every listener this factory creates; only its metrics tag is read.
     */
    private final InvokeContext config;

    public MetricsEventListenerFactory(InvokeContext config) {
        this.config = config;
    }

    /**
     * OkHttp calls this once per call, so timing fields are never shared between calls.
     */
    @Override
    public EventListener create(Call call) {
        return new MetricsEventListener(call, config);
    }

    public static class MetricsEventListener extends EventListener {

        public MetricsEventListener(Call call, InvokeContext config) {
            Request request = call.request();
            httpMetrics = new HttpMetrics(config.getMetricsTag());
            httpMetrics.method = request.method();
            httpMetrics.url = request.url().toString();
            httpMetrics.path = request.url().encodedPath();
            callStartNanos = System.nanoTime();
        }

        private Response response;
        private final HttpMetrics httpMetrics;
        private final long callStartNanos;
        /**
         * -1 means the phase has not been seen; the timestamp fields below use the same sentinel
         * so an end callback can skip a phase whose start never fired.
         */
        private long headersStartNanos = -1;
        /**
         * Kept as a fallback until connectEnd or connectionAcquired reports a protocol.
         */
        private String protocolVersion = "OkHttp/unknown";

        //统计点
        private long dnsStartNanos = -1;
        private long connectStartNanos = -1;
        private long connectEndNanos = -1;
        private long requestBodyStartNanos = -1;
        private long responseBodyTimeMs = -1;
        private String hostAddress = "";
        private String networkType = "unknown";
        private AppMonitorStat metrics = new AppMonitorStat();

        @Override
        public void dnsStart(Call call, String domainName) {
            dnsStartNanos = System.nanoTime();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            // OkHttp fires DNS events only when it opens a new connection, so on a pooled
            // connection this guard leaves dnsTimeMs untouched.
            if (dnsStartNanos != -1) {
                metrics.dnsTimeMs = TimeUnit.NANOSECONDS
                        .toMillis(System.nanoTime() - dnsStartNanos);
            }
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            connectStartNanos = System.nanoTime();
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, @Nullable Protocol protocol) {
            // The protocol may be null here, in which case the earlier value is kept.
            if (protocol != null) {
                protocolVersion = "OkHttp/" + protocol;
            }
            // Unlike secureConnectEnd, this does not check connectEndNanos, so it overwrites any
            // connTime recorded during the TLS handshake with the time up to the end of the whole
            // connect.
            if (connectStartNanos != -1) {
                connectEndNanos = System.nanoTime();
                metrics.connTime = TimeUnit.NANOSECONDS.toMillis(connectEndNanos - connectStartNanos);
            }
            // The address of the socket actually connected, not the full DNS result list.
            hostAddress = PrivacyApi.getHostAddress(address.getAddress());
            if (IpValidator.isIpv4(hostAddress)) {
                networkType = "";
            } else if (IpValidator.isIpv6(hostAddress)) {
                networkType = "";
            }
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            // Fires for pooled connections as well, so the protocol is known even when
            // connectStart and connectEnd never fire.
            protocolVersion = "OkHttp/" + connection.protocol();
        }

        @Override
        public void requestHeadersStart(Call call) {
            // Only the first headers start is kept, so on redirects within the same call the
            // first-byte window runs from the earliest attempt.
            if (headersStartNanos == -1) {
                //请求开始时间
                headersStartNanos = System.nanoTime();
            }
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            // Reads the headers from the request as it was sent on the network, which can differ
            // from call.request() after interceptors change it.
            httpMetrics.requestId = request.header("X-Eleme-RequestID");
            httpMetrics.xShard = request.header("X-Shard");
        }

        @Override
        public void secureConnectStart(Call call) {
            // Provides a start point only when connectStart did not fire, so a TLS-only
            // measurement still has a start.
            if (connectStartNanos == -1) {
                connectStartNanos = System.nanoTime();
            }
        }

        @Override
        public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
            // OkHttp fires this before connectEnd, so connTime first covers up to the handshake
            // and is then replaced by connectEnd.
            if (connectEndNanos == -1 && connectStartNanos != -1) {
                //连接时长
                connectEndNanos = System.nanoTime();
                metrics.connTime = TimeUnit.NANOSECONDS.toMillis(connectEndNanos - connectStartNanos);
            }
        }

        @Override
        public void requestBodyStart(Call call) {
            // Needs headers to have started; for a request without a body OkHttp never fires
            // requestBodyStart, so firstByteTime and the later receive time stay unset. For
            // example, headers at 100 ms and body start at 103 ms give firstByteTime 3.
            if (headersStartNanos != -1) {
                // time from request headers start to request body start
                requestBodyStartNanos = System.nanoTime();
                httpMetrics.firstByteTime = TimeUnit.NANOSECONDS
                        .toMillis(requestBodyStartNanos - headersStartNanos);
            }
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            this.response = response;
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            // The size is stored even when no body start was seen. For example, body start at 10
            // ms and body end at 250 ms give rcvDataTime 240.
            httpMetrics.responseSize = byteCount;
            if (requestBodyStartNanos != -1) {
                //接收此响应到用户端耗费的总时间
                responseBodyTimeMs = TimeUnit.NANOSECONDS
                        .toMillis(System.nanoTime() - requestBodyStartNanos);
                metrics.rcvDataTime = responseBodyTimeMs;
            }
        }

        private void finishRecord(Call call, IOException error) {
            int code = this.response.code();
            httpMetrics.timeout = TimeUnit.NANOSECONDS.toMillis(call.timeout().timeoutNanos());
            //接收此请求到用户端耗费的总时间
            httpMetrics.callTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - callStartNanos);
            httpMetrics.rcvDataTime = responseBodyTimeMs;
            httpMetrics.serverIp = hostAddress;
            httpMetrics.ipFamily = networkType;
            httpMetrics.httpCode = code;
            httpMetrics.status = response.isSuccessful() ? 1 : 0;
            httpMetrics.netStatus = (code >= 200 && code < 300) || code == 401 ? 1 : 0;

            if (error != null) {
                httpMetrics.errorDomain = error.getMessage();
            }
            httpMetrics.networkType = NetworkUtils2.getCurrentNetworkType();
            httpMetrics.protocol = protocolVersion;
            httpMetrics.client = "pizza";
        }

        @Override
        public void callEnd(Call call) {

        }

        @Override
        public void callFailed(Call call, IOException ioe) {

        }
    }

}
