/*
 * Runs one HTTP request through the network layer's Connection, reads the whole response body into
 * memory, and returns a Response2 or throws a NetworkException, with timing stats and HttpMetrics
 * attached either way. proceed builds the RequestImpl, takes a connection and reads it; the
 * connection, status code, statistic data and error are kept in fields so cancel, buildStatistics
 * and buildMetrics can read them afterwards. Each failure, including errors thrown inside the try,
 * is caught, stored in error and sent through one exit that calls reportMetrics and rethrows.
 * cancel may come from another thread and reaches the connection only after proceed has stored it.
 */
package me.ele.android.network.client;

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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.Converter2;
import me.ele.android.network.InvokeContext;
import me.ele.android.network.Call2;
import me.ele.android.network.call.RealCall;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;
import me.ele.android.network.util.CollectionUtils2;
import me.ele.android.network.util.HeaderConverter;

public class NetworkCall<T> extends RealCall<T> {

    private static transient IpChange $ipChange;

    private final Network network;
    /**
     * Null until proceed obtains it; a cancel before then only sets the flag.
     */
    private Connection connection;
    /**
     * Last failure of this call, also read by buildMetrics so a failing call's metrics carry it.
     */
    private NetworkException error = null;
    private Request2 request2;
    /**
     * Volatile because cancel can run on a thread other than the one running proceed.
     */
    private volatile boolean canceled;
    private StatisticData statisticData;

    private long sendStartNanos;
    /**
     * Stays 0 until the connection reports a code, so errors raised before that carry 0.
     */
    private int statusCode;

