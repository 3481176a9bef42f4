/*
 * Runs one page's data prefetch protocol: startPrefetch deep-copies the JSON array, filters each
 * entry by version, enable expression and type, and submits each mtop entry to ThreadDispatcher.
 * Each submitted entry goes either to a streaming MtopStreamTask or to an MtopScheduleTask, and
 * their callbacks push results through storeResult into prefetchResults and on to any
 * PrefetchListener. resultJson holds one empty placeholder per mtop key and serves as the
 * expected-key set that isComplete compares against. State reaches FINISH as soon as the requests
 * are submitted, which is when the ValueCallback fires. The PrefetchReporter passed in, which may
 * be null, receives api, hit and miss reports.
 */
package me.ele.pkg_sdk.mtop;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.android.tschedule.parser.ExprParser;
import com.taobao.android.tschedule.parser.ExprParserParams;
import com.taobao.android.tschedule.task.MtopScheduleTask;
import com.taobao.android.tschedule.task.mtop.ALMtopCache;
import com.taobao.android.tschedule.task.mtop.IMtopRemoteListener;
import com.taobao.android.tschedule.task.mtop.MtopScheduleManager;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.taobao.tao.stream.MtopBaseStreamEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.pkg_sdk.util.JsonUtil2;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.io.PkgUtils;
import me.ele.pkg_sdk.mtop.stream.MtopStreamTask;
import me.ele.pkg_sdk.mtop.stream.StreamCallback;
import me.ele.pkg_sdk.mtop.stream.StreamModeChecker;
import me.ele.pkg_sdk.prefetch.PrefetchReporter;
import me.ele.pkg_sdk.thread.ThreadDispatcher;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 负责某个PrefetchProtocol的执行，包括request, store result, report;
 */
