// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network.http): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network.http;

import java.util.HashMap;
import java.util.Map;

/** One HTTP request of a mini app, made with newBuilder(); extra params ride along for the transport. */
public class RVHttpRequest {

    private String url;
    private String method;
    private Map<String, String> headers;
    private byte[] requestData;
    private int timeout;
    private final Map<String, String> extParams = new HashMap<>();

    public String getExtParams(String key) { return extParams.get(key); }

    public void addExtParams(String key, String value) { extParams.put(key, value); }

    public Map<String, String> getHeaders() { return headers; }

    public String getUrl() { return url; }

    public String getMethod() { return method; }

    public byte[] getRequestData() { return requestData; }

    public int getTimeout() { return timeout; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final RVHttpRequest request = new RVHttpRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder method(String method) {
            request.method = method;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder requestData(byte[] requestData) {
            request.requestData = requestData;
            return this;
        }

        public Builder timeout(int timeout) {
            request.timeout = timeout;
            return this;
        }

        public RVHttpRequest build() {
            return request;
        }
    }
}
