/*
 * Loads a page's real-time data as one RxJava Single pipeline and hands back the finished
 * PageStateModel. The stages run in a fixed order: scene config load, prefetch of page data, list
 * partial-refresh merge, business assembly callbacks, empty and partial-refresh checks, card
 * processing, template loading, and finally cache writes. Timing marks are measured from one start
 * time t0, and Trace async sections are opened and closed around the later phases.
 * ListMergeConsumer merges refreshed list children into the cards already shown by matching a
 * unique id found in their fields.
 */
package me.ele.android.lmagex.repository.impl;

import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Monitor2;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.repository.SceneRepository;
import me.ele.android.lmagex.repository.impl.tasks.CardProcessTask;
import me.ele.android.lmagex.repository.impl.tasks.PrefetchTask;
import me.ele.android.lmagex.repository.impl.tasks.TemplateLoadTask;
import me.ele.android.lmagex.repository.impl.tasks.TemplatePreProcessor;
import me.ele.android.lmagex.repository.impl.tasks.TemplatePreloadTask;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.utils.CardUtils2;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.PreRenderConfig;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

/**
 * 实时数据仓库
 */
public class RealTimeDataRepository implements SceneRepository<PageStateModel, PageStateModel> {

    /**
     * Holder idiom: the JVM initializes INSTANCE once, when getInstance first touches this class,
     * so no explicit locking is needed.
     */
    private static class SingletonHolder {
        public static final RealTimeDataRepository INSTANCE = new RealTimeDataRepository();
    }

    public static RealTimeDataRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so getInstance is the only way to obtain the repository.
     */
    private RealTimeDataRepository() {
    }

