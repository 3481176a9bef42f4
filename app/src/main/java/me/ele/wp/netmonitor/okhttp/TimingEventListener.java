/*
 * Times each phase of one OkHttp call and reports it as a "network" event to APFAnswers. OkHttp
 * calls the callbacks in call order, and each one stores System.nanoTime() in a field, captures
 * the url, server IP, status, protocol or size, and forwards the event to the wrapped delegate
 * when there is one. report() turns the stored times into millisecond durations, clamps negative
 * values to zero and records one map. Reporting happens at responseBodyStart for fixed-length
 * responses, at callEnd for chunked ones and at callFailed on failure. The static debug flag, set
 * through DebugSwitch, also logs each map.
 */
package me.ele.wp.netmonitor.okhttp;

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

import me.ele.base.log.Logger2;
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
 * OKHttp监控EventListener
 */
public class TimingEventListener extends EventListener {
    private static transient IpChange $ipChange;
    /**
     * Listener made by the wrapped factory; it may be null, so every callback checks it before
     * forwarding.
     */
    private EventListener delegate;
    /**
     * Nanosecond times from System.nanoTime(). Only differences between them mean anything, and a
     * phase that never fires leaves both of its fields at 0, which report() turns into 0 ms.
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
    private long responseHeadersStartTime;
    /**
     * requestBodyEndTime 没有的话就是-1
     */
    private long requestBodyEndTime = -1;
    private long responseHeadersEndTime;
    private long responseBodyStartTime;
    /**
     * 连接复用状态(-1:默认初始值, 0:新建连接, 1:链接复用)
     */
    private int connectionState = -1;
    /**
     * End mark for the reported total time, despite its name. connectFailed, responseBodyStart and
     * callFailed each overwrite it, so the last of them to run wins.
     */
    private long failTime;

    //--------------------------------------------------------------------
    /**
     * 以下是和自定义事件上报相关的字段
     */
    private long requestStartMark = -1;
    /**
     * 总的请求耗时
     */
    private long totalTime = 0l;
    /**
     * 请求成功:1 失败:0
     */
    private int successFlag = 0;
    /**
     * 请求的url地址
     */
    private String url = "";
    /**
     * 请求方法(get, post)
     */
    private String method = "";
    /**
     * 服务端ip地址
     */
    private String serverIp = "";
    /**
     * 失败的domain
     */
    private String errorDomain = "";
    private int retryCount = 0;
    /**
     * HTTP 返回的code码
     */
    private int httpCode = 0;
    /**
     * 返回包的尺寸
     */
    private long responseSize = 0;
    private boolean reusedFlag = false;
    /**
     * http协议类型
     */
    private String protocol = "";
    /**
     * dns消耗的时间
     */
    private long dnsTime = 0l;
    /**
     * tcp建立连接消耗的时间
     */
    private long tcpTime = 0l;
    /**
     * TLS安全连接创建的消耗
     */
    private long sslTime = 0l;
    /**
     * 请求头和body一起发送的耗时
     */
    private long requestTime = 0l;
    /**
     * 请求发送完成到开始接收响应体的耗时
     */
    private long responseTime = 0l;
    private int bytesSent = 0;
    /**
     * 是否采用Transfer-Encoding:chunked方式
     */
    private boolean chunkedFlag = false;
    /**
     * 信息打印开关
     */
    public static boolean debug = false;
    /**
     * 预留的时间1
     */
    private long spareNanos = 0l;

    /**
     * 预留的时间2
     **/
    private long spareNanosTwo = 0l;

    //--------------------------------------------------------------------

