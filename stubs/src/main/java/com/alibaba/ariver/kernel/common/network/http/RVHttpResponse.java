// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network.http): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** The answer to an RVHttpRequest: status, headers and body stream, as the transport set them. */
public class RVHttpResponse {

    private InputStream resStream;
    private int statusCode;
    private Map<String, List<String>> headers;

    public void setResStream(InputStream resStream) { this.resStream = resStream; }

    public InputStream getResStream() { return resStream; }

    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }

    public int getStatusCode() { return statusCode; }

    public void setHeaders(Map<String, List<String>> headers) { this.headers = headers; }

    public Map<String, List<String>> getHeaders() { return headers; }
}
