/*
 * Static, process-wide store that lets a page's real MTOP call reuse a response prefetched
 * earlier. cache holds CacheResponse records and mTask holds running CacheTask futures, both keyed
 * by "api||version". simpleApiCache keeps one version per API name, and pageCache keeps one
 * CachePage per app. A prefetch calls startCacheRequest and putCache when it begins and
 * endCacheRequest when it ends. getCache then returns usable data, waits up to three seconds on a
 * running future, or returns null. Status changes on a record are made while holding that record's
 * lock.
 */
package com.lorrezo.lriver.prefetch.cache;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.proxy.IPrefetchResultProxy;
import com.lorrezo.lriver.prefetch.inner.model.ResourceParamsModel;
import com.lorrezo.lriver.prefetch.inner.util.PlaceholderResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 请求的缓存
 */
public class PrefetchCache {

    /**
     * A later start for the same API with another version overwrites the version entry, so
     * getCache then rejects the earlier version.
     */
    public static void startCacheRequest(String apiName, String apiVersion, CacheTask task){
        String identity = requestIdentity(apiName, apiVersion);
        mTask.put(identity,task);
        simpleApiCache.put(apiName,apiVersion);
    }

    /**
     * One page per app; a later put replaces the earlier one.
     */
    public static void putPageCache(String appId, CachePage page){
        pageCache.put(appId,page);
    }

    public static CachePage getPageCacheWithUrl(String appId, String url){
        CachePage cachePage = pageCache.get(appId);
        if(cachePage == null){
            return null;
        }
        try {
            Uri parse = Uri.parse(url);
            String fragment = parse.getFragment();
            // A URL without a fragment gives null, which matches only a cached page of null.
            if(TextUtils.equals(cachePage.page,fragment)){
                return cachePage;
            }
        } catch (Exception e) {
            RVLogger.e("prefetch:PrefetchCache", "getPageCacheWithUrl  error", e);
        }
        return null;
    }

    public static CachePage getPageCacheWithPath(String appId, String path){
        CachePage cachePage = pageCache.get(appId);
        if(cachePage == null){
            return null;
        }
        try {
            if(TextUtils.equals(cachePage.page,path)){
                return cachePage;
            }
        } catch (Exception e) {
            RVLogger.e("prefetch:PrefetchCache", "getPageCacheWithPath  error", e);
        }
        return null;
    }

    public static void endCacheRequest(String apiName, String apiVersion, TreeMap<String,String> realParams, SendMtopResponse rpcResponse){
        String identity = requestIdentity(apiName, apiVersion);
        // Drops the task without cancelling it, since its call has already finished.
        cancelTaskIfNeed(identity, false);
        CacheResponse cacheResponse = cache.get(identity);
        if(cacheResponse == null){
            return;
        }
        // With different parameters the record stays RUNNING with no task, and getCache returns
        // null for it.
        if(apiParamsEquals(cacheResponse.request.apiParams,realParams)){
            updateResponse(cacheResponse,rpcResponse);
        }
    }
    private static boolean apiParamsEquals(TreeMap<String,String> cacheParams, TreeMap<String,String> otherCacheParams){
        // Two nulls are equal and one null is not; TreeMap equality compares entries regardless of
        // insertion order.
        return  (cacheParams == null && otherCacheParams == null) || (cacheParams != null && cacheParams.equals(otherCacheParams));
    }

    public static void putCache(String apiName, String apiVersion, CacheResponse response){
        String identity = requestIdentity(apiName, apiVersion);
        cache.put(identity,response);
    }

