// Stand-in for the RPC client's global interceptor list (com.alipay.mobile.framework.service.common.impl.RpcInterceptorManager).
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.common.rpc.RpcInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RpcInterceptorManager {
    private static final RpcInterceptorManager INSTANCE = new RpcInterceptorManager();
    private final List<RpcInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public static RpcInterceptorManager getInstance() {
        return INSTANCE;
    }

    public void addRpcInterceptor(RpcInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public List<RpcInterceptor> getRpcInterceptors() {
        return interceptors;
    }
}
