/*
 * Runs ahead-of-time data requests for a page and hands their results to the page when it later
 * asks for them. schedulePrefetch loads the page's resource package on the work scheduler, reads
 * its "prefetch" child config, and then starts each entry under "requests", creates page requests
 * for the listed "pages", and preloads templates. Each started request is stored in the shared
 * prefetchCache under a versioned key, wrapping a ReplaySubject that records every response. fetch
 * later removes that entry and replays it, or falls back to a live request.
 * scheduleDisposePrefetch and disposeByKey cancel entries by rebuilding the same keys.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.PageContextImpl;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.expression.ExpressionParser2;
import me.ele.android.lmagex.mist.MistItem2;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

public class PagePrefetchTask {

    private static final String LOG_TAG = "MistPagePrefetchTask";

    /**
     * Shared by the work-scheduler threads that start prefetches and by callers of fetch; keys
     * come from buildPrefetchKey, so a config whose "version" changes maps to a new entry.
     */
    private static Map<String, PrefetchEntry> prefetchCache = new ConcurrentHashMap<>();

    /**
     * Looks up the request named prefetchKey in the current page's prefetch config and returns the
     * replayed prefetch stream when a usable entry exists, otherwise a fresh request. Each lookup
     * failure returns an error Observable instead of throwing.
     */
    public static Observable<Object> fetch(PageContext2 pageContext, String prefetchKey) {

        if (TextUtils.isEmpty(prefetchKey)) {
            return Observable.error(new Throwable("doFetch request prefetchKey is empty"));
        }
        me.ele.android.lmagex.mist.LMagexMistInstance mistItem = pageContext.getMistController().getMistItem();
        if (mistItem == null) {
            return Observable.error(new Throwable("doFetch MistPage MistItem is null"));
        }

        // The page arguments become the values injected into the config text, so the same config
        // can yield different request params per page.
        Map<String, Object> params = BundleUtil.bundleToMap(pageContext.getArguments());
        JSONObject prefetchConfig = readPrefetchConfig(me.ele.android.lmagex.mist.MistManager.getCardTemplate(mistItem), params);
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

        String type = prefetchJSON.getString("type");
        Map<String, Object> request = prefetchJSON.getJSONObject("params");
        String prefetchTaskKey = buildPrefetchKey(prefetchKey, prefetchJSON);
        // remove rather than get: a prefetched result is handed out once, and a second fetch for
        // the same key goes to a live request. An entry found but no longer available is dropped
        // here without being destroyed.
        PrefetchEntry cachePrefectEntry = prefetchCache.remove(prefetchTaskKey);
        if (cachePrefectEntry != null) {
            if (cachePrefectEntry.isAvailable()) {
                MagexLogger.logInfo(LOG_TAG, "doFetch prefetch hit prefetchKey = " + prefetchTaskKey);

                // Captured now, not when the error arrives: only a prefetch that had already
                // terminated when fetch was called falls back to a live request on error.
                boolean hasDestroy = cachePrefectEntry.destroyed;
                // The subject is a ReplaySubject, so a caller subscribing after the prefetch
                // already responded still receives every earlier response and the terminal event.
                return cachePrefectEntry.subject
                        .doOnNext(o -> onFetchResponse(prefetchTaskKey, o))
                        .onErrorResumeNext((Throwable throwable) -> resolvePrefetchError(hasDestroy, pageContext, type, request, throwable));
            } else {
                MagexLogger.logInfo(LOG_TAG, "doFetch prefetch is unAavilable");
            }
        } else {
            MagexLogger.logInfo(LOG_TAG, "doFetch prefetch not hit, to request realTime");
        }

        return requestRealtime(pageContext, type, request);
    }

    private static void onFetchResponse(String prefetchKey, Object res) throws Exception {
        MagexLogger.logInfo(LOG_TAG, "doFetch get new reponse, prefetchKey = " + prefetchKey);
    }

    /**
     * Picks the error path for a replayed prefetch: when hasDestroy is true the failure is
     * swallowed and a live request with the same type and params is returned; otherwise the
     * original throwable is passed on unchanged.
     */
    private static ObservableSource resolvePrefetchError(boolean hasDestroy, PageContext2 pageContext, String type, Map<String, Object> request, Throwable throwable) throws Exception {
        if (hasDestroy) {
            MagexLogger.logDebugThrowable(LOG_TAG, "doFetch prefetch is error, change real request", throwable);

            return requestRealtime(pageContext, type, request);
        } else {
            MagexLogger.logDebugThrowable(LOG_TAG, "doFetch prefetch is error, before complete not change real request", throwable);

            return Observable.error(throwable);
        }
    }

    /**
     * The async trace section opened here is closed by doPrefetch once the work thread runs it, so
     * the section measures the wait in the scheduler queue. Trace.beginAsyncSection needs API 29,
     * hence the guard.
     */
    public static void schedulePrefetch(PageRequest pageRequest) {
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("MistPage#doPrefetch#runThread" + pageRequest.getPageName(), pageRequest.hashCode());
        }
        LMagexSchedulers.workScheduler().scheduleDirect(() -> doPrefetch(pageRequest));
    }

    /**
     * Order of work: network requests are started first, then page requests for related scenes,
     * then child templates, then the explicitly listed templates. A missing package or prefetch
     * config ends the run quietly; the finally block flushes trace events on every path.
     */
    private static void doPrefetch(PageRequest pageRequest) {

        TraceUtil2.logEvent("MistPagePrefetchTask#doPrefetch");
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                Trace.endAsyncSection("MistPage#doPrefetch#runThread" + pageRequest.getPageName(), pageRequest.hashCode());
            }

            TemplateModel2 resData = loadPackage(pageRequest.getPageName(), pageRequest.getParams());
            if (resData == null) {
                return;
            }

            JSONObject prefetchConfig = readPrefetchConfig(resData, pageRequest.getParams());
            if (prefetchConfig == null) {
                return;
            }
            JSONObject requests = prefetchConfig.getJSONObject("requests");
            JSONArray pages = prefetchConfig.getJSONArray("pages");
            JSONArray preloadMistP = prefetchConfig.getJSONArray("preloadMistP");

            prefetchRequests(pageRequest, requests);

            prefetchScenes(pageRequest, pages);

            PagePreloadTask.preloadChildrenTemplate(pageRequest.getPageName(), resData);

            PagePreloadTask.preloadTemplates(pageRequest.getPageName(), preloadMistP);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * One in-flight or finished prefetch. The subject carries responses to fetch, the disposable
     * cancels the underlying request, and destroyed marks that the request stream has ended or
     * been cancelled.
     */
    public static class PrefetchEntry {
        public final String prefetchKey;

        /**
         * Filled from pageRequest.isFromCache() in startPrefetch. When false, isAvailable always
         * answers true and startPrefetch replaces the entry on the next prefetch.
         */
        public final boolean expirable;
        public final long expireMinutes;

        /**
         * Starts at -1 but startPrefetch sets it to the creation time before storing the entry,
         * and each response or error refreshes it, so the expiry window counts from the latest
         * activity.
         */
        public AtomicLong lastUpdateTime = new AtomicLong(-1);

        public final Subject<Object> subject;
        public Disposable disposable;

        public boolean destroyed = false;

        public PrefetchEntry(String prefetchKey, boolean expirable, long expireMinutes, Subject<Object> subject) {
            this.prefetchKey = prefetchKey;
            this.subject = subject;
            this.expirable = expirable;
            this.expireMinutes = expireMinutes;
        }

        /**
         * Elapsed minutes are truncated toward zero: 150000 ms gives 2.5, stored as 2, which is
         * still available when expireMinutes is 3. With expireMinutes 0, for example when
         * "exipreTime" is absent from the config, any expirable entry is unavailable at once
         * because 0 >= 0.
         */
        private boolean isAvailable() {
            if (!expirable) {
                return true;
            }
            long updateTime = lastUpdateTime.get();
            // minutes elapsed since the last update
            long duration = (long) ((SystemClock.uptimeMillis() - updateTime) * 1f / 60000);
            if (duration >= expireMinutes) {
                MagexLogger.logInfo(LOG_TAG, "prefetch is exipre, exipreTime = " + expireMinutes + ", duration = " + duration);
                return false;
            }

            MagexLogger.logInfo(LOG_TAG, "prefetch is valid, exipreTime = " + expireMinutes + ", duration = " + duration);

            return true;
        }

        public void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }

        /**
         * Idempotent: a second call returns early. Cancelling the disposable here triggers the
         * doOnDispose hook only if the request has not already terminated.
         */
        public void destroy() {
            if (destroyed) {
                return;
            }
            MagexLogger.logInfo(LOG_TAG, "prefetch destroy, prefetchKey = " + prefetchKey);
            destroyed = true;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }

    }

    /**
     * All requests share one PageContextImpl built from the page name, params, preload flag and
     * scene, standing in for the page before it exists.
     */
    private static void prefetchRequests(PageRequest pageRequest, JSONObject prefetchRequests) {
        if (prefetchRequests == null || prefetchRequests.isEmpty()) {
            return;
        }

        PageContextImpl pageContext = new PageContextImpl(pageRequest.getPageName(), BundleUtil.mapToBundle(pageRequest.getParams()), pageRequest.isPreload(), pageRequest.getScene());

        Set<String> prefetchKeys = prefetchRequests.keySet();
        for (String prefetchKey : prefetchKeys) {
            JSONObject prefetchJSON = prefetchRequests.getJSONObject(prefetchKey);
            startPrefetch(pageContext, pageRequest, prefetchKey, prefetchJSON);
        }
    }

    /**
     * Appends the config's "version" so a changed version gets its own cache slot; for key "home"
     * and version "2" the result is "home_version:2", and a missing version yields
     * "home_version:null".
     */
    private static String buildPrefetchKey(String prefetchKey, JSONObject prefetchJSON) {
        String betaVersion = prefetchJSON.getString("version");
        return prefetchKey + "_version:" + betaVersion;
    }

    public static void scheduleDisposePrefetch(PageRequest pageRequest) {
        LMagexSchedulers.workScheduler().scheduleDirect(() -> disposePrefetch(pageRequest));
    }

    /**
     * Reloads the package and config for the page so disposeRequests can rebuild the exact cache
     * keys that startPrefetch used.
     */
    private static void disposePrefetch(PageRequest pageRequest) {
        TraceUtil2.logEvent("MistPagePrefetchTask#disposePrefetch");
        try {
            JSONObject prefetchConfig = getPrefetchConfig(pageRequest.getPageName(), pageRequest.getParams());
            if (prefetchConfig == null) {
                return;
            }
            disposeRequests(prefetchConfig.getJSONObject("requests"));
        } finally {
            TraceUtil2.flushNow();
        }

    }

    private static void disposeRequests(JSONObject prefetchRequestsJSON) {
        if (prefetchRequestsJSON == null || prefetchRequestsJSON.isEmpty()) {
            return;
        }

        Set<String> prefetchKeys = prefetchRequestsJSON.keySet();
        for (String prefetchKey : prefetchKeys) {
            JSONObject prefectchJSON = prefetchRequestsJSON.getJSONObject(prefetchKey);
            disposeByConfig(prefetchKey, prefectchJSON);
        }
    }

    private static void disposeByConfig(String prefetchKey, JSONObject prefectchJSON) {
        String prefetchTaskKey = buildPrefetchKey(prefetchKey, prefectchJSON);
        disposeByKey(prefetchTaskKey);
    }

    /**
     * Takes the full key from buildPrefetchKey, not the bare config key; an unknown key does
     * nothing. The entry leaves the cache before its request is disposed.
     */
    public static void disposeByKey(String prefetchKey) {
        PrefetchEntry prefetchEntry = prefetchCache.remove(prefetchKey);
        if (prefetchEntry == null) {
            return;
        }

        if (prefetchEntry.disposable != null) {
            prefetchEntry.disposable.dispose();
        }
    }

    /**
     * Starts one prefetch request and registers it in the cache. An existing entry is kept only
     * when it is expirable and still within its window; any other existing entry is destroyed and
     * replaced by a new one.
     */
    private static void startPrefetch(PageContext2 pageContext, PageRequest pageRequest, String prefetchKey, JSONObject prefetchJSON) {
        if (prefetchJSON == null) {
            MagexLogger.logDebugPlain(LOG_TAG, "prefetchConfig is null object, prefetchKey: " + prefetchKey);
            return;
        }

        String prefetchTaskKey = buildPrefetchKey(prefetchKey, prefetchJSON);
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("MistPage#prefetchKey#" + prefetchTaskKey, pageRequest.hashCode());
        }
        MagexLogger.logInfo(LOG_TAG, "prefetchByKey is " + prefetchTaskKey);

        ReplaySubject<Object> publishSubject = ReplaySubject.create();
        PrefetchEntry cachePrefetchEntry = prefetchCache.get(prefetchTaskKey);
        if (cachePrefetchEntry != null) {
            // 如果缓存的可以过期的并且还是可用的，直接return
            if (cachePrefetchEntry.expirable && cachePrefetchEntry.isAvailable()) {
                MagexLogger.logInfo(LOG_TAG, "prefetch has available state , return, prefetchKey is " + prefetchTaskKey);

                if (Build.VERSION.SDK_INT >= 29) {
                    Trace.endAsyncSection("MistPage#prefetchKey#" + prefetchTaskKey, pageRequest.hashCode());
                }

                return;
            } else {
                cachePrefetchEntry.destroy();
                prefetchCache.remove(prefetchTaskKey);
            }
        }

        // getLongValue returns 0 when the key is absent, which makes an expirable entry expire
        // immediately in isAvailable.
        long exipreTime = prefetchJSON.getLongValue("exipreTime");

        PrefetchEntry prefetchEntry = new PrefetchEntry(prefetchTaskKey, pageRequest.isFromCache(), exipreTime, publishSubject);
        prefetchEntry.lastUpdateTime.set(SystemClock.uptimeMillis());
        // The entry goes into the cache before the request is subscribed, so a fetch arriving
        // while the request is still running finds it and waits on the replayed subject.
        prefetchCache.put(prefetchTaskKey, prefetchEntry);

        // The doOn hooks forward request events into the subject: responses are replayed, an error
        // or a disposal also removes the cache entry so fetch will not hand it out, and doFinally
        // completes the subject in case no terminal event was sent; a ReplaySubject ignores it
        // after an earlier terminal event.
        Observable<Object> objectObservable = requestRealtime(pageContext, prefetchJSON.getString("type"), prefetchJSON.getJSONObject("params"))
                .doOnNext(o -> publishResponse(prefetchTaskKey, prefetchEntry, o))
                .doOnError(e -> publishError(prefetchTaskKey, prefetchEntry, e))
                .doOnComplete(() -> publishComplete(prefetchEntry))
                .doOnDispose(() -> cancelEntry(prefetchTaskKey, prefetchEntry))
                .doFinally(prefetchEntry.subject::onComplete);

        // The outer doFinally marks the entry destroyed once the stream ends or is disposed, which
        // is the flag fetch reads to decide whether to fall back to a live request.
        Disposable disposable = objectObservable
                .doFinally(prefetchEntry::destroy)
                .subscribe(o -> logResponse(prefetchTaskKey, o),
                        e -> logError(prefetchTaskKey, e),
                        () -> logCompleted(prefetchTaskKey, pageRequest));
        prefetchEntry.disposable = disposable;

        // Ties the prefetch to the page request's lifetime: disposing the page request destroys
        // the entry, cancelling its request, and removes it from the cache.
        pageRequest.addDisposable(new Disposable() {
            AtomicBoolean disposed = new AtomicBoolean(false);

            @Override
            public void dispose() {
                disposed.set(true);
                prefetchEntry.destroy();

                prefetchCache.remove(prefetchTaskKey);
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        });
    }

    /**
     * Refreshes lastUpdateTime before publishing, so a streaming request that keeps answering
     * stays within its expiry window.
     */
    private static void publishResponse(String prefetchKey, PrefetchEntry prefetchEntry, Object response) throws Exception {
        MagexLogger.logInfo(LOG_TAG, "prefetch has new response , subject publish, prefetchKey is " + prefetchKey);

        prefetchEntry.lastUpdateTime.set(SystemClock.uptimeMillis());
        prefetchEntry.subject.onNext(response);
    }

    /**
     * The cache entry is removed before the subject errors, so a later fetch issues a live request
     * instead of replaying the failure.
     */
    private static void publishError(String prefetchKey, PrefetchEntry prefetchEntry, Throwable e) throws Exception {
        MagexLogger.logInfo(LOG_TAG, "prefetch has new error , subject publish, prefetchKey is " + prefetchKey);

        prefetchEntry.lastUpdateTime.set(SystemClock.uptimeMillis());

        prefetchCache.remove(prefetchKey);

        prefetchEntry.subject.onError(e);
    }

    private static void publishComplete(PrefetchEntry prefetchEntry) throws Exception {
        prefetchEntry.subject.onComplete();
    }

    /**
     * Runs when the prefetch is cancelled before finishing; subscribers already waiting on the
     * subject receive a "Disposed" error, which fetch handles through resolvePrefetchError.
     */
    private static void cancelEntry(String prefetchKey, PrefetchEntry prefetchEntry) throws Exception {
        prefetchCache.remove(prefetchKey);
        prefetchEntry.subject.onError(new Throwable("Disposed"));
    }

    private static void logResponse(String prefetchKey, Object o) throws Exception {
        MagexLogger.logInfo(LOG_TAG, "receive new response, prefetchKey is " + prefetchKey);
    }

    private static void logError(String prefetchKey, Throwable e) throws Exception {
        MagexLogger.logDebugThrowable(LOG_TAG, "fail prefetchKey is " + prefetchKey, e);
    }

    /**
     * Closes the trace section opened in startPrefetch; it closes only when the request completes
     * normally.
     */
    private static void logCompleted(String prefetchKey, PageRequest pageRequest) throws Exception {
        MagexLogger.logInfo(LOG_TAG, "completed prefetchKey is " + prefetchKey);
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.endAsyncSection("MistPage#prefetchKey#" + prefetchKey, pageRequest.hashCode());
        }
    }

    /**
     * Resolves the request type through the JS API registry; an unknown name becomes an error
     * Observable. The action runs on the work scheduler when the returned Observable is
     * subscribed.
     */
    private static Observable<Object> requestRealtime(PageContext2 pageContext, String apiName, Map<String, Object> apiRequest) {
        Action3 action = LMagexInitializer.getJsApiRegistry().findAction(apiName);
        if (action == null) {
            return Observable.error(new Throwable("prefetch error , not fount requestApi name is " + apiName));
        }
        return Observable
                .create(emitter -> invokeRequestApi(apiRequest, action, pageContext, emitter))
                .subscribeOn(LMagexSchedulers.workScheduler());
    }

    /**
     * Bridges the callback-style action to the emitter. The params are copied into a new
     * JSONObject, an empty one when null, because invoke takes a JSONObject.
     */
    private static void invokeRequestApi(Map<String, Object> apiRequest, Action3 action, PageContext2 pageContext,
                                         ObservableEmitter emitter) throws Exception {
        if (null == apiRequest) {
            apiRequest = new JSONObject();
        } else {
            apiRequest = new JSONObject(apiRequest);
        }

        try {
            // With "streamModel" false the first callback completes the stream; with it true the
            // stream stays open until an ApiResponse whose responseType is "Finish" arrives, so
            // several responses can be replayed.
            boolean finalStreamModel = ((JSONObject) apiRequest).getBooleanValue("streamModel");
            action.invoke(pageContext, (JSONObject) apiRequest, null, new Action3.ActionCallback() {

                @Override
                public void onComplete(PageContext2 pageContext, Object data, Map<String, Object> map) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onNext(data);

                    if (!finalStreamModel) {
                        emitter.onComplete();
                    } else {
                        if (data instanceof ApiResponse) {
                            ApiResponse response = (ApiResponse) data;
                            if (TextUtils.equals(response.responseType, "Finish")) {
                                emitter.onComplete();
                            }
                        }
                    }
                }

                @Override
                public void onError(PageContext2 pageContext, Object result, Map<String, Object> map) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // The failure result is kept on PrefetchException so subscribers can inspect
                    // what the action returned.
                    emitter.onError(new PrefetchException(action.getName() + " invoke return fail, " + result, result));
                    emitter.onComplete();
                }
            });
        } catch (Throwable throwable) {
            // Exceptions thrown synchronously by invoke are routed to the emitter, unless the
            // subscriber has already gone.
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onError(throwable);
            emitter.onComplete();
        }
    }

    /**
     * Carries the raw result object that the action passed to onError, alongside the message.
     */
    public static final class PrefetchException extends Exception {
        public final Object result;

        public PrefetchException(String message, Object result) {
            super(message);
            this.result = result;
        }

    }

    /**
     * Each JSONObject scene with "prefetch" absent or true gets a page request; non-object items
     * and scenes with "prefetch" set to false are skipped. Only Mist pages receive this request's
     * fromCache flag.
     */
    private static void prefetchScenes(PageRequest pageRequest, JSONArray scenes) {
        if (scenes == null || scenes.size() == 0) {
            return;
        }

        for (Object scene : scenes) {
            if (!(scene instanceof JSONObject)) {
                continue;
            }
            JSONObject sceneJSON = (JSONObject) scene;

            boolean isMistPage = sceneJSON.getBooleanValue("isMistPage");
            String sceneName = sceneJSON.getString("sceneName");
            JSONObject params = sceneJSON.getJSONObject("params");
            if (sceneJSON.containsKey("prefetch") && !sceneJSON.getBooleanValue("prefetch")) {
                continue;
            }
            if (!isMistPage) {
                LMagexInitializer.createPageRequest(sceneName, params);
            } else {
                LMagexInitializer.createPageRequest(sceneName, params, pageRequest.isFromCache());
            }
        }

    }

    /**
     * Reads the template's "prefetch" child resource from local storage, substitutes params into
     * its text through ExpressionParser, and parses the result as JSON. Any missing step returns
     * null; the log tag is reset in finally even when parsing throws.
     */
    private static JSONObject readPrefetchConfig(TemplateModel2 resData, Map<String, Object> params) {

        try {

            LogUtil2.setTag("loadConfigFile");
            if (resData == null) {
                return null;
            }

            TemplateModel2 templateModel = resData.getChildRes("prefetch");

            if (templateModel == null) {
                return null;
            }

            if (!ResManager.getInstance().getLocalRes(templateModel)) {
                return null;
            }

            if (TextUtils.isEmpty((CharSequence) templateModel.fileData)) {
                return null;
            }

            String injectDataStr = me.ele.android.lmagex.expression.ExpressionParser.injectValues((String) templateModel.fileData, params);

            LogUtil2.setTag("parseJSONObject");
            JSONObject res = JSON.parseObject(injectDataStr);
            LogUtil2.init();

            return res;
        } finally {
            LogUtil2.init();
        }
    }

    /**
     * A LMagexException while loading turns into null, which callers treat as "no prefetch
     * config".
     */
    private static TemplateModel2 loadPackage(String pageName, Map<String, Object> params) {
        try {
            LogUtil2.setTag("loadPackage#" + pageName);

            TemplateModel2 resData = MistPageResController.getInstance().loadResBySceneName(pageName, (Consumer) null, (Consumer) null, (Consumer) null, (Consumer) null);

            return resData;
        } catch (LMagexException e) {
            return null;
        } finally {
            LogUtil2.init();
        }
    }

    /**
     * Loads the page package and reads its prefetch config in one step; used by disposePrefetch
     * and returns null whenever either step finds nothing.
     */
    public static JSONObject getPrefetchConfig(String pageName, Map<String, Object> params) {
        TemplateModel2 resData = loadPackage(pageName, params);

        return readPrefetchConfig(resData, params);

    }

}
