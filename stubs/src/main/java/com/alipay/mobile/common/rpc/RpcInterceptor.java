// Stand-in for the mobile gateway RPC client's interceptor (com.alipay.mobile.common.rpc.RpcInterceptor).
package com.alipay.mobile.common.rpc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Sees each call of an RPC proxy. Returning false from a step stops the call there; a result put in
 * the ThreadLocal is then what the call returns.
 */
public interface RpcInterceptor {
    boolean preHandle(Object proxy, ThreadLocal<Object> result, byte[] requestBytes, Class<?> clazz, Method method,
                      Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> attachment);

    boolean postHandle(Object proxy, ThreadLocal<Object> result, byte[] responseBytes, Class<?> clazz, Method method,
                       Object[] args, Annotation annotation);

    boolean exceptionHandle(Object proxy, ThreadLocal<Object> result, byte[] requestBytes, Class<?> clazz, Method method,
                            Object[] args, RpcException e, Annotation annotation);
}
