// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network.http): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network.http;

public class RVHttpRequest {

    public Object getExtParams(String p0) { return null; }

    public Object getHeaders() { return null; }

    public Object getUrl() { return null; }

    public Object getMethod() { return null; }

    public Object getRequestData() { return null; }

    public Object getTimeout() { return null; }

    public static Object newBuilder() { return null; }

    public Object addExtParams(String p0, String p1) { return null; }
}
