// Stand-in for the mobile gateway RPC client's proxy factory (com.alipay.mobile.common.rpc.RpcFactory).
package com.alipay.mobile.common.rpc;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes RPC proxies of service interfaces, each with its own call settings. */
public class RpcFactory {
    private final Config config;
    private final List<RpcInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public RpcFactory(Config config) {
        this.config = config;
    }

    public void addRpcInterceptor(RpcInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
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
