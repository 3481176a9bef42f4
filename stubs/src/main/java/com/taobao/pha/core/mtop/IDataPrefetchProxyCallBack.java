// Stand-in for the PHA container's prefetch-proxy callback (com.taobao.pha.core.mtop.IDataPrefetchProxyCallBack).
package com.taobao.pha.core.mtop;

/** Gets what a proxied prefetch returned, or why it failed. */
public interface IDataPrefetchProxyCallBack<T, E> {
    void onSuccess(T data);

    void onFail(E error);
}
