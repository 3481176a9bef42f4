/*
 * Base for one network transport, typed by the task kind it accepts; each subclass names its type,
 * runs a task asynchronously reporting to a listener, and can cancel.
 */
package com.o2o.ad.net.core.request;

import com.o2o.ad.net.core.response.NetResponseListener;
import com.o2o.ad.net.core.task.AbsNetRequestTask;

public abstract class AbsNetRequest<I extends AbsNetRequestTask> {
    /**
     * 获取请求细类
     */
    public abstract String netType();

    /**
     * 取消请求任务
     */
    public abstract void cancel();

    /**
     * 异步请求
     * @param requestTask input
     * @param listener callback
     */
    public abstract void asyncRequest(final I requestTask, NetResponseListener listener);


}
