/*
 * Declares how request ids carried in an Intent are read and tied to typed callbacks, and how a
 * routed request can be preloaded.
 */
package me.ele.wm.request;

import android.content.Intent;

import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;
import me.ele.wm.request.result.BaseResult;

/**
 * 处理request相关的功能
 */
public interface RequestProcessor<RESULT extends BaseResult, T extends RequestCallback2<RESULT>> {
    int INVALID_ID = -1;

    /**
     * A callback can be bound from the Intent carrying the id or from the id itself.
     */
    boolean bindCallback(Intent intent, T callback);

    boolean bindCallback(int requestId, T callback);

    /**
     * @param intent 携带 requestId 的 Intent
     * @return {@code true} 表示持有requestId
     */
    boolean hasRequestId(Intent intent);

    int getRequestId(Intent intent);

    boolean preLoad(UriRequest uriRequest, RouteHandler handler, Class<?> kls);
}
