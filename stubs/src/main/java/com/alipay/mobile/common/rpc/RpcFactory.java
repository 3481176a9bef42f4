// Stand-in for the mobile gateway RPC client's proxy factory (com.alipay.mobile.common.rpc.RpcFactory).
package com.alipay.mobile.common.rpc;

import android.content.Context;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes RPC proxies of service interfaces, each with its own call settings. */
public class RpcFactory {
    private final Config config;
    private volatile Context context;
    private final List<RpcInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public RpcFactory(Config config) {
        this.config = config;
    }

    /** The application context the calls are made in. */
    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void addRpcInterceptor(RpcInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    /** An interceptor that sees only the calls of methods carrying {@code annotation}. */
    public void addRpcInterceptor(final Class<? extends Annotation> annotation, final RpcInterceptor interceptor) {
        if (annotation == null || interceptor == null) {
            return;
        }
        addRpcInterceptor(new RpcInterceptor() {
            @Override
            public boolean preHandle(Object proxy, ThreadLocal<Object> result, byte[] requestBytes, Class<?> clazz,
                                     Method method, Object[] args, Annotation ann,
                                     ThreadLocal<Map<String, Object>> attachment) {
                return !method.isAnnotationPresent(annotation) || interceptor.preHandle(proxy, result, requestBytes,
                        clazz, method, args, method.getAnnotation(annotation), attachment);
            }

            @Override
            public boolean postHandle(Object proxy, ThreadLocal<Object> result, byte[] responseBytes, Class<?> clazz,
                                      Method method, Object[] args, Annotation ann) {
                return !method.isAnnotationPresent(annotation) || interceptor.postHandle(proxy, result, responseBytes,
                        clazz, method, args, method.getAnnotation(annotation));
            }

            @Override
            public boolean exceptionHandle(Object proxy, ThreadLocal<Object> result, byte[] requestBytes,
                                           Class<?> clazz, Method method, Object[] args, RpcException e,
                                           Annotation ann) {
                return !method.isAnnotationPresent(annotation) || interceptor.exceptionHandle(proxy, result,
                        requestBytes, clazz, method, args, e, method.getAnnotation(annotation));
            }
        });
    }

    /** A proxy whose calls carry {@code headers} as request headers. */
    public <T> T getRpcProxy(Class<T> clazz, Map<String, String> headers) {
        T proxy = getRpcProxy(clazz);
        if (headers != null) {
            RpcInvokeContext context = getRpcInvokeContext(proxy);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    context.getRequestHeaders().put(header.getKey(), header.getValue());
                }
            }
        }
        return proxy;
    }

    /** The next call of this proxy goes without the cookies kept so far. */
    public void prepareResetCookie(Object proxy) {
        RpcInvokeContext context = getRpcInvokeContext(proxy);
        if (context != null) {
            context.setResetCookie(true);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> clazz) {
        RpcInvokeContext context = new RpcInvokeContext(config == null ? null : config.getUrl());
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                new RpcInvocationHandler(clazz, context, interceptors));
    }

    /** The context of a proxy made here, or null for any other object. */
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        if (proxy != null && Proxy.isProxyClass(proxy.getClass())
                && Proxy.getInvocationHandler(proxy) instanceof RpcInvocationHandler) {
            return ((RpcInvocationHandler) Proxy.getInvocationHandler(proxy)).getRpcInvokeContext();
        }
        return null;
    }

    /** Where the calls go. */
    public interface Config {
        String getUrl();
    }
}