    /**
     * 逻辑：
     * 有同名同版本的缓存数据，检查缓存数据是否符合，
     *  请求是running状态，等运行中的结果
     *      RPC请求成功
     *      如果请求异常，就相当于后续没有该缓存
     *  可用状态，并且可用时间没有超时，直接返回
     */
    public static SendMtopResponse getCache(String apiName, String apiVersion, Map<String,String> realParams){
        // The API name must be registered with exactly this version before any record is
        // consulted.
        if(!simpleApiCache.containsKey(apiName)){
            return null;
        }
        if(!TextUtils.equals(simpleApiCache.get(apiName),apiVersion)){
            return null;
        }
        String identity = requestIdentity(apiName, apiVersion);
        if(!cache.containsKey(identity)){
            //no cache
            cancelTaskIfNeed(identity,true);
            return null;
        }
        CacheResponse cacheResponse = cache.get(identity);
        // TIMEOUT records are never served again; clearTimeoutCache removes them.
        if(cacheResponse == null || cacheResponse.status == CacheStatus.TIMEOUT){
            return null;
        }
        //校验参数是否相同
        if(!cacheApiParamsEqual(cacheResponse,realParams)){
            //debugger
            if(RVKernelUtils.isDebug()){
                if(cacheResponse.request != null && realParams != null){
                    String logLevelStr = "PREFETCH_FAILED";
                    String content = apiName + ",apiParams not equals \n prefetch:" + JSON.toJSON(cacheResponse.request.apiParams)
                            + "\n real:" + JSON.toJSON(new TreeMap<>(realParams));
                    App currentApp = AppLifecycleExtension.getCurrentApp();
                    String arg2 = currentApp != null ? currentApp.getAppId() : "";
                    RVProxy.get(RVMonitor.class).flowLog(logLevelStr,content,"DataPrefetch",arg2,null,null);
                    //记录日志
                    RVProxy.get(IPrefetchResultProxy.class).addStaticPrefetchResult(null,logLevelStr+" \n" + content);
                }
            }

            return null;
        }

        if(cacheResponse.status == CacheStatus.USABLE){
            // Example: updated at 1000 ms with timeout 30 gives usableTimeStamp 31000; a call at
            // 31001 marks the record TIMEOUT and returns null.
            if(cacheResponse.usableTimeStamp < System.currentTimeMillis()){
                //如果过了超时时间，直接认为超时
                synchronized (cacheResponse){
                    cacheResponse.status = CacheStatus.TIMEOUT;
                }
                return null;
            }else {
                return cacheResponse.data;
            }
        }

        if(cacheResponse.status == CacheStatus.RUNNING){
            CacheTask cacheTask = mTask.get(identity);
            // The task is gone but no matching result was stored by endCacheRequest.
            if(cacheTask == null){
                //RPC调用结束
                return null;
            }

            // Rejects the wait when the task for this identity was started with parameters
            // different from the record's.
            if(!apiParamsEquals(cacheResponse.request.apiParams,cacheTask.apiParams)){
                //如果cacheResponse的apiParams与cacheTask的apiParams情况不一致
                return null;
            }

            Future<SendMtopResponse> future = cacheTask.future;
            // A finished future is not read here; its result reaches the record only through
            // endCacheRequest.
            if(future == null || future.isDone()){
                return null;
            }

            SendMtopResponse result = null;
            try {
                // A timeout, cancellation or failure is logged and yields null, and the record
                // stays RUNNING, so a later call may wait again.
                result = future.get(3, TimeUnit.SECONDS);
            } catch (Exception e){
                RVLogger.e("prefetch:PrefetchCache", "getCache  error", e);
            }

            if(result != null){
                // Makes later calls inside the usable window take the USABLE branch without
                // waiting.
                updateResponse(cacheResponse,result);
            }

            return result;
        }

        return null;
    }

    /**
     * 移除任务，按需取消正在执行的请求
     */
    private static void cancelTaskIfNeed(String identity, boolean enableExceptionCancel) {
        // With enableExceptionCancel false the task is only removed; with true its future is also
        // cancelled, and any exception is ignored.
        CacheTask task = mTask.get(identity);
        if(task != null){
            mTask.remove(identity);
            if(enableExceptionCancel){
                try {
                    Future<SendMtopResponse> future = task.future;
                    if (future != null) {
                        future.cancel(true);
                    }
                } catch (Exception ignore) {

                }
            }
        }
    }


