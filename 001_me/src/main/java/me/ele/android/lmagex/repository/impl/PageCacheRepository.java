/*
 * Loads a page's state from a local cache, or from a bundled default JSON resource, and passes it
 * through config checks, parsing and card processing as an RxJava Single; it also writes page data
 * back to the cache. load and loadWithBizCode each build a chain on the shared singleton: a config
 * check, then a fetcher (CacheFetcher or SubCacheFetcher) that may first wait up to 500 ms for a
 * "location" event-bus message, then ParseDataTask, tracker assembly and CardProcessTask. The
 * fetchers store the ApiResponse they read on the model with setPageConfig, where later steps pick
 * it up. saveCache and preloadTemplate write model.getPageConfig() asynchronously under the same
 * group and key pairs the fetchers read. Nothing in a load chain runs until the returned Single is
 * subscribed.
 */
package me.ele.android.lmagex.repository.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.api.cache.CacheAdapter;
import me.ele.android.lmagex.navigation.Navigator;
import me.ele.android.lmagex.error.CacheException;
import me.ele.android.lmagex.error.ConfigException;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.repository.SceneRepository;
import me.ele.android.lmagex.repository.impl.tasks.ParseDataTask;
import me.ele.android.lmagex.repository.impl.tasks.CardProcessTask;
import me.ele.android.lmagex.repository.impl.tasks.SceneConfigChecker;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * Holds no per-page state of its own: everything a load needs travels on the PageStateModel and
 * PageContext2 passed in, so one instance serves every page.
 */
public class PageCacheRepository implements SceneRepository<PageStateModel, PageStateModel> {

    /**
     * Checked at the top of each method; when AndroidInstantRuntime reports support for that
     * method's string id, the call is forwarded through ipc$dispatch and the body that follows is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Fixed cache key for whole-page data; applyCacheResponse reads it and preloadTemplate writes
     * it, both with the cache config's bizCode as the group, which is how a saved page is found
     * again.
     */
    private static final String PAGE_DATA_KEY = "PAGE_DATA";

