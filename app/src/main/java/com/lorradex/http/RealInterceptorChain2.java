/*
 * Passes one request down a list of interceptors using a single shared chain object, whose index
 * marks the interceptor currently running.
 */
package com.lorradex.http;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.Interceptor2;
import com.lorradex.http8.Request2;
import com.lorradex.http8.ResponseBody2;

import java.io.IOException;
import java.util.List;

@VersionInfo(version = {0,1,219,57})
 public class RealInterceptorChain2 implements Interceptor2.Chain{
    /**
     * 拦截器集合
     */
    public List<Interceptor2> interceptors;

    /**
     * 请求
     */
    public Request2 request;

    /**
     * 索引
     */
    public int index = 0;

    public RealInterceptorChain2(List<Interceptor2> interceptors, Request2 request){
        this.interceptors = interceptors;
        this.request = request;
    }

    @Override
    public Request2 request() {
        return request;
    }

    @Override
    public ResponseBody2 proceed(Request2 request) throws IOException {
        this.request = request;
        // The index is advanced before the lookup, so the first proceed() runs the interceptor at
        // position 1. The one at position 0 must be started by the caller, and calling proceed()
        // from the last interceptor throws IndexOutOfBoundsException.
        index++;
        return interceptors.get(index).intercept(this);
    }
}