    /**
     * Delegates to cloneCall, so a clone is a fresh call that has not been sent, not a copy of
     * this call's state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneCall();
    }

    public NetworkCall(Network network, InvokeContext invokeContext, Request2 request,
                       Converter2<Response2, T> responseParser) {
        super(invokeContext, request, responseParser);
        this.network = network;
        this.request2 = request;
    }

    @Override
    public Response2 proceed(Request2 request) throws NetworkException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100632")) {
            return (Response2) ipChange.ipc$dispatch("100632", new Object[]{this, request});
        }
        // Kept so cloneCall and buildMetrics use the request that was actually sent, which may
        // differ from the one given to the constructor.
        this.request2 = request;
        String traceId = this.request2.getTraceId();
        String apiName = this.request2.getApi();
        long buildNetworkReqStartTimeNano = System.nanoTime();
        Map<String, String> reqOption = new HashMap<>();
        reqOption.put("charset", "UTF-8");
        int retryTimes = request.getRetryTimes();
        // A retry count of 0 counts as unset and is sent as "2"; any other value, e.g. 5, is sent
        // as "5".
        reqOption.put("retryTime", String.valueOf(retryTimes == 0 ? 2 : retryTimes));
        reqOption.put("EnableCookie", String.valueOf(request.isEnableCookie()));
        reqOption.put("enableZstd", String.valueOf(request.isEnableZstd()));
        RequestImpl req = RequestHelper2.buildRequest(request, client, reqOption);
        req.setExtProperty("f-traceId", traceId);
        long buildNetworkReqEndTimeNano = System.nanoTime();
        // The identity hash of the API string object, so calls sharing that same string instance
        // get the same number.
        req.setSeqNo(String.valueOf(System.identityHashCode(request.getApi())));
        int retryConnectTimeout;
        int retryReadTimeout;
        int connectTimeout;
        int readTimeout;
        connectTimeout = request.getConnectTimeout();
        readTimeout = request.getReadTimeout();
        retryConnectTimeout = connectTimeout;
        retryReadTimeout = readTimeout;
        // an unset timeout falls back to the client's timeout
        if (connectTimeout == 0) {
            // toIntExact throws when the client timeout does not fit in an int; the exception is
            // swallowed and the request's 0 is kept.
            try {
                retryConnectTimeout = Math.toIntExact(client.getTimeout());
            } catch (Throwable ignored) {
            }
        }
        if (readTimeout == 0) {
            try {
                retryReadTimeout = Math.toIntExact(client.getTimeout());
            } catch (Throwable ignored) {
            }
        }
        req.setConnectTimeout(retryConnectTimeout);
        req.setReadTimeout(retryReadTimeout);
        RequestHelper2.addServerIpHeader(req);

        // Timing starts just before the connection is requested; connectUseTimeMs covers only the
        // getConnection call, not the body read that follows.
        sendStartNanos = System.nanoTime();
        long networkReqStartTimeNano = System.nanoTime();
        long connReqStartTimeMills = System.currentTimeMillis();
        connection = network.getConnection(req, null);
        long connectUseTimeMs = System.currentTimeMillis() - connReqStartTimeMills;
        byte[] data;
        String desc;
        try {
            ParcelableInputStream cInput = this.connection.getInputStream();
            if (cInput != null) {
                // Uses the reported length as the starting capacity when positive, otherwise 1024
                // bytes; the stream grows as needed either way.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(
                        cInput.length() > 0 ? cInput.length() : 1024);
                // One pooled buffer of at least 2048 bytes is reused for every read, copying len
                // bytes each time until read returns -1.
                ByteArray cacheBytes = ByteArrayPool.getInstance().retrieve(2048);
                while (true) {
                    int len;
                    if ((len = cInput.read(cacheBytes.getBuffer())) == -1) {
                        break;
                    }
                    bos.write(cacheBytes.getBuffer(), 0, len);
                }
                data = bos.toByteArray();
            } else {
                data = null;
            }
            Map<String, List<String>> headerFieldsMap = null;
            statusCode = connection.getStatusCode();
            // Headers are read only when the status is non-negative and there is a body; otherwise
            // data becomes an empty array so the String and body built below never get null, and
            // headers stay null.
            if (statusCode >= 0 && data != null) {
                headerFieldsMap = this.connection.getConnHeadFields();
            } else {
                data = new byte[0];
            }

            statisticData = this.connection.getStatisticData();
            desc = this.connection.getDesc();
            long networkReqEndTimeNano = System.nanoTime();
            long buildResponseStartTimeNano = System.nanoTime();
            Headers2 responseHeaders = HeaderConverter.toHeaders(headerFieldsMap);
            ResponseBody2 responseBody = ResponseBody2.create(new ByteArrayInputStream(data));
            // A negative status is a transport error code, not an HTTP code; the connection's
            // description is used when present, otherwise ErrorConstant's text for that code. The
            // throw is caught by the NetworkException handler below.
            if (statusCode < 0) {
                if (desc != null && !desc.isEmpty()) {
                    error = NetworkException.netError(desc, statusCode);
                } else {
                    error = NetworkException.netError(ErrorConstant.getErrMsg(statusCode), statusCode);
                }
                throw error;
            }

            // Codes in the client's accepted list count as success even outside 2xx: e.g. 304
            // passes if listed, while an unlisted 404 becomes a service error.
            boolean acceptedCode = CollectionUtils2.contains(client.getAcceptedStatusCodes(), statusCode);

            if ((statusCode < 200 || statusCode >= 300) && !acceptedCode) {
                // The service error carries the body as text and bytes plus headers and body;
                // after the throw it also passes through the NetworkException handler and the
                // common exit.
                NetworkException serviceError = NetworkException.serviceError(new String(data), statusCode,
                        responseHeaders, responseBody).responseBytes(data);
                reportMetrics(apiName, buildNetworkReqStartTimeNano, buildNetworkReqEndTimeNano,
                        networkReqStartTimeNano, connectUseTimeMs, networkReqEndTimeNano,
                        buildResponseStartTimeNano, responseHeaders, serviceError);
                throw serviceError;
            }
            // new String(data) decodes with the platform default charset, separate from the UTF-8
            // charset option sent with the request.
            Response2 response = Response2.create(new String(data), statusCode);
            response.setBytes(data);
            response.setHeaders(responseHeaders);
            response.setHeaderFields(headerFieldsMap);
            response.setResponseBody(responseBody);
            response.setMessage(desc);
            response.setProtocol(statisticData.connectionType);

            // Fills the response's existing stat object, with the response-building span ending
            // now, and then sets it back on the response.
            AppMonitorStat monitorStat = buildStatistics(apiName, buildNetworkReqStartTimeNano,
                    buildNetworkReqEndTimeNano, networkReqStartTimeNano,
                    connectUseTimeMs, networkReqEndTimeNano,
                    buildResponseStartTimeNano, System.nanoTime(), response.getStat());
            HttpMetrics metrics = buildMetrics(headerFieldsMap, response);
            response.setStat(monitorStat);
            response.setMetrics(metrics);

            return response;
        } catch (NetworkException e) {
            error = e;
        } catch (RemoteException e) {
            String errMsg = ErrorConstant.getErrMsg(-103);
            String exMsg = e.getMessage();
            if (StringUtils.isBlank(exMsg)) {
                exMsg = "";
            }
            error = NetworkException.netError(StringUtils.concatString(errMsg, "|", exMsg), statusCode);
        } catch (Exception e) {
            String errMsg = ErrorConstant.getErrMsg(-201);
            String exMsg = e.getMessage();
            if (StringUtils.isBlank(exMsg)) {
                exMsg = "";
            }
            error = NetworkException.netError(StringUtils.concatString(errMsg, "|", exMsg), statusCode);
        }

        // Common exit for every failure: attaches stats and metrics to error, then rethrows it.
        reportMetrics(apiName, buildNetworkReqStartTimeNano, buildNetworkReqEndTimeNano,
                networkReqStartTimeNano, connectUseTimeMs, connectUseTimeMs, connectUseTimeMs,
                error.getRespHeaders(), error);
        throw error;
    }

    /**
     * Converts headers to a multimap, falling back to an empty map when there are none or the
     * conversion throws. Stats go into a new AppMonitorStat whose response-building start and end
     * are the same value, so that span is zero; both stats and metrics end up on the exception.
     */
    private void reportMetrics(String apiName, long buildNetworkReqStartTimeNano,
                               long buildNetworkReqEndTimeNano, long networkReqStartTimeNano,
                               long connectUseTimeMs, long networkReqEndTimeNano,
                               long buildResponseTimeNano, Headers2 responseHeaders,
                               NetworkException error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100658")) {
            ipChange.ipc$dispatch("100658", new Object[]{this, apiName, buildNetworkReqStartTimeNano,
                    buildNetworkReqEndTimeNano, networkReqStartTimeNano, connectUseTimeMs,
                    networkReqEndTimeNano, buildResponseTimeNano, responseHeaders, error});
            return;
        }
        Map<String, List<String>> headerFieldsMap = new HashMap<>();
        if (responseHeaders != null) {
            try {
                headerFieldsMap = responseHeaders.toMultimap();
            } catch (Throwable ignored) {
            }
        }
        AppMonitorStat monitorStat = buildStatistics(apiName, buildNetworkReqStartTimeNano,
                buildNetworkReqEndTimeNano, networkReqStartTimeNano,
                connectUseTimeMs, networkReqEndTimeNano,
                buildResponseTimeNano, buildResponseTimeNano, new AppMonitorStat());
        HttpMetrics metrics = buildMetrics(headerFieldsMap, response);
        error.monitorStat(AppMonitorStat.convertMetrics(monitorStat, metrics));
        error.metrics(metrics);
    }

    /**
     * Copies values from the connection's StatisticData and the request into monitorStat and
     * derives three durations from nanosecond pairs; e.g. start 1_000_000 and end 3_500_000 pass
     * 2_500_000 to nano2Mill.
     */
    private AppMonitorStat buildStatistics(String apiName,
                                           long buildNetworkReqStartTimeNano,
                                           long buildNetworkReqEndTimeNano,
                                           long networkReqStartTimeNano,
                                           long connectUseTimeMs,
                                           long networkReqEndTimeNano,
                                           long buildResponseStartTimeNano,
                                           long buildResponseEndTimeNano,
                                           AppMonitorStat monitorStat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100667")) {
            return (AppMonitorStat) ipChange.ipc$dispatch("100667", new Object[]{this, apiName,
                    buildNetworkReqStartTimeNano, buildNetworkReqEndTimeNano, networkReqStartTimeNano, connectUseTimeMs, networkReqEndTimeNano, buildResponseStartTimeNano, buildResponseEndTimeNano, monitorStat});
        }
        if (monitorStat == null) {
            monitorStat = new AppMonitorStat();
        }
        // When the connection gave no statistics, a blank StatisticData holding only the request
        // host is stored in the field, so later buildMetrics calls see it too.
        if (statisticData == null) {
            statisticData = new StatisticData();
            statisticData.host = request.url().host();
        }
        monitorStat.host = statisticData.host;
        monitorStat.httpCode = String.valueOf(statisticData.resultCode);
        monitorStat.client = request.header("f-refer");
        monitorStat.protocol = statisticData.connectionType;
        // "1" when the network layer marked the request successful, else "0".
        monitorStat.status = statisticData.isRequestSuccess ? "1" : "0";
        monitorStat.url = request.url().toString();
        monitorStat.requestId = request.header("x-eleme-requestid");
        monitorStat.path = request.getPath();
        monitorStat.method = getRequest().method();
        monitorStat.apiName = apiName;
        monitorStat.connTime = connectUseTimeMs;
        monitorStat.oneWayTime = statisticData.oneWayTime_ANet;
        monitorStat.buildNetworkReqStartTime = buildNetworkReqStartTimeNano;
        monitorStat.buildNetworkReqEndTime = buildNetworkReqEndTimeNano;
        monitorStat.buildNetworkReqTime = AppMonitorStat.nano2Mill(monitorStat.buildNetworkReqEndTime - monitorStat.buildNetworkReqStartTime);
        monitorStat.buildResponseStartTime = buildResponseStartTimeNano;
        monitorStat.buildResponseEndTime = buildResponseEndTimeNano;
        monitorStat.buildResponseTime = AppMonitorStat.nano2Mill(monitorStat.buildResponseEndTime - monitorStat.buildResponseStartTime);
        monitorStat.networkReqStartTime = networkReqStartTimeNano;
        monitorStat.networkReqEndTime = networkReqEndTimeNano;
        monitorStat.networkReqExecTime = AppMonitorStat.nano2Mill(monitorStat.networkReqEndTime - monitorStat.networkReqStartTime);
        monitorStat.rtt = statisticData.rtt;
        monitorStat.dnsTimeMs = statisticData.dnsTime;
        monitorStat.serverIp = statisticData.ip_port;
        monitorStat.rcvDataTime = statisticData.recDataTime;
        return monitorStat;
    }

    @Override
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100608")) {
            ipChange.ipc$dispatch("100608", new Object[]{this});
            return;
        }
        // The flag is set first; the field is then copied to a local so a change made meanwhile
        // cannot turn it null between the check and the call. A RemoteException is only printed.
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100623")) {
            return ((Boolean) ipChange.ipc$dispatch("100623", new Object[]{this})).booleanValue();
        }
        return canceled;
    }

    /**
     * Reuses the network, parser and latest request; canceled, connection, error and stats start
     * fresh in the new call.
     */
    @Override
    public Call2<T> cloneCall() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100614")) {
            return (Call2) ipChange.ipc$dispatch("100614", new Object[]{this});
        }
        return new NetworkCall<>(network, client, request2, responseParser);
    }

    /**
     * Ignores responseOrNull and builds metrics from the fields proceed sets: request2,
     * statisticData, error, sendStartNanos and statusCode, plus the given headers.
     */
    @Override
    protected HttpMetrics buildMetrics(Map<String, List<String>> headerFieldsMap, Response2 responseOrNull) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100619")) {
            return (HttpMetrics) ipChange.ipc$dispatch("100619", new Object[]{this, headerFieldsMap, responseOrNull});
        }
        return RequestHelper2.createStatistic(client, request2, statisticData, error,
                sendStartNanos, statusCode, headerFieldsMap);
    }

    /**
     * Reports non-streaming, matching proceed, which buffers the whole body before returning.
     */
    @Override
    public boolean isStreaming() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100625")) {
            return ((Boolean) ipChange.ipc$dispatch("100625", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
