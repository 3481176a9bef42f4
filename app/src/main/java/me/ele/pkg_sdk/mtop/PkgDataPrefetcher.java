/*
 * Runs a batch of "mtop" data prefetches through tschedule's MtopScheduleTask and collects their
 * responses by request key. execute deep-copies the JSON array and records one empty placeholder
 * per mtop entry in resultObject. It then submits each entry to ThreadDispatcher, where
 * mtopPrefetch turns it into an MtopTaskContext and dispatchMtopTask starts the task. When
 * cacheEnabled is true at dispatch time, a remote listener passes every response to putResult,
 * which fills prefetchResults and notifies the registered PrefetchListener. registerListener and
 * allResultsReady compare the size of prefetchResults with the placeholder count, while
 * awaitResult and setState hand the placeholder object to a waiting callback once execute has
 * finished submitting.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.task.MtopScheduleTask;
import com.taobao.android.tschedule.task.mtop.ALMtopCache;
import com.taobao.android.tschedule.task.mtop.IMtopRemoteListener;
import com.taobao.android.tschedule.task.mtop.MtopScheduleManager;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.pkg_sdk.api.PrefetchReporter;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.util.JsonUtil2;
import me.ele.pkg_sdk.util.PkgLog;
import me.ele.pkg_sdk.util.PkgSdkUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 通过 tschedule 进行 "mtop" 类型的数据预取
 */
public class PkgDataPrefetcher {
    /**
     * Hook shared by every method: each method sends its call to ipc$dispatch with its own id when
     * AndroidInstantRuntime.support reports support, and otherwise runs its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PkgDataPrefetch";

    /**
     * Lifecycle of execute: PREPARE until it starts, RUNNING while it clones and submits, and
     * FINISH once every task is submitted or there was nothing to fetch; FINISH does not wait for
     * responses.
     */
    public enum State {
        PREPARE,
        RUNNING,
        FINISH
    }

    /**
     * onResult fires once for each response stored by putResult; onResults receives a batch only
     * from registerListener.
     */
    public interface PrefetchListener {
        /**
         * 接收到预取的数据
         *
         * @param key    请求key
         * @param result 响应内容
         */
        void onResult(String key, JSONObject result);

        /**
         * 全部接收到预取请求的数据
         *
         * @param results Map(请求key==>响应内容)
         */
        void onResults(Map<String, JSONObject> results);
    }

    /**
     * Read on worker threads in dispatchMtopTask. When false, no remote listener is attached, so
     * no response reaches putResult, and awaitResult answers at once with (false, null).
     */
    private volatile boolean cacheEnabled;
    /**
     * Expected-key set built by execute: each mtop key maps to an empty JSONObject that nothing
     * here fills in. Its size is the target count in allResultsReady, and it is the object
     * awaitResult delivers.
     */
    private volatile JSONObject resultObject;
    /**
     * Responses stored by putResult, keyed by request key; wrapped with
     * Collections.synchronizedMap so puts from listener callbacks and reads in registerListener
     * share one lock.
     */
    private volatile Map<String, JSONObject> prefetchResults;
    /**
     * Holds a single pending awaitResult callback; a later awaitResult call before FINISH replaces
     * it, and setState invokes it when FINISH is written.
     */
    private ValueCallback<Pair<Boolean, JSONObject>> resultCallback;
    /**
     * Set by registerListener only when not all results are ready yet.
     */
    private PrefetchListener listener;

    /**
     * Random id generated once per instance and returned by getUuid.
     */
    private final String uuid = UUID.randomUUID().toString();
    /**
     * Named timestamps: execute adds "wxExecuteDataRequest" in epoch milliseconds and putTiming
     * adds others; a plain HashMap that getTimings returns live.
     */
    private final Map<String, Number> timings = new HashMap<>(2);

    /**
     * Volatile so that awaitResult, running on another thread, sees the FINISH written by
     * setState.
     */
    private volatile State state = State.PREPARE;

    /**
     * Optional reporter, null-checked at each use, told about task creation, cache hits and cache
     * misses.
     */
    private final PrefetchReporter cacheCallback;

