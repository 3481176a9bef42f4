/*
 * realExcute builds the request from a copy of the configured parameters, resolving page
 * expressions in param, ext_querys and ext_headers against the target URL and intent, and hands
 * the result to ALMtopBridge to form the request map. It registers an empty cache entry with
 * MtopScheduleManager before sending, fills it from the response callbacks through finish, and
 * passes the result to a page listener found waiting on the entry. mtopBusiness, mtopCache and
 * finished are volatile because cancel may read them from a thread other than the one running the
 * request and its callbacks.
 */
package com.taobao.android.tschedule.task;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tschedule.task.mtop.ALFrontEndParams;
import com.taobao.android.tschedule.task.mtop.ALMtopBridge;
import com.taobao.android.tschedule.task.mtop.ALMtopCache;
import com.taobao.android.tschedule.task.mtop.IMtopRemoteListener;
import com.taobao.android.tschedule.task.mtop.MtopScheduleManager;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.android.tschedule.utils.TScheduleUtils;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends a gateway request ahead of the page that will ask for it. The request is kept in
 * {@link MtopScheduleManager}'s cache from the moment it is sent; a page request that matches
 * it there gets its result, at once when it has come, or when it comes.
 */
public class MtopScheduleTask extends ScheduleTask<MtopTaskContext> {
    /**
     * Null or any unrecognised value means CURRENT.
     */
    private final String threadType;
    /**
     * Optional, may be null; told when the cache entry is made and of each outcome, with the
     * response headers.
     */
    private final IMtopRemoteListener remoteListener;
    private volatile MtopBusiness mtopBusiness;
    private volatile ALMtopCache mtopCache;
    /**
     * Set on the early exit, in every response callback and in cancel.
     */
    private volatile boolean finished = false;

    public MtopScheduleTask(String type, MtopTaskContext taskContext) {
        this(type, taskContext, null);
    }

    public MtopScheduleTask(String type, MtopTaskContext taskContext, ScheduleProtocolCallback taskCallback) {
        this(type, taskContext, taskCallback, null, null);
    }

    /**
     * @param threadType "main", "background" or "current" (the default): where the request is built
     */
    public MtopScheduleTask(String type, MtopTaskContext taskContext, ScheduleProtocolCallback taskCallback,
                            String threadType, IMtopRemoteListener remoteListener) {
        super(type, taskContext, taskCallback);
        this.threadType = threadType;
        this.remoteListener = remoteListener;
    }

