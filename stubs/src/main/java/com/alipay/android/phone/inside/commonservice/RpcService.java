// Stand-in for the inside SDK's RPC service (com.alipay.android.phone.inside.commonservice.RpcService): the base of the hosts' RPC services, which hand out gateway proxies.
package com.alipay.android.phone.inside.commonservice;

import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.lang.annotation.Annotation;
import java.util.Map;

public abstract class RpcService {

    public abstract <T> T getRpcProxy(Class<T> clazz);

    public abstract <T> T getRpcProxy(Class<T> clazz, Map<String, String> headers);

    public abstract void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor);

    public abstract RpcInvokeContext getRpcInvokeContext(Object rpcProxy);

    public abstract void prepareResetCookie(Object rpcProxy);
}
