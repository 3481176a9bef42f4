// Stand-in for the mobile gateway RPC service (com.alipay.mobile.framework.service.common.MpaasRpcService).
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

public interface MpaasRpcService {
    <T> T getRpcProxy(Class<T> clazz);

    RpcInvokeContext getRpcInvokeContext(Object proxy);
}