@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public class DataPrefetcher {
    private static final String TAG = "PkgDataPrefetch";

    // Random id fixed at construction, one per prefetcher instance.
    private final String requestId = UUID.randomUUID().toString();
    private final Map<String, Number> timings = new HashMap<>(2);

    // Volatile because addCallback may read it on a thread other than the one running
    // startPrefetch.
    private volatile State state = State.PREPARE;

    // One slot per entry of the copied array, set to true when that entry's schedule callback
    // reports TYPE_HIT; null until startPrefetch reaches a non-empty array.
    private boolean[] preloadHits;

    // Keyed by the entry's "key"; synchronized because stream and mtop callbacks can store results
    // from worker threads.
    private volatile Map<String, JSONObject> prefetchResults;

    private final PrefetchReporter cacheStore;

    private PrefetchListener listener;

    // Placeholder map of expected keys with empty objects as values; the real results are kept in
    // prefetchResults.
    private volatile JSONObject resultJson;
    private ValueCallback<Pair<Boolean, JSONObject>> callback;
    // Gates both streaming and result delivery: when false no remote listener is installed, so no
    // result is ever stored, and addCallback answers at once with a null result.
    private volatile boolean cacheEnabled;

    /**
     * 获取当前请求Id
     * @return 请求Id
     */
    public String getRequestId(){
        return requestId;
    }

    /**
     * 是否预加载命中
     * @return 各预请求是否命中状态
     */
    public boolean[] getPreloadHits() {
        return preloadHits;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * data prefetch主要流程：
     * 1.逐条解析每一条预请求；
     * 2.若开启缓存且为流式模式，走MtopStreamTask逻辑；
     * 3.剩下情况均走MtopScheduleTask逻辑，发起异步Mtop请求；
     * 4.请求结果通过回调存储。
     * @param pageUrl 当前页面
     * @param prefetchData 预请求协议数组
     * @param paramsConfig 配置
     */
    public void startPrefetch(final String pageUrl, JSON prefetchData, final JSONObject paramsConfig) {
        // A non-JSONArray input or an empty copy goes straight from RUNNING to FINISH below.
        setState(State.RUNNING);

        JSONArray modifiedDataPrefetch = null;
        if (prefetchData instanceof JSONArray) {
            // Serializing with WriteMapNullValue and parsing back gives a deep copy that keeps
            // null-valued keys, so later changes never touch the caller's JSON; any failure leaves
            // the copy null and ends the run.
            SerializeWriter out = new SerializeWriter((Writer) null, JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.WriteMapNullValue);
            try {
                JSONSerializer serializer = new JSONSerializer(out, SerializeConfig.globalInstance);
                serializer.write(prefetchData);
                modifiedDataPrefetch = (JSONArray) JSON.parse(out.toString());
            } catch (Throwable t) {
                Logger2.info(TAG, "execute clone error");
            } finally {
                out.close();
            }
        }

        // 第一步：循环解析请求
        if (modifiedDataPrefetch == null || modifiedDataPrefetch.isEmpty()) {
            setState(State.FINISH);
            return;
        }

        int num = modifiedDataPrefetch.size();
        Logger2.debug(TAG,"execute modifiedDataPrefetch.size()=" + num);
        preloadHits = new boolean[num];
        Arrays.fill(preloadHits, false);
        // Start time of the request phase, stored alongside any timings added by recordTiming.
        timings.put("wxExecuteDataRequest", System.currentTimeMillis());

        resultJson = new JSONObject();
        prefetchResults = Collections.synchronizedMap(new HashMap<String, JSONObject>(num));
        for (int i = 0; i < num; i++) {
            // 单条请求解析
            final JSONObject singleJsonObject = modifiedDataPrefetch.getJSONObject(i);
            // Copied into a final local so the hit callback writes the slot of its own entry.
            final int position = i;
            if (singleJsonObject == null) {
                continue;
            }

            // 第2步 & 第3步：Mtop执行
            Integer prefetchVer = singleJsonObject.getInteger("prefetchVer");
            // A missing prefetchVer passes; only a value above 20 skips the entry.
            if (prefetchVer != null && prefetchVer > 20) {
                Logger2.warn(TAG, "不支持的预请求协议版本prefetchVer:" + prefetchVer);
                continue;
            }
            //enable_prefetch开关
            if (singleJsonObject.containsKey("enable_prefetch")) {
                Object enablePrefetchObj = singleJsonObject.get("enable_prefetch");
                if (enablePrefetchObj instanceof String) {
                    String enablePrefetchStr = (String) enablePrefetchObj;
                    // Only a string beginning with "@" is treated as an expression; any other
                    // value, an unresolved expression or a non-Boolean result lets the entry run,
                    // and only a Boolean false skips it.
                    if (enablePrefetchStr.startsWith("@")) {
                        Object realExpr = ExprParser.getExpr(enablePrefetchStr);
                        if (realExpr != null) {
                            ExprParserParams params = new ExprParserParams(pageUrl, null, PkgUtils.buildAppInfoIntent());
                            ExprParser exprParser = new ExprParser(params, TScheduleInitialize.getExprParserProvider());
                            Object exprResult = exprParser.parse(realExpr);
                            if (exprResult instanceof Boolean) {
                                if (!(boolean) exprResult) {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }

            String prefetchType = singleJsonObject.getString("prefetch_type");
            Logger2.debug(TAG,"execute prefetchType=" + prefetchType + " prefetchParams=" + singleJsonObject);
            // Only "mtop" entries are handled; other types are dropped without a placeholder, so
            // they do not count toward completion.
            if ("mtop".equals(prefetchType)) {
                // Registers the key as expected; two entries with the same key share one slot, and
                // a later result overwrites the earlier one.
                resultJson.put(singleJsonObject.getString("key"), new JSONObject());
                ThreadDispatcher.submit(new Runnable() {
                    @Override
                    public void run() {
                        mtopPrefetch(pageUrl, singleJsonObject, paramsConfig, new ScheduleProtocolCallback() {
                            @Override
                            public void onPreload(com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback.ScheduleProtocolCallbackType scheduleProtocolCallbackType, HashMap<String, String> hashMap) {
                                if (scheduleProtocolCallbackType == ScheduleProtocolCallbackType.TYPE_HIT) {
                                    preloadHits[position] = true;
                                }
                            }
                        });
                    }
                });
            }
        }
        // Reached once all entries are submitted, not when their responses arrive, so a waiting
        // callback sees resultJson with empty placeholders.
        setState(State.FINISH);

    }

    /**
     * 组装mtop参数，按是否开启缓存及是否流式模式选择流式请求或MtopScheduleTask请求
     *
     * @param pageUrl 当前页面
     * @param prefetchParams 预请求具体参数
     * @param paramsConfig 配置
     * @param scheduleProtocolCallback 回调
     */
    private void mtopPrefetch(final String pageUrl, @NonNull JSONObject prefetchParams, JSONObject paramsConfig, final ScheduleProtocolCallback scheduleProtocolCallback) {
        // 打印调试信息
        Logger2.debug(TAG, "mtopPrefetch pageUrl=" + pageUrl + " prefetchParams=" + prefetchParams + ";cacheResult=" + !cacheEnabled);

        // 初始化mtop参数
        JSONObject jsonObject = new JSONObject();
        //add prefetech params到parmas参数中
        jsonObject.putAll(prefetchParams);
        // The entry's own fields are copied first, so these two puts override any "type" or
        // "paramsConfig" the entry carried.
        jsonObject.put("type", "mtop");
        jsonObject.put("paramsConfig", paramsConfig);
        PkgUtils.normalizeMtopParams(jsonObject);

        // 配置及取缓存与否
        final MtopTaskContext context = JSON.toJavaObject(jsonObject, MtopTaskContext.class);
        //stream data prefetch
        if(cacheEnabled && StreamModeChecker.isStreamMode(jsonObject)) {
            Logger2.warn(TAG, "mtopPrefetch with streamMode");
            streamPrefetch(pageUrl, context, jsonObject);
        } else {
            requestWithScheduler(pageUrl, context, jsonObject, scheduleProtocolCallback);
        }

    }

    /**
     * 流式请求
     */
    private void streamPrefetch(String pageUrl, MtopTaskContext context, JSONObject jsonObject) {
        final String key = JsonUtil2.getString(jsonObject, "key");
        StreamCallback streamCallback = new StreamCallback() {
            // Shared by every callback of this one stream and passed to each builder call, so
            // events for the key build on the same object.
            private JSONObject streamResult = new JSONObject();
            @Override
            public void handleResponse(MtopTaskContext context, MtopStreamResponse response, Map<String, Object> rspHeaders) {
                // Each response or event stores under the same key again, replacing the earlier
                // map entry and notifying the listener every time.
                storeResult(key, MtopResultBuilder.buildStreamResult(response, context, rspHeaders, streamResult));
            }

            @Override
            public void handleEvent(MtopTaskContext context, MtopBaseStreamEvent event, Map<String, Object> rspHeaders) {
                storeResult(key, MtopResultBuilder.buildStreamEventResult(event, context, rspHeaders, streamResult));
            }

            @Override
            public void handleFinish(MtopTaskContext context, MtopStreamFinishEvent event, Map<String, Object> rspHeaders) {
                storeResult(key, MtopResultBuilder.buildStreamEventResult(event, context, rspHeaders, streamResult));
            }
        };
        MtopStreamTask task = new MtopStreamTask(pageUrl, context, streamCallback);
        task.excute(pageUrl, PkgUtils.buildAppInfoIntent());
    }

    /**
     * 非流式请求
     */
    private void requestWithScheduler(final String pageUrl, final MtopTaskContext context, final JSONObject jsonObject, final ScheduleProtocolCallback scheduleProtocolCallback) {
        // A null context means the JSON could not become an MtopTaskContext; only a warning is
        // logged, nothing is stored for the key, and isComplete can then never become true.
        if(context != null) {
            //初始化MtopScheduleTask
            final String key = JsonUtil2.getString(jsonObject, "key");
            if (cacheStore != null) {
                cacheStore.reportPrefetchApi(key, context);
            }
            // With caching off no listener is passed, so the scheduler's responses never reach
            // storeResult.
            IMtopRemoteListener mtopRemoteListener = !cacheEnabled ? null : new IMtopRemoteListener() {
                // Set by onMtopCacheCreated before a response arrives, letting
                // removeUnmatchedCache find the entry.
                private ALMtopCache mtopCache;

                //成功回调处理
                @Override
                public void onSuccess(int tag, MtopResponse response, BaseOutDo baseOutDo, Map<String, Object> rspHeaders) {
                    storeResult(key, MtopResultBuilder.buildResult(response, context, rspHeaders));
                    // Success, error and system error all store a result first and then drop an
                    // unmatched cache entry.
                    removeUnmatchedCache();
                }

                //非系统错误回调
                @Override
                public void onError(int tag, MtopResponse response, Map<String,Object> returnData) {
                    storeResult(key, MtopResultBuilder.buildResult(response, context, returnData));
                    removeUnmatchedCache();
                }

                //系统错误回调
                @Override
                public void onSystemError(int tag, MtopResponse response, Map<String,Object> returnData) {
                    storeResult(key, MtopResultBuilder.buildResult(response, context, returnData));
                    removeUnmatchedCache();
                }

                //内置的ALMtopCache
                @Override
                public void onMtopCacheCreated(ALMtopCache mtopCache) {
                    this.mtopCache = mtopCache;
                }

                // 缓存未被请求匹配时移除
                private void removeUnmatchedCache() {
                    // Removes the scheduler's cache entry only if no real request has claimed it,
                    // so a claimed entry is left for its consumer.
                    if (mtopCache != null && !mtopCache.matchedRequest) {
                        Logger2.warn(TAG, "remove cache,key=" + mtopCache.cacheKey);
                        MtopScheduleManager.instance().removeMtopCache(mtopCache.cacheKey, "");
                    }
                }
            };
            //发起异步请求
            MtopScheduleTask task = new MtopScheduleTask(pageUrl, context, new ScheduleProtocolCallback() {
                @Override
                public void onPreload(com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback.ScheduleProtocolCallbackType scheduleProtocolCallbackType, HashMap<String, String> hashMap) {
                    Logger2.warn(TAG, "MtopScheduleTask onPreload" + " scheduleProtocolCallbackType=" + scheduleProtocolCallbackType);
                    // Forwards to the caller first, which is how startPrefetch records
                    // preloadHits, then reports hit or miss to the reporter.
                    if(scheduleProtocolCallback != null) {
                        scheduleProtocolCallback.onPreload(scheduleProtocolCallbackType, hashMap);
                    }
                    if(scheduleProtocolCallbackType == ScheduleProtocolCallbackType.TYPE_HIT){
                        if(cacheStore != null){
                            cacheStore.reportCacheHit(key, context);
                        }
                    }else if(scheduleProtocolCallbackType == ScheduleProtocolCallbackType.TYPE_MISS){
                        if(cacheStore != null){
                            cacheStore.reportMiss(key, context, hashMap);
                        }
                    }
                }
            }, "current", mtopRemoteListener);
            task.excute(pageUrl, PkgUtils.buildAppInfoIntent());
        } else {
            Logger2.warn(TAG, new StringBuilder().append("requestAsync onFail, ")
                    .append("MtopScheduleTask tsconfig parse failed!").toString());
        }
    }

    public void recordTiming(String key, Number number) {
        timings.put(key, number);
    }

    public Map<String, Number> getTimings() {
        return timings;
    }

    /**
     * 存储mtop结果
     *
     * @param key        结果的key值
     * @param resultJson mtop包装结果
     */
    private void storeResult(String key, JSONObject resultJson) {
        // Results with an empty key are dropped, so an entry without a key is counted in
        // resultJson but never completes.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // 将mtop返回结果保存到 prefetchResults 对象
        if (prefetchResults == null) {
            // Created lazily in case a callback arrives while the map is still null.
            prefetchResults = Collections.synchronizedMap(new HashMap<String, JSONObject>(2));
        }
        prefetchResults.put(key, resultJson);

        // Read once into a local so a concurrent registerListener cannot swap the listener between
        // the null check and the call.
        final PrefetchListener listener = this.listener;
        if (listener != null) {
            listener.onResult(key, resultJson);
        }
    }

    /**
     * 注册监听器
     */
    public void registerListener(PrefetchListener listener) {
        // Once every expected key has a result, the listener gets the live map and is not kept, so
        // it hears no later stream events. Example: keys a and b give resultJson size 2; after
        // only a is stored the sizes are 1 and 2, so the listener is kept and gets a copy of the
        // partial results.
        if (isComplete()) {
            listener.onResults(prefetchResults);
        } else {
            // Replaces any earlier listener, since only one is held.
            this.listener = listener;
            if (prefetchResults != null && prefetchResults.size() > 0) {
                listener.onResults(new HashMap(prefetchResults));
            }
        }
    }

    private boolean isComplete() {
        // Compares counts only: false before startPrefetch creates both maps, and true once
        // prefetchResults holds as many keys as resultJson.
        return resultJson != null && prefetchResults != null && prefetchResults.size() == resultJson.size();
    }

    /**
     * 设置结果回调
     */
    public void addCallback(ValueCallback<Pair<Boolean, JSONObject>> callback) {
        if (callback == null) return;
        // With caching off no results will be stored, so the callback gets false and null at once
        // instead of waiting.
        if (!cacheEnabled){
            callback.onReceiveValue(new Pair<Boolean, JSONObject>(cacheEnabled, null));
            return;
        }

        if (state == State.FINISH) {
            callback.onReceiveValue(new Pair<>(cacheEnabled, resultJson));
        } else {
            // Only one pending callback is kept; a second call before FINISH replaces the first.
            this.callback = callback;
        }
    }

    private void setState(State state) {
        this.state = state;
        // Fires the pending callback on every transition to FINISH without clearing it.
        if (this.state == State.FINISH) {
            if (callback != null) {
                callback.onReceiveValue(new Pair<>(cacheEnabled, resultJson));
            }
        }
    }

    // cacheStore may be null; every report call above checks for null before using it.
    public DataPrefetcher(PrefetchReporter cacheStore) {
        this.cacheStore = cacheStore;
    }

    public PrefetchReporter getCacheStore() {
        return cacheStore;
    }

    // onResults delivers a batch (the live map or a copy, as chosen in registerListener); onResult
    // delivers each result as storeResult saves it.
    public interface PrefetchListener {
        void onResults(Map<String, JSONObject> results);

        void onResult(String key, JSONObject result);
    }

    public enum State {PREPARE, RUNNING, FINISH;}
}
