/*
 * Keeps page and card data loads that were started ahead of time in a static map, keyed by
 * prefetch key, so a later real request can take over the running or finished result instead of
 * loading again. prefetch() loads the scene config on the work scheduler and then starts a
 * whole-page load plus card loads, or only card loads for a partial refresh. Each load goes
 * through prefetchByKey, which stores a PrefetchState whose AsyncSubject delivers the load's last
 * value. Used as a stream Function, apply hands immediate requests to fetchWithPrefetch, which
 * takes the matching state out of the map and reuses its subject if it has not expired. Otherwise,
 * and on any error other than a LocationException, it falls back to a direct load.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.AsyncSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.PageContextImpl;
import me.ele.android.lmagex.error.LocationException;
import me.ele.android.lmagex.error.SceneConfigError;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.ActionConfig;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.repository.impl.SceneConfigRepository;
import me.ele.android.lmagex.repository.impl.SceneRepositoryImpl;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;

public class PrefetchTask implements Function<PageStateModel, SingleSource<? extends PageStateModel>> {

    /**
     * Static, so it is shared by every PrefetchTask and every prefetch() call; keys are a page key
     * or key_componentKey. prefetchByKey adds entries. They leave when fetchWithPrefetch takes
     * them, when their load fails, when a new prefetch replaces them, or on ON_DESTROY of the page
     * that adopted them.
     */
    private static Map<String, PrefetchState> prefetchStates = new ConcurrentHashMap<>();
    private final PageContext2 scene;

    @Override
    public SingleSource<? extends PageStateModel> apply(@NonNull PageStateModel param) throws Exception {
        return fetchWithPrefetch(param);
    }

    public PrefetchTask(PageContext2 scene) {
        this.scene = scene;
    }

    /**
     * A null state is invalid. Otherwise the minutes since startTime are compared with the page
     * config's expireTime, and with no prefetch config nothing expires. Example: started 90,000 ms
     * ago gives 1.5 minutes, so with expireTime 1 it is expired. uptimeMillis does not advance
     * during deep sleep, so time asleep does not count.
     */
    private static boolean isStateValid(PageStateModel newState, PrefetchState state) {
        if (state == null) {
            return false;
        }
        long start = state.startTime.get();
        long now = SystemClock.uptimeMillis();
        // running time in minutes
        float runningTime = (now - start) * 1.0f / 60000;
        float maxExpire = Float.MAX_VALUE;
        if (newState.getPageListener().getPrefetch() != null) {
            maxExpire = newState.getPageListener().getPrefetch().getExpireTime();
        }
        // The comparison uses >=, so an expireTime of 0 expires every state at once.
        if (runningTime >= maxExpire) {
            MagexLogger.logInfo("Prefetch", "prefetch is exipre, exipreTime = " + maxExpire + ", duration = " + runningTime);
            return false;
        }
        MagexLogger.logInfo("Prefetch", "prefetch is valid, exipreTime = " + maxExpire + ", duration = " + runningTime);
        return true;
    }

    public SingleSource<? extends PageStateModel> fetchWithPrefetch(@NonNull PageStateModel pageState) throws Exception {
        TrackerFactory.Tracker result = pageState.getResult();
        PageRequest request = pageState.getRequest();

        // Only immediate requests may use a prefetched result; every other request goes straight
        // to the real load below.
        if (request.isImmediate()) {
            // This tracker times only the key lookup and is ended on both branches, before any
            // waiting starts.
            TrackerFactory.Tracker wholePrefetch = scene.getRenderCallback().getTrackerOrDefault("hitPrefetch", result);
            MagexLogger.logInfo("Prefetch", "realTime");
            // Whole pages use the config's prefetch key. Partial refreshes build
            // key_firstComponentKey the same way prefetchCards does, so a card prefetch is matched
            // only through the first component's key.
            String prefetchKey = !request.isPartialRefresh() ? resolvePrefetchKey(pageState) : resolveCardPrefetchKey(scene, pageState);

            AsyncSubject<PageStateModel> prefetchSubject = null;
            if (!TextUtils.isEmpty(prefetchKey)) {
                // The state is removed rather than read, so each prefetched result serves at most
                // one request, and an expired one is thrown away here too.
                PrefetchState state = prefetchStates.remove(prefetchKey);
                if (state != null) {
                    // A startTime of -1 means the load has not been stamped yet, so the state is
                    // accepted without checking its age.
                    boolean isValid = state.startTime.get() == -1 || isStateValid(pageState, state);
                    if (isValid) {
                        // The prefetched state takes this request's tracker result and is tied to
                        // this page's lifecycle, so the page's ON_DESTROY releases its load. The
                        // card callback is also copied onto it so the right card gets the data.
                        state.request.setResult(pageState.getResult());
                        state.bindLifecycle(scene);
                        state.copyCallback(pageState);
                        prefetchSubject = state.subject;
                    }
                }
                wholePrefetch.end();
                if (prefetchSubject != null) {
                    MagexLogger.logInfo("Prefetch", "prefetchSubject is not null");
                    MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "prefetchSubject is not null");
                    final TrackerFactory.Tracker waitPrefetch = scene.getRenderCallback().getTrackerOrDefault("waitPrefetch", result);
                    // An AsyncSubject emits only its last value, once it completes, and replays it
                    // to late subscribers. A load that already finished therefore returns its
                    // cached result at once, while a running one is waited for.
                    return Single.fromObservable(prefetchSubject).doOnSuccess(new Consumer<PageStateModel>() {
                        @Override
                        public void accept(PageStateModel prefetchPageState) throws Exception {
                            // The result is replaced with this request's tracker so later timing
                            // is recorded against the real request, not the prefetch.
                            prefetchPageState.setResult(result);
                            waitPrefetch.end();
                        }
                    }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends PageStateModel>>() {
                        @Override
                        public SingleSource<? extends PageStateModel> apply(Throwable throwable) throws Exception {
                            waitPrefetch.end();
                            MagexLogger.logDebugThrowable("Prefetch", "prefetch is error, change real request", throwable);

                            // A LocationException is passed on to the caller unchanged; every
                            // other failure retries as a real load with the current page state.
                            if (throwable instanceof LocationException) {
                                throw (LocationException) throwable;
                            }
                            return SceneRepositoryImpl.getInstance().load(scene, pageState);
                        }
                    });
                } else {
                    MagexLogger.logInfo("Prefetch", "prefetchSubject is null prefetchKey is " + prefetchKey);
                }
            } else {
                wholePrefetch.end();
                MagexLogger.logInfo("Prefetch", "prefetchKey is null");
            }

            // Reached whenever an immediate request found no usable prefetch: no key, no state, or
            // an expired state.
            MagexLogger.logStream(pageState.getPageName(), pageState.getPageType(), "prefetchSubject is null");

        }
        return SceneRepositoryImpl.getInstance().load(scene, pageState);

    }

    /**
     * Returns null when there is no prefetch config or its key is empty, which makes
     * fetchWithPrefetch skip the lookup.
     */
    private static String resolvePrefetchKey(PageStateModel pageState) {
        PageConfig pageConfig = pageState.getPageListener();
        PageRequest request = pageState.getRequest();
        if (pageConfig.getPrefetch() != null) {
            if (!TextUtils.isEmpty(pageConfig.getPrefetch().getKey())) {
                return pageConfig.getPrefetch().getKey();
            }
        }
        return null;
    }

    /**
     * Returns null without a prefetch config or with no components, so the lookup is skipped; only
     * the first component is considered.
     */
    private static String resolveCardPrefetchKey(PageContext2 scene, PageStateModel pageState) {
        List<RefreshItem> components = pageState.getComponents();
        PageConfig.PrefetchConfig2 prefetchConfig = pageState.getPageListener().getPrefetch();
        if (prefetchConfig != null && components != null && components.size() > 0) {
            RefreshItem refreshItem = components.get(0);
            return joinKey(prefetchConfig.key, refreshItem.getKey());
        }
        return null;
    }

    /**
     * The returned Disposable covers only the config load and its callbacks. The data loads
     * started afterwards are held by their own PrefetchState disposables. Full-page requests are
     * flagged as prefetch, and partial ones get their layout as the only component.
     */
    public static Disposable prefetch(final PageRequest pageRequest) {
        if (!pageRequest.isPartialRefresh()) {
            pageRequest.setPrefetch(true);
        }
        final PageStateModel pageState = PageStateModel.create(pageRequest).setPrefetched(true);
        if (pageRequest.isPartialRefresh()) {
            pageState.setComponents(Collections.singletonList(pageRequest.getLayout()));
        }
        pageState.recordStep("数据获取总耗时");

        Map<String, Object> params = pageRequest.getParams();
        // The lmagex_config entry is taken out of the params and used as the scene, so it is not
        // copied into the bundle or the page params that follow.
        if (params != null) {
            pageRequest.setScene((String) params.remove("lmagex_config"));
        }
        Bundle bundle = BundleUtil.mapToBundle(params);
        // A separate page context is built just for the prefetch. prefetchByKey stores it as each
        // state's scene, and getPrefetchStates matches on its biz name.
        final PageContext2 prefetchScene = new PageContextImpl(pageRequest.getPageName(), bundle, pageRequest.isPreload(), pageRequest.getScene());
        prefetchScene.getLayout().onPreparePageParams(null, params, true);
        // Config failures are only logged, and no data prefetch starts. attachPrefetch returns the
        // state unchanged.
        return SceneConfigRepository.getInstance().loadSceneConfig(prefetchScene, pageState)
                .subscribeOn(LMagexSchedulers.workScheduler())
                .map(new Function<PageConfig, PageStateModel>() {
                    @Override
                    public PageStateModel apply(PageConfig pageConfig) throws Exception {
                        return attachPrefetch(pageState, pageConfig);
                    }
                })
                .subscribe(new Consumer<PageStateModel>() {
                    @Override
                    public void accept(PageStateModel aPageState) throws Exception {
                        // A full request prefetches the page and then makes a separate
                        // partial-refresh state that shares the page config for card prefetching.
                        // A partial request prefetches its own cards only.
                        if (!pageRequest.isPartialRefresh()) {
                            prefetchScene(prefetchScene, pageState);
                            PageRequest cardPrefetchRequest = new PageRequest(pageRequest.getPageName());
                            cardPrefetchRequest.setScene(pageRequest.getScene());
                            cardPrefetchRequest.setPartialRefresh(true);
                            PageStateModel cardPageState = PageStateModel.create(cardPrefetchRequest).setPrefetched(true).setPageListener(pageState.getPageListener());
                            cardPageState.recordStep("数据获取总耗时");
                            prefetchCards(prefetchScene, cardPageState);
                        } else {
                            prefetchCards(prefetchScene, pageState);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MagexLogger.logInfo("Prefetch", "fail sceneCode is " + pageRequest.getPageName());
                    }
                });
    }

    /**
     * Prefetches the page data under the key set in the page config's prefetch,
     * then prefetches the content of a tab container that has no children yet.
     */
    private static void prefetchScene(PageContext2 scene, PageStateModel pageState) throws Exception {
        PageConfig pageConfig = pageState.getPageListener();
        PageRequest pageRequest = pageState.getRequest();
        ActionConfig requestModel = pageConfig.getRequest();

        // It refuses to prefetch without a request config with a main action, or without a partial
        // action when the request is a partial refresh.
        if (requestModel == null ||
                requestModel.getMain() == null ||
                (pageRequest.isPartialRefresh() && requestModel.getPartial() == null)) {
            throw new SceneConfigError("scene config requestModel is null");
        }

        String key = pageConfig.getPrefetch() != null ? pageConfig.getPrefetch().getKey() : null;

        // onSuccess runs after the load succeeds and before the subject completes. It uses the
        // loaded page data to look for an empty tab list worth prefetching.
        prefetchByKey(scene, pageState, key, new SingleObserver<PageStateModel>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull PageStateModel pageState) {
                prefetchTabChildren(scene, pageRequest, pageConfig, pageState.getPageData());
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    /**
     * Walks the body cards to the first card of type tab, then to that card's first child that
     * loads its children. Only when that child has no children yet does it build a partial-refresh
     * request for it and prefetch it under key_cardKey. Any exception on the way is logged and
     * ignored.
     */
    private static void prefetchTabChildren(PageContext2 pageContext, PageRequest pageRequest, PageConfig pageConfig, PageModel2 pageModel) {
        if (pageModel == null) {
            return;
        }
        try {
            List<CardModel> cards = pageModel.getBodyCardList();
            // 第一步，找到 tabcontainer 卡片
            CardModel tabContainerCard = null;
            for (CardModel card : cards) {
                if (TextUtils.equals(card.getType(), "tab")) {
                    tabContainerCard = card;
                    break;
                }
            }
            if (tabContainerCard == null) {
                return;
            }
            //第二步，找到 tablist 卡片
            cards = tabContainerCard.getChildCardList();
            if (cards == null || cards.size() == 0) {
                return;
            }
            CardModel tabListCard = null;
            for (CardModel card : cards) {
                if (card.isLoadChildren()) {
                    tabListCard = card;
                    break;
                }
            }
            if (tabListCard == null) {
                return;
            }
            //第三步，看 tablist 卡片是否有子节点
            cards = tabListCard.getChildCardList();
            if (cards != null && cards.size() > 0) {
                return;
            }

            //第四步，组装预加载的请求
            PageRequest request = new PageRequest(pageContext.getBizName(), pageRequest.getParams(), true);
            request.setPartialRefresh(true);
            PageStateModel pageState = PageStateModel.create(request).setPrefetched(true);
            pageState.setPageListener(pageConfig);
            RefreshItem refreshItem = RefreshItem.createRefreshCard(tabListCard.getId());
            // The event name, parent block and logic page id are copied from the loaded page so
            // the card load runs with the same context a real tab refresh would have.
            refreshItem.setEventName("refreshTab");
            refreshItem.setParentBlockItem(tabListCard.getParentBlockItem());
            refreshItem.setLogicPageId(pageModel.getPageInfo().getLogicPageId());
            List<RefreshItem> components = new ArrayList<>();
            components.add(refreshItem);
            pageState.setComponents(components);
            prefetchCards(pageContext, pageState);
        } catch (Throwable e) {
            MagexLogger.logDebugThrowable("Prefetch", "fail checkTabContainerPrefetch parentRequest is " + pageRequest.getPageName(), e);
        }
    }

    /**
     * Starts one prefetch for each component, keyed by the config key joined with the component
     * key. It does nothing when there are no components or no prefetch config.
     */
    private static void prefetchCards(PageContext2 scene, PageStateModel pageState) {
        List<RefreshItem> components = pageState.getComponents();
        if (components == null || components.size() <= 0) {
            return;
        }
        PageConfig pageConfig = pageState.getPageListener();
        PageConfig.PrefetchConfig2 prefetchConfig = pageConfig.getPrefetch();
        if (prefetchConfig == null) {
            return;
        }
        for (RefreshItem refreshItem : pageState.getComponents()) {
            String prefetchKey = joinKey(prefetchConfig.key, refreshItem.getKey());
            prefetchByKey(scene, pageState, prefetchKey, null);
        }
    }


    /**
     * A silent request that already has a valid state under this key starts nothing. Otherwise any
     * existing entry is removed and replaced. The new state is put in the map before the load
     * starts, so a lookup during the load gets the subject and waits for it.
     */
    private static void prefetchByKey(final PageContext2 scene, final PageStateModel pageState, final String prefetchKey, final SingleObserver<PageStateModel> observer) {
        MagexLogger.logInfo("Prefetch", "prefetchByKey is " + prefetchKey);
        AsyncSubject<PageStateModel> subject = AsyncSubject.create();
        PrefetchState prefetchState = prefetchStates.get(prefetchKey);

        PageRequest request = pageState.getRequest();
        if (request.isSilent() && isStateValid(pageState, prefetchState)) {
            MagexLogger.logInfo("Prefetch", "prefetch has available state , return, prefetchKey is " + prefetchKey);
            return;
        }
        prefetchStates.remove(prefetchKey);
        prefetchState = new PrefetchState(prefetchKey, pageState, subject);
        prefetchState.scene = scene;
        prefetchStates.put(prefetchKey, prefetchState);
        // The time is stamped after the put, so a lookup in between sees -1 and accepts the state
        // without checking its age.
        prefetchState.startTime.set(SystemClock.uptimeMillis());
        final PrefetchState finalPrefetchState = prefetchState;
        Single<PageStateModel> pageStateModelSingle = SceneRepositoryImpl.getInstance().load(scene, pageState)
                .doOnSuccess(aPageState -> {
                    // Emits the pageState given to this method, not the load's emitted value.
                    finalPrefetchState.subject.onNext(pageState);
                    if (observer != null) {
                        observer.onSuccess(pageState);
                    }
                })
                .doOnError(throwable -> {
                    // A failed state is taken out of the map so no later request picks it up. The
                    // subject's error sends any waiting consumer into its fallback load.
                    prefetchStates.remove(prefetchKey);
                    finalPrefetchState.subject.onError(throwable);
                    if (observer != null) {
                        observer.onError(throwable);
                    }
                })
                .doFinally(() -> finalPrefetchState.subject.onComplete());
        // Subscribing here starts the load. When it ends either way, release drops the lifecycle
        // observer and disposes the subscription.
        prefetchState
                .setDisposable(pageStateModelSingle.doFinally(finalPrefetchState::release)
                        .subscribe(aPageState -> MagexLogger.logInfo("Prefetch", "completed prefetchKey is " + prefetchKey),
                                throwable -> MagexLogger.logDebugThrowable("Prefetch", "fail prefetchKey is " + prefetchKey, throwable)));
    }

    /**
     * For example, key home and suffix card1 give home_card1.
     */
    private static String joinKey(String key, String suffix) {
        return key + "_" + suffix;
    }

    /**
     * Matches each state by the biz name of its prefetch context, not its adopting page, and
     * returns a new list each call.
     */
    public static List<PrefetchState> getPrefetchStates(PageContext2 scene) {
        List<PrefetchState> ret = new ArrayList<>();
        for (PrefetchState state : prefetchStates.values()) {
            if (TextUtils.equals(state.scene.getBizName(), scene.getBizName())) {
                ret.add(state);
            }
        }
        return ret;
    }

    private static PageStateModel attachPrefetch(PageStateModel pageState, PageConfig pageConfig) throws Exception {
        return pageState;
    }

    /**
     * One prefetch load. request is the state being loaded and subject carries its result; scene
     * is the prefetch context, and lifecycleScene is the page that took the result, if any.
     */
    public static class PrefetchState implements LifecycleObserver {
        public final String key;
        public final PageStateModel request;
        public final AsyncSubject<PageStateModel> subject;
        public Disposable disposable;
        public PageContext2 lifecycleScene;
        public PageContext2 scene;
        // -1 until the prefetch request is started
        public AtomicLong startTime = new AtomicLong(-1);

        public PrefetchState(String key, PageStateModel request, AsyncSubject<PageStateModel> subject) {
            this.key = key;
            this.request = request;
            this.subject = subject;
        }

        /**
         * Adding the observer is posted to the main thread, and the scene's context is cast to
         * LifecycleOwner, so it must be one.
         */
        public void bindLifecycle(PageContext2 scene) {
            this.lifecycleScene = scene;
            MainThreads.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (scene == null) {
                        return;
                    }
                    ((LifecycleOwner) scene.getContext()).getLifecycle().addObserver(PrefetchState.this);
                }
            });
        }

        /**
         * Only partial refreshes copy, and only between the first component of each side, carrying
         * the callback card name and callback.
         */
        public void copyCallback(PageStateModel pageState) {
            if (pageState.getRequest().isPartialRefresh()) {
                RefreshItem schedulerFrom = (RefreshItem) pageState.getComponents().get(0);
                RefreshItem schedulerTo = (RefreshItem) request.getComponents().get(0);
                schedulerTo.setCallbackCardName(schedulerFrom.getCallbackCardName());
                schedulerTo.setCallback(schedulerFrom.getCallback());
            }
        }

        public PrefetchState setDisposable(Disposable disposable) {
            this.disposable = disposable;
            return this;
        }

        /**
         * Removing the observer is posted to the main thread, but disposal happens right away on
         * the calling thread. Nulling the disposable keeps a second call, from doFinally and then
         * onDestroy, from disposing twice.
         */
        public void release() {
            MainThreads.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (lifecycleScene == null) {
                        return;
                    }
                    ((LifecycleOwner) lifecycleScene.getContext()).getLifecycle().removeObserver(PrefetchState.this);
                }
            });
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }

        /**
         * When the adopting page is destroyed, its load is cancelled and whatever is stored under
         * this key is removed.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            release();
            prefetchStates.remove(key);
        }
    }
}
