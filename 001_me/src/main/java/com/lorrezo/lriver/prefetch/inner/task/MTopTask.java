/*
 * Turns one configured mtop resource into a prepared request, registers a running cache entry for
 * it, and later sends it synchronously on a worker thread. The constructor runs preCall after the
 * base class has resolved the api parameters, so the request is built from realApiParams and the
 * filled bundle. call sends the request through the mtop proxy and hands the result to
 * PrefetchCache.endCacheRequest under the same api, version and parameters the entry was
 * registered with. If the resource has no params, both fields stay null and call returns null.
 */
package com.lorrezo.lriver.prefetch.inner.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.lorrezo.lriver.prefetch.cache.CachePage;
import com.lorrezo.lriver.prefetch.cache.CacheRequest;
import com.lorrezo.lriver.prefetch.cache.CacheResponse;
import com.lorrezo.lriver.prefetch.cache.CacheStatus;
import com.lorrezo.lriver.prefetch.cache.PrefetchCache;
import com.lorrezo.lriver.prefetch.inner.model.ResourceModel;
import com.lorrezo.lriver.prefetch.inner.model.ResourceParamsModel;
import com.lorrezo.lriver.prefetch.inner.util.PlaceholderResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MTopTask extends AbsTask{
    private volatile CacheResponse response;
    private volatile SendMtopParams sendMtopParams;

    public MTopTask(ResourceModel resourceModel, String appId,String appKey, Bundle args) {
        super(resourceModel, appId, appKey, args);
        preCall();
    }

    /**
     * 包装mtop参数，并登记预请求缓存
     */
    @SuppressWarnings("unchecked")
    public void preCall() {
        ResourceParamsModel mtopParams = resourceModel.params;
        if(mtopParams == null) {
            // Leaves sendMtopParams and response null, which call checks before sending.
            return;
        }
        //1. 构建mtop param
        sendMtopParams = new SendMtopParams(appId, args);
        sendMtopParams.api = mtopParams.api;
        sendMtopParams.v = mtopParams.version;
        sendMtopParams.needLogin = mtopParams.needSession;
        sendMtopParams.method = mtopParams.requestType;
        sendMtopParams.ttid = RVProxy.get(IEnvProxy.class).getEnvValue("ttid");
        if (!TextUtils.isEmpty(mtopParams.mpHost))
        {
            sendMtopParams.mpHost = mtopParams.mpHost;
        }
        Map<String, String> data = null;
        if(realApiParams != null) {
            data = new HashMap<>(realApiParams.size());
            for (String key : realApiParams.keySet()) {
                String value = realApiParams.get(key);
                sendMtopParams.addData(key, value);
                data.put(key, value);
            }
        }

        if(mtopParams.header != null) {
            for (String key : mtopParams.header.keySet()) {
                String value = mtopParams.header.get(key);
                // Header values are resolved against the bundle here, while extParams values below
                // are added exactly as configured.
                sendMtopParams.addHeader(key, PlaceholderResolver.resolve(value, args));
            }
        }
        sendMtopParams.addHeader(MtopHeadUtils.KEY_APP_ID, appId);
        sendMtopParams.addHeader(MtopHeadUtils.KEY_APP_ID_TAOBAO, appId);
        sendMtopParams.addHeader(MtopHeadUtils.KEY_APP_KEY, appKey);
        sendMtopParams.addHeader(MtopHeadUtils.KEY_REQ_KEY, appKey);
        //prefetch标识
        sendMtopParams.addHeader("_is_prefetch", "true");
        sendMtopParams.addExtraDara("_is_prefetch", "true");
        if(mtopParams.extParams != null) {
            for (String key : mtopParams.extParams.keySet()) {
                String value = mtopParams.extParams.get(key);
                sendMtopParams.addExtraDara(key, value);
            }
        }
        // Falls back to originjson only when no non-empty type was set by then, so a type given in
        // extParams wins.
        if(TextUtils.isEmpty((CharSequence) sendMtopParams.getExtraDataMap().get("type"))) {
            sendMtopParams.addExtraDara("type", "originjson");
        }

        //2. 准备缓存
        response = new CacheResponse();
        CacheRequest request = new CacheRequest();
        request.version = sendMtopParams.v;
        request.api = sendMtopParams.api;
        // The cache request holds the same map object that getAllRealParams returns and that call
        // passes to endCacheRequest.
        request.apiParams = this.realApiParams;
        response.request = request;
        response.status = CacheStatus.RUNNING;
        // Only timeouts above zero are copied, so a negative value falls back to the default just
        // as 0 does; mtopIgnore is copied unchanged into noCompareKeys.
        if(resourceModel.params != null) {
            //0 表示使用默认的timeout时长
            if(resourceModel.params.timeout > 0) {
                response.timeout = resourceModel.params.timeout;
            }
            response.noCompareKeys = resourceModel.params.mtopIgnore;
        }

        if(sendMtopParams.getHeaders() !=  null) {
            CachePage cachePage = new CachePage();
            cachePage.page = resourceModel.page;
            cachePage.spm = resourceModel.spm;
            cachePage.appId = appId;
            // The page id is read back from the request headers; this entry is what getPageId in
            // AbsTask finds through getPageCacheWithPath for a later task on the same app and
            // page.
            cachePage.pageId = (String) sendMtopParams.getHeaders().get("x-alsc-pageid");
            PrefetchCache.putPageCache(appId, cachePage);
        }
        // Registered during construction, before the task is submitted, so the running entry
        // exists for the whole time the request is in flight.
        PrefetchCache.putCache(request.api, request.version, response);
    }

    public TreeMap<String, String> getAllRealParams() {
        return realApiParams;
    }

    @Override
    public SendMtopResponse call() {
        // Returns null without touching the cache when the proxy is unavailable or preCall stopped
        // early.
        IMtopProxy mtopProxy = RVProxy.get(IMtopProxy.class);
        if(mtopProxy == null || response == null
                || response.request == null || sendMtopParams == null) {
            return null;
        }
        // Blocks the pool thread until the response arrives; the result goes to the cache without
        // being inspected.
        SendMtopResponse mtopResponse = mtopProxy.requestSync(AppLifecycleExtension.getCurrentApp(), sendMtopParams);
        PrefetchCache.endCacheRequest(this.response.request.api, this.response.request.version, this.response.request.apiParams, mtopResponse);
        return mtopResponse;
    }
}
