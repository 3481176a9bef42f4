// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.resources): the kernel is not had here.
package com.alibaba.ariver.engine.api.resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** One file of a mini-app package, kept in memory under its address. */
public class Resource {

    private final String url;
    private byte[] bytes;
    private final String mimeType;
    private final String encoding;
    private Map<String, String> headers;

    public Resource(String url, byte[] bytes, String mimeType, String encoding) {
        this.url = url;
        this.bytes = bytes;
        this.mimeType = mimeType;
        this.encoding = encoding;
    }

    public byte[] getBytes() { return bytes; }

    public String getMimeType() { return mimeType; }

    public String getEncoding() { return encoding; }

    public InputStream getStream() { return bytes == null ? null : new ByteArrayInputStream(bytes); }

    public String getUrl() { return url; }

    public Map<String, String> getHeaders() { return headers; }

    public void setBytes(byte[] bytes) { this.bytes = bytes; }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }
}
