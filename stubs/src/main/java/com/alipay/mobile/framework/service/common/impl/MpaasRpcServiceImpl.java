// Stand-in for the mobile gateway RPC service (com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl).
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.common.MpaasRpcService;

/** Hands out proxies whose calls pass the interceptors registered with RpcInterceptorManager. */
public class MpaasRpcServiceImpl implements MpaasRpcService {
    private final RpcFactory factory;
    private final Context context;

    public MpaasRpcServiceImpl(RpcFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
        for (RpcInterceptor interceptor : RpcInterceptorManager.getInstance().getRpcInterceptors()) {
            factory.addRpcInterceptor(interceptor);
        }
    }

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        return factory.getRpcProxy(clazz);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return factory.getRpcInvokeContext(proxy);
    }
}
