/*
 * Contract for sending a NetworkRequest2, either with a callback or blocking until a
 * NetworkResponse2 is returned.
 */
package me.ele.pkg_sdk.network;

import androidx.annotation.NonNull;

public interface NetworkHandler {
    /**
     * 异步接口回调执行网络请求
     */
    void requestAsync(@NonNull NetworkRequest2 request, NetworkCallback callback);

    /**
     * 阻塞式请求
     * 同步接口直接返回执行请求的结果数据
     */
    @NonNull
    NetworkResponse2 requestSync(@NonNull NetworkRequest2 request);
}
