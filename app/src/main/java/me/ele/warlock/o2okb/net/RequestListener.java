/*
 * HomeRecommendPageModel calls afterRequest with its filled ShopAreaData after conversion.
 */
package me.ele.warlock.o2okb.net;

import me.ele.warlock.o2okb.net.response.BaseRpcResponse;

/**
 * 用于通知business在afterRequest时机工作
 */
public interface RequestListener {

    public void afterRequest(BaseRpcResponse rpcResponse);
}
