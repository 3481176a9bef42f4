/*
 * Holds the outcome of one HTTP call. The success flag, status code, message, headers, URL and
 * start and end timestamps are fixed at construction. Mutable slots are filled in afterwards for
 * the timing record, an error, a file or in-memory body, the request tag and a trace id. The two
 * constructors differ only in whether the exception is set. Without it, exception stays null
 * unless assigned directly, since it has no setter.
 */
package com.lorradex.adcache;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.CallTiming;

import java.io.File;
import java.util.Map;

@VersionInfo({0, 1, 1180, 72})
public class HttpResponse2 {
    public final boolean successful;
    // Holds a CallTiming rather than the request itself, set through setRequest.
    public CallTiming request;
    public final int code;
    public final String message;
    public final Map<String, String> headers;
    public final String url;
    public final long startTime;
    public final long endTime;
    public Throwable exception;
    // Both start null and change only via setFile or setBody, or by direct assignment, since the
    // fields are public.
    public File file = null;
    public byte[] body = null;
    public String requestTag;
    public String traceId;

    // Leaves exception, request, requestTag and traceId null; the headers map is stored as given.
    public HttpResponse2(boolean successful, int code, String message, Map<String, String> headers,
                         String url, long startTime, long endTime) {
        this.successful = successful;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public HttpResponse2(boolean successful, int code, String message, Map<String, String> headers,
                         String url, long startTime, long endTime, Throwable exception) {
        this.successful = successful;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.exception = exception;
    }

    // Null for objects built with the seven-argument constructor unless the field was assigned
    // later.
    public Throwable getException() {
        return exception;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public long getDuration() {
        return startTime - endTime;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public CallTiming getRequest() {
        return request;
    }

    public void setRequest(CallTiming request) {
        this.request = request;
    }

    // Like traceId, this stays null until its setter is called.
    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
