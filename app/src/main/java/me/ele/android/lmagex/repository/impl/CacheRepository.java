/*
 * Loads a page's state from a local cache or bundled default data as an RxJava Single, runs it
 * through parsing, layout assembly and card binding, and also writes page data back to the cache.
 * Both load methods build the same kind of chain: a scene-config check, a loading function that
 * fills the state's page config, ParseDataFunction, layout assembly, then CardBindTask. The
 * main-page variant can run the early steps on a worker scheduler and switch to the main scheduler
 * before binding. When a cache strategy is keyed by city or address and no biz name is known yet,
 * both loading functions first wait up to 500 ms for a "location" message.
 */
package me.ele.android.lmagex.repository.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.page.PageController;
import me.ele.android.lmagex.error.CacheException;
import me.ele.android.lmagex.error.NotNeedCacheException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.repository.impl.tasks.CardBindTask;
import me.ele.android.lmagex.repository.impl.tasks.ParseDataFunction;
import me.ele.android.lmagex.repository.impl.tasks.PreRenderTask2;
import me.ele.android.lmagex.repository.impl.tasks.SceneConfigCheckTask;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * Singleton reached through getInstance; its only field is a static constant, so the shared
 * instance carries no per-page state.
 */
public class CacheRepository implements Repository<PageStateModel, PageStateModel> {

    /**
     * Fixed item key for the main page cache. CacheLoadFunction reads with it and preloadTemplate
     * writes with it, so both must keep using the same value; the cache bizCode is what tells
     * pages apart.
     */
    private static final String PAGE_DATA_KEY = "PAGE_DATA";

    /**
     * Holder idiom: class initialization of InstanceHolder creates the single instance once, on
     * the first call.
     */
    public static CacheRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Nothing runs until the returned Single is subscribed. Errors raised by the loading step,
     * such as NotNeedCacheException or CacheException, skip parsing and binding and reach the
     * subscriber after the trace flush in doOnError.
     */
    @Override
    public Single<PageStateModel> load(@NonNull PageContext2 context, PageStateModel pageState) {
        TraceUtil2.log("开始缓存任务");
        MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "start cache load");

        PageConfig pageConfig = context.getSession();
        // The session config is stored on the state as its page listener, and CacheLoadFunction
        // reads it back from there, so this must happen before the chain runs.
        pageState.setPageListener(pageConfig);

        Single<PageStateModel> observable = Single.just(pageState);

        // Running on the caller's thread is the default; the chain moves to a worker only when a
        // session config with cache options sets loadInMainThread to false. Example: a null
        // session gives true, so there is no scheduler switch and no tracker.
        boolean needMainThread = pageConfig == null || pageConfig.cache == null || pageConfig.cache.loadInMainThread;

