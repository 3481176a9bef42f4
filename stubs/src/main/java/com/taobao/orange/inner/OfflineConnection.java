/*
 * Stand-in connection of the remote configuration SDK. There is no configuration server here, so
 * connect fails as the SDK's connection does when the server cannot be reached.
 */
package com.taobao.orange.inner;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The request settings (method, headers, params, body, retries) are dropped, unlike in the SDK's
 * connection; only the URL is kept, for error messages.
 */
public class OfflineConnection implements INetConnection {

    private String url;

    @Override
    public void openConnection(String url) {
        this.url = url;
    }

    @Override
    public void setMethod(String method) {
    }

    @Override
    public void setRetryTime(int retryTime) {
    }

    @Override
    public void setFollowRedirects(boolean follow) {
    }

    @Override
    public void disableCookie() {
    }

    @Override
    public void addHeader(String key, String value) {
    }

    @Override
    public void setContentType(String contentType) {
    }

    @Override
    public void setParams(Map<String, String> params) {
    }

    @Override
    public void setBody(byte[] body) {
    }

    @Override
    public void connect() throws IOException {
        throw new IOException("no configuration server can be reached: " + url);
    }

    @Override
    public int getResponseCode() throws IOException {
        throw new IOException("not connected: " + url);
    }

    @Override
    public byte[] getResponse() throws IOException {
        throw new IOException("not connected: " + url);
    }

    @Override
    public Map<String, List<String>> getHeadFields() {
        return new HashMap<>();
    }

    @Override
    public void disconnect() {
    }
}
