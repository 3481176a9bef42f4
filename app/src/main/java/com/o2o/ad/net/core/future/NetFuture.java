/*
 * Handle returned for a submitted request, letting the caller attach a callback, cancel it, or
 * retry at once.
 */
package com.o2o.ad.net.core.future;

import com.o2o.ad.net.NetRequestCallback;

public interface NetFuture {

    /**
     * 设置回调
     */
    public void setCallback(NetRequestCallback listener);

    /**
     * 取消请求
     */
    public void cancel();

    /**
     * 立即重试
     */
    public void retryNow();
}
