/*
 * Turns a failed network or service call into an exception that carries its error category, a
 * status code and whatever part of the response was captured, so failures can move between
 * Response2 and exception form. The netError and serviceError string factories replace a null
 * message with "null_msg", and the chained setters assign one field each and return this same
 * instance. response() builds a Response2 from an exception, and rebuildException() goes the other
 * way, carrying over code, headers, body, bytes, metrics and stat.
 */
package me.ele.android.network.error;

import androidx.annotation.Nullable;

import java.util.Arrays;

import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;

/**
 * A NetException that also carries monitoring data: an ErrorType, a code and, optionally, response
 * headers, a body or bytes. The builder-style setters change this instance and return it for
 * chaining.
 */
public class NetworkException extends NetException {

    private final ErrorType errorType;
    /**
     * Stays -1 unless a factory or code() sets it, so monitorStat() on such an exception records
     * httpCode "-1".
     */
    protected int code = -1;
    @Nullable
    private Headers2 respHeaders;
    @Nullable
    private ResponseBody2 responseBody;
    /**
     * Raw alternative to responseBody; when both are set, response() copies only responseBody.
     */
    private byte[] responseBytes;
    private AppMonitorStat stat;
    private HttpMetrics metrics;

    public NetworkException(String message, ErrorType errorType) {
        super(message, errorType);
        this.errorType = errorType;
    }

    public NetworkException(Throwable cause, ErrorType errorType) {
        super(cause, errorType);
        this.errorType = errorType;
    }

    public static NetworkException netError(Throwable cause) {
        return new NetworkException(cause, ErrorType.NETWORK_ERROR);
    }

    public static NetworkException netError(String msg, int code) {
        // A null message becomes the "null_msg" placeholder, so these exceptions never carry a
        // null message.
        return new NetworkException(msg == null ? "null_msg" : msg, ErrorType.NETWORK_ERROR).code(code);
    }

    public static NetworkException serviceError(Throwable cause, int code) {
        return new NetworkException(cause, ErrorType.SERVICE_ERROR).code(code);
    }

    public static NetworkException serviceError(String msg, int code) {
        return new NetworkException(msg == null ? "null_msg" : msg, ErrorType.SERVICE_ERROR).code(code);
    }

    public static NetworkException serviceError(String msg, int code, Headers2 respHeaders, ResponseBody2 responseBody) {
        // Each setter only assigns its own field, so the order of this chain does not affect the
        // result.
        return new NetworkException(msg == null ? "null_msg" : msg, ErrorType.SERVICE_ERROR).code(code).headers(respHeaders).responseBody(responseBody);
    }

    public static NetworkException serviceError(String msg, int code, Headers2 respHeaders, byte[] responseBytes) {
        return new NetworkException(msg == null ? "null_msg" : msg, ErrorType.SERVICE_ERROR).code(code).headers(respHeaders).responseBytes(responseBytes);
    }

    /**
     * 业务异常
     *
     * @param msg 错误信息
     */
    public static NetworkException bizError(String msg) {
        return new NetworkException(msg, ErrorType.BUSINESS_ERROR);
    }

    /**
     * 业务异常
     *
     * @param cause 异常
     */
    public static NetworkException bizError(Throwable cause) {
        return new NetworkException(cause, ErrorType.BUSINESS_ERROR);
    }

    /**
     * Replaces any stat already on e with a fresh AppMonitorStat whose httpCode is the code as
     * text (503 gives "503"), then returns e itself rather than a copy.
     */
    public static NetworkException monitorStat(NetworkException e) {
        AppMonitorStat stat = new AppMonitorStat();
        stat.httpCode = String.valueOf(e.code);
        return e.monitorStat(stat);
    }

    public static Response2 response(NetworkException e) {
        // The exception message becomes the response's string body, so a "null_msg" placeholder
        // ends up as the body text.
        Response2 response = Response2.create(e.getMessage(), e.getCode());
        // Headers are copied twice, as the Headers2 object and as its multimap, because Response2
        // keeps the two separately and does not derive one from the other.
        if (e.getRespHeaders() != null) {
            response.setHeaders(e.getRespHeaders());
            response.setHeaderFields(e.getRespHeaders().toMultimap());
        }
        // Only one payload is copied, and responseBody wins over responseBytes.
        if (e.getResponseBody() != null) {
            response.setResponseBody(e.getResponseBody());
        } else if (e.getResponseBytes() != null) {
            response.setBytes(e.getResponseBytes());
        }
        return response;
    }

    public static NetworkException rebuildException(Response2 response) {
        // The response's string body becomes the message, and getHeaders() lazily creates empty
        // headers, so respHeaders is never null here. The later bytes call means both body and
        // bytes can be kept, unlike response(). Metrics and stat are carried over as the same
        // object references.
        return serviceError(response.getBody(), response.getCode(), response.getHeaders(), response.getResponseBody())
                .responseBytes(response.getBytes())
                .metrics(response.getMetrics())
                .monitorStat(response.getStat());
    }

    public NetworkException code(int code) {
        this.code = code;
        return this;
    }

    public NetworkException headers(Headers2 headers2) {
        this.respHeaders = headers2;
        return this;
    }

    public NetworkException responseBody(ResponseBody2 responseBody) {
        this.responseBody = responseBody;
        return this;
    }

    public NetworkException responseBytes(byte[] responseBytes) {
        this.responseBytes = responseBytes;
        return this;
    }

    public NetworkException monitorStat(AppMonitorStat stat) {
        this.stat = stat;
        return this;
    }

    public NetworkException metrics(HttpMetrics metrics) {
        this.metrics = metrics;
        return this;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public Headers2 getRespHeaders() {
        return respHeaders;
    }

    @Nullable
    public ResponseBody2 getResponseBody() {
        return responseBody;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }


    public ErrorType getErrorType() {
        return errorType;
    }

    public AppMonitorStat getStat() {
        return stat;
    }

    public HttpMetrics getMetrics() {
        return metrics;
    }

    @Override
    public String toString() {
        return "NetworkException{" +
                "errorType=" + errorType.getDesc() +
                ", code=" + code +
                ", respHeaders=" + respHeaders +
                ", responseBody=" + responseBody +
                ", responseBytes=" + Arrays.toString(responseBytes) +
                ", stat=" + stat +
                ", metrics=" + metrics +
                '}';
    }
}
