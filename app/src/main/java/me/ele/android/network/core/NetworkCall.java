/*
 * Runs a Request2 synchronously over an ANet Network connection, reads the whole body into memory,
 * and turns the result into a Response2 or a NetworkException carrying timing stats and metrics.
 * proceed builds the ANet request with headers and timeouts, opens the connection, and classifies
 * the status code. Errors raised while reading the connection are recorded through reportStat
 * before they are rethrown. buildStat and buildMetrics read the statisticData, startTime,
 * statusCode and exception fields that proceed fills, so they give meaningful values only after
 * proceed has run. cancel may come from another thread and cancels the stored connection when one
 * exists.
 */
package me.ele.android.network.core;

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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.Config2;
import me.ele.android.network.Converter2;
import me.ele.android.network.call.ResponseCall;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;
import me.ele.android.network.util.CollectionUtil2;
import me.ele.android.network.util.HeaderUtil;

/**
 * A ResponseCall that uses Network to execute the given request.
 */
public class NetworkCall<T> extends ResponseCall<T> {

    /**
     * Replaced by each proceed call, so copy and buildMetrics use the request most recently passed
     * to proceed.
     */
    private Request2 request2;
    private final Network network;
    private long startTime;
    /**
     * Stays 0 if the connection throws before a status is read; the error mapping in proceed then
     * uses 0.
     */
    private int statusCode;
    private NetworkException exception = null;
    private StatisticData statisticData;
    /**
     * Volatile because cancel may be called from a thread other than the one running proceed.
     */
    private volatile boolean canceled;
    /**
     * Set when proceed opens the connection; cancel copies it to a local before the null check.
     */
    private Connection connection;

