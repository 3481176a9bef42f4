// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network.http): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network.http;

import java.io.InputStream;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

public class RVHttpResponse {

    public Object setResStream(ByteArrayInputStream p0) { return null; }

    public Object setStatusCode(int p0) { return null; }

    public boolean getStatusCode() { return false; }

    public Object setHeaders(Map<String,List<String>> p0) { return null; }

    public Map<String,List<String>> getHeaders() { return null; }

    public InputStream getResStream() { return null; }
}