    public PkgDataPrefetcher(PrefetchReporter cacheCallback) {
        this.cacheCallback = cacheCallback;
    }

    public String getUuid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113013")) {
            return (String) change.ipc$dispatch("113013", new Object[] {this});
        } else {
            return uuid;
        }
    }

    /**
     * Returns the live array, which stays null until execute finds a non-empty array. Entry i
     * becomes true once the task for array entry i reports TYPE_HIT.
     */
    public boolean[] getHitFlags() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113021")) {
            return (boolean[]) change.ipc$dispatch("113021",
                    new Object[] {this});
        } else {
            return hitFlags;
        }
    }

    /**
     * Sized to the whole cloned array, so indexes match array positions rather than counting only
     * mtop entries; null and non-mtop entries stay false.
     */
    private boolean[] hitFlags;

    public void setCacheEnabled(boolean cacheEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113057")) {
            change.ipc$dispatch("113057",
                    new Object[] {this, Boolean.valueOf(cacheEnabled)});
        } else {
            this.cacheEnabled = cacheEnabled;
        }
    }

    /**
     * Starts the batch. Only a JSONArray is processed; any other JSON, a failed clone or an empty
     * array goes straight to FINISH with nothing submitted. Example: entries [mtop key "a",
     * another type, mtop key "b"] give hitFlags of length 3, resultObject {a:{}, b:{}} and two
     * submitted tasks. allResultsReady turns true once both keys have reached putResult.
     */
    public void execute(final String pageUrl, JSON json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112999")) {
            change.ipc$dispatch("112999",
                    new Object[] {this, pageUrl, json});
            return;
        }
        // RUNNING keeps awaitResult from answering while the placeholders are still being built.
        setState(State.RUNNING);

        JSONArray modifiedDataPrefetch = null;
        // Deep copy by a text round trip: WriteMapNullValue keeps null-valued fields, so the copy
        // has the same keys as the input and later reads never touch the caller's array.
        if (json instanceof JSONArray) {
            // 对数组进行深拷贝
            SerializeWriter out = new SerializeWriter((Writer) null,
                    JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.WriteMapNullValue);
            try {
                JSONSerializer serializer = new JSONSerializer(out, SerializeConfig.globalInstance);
                serializer.write(json);
                modifiedDataPrefetch = (JSONArray) JSON.parse(out.toString());
            } catch (Throwable e) {
                PkgLog.logError(TAG, "execute clone error");
            } finally {
                // Closing in finally releases the writer even when serializing or parsing throws.
                out.close();
            }
        }
        if (modifiedDataPrefetch == null || modifiedDataPrefetch.isEmpty()) {
            setState(State.FINISH);
            return;
        }

        final int size = modifiedDataPrefetch.size();
        PkgLog.logVerbose(TAG, "execute modifiedDataPrefetch.size()=" + size);
        hitFlags = new boolean[size];
        Arrays.fill(hitFlags, false);
        timings.put("wxExecuteDataRequest", System.currentTimeMillis());
        resultObject = new JSONObject();

        // Replaces any earlier map, so results from a previous execute call are dropped; the
        // initial capacity matches the whole array.
        this.prefetchResults = Collections.synchronizedMap(new HashMap<String, JSONObject>(size));

        String prefetchType;
        JSONObject prefetchParams;

        for (int i = 0; i < size; i++) {
            prefetchParams = modifiedDataPrefetch.getJSONObject(i);
            // Null entries are skipped and get no placeholder.
            if (prefetchParams == null) {
                continue;
            }
            prefetchType = prefetchParams.getString("prefetch_type");
            PkgLog.logVerbose(TAG, "execute prefetchType=" + prefetchType + " prefetchParams=" + prefetchParams);
            // Only "mtop" entries are fetched; other prefetch_type values get no placeholder and
            // no task.
            if ("mtop".equals(prefetchType)) {
                // Duplicate keys overwrite one placeholder, so the expected count is the number of
                // distinct keys.
                resultObject.put(prefetchParams.getString("key"), new JSONObject());
                final JSONObject finalPrefetchParams = prefetchParams;
                // Captured so that the hit callback can set the flag for this entry from the
                // worker thread.
                final int position = i;
                // Each entry runs mtopPrefetch on ThreadDispatcher, so execute does not wait for
                // any task to be dispatched.
                ThreadDispatcher.submit(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange runChange = $ipChange;
                        if (AndroidInstantRuntime.support(runChange, "113371")) {
                            runChange.ipc$dispatch("113371", new Object[]{this});
                            return;
                        }
                        mtopPrefetch(pageUrl, finalPrefetchParams, new ScheduleProtocolCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onPreload(ScheduleProtocolCallback.ScheduleProtocolCallbackType scheduleProtocolCallbackType, HashMap<String, String> map) {
                                IpChange preloadChange = $ipChange;
                                if (AndroidInstantRuntime.support(preloadChange, "113354")) {
                                    preloadChange.ipc$dispatch("113354", new Object[]{this, scheduleProtocolCallbackType, map});
                                    return;
                                }
                                // Only TYPE_HIT sets the flag; other callback types leave it
                                // false.
                                if (scheduleProtocolCallbackType == ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_HIT) {
                                    hitFlags[position] = true;
                                }
                            }
                        });
                    }
                });
            }
        }
        // Reached after every task has been submitted. Writing FINISH fires any pending
        // awaitResult callback with the placeholder object, even though responses may still be on
        // their way.
        setState(State.FINISH);
    }

    //- mtop
    private void mtopPrefetch(final String pageUrl, @NonNull final JSONObject prefetchParams, ScheduleProtocolCallback scheduleProtocolCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113034")) {
            change.ipc$dispatch("113034", new Object[]{this, pageUrl, prefetchParams, scheduleProtocolCallback});
            return;
        }

        PkgLog.logVerbose(TAG, "mtopPrefetch pageUrl=" + pageUrl + " prefetchParams=" + prefetchParams + ";cacheResult=" + !cacheEnabled);
        // Copies the entry into a new object, so adding "type" and normalizing leave the top level
        // of the array entry unchanged; nested objects are still shared with the cloned array.
        JSONObject dispatchData = new JSONObject();
        dispatchData.putAll(prefetchParams);
        dispatchData.put("type", "mtop");

        // Normalization runs before conversion so the MtopTaskContext is built from the adjusted
        // fields, and the same normalized object is passed on for the key lookup.
        PkgSdkUtils.normalizePrefetchParams(dispatchData);
        dispatchMtopTask(pageUrl, JSON.toJavaObject(dispatchData, MtopTaskContext.class), dispatchData, scheduleProtocolCallback);
    }

    /**
     * Starts one tschedule mtop task. A null context, from a failed conversion, is only logged;
     * its key then never reaches putResult, so allResultsReady stays false for the batch.
     * Otherwise creation is reported, a cache listener is built when caching is on, and the task
     * runs with a wrapping preload callback.
     */
    private void dispatchMtopTask(final String pageUrl, final MtopTaskContext taskContext, final JSONObject prefetchParams, final ScheduleProtocolCallback scheduleProtocolCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113042")) {
            change.ipc$dispatch("113042", new Object[]{this, pageUrl, taskContext, prefetchParams, scheduleProtocolCallback});
            return;
        }
        if (taskContext == null) {
            PkgLog.logWarning(TAG, "requestAsync onFail, " +
                    "MtopScheduleTask tsconfig parse failed!");
            return;
        }

        // The key is read from the normalized params; putResult drops it when it is empty.
        final String key = JsonUtil2.getString(prefetchParams, "key");

        if (this.cacheCallback != null) {
            this.cacheCallback.reportCreationSuccess(key, taskContext);
        }

        IMtopRemoteListener remoteListener = null;
        // Checked at dispatch time on the worker thread; without this listener, responses for this
        // request are not collected.
        if (cacheEnabled) {
            remoteListener = new IMtopRemoteListener() {
                private static transient IpChange $ipChange;
                // Cache handle given by onMtopCacheCreated for this one request; null until that
                // callback arrives.
                private ALMtopCache mtopCache;

                @Override
                public void onSuccess(int resultCode, MtopResponse response, BaseOutDo baseOutDo, Map<String, Object> ext) {
                    IpChange listenerChange = $ipChange;
                    if (AndroidInstantRuntime.support(listenerChange, "113172")) {
                        listenerChange.ipc$dispatch("113172",
                                new Object[]{this, Integer.valueOf(resultCode), response, baseOutDo, ext});
                        return;
                    }
                    // Success, error and system error all store a converted result, so every
                    // completed request counts toward allResultsReady.
                    PkgDataPrefetcher.this.putResult(key, MtopResultConverter.buildResult(response, taskContext, ext));
                    this.removeCacheIfUnmatched();
                }

                @Override
                public void onError(int resultCode, MtopResponse response, Map<String, Object> ext) {
                    IpChange listenerChange = $ipChange;
                    if (AndroidInstantRuntime.support(listenerChange, "113165")) {
                        listenerChange.ipc$dispatch("113165", new Object[]{this, Integer.valueOf(resultCode), response, ext});
                        return;
                    }
                    PkgDataPrefetcher.this.putResult(key, MtopResultConverter.buildResult(response, taskContext, ext));
                    this.removeCacheIfUnmatched();
                }

                @Override
                public void onSystemError(int resultCode, MtopResponse response, Map<String, Object> ext) {
                    IpChange listenerChange = $ipChange;
                    if (AndroidInstantRuntime.support(listenerChange, "113175")) {
                        listenerChange.ipc$dispatch("113175", new Object[]{this, Integer.valueOf(resultCode), response, ext});
                        return;
                    }
                    PkgDataPrefetcher.this.putResult(key, MtopResultConverter.buildResult(response, taskContext, ext));
                    this.removeCacheIfUnmatched();
                }

                @Override
                public void onMtopCacheCreated(ALMtopCache mtopCache) {
                    IpChange listenerChange = $ipChange;
                    if (AndroidInstantRuntime.support(listenerChange, "113168")) {
                        listenerChange.ipc$dispatch("113168", new Object[]{this, mtopCache});
                        return;
                    }
                    this.mtopCache = mtopCache;
                }

                private void removeCacheIfUnmatched() {
                    IpChange listenerChange = $ipChange;
                    if (AndroidInstantRuntime.support(listenerChange, "113159")) {
                        listenerChange.ipc$dispatch("113159", new Object[]{this});
                        return;
                    }
                    // Removes the cache entry when one was created but no request matched it; does
                    // nothing if no cache was created.
                    if (this.mtopCache != null && !this.mtopCache.matchedRequest) {
                        PkgLog.logWarning(TAG, "remove cache,key=" + this.mtopCache.cacheKey);
                        MtopScheduleManager.instance().removeMtopCache(this.mtopCache.cacheKey, "");
                    }
                }
            };
        }

        // The wrapper forwards onPreload to the caller's callback first, which sets the hit flag,
        // and then reports TYPE_HIT as a cache hit and TYPE_MISS as a miss comparison; other types
        // are only logged and forwarded.
        new MtopScheduleTask(pageUrl, taskContext, new ScheduleProtocolCallback() {

            private static transient IpChange $ipChange;
            @Override
            public void onPreload(ScheduleProtocolCallbackType scheduleProtocolCallbackType, HashMap<String, String> stringStringHashMap) {
                IpChange preloadChange = $ipChange;
                if (AndroidInstantRuntime.support(preloadChange, "113393")) {
                    preloadChange.ipc$dispatch("113393", new Object[]{this, scheduleProtocolCallbackType, stringStringHashMap});
                    return;
                }
                PkgLog.logWarning(TAG, "MtopScheduleTask onPreload scheduleProtocolCallbackType=" + scheduleProtocolCallbackType);
                if (scheduleProtocolCallback != null) {
                    scheduleProtocolCallback.onPreload(scheduleProtocolCallbackType, stringStringHashMap);
                }
                if (scheduleProtocolCallbackType == ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_HIT) {
                    if (cacheCallback != null) {
                        cacheCallback.reportCacheHit(key, taskContext);
                    }
                } else if (scheduleProtocolCallbackType == ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_MISS) {
                    if (cacheCallback != null) {
                        cacheCallback.reportMissComparison(key, taskContext, stringStringHashMap);
                    }
                }
            }
        }, "current", remoteListener).excute(pageUrl, PkgSdkUtils.createTimestampIntent());
    }

    /**
     * Adds or overwrites a named timing in the shared map.
     */
    public void putTiming(String key, Number timing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112983")) {
            change.ipc$dispatch("112983",
                    new Object[] {this, key, timing});
        } else {
            this.timings.put(key, timing);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Number> getTimings() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113015")) {
            return (Map) change.ipc$dispatch("113015", new Object[] {this});
        } else {
            return timings;
        }
    }

    /**
     * Stores one response and passes it to the current listener. Null or empty keys are dropped
     * without notifying anyone.
     */
    private void putResult(String key, JSONObject result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112990")) {
            change.ipc$dispatch("112990",
                    new Object[] {this, key, result});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Creates a small synchronized map when none exists, so a put that arrives before execute
        // has built the map still has somewhere to go.
        if (prefetchResults == null) {
            prefetchResults = Collections.synchronizedMap(new HashMap<String, JSONObject>(2));
        }
        prefetchResults.put(key, result);
        // Read once into a local so that the null check and the call use the same listener.
        PkgDataPrefetcher.PrefetchListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onResult(key, result);
        }
    }

    /**
     * When every expected key already has a result, the listener gets the live map once and is not
     * kept. Otherwise it is stored for later onResult calls, and any results so far arrive as a
     * copy through onResults. Results stored after that arrive only through onResult.
     */
    public void registerListener(PkgDataPrefetcher.PrefetchListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113052")) {
            change.ipc$dispatch("113052",
                    new Object[] {this, listener});
        } else {
            if (allResultsReady()) {
                listener.onResults(this.prefetchResults);
            } else {
                this.listener = listener;
                if (prefetchResults != null && prefetchResults.size() > 0) {
                    listener.onResults(new HashMap<String, JSONObject>(prefetchResults));
                }
            }
        }
    }

    /**
     * Compares the number of stored responses with the placeholder count, and is false until
     * execute has built both. Example: placeholders {a, b} with only a stored gives 1 against 2,
     * so false.
     */
    private boolean allResultsReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113030")) {
            return ((Boolean) change.ipc$dispatch("113030",
                    new Object[] {this})).booleanValue();
        } else {

            return ((resultObject != null) && (prefetchResults != null) && (prefetchResults.size() == resultObject.size()));
        }
    }

    /**
     * Ignores a null callback. Otherwise it answers at once with (false, null) when caching is
     * off, or with (true, resultObject) once FINISH is set; in any other state it parks the
     * callback for setState.
     */
    public void awaitResult(ValueCallback<Pair<Boolean, JSONObject>> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113024")) {
            change.ipc$dispatch("113024",
                    new Object[] {this, callback});
            return;
        }
        if (callback == null) {
            return;
        }

        if (!cacheEnabled) {
            callback.onReceiveValue(new Pair<Boolean, JSONObject>(cacheEnabled, null));
            return;
        }

        if (state == State.FINISH) {
            callback.onReceiveValue(new Pair<Boolean, JSONObject>(cacheEnabled, resultObject));
        } else {
            this.resultCallback = callback;
        }
    }

    /**
     * Writes the state and, on FINISH, calls any parked awaitResult callback with the current
     * cacheEnabled and placeholder object; the callback field is left set afterwards.
     */
    private void setState(State state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113062")) {
            change.ipc$dispatch("113062",
                    new Object[] {this, state});
        } else {
            this.state = state;

            if (this.state == State.FINISH) {
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(new Pair<>(cacheEnabled, resultObject));
                }
            }
        }
    }
}
