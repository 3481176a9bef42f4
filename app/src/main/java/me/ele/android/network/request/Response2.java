/*
 * Holds an HTTP reply: a status code, either a string body or raw bytes, headers, an optional body
 * object, a message and monitoring data. create() is the factory that also attaches a fresh
 * AppMonitorStat, while the two constructors leave stat null. Headers are never changed in place;
 * each change builds a new Headers2 and replaces the field.
 */
package me.ele.android.network.request;

import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Headers2;
import androidx.annotation.NonNull;

import java.io.Serializable;

public class Response2 implements Serializable {
    private int code;
    private String body;
    private byte[] bytes;
    private String message;
    private AppMonitorStat stat;
    private HttpMetrics metrics;

    private Headers2 headers;
    private ResponseBody2 responseBody;

    public Response2(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public Response2(int code, byte[] bytes) {
        this.code = code;
        this.bytes = bytes;
    }


    public static Response2 create(String body, int code) {
        Response2 response2 = new Response2(code, body);
        AppMonitorStat stat = new AppMonitorStat();
        response2.setStat(stat);
        return response2;
    }

    /**
     * Lazily builds an empty header set on the first call so callers never get null. getHeader, by
     * contrast, returns null while no headers are set instead of creating them.
     */
    @NonNull
    public Headers2 getHeaders() {
        if (headers == null) {
            headers = new Headers2.Builder().build();
        }
        return headers;
    }

    public void setHeaders(@NonNull Headers2 headers) {
        this.headers = headers;
    }

    public String getHeader(String name) {

        if (name == null) {
            return null;
        }

        if (headers != null) {
            return headers.get(name);
        } else {
            return null;
        }
    }

    /**
     * Null names or values are silently ignored. A builder copied from the current headers, or a
     * new one if none exist, receives the pair through add rather than a replace, and the rebuilt
     * set replaces the field.
     */
    public void putHeader(String name, String value) {
        if (name == null || value == null) {
            return;
        }

        Headers2.Builder builder = null;
        if (headers == null){
            builder = new Headers2.Builder();
        } else {
            builder = headers.newBuilder();
        }

        builder.add(name, value);
        this.headers = builder.build();
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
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

    /**
     * Only code and body are printed; bytes, headers, message and metrics are left out.
     */
    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", body='" + body + '\'' +
                '}';
    }
}
