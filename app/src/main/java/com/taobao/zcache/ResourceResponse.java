package com.taobao.zcache;

import java.util.Map;

/**
 * The cache's answer for a resource: status 200 with its data, or 404 when it is not cached.
 */
public class ResourceResponse {
    private final int statusCode;
    private final byte[] data;
    private final Map<String, String> headers;

    public ResourceResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }

    public int statusCode() {
        return statusCode;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
