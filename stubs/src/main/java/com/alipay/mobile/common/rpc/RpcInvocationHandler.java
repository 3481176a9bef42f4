// Stand-in for the mobile gateway RPC client's proxy handler (com.alipay.mobile.common.rpc.RpcInvocationHandler).
// No gateway can be reached here: each call fails as the client does without a network, after the
// interceptors have had their say.
package com.alipay.mobile.common.rpc;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpcInvocationHandler implements InvocationHandler {
    private final Class<?> clazz;
    private final RpcInvokeContext context;
    private final List<RpcInterceptor> interceptors;

    public RpcInvocationHandler(Class<?> clazz, RpcInvokeContext context, List<RpcInterceptor> interceptors) {
        this.clazz = clazz;
        this.context = context;
        this.interceptors = interceptors;
    }

    public RpcInvokeContext getRpcInvokeContext() {
        return context;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return clazz.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            }
        }
        Annotation[] annotations = method.getAnnotations();
        Annotation annotation = annotations.length > 0 ? annotations[0] : null;
        ThreadLocal<Object> result = new ThreadLocal<>();
        ThreadLocal<Map<String, Object>> attachment = new ThreadLocal<>();
        attachment.set(new HashMap<>());
        for (RpcInterceptor interceptor : interceptors) {
            // The request is never serialized in this stub, so interceptors get null where the
            // real client passes the request bytes.
            if (!interceptor.preHandle(proxy, result, null, clazz, method, args, annotation, attachment)) {
                return result.get();
            }
        }
        // No response ever arrives here, so postHandle is never called.
        RpcException failure = new RpcException(RpcException.CLIENT_NETWORK_UNAVAILABLE,
                "network unavailable: " + context.getGwUrl());
        for (RpcInterceptor interceptor : interceptors) {
            if (!interceptor.exceptionHandle(proxy, result, null, clazz, method, args, failure, annotation)) {
                return result.get();
            }
        }
        throw failure;
    }
}
