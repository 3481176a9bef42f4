/*
 * Defines a proxiable contract for asynchronous gateway requests whose responses reach a typed
 * business callback.
 */
package me.ele.eriver.kit_pizza;

import com.alibaba.ariver.kernel.common.Proxiable;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;

public interface INetProxy extends Proxiable {
     <T> void asyncSend(GatewayRequest request, Class<T> clz, BizCallback<T> callBack);
}
