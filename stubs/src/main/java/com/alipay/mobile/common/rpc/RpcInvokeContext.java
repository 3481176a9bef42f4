// Stand-in for the per-proxy call settings of the mobile gateway RPC client (com.alipay.mobile.common.rpc.RpcInvokeContext).
package com.alipay.mobile.common.rpc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RpcInvokeContext {
    private String gwUrl;
    private long timeout;
    /**
     * Request headers, the timeout and the ext params are only stored in this stub, and no call
     * sends them; response headers stay null.
     */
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

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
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
