// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network.http): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network.http;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import java.util.Map;

/**
 * Every method here ignores its arguments and answers null or zero, unlike the kernel's request;
 * newBuilder gives null.
 */
public class RVHttpRequest {

    public String getExtParams(String p0) { return null; }

    public JSONObject getHeaders() { return null; }

    public String getUrl() { return null; }

    public String getMethod() { return null; }

    public byte[] getRequestData() { return null; }

    public int getTimeout() { return 0; }

    public static RVHttpRequest newBuilder() { return null; }

    public Object addExtParams(String p0, String p1) { return null; }

    public Object url(Object p0) { return null; }

    public Object headers(Map<String,String> p0) { return null; }

    public Method method(String p0) { return null; }
}