    /**
     * Returns a fresh call built by copy rather than a field-by-field clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public NetworkCall(Network network, Config2 client, Request2 request2, Converter2<Response2, T> converter) {
        super(client, request2, converter);
        this.network = network;
        this.request2 = request2;
    }

    @Override
    public Response2 proceed(Request2 request2) throws NetworkException {
        // Stores the given request so the later stat and metrics calls describe this request.
        this.request2 = request2;
        final String reqId = this.request2.getTraceId();
        final String api = this.request2.getApi();
        final long buildNetworkReqStartTime = System.nanoTime();
        Map<String, String> header = new HashMap<>();
        header.put("charset", "UTF-8");
        int retryTime = request2.getRetryTimes();
        // A retry count of 0 is sent as 2: getRetryTimes() of 0 gives retryTime=2, and 3 gives 3.
        header.put("retryTime", String.valueOf(retryTime == 0 ? 2 : retryTime));
        header.put("EnableCookie", String.valueOf(request2.isEnableCookie()));
        header.put("enableZstd", String.valueOf(request2.isEnableZstd()));
        RequestImpl networkRequest = RequestHelper2.buildRequest(request2, client, header);

        networkRequest.setExtProperty("f-traceId", reqId);
        final long buildNetworkReqEndTime = System.nanoTime();
        // The sequence number is the identity hash of the api String object, so equal api strings
        // held in different objects can get different numbers.
        networkRequest.setSeqNo(String.valueOf(System.identityHashCode(request2.getApi())));
        int cTimeout = request2.getConnectTimeout();
        int rTimeout = request2.getReadTimeout();
        // A timeout of 0 falls back to the client-wide timeout. toIntExact throws when that long
        // is outside int range, and the swallowed error leaves the timeout at 0.
        if (cTimeout == 0) {
            try {
                cTimeout = Math.toIntExact(client.getTimeout());
            } catch (Throwable ignore) {}
        }
        if (rTimeout == 0) {
            try {
                rTimeout = Math.toIntExact(client.getTimeout());
            } catch (Throwable ignore) {}
        }
        networkRequest.setConnectTimeout(cTimeout);
        networkRequest.setReadTimeout(rTimeout);
        RequestHelper2.addServerIpHeader(networkRequest);
        // Read later by buildMetrics as the start of this request.
        startTime = System.nanoTime();
        Map<String, List<String>> headers = null;
        final long networkReqStartTime = System.nanoTime();
        long connStartTime = System.currentTimeMillis();
        connection = network.getConnection(networkRequest, null);
        long connEndTime = System.currentTimeMillis();
        // connTime is wall-clock milliseconds, unlike the nanoTime stamps around it.
        long connTime = connEndTime - connStartTime;
        try {
            ParcelableInputStream inputStream = connection.getInputStream();
            byte[] res = null;
            if (inputStream != null) {
                // Presizes the output to the stream's reported length, or to 1024 bytes when the
                // length is zero or unknown. It then copies chunks through a pooled buffer
                // requested at 2048 bytes until read returns -1.
                ByteArrayOutputStream bytesResponse = new ByteArrayOutputStream(inputStream.length() > 0 ? ((int) inputStream.length()) : 1024);
                ByteArray bytesBuf = ByteArrayPool.getInstance().retrieve(2048);
                int bufSize;
                while ((bufSize = inputStream.read(bytesBuf.getBuffer())) != -1) {
                    bytesResponse.write(bytesBuf.getBuffer(), 0, bufSize);
                }
                res = bytesResponse.toByteArray();
            }
            statusCode = connection.getStatusCode();
            // A negative status means a transport failure. In that case, and when no body stream
            // came back, the body becomes an empty array so later code never sees null. Headers
            // are taken only for a non-negative status with a body.
            if (statusCode >= 0) {
                if (res != null) {
                    headers = connection.getConnHeadFields();
                } else {
                    res = new byte[0];
                }
            } else {
                res = new byte[0];
            }
            statisticData = connection.getStatisticData();
            String errorMsg = connection.getDesc();
            long buildResponseStartTime = System.nanoTime();
            long buildResponseEndTime = System.nanoTime();
            Headers2 headers2 = HeaderUtil.fromMap(headers);
            ResponseBody2 responseBody2 = ResponseBody2.create(new ByteArrayInputStream(res));
            // For a negative status, the message is the connection's description, or the library's
            // text for that code when the description is null or empty.
            if (statusCode < 0) {
                // 网络错误
                if (errorMsg != null && !errorMsg.isEmpty()) {
                    exception = NetworkException.netError(errorMsg, statusCode);
                } else {
                    exception = NetworkException.netError(ErrorConstant.getErrMsg(statusCode), statusCode);
                }
                throw exception;

            } else {
                // 需要重试的http code statuscode
                boolean isRetryCode = CollectionUtil2.containsInt(client.getRetryCodes(), statusCode);
                if ((statusCode < 200 || statusCode >= 300) && !isRetryCode) {
                    // 业务错误
                    NetworkException serviceException = NetworkException.serviceError(new String(res), statusCode, headers2, responseBody2).responseBytes(res);
                    reportStat(api, buildNetworkReqStartTime, buildNetworkReqEndTime, networkReqStartTime, connTime, buildResponseStartTime, buildResponseEndTime, headers2, serviceException);
                    throw serviceException;
                }
            }
            // build response
            Response2 response2 = Response2.create(new String(res), statusCode);
            response2.setBytes(res);
            response2.setHeaders(headers2);
            response2.setHeaderFields(headers);
            response2.setResponseBody(responseBody2);
            response2.setMessage(errorMsg);
            response2.setProtocol(statisticData.connectionType);
            // Fills the response's existing stat object, or a new one if it has none; the network
            // end time is taken at this moment.
            AppMonitorStat appStat = buildStat(api, buildNetworkReqStartTime, buildNetworkReqEndTime, networkReqStartTime, connTime, buildResponseStartTime,
                    buildResponseEndTime, System.nanoTime(), response2.getStat());
            HttpMetrics httpMetrics = buildMetrics(headers, response2);

            // stat
            response2.setStat(appStat);
            response2.setMetrics(httpMetrics);
            return response2;
        } catch (NetworkException e) {
            exception = e;
        } catch (RemoteException e) {
            // Remote call failures, and any other exception below, become network errors. Their
            // message joins the library text for a fixed error code with the original message, and
            // they carry the status code read so far.
            exception = NetworkException.netError(StringUtils.concatString(ErrorConstant.getErrMsg(-103), "|", StringUtils.isBlank(e.getMessage()) ? "" : e.getMessage()), statusCode);
        } catch (Exception e) {
            exception = NetworkException.netError(StringUtils.concatString(ErrorConstant.getErrMsg(-201), "|", StringUtils.isBlank(e.getMessage()) ? "" : e.getMessage()), statusCode);
        }
        // Records stats on the stored exception before rethrowing it. connTime fills the response
        // timing arguments, and the headers come from the exception itself.
        reportStat(api, buildNetworkReqStartTime, buildNetworkReqEndTime, networkReqStartTime, connTime, connTime, connTime, exception.getRespHeaders(), exception);
        throw exception;
    }

    /**
     * Attaches stats and metrics to the exception rather than to a response. Headers are converted
     * to a multimap, which stays empty when they are null or the conversion throws. A fresh
     * AppMonitorStat is built, and both the merged monitor stat and the metrics are stored on the
     * exception.
     */
    private void reportStat(String api, long buildNetworkReqStartTime, long buildNetworkReqEndTime, long networkReqStartTime, long connTime, long buildResponseStartTime, long buildResponseEndTime, Headers2 headers2, NetworkException exception) {
        Map<String, List<String>> headerFields = new HashMap<>();
        if (headers2 != null) {
            try {
                headerFields = headers2.toMultimap();
            } catch (Throwable t) {
                headerFields = new HashMap<>();
            }
        }
        AppMonitorStat appStat = buildStat(api, buildNetworkReqStartTime, buildNetworkReqEndTime, networkReqStartTime, connTime, buildResponseStartTime,
                buildResponseEndTime, buildResponseEndTime, new AppMonitorStat());
        HttpMetrics httpMetrics = buildMetrics(headerFields, response);
        exception.monitorStat(AppMonitorStat.convertMetrics(appStat, httpMetrics));
        exception.metrics(httpMetrics);
    }


