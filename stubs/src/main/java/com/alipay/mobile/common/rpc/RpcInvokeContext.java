// Stand-in for the per-proxy call settings of the mobile gateway RPC client (com.alipay.mobile.common.rpc.RpcInvokeContext).
package com.alipay.mobile.common.rpc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RpcInvokeContext {
    private String gwUrl;
    private long timeout;
    private volatile String appId;
    private volatile boolean resetCookie;
    private final Map<String, String> requestHeaders = new ConcurrentHashMap<>();
    private volatile Map<String, String> responseHeaders;
    private final Map<String, String> extParams = new ConcurrentHashMap<>();

    public RpcInvokeContext(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public String getGwUrl() {
        return gwUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public boolean isResetCookie() {
        return resetCookie;
    }

    public void setResetCookie(boolean resetCookie) {
        this.resetCookie = resetCookie;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /** Replaces the request headers with {@code headers}. */
    public void setRequestHeaders(Map<String, String> headers) {
        requestHeaders.clear();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    requestHeaders.put(header.getKey(), header.getValue());
                }
            }
        }
    }

    /** Null until a response came back. */
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    void setResponseHeaders(Map<String, String> headers) {
        responseHeaders = headers == null ? null : new HashMap<>(headers);
    }

    public void addExtParam(String key, String value) {
        if (key != null && value != null) {
            extParams.put(key, value);
        }
    }

    public void removeExtParam(String key) {
        if (key != null) {
            extParams.remove(key);
        }
    }
}
