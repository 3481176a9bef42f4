/*
 * Holds the result of an HTTP call: status code, a string body or raw bytes, an optional stream
 * body, headers and monitoring data. Each create factory attaches a new AppMonitorStat; the public
 * no-arg constructor does not, leaving stat null. Headers are created empty on the first
 * getHeaders() call and rebuilt on each putHeader(). headerFields is a separate map set only
 * through its setter, so changing headers never updates it.
 */
package me.ele.android.network.http;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Response2 implements Serializable {

    /**
     * Defaults to "http/1.1" unless setProtocol() overrides it.
     */
    private String protocol = "http/1.1";
    private byte[] bytes;
    private int code;
    private String body;
    private ResponseBody2 responseBody;
    private String message;
    private Headers2 headers;
    private Map<String, List<String>> headerFields;
    private AppMonitorStat stat;
    private HttpMetrics metrics;

    public Response2() {

    }

    private Response2(int code, String body) {
        this.code = code;
        this.body = body;
    }

    private Response2(int code, byte[] bytes) {
        this.code = code;
        this.bytes = bytes;
    }

    public static Response2 create(byte[] bytes, int code) {
        Response2 response = new Response2(code, bytes);
        response.setStat(new AppMonitorStat());
        return response;
    }

    public static Response2 create(byte[] bytes, int code, boolean isStream) {
        Response2 response = new Response2(code, bytes);
        if (isStream) {
            // The stream reads the same array that getBytes() returns, so both views hold
            // identical data.
            response.setResponseBody(ResponseBody2.create(new ByteArrayInputStream(bytes)));
        }
        response.setStat(new AppMonitorStat());
        return response;
    }

    public static Response2 create(String body, int code) {
        Response2 response = new Response2(code, body);
        response.setStat(new AppMonitorStat());
        return response;
    }

    @NonNull
    public Headers2 getHeaders() {
        // Lazy creation means callers never get null here, while getHeader() below reads the field
        // directly and does not create it.
        if (headers == null) {
            headers = new Headers2.Builder().build();
        }
        return headers;
    }

    public void setHeaders(@NonNull Headers2 headers) {
        this.headers = headers;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public String getHeader(String key) {
        if (key == null) {
            return null;
        }
        if (headers != null) {
            return headers.get(key);
        }
        return null;
    }

    public void putHeader(String key, String value) {
        // A null key or value is ignored silently.
        if (key == null || value == null) {
            return;
        }
        // Copies the current headers into a builder and stores a newly built Headers2, so
        // references obtained earlier from getHeaders() keep the old set.
        Headers2.Builder builder = headers == null ? new Headers2.Builder() : headers.newBuilder();
        builder.add(key, value);
        headers = builder.build();
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ResponseBody2 getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(ResponseBody2 responseBody) {
        this.responseBody = responseBody;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AppMonitorStat getStat() {
        return stat;
    }

    public void setStat(AppMonitorStat stat) {
        this.stat = stat;
    }

    public HttpMetrics getMetrics() {
        return metrics;
    }

    public void setMetrics(HttpMetrics metrics) {
        this.metrics = metrics;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        // Only code and body are printed; bytes, headers and stat are left out.
        return "Response{" +
                "code=" + code +
                ", body='" + body + '\'' +
                '}';
    }
}
