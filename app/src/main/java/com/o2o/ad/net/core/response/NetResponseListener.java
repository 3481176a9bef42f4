package com.o2o.ad.net.core.response;

/**
 * Receives the result of an asynchronous request once it finishes.
 */
public interface NetResponseListener {

    /**
     * 异步结果回调
     * @param response 响应结果
     */
    public void onFinished(NetResponse response);
}