    /**
     * The first call loads Holder, and JVM class initialization guarantees the instance is created
     * once even when several threads call this together.
     */
    public static PageCacheRepository getInstance() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65936")) {
            return (PageCacheRepository) $ipChange.ipc$dispatch("65936", new Object[0]);
        } else {
            return Holder.INSTANCE;
        }
    }

    /**
     * Builds the page-level cache pipeline: the config is attached to the model, the
     * fetch-and-parse steps run on a work or calling thread, and the card steps run after an
     * optional switch back to the main scheduler.
     */
    @Override
    public Single<PageStateModel> load(@NonNull PageContext2 pageHost, PageStateModel model) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65982")) {
            return (Single<PageStateModel>) $ipChange.ipc$dispatch("65982", new Object[]{this, pageHost, model});
        } else {
            TraceUtil2.logInfo("开始缓存任务");
            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "start cache load");

            PageConfig pageConfig = pageHost.getPageMeta();
            // CacheFetcher and SceneConfigChecker read the config back through
            // model.getListener(), so it has to be attached here, before the chain is built.
            model.setListener(pageConfig);

            // Stays true when the page config or its cache block is null; only an explicit
            // loadInMainThread of false moves the upstream onto the work scheduler.
            boolean runInMainThread = true;
            Single<PageStateModel> single = Single.just(model);
            if (pageConfig != null && pageConfig.cache != null) {
                if (!pageConfig.cache.loadInMainThread) {
                    single = single.subscribeOn(MagexSchedulers.getWorkScheduler());
                    runInMainThread = false;
                }
            }

            // The config check runs before the fetch, so a bad config fails before any cache read;
            // ParseDataTask is a map step, so the model it returns is what every later step
            // receives.
            Single<PageStateModel> schedulerSingle = single.doOnSuccess(new SceneConfigChecker())
                    .doOnSuccess(model1 -> logCacheStart(model1))
                    .flatMap(new CacheFetcher(pageHost))
                    .doOnSuccess(model1 -> logLoadStart(model1))
                    .map(new ParseDataTask(pageHost))
                    .doOnSuccess(model1 -> assemblePageData(pageHost, model1))
                    ;
            // Example: with loadInMainThread false, the check, fetch, parse and assemblePageData
            // run on the work scheduler, and this observeOn moves the tracker flush,
            // CardProcessTask and end log onto the main scheduler; otherwise everything stays on
            // the subscribing thread.
            if (!runInMainThread) {
                schedulerSingle = schedulerSingle.observeOn(MagexSchedulers.getMainScheduler());
            }
            // The tracker is created while the chain is being built, from the fetch result the
            // model holds at that moment, not when the Single is subscribed.
            final TrackerProvider.Tracker tracker = pageHost.getRenderState().createTracker("processCardCallbackMainThread", model.getFetchResult());
            // doOnError only flushes the trace log; the error is not swallowed and still reaches
            // the subscriber.
            return schedulerSingle
                    .doOnSuccess((Consumer<PageStateModel>) model1 -> invokeCardCallback(tracker, model1))
                    .doOnSuccess(new CardProcessTask(pageHost))
                    .doOnSuccess(model1 -> logLoadEnd(model1))
                    .doOnError( throwable -> logLoadError(throwable));
        }
    }

    /**
     * Static so the lambda in load needs no instance; writes the start-of-fetch trace entry just
     * before CacheFetcher runs.
     */
    private static void logCacheStart(PageStateModel model) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65937")) {
            $ipChange.ipc$dispatch("65937", new Object[]{model});
        } else {
            TraceUtil2.logInfo("开始获取缓存数据");
        }
    }

    /**
     * Runs after CacheFetcher has stored the response and before parsing, flushing the trace
     * entries the fetch produced.
     */
    private static void logLoadStart(PageStateModel model) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65942")) {
            $ipChange.ipc$dispatch("65942", new Object[]{model});
        } else {
            TraceUtil2.flushLog();
        }
    }

    /**
     * Runs after ParseDataTask, so the page tracker is handed the parsed page info rather than the
     * raw response.
     */
    private static void assemblePageData(PageContext2 pageContext, PageStateModel model) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65945")) {
            $ipChange.ipc$dispatch("65945", new Object[]{pageContext, model});
        } else {
            pageContext.getTracker().onAssemblePageData(model.getPageInfo());
        }
    }

    /**
     * First step after the optional observeOn, so the flush of the tracker created in load happens
     * on the main scheduler when the work scheduler was used.
     */
    private static void invokeCardCallback(TrackerProvider.Tracker tracker, PageStateModel model) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65948")) {
            $ipChange.ipc$dispatch("65948", new Object[]{tracker, model});
        } else {
            tracker.flush();
        }
    }

    /**
     * Flushes the trace log after CardProcessTask has finished with the model.
     */
    private static void logLoadEnd(PageStateModel model) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65952")) {
            $ipChange.ipc$dispatch("65952", new Object[]{model});
        } else {
            TraceUtil2.flushLog();
        }
    }

    /**
     * Flushes buffered trace entries on failure; the throwable itself is not changed or consumed.
     */
    private static void logLoadError(Throwable throwable) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65956")) {
            $ipChange.ipc$dispatch("65956", new Object[]{throwable});
        } else {
            TraceUtil2.flushLog();
        }
    }

    /**
     * Sub-cache variant of load keyed by bizCode and subBizId. It applies no subscribeOn or
     * observeOn, so steps run on the subscribing thread, except that after a location wait they
     * continue on the thread that delivered the message or the timeout's scheduler.
     */
    public Single<PageStateModel> loadWithBizCode(@NonNull PageContext2 pageHost, PageStateModel model, final String bizCode, final String subBizId) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65992")) {
            return (Single<PageStateModel>) $ipChange.ipc$dispatch("65992", new Object[]{this, pageHost, model, bizCode, subBizId});
        } else {
            TraceUtil2.logInfo("开始缓存任务");
            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "start cache load");

            // SubCacheFetcher reads the config back with model.getListener(), so it must be
            // attached before subscription.
            model.setListener(pageHost.getPageMeta());
            Single<PageStateModel> single = Single.just(model)
                    .doOnSuccess(new SceneConfigChecker())
                    .doOnSuccess(model1 -> logBizCacheStart(model1))
                    .flatMap(new SubCacheFetcher(bizCode, subBizId, pageHost))
                    .doOnSuccess(model1 -> logBizCacheEnd(model1))
                    .map(new ParseDataTask(pageHost))
                    .doOnSuccess(model1 -> assemblePageDataWithTiming(model, pageHost, model1))
                    .doOnSuccess(new CardProcessTask(pageHost))
                    .doOnSuccess(model1 -> logBizLoadEnd(model1))
                    .doOnError(throwable -> logBizLoadError(throwable));

            return single;
        }
    }

    /**
     * Trace entry marking the start of the sub-cache fetch.
     */
    private static void logBizCacheStart(PageStateModel model) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65959")) {
            $ipChange.ipc$dispatch("65959", new Object[]{model});
        } else {
            TraceUtil2.logInfo("开始获取缓存数据");
        }
    }

    /**
     * Flushes the entries written while the sub-cache response was fetched.
     */
    private static void logBizCacheEnd(PageStateModel model) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65964")) {
            $ipChange.ipc$dispatch("65964", new Object[]{model});
        } else {
            TraceUtil2.flushLog();
        }
    }

    /**
     * Both timing calls use the same label and bracket only the tracker call; the request's
     * partial-refresh flag picks between the partial and the full assemble callback.
     */
    private static void assemblePageDataWithTiming(PageStateModel model, PageContext2 pageHost, PageStateModel model1) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65968")) {
            $ipChange.ipc$dispatch("65968", new Object[]{model, pageHost, model1});
        } else {
            model.recordStage("业务处理解析数据耗时");
            if (!model.getRequest().isPartialRefresh()) {
                pageHost.getTracker().onAssemblePageData(model1.getPageInfo());
            } else {
                pageHost.getTracker().onPartialAssemblePageData(model1.getPageInfo());
            }
            model.recordEvent("业务处理解析数据耗时");
        }
    }

    /**
     * Flushes the trace log after CardProcessTask in the sub-cache chain.
     */
    private static void logBizLoadEnd(PageStateModel model) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65975")) {
            $ipChange.ipc$dispatch("65975", new Object[]{model});
        } else {
            TraceUtil2.flushLog();
        }
    }

    /**
     * Flushes the trace log on failure of the sub-cache chain; the error still propagates.
     */
    private static void logBizLoadError(Throwable throwable) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65978")) {
            $ipChange.ipc$dispatch("65978", new Object[]{throwable});
        } else {
            TraceUtil2.flushLog();
        }
    }

    private void removeTabData(PageStateModel model) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65995")) {
            $ipChange.ipc$dispatch("65995", new Object[]{this, model});
            return;
        }
        TraceUtil2.logInfo("removeTabData");
        try {
            PageModel2 pageModel2 = model.getPageInfo();
            if (pageModel2 == null) {
                return;
            }
            for (CardModel card : pageModel2.getAllCardModelList()) {
                if (TextUtils.equals(card.getType(), "tab")) {
                    for (CardModel c : card.getChildCardList()) {
                        c.getConvertedPageModel().getBodyCardList().clear();
                        c.getChildCardList().clear();
                    }
                    break;
                }
            }
        } finally {
            TraceUtil2.flushLog();
        }
    }

    private String buildCacheKey(String bizCode, PageStateModel model) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65931")) {
            return (String) $ipChange.ipc$dispatch("65931", new Object[]{this, bizCode, model});
        } else {
            StringBuilder builder = new StringBuilder(bizCode);
            if (model == null || model.getListener() == null || model.getListener().getSubCacheByBizCode(bizCode) == null) {
                return builder.toString();
            }
            String bizId = model.getListener().getSubCacheByBizCode(bizCode).getBizId();
            builder.append("_");
            builder.append(bizId == null ? "null" : bizId);
            return builder.toString();
        }
    }

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class.
     */
    private static class Holder {
        public static final PageCacheRepository INSTANCE = new PageCacheRepository();
    }

    /**
     * Flat-map step of loadWithBizCode: picks a sub-cache entry from the page config's subCache
     * map, optionally waits for a location message, then reads the cached ApiResponse into the
     * model.
     */
    public static class SubCacheFetcher implements Function<Object, SingleSource<PageStateModel>> {
        private static transient IpChange $ipChange;
        /**
         * Together with subBizId, this forms both the subCache map key and the cache lookup key.
         */
        private String bizCode;
        /**
         * Used only to resolve the back target in shouldUseSubLocationCache and in log text.
         */
        private PageContext2 context;
        private String subBizId;

        public SubCacheFetcher(String bizCode, String subBizId, PageContext2 pageContext) {
            this.bizCode = bizCode;
            this.subBizId = subBizId;
            this.context = pageContext;
        }

        /**
         * Example: bizCode "shop" and subBizId "12" look up "shop12"; with subBizId null the plain
         * "shop" entry is returned when present. Returns null when the page or its map is null.
         */
        private CacheOptions findSubCache(PageConfig page) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65830")) {
                return (CacheOptions) $ipChange.ipc$dispatch("65830", new Object[]{this, page});
            }
            if (page != null && page.subCache != null) {
                if (subBizId == null && page.subCache.get(bizCode) != null) {
                    return page.subCache.get(bizCode);
                }
                if (page.subCache.get(bizCode + subBizId) != null) {
                    return page.subCache.get(bizCode + subBizId);
                }
            }
            return null;
        }

        /**
         * subCache is resolved once here, when the chain is built; validateSubCache repeats the
         * lookup at subscription and throws ConfigException when nothing matches, which keeps the
         * later steps from dereferencing a null subCache.
         */
        public SingleSource<PageStateModel> fetchSubCache(PageStateModel model) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65807")) {
                return (SingleSource<PageStateModel>) $ipChange.ipc$dispatch("65807", new Object[]{this, model});
            }
            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "start get cache data");
            // This timer is stopped either at the end of applySubCacheResponse or by
            // onSubCacheFetchError.
            model.getTimeTracker().start("缓存任务获取耗时");

            PageConfig page = model.getListener();
            CacheOptions subCache = findSubCache(page);
            return Single.just(model)
                    .doOnSuccess(model1 -> validateSubCache(page, model1))
                    .flatMap(model1 -> loadSubCacheResponse(subCache, page, model, model1))
                    .doOnSuccess(model1 -> applySubCacheResponse(subCache, model, page, model1))
                    .doOnError(throwable -> onSubCacheFetchError(model, throwable));
        }

        /**
         * Wrapper that lets the config check run as a doOnSuccess step, turning a missing entry
         * into an error of the Single.
         */
        private void validateSubCache(PageConfig page, PageStateModel model) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65835")) {
                $ipChange.ipc$dispatch("65835", new Object[]{this, page, model});
            } else {
                checkSubCacheConfig(page);
            }
        }

        /**
         * The location wait happens only when the entry enables caching and its strategy depends
         * on location; otherwise the model is passed on at once.
         */
        private SingleSource<PageStateModel> loadSubCacheResponse(CacheOptions subCache, PageConfig page, PageStateModel model, PageStateModel model1) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65838")) {
                return (SingleSource<PageStateModel>) $ipChange.ipc$dispatch("65838", new Object[]{this, subCache, page, model, model1});
            }
            if (subCache.isUseCache() && shouldUseSubLocationCache(page)) {
                return waitForSubLocation(model1);
            }
            return Single.just(model);
        }

        /**
         * Reads the cached response synchronously through the CacheAdapter service. A miss is not
         * an error here: the page config is set to null and the chain continues.
         */
        private void applySubCacheResponse(CacheOptions subCache, PageStateModel model, PageConfig page, PageStateModel model1) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65843")) {
                $ipChange.ipc$dispatch("65843", new Object[]{this, subCache, model, page, model1});
                return;
            }
            ApiResponse response = null;
            // 获取缓存 Response
            if (subCache.isUseCache()) {
                TraceUtil2.logInfo("获取缓存 Response");
                model.getTimeTracker().start("缓存数据获取耗时");
                CacheAdapter adapter = LMagexInitializer.getService(CacheAdapter.class);
                // Example: scene "home", bizCode "shop", subBizId "12" read group "shop" with key
                // "homeshop12", the same pair saveCache writes for those arguments.
                String cacheKey = subBizId == null ? bizCode : bizCode + subBizId;
                response = (ApiResponse) adapter.getSync(bizCode, page.getSceneName() + cacheKey, subCache.getStrategy());
                MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "cacheAdapter getSync response is " + response + ", context instance is " + this.context);
                TraceUtil2.flushLog();
                model.getTimeTracker().stop("缓存数据获取耗时");
            }
            // Runs even when caching is disabled for this entry, in which case the stored response
            // is null.
            model.setPageConfig(response);
            model.getTimeTracker().stop("缓存任务获取耗时");
        }

        /**
         * Stops the task timer on any upstream error so it is not left running; the error itself
         * still propagates.
         */
        private static void onSubCacheFetchError(PageStateModel model, Throwable throwable) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65849")) {
                $ipChange.ipc$dispatch("65849", new Object[]{model, throwable});
            } else {
                model.getTimeTracker().stop("缓存任务获取耗时");
            }
        }

        /**
         * Throws ConfigException when findSubCache finds no entry for this bizCode and subBizId.
         */
        private void checkSubCacheConfig(PageConfig page) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65820")) {
                $ipChange.ipc$dispatch("65820", new Object[]{this, page});
            } else {
                CacheOptions subCache = findSubCache(page);
                if (subCache == null) {
                    throw new ConfigException("sceneName = " + page.getSceneName() + " Cache config is null or useCache is false");
                }
            }
        }

        /**
         * Example: a strategy with isCity() true, an available Navigator and a back target whose
         * bizScene is empty gives true; a non-empty bizScene, a missing Navigator or a strategy
         * with neither flag gives false.
         */
        private boolean shouldUseSubLocationCache(PageConfig page) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65813")) {
                return (Boolean) $ipChange.ipc$dispatch("65813", new Object[]{this, page});
            } else {
                CacheOptions.CacheStrategy strategy = findSubCache(page).getStrategy();
                boolean result = false;
                if (strategy != null) {
                    if (strategy.isCity() || strategy.isAddress()) {

                        Navigator navigator = LMagexInitializer.getService(Navigator.class);
                        if (navigator == null) return false;
                        if (TextUtils.isEmpty(navigator.resolveBackTarget(context).getBizScene())) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                return result;
            }
        }

        /**
         * Never fails: a location message within 500 ms emits the model, otherwise the
         * TimeoutException triggers onSubLocationTimeout and onErrorReturnItem emits the same
         * model, so the fetch goes ahead either way.
         */
        private SingleSource<PageStateModel> waitForSubLocation(final PageStateModel model) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65826")) {
                return (SingleSource<PageStateModel>) $ipChange.ipc$dispatch("65826", new Object[]{this, model});
            }
            // A fresh token per wait, so cancelAll on timeout removes only this wait's listener.
            final Object token = new Object();
            return Single.<PageStateModel>create(emitter -> requestSubFirstLocation(model, token, emitter))
                    .doOnSubscribe(disposable -> startSubLocationWait(model, disposable))
                    .timeout(500, TimeUnit.MILLISECONDS)
                    .doOnError(throwable -> onSubLocationTimeout(model, token, throwable))
                    .onErrorReturnItem(model)
                    .doOnSuccess(s -> stopSubLocationWait(model, s));
        }

        /**
         * Runs on subscription: registers a one-shot listener on the "location" topic that
         * completes the emitter with the model.
         */
        private void requestSubFirstLocation(final PageStateModel model, Object token,
                                             SingleEmitter emitter) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65851")) {
                $ipChange.ipc$dispatch("65851", new Object[]{this, model, token, emitter});
            } else {
                MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "开始等待首次定位获取");
                MessageListener onFirstLocationListener = new MessageListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onMessage(PageContext2 context, Message2 message) {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65589")) {
                            $ipChange.ipc$dispatch("65589", new Object[]{this, context, message});
                        } else {
                            // Removes itself first so a later location message cannot emit again;
                            // the isDisposed check avoids emitting after the timeout has already
                            // disposed the emitter.
                            LMagexInitializer.getEventBus().removeMessageListener("location", this);
                            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "收到首次定位获取成功回调");
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(model);
                            }
                        }
                    }
                };
                // Registered under the token so onSubLocationTimeout can cancel it.
                LMagexInitializer.getEventBus().addMessageListener(token, "location", onFirstLocationListener);
            }
        }

        /**
         * Opens the wait timing on subscription; stopSubLocationWait closes it on success,
         * including the timeout case because onErrorReturnItem sits before that doOnSuccess.
         */
        private static void startSubLocationWait(PageStateModel model, Disposable disposable) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65854")) {
                $ipChange.ipc$dispatch("65854", new Object[]{model, disposable});
            } else {
                model.recordStage("等待首次定位耗时");
            }
        }

        /**
         * Logs only a TimeoutException, but cancels the token's listeners for any error so none
         * stays registered.
         */
        private static void onSubLocationTimeout(PageStateModel model, Object token, Throwable throwable) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65856")) {
                $ipChange.ipc$dispatch("65856", new Object[]{model, token, throwable});
            } else {
                if (throwable instanceof TimeoutException) {
                    MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "等待首次定位获取回调超时");
                }
                LMagexInitializer.getEventBus().cancelAll(token);
            }
        }

        /**
         * Closes the timing span opened by startSubLocationWait.
         */
        private static void stopSubLocationWait(PageStateModel model, PageStateModel s) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65859")) {
                $ipChange.ipc$dispatch("65859", new Object[]{model, s});
            } else {
                model.recordEvent("等待首次定位耗时");
            }
        }

        /**
         * Entry point for flatMap; the incoming object is cast to PageStateModel, so any other
         * type fails with ClassCastException.
         */
        @Override
        public SingleSource<PageStateModel> apply(Object o) throws Exception {
            return fetchSubCache((PageStateModel) o);
        }
    }

    /**
     * Flat-map step of load: validates the page cache config, optionally waits for location, then
     * reads the cached page response or falls back to a bundled default resource.
     */
    public static class CacheFetcher implements Function<PageStateModel, SingleSource<PageStateModel>> {
        private static transient IpChange $ipChange;

        /**
         * May be null; it is used only to resolve the back target and in log text.
         */
        private final PageContext2 context;

        public CacheFetcher(@Nullable PageContext2 context) {
            this.context = context;
        }

        @Override
        public SingleSource<PageStateModel> apply(@NonNull PageStateModel model) throws Exception {
            return fetchCache(model);
        }

        // 获取到 ApiResponse 并 update 中 response
        public SingleSource<PageStateModel> fetchCache(@NonNull PageStateModel model) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65873")) {
                return (SingleSource<PageStateModel>) $ipChange.ipc$dispatch("65873", new Object[]{this, model});
            }
            // Starts the task timer, which applyCacheResponse or onCacheFetchError stops.
            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "start get cache data");
            model.getTimeTracker().start("缓存任务获取耗时");
            // Read once when the chain is built and shared by every inner step.
            final PageConfig page = model.getListener();
            return Single.just(model)
                    .doOnSuccess(model1 -> validateCache(page, model1))
                    .flatMap(model2 -> loadCacheResponse(page, model, model2))
                    .doOnSuccess(model3 -> applyCacheResponse(page, model, model3))
                    .doOnError(throwable -> onCacheFetchError(model, throwable));
        }

        /**
         * Runs checkCacheConfig at subscription so config errors fail the Single instead of being
         * thrown from fetchCache.
         */
        private void validateCache(PageConfig page, PageStateModel model) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65884")) {
                $ipChange.ipc$dispatch("65884", new Object[]{this, page, model});
            } else {
                checkCacheConfig(page);
            }
        }

        /**
         * The wait happens only when reading from cache is enabled and the strategy depends on
         * location; a default-only config skips it.
         */
        private SingleSource<PageStateModel> loadCacheResponse(PageConfig page, PageStateModel model, PageStateModel model2) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65886")) {
                return (SingleSource<PageStateModel>) $ipChange.ipc$dispatch("65886", new Object[]{this, page, model, model2});
            }
            if (page.getCache().isUseCache() && shouldUseLocationCache(page)) {
                return waitForLocation(model2);
            }
            return Single.just(model);
        }

        /**
         * Tries the cache first, then the default resource only when the cache gave nothing, and
         * records the response on the model only if one was found.
         */
        private void applyCacheResponse(PageConfig page, PageStateModel model, PageStateModel model3) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65888")) {
                $ipChange.ipc$dispatch("65888", new Object[]{this, page, model, model3});
                return;
            }
            ApiResponse response = null;
            // 获取缓存 Response
            if (page.getCache().isUseCache()) {
                TraceUtil2.logInfo("获取缓存 Response");
                model.getTimeTracker().start("缓存数据获取耗时");
                // Group is the configured bizCode and key is the fixed PAGE_DATA_KEY, matching
                // what preloadTemplate writes.
                response = (ApiResponse) LMagexInitializer.getService(CacheAdapter.class)
                        .getSync(page.getCache().getBizCode(), PAGE_DATA_KEY, page.getCache().getStrategy());
                MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "cacheAdapter getSync response is " + response + ", context instance is " + this.context);
                TraceUtil2.flushLog();
                model.getTimeTracker().stop("缓存数据获取耗时");
            }
            // 获取默认数据
            if (response == null && page.getCache().isUseDefault()) {
                model.getTimeTracker().start("默认数据获取耗时");
                TraceUtil2.logInfo("获取默认数据 Response");
                ResModel model2 = new ResModel("json", model.getPageId2(), 1);
                if (ResManager.getInstance().loadLocalResChecked(model2, false)) {
                    // fileData holds the loaded resource's text; a null value leaves response
                    // null.
                    String json = (String) model2.fileData;
                    if (json != null) {
                        // Only the top-level "data" object of the default JSON is kept, wrapped in
                        // a success response.
                        response = ApiResponse.success("default", JSON.parseObject(json).getJSONObject("data"));
                        MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "get default data response is " + response);
                    }
                }
                model.getTimeTracker().stop("默认数据获取耗时");
                TraceUtil2.flushLog();
            }

            // Stopped before the result check, so the timer is closed even when the CacheException
            // below is thrown.
            model.getTimeTracker().stop("缓存任务获取耗时");

            // 结果记录
            if (response == null) {
                // Turns a total miss into an error of the Single, which reaches load's subscriber
                // through doOnError.
                throw new CacheException("Not found cache or default data!");
            } else {
                model.setPageConfig(response);
            }
        }

        /**
         * Stops the task timer on any upstream error, including config and cache exceptions.
         */
        private static void onCacheFetchError(PageStateModel model, Throwable throwable) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65894")) {
                $ipChange.ipc$dispatch("65894", new Object[]{model, throwable});
            } else {
                model.getTimeTracker().stop("缓存任务获取耗时");
            }
        }

        /**
         * Example: cache null, or useCache and useDefault both false, throws ConfigException;
         * flags that pass but an empty bizCode throw CacheException instead.
         */
        private void checkCacheConfig(PageConfig page) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65876")) {
                $ipChange.ipc$dispatch("65876", new Object[]{this, page});
                return;
            }
            final CacheOptions cache = page.getCache();
            if (cache == null || (!cache.isUseCache() && !cache.isUseDefault())) {
                throw new ConfigException("sceneName = " + page.getSceneName() + " Cache config is null or useCache is false");
            }
            if (TextUtils.isEmpty(cache.getBizCode())) {
                throw new CacheException("sceneName = " + page.getSceneName() + " Cache config bizCode is empty");
            }
        }

        /**
         * Never fails: a location message within 500 ms emits the model, otherwise the error path
         * cancels the listener and onErrorReturnItem emits the same model.
         */
        private SingleSource<PageStateModel> waitForLocation(final PageStateModel model) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65881")) {
                return (SingleSource<PageStateModel>) $ipChange.ipc$dispatch("65881", new Object[]{this, model});
            }
            // A fresh token per wait, so cancelAll removes only this wait's listener.
            final Object token = new Object();
            return Single.<PageStateModel>create(emitter -> requestFirstLocation(model, token, emitter))
                    .doOnSubscribe(disposable -> startLocationWait(model, disposable))
                    .timeout(500, TimeUnit.MILLISECONDS)
                    .doOnError(throwable -> onLocationTimeout(model, token, throwable))
                    .onErrorReturnItem(model)
                    .doOnSuccess(s -> stopLocationWait(model, s));
        }

        /**
         * Runs on subscription and registers a one-shot "location" listener under the token that
         * completes the emitter with the model.
         */
        private void requestFirstLocation(final PageStateModel model, Object token, SingleEmitter emitter) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65895")) {
                $ipChange.ipc$dispatch("65895", new Object[]{this, model, token, emitter});
                return;
            }
            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "开始等待首次定位获取");
            MessageListener onFirstLocationListener = new MessageListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onMessage(PageContext2 context, Message2 message) {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65572")) {
                        $ipChange.ipc$dispatch("65572", new Object[]{this, context, message});
                    } else {
                        // Removes itself first so later location messages do not emit again; the
                        // isDisposed check skips emitting after the timeout disposed the emitter.
                        LMagexInitializer.getEventBus().removeMessageListener("location", this);
                        MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "收到首次定位获取成功回调");
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(model);
                        }
                    }
                }
            };
            LMagexInitializer.getEventBus().addMessageListener(token, "location", onFirstLocationListener);
        }

        /**
         * Opens the wait timing on subscription; stopLocationWait closes it on success or on the
         * timeout fallback.
         */
        private static void startLocationWait(PageStateModel model, Disposable disposable) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65898")) {
                $ipChange.ipc$dispatch("65898", new Object[]{model, disposable});
            } else {
                model.recordStage("等待首次定位耗时");
            }
        }

        /**
         * Logs only timeouts, but cancels the token's listeners on any error.
         */
        private static void onLocationTimeout(PageStateModel model, Object token, Throwable throwable) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65901")) {
                $ipChange.ipc$dispatch("65901", new Object[]{model, token, throwable});
            } else {
                if (throwable instanceof TimeoutException) {
                    MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "等待首次定位获取回调超时");
                }
                LMagexInitializer.getEventBus().cancelAll(token);
            }
        }

        /**
         * Closes the timing span opened by startLocationWait.
         */
        private static void stopLocationWait(PageStateModel model, PageStateModel s) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65903")) {
                $ipChange.ipc$dispatch("65903", new Object[]{model, s});
            } else {
                model.recordEvent("等待首次定位耗时");
            }
        }

        /**
         * True only for a city or address strategy with an available Navigator whose back target
         * has an empty bizScene; every other case gives false.
         */
        private boolean shouldUseLocationCache(PageConfig page) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65880")) {
                return (Boolean) $ipChange.ipc$dispatch("65880", new Object[]{this, page});
            } else {
                CacheOptions.CacheStrategy strategy = page.getCache().getStrategy();
                boolean result = false;
                if (strategy != null) {
                    if (strategy.isCity() || strategy.isAddress()) {

                        Navigator navigator = LMagexInitializer.getService(Navigator.class);
                        if (navigator == null) return false;
                        if (TextUtils.isEmpty(navigator.resolveBackTarget(context).getBizScene())) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                return result;
            }
        }

    }

    /**
     * Writes the model's current page config into the sub-cache entry chosen by bizCode and
     * subBizId; it returns silently when the page config has no such entry.
     */
    public void saveCache(final PageContext2 pageContext, String bizCode, String subBizId, final PageStateModel model) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "66008")) {
            $ipChange.ipc$dispatch("66008", new Object[]{this, pageContext, bizCode, subBizId, model});
        } else {
            try {
                CacheAdapter adapter = LMagexInitializer.getService(CacheAdapter.class);
                PageConfig page = model.getListener();
                // Example: bizCode "shop" and subBizId "12" give "shop12"; the entry is looked up
                // with getSubCacheByBizCode rather than the subCache map findSubCache uses.
                String cacheBizId = subBizId == null ? bizCode : bizCode + subBizId;
                final CacheOptions subCache = page.getSubCacheByBizCode(cacheBizId);
                if (subCache == null) return;
                CacheAdapter.CacheCallback callback = new CacheAdapter.CacheCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(Object o) {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65586")) {
                            $ipChange.ipc$dispatch("65586", new Object[]{this, o});
                        } else {
                            MistLogger.logInfo("Cache", "save cache success");
                            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "cacheAdapter saveAsync success , context instance is " + pageContext);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65583")) {
                            $ipChange.ipc$dispatch("65583", new Object[]{this, throwable});
                        } else {
                            MistLogger.logError("Cache", "save cache fail", throwable);
                            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "cacheAdapter saveAsync fail , context instance is " + pageContext);
                        }
                    }
                };
                // Group bizCode and key sceneName plus cacheBizId, the same pair
                // applySubCacheResponse reads; the callback only logs the outcome.
                adapter.saveAsync(bizCode, page.getSceneName() + cacheBizId, model.getPageConfig(), subCache.getStrategy(), callback);
            } catch (Throwable throwable) {
                MistLogger.logError("Cache", "save cache fail", throwable);
            }
        }
    }

    /**
     * Saves the model's page config under PAGE_DATA_KEY for the next load; partial refreshes are
     * not saved.
     */
    public void preloadTemplate(final PageContext2 pageContext, final PageStateModel model) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "66002")) {
            $ipChange.ipc$dispatch("66002", new Object[]{this, pageContext, model});
        } else {
            if (model.getRequest().isPartialRefresh()) return; // 局部刷新场景不会保存

            try {
                CacheAdapter adapter = LMagexInitializer.getService(CacheAdapter.class);
                PageConfig page = model.getListener();
                CacheOptions cache = page.getCache();
                // Without an enabled cache config a fallback is built: for page id "p1" the
                // bizCode becomes "PreLoadTemplate_p1" with a default strategy.
                if (cache == null || !cache.isUseCache()) {
                    cache = new CacheOptions();
                    cache.bizCode = "PreLoadTemplate_" + model.getPageId2();
                    cache.strategy = new CacheOptions.CacheStrategy();
                }
                String bizCode = cache.getBizCode();
                // Reachable only with a configured, enabled cache whose bizCode is empty, since
                // the fallback always sets one.
                if (TextUtils.isEmpty(cache.getBizCode())) {
                    MistLogger.logInfo("Cache", "sceneName = " + page.getSceneName() + " Cache config bizCode is empty");
                    return;
                }

                CacheAdapter.CacheCallback callback = new CacheAdapter.CacheCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(Object o) {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65924")) {
                            $ipChange.ipc$dispatch("65924", new Object[]{this, o});
                        } else {
                            MistLogger.logInfo("Cache", "save cache success");
                            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "cacheAdapter saveAsync success , context instance is " + pageContext);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "65921")) {
                            $ipChange.ipc$dispatch("65921", new Object[]{this, throwable});
                        } else {
                            MistLogger.logError("Cache", "save cache fail", throwable);
                            MistLogger.logStreamInfo(model.getPageId2(), model.getTrackingName(), "cacheAdapter saveAsync fail , context instance is " + pageContext);
                        }
                    }
                };
                // Same group and key pair that applyCacheResponse reads for a configured cache;
                // failures reach the callback's onError and are only logged.
                adapter.saveAsync(bizCode, PAGE_DATA_KEY, model.getPageConfig(), cache.getStrategy(), callback);
            } catch (Throwable throwable) {
                MistLogger.logError("Cache", "save cache fail", throwable);
            }
        }
    }
}
