package me.ele.warlock.o2ohome.net;

import me.ele.warlock.o2okb.net.response.BaseRpcResponse;

/**
 * Hook that receives a converted response model after a request.
 */
public interface RequestListener {
    public void afterRequest(BaseRpcResponse model);
}