    /**
     * 定义实时任务，并实现缓存逻辑
     */
    @Override
    public Single<PageStateModel> load(@NonNull final PageContext2 host, PageStateModel stateModel) {

        // The whole method only assembles the Single; the stages below run when a caller
        // subscribes, not when load returns.
        MistLogger.logStreamInfo(stateModel.getPageId2(), stateModel.getTrackingName(), "start realtime load");

        // The monitor may be absent for this lifecycle owner, so the container item below is
        // looked up only when a monitor exists.
        Monitor2 magexMonitor = LMagexInitializer.getMonitor(host.getLifecycleOwner());

        long t2 = 0;
        Monitor2.MonitorItem useContainerTime = null;
        // Reuses the start time of the container-init-with-first-render item, so all costs below
        // include container setup before this load.
        if (magexMonitor != null && (useContainerTime = magexMonitor.getMonitorItem("LMagexView初始化包含首次渲染总耗时")) != null) {
            t2 = useContainerTime.startTime;
        }
        // A missing monitor item or a zero start time both fall back to now; for example, with no
        // monitor, t0 is the uptime when load is called.
        if (t2 == 0) {
            t2 = SystemClock.uptimeMillis();
        }
        // t0 and containerTimeItem are final copies because the anonymous stage classes below can
        // only capture effectively final locals.
        final long t0 = t2;
        final Monitor2.MonitorItem containerTimeItem = useContainerTime;

        final TrackerProvider.Tracker fetchTracker = stateModel.getFetchResult();
        // Child tracker under the fetch tracker; it is flushed when the scene config arrives, so
        // it spans only the config load.
        final TrackerProvider.Tracker getSceneConfigTracker = host.getRenderState().startChild("getSceneConfig", fetchTracker);

        // Cast assumes every host passed here is an LMagexController; the preload task may be null
        // and is checked before each use.
        final TemplatePreloadTask preloadTask = ((LMagexController) host).getTemplatePreloadTask();
        // Order matters: PrefetchTask fetches data from the config-bearing model, then
        // ListMergeConsumer must run before the assembly callbacks so they see merged list
        // children.
        Single<PageStateModel> result =
                SceneConfigRepository.getInstance().loadSceneConfig(host, stateModel)
                        .doOnSuccess(new Consumer<PageConfig>() {
                            @Override
                            public void accept(PageConfig pageConfig) throws Exception {
                                getSceneConfigTracker.flush();
                                MistLogger.logStreamInfo(stateModel.getPageId2(), stateModel.getTrackingName(), "sceneConfig loaded");
                                // Scene start is reported only when global settings are
                                // configured; the matching scene end is sent on success or on
                                // error further down.
                                if (LMagexInitializer.globalSettings != null) {
                                    JSONObject sceneEvent = new JSONObject();
                                    sceneEvent.put("sceneName", stateModel.getPageId2());
                                    LMagexInitializer.globalSettings.onSceneStart(host.getLifecycleOwner(), sceneEvent);
                                }
                            }
                        })
                        .map(new Function<PageConfig, PageStateModel>() {
                            @Override
                            public PageStateModel apply(PageConfig pageConfig) throws Exception {
                                return withRequestModel(stateModel, pageConfig);
                            }
                        })
                        .flatMap(new PrefetchTask(host))
                        .doOnSuccess(new ListMergeConsumer(host))
                        .doOnSuccess(new Consumer<PageStateModel>() {
                            @Override
                            public void accept(PageStateModel pageStateModel) throws Exception {
                                if (LMagexInitializer.globalSettings != null) {
                                    JSONObject sceneEvent = new JSONObject();
                                    sceneEvent.put("sceneName", stateModel.getPageId2());
                                    LMagexInitializer.globalSettings.onSceneEnd(host.getLifecycleOwner(), sceneEvent);
                                }
                                // Costs are measured against t0, so each endWithCost value is
                                // cumulative since container start, not the length of this step.
                                pageStateModel.getTimeTracker().endWithCost("预请求数据获取完成时间", SystemClock.uptimeMillis() - t0);
                                // Preloading is stopped once data is ready, on both the success
                                // and error paths.
                                if (preloadTask != null) {
                                    preloadTask.stop();
                                }

                                //如果明确禁用了刷新body，则把body部分清空
                                if (host.getOwner() == null) {
                                    if (pageStateModel.getListener().isForbidRefreshBody()) {
                                        pageStateModel.getPageInfo().getBodyCardList().clear();
                                    }
                                }
                                // Recorded after the preload stop so the gap from the previous
                                // mark shows how long stopping took.
                                pageStateModel.getTimeTracker().endWithCost("主线程空闲任务取消完成时间", SystemClock.uptimeMillis() - t0);
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            // Catches errors raised by the stages above this point; it sends the
                            // same scene-end event as the success path and stops preloading,
                            // without swallowing the error.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (LMagexInitializer.globalSettings != null) {
                                    JSONObject sceneEvent = new JSONObject();
                                    sceneEvent.put("sceneName", stateModel.getPageId2());
                                    LMagexInitializer.globalSettings.onSceneEnd(host.getLifecycleOwner(), sceneEvent);
                                }
                                if (preloadTask != null) {
                                    preloadTask.stop();
                                }
                            }
                        })
                        .doOnSuccess(new Consumer<PageStateModel>() {
                            @Override
                            public void accept(PageStateModel pageStateModel) throws Exception {
                                // Closes the container timing item inside this model's tracker;
                                // when the monitor had no such item, nothing is added.
                                if (containerTimeItem != null) {
                                    stateModel.getTimeTracker().addEndItem(containerTimeItem, true);
                                }
                            }
                        })
                        .doOnSuccess(new Consumer<PageStateModel>() {
                            @Override
                            public void accept(PageStateModel pageStateModel) throws Exception {
                                // recordStage and recordEvent bracket the tracker callback, so the
                                // stage measures only business assembly.
                                stateModel.recordStage("业务处理解析数据耗时");

                                TrackerProvider.Tracker providerTracker = host.getRenderState().startChild("onAssemblePageData", fetchTracker);
                                // A normal load reports the full page data; a forced refresh
                                // reports it as a partial assembly instead.
                                if(!stateModel.getRequest().isForceRefresh()) {
                                    host.getTracker().onAssemblePageData(pageStateModel.getPageInfo());
                                } else {
                                    host.getTracker().onPartialAssemblePageData(pageStateModel.getPageInfo());
                                }
                                providerTracker.flush();

                                stateModel.recordEvent("业务处理解析数据耗时");
                            }
                        })
                        .doOnSuccess(new Consumer<PageStateModel>() {
                            // This parameter shadows the outer stateModel, so both checks act on
                            // the model emitted by the previous stage.
                            @Override
                            public void accept(PageStateModel stateModel) throws Exception {
                                //局部刷新检查
                                CardUtils2.checkPartialRefreshResult(stateModel);
                                //检查空数据
                                if(host.getOwner() != null || !stateModel.getListener().isForbidRefreshBody()) {
                                    // Runs unless the body was cleared above, so a deliberately
                                    // emptied body is not checked as empty data.
                                    CardUtils2.checkEmptyData(stateModel);
                                }
                            }
                        })
                        .flatMap(new Function<PageStateModel, SingleSource<PageStateModel>>() {
                            @Override
                            public SingleSource<PageStateModel> apply(final PageStateModel resultModel) throws Exception {
                                // The request is given the result before any card processing, so
                                // its listeners see data that is parsed but not yet rendered.
                                stateModel.getRequest().deliverEvent(resultModel);

                                PageConfig config = resultModel.getListener();

                                // When this guard passes, the model is marked not loadable and
                                // only template pre-processing runs; card processing, template
                                // loading and the later timing marks are skipped.
                                if (!stateModel.isLoadable() ||
                                        (!resultModel.getRequest().isForceRefresh() &&
                                                (resultModel.getRequest().isPreload() && config.isOnlyUseCache() && !config.isForbidRefreshBody())) &&
                                                stateModel.isBusy()) {
                                    resultModel.setLoadable(false);
                                    return Single.just(resultModel).flatMap(new TemplatePreProcessor(host));
                                }

                                // A first partial-refresh item that forbids default processing
                                // ends the inner chain here and returns the model as is; the
                                // save-cache stage after this flatMap still runs.
                                if (resultModel.getPartialRefreshItems() != null &&
                                        resultModel.getPartialRefreshItems().get(0).isForbidDefaultProcess()) {
                                    return Single.just(resultModel);
                                }

                                // Re-enables layout utilities before card processing begins.
                                ViewLayoutUtils.setEnabled(true);

                                resultModel.getTimeTracker().endWithCost("数据解析并检查完成时间", SystemClock.uptimeMillis() - t0);
                                // Trace.beginAsyncSection exists only from API 29, hence the Q
                                // checks; each end call must use the same name and the model's
                                // hashCode as cookie to close its section.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Trace.beginAsyncSection("RealTimeData#AfterData", resultModel.hashCode());
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Trace.beginAsyncSection("RealTimeData#ProcessCard", resultModel.hashCode());
                                    Trace.beginAsyncSection("RealTimeData#ProcessCard#CallbackMain", resultModel.hashCode());
                                }

                                // Starts a fresh inner chain from the result so the scheduler
                                // switches below affect only card and template work.
                                Single<PageStateModel> cardSingleStateModel = Single.just(resultModel);

                                PageModel2 pageModel = resultModel.getPageInfo();
                                // Scroll preloading needs a non-empty refresh list whose first
                                // item asks for the "reverse" body pre-render strategy, and
                                // preloading enabled in PreRenderConfig; any null along the way
                                // yields false.
                                boolean scrollPreload = (pageModel != null && pageModel.getRefreshItems() != null && !pageModel.getRefreshItems().isEmpty() && pageModel.getRefreshItems().get(0) != null &&
                                        TextUtils.equals(pageModel.getRefreshItems().get(0).getBodyPreRenderStrategy(), "reverse")) && PreRenderConfig.isPreloadEnabled();

                                boolean preRenderWithContainer = scrollPreload || host.getParent2().getPageOptions().getPageName() ;
                                // Without pre-rendering in the container, card processing is moved
                                // to the main scheduler; with it, the cards are processed on the
                                // current thread.
                                if (!preRenderWithContainer) {
                                    cardSingleStateModel = cardSingleStateModel.observeOn(MagexSchedulers.getMainScheduler());
                                }
                                // Started before the thread hop and flushed in the first stage
                                // after it, so it measures the wait to reach the processing
                                // thread.
                                final TrackerProvider.Tracker processCardTracker = host.getRenderState().startChild("processCardCallbackMainThread", fetchTracker);

                                return cardSingleStateModel
                                        .doOnSuccess(new Consumer<PageStateModel>() {
                                            @Override
                                            public void accept(PageStateModel pageStateModel) throws Exception {
                                                processCardTracker.flush();

                                                // Marks the moment the chain arrives on the
                                                // processing thread, just before CardProcessTask
                                                // runs.
                                                pageStateModel.getTimeTracker().endWithCost("预处理卡片回调主线程完成时间", SystemClock.uptimeMillis() - t0);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    Trace.endAsyncSection("RealTimeData#ProcessCard#CallbackMain", resultModel.hashCode());
                                                }
                                            }
                                        })
                                        .doOnSuccess(new CardProcessTask(host))
                                        .doOnSuccess(new Consumer<PageStateModel>() {
                                            @Override
                                            public void accept(PageStateModel pageStateModel) throws Exception {
                                                // The next operator moves to the work scheduler, so
                                                // template loading never runs on the main thread,
                                                // whichever branch was taken above.
                                                pageStateModel.getTimeTracker().endWithCost("预处理卡片完成时间", SystemClock.uptimeMillis() - t0);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    Trace.endAsyncSection("RealTimeData#ProcessCard", resultModel.hashCode());
                                                }
                                            }
                                        })
                                        .observeOn(MagexSchedulers.getWorkScheduler())
                                        .doOnSuccess(new Consumer<PageStateModel>() {
                                            // Opens the template section on the work thread; it is
                                            // closed after TemplateLoadTask succeeds.
                                            @Override
                                            public void accept(PageStateModel pageStateModel) throws Exception {

                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    Trace.beginAsyncSection("RealTimeData#TemplateAndPreRenderTask", resultModel.hashCode());
                                                }
                                            }
                                        })
                                        .flatMap(new TemplateLoadTask(host))
                                        .doOnSuccess(new Consumer<PageStateModel>() {
                                            @Override
                                            public void accept(PageStateModel pageStateModel) throws Exception {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    Trace.endAsyncSection("RealTimeData#TemplateAndPreRenderTask", resultModel.hashCode());
                                                }
                                                // Last inner timing mark; it includes template
                                                // loading and pre-rendering.
                                                pageStateModel.getTimeTracker().endWithCost("模版加载和预渲染完成时间", SystemClock.uptimeMillis() - t0);
                                            }
                                        })
                                        .doFinally(new Action() {
                                            // doFinally closes the outermost AfterData section
                                            // whether the inner chain succeeds, fails or is
                                            // disposed.
                                            @Override
                                            public void run() throws Exception {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    Trace.endAsyncSection("RealTimeData#AfterData", resultModel.hashCode());
                                                }
                                            }
                                        });
                            }
                        })
                        .doOnSuccess(new Consumer<PageStateModel>() {
                            @Override
                            public void accept(PageStateModel pageStateModel) throws Exception {
                                // Last outer stage; it runs for every successful result, including
                                // the early returns from the inner flatMap.
                                TrackerProvider.Tracker providerTracker = host.getRenderState().startChild("saveCache", fetchTracker);
                                pageStateModel.getTimeTracker().start("存储缓存数据");
                                // Despite the cache label, the call made here is
                                // PageCacheRepository.preloadTemplate; the start/end pair times it
                                // under that label.
                                PageCacheRepository.getInstance().preloadTemplate(host, pageStateModel);
                                pageStateModel.getTimeTracker().end("存储缓存数据");

                                //存储部分刷新缓存
                                if (pageStateModel.getPartialRefreshItems() != null && pageStateModel.getPartialRefreshItems().size() > 0) {
                                    //目前只支持存一组partial cache
                                    RefreshItem refreshItem = pageStateModel.getPartialRefreshItems().get(0);
                                    // Only the first partial-refresh item is cached. The tracker
                                    // chooses the memory-cache key, and an empty or null key skips
                                    // the write.
                                    String cacheWriteKey = host.getTracker().onDecidePartialRefreshMemoryCacheWriteKey(host, refreshItem, stateModel);
                                    if (!TextUtils.isEmpty(cacheWriteKey)) {
                                        ((LMagexController) host).putCardValue(cacheWriteKey, stateModel.getPageConfig());
                                    }
                                }
                                // Total real-time cost from t0 to the end of the pipeline.
                                pageStateModel.getTimeTracker().endWithCost("RealTime数据耗时", SystemClock.uptimeMillis() - t0);
                                providerTracker.flush();
                            }
                        });

        return result;
    }

    /**
     * Raw Consumer so it fits doOnSuccess on a Single<PageStateModel>; accept casts its argument,
     * which fails for any other type.
     */
    public static class ListMergeConsumer implements Consumer {
        private final PageContext2 context;

        public ListMergeConsumer(PageContext2 context) {
            this.context = context;
        }

        @Override
        public void accept(Object o) throws Exception {
            // The cast assumes the upstream emits a PageStateModel.
            PageStateModel t = (PageStateModel) o;
            mergeListCards(t);
        }

        /**
         * Rebuilds the new list card's children in the order of the cards already shown, taking
         * refreshed fields from the new response by unique id. New children whose id matches no
         * shown child are dropped; for example, shown [A, B] and new [B', C] give [A, B merged
         * with B'].
         */
        public void mergeListCards(PageStateModel stateModel) throws Exception {

            final TrackerProvider.Tracker fetchTracker = stateModel.getFetchResult();
            final TrackerProvider.Tracker saveCacheTracker = context.getRenderState().startChild("listMerge", fetchTracker);

            try {
                // Non-partial loads, empty refresh lists and a null first item return quietly;
                // only the first item is considered.
                List<RefreshItem> list = stateModel.getPartialRefreshItems();
                if (list == null || list.size() == 0) {
                    return;
                }

                RefreshItem item = list.get(0);
                if (item == null) {
                    return;
                }

                if (!item.isListPartialRefresh()) {
                    return;
                }
                MistLogger.logInfo("ListMergeConsumer", "listPartialRefresh cardname = " + item.getCardName() + ", isMerge = " + item.isNeedMerge());

                //list, 前置校验是否需要处理
                if (context == null) {
                    // After this point every missing piece throws an LMagexException; the finally
                    // block still flushes the tracker, and the error fails the Single.
                    throw new LMagexException("listPartialRefresh context is null");
                }
                PageModel2 pageModel = context.getLoader();
                if (pageModel == null) {
                    throw new LMagexException("listPartialRefresh pagemodel is null");
                }
                // The card currently shown is found in the controller's loaded page model, and the
                // refreshed one in the new response, both by the item's card name.
                CardModel originListCard = pageModel.getCardModelById(item.getCardName());
                if (originListCard == null) {
                    throw new LMagexException("listPartialRefresh orgin listcard is null");
                }

                PageModel2 newPageModel = stateModel.getPageInfo();
                if (newPageModel == null) {
                    throw new LMagexException("listPartialRefresh new pagemodel is null");
                }
                CardModel newListCard = newPageModel.getCardModelById(item.getCardName());
                if (newListCard == null) {
                    throw new LMagexException("listPartialRefresh new listcard is null");
                }
                List<CardModel> originChildrenCards = originListCard.getChildCardList();
                List<CardModel> newChildCards = newListCard.getChildCardList();
                // Either child list being null fails the merge; empty lists are allowed and simply
                // produce an empty result.
                if (originChildrenCards == null || newChildCards == null) {
                    throw new LMagexException("listPartialRefresh listcard children is null");
                }

                JSONObject props = newListCard.getProps();
                if (props == null) {
                    throw new LMagexException("listPartialRefresh props is null");
                }
                // List-level default id key; a child's own unique id key overrides it.
                String defaultUniqueIdKey = props.getString("uniqueIdKey");

                // Index of new children by unique id. A later child with the same id overwrites an
                // earlier one, and a child whose id is not found is stored under a null key, which
                // the lookup below never queries because empty ids are skipped.
                Map<String, JSONObject> newChildrenFieldsMap = new HashMap<>();
                for (CardModel card : newChildCards) {

                    JSONObject newFields = card.getFields();
                    if (newFields == null) {
                        continue;
                    }

                    // Per-card key wins over the list default; with neither, the child cannot be
                    // matched and is left out of the index.
                    String uniqueIdKey = defaultUniqueIdKey;
                    if (card.getUniqueIdKey() != null) {
                        uniqueIdKey = card.getUniqueIdKey();
                    }
                    if (TextUtils.isEmpty(uniqueIdKey)) {
                        continue;
                    }
                    String key = findUniqueId(newFields, uniqueIdKey);
                    newChildrenFieldsMap.put(key, newFields);
                }

                // Result list; it gets exactly one entry per shown child, so its size always
                // equals originChildrenCards.
                List<CardModel> newChildrenNewList = new ArrayList<>();
                int i = -1;
                for (CardModel card : originChildrenCards) {
                    i++;
                    // Works on a clone and drops its pre-created view and render result so the
                    // merged card is rendered again. The render-fields map is copied so edits do
                    // not touch the shown card.
                    CardModel newCard = card.clone();
                    newCard.setPreCreatedView(null);
                    newCard.setRenderResultNotDestroy(null);
                    Map<String, Object> renderFields = newCard.getTemplateRenderFields();
                    Map<String, Object> newTemplateRenderFields = new HashMap<>(renderFields);
                    newCard.setTemplateRenderFields(newTemplateRenderFields);

                    // Every skip branch adds the untouched original card, not the clone, so
                    // unmatched children keep their existing view state.
                    if (newCard.getFields() == null) {
                        MistLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + i + ", origin fields is null");
                        newChildrenNewList.add(card);
                        continue;
                    }

                    // The clone gets its own JSONObject wrapper for its fields, and the top-level
                    // merge writes into that object rather than the shown card's.
                    JSONObject originFields = new JSONObject(newCard.getFields());
                    newCard.setFields(originFields);

                    String uniqueIdKey = defaultUniqueIdKey;
                    if (newCard.getUniqueIdKey() != null) {
                        uniqueIdKey = newCard.getUniqueIdKey();
                    }
                    if (TextUtils.isEmpty(uniqueIdKey)) {
                        MistLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + i + ", uniqueIdKey is empty");
                        newChildrenNewList.add(card);
                        continue;
                    }

                    // The id is searched on the shown child; an empty or missing id keeps the
                    // child unchanged.
                    String originUniqueId = findUniqueId(originFields, uniqueIdKey);
                    if (TextUtils.isEmpty(originUniqueId)) {
                        MistLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + i + ", uniqueId is empty, uniqueIdKey = " + uniqueIdKey);
                        newChildrenNewList.add(card);
                        continue;
                    }

                    // No refreshed fields for this id means the child keeps its original card.
                    JSONObject newFields = newChildrenFieldsMap.get(originUniqueId);
                    if (newFields == null) {
                        MistLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + i + ", uniqueId is " + originUniqueId + ", newFields is null");
                        newChildrenNewList.add(card);
                        continue;
                    }
                    // Merge mode folds the new fields into the old ones and overlays them on the
                    // render fields; for example, old {id:1, title:a} and new {id:1, title:b} give
                    // title b with any other old keys kept.
                    if (item.isNeedMerge()) {
                        deepMergeMap(originFields, newFields);
                        newTemplateRenderFields.putAll(originFields);
                        MistLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + i + ", uniqueId is " + originUniqueId + ", merged");
                    } else {
                        // Replace mode first removes every old field key from the render fields,
                        // so a key missing from the new fields does not stay visible, then
                        // installs the new fields.
                        for (String key : originFields.keySet()) {
                            newTemplateRenderFields.remove(key);
                        }
                        newCard.setFields(newFields);
                        newTemplateRenderFields.putAll(newFields);
                        MistLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + i + ", uniqueId is " + originUniqueId + ", replaced");
                    }
                    newChildrenNewList.add(newCard);
                }

                // The merged list goes onto the new response's card, so the rest of the pipeline
                // renders the rebuilt children.
                newListCard.setChildCardList(newChildrenNewList);

            } finally {
                // Flushed in finally so the listMerge tracker closes on early returns and
                // exceptions alike.
                saveCacheTracker.flush();
            }
        }

        /**
         * Returns the string form of the first non-null value stored under uniqueIdKey: top-level
         * keys are checked first, then nested JSONObjects depth-first. For example, {"a":{"id":5}}
         * with key "id" gives "5". Returns null when no match is found.
         */
        private String findUniqueId(JSONObject fields, String uniqueIdKey) {
            for (String key : fields.keySet()) {
                Object value = fields.get(key);
                if (TextUtils.equals(key, uniqueIdKey) && value != null) {
                    return value.toString();
                }
            }
            // Only JSONObject values are searched recursively; arrays and other containers are
            // not.
            for (String key : fields.keySet()) {
                Object value = fields.get(key);
                if (value instanceof JSONObject) {
                    String result = findUniqueId((JSONObject) value, uniqueIdKey);
                    if (result != null) {
                        return result;
                    }
                }
            }
            return null;
        }

        /**
         * Writes mapB into mapA in place: when both sides hold maps under a key they are merged
         * recursively, otherwise B's value replaces A's. For example, A {x:{p:1,q:2}} and B
         * {x:{q:3}, y:null} leave A as {x:{p:1,q:3}}.
         */
        @SuppressWarnings("unchecked")
        private void deepMergeMap(Map<String, Object> mapA, Map<String, Object> mapB) {
            for (String key : mapB.keySet()) {
                Object valueB = mapB.get(key);
                Object valueA = mapA.get(key);
                if (valueA instanceof Map && valueB instanceof Map) {
                    deepMergeMap((Map<String, Object>) valueA, (Map<String, Object>) valueB);
                } else {
                    // Null values in B never overwrite or remove A's entry, so a key absent from a
                    // refreshed card keeps its old value.
                    if (valueB != null) {
                        mapA.put(key, valueB);
                    }
                }
            }
        }
    }

    private static PageStateModel withRequestModel(PageStateModel stateModel, PageConfig pageConfig) throws Exception {
        return stateModel;
    }

    /**
     * Entry point for a request made before the page loads; the work is delegated to
     * PrefetchTask.prefetch.
     */
    public void prefetch(PageRequest request) {
        MistLogger.logInfo("Prefetch", "开始执行预请求");
        PrefetchTask.prefetch(request);
    }

}