    @Override
    public void realExcute(String targetUrl, Object... taskParams) {
        // A copy, so the changes below don't alter taskContext.params for later runs.
        final MtopTaskContext.MtopTaskParams params = MtopTaskContext.MtopTaskParams.copy(taskContext.params);
        Intent intent = null;
        // Only a first argument that is an Intent is used; any other arguments are ignored.
        if (taskParams != null && taskParams.length > 0 && taskParams[0] instanceof Intent) {
            intent = (Intent) taskParams[0];
        }
        if (params.param != null && !params.param.isEmpty()) {
            params.param = parseTaskParams(targetUrl, params.param, params.queryBlackList, intent);
            if (params.param != null) {
                for (String key : params.param.keySet()) {
                    Object value = params.param.get(key);
                    // Objects and arrays left after resolution are turned into JSON strings, so
                    // {"ids":[1,2]} becomes {"ids":"[1,2]"}; replacing the value of an existing
                    // key is not a structural change, so it is allowed while iterating keySet.
                    if (value instanceof JSONObject || value instanceof JSONArray) {
                        params.param.put(key, value.toString());
                    }
                }
            }
        }
        if (params.ext_querys != null && !params.ext_querys.isEmpty()) {
            // Extra queries and headers are resolved the same way, with the same query black list.
            params.ext_querys = parseTaskParams(targetUrl, params.ext_querys, params.queryBlackList, intent);
        }
        if (params.ext_headers != null && !params.ext_headers.isEmpty()) {
            params.ext_headers = parseTaskParams(targetUrl, params.ext_headers, params.queryBlackList, intent);
        }
        // An empty instance id falls back to "INNER".
        if (TextUtils.isEmpty(params.instanceid)) {
            params.instanceid = "INNER";
        }
        // The parameters are serialised with fastjson and passed as a front-end payload, together
        // with a guessed user agent and the target URL.
        ALFrontEndParams frontEndParams = new ALFrontEndParams(JSON.toJSONString(params));
        frontEndParams.userAgent = TScheduleUtils.speculateUA();
        frontEndParams.pageUrl = targetUrl;
        final Map<String, Object> jsParamMap = ALMtopBridge.parseJSParams(frontEndParams);
        // When the bridge yields no request, the task ends without a request or cache entry, so
        // cancel later finds mtopCache null.
        if (jsParamMap == null || jsParamMap.isEmpty()) {
            finished = true;
            return;
        }
        final Map<String, Object> extraMap = new HashMap<>();
        final ALMtopCache cache = new ALMtopCache();
        mtopCache = cache;
        final MtopScheduleManager manager = MtopScheduleManager.instance();
        // The entry stands from the start, so that a page request sent meanwhile waits for it.
        manager.putMtopCache(params, null, jsParamMap, 0, null, null, null, taskCallback, taskContext, cache, extraMap);
        if (remoteListener != null) {
            // The listener gets the cache before the request is sent, while the entry is still
            // empty.
            remoteListener.onMtopCacheCreated(cache);
        }
        mtopBusiness = manager.sendMtopRequest(jsParamMap, new MtopScheduleManager.IRemoteBaseListenerProxy() {
            @Override
            public void onSystemMsg(Map<String, Object> map) {
                // Collects system messages into extraMap, the same map object passed to
                // putMtopCache both at the start and in finish.
                if (map != null) {
                    extraMap.putAll(map);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object context) {
                // The cache entry is filled before the listener is told, so the listener can
                // already find the result there.
                finish(ALMtopCache.CALL_BACK_ON_SUCCESS, requestType, response, baseOutDo, context);
                if (remoteListener != null) {
                    remoteListener.onSuccess(requestType, response, baseOutDo, headers(response));
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                finish(ALMtopCache.CALL_BACK_ON_ERROR, requestType, response, null, context);
                if (remoteListener != null) {
                    remoteListener.onError(requestType, response, headers(response));
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                finish(ALMtopCache.CALL_BACK_ON_SYSTEM_ERROR, requestType, response, null, context);
                if (remoteListener != null) {
                    remoteListener.onSystemError(requestType, response, headers(response));
                }
            }

            // finished is set first, so a later cancel no longer cancels this request. The entry
            // is then written again with the same call as at the start, now carrying the callback
            // type and response, for the same cache object.
            private void finish(String callbackType, int requestType, MtopResponse response, BaseOutDo baseOutDo, Object context) {
                finished = true;
                manager.putMtopCache(params, callbackType, jsParamMap, requestType, response, baseOutDo, context,
                        taskCallback, taskContext, cache, extraMap);
                // A page request that came while this one was under way gets the result now.
                IRemoteBaseListener waiting = cache.mtopBridgeListener;
                // Only a MtopBridgeListener is handed the result here; when the entry holds null
                // or another kind of listener, nothing is delivered from this point.
                if (waiting instanceof ALMtopBridge.MtopBridgeListener) {
                    manager.hitMtopPrefetchCache(params.api, cache, (ALMtopBridge.MtopBridgeListener) waiting);
                }
            }
        });
        // Kept on the cache entry as well as in the field that cancel reads.
        cache.mtopBusiness = mtopBusiness;
    }

    /**
     * Never returns null: a null response or header map gives an empty map, and entries with a
     * null key are skipped.
     */
    private static Map<String, Object> headers(MtopResponse response) {
        Map<String, Object> headers = new HashMap<>();
        if (response != null && response.getHeaderFields() != null) {
            for (Map.Entry<String, List<String>> entry : response.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return headers;
    }

    @Override
    public THREAD_TYPE workThread() {
        // Compared case-insensitively, so "Background" selects BACKGROUND.
        if ("main".equalsIgnoreCase(threadType)) {
            return THREAD_TYPE.MAIN;
        }
        if ("background".equalsIgnoreCase(threadType)) {
            return THREAD_TYPE.BACKGROUND;
        }
        return THREAD_TYPE.CURRENT;
    }

    @Override
    protected boolean valid(String targetUrl, Object... taskParams) {
        // Only an API name is required; the URL and arguments are not checked.
        return taskContext != null && taskContext.params != null && !TextUtils.isEmpty(taskContext.params.api);
    }

    /**
     * Stops a request under way and drops its entry from the cache.
     */
    @Override
    public boolean cancel() {
        MtopBusiness business = mtopBusiness;
        // The request is cancelled only while no callback has come yet; once finish has run,
        // finished is true and the request is left alone.
        if (business != null && !finished) {
            business.cancelRequest();
        }
        ALMtopCache cache = mtopCache;
        // The entry is removed only when the cache has a key; the early-exit path never makes a
        // cache, so there is nothing to remove.
        if (cache != null && cache.cacheKey != null) {
            MtopScheduleManager.instance().removeMtopCache(cache.cacheKey, "");
        }
        // Always true, even when nothing was running; the task counts as finished afterwards in
        // every case.
        finished = true;
        return true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
