/*
 * Builds one OkHttp event listener per call, which timestamps connection and request lifecycle
 * events and gathers them into per-call timing and HttpMetrics fields. The factory keeps the
 * Config2 and hands it to each listener, which seeds the metrics with the client name, method, URL
 * and path when it is constructed. Later callbacks store nanosecond start marks, where -1 means
 * not yet seen, and convert elapsed spans to milliseconds. They also capture the protocol, remote
 * address and response, which fillRecord folds into the final metrics.
 */
package me.ele.android.network.adapt;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.Config2;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.util.IpAddressValidator;
import me.ele.android.network.util.NetworkUtil2;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import p.r.o.x.y.PrivacyApi;

/**
 * Uses an EventListener to monitor the connection state of each call.
 */
public class EventListenerFactory implements EventListener.Factory {
    /**
     * Shared by every listener this factory creates; only its client name is read.
     */
    private final Config2 config;

    public EventListenerFactory(Config2 config) {
        this.config = config;
    }

    @Override
    public EventListener create(Call call) {
        // A fresh listener per call keeps the timing fields of concurrent calls apart.
        return new MetricsListener(call, config);
    }

    public static class MetricsListener extends EventListener {

        private final HttpMetrics metrics;
        /**
         * Base for callTime in fillRecord; set once, in the constructor.
         */
        private final long callStartNs;

        /**
         * Each start mark stays -1 until its event fires, and the matching end callback checks for
         * -1 so that no span is measured from zero.
         */
        private long requestStartNs = -1L;
        /**
         * Replaced once a protocol is known; fillRecord copies it into metrics.protocol.
         */
        private String userAgent = "OkHttp/unknown";
        private long dnsStartNs = -1L;
        private long connectStartNs = -1L;
        private long connectEndNs = -1L;
        private long requestBodyStartNs = -1L;
        /**
         * Milliseconds from request body start to response body end; stays -1 when either event is
         * missing.
         */
        private long responseBodyTimeMs = -1;
        private String remoteAddress = "";
        private String ipType = "unknown";
        /**
         * Per-call millisecond spans for DNS, connect and data receive.
         */
        private AppMonitorStat timing = new AppMonitorStat();
        /**
         * Set in responseHeadersEnd; fillRecord reads the code and success flag from it, so it
         * must be non-null before fillRecord runs.
         */
        private Response response;


        public MetricsListener(Call call, Config2 config) {
            Request request = call.request();
            this.metrics = new HttpMetrics(config.clientName());
            this.metrics.method = request.method();
            this.metrics.url = request.url().toString();
            this.metrics.path = request.url().encodedPath();
            // System.nanoTime is monotonic, so the differences taken later are unaffected by
            // wall-clock changes.
            this.callStartNs = System.nanoTime();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            this.dnsStartNs = System.nanoTime();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            // Example: dnsStart at 1_000_000_000 ns and dnsEnd at 1_045_000_000 ns gives
            // 45_000_000 ns, stored as 45 ms.
            if (dnsStartNs != -1L) {
                long dnsCostNs = System.nanoTime() - dnsStartNs;
                timing.dnsTimeMs = TimeUnit.NANOSECONDS.toMillis(dnsCostNs);
            }
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            connectStartNs = System.nanoTime();
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
            // A null protocol leaves the previous user agent in place.
            if (protocol != null) {
                this.userAgent = "OkHttp/" + protocol;
            }

            // Setting connectEndNs here also stops secureConnectEnd from overwriting connTime.
            if (connectStartNs != -1L) {
                connectEndNs = System.nanoTime();
                timing.connTime = TimeUnit.NANOSECONDS.toMillis(connectEndNs - connectStartNs);
            }

            // Textual IP of the socket actually connected, later stored as serverIp.
            remoteAddress = PrivacyApi.getHostAddress(inetSocketAddress.getAddress());
            if (IpAddressValidator.isIPv4(remoteAddress)) {
                ipType = "";
            } else if (IpAddressValidator.isIPv6(remoteAddress)) {
                ipType = "";
            }
        }

        @Override
        public void secureConnectStart(Call call) {
            // Fallback start mark, so a TLS span still has a start when connectStart did not fire
            // first.
            if (connectStartNs == -1L) {
                connectStartNs = System.nanoTime();
            }
        }

        @Override
        public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
            // Fills connTime only when connectEnd has not already measured it, so the connectEnd
            // value wins when both fire.
            if (connectEndNs == -1L && connectStartNs != -1L) {
                connectEndNs = System.nanoTime();
                timing.connTime = TimeUnit.NANOSECONDS.toMillis(connectEndNs - connectStartNs);
            }
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            // Fires for reused connections too, so the protocol is known even when no connect
            // events occurred; overwrites the value set in connectEnd.
            this.userAgent = "OkHttp/" + connection.protocol();
        }

        @Override
        public void requestHeadersStart(Call call) {
            // Only the first headers start counts, so a later header write on the same call keeps
            // the original mark.
            if (requestStartNs == -1L) {
                requestStartNs = System.nanoTime();
            }
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            // Each header value is null when the request does not carry that header.
            metrics.requestId = request.header("X-Eleme-RequestID");
            metrics.xShard = request.header("X-Shard");
        }

        @Override
        public void requestBodyStart(Call call) {
            // Requests without a body never reach this callback, so firstByteTime and
            // requestBodyStartNs stay unset and responseBodyEnd records no receive time.
            if (requestStartNs != -1L) {
                requestBodyStartNs = System.nanoTime();
                metrics.firstByteTime = TimeUnit.NANOSECONDS.toMillis(requestBodyStartNs - requestStartNs);
            }
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            this.response = response;
        }

        @Override
        public void responseBodyEnd(Call call, long length) {
            // Byte count of the response body as read.
            metrics.responseSize = length;

            // Example: body start at 2_000_000_000 ns and body end at 2_300_000_000 ns give 300 ms
            // for both responseBodyTimeMs and rcvDataTime.
            if (requestBodyStartNs != -1L) {
                long now = System.nanoTime();
                responseBodyTimeMs = TimeUnit.NANOSECONDS.toMillis(now - requestBodyStartNs);
                timing.rcvDataTime = responseBodyTimeMs;
            }
        }

        @Override
        public void callEnd(Call call) {
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
        }

        private void fillRecord(Call call, IOException ioe) {
            // Needs response set by responseHeadersEnd.
            final int code = response.code();
            // The call's timeout in ms; 0 means no timeout was configured.
            metrics.timeout = TimeUnit.NANOSECONDS.toMillis(call.timeout().timeoutNanos());
            metrics.callTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - callStartNs);
            metrics.rcvDataTime = responseBodyTimeMs;
            metrics.serverIp = remoteAddress;
            metrics.ipFamily = ipType;
            metrics.httpCode = code;

            metrics.status = response.isSuccessful() ? 1 : 0;
            // Example: 401 gives status 0 but netStatus 1, 204 gives both 1, and 404 gives both 0.
            metrics.netStatus = (code >= 200 && code < 300 || code == 401) ? 1 : 0;
            // An error message is recorded only when an exception is passed; otherwise errorDomain
            // keeps its prior value.
            if (ioe != null) {
                metrics.errorDomain = ioe.getMessage();
            }
            metrics.networkType = NetworkUtil2.getNetworkType();
            metrics.protocol = userAgent;
            metrics.client = "pizza";
        }
    }
}