        if (!needMainThread) {
            // subscribeOn moves everything up to the observeOn below, including the synchronous
            // cache read and parsing, onto the worker scheduler.
            observable = observable.subscribeOn(LMagexSchedulers.workScheduler());
        }
        // The order matters: the scene check runs before loading, loading sets the page config
        // that ParseDataFunction turns into page data, and that page data is what
        // onAssemblePageData receives.
        observable = observable.doOnSuccess(new SceneConfigCheckTask())
                .doOnSuccess(stateModel -> {
                    TraceUtil2.log("开始获取缓存数据");
                }).flatMap(new CacheLoadFunction(context))
                .doOnSuccess(stateModel -> {
                    TraceUtil2.flush();
                })
                .map(new ParseDataFunction(context))
                .doOnSuccess(model -> {
                    PageModel2 pageData = model.getPageData();
                    context.getLayout().onAssemblePageData(pageData);
                });
        //运行在main thread上面
        TrackerFactory.Tracker tracker = null;
        if (!needMainThread) {
            // When the early steps ran off the main thread, this hop makes the tracker end,
            // CardBindTask and pre-render run on the main scheduler instead.
            observable = observable.observeOn(LMagexSchedulers.mainScheduler());
            tracker = context.getRenderCallback().getTrackerOrDefault("processCardCallbackMainThread", pageState.getResult());
        }
        // Effectively final copy, needed because the lambda below captures it; it stays null when
        // there was no thread hop.
        final TrackerFactory.Tracker finalTracker = tracker;
        return observable.doOnSuccess(stateModel -> {
                    if (finalTracker != null) {
                        finalTracker.end();
                    }
                }).doOnSuccess(new CardBindTask(context))
                .doOnSuccess(stateModel -> {
                    //设置了Parent处理
                    if (context.getRootPage().getPageParams().isPreRender()) {
                        // Pre-rendering runs only when the root page's params request it. Any
                        // exception from it is swallowed, so it cannot fail the load Single.
                        PreRenderTask2 preRenderTask = new PreRenderTask2(context);

                        try {
                            preRenderTask.preRender(pageState);
                        } catch (Exception e) {
                            // 预渲染失败时忽略
                        }
                    }

                    TraceUtil2.flush();
                })
                .doOnError(throwable -> {
                    TraceUtil2.flush();
                });
    }

    /**
     * Sub-section load keyed by bizCode and bizId. Unlike the main load, it never switches
     * schedulers, so it runs entirely on the subscribing thread. It has no tracker and no
     * pre-render step, and it picks partial or full assembly from the request.
     */
    public Single<PageStateModel> load(@NonNull PageContext2 context, PageStateModel pageState, String bizCode, String bizId) {
        TraceUtil2.log("开始缓存任务");
        MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "start cache load");
        pageState.setPageListener(context.getSession());
        Single<PageStateModel> observable = Single.just(pageState)
                .doOnSuccess(new SceneConfigCheckTask())
                .doOnSuccess(stateModel -> {
                    TraceUtil2.log("开始获取缓存数据");
                })
                .flatMap(new SubCacheLoadFunction(bizCode, bizId, context))
                .doOnSuccess(stateModel -> {
                    TraceUtil2.flush();
                })
                .map(new ParseDataFunction(context))
                .doOnSuccess(model -> {
                    // The step and stage calls use the same label, bracketing the assembly call so
                    // that its duration is recorded.
                    pageState.recordStep("业务处理解析数据耗时");
                    // Partial refreshes go to onPartialAssemblePageData; every other request
                    // replaces the page through onAssemblePageData.
                    if (!pageState.getRequest().isPartialRefresh()) {
                        context.getLayout().onAssemblePageData(model.getPageData());
                    } else {
                        context.getLayout().onPartialAssemblePageData(model.getPageData());
                    }
                    pageState.recordStage("业务处理解析数据耗时");
                });
        // Binding runs only after assembly succeeds, because any upstream error skips every
        // doOnSuccess step.
        observable = observable.doOnSuccess(new CardBindTask(context));
        return observable.doOnSuccess(
                pageStateModel -> {
                    TraceUtil2.flush();
                }
        ).doOnError(throwable -> {
            TraceUtil2.flush();
        });
    }

    private static class InstanceHolder {
        public static final CacheRepository INSTANCE = new CacheRepository();
    }

    /**
     * Fetches the main page response. It validates the cache config, waits for location when
     * needed, then tries the cache and after that the bundled default data. It fails with
     * CacheException when neither yields a response.
     */
    public static class CacheLoadFunction implements Function<PageStateModel, SingleSource<PageStateModel>> {
        /**
         * May be null, as the constructor allows; apply checks it before notifying the layout.
         */
        private final PageContext2 pageContext;

        public CacheLoadFunction(@Nullable PageContext2 context) {
            this.pageContext = context;
        }

        @Override
        public SingleSource<PageStateModel> apply(@NonNull PageStateModel pageState) throws Exception {
            MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "start get cache data");
            // The timer task opened here is closed in the load step before the null check, and
            // again by the error handler on the error path.
            pageState.getTimer().startTask("缓存任务获取耗时");

            final PageConfig pageConfig = pageState.getPageListener();

            return Single.just(pageState)
                    .doOnSuccess(pageState1 -> {
                        // Validation runs inside the Single, so its exceptions surface as onError
                        // signals instead of being thrown from apply.
                        validateCacheConfig(pageConfig);
                    })
                    .flatMap(pageState1 -> {
                        // Location is awaited only for real cache reads. A default-only config,
                        // with useCache false, skips the wait even when the strategy is city or
                        // address based.
                        if (pageConfig.getCache().isUseCache() && needsLocation(pageConfig)) {
                            return waitForLocation(pageState1);
                        }
                        return Single.just(pageState);
                    })
                    .doOnSuccess(pageState1 -> {
                        //获取缓存
                        ApiResponse response = null;
                        if (pageConfig.getCache().isUseCache()) {
                            TraceUtil2.log("获取缓存 Response");
                            pageState.getTimer().startTask("缓存数据获取耗时");
                            DataSource service = LMagexInitializer.getService(DataSource.class);
                            // Synchronous read from the DataSource service, namespaced by bizCode
                            // and using the fixed PAGE_DATA_KEY and the configured strategy. The
                            // result is cast to ApiResponse and may be null.
                            response = (ApiResponse) service.load(pageConfig.getCache().getBizCode(), PAGE_DATA_KEY, pageConfig.getCache().getStrategy());
                            MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "cacheAdapter getSync response is " + response + ", context instance is " + pageContext);
                            TraceUtil2.flush();
                            pageState.getTimer().endTask("缓存数据获取耗时");
                        }

                        // Fallback runs when the cache gave nothing or was not used, and
                        // useDefault is set. It reads a local "json" resource named after the page
                        // and wraps that file's "data" object as a success response tagged
                        // "default". Example: useCache false with useDefault true goes straight
                        // here.
                        if (response == null && pageConfig.getCache().isUseDefault()) {
                            pageState.getTimer().startTask("默认数据获取耗时");
                            TraceUtil2.log("获取默认数据 Response");
                            ResModel resModel = new ResModel("json", pageState.getPageName(), 1);
                            boolean result = ResManager.getInstance().getLocalRes(resModel, false);
                            if (result && resModel.fileData != null) {
                                JSONObject obj = JSON.parseObject((String) resModel.fileData);
                                response = ApiResponse.success("default", obj.getJSONObject("data"));
                                MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "get default data response is " + response);
                            }
                            pageState.getTimer().endTask("默认数据获取耗时");
                            TraceUtil2.flush();
                        }
                        pageState.getTimer().endTask("缓存任务获取耗时");
                        // A null response ends the chain with CacheException. Otherwise the layout
                        // sees the raw response first, and then it becomes the page config that
                        // ParseDataFunction parses.
                        if (response == null) {
                            throw new CacheException("Not found cache or default data!");
                        } else {
                            if (pageContext != null && pageContext.getLayout() != null) {
                                pageContext.getLayout().onCacheResponse(pageContext, response);
                            }
                            pageState.setPageConfig(response);
                        }
                    }).doOnError(throwable -> {
                        pageState.getTimer().endTask("缓存任务获取耗时");
                    });
        }

        /**
         * Throws NotNeedCacheException when there are no cache options or both useCache and
         * useDefault are false. Throws CacheException when bizCode is empty, and this check
         * applies to default-only configs too. Example: useCache false, useDefault true and
         * bizCode "" gives CacheException.
         */
        private void validateCacheConfig(PageConfig pageConfig) throws Exception {
            CacheOptions cache = pageConfig.getCache();
            if (cache == null || (!cache.isUseCache() && !cache.isUseDefault())) {
                throw new NotNeedCacheException("sceneName = " + pageConfig.getSceneName() + " Cache config is null or useCache is false");
            }

            if (TextUtils.isEmpty(cache.getBizCode())) {
                throw new CacheException("sceneName = " + pageConfig.getSceneName() + " Cache config bizCode is empty");
            }
        }

        /**
         * Subscribes a one-shot listener to "location". The first message unsubscribes it and
         * emits the state. A timeout or any other error is turned back into the same state, so the
         * wait only delays loading by up to 500 ms and never fails it.
         */
        private SingleSource<PageStateModel> waitForLocation(PageStateModel pageState) {
            // A fresh object per call serves as the subscription owner, so removeOwner on the
            // error path removes only this wait's listener.
            Object lock = new Object();

            return Single.<PageStateModel>create(
                    emitter -> {
                        MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "开始等待首次定位获取");
                        MessageListener listener = new MessageListener() {
                            @Override
                            public void onMessage(PageContext2 pageContext, Message2 message2) {
                                LMagexInitializer.getServiceManager().removeSubscriber(lock, "location", this);
                                MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "收到首次定位获取成功回调");
                                // After a timeout the emitter is disposed, so a late location
                                // message is ignored instead of emitting twice.
                                if (!emitter.isDisposed()) {
                                    emitter.onSuccess(pageState);
                                }
                            }
                        };
                        LMagexInitializer.getServiceManager().addSubscriber(lock, "location", listener);
                    })
                    .doOnSubscribe(disposable -> {
                        pageState.recordStep("等待首次定位耗时");
                    })
                    .timeout(500, TimeUnit.MILLISECONDS)
                    .doOnError(throwable -> {
                        if (throwable instanceof TimeoutException) {
                            MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "等待首次定位获取回调超时");
                        }
                        LMagexInitializer.getServiceManager().removeOwner(lock);
                    })
                    .onErrorReturnItem(pageState)
                    .doOnSuccess(stateModel -> {
                        // Because onErrorReturnItem comes first, this stage record runs for both
                        // the message path and the timeout path, closing the step opened at
                        // subscribe.
                        pageState.recordStage("等待首次定位耗时");
                    });
        }


        /**
         * Returns true only when the strategy is city- or address-based, a PageController service
         * is registered, and its page info has an empty biz name. A missing controller counts as
         * no wait.
         */
        private boolean needsLocation(PageConfig pageConfig) {
            CacheOptions.CacheStrategy strategy = pageConfig.getCache().getStrategy();
            if (strategy != null && (strategy.isCity() || strategy.isAddress())) {
                PageController pageController = LMagexInitializer.getService(PageController.class);
                if (pageController == null) {
                    return false;
                }
                String city = pageController.buildPageInfo(pageContext).getBizName();
                if (!TextUtils.isEmpty(city)) {
                    return false;
                }
                return true;
            }
            return false;
        }

    }

    /**
     * Loads a sub-section response from the config's subCache map. Unlike the main function, it
     * has no default-data fallback, and a null cache result is stored as the page config rather
     * than raised as an error.
     */
    public static class SubCacheLoadFunction implements Function<PageStateModel, SingleSource<PageStateModel>> {
        private String bizCode;
        private String bizId;
        private PageContext2 engine;

        public SubCacheLoadFunction(String bizCode, String bizId, PageContext2 engine) {
            this.bizCode = bizCode;
            this.bizId = bizId;
            this.engine = engine;
        }

        /**
         * Lookup key: with a null bizId, the entry under bizCode alone is tried first. After that
         * comes bizCode concatenated with bizId, and Java string concatenation turns a null bizId
         * into "null". Example: "feed" and "2" look up "feed2".
         */
        private CacheOptions findSubCache(PageConfig pageConfig) {
            if (pageConfig == null) {
                return null;
            }
            if (pageConfig.subCache != null) {
                if (bizId == null && pageConfig.subCache.get(bizCode) != null) {
                    return pageConfig.subCache.get(bizCode);
                }
                if (pageConfig.subCache.get(bizCode + bizId) != null) {
                    return pageConfig.subCache.get(bizCode + bizId);
                }
            }
            return null;
        }

        @Override
        public SingleSource<PageStateModel> apply(PageStateModel pageState) throws Exception {
            MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "start get cache data");
            pageState.getTimer().startTask("缓存任务获取耗时");

            final PageConfig pageConfig = pageState.getPageListener();
            // Resolved once when apply runs, and captured by the lambdas below.
            CacheOptions cache = findSubCache(pageConfig);

            return Single.just(pageState)
                    .doOnSuccess(pageState1 -> {
                        // Fails with NotNeedCacheException when no sub-cache entry matches, before
                        // any later step reads the options.
                        validateSubCache(pageConfig);
                    })
                    .flatMap(pageState1 -> {
                        if (cache.isUseCache() && needsLocationForSubCache(pageConfig)) {
                            return waitForSubLocation(pageState1);
                        }
                        return Single.just(pageState);
                    })
                    .doOnSuccess(pageState1 -> {
                        ApiResponse response = null;
                        if (cache.isUseCache()) {
                            TraceUtil2.log("获取缓存 Response");
                            pageState.getTimer().startTask("缓存数据获取耗时");
                            DataSource dataSource = LMagexInitializer.getService(DataSource.class);
                            String subKey = bizId == null ? bizCode : (bizCode + bizId);
                            // Namespace is bizCode and the item key is the page's scene name plus
                            // subKey. Example: scene "home", bizCode "feed" and bizId "2" give
                            // namespace "feed" and key "homefeed2".
                            response = (ApiResponse) dataSource.load(bizCode, pageConfig.getSceneName() + subKey, cache.getStrategy());
                            MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "cacheAdapter getSync response is " + response + ", context instance is " + engine);
                            TraceUtil2.flush();
                            pageState.getTimer().endTask("缓存数据获取耗时");
                        }
                        // A null response is stored as is; no exception is raised here.
                        pageState.setPageConfig(response);
                        pageState.getTimer().endTask("缓存任务获取耗时");
                    })
                    .doOnError(throwable -> {
                        pageState.getTimer().endTask("缓存任务获取耗时");
                    });
        }

        private void validateSubCache(PageConfig pageConfig) throws Exception {

            CacheOptions cache = findSubCache(pageConfig);

            if (cache == null) {
                throw new NotNeedCacheException("sceneName = " + pageConfig.getSceneName() + " Cache config is null or useCache is false");
            }

        }

        /**
         * Same rule as needsLocation, but applied to the matched sub-cache options' strategy.
         */
        private boolean needsLocationForSubCache(PageConfig pageConfig) {
            CacheOptions cacheOptions = findSubCache(pageConfig);
            CacheOptions.CacheStrategy strategy = cacheOptions.getStrategy();
            if (strategy != null && (strategy.isCity() || strategy.isAddress())) {
                PageController pageController = LMagexInitializer.getService(PageController.class);
                if (pageController == null) {
                    return false;
                }
                if (!TextUtils.isEmpty(pageController.buildPageInfo(engine).getBizName())) {
                    return false;
                }
                return true;
            }
            return false;
        }

        /**
         * Same one-shot location wait as waitForLocation: it gives up after 500 ms and emits the
         * unchanged state either way.
         */
        private SingleSource<PageStateModel> waitForSubLocation(PageStateModel pageState) {
            Object lock = new Object();

            return Single.<PageStateModel>create(
                    emitter -> {
                        MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "开始等待首次定位获取");
                        MessageListener listener = new MessageListener() {
                            @Override
                            public void onMessage(PageContext2 pageContext, Message2 message2) {
                                LMagexInitializer.getServiceManager().removeSubscriber(lock, "location", this);
                                MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "收到首次定位获取成功回调");
                                if (!emitter.isDisposed()) {
                                    emitter.onSuccess(pageState);
                                }
                            }
                        };
                        LMagexInitializer.getServiceManager().addSubscriber(lock, "location", listener);
                    })
                    .doOnSubscribe(disposable -> {
                        pageState.recordStep("等待首次定位耗时");
                    })
                    .timeout(500, TimeUnit.MILLISECONDS)
                    .doOnError(throwable -> {
                        if (throwable instanceof TimeoutException) {
                            MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "等待首次定位获取回调超时");
                        }
                        LMagexInitializer.getServiceManager().removeOwner(lock);
                    })
                    .onErrorReturnItem(pageState)
                    .doOnSuccess(stateModel -> {
                        pageState.recordStage("等待首次定位耗时");
                    });
        }

    }

    /**
     * Finds the first card of type "tab". For each of its child cards, it empties in place both
     * the body card list of the child's converted page model and the child's own child list. The
     * finally block flushes the trace on early returns and on exceptions alike.
     */
    private void removeTabCards(PageStateModel stateModel) {
        TraceUtil2.log("removeTabData");
        try {
            PageModel2 pageData = stateModel.getPageData();
            if (pageData == null) {
                return;
            }
            List<CardModel> cardModels = pageData.getAllCardModelList();
            CardModel tabCardModel = null;
            for (CardModel cardModel : cardModels) {
                if (TextUtils.equals(cardModel.getType(), "tab")) {
                    tabCardModel = cardModel;
                    break;
                }
            }
            if (tabCardModel == null) {
                return;
            }
            List<CardModel> childCards = tabCardModel.getChildCardList();
            for (CardModel child : childCards) {
                child.getConvertedPageModel().getBodyCardList().clear();
                child.getChildCardList().clear();
            }
        } finally {
            TraceUtil2.flush();
        }
    }

    /**
     * Builds the key as the scene name, plus "_" and the bizId when a sub-cache is registered
     * under that name. Example: "feed" with bizId "2" gives "feed_2"; a null bizId gives
     * "feed_null".
     */
    private String buildCacheKey(String sceneName, PageStateModel pageState) {
        StringBuilder cacheKey;
        cacheKey = new StringBuilder(sceneName);
        if (pageState != null
                && pageState.getPageListener() != null
                && pageState.getPageListener().getSubCacheByBizCode(sceneName) != null) {
            CacheOptions cacheOptions = pageState.getPageListener().getSubCacheByBizCode(sceneName);
            String bizId = cacheOptions.getBizId();
            cacheKey.append("_");
            cacheKey.append(bizId != null ? bizId : "null");
        }
        return cacheKey.toString();
    }

    /**
     * Here sceneName is the storage namespace and bizCode is the suffix. Example: sceneName
     * "feed", bizCode "2" and page scene "home" need options under "feed2" and store under
     * namespace "feed" with key "homefeed2", which is the key SubCacheLoadFunction reads for
     * bizCode "feed" and bizId "2".
     */
    public void saveCacheAsync(final PageContext2 pageContext, String sceneName, String bizCode, final PageStateModel pageState) {
        try {
            DataSource dataSource = LMagexInitializer.getService(DataSource.class);
            PageConfig pageConfig = pageState.getPageListener();
            String subKey = bizCode == null ? sceneName : (sceneName + bizCode);
            CacheOptions cacheOptions = pageConfig.getSubCacheByBizCode(subKey);
            // Without matching sub-cache options nothing is stored, and nothing is logged.
            if (cacheOptions == null) {
                return;
            }
            dataSource.storeAsync(sceneName, pageConfig.getSceneName() + subKey, pageState.getPageConfig(), cacheOptions.getStrategy(), new DataSource.LoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    MagexLogger.logInfo("Cache", "save cache success");
                    MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "cacheAdapter saveAsync success , context instance is " + pageContext);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    MagexLogger.logDebugThrowable("Cache", "save cache fail", throwable);
                    MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "cacheAdapter saveAsync fail , context instance is " + pageContext);
                }
            });
        } catch (Throwable throwable) {
            MagexLogger.logDebugThrowable("Cache", "save cache fail", throwable);
        }
    }

    /**
     * Skipped on partial refreshes. Otherwise it stores the whole page config under PAGE_DATA_KEY,
     * where CacheLoadFunction later reads it.
     */
    public void preloadTemplate(PageContext2 pageContext, PageStateModel pageState) {
        if (pageState.getRequest().isPartialRefresh()) {
            return;
        }
        try {
            DataSource dataSource = LMagexInitializer.getService(DataSource.class);
            PageConfig pageConfig = pageState.getPageListener();
            CacheOptions cacheOptions = pageConfig.getCache();
            // When the page cache is absent or disabled, fresh options are used, with the
            // namespace "PreLoadTemplate_" plus the page name and a default strategy. Example:
            // page "home" stores under "PreLoadTemplate_home".
            if (cacheOptions == null || !cacheOptions.isUseCache()) {
                cacheOptions = new CacheOptions();
                cacheOptions.bizCode = "PreLoadTemplate_" + pageState.getPageName();
                cacheOptions.strategy = new CacheOptions.CacheStrategy();
            }
            String bizCode = cacheOptions.getBizCode();
            // Only configured options can reach this with an empty bizCode; in that case it logs
            // and stores nothing.
            if (TextUtils.isEmpty(cacheOptions.getBizCode())) {
                MagexLogger.logInfo("Cache", "sceneName = " + pageConfig.getSceneName() + " Cache config bizCode is empty");
                return;
            }
            dataSource.storeAsync(bizCode, PAGE_DATA_KEY, pageState.getPageConfig(), cacheOptions.getStrategy(), new DataSource.LoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    MagexLogger.logInfo("Cache", "save cache success");
                    MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "cacheAdapter saveAsync success , context instance is " + pageContext);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    MagexLogger.logDebugThrowable("Cache", "save cache fail", throwable);
                    MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "cacheAdapter saveAsync fail , context instance is " + pageContext);
                }
            });
        } catch (Throwable throwable) {
            MagexLogger.logDebugThrowable("Cache", "save cache fail", throwable);
        }
    }
}