    /**
     * Copies host, result code, protocol, server IP, DNS, RTT and receive time from statisticData
     * into the stat, and turns nanosecond pairs into durations with nano2Mill. If no statisticData
     * exists, an empty one is created holding only the request host, so the other figures are
     * StatisticData defaults. That object is also kept in the field for buildMetrics.
     */
    private AppMonitorStat buildStat(String api, long buildNetworkReqStartTime, long buildNetworkReqEndTime, long networkReqStartTime, long connTime, long networkReqEndTime,
                                     long buildResponseStartTime, long buildResponseEndTime, AppMonitorStat stat) {
        if (stat == null) {
            stat = new AppMonitorStat();
        }
        if (statisticData == null) {
            statisticData = new StatisticData();
            statisticData.host = request.url().host();
        }
        // useful for stat
        stat.host = statisticData.host;
        stat.httpCode = String.valueOf(statisticData.resultCode);
        stat.client = request.header("f-refer");
        stat.protocol = statisticData.connectionType;
        // Status is "1" when the library reports the request as successful, otherwise "0".
        stat.status = statisticData.isRequestSuccess ? "1" : "0";
        stat.url = request.url().toString();
        stat.requestId = request.header("x-eleme-requestid");
        stat.path = request.getPath();
        stat.method = request().method();
        stat.apiName = api;
        // statisticData
        stat.connTime = connTime;
        stat.oneWayTime = statisticData.oneWayTime_ANet;
        stat.buildNetworkReqStartTime = buildNetworkReqStartTime;
        stat.buildNetworkReqEndTime = buildNetworkReqEndTime;
        stat.buildNetworkReqTime = AppMonitorStat.nano2Mill(stat.buildNetworkReqEndTime - stat.buildNetworkReqStartTime);

        stat.buildResponseStartTime = buildResponseStartTime;
        stat.buildResponseEndTime = buildResponseEndTime;
        stat.buildResponseTime = AppMonitorStat.nano2Mill(stat.buildResponseEndTime - stat.buildResponseStartTime);

        stat.networkReqStartTime = networkReqStartTime;
        stat.networkReqEndTime = networkReqEndTime;
        stat.networkReqExecTime = AppMonitorStat.nano2Mill(stat.networkReqEndTime - stat.networkReqStartTime);

        stat.rtt = statisticData.rtt;
        // dns
        stat.dnsTimeMs = statisticData.dnsTime;
        stat.serverIp = statisticData.ip_port;
        // rcv data time
        stat.rcvDataTime = statisticData.recDataTime;

        return stat;
    }

    @Override
    public void cancel() {
        // The flag is set first so isCanceled reports true even when no connection is open yet. A
        // RemoteException from cancelling the connection is only printed.
        canceled = true;
        Connection connection = this.connection;
        if (connection != null) {
            try {
                connection.cancel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isExecuted() {
        // TODO: impl
        return false;
    }

    /**
     * Shares network, client, converter and the latest request. Status, stats, exception and
     * cancellation start fresh in the new call.
     */
    @Override
    public Call2<T> copy() {
        return new NetworkCall<>(network, client, request2, converter);
    }

    @Override
    protected HttpMetrics buildMetrics(Map<String, List<String>> headers, Response2 response) {
        return RequestHelper2.buildRecord(client, request2, statisticData, exception, startTime, statusCode, headers);
    }
}