    public TimingEventListener(EventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void callStart(Call call) {
		// When the patch runtime supports this method's key, the call goes to $ipChange and the
		// listener logic below is skipped; every method in the class starts with the same guard.
		if (AndroidInstantRuntime.support($ipChange, "178549")) {
			$ipChange.ipc$dispatch("178549", new Object[] {
                    this, call });
            return;
        }
        // If reading the request fails, the error is printed and ignored so that timing and
        // forwarding still run; url and method then stay empty.
        try {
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
		if (AndroidInstantRuntime.support($ipChange, "178584")) {
			$ipChange.ipc$dispatch("178584", new Object[] {
                    this, call, domainName });
            return;
        }
        dnsStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.dnsStart(call, domainName);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
		if (AndroidInstantRuntime.support($ipChange, "178580")) {
			$ipChange.ipc$dispatch("178580", new Object[] {
                    this, call, domainName, inetAddressList });
            return;
        }
        dnsEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
		if (AndroidInstantRuntime.support($ipChange, "178569")) {
			$ipChange.ipc$dispatch("178569", new Object[] {
                    this, call, inetSocketAddress, proxy });
            return;
        }
        // OkHttp fires connectStart only when it opens a new socket, so setting connectionState to
        // 0 here marks the call as not reused before connectionAcquired runs.
        connectStartTime = System.nanoTime();
        //初始化连接状态为"新建连接"
        connectionState = 0;
        try {
            // Address of the route being connected; connectionAcquired overwrites it later with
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
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
		if (AndroidInstantRuntime.support($ipChange, "178557")) {
			$ipChange.ipc$dispatch("178557", new Object[] {
                    this, call, inetSocketAddress, proxy, protocol });
            return;
        }
        connectEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
		if (AndroidInstantRuntime.support($ipChange, "178631")) {
			$ipChange.ipc$dispatch("178631", new Object[] {
                    this, call });
            return;
        }
        secureConnectStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.secureConnectStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
		if (AndroidInstantRuntime.support($ipChange, "178628")) {
			$ipChange.ipc$dispatch("178628", new Object[] {
                    this, call, handshake });
            return;
        }
        secureConnectEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
		if (AndroidInstantRuntime.support($ipChange, "178566")) {
			$ipChange.ipc$dispatch("178566", new Object[] {
                    this, call, inetSocketAddress, proxy, protocol, ioe });
            return;
        }
        // error_domain holds only the exception's simple class name, for example
        // SocketTimeoutException.
        if (ioe != null) {
            errorDomain = ioe.getClass().getSimpleName();
        }
        if (protocol != null) {
            this.protocol = protocol.toString();
        }
        // Sets the end mark for total time. OkHttp may still retry another route, and later events
        // then overwrite this value.
        failTime = System.nanoTime();
        if (delegate != null) {
            delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
		if (AndroidInstantRuntime.support($ipChange, "178575")) {
			$ipChange.ipc$dispatch("178575", new Object[] {
                    this, call, connection });
            return;
        }
        try {
            // Taken from the connected socket, so reused connections, which skip connectStart,
            // still report a server IP.
            serverIp = PrivacyApi.getHostAddress(connection.socket().getInetAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //未经过connectStart,说明是复用的连接
        if (connectionState == -1) {
            connectionState = 1;
        }
        if (delegate != null) {
            delegate.connectionAcquired(call, connection);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
		if (AndroidInstantRuntime.support($ipChange, "178608")) {
			$ipChange.ipc$dispatch("178608", new Object[] {
                    this, call });
            return;
        }
        requestHeadersStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.requestHeadersStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
		if (AndroidInstantRuntime.support($ipChange, "178605")) {
			$ipChange.ipc$dispatch("178605", new Object[] {
                    this, call, request });
            return;
        }
        requestHeadersEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
		if (AndroidInstantRuntime.support($ipChange, "178601")) {
			$ipChange.ipc$dispatch("178601", new Object[] {
                    this, call });
            return;
        }
        requestBodyStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.requestBodyStart(call);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
		if (AndroidInstantRuntime.support($ipChange, "178597")) {
			$ipChange.ipc$dispatch("178597", new Object[] {
                    this, call, byteCount });
            return;
        }
        // Set only when a request body is sent; report() uses the initial -1 to tell requests
        // without a body apart.
        requestBodyEndTime = System.nanoTime();
        if (delegate != null) {
            delegate.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
		if (AndroidInstantRuntime.support($ipChange, "178624")) {
			$ipChange.ipc$dispatch("178624", new Object[] {
                    this, call });
            return;
        }
        responseHeadersStartTime = System.nanoTime();
        if (delegate != null) {
            delegate.responseHeadersStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
		if (AndroidInstantRuntime.support($ipChange, "178619")) {
			$ipChange.ipc$dispatch("178619", new Object[] {
                    this, call, response });
            return;
        }
        responseHeadersEndTime = System.nanoTime();
        // Header or parsing failures are printed and skipped, and the fields keep whatever was
        // already set.
        try {
            httpCode = response.code();
            successFlag = response.isSuccessful() ? 1 : 0;
            protocol = response.protocol().toString();

            String transferEncoding = response.header("Transfer-Encoding");
            // Chunked responses carry no Content-Length, so reporting waits until callEnd, by
            // which time responseBodyEnd has supplied the byte count.
            if ("chunked".equalsIgnoreCase(transferEncoding)) {
                chunkedFlag = true;
            } else {
                String contentLen = response.header("Content-Length");
                if (!TextUtils.isEmpty(contentLen)) {
                    // Long.valueOf throws NumberFormatException on a malformed header; it is
                    // caught below, and responseSize stays 0.
                    responseSize = Long.valueOf(contentLen);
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
		if (AndroidInstantRuntime.support($ipChange, "178616")) {
			$ipChange.ipc$dispatch("178616", new Object[] {
                    this, call });
            return;
        }
        responseBodyStartTime = System.nanoTime();
        // For a successful call, the end mark for total time is the start of the response body,
        // not the end of the call, in both reporting modes.
        failTime = System.nanoTime();
        if (delegate != null) {
            delegate.responseBodyStart(call);
        }
        // 如果不是CHUNK 方式
        if (!chunkedFlag) {
            // Non-chunked calls report here, before responseBodyEnd, so response_size is the
            // Content-Length value, or 0 if the header is absent.
            report();
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
		if (AndroidInstantRuntime.support($ipChange, "178611")) {
			$ipChange.ipc$dispatch("178611", new Object[] {
                    this, call, byteCount });
            return;
        }
        if (delegate != null) {
            delegate.responseBodyEnd(call, byteCount);
        }
        // Only a report made after this point sees this byte count, which means the chunked path
        // at callEnd.
        responseSize = byteCount;
    }

    @Override
    public void callEnd(Call call) {
		if (AndroidInstantRuntime.support($ipChange, "178535")) {
			$ipChange.ipc$dispatch("178535", new Object[] {
                    this, call });
            return;
        }
        if (delegate != null) {
            delegate.callEnd(call);
        }
        // Successful non-chunked calls already reported in responseBodyStart, so only chunked ones
        // report here.
        if (chunkedFlag) {
            report();
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
		if (AndroidInstantRuntime.support($ipChange, "178542")) {
			$ipChange.ipc$dispatch("178542", new Object[] {
                    this, call, ioe });
            return;
        }
        failTime = System.nanoTime();
        if (ioe != null) {
            errorDomain = ioe.getClass().getSimpleName();
        }
        // Reports before forwarding, with errorDomain set. successFlag stays 0 unless response
        // headers arrived with a 2xx code.
        report();
        if (delegate != null) {
            delegate.callFailed(call, ioe);
        }
    }

    /**
     * 和自定义事件相关的上报
     */
    private void report() {
		if (AndroidInstantRuntime.support($ipChange, "178589")) {
			$ipChange.ipc$dispatch("178589", new Object[] {
                    this });
            return;
        }
        //监控上报接口自身的请求只上报约10%
        int randNumber = (int)(Math.random() * 101);
        if(!TextUtils.isEmpty(url) && "https://app-monitor.example/log".equals(url) && randNumber>10){
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("status", successFlag);
        paramsMap.put("url", url);
        paramsMap.put("method", method);
        paramsMap.put("network_type", NetworkUtil.getNetworkType());
        paramsMap.put("server_ip", serverIp);
        paramsMap.put("error_domain", errorDomain);
        paramsMap.put("http_code", httpCode);
        paramsMap.put("response_size", responseSize);
        // True only when connectionAcquired ran without connectStart before it; -1 (no connection)
        // and 0 (new connection) both give false.
        paramsMap.put("is_reuse",
                        connectionState>0?true:false);
        if (!TextUtils.isEmpty(protocol)) {
            paramsMap.put("protocol", protocol);
        }

        //calculate dns time
        dnsTime = (dnsEndTime - dnsStartTime) / 1000000;
        dnsTime = dnsTime<0?0:dnsTime;
        paramsMap.put("dns_time", dnsTime);

        //calculate tcp time
        tcpTime = (connectEndTime - connectStartTime) / 1000000;
        tcpTime = tcpTime<0?0:tcpTime;
        paramsMap.put("tcp_time", tcpTime);

        //calculate ssl time
        sslTime = (secureConnectEndTime - secureConnectStartTime) / 1000000;
        sslTime = sslTime<0?0:sslTime;
        paramsMap.put("ssl_time", sslTime);

        //calculate request time
        if(requestBodyEndTime==-1L){
            requestTime = (requestHeadersEndTime - requestHeadersStartTime)/1000000;
        }else{
            requestTime = (requestBodyEndTime - requestHeadersStartTime)/1000000;
        }
        requestTime = requestTime<0?0:requestTime;
        paramsMap.put("request_time", requestTime);
        // response_time runs from the end of sending to responseBodyStart, so it covers the
        // server's wait plus the time to receive the headers.
        if(requestBodyEndTime==-1L){
            responseTime = (responseBodyStartTime - requestHeadersEndTime)/1000000;
        }else{
            responseTime = (responseBodyStartTime - requestBodyEndTime)/1000000;
        }
        responseTime = responseTime<0?0:responseTime;
        paramsMap.put("response_time", responseTime);

        //calculate total time
        totalTime = (failTime - callStartTime)/1000000;
        totalTime = totalTime<0?0:totalTime;
        paramsMap.put("time", totalTime);
        // Static flag switched by DebugSwitch.setDebug; when on, the full map is logged at error
        // level before it is recorded.
        if(debug){
            Logger2.error("EventListener", paramsMap.toString());
        }
        APFAnswers.getInstance().recordEvent("network",paramsMap);
    }
}
