/*
 * Implements the network proxy by delegating each request to the shared network service.
 */
package me.ele.eriver.kit_pizza;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.base.network.NetService;

public class NetProxyImpl implements INetProxy {
    @Override
    public <T> void asyncSend(GatewayRequest request, Class<T> clz, BizCallback<T> callBack) {
        // The class and callback pass unchanged to the singleton.
        NetService.getInstance().requestAsyncByClass(request, clz, callBack);
    }
}
