/*
 * Mutable response value filled from an ImageRequest2 and a payload through bind, then read back
 * through the Response2 getters. The four-argument bind stores headers and the success flag before
 * delegating. The two-argument form therefore leaves those two fields at their previous values.
 */
package com.lorradex.core;

import com.lorradex.bridge3.Response2;
import com.lorradex.bridge3.TimingRecord;
import com.lorradex.meta.VersionInfo;

import java.util.Map;

@VersionInfo({0, 1, 957, 72})
public class ResponseRecord<T>
        implements Response2 {
    public int priority;
    public int retryCount;
    public int statusCode;
    public boolean success;
    public boolean fromCache;
    public String key;
    public String url;
    public T data;
    // Holds the value data had before the latest setResult; it stays null until setResult is first
    // called.
    public T result;
    public Map<String, String> headers;
    public TimingRecord source;

    public ResponseRecord() {
    }

    public ResponseRecord bind(ImageRequest2 request, T data) {
        this.data = data;
        this.key = request.getTag();
        this.url = request.getUrl();
        this.retryCount = request.getPlaceholderId();
        this.priority = request.getErrorId();
        this.fromCache = request.isAllowCallback();
        this.source = request.getListener();
        this.statusCode = request.getPriority();
        return this;

    }

    public ResponseRecord bind(ImageRequest2 request, T data,
                               Map<String, String> headers, boolean success) {
        this.headers = headers;
        this.success = success;
        return bind(request, data);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public void setResult(final Object result) {
        // Shifts the current data into result and stores the new object as data. After bind with
        // data A, setResult(B) makes getData return B and getResult return A, and a second
        // setResult(C) drops A.
        this.result = this.data;
        this.data = (T) result;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public TimingRecord getSource() {
        return source;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }
}
