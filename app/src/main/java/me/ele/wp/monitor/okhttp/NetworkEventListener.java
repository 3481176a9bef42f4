/*
 * Times each phase of one OkHttp call and reports the collected figures as a single "network"
 * event to APFAnswers. OkHttp invokes the callbacks in call order. Each callback stamps
 * System.nanoTime() or copies request and response details into instance fields, and passes the
 * event on to the wrapped listener when there is one. reportMetrics turns the stamps into
 * millisecond durations and sends them. It runs at responseBodyStart for responses of known
 * length, at callEnd for chunked responses, and at callFailed. Because all timing state lives in
 * fields, one instance serves one call, and OkHttpEventListenerFactory creates a fresh listener
 * for each call.
 */
package me.ele.wp.monitor.okhttp;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.core.network.NetworkUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;

import me.ele.wp.apfanswers.APFAnswers;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp3 网络监控
 */
public class NetworkEventListener extends EventListener {

    /**
     * Static, so one flag covers every listener instance; when true, each report map is also
     * written to logcat at error level under the tag EventListener.
     */
    public static boolean debugEnabled = false;
    /**
     * Wrapped listener that every callback forwards to; null is allowed and simply skips
     * forwarding.
     */
    private EventListener delegate;

    /**
     * Phase timestamps in System.nanoTime() units; a phase that never happens keeps both start and
     * end at 0, which gives a 0 ms duration.
     */
    private long callStartTime;
    private long dnsStartTime;
    private long dnsEndTime;
    private long connectStartTime;
    private long secureConnectStartTime;
    private long secureConnectEndTime;
    private long connectEndTime;
    private long requestHeadersStartTime;
    private long requestHeadersEndTime;
    private long requestBodyStartTime;
    /**
     * -1 marks a call that sent no request body, which makes reportMetrics measure request and
     * response time from the end of the headers instead.
     */
    private long requestBodyEndTime = -1;
    private long responseHeadersStartTime;
    private long responseHeadersEndTime;
    private long responseBodyStartTime;
    private long callEndTime;
    /**
     * Stays -1 until a connection is seen. connectStart sets 0 for a freshly opened connection,
     * and connectionAcquired sets 1 only when no connect happened first, meaning a pooled
     * connection was reused.
     */
    private int connectionState = -1;
    private long queuedTime = -1;
    private long totalTime;
    /**
     * 1 for a 2xx response, otherwise 0, including when no response headers ever arrive.
     */
    private int isSuccessful;
    private String url = "";
    private String method = "";
    private String serverIp = "";
    private String errorDomain = "";
    private int reservedCount = 0;
    private int httpCode = 0;
    private long responseSize = 0;
    private long reservedTimeOne;
    private long reservedTimeTwo;
    private boolean reservedFlag = false;
    private String protocol = "";
    private long dnsTime = 0;
    private long tcpTime = 0;
    private long sslTime = 0;
    private long requestTime = 0;
    private long responseTime = 0;
    private int reservedIndex = 0;
    private boolean isChunked = false;

    public NetworkEventListener(EventListener eventListener) {
        this.delegate = eventListener;
    }

