/*
 * Prefetches the data requests and scene data that a page's "prefetch" template resource
 * describes, and later hands the results to the page when it asks for them by key. prefetch loads
 * and expression-parses that config on the work scheduler, starts one action request per entry
 * under "requests", and preloads each scene listed under "pages". Each running request sends its
 * output into a ReplaySubject held in a PrefetchEntry, and the entry is stored in the shared
 * static cache under its versioned key. doFetch later takes an entry out of the cache and replays
 * it, or falls back to a live request. dispose cancels those same keys.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContextImpl;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.ParamUtils;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.mist.MistItem2;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.expression.ExpressionParser2;

public class MistPagePrefetchTask {

    private static final String TAG = "MistPagePrefetchTask";
    /**
     * Shared by the worker-thread prefetch and dispose paths and by doFetch callers, keyed by the
     * versioned key from buildPrefetchKey; each stored entry is removed by doFetch,
     * cancelPrefetch, an error, a dispose, or replacement in startPrefetch.
     */
    private static Map<String, PrefetchEntry> prefetchCache = new ConcurrentHashMap<>();

    /**
     * Returns at once; config loading and request start-up run later on the work scheduler.
     */
    public static void prefetch(PageRequest request) {
        MagexSchedulers.getWorkScheduler().scheduleDirect(() -> doPrefetch(request));
    }

    private static void doPrefetch(PageRequest request) {
        TraceUtil2.logDebug("MistPagePrefetchTask#doPrefetch");
        try {
            // The request key is used as the scene name for the template lookup, and the request
            // params feed the expressions in the config text.
            JSONObject prefetchConfig = loadPrefetchConfig(request.getKey(), request.getParams());
            if (prefetchConfig == null) {
                return;
            }
            JSONObject requestsJSON = prefetchConfig.getJSONObject("requests");
            JSONArray pagesJSON = prefetchConfig.getJSONArray("pages");

            // Requests are started before the scene preloads, and both read the same parsed
            // config.
            prefetchRequests(request, requestsJSON);
            prefetchScenes(request, pagesJSON);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    private static void prefetchRequests(PageRequest request, JSONObject requestsJSON) {
        if (requestsJSON == null || requestsJSON.isEmpty()) {
            return;
        }

        // One page context built from the request is shared by every action started below, so each
        // handler sees the same arguments, pending flag and tag.
        PageContext2 host = new PageContextImpl(request.getKey(), ParamUtils.toMap(request.getParams()), request.isPending(), request.getTag());

        for (String actionKey : requestsJSON.keySet()) {
            startPrefetch(host, request, actionKey, requestsJSON.getJSONObject(actionKey));
        }
    }

    /**
     * The version is part of the key, so a config with a changed version never reuses an older
     * entry; e.g. "shop" with version "2" gives "shop_version:2", and a missing version gives
     * "shop_version:null".
     */
    private static String buildPrefetchKey(String prefetchKey, JSONObject jsonObject) {
        String version = jsonObject.getString("version");
        return prefetchKey + "_version:" + version;
    }

    public static void dispose(PageRequest request) {
        MagexSchedulers.getWorkScheduler().scheduleDirect(() -> disposePrefetch(request));
    }

    /**
     * Reloads and reparses the config rather than remembering keys, so it finds the same entries
     * only if the config still parses to the same keys and versions.
     */
    private static void disposePrefetch(PageRequest request) {
        TraceUtil2.logDebug("MistPagePrefetchTask#disposePrefetch");
        try {
            JSONObject prefetchConfig = loadPrefetchConfig(request.getKey(), request.getParams());
            if (prefetchConfig == null) {
                return;
            }
            JSONObject requestsJSON = prefetchConfig.getJSONObject("requests");
            disposeRequests(requestsJSON);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    private static void disposeRequests(JSONObject requestsJSON) {
        if (requestsJSON == null || requestsJSON.isEmpty()) {
            return;
        }
        for (String actionKey : requestsJSON.keySet()) {
            disposeRequest(actionKey, requestsJSON.getJSONObject(actionKey));
        }
    }

    private static void disposeRequest(String prefetchKey, JSONObject jsonObject) {
        String fullKey = buildPrefetchKey(prefetchKey, jsonObject);
        cancelPrefetch(fullKey);
    }

    /**
     * Removes the entry before disposing it, so a doFetch that arrives after this call misses and
     * makes a live request. If the request is still running, disposal also fires the doOnDispose
     * hook, which errors the subject.
     */
    public static void cancelPrefetch(String prefetchKey) {
        PrefetchEntry entry = prefetchCache.remove(prefetchKey);
        if (entry == null) {
            return;
        }
        if (entry.disposable != null) {
            entry.disposable.dispose();
        }
    }

    /**
     * A null config object for a key is logged and skipped, and the other keys still start.
     */
    private static void startPrefetch(PageContext2 host, PageRequest request, String prefetchKey, JSONObject jsonObject) {
        if (jsonObject == null) {
            MistLogger.logError(TAG, "prefetchConfig is null object, prefetchKey: " + prefetchKey);
            return;
        }
        String fullKey = buildPrefetchKey(prefetchKey, jsonObject);
        MistLogger.logInfo(TAG, "prefetchByKey is " + fullKey);

        // ReplaySubject keeps every response and the final event, so a doFetch that subscribes
        // late still receives all the data.
        ReplaySubject<Object> s = ReplaySubject.create();
        PrefetchEntry entry = prefetchCache.get(fullKey);
        if (entry != null) {
            // Only an expirable entry that has not expired blocks a new request. A non-expirable
            // entry fails the first test and is always destroyed and started again.
            if (entry.expirable && entry.isAvailable()) {
                MistLogger.logInfo(TAG, "prefetch has available state , return, prefetchKey is " + fullKey);
                return;
            }
            entry.destroy();
            prefetchCache.remove(fullKey);
        }

        // The config field is spelled "exipreTime" and holds minutes; a missing value reads as 0,
        // which makes an expirable entry count as expired at once.
        long expriepTime = jsonObject.getLongValue("exipreTime");
        // Whether the entry expires follows the request's exposed flag.
        PrefetchEntry newEntry = new PrefetchEntry(fullKey, request.isExposed(), expriepTime, s);

        prefetchCache.put(fullKey, newEntry);

        // The hooks mirror the live stream into the subject: each item refreshes lastAccessTime,
        // an error or dispose also drops the cache entry, and completion keeps the entry cached
        // for doFetch to replay.
        Observable<Object> o = requestRealtime(host, jsonObject.getString("type"), jsonObject.getJSONObject("params"))
                .doOnNext(response -> publishResponse(fullKey, newEntry, response))
                .doOnError(error -> publishError(fullKey, newEntry, error))
                .doOnComplete(() -> completeEntry(newEntry))
                .doOnDispose(() -> disposeEntry(fullKey, newEntry))
                .doFinally(newEntry.subject::onComplete);
        // This outer doFinally runs on any end, including normal completion, so destroy marks the
        // entry cancelled once its request has finished. doFetch reads that flag to choose a live
        // retry on error.
        newEntry.disposable = o.doFinally(newEntry::destroy).subscribe(response -> logResponse(fullKey, response), error -> logError(fullKey, error), () -> logComplete(fullKey));
        // The subscription is also handed to the request.
        request.addDisposable(newEntry.disposable);
    }

    private static void publishResponse(String prefetchKey, PrefetchEntry entry, Object response) throws Exception {
        MistLogger.logInfo(TAG, "prefetch has new response , subject publish, prefetchKey is " + prefetchKey);
        // This timestamp is what isAvailable measures age from, so the expiry countdown starts at
        // the latest response, not at the start of the request.
        entry.lastAccessTime.set(SystemClock.uptimeMillis());
        entry.subject.onNext(response);
    }

    private static void publishError(String prefetchKey, PrefetchEntry entry, Throwable error) throws Exception {
        MistLogger.logInfo(TAG, "prefetch has new error , subject publish, prefetchKey is " + prefetchKey);
        entry.lastAccessTime.set(SystemClock.uptimeMillis());
        // Removed before the error is forwarded, so later doFetch calls skip this failed entry and
        // request live.
        prefetchCache.remove(prefetchKey);
        entry.subject.onError(error);
    }

    private static void completeEntry(PrefetchEntry entry) throws Exception {
        entry.subject.onComplete();
    }

    /**
     * Subscribers already waiting on the subject get a "Disposed" error instead of waiting
     * forever.
     */
    private static void disposeEntry(String prefetchKey, PrefetchEntry entry) throws Exception {
        prefetchCache.remove(prefetchKey);
        entry.subject.onError(new Throwable("Disposed"));
    }

    private static void logResponse(String prefetchKey, Object response) throws Exception {
        MistLogger.logInfo(TAG, "receive new response, prefetchKey is " + prefetchKey);
    }

    private static void logError(String prefetchKey, Throwable error) throws Exception {
        MistLogger.logError(TAG, "fail prefetchKey is " + prefetchKey, error);
    }

    private static void logComplete(String prefetchKey) throws Exception {
        MistLogger.logInfo(TAG, "completed prefetchKey is " + prefetchKey);
    }

    /**
     * Holds one prefetch's replayable results, its expiry settings, and the subscription that
     * feeds it.
     */
    public static class PrefetchEntry {
        public final Subject<Object> subject;
        public final long expireTime;
        public final boolean expirable;
        /**
         * -1 means no response has arrived yet, so the measured age is the whole uptime.
         */
        public AtomicLong lastAccessTime = new AtomicLong(-1);
        public final String key;
        /**
         * Plain flag set only by destroy, which runs on replacement and at the end of the request.
         */
        public boolean cancelled = false;
        public Disposable disposable;

        public PrefetchEntry(String key, boolean expirable, long expriepTime, Subject<Object> subject) {
            this.key = key;
            this.subject = subject;
            this.expirable = expirable;
            this.expireTime = expriepTime;
        }

        /**
         * Age is truncated to whole minutes; e.g. last access at 1,000,000 ms and now 1,150,000 ms
         * gives 150,000 ms, i.e. 2 minutes, which is still valid for expireTime 3 but expired for
         * expireTime 2.
         */
        private boolean isAvailable() {
            if (!expirable) {
                return true;
            }
            long lastAccess = lastAccessTime.get();
            long diff = SystemClock.uptimeMillis() - lastAccess;
            // expireTime is compared in minutes
            long mins = (long) (diff * 1F / (60 * 1000));
            if (mins >= expireTime) {
                MistLogger.logInfo(TAG, "prefetch is exipre, exipreTime = " + expireTime + ", duration = " + mins);
                return false;
            }
            MistLogger.logInfo(TAG, "prefetch is valid, exipreTime = " + expireTime + ", duration = " + mins);
            return true;
        }

        public void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }

        /**
         * Safe to call more than once: the disposable is disposed only while still live, then
         * cleared.
         */
        public void destroy() {
            MistLogger.logInfo(TAG, "prefetch destroy, prefetchKey = " + key);
            cancelled = true;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }
    }

    /**
     * Serves one request key for the page that is showing, rebuilding the full key from the page's
     * own template and arguments so it matches the key prefetch stored. Any missing piece (empty
     * key, item, config, requests, entry) yields an error Observable instead of throwing.
     */
    public static Observable<Object> doFetch(PageContext2 host, String prefetchKey) {
        if (TextUtils.isEmpty(prefetchKey)) {
            return Observable.error(new Throwable("doFetch request prefetchKey is empty"));
        }

        MistItem2 item = host.getMistController().getMistItem();
        if (item == null) {
            return Observable.error(new Throwable("doFetch MistPage MistItem is null"));
        }

        // The host's arguments must expand the config to the same type, params and version as at
        // prefetch time, or the key or request differs.
        Map<String, Object> argus = ParamUtils.toMap(host.getArguments());
        JSONObject prefetchConfig = parsePrefetchConfig(item.getTemplate(), argus);
        if (prefetchConfig == null) {
            return Observable.error(new Throwable("doFetch MistPage prefetchConfig is null"));
        }

        JSONObject requestsJSON = prefetchConfig.getJSONObject("requests");
        if (requestsJSON == null) {
            return Observable.error(new Throwable("doFetch MistPage requestsJSON is null"));
        }

        JSONObject prefetchJSON = requestsJSON.getJSONObject(prefetchKey);
        if (prefetchJSON == null) {
            return Observable.error(new Throwable("doFetch MistPage prefetchConfig is null, prefetchKey: " + prefetchKey));
        }

        String name = prefetchJSON.getString("type");
        Map<String, Object> param = prefetchJSON.getJSONObject("params");
        String fullKey = buildPrefetchKey(prefetchKey, prefetchJSON);
        // remove rather than get: an entry serves one doFetch only, and an expired one is dropped
        // as well.
        PrefetchEntry entry = prefetchCache.remove(fullKey);

        if (entry != null) {
            // A hit returns the replaying subject itself; for an entry still in flight, the caller
            // receives responses as they arrive.
            if (entry.isAvailable()) {
                MistLogger.logInfo(TAG, "doFetch prefetch hit prefetchKey = " + fullKey);
                // Read now, not when an error arrives: true means the prefetch had already ended
                // before this call.
                boolean isCancelled = entry.cancelled;
                return entry.subject.doOnNext(response -> onFetchResponse(fullKey, response))
                        .onErrorResumeNext(error -> fallbackOnError(isCancelled, host, name, param, error));
            } else {
                MistLogger.logInfo(TAG, "doFetch prefetch is unAavilable");
            }
        } else {
            MistLogger.logInfo(TAG, "doFetch prefetch not hit, to request realTime");
        }

        // A miss or an expired entry gets a fresh request with the same type and params.
        return requestRealtime(host, name, param);
    }

    private static void onFetchResponse(String fullKey, Object response) throws Exception {
        MistLogger.logInfo(TAG, "doFetch get new reponse, prefetchKey = " + fullKey);
    }

    /**
     * A prefetch that had already finished before doFetch is retried live; an in-flight one passes
     * its error straight to the caller.
     */
    private static ObservableSource fallbackOnError(boolean isCancelled, PageContext2 host, String prefetchKey, Map<String, Object> params, Throwable error) throws Exception {
        if (isCancelled) {
            MistLogger.logError(TAG, "doFetch prefetch is error, change real request", error);
            return requestRealtime(host, prefetchKey, params);
        }

        MistLogger.logError(TAG, "doFetch prefetch is error, before complete not change real request", error);
        return Observable.error(error);
    }

    /**
     * The handler is found by the action name in the config's "type" field; an unknown name
     * becomes an error Observable, so callers need no null check.
     */
    private static Observable<Object> requestRealtime(PageContext2 host, String prefetchKey, Map<String, Object> params) {
        ActionHandler h = LMagexInitializer.getActionRegistry().getAction(prefetchKey);
        if (h == null) {
            return Observable.error(new Throwable("prefetch error , not fount requestApi name is " + prefetchKey));
        }

        // The handler is called when subscribed, on the work scheduler.
        return Observable.create(emitter -> invokeRequestApi(params, h, host, emitter))
                .subscribeOn(MagexSchedulers.getWorkScheduler());
    }

    private static void invokeRequestApi(Map<String, Object> params, ActionHandler h, PageContext2 host, ObservableEmitter emitter) throws Exception {
        // Params are wrapped in a new JSONObject, and null params give an empty model.
        JSONObject model = params == null ? new JSONObject() : new JSONObject(params);
        try {
            // In stream mode the handler may call onSuccess many times, and each call is emitted
            // as an item.
            boolean streamModel = model.getBooleanValue("streamModel");
            h.invoke(host, model, null, new ActionHandler.ActionCallback() {
                @Override
                public void onSuccess(PageContext2 host, Object data, Map<String, Object> meta) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onNext(data);
                    // Without streaming, the first success ends the stream. With streaming, only
                    // an ApiResponse whose responseType is "Finish" ends it, and other items are
                    // emitted while the stream stays open.
                    if (!streamModel) {
                        emitter.onComplete();
                    } else if ((data instanceof ApiResponse) && TextUtils.equals(((ApiResponse) data).responseType, "Finish")) {
                        emitter.onComplete();
                    }
                }

                @Override
                public void onFail(PageContext2 host, Object data, Map<String, Object> meta) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // The handler's failure data travels in the exception's result field for
                    // callers that need it.
                    emitter.onError(new PrefetchException(h.getName() + " invoke return fail, " + data, data));
                    emitter.onComplete();
                }
            });
        } catch (Throwable ex) {
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onError(ex);
            emitter.onComplete();
        }
    }

    /**
     * Scene entries that are not JSON objects are skipped.
     */
    private static void prefetchScenes(PageRequest request, JSONArray pagesJSON) {
        if (pagesJSON == null || pagesJSON.size() == 0) {
            return;
        }

        for (Object obj : pagesJSON) {
            if (!(obj instanceof JSONObject)) {
                continue;
            }
            JSONObject json = (JSONObject) obj;
            // A missing "isMistPage" reads as false, which takes the preloadData path; mist pages
            // go through requestData with the request's exposed flag.
            boolean prefetchMistPage = json.getBooleanValue("isMistPage");
            String sceneName = json.getString("sceneName");
            JSONObject data = json.getJSONObject("params");
            if (!prefetchMistPage) {
                LMagexInitializer.preloadData(sceneName, data);
            } else {
                LMagexInitializer.requestData(sceneName, data, request.isExposed());
            }
        }
    }


    /**
     * Returns null when there is no template, no "prefetch" child, an invalid resource, or empty
     * file data, and callers treat null as nothing to prefetch.
     */
    private static JSONObject parsePrefetchConfig(TemplateModel2 template, Map<String, Object> params) {
        if (template == null) {
            return null;
        }

        TemplateModel2 prefetchRes = template.getChildRes("prefetch");
        if (prefetchRes == null) {
            return null;
        }

        if (ResManager.getInstance().isValid(prefetchRes)) {
            if (TextUtils.isEmpty((CharSequence) prefetchRes.fileData)) {
                return null;
            }
            // Expressions are resolved against the params before JSON parsing, so the keys,
            // versions and params can change with the page arguments.
            String tempString = ExpressionParser2.parse((String) prefetchRes.fileData, params);
            return JSON.parseObject(tempString);
        }

        return null;
    }

    private static JSONObject loadPrefetchConfig(String sceneName, Map<String, Object> params) {
        TemplateModel2 temp;
        try {
            // Loads with no callbacks; an LMagexException during loading is treated as no config.
            temp = MistPageResController.getInstance().loadResBySceneName(sceneName, (Consumer) null, (Consumer) null, (Consumer) null, (Consumer) null);
        } catch (LMagexException e) {
            return null;
        }

        return parsePrefetchConfig(temp, params);
    }

    /**
     * Carries the handler's failure data next to the message.
     */
    public final static class PrefetchException extends Exception {

        public final Object result;

        public PrefetchException(String message, Object result) {
            super(message);
            this.result = result;
        }
    }
}
