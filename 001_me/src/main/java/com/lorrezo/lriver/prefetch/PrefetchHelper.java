/*
 * Static helpers the request layer uses to serve prefetched MTOP results. One checks whether a
 * request was marked as a prefetch in its extra data. One fetches a cached response and consumes
 * it on a hit. One forwards prefetch log lines to the manager. The Bundle injection method is kept
 * but does nothing.
 */
package com.lorrezo.lriver.prefetch;

import android.os.Bundle;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.lorrezo.lriver.prefetch.cache.PrefetchCache;
import com.lorrezo.lriver.prefetch.inner.PrefetchManager;

import java.util.Map;

/**
 * 预请求帮助类
 * 1.判断是否是预请求的mtop接口
 * 2.拿到prefetch接口的缓存数据
 */
public class PrefetchHelper {
    public static final String TAG = "prefetch";

    public static boolean isPreMTopRequest(SendMtopParams params){
        if(params == null){
            return false;
        }
        if(params.getExtraDataMap() != null && params.getExtraDataMap().containsKey("_is_prefetch")){
            // Only the exact string "true" counts; "TRUE", null or any other value gives false.
            return "true".equals(params.getExtraDataMap().get("_is_prefetch"));
        }else {
            return false;
        }
    }

    /**
     * 拿到缓存的数据(同步接口)
     * 使用完数据，删除缓存
     */
    public static SendMtopResponse getCache(String apiName, String apiVersion, Map<String, String> apiParams){
        SendMtopResponse cache = PrefetchCache.getCache(apiName, apiVersion, apiParams);
        if(cache != null){
            // A hit removes both the response record and the API's version entry, so a second
            // identical call right after gets null.
            PrefetchCache.clearCache(apiName, apiVersion);
        }
        return cache;
    }

    /**
     * 打印和记录预请求日志
     */
    public static boolean logPrefetch(String pageId, String url, String status) {
        return PrefetchManager.getInstance().logPrefetch(pageId, url, status);
    }

    @Deprecated
    public static void injectExtras(Bundle extras){
        // do nothing
    }
}
