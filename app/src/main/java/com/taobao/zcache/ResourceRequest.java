/*
 * Holds the URL and header map of a cache lookup; the one-argument constructor passes null
 * headers, which the other turns into an empty map so getHeaders never returns null.
 */
package com.taobao.zcache;

import java.util.Collections;
import java.util.Map;

/**
 * A request for a cached resource: its URL and request headers.
 */
public class ResourceRequest {
    private final String url;
    private final Map<String, String> headers;

    public ResourceRequest(String url) {
        this(url, null);
    }

    public ResourceRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