    private static boolean cacheApiParamsEqual(@NonNull CacheResponse cacheResponse, Map<String,String> realParams){
        TreeMap<String, String> cacheParams = cacheResponse.request.apiParams;
        ArrayList<String> noCompareKeys = cacheResponse.noCompareKeys;
        // Works on a key-sorted copy, so removing ignored keys does not change the caller's map.
        TreeMap<String, String> newReal = new TreeMap<>(realParams);
        if( noCompareKeys == null || noCompareKeys.isEmpty()){
            return apiParamsEquals(cacheParams,newReal);
        }
        if(cacheParams == null || realParams == null){
            return apiParamsEquals(cacheParams,newReal);
        }
        //先剔除不参与匹配的key
        for (String key : noCompareKeys){
            newReal.remove(key);
        }
        //遍历real中的所有的key进行对比
        for (String key : newReal.keySet()){
            String cacheKeyValue = cacheParams.get(key);
            // JSON-object values are compared field by field, skipping ignored keys at the top
            // level.
            if(PlaceholderResolver.isJsonObjectStr(cacheKeyValue)){
                boolean jsonEquals = isJsonEqual(cacheKeyValue, newReal.get(key), noCompareKeys);
                if(!jsonEquals){
                    return false;
                }
            }else {
                if(!TextUtils.equals(cacheParams.get(key),newReal.get(key))){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only object1's keys are iterated, and values are compared in string form. A key missing from
     * object2 or unparsable input throws, is logged and gives false. Example: {"t":1,"id":"x"} and
     * {"t":2,"id":"x"} with noCompareKeys ["t"] give true.
     */
    private static boolean isJsonEqual(String json1, String json2, ArrayList<String> noCompareKeys){
        try {
            JSONObject object1 = new JSONObject(json1);
            JSONObject object2 = new JSONObject(json2);
            Iterator<String> keys = object1.keys();
            while (keys.hasNext()){
                String key = keys.next();
                if(noCompareKeys.contains(key)){
                    continue;
                }
                String string = object1.getString(key);
                String string1 = object2.getString(key);
                if(!TextUtils.equals(string1,string)){
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            RVLogger.e("prefetch:PrefetchCache", "isJsonEqual  error", e);
        }
        return false;
    }

    private static void updateResponse(CacheResponse cacheResponse, SendMtopResponse result) {
        //同步到缓存里面
        synchronized (cacheResponse){
            cacheResponse.data = result;
            cacheResponse.status = CacheStatus.USABLE;
            // Example: timeout 30 at time 1000 ms gives usableTimeStamp 31000.
            cacheResponse.usableTimeStamp = System.currentTimeMillis() + cacheResponse.timeout * 1000;
        }
    }

    private static String requestIdentity(String apiName, String apiVersion) {
        // Example: api "a.b" with version "1.0" gives "a.b||1.0".
        return new StringBuilder(apiName).append("||").append(apiVersion).toString();
    }

    public static void clearTimeoutCache(){
        Set<String> strings = cache.keySet();
        for (String key : strings) {
            CacheResponse response = cache.get(key);
            if(response == null){
                continue;
            }
            // A RUNNING record still has usableTimeStamp 0, which is in the past, so it is removed
            // as well.
            if(response.status == CacheStatus.TIMEOUT || response.usableTimeStamp < System.currentTimeMillis()){
                cache.remove(key);
                //否则，不清除简单缓存
                if(response.request != null && TextUtils.equals(response.request.version, simpleApiCache.get(response.request.api))){
                    simpleApiCache.remove(response.request.api);
                }

            }
        }
    }

    /**
     * Running tasks in mTask are left in place.
     */
    public static void clearAllCache(){
        cache.clear();
        simpleApiCache.clear();
        pageCache.clear();
    }

    /**
     * Response records keyed by "api||version".
     */
    private static ConcurrentHashMap<String, CacheResponse> cache = new ConcurrentHashMap<>();
    /**
     * Running prefetch tasks keyed by "api||version".
     */
    private static ConcurrentHashMap<String, CacheTask> mTask = new ConcurrentHashMap<>();
    /**
     * API name to the single version that has a prefetch.
     */
    private static ConcurrentHashMap<String, String> simpleApiCache = new ConcurrentHashMap<>();

    /**
     * App id to the page its prefetch was prepared for.
     */
    private static ConcurrentHashMap<String, CachePage> pageCache = new ConcurrentHashMap<>();

    public static boolean isEmpty() {
        return cache.isEmpty();
    }

    public static boolean hasRequest(ResourceParamsModel apiParams) {
        if(apiParams == null){
            return false;
        }
        if(!simpleApiCache.containsKey(apiParams.api)){
            return false;
        }
        if(!TextUtils.equals(apiParams.api,simpleApiCache.get(apiParams.api))){
            return false;
        }
        return true;
    }

    public static void clearCache(String apiName, String apiVersion) {
        String identity = requestIdentity(apiName, apiVersion);
        // The task entry for this identity, if any, stays in mTask.
        cache.remove(identity);
        simpleApiCache.remove(apiName);
    }
}