    @Override
    public void callStart(Call call) {

        try {
            // A failure while reading the request is caught so it does not reach OkHttp; url and
            // method then stay empty strings.
            url = call.request().url().toString();
            method = call.request().method();
        } catch (Exception e) {
            e.printStackTrace();
        }

        callStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.callStart(call);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.dnsStart(call, domainName);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStartTime = System.nanoTime();
        // Marks the connection as new; connectionAcquired then sees 0 and leaves it, so is_reuse
        // reports false.
        connectionState = 0;
        try {
            serverIp = inetSocketAddress.getAddress().getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (delegate != null) {
            delegate.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {

        connectEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.secureConnectStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        secureConnectEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.secureConnectEnd(call, handshake);
        }
    }

    /**
     * Records the error class and protocol and stamps callEndTime, but sends nothing; the report
     * goes out from callFailed if the whole call fails.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {

        if (ioe != null) {
            errorDomain = ioe.getClass().getSimpleName();
        }

        if (protocol != null) {
            this.protocol = protocol.toString();
        }

        callEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        try {
            serverIp = connection.socket().getInetAddress().getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a call that skipped connectStart still holds -1 here, so setting 1 records that the
        // connection came from the pool.
        if (connectionState == -1) {
            connectionState = 1;
        }

        if (delegate != null) {
            delegate.connectionAcquired(call, connection);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestHeadersStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.requestHeadersStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        requestHeadersEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        requestBodyStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.requestBodyStart(call);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        requestBodyEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseHeadersStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.responseHeadersStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        responseHeadersEndTime = System.nanoTime();
        try {
            httpCode = response.code();
            isSuccessful = response.isSuccessful() ? 1 : 0;
            protocol = response.protocol().toString();

            // Chunked bodies carry no Content-Length, so the size is left for responseBodyEnd and
            // the report waits for callEnd. A non-numeric Content-Length makes Long.valueOf throw,
            // which is caught below and leaves responseSize at 0.
            if ("chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
                isChunked = true;
            } else {
                String contentSize = response.header("Content-Length");
                if (!TextUtils.isEmpty(contentSize)) {
                    responseSize = Long.valueOf(contentSize);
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
        responseBodyStartTime = System.nanoTime();

        // Total time ends at the first body byte, not the end of the body; callEnd does not
        // restamp it, so chunked reports use this same end point.
        callEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.responseBodyStart(call);
        }

        // 分块传输时长度未知，等 callEnd 时再上报
        if (!isChunked) {
            reportMetrics();
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (delegate != null) {
            delegate.responseBodyEnd(call, byteCount);
        }
        // For chunked responses this byte count is the size that callEnd reports; for other
        // responses the report already went out at responseBodyStart.
        responseSize = byteCount;
    }

    @Override
    public void callEnd(Call call) {
        if (delegate != null) {
            delegate.callEnd(call);
        }

        if (isChunked) {
            reportMetrics();
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {

        callEndTime = System.nanoTime();

        if (ioe != null) {
            errorDomain = ioe.getClass().getSimpleName();
        }

        // Failed calls report whatever phases completed; a phase that started but never ended
        // gives a negative difference, which reportMetrics clamps to 0.
        reportMetrics();

        if (delegate != null) {
            delegate.callFailed(call, ioe);
        }
    }

    private void reportMetrics() {

        // 上报接口自身的请求只按约 10% 采样
        if ((int) (Math.random() * 101) > 10) {
            if (!TextUtils.isEmpty(url) && "https://app-monitor.example/log".equals(url)) {
                return;
            }
        }

        HashMap<String, Object> map = new HashMap<>();

        map.put("status", isSuccessful);
        map.put("url", url);
        map.put("method", method);
        map.put("network_type", NetworkUtil.getNetworkType());
        map.put("server_ip", serverIp);
        map.put("error_domain", errorDomain);
        map.put("http_code", httpCode);
        map.put("response_size", responseSize);
        // True only when connectionState is 1, the pooled-connection case.
        map.put("is_reuse", connectionState > 0 ? true : false);

        if (!TextUtils.isEmpty(protocol)) {
            map.put("protocol", protocol);
        }

        // Dividing nanoseconds by 1,000,000 gives whole milliseconds, truncated: 5,000,000 to
        // 17,600,000 ns yields 12 ms. Negative results are clamped to 0.
        dnsTime = (dnsEndTime - dnsStartTime) / 1000000;
        if (dnsTime < 0) {
            dnsTime = 0;
        }
        map.put("dns_time", dnsTime);

        tcpTime = (connectEndTime - connectStartTime) / 1000000;
        if (tcpTime < 0) {
            tcpTime = 0;
        }
        map.put("tcp_time", tcpTime);

        sslTime = (secureConnectEndTime - secureConnectStartTime) / 1000000;
        if (sslTime < 0) {
            sslTime = 0;
        }
        map.put("ssl_time", sslTime);

        // Without a body the request phase ends at requestHeadersEnd; with one it runs from
        // headers start through body end, so 2,000,000 to 9,000,000 ns gives 7 ms.
        if (requestBodyEndTime == -1) {
            requestTime = (requestHeadersEndTime - requestHeadersStartTime) / 1000000;
        } else {
            requestTime = (requestBodyEndTime - requestHeadersStartTime) / 1000000;
        }
        if (requestTime < 0) {
            requestTime = 0;
        }
        map.put("request_time", requestTime);

        // Measures the wait from the last byte sent to the first body byte, so it includes server
        // processing and reading the response headers.
        if (requestBodyEndTime == -1) {
            responseTime = (responseBodyStartTime - requestHeadersEndTime) / 1000000;
        } else {
            responseTime = (responseBodyStartTime - requestBodyEndTime) / 1000000;
        }
        if (responseTime < 0) {
            responseTime = 0;
        }
        map.put("response_time", responseTime);


        totalTime = (callEndTime - callStartTime) / 1000000;
        if (totalTime < 0) {
            totalTime = 0;
        }
        map.put("time", totalTime);

        if (debugEnabled) {
            Log.e("EventListener", map.toString());
        }

        // The map is built fresh on each report and sent as one "network" event.
        APFAnswers.getInstance().trackEvent("network", map);
    }

}
