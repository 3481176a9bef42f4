/*
 * Builds the reactive pipeline that turns a page request into rendered, cached page state. It
 * loads the scene config, runs PrefetchTask, merges list partial-refresh data, and lets the layout
 * assemble the page data. It then processes and binds cards, pre-renders templates on the work
 * scheduler and writes caches. Every timing milestone is measured from one start time, taken from
 * an earlier monitor record or from uptime when load is called. ListMergeConsumer matches
 * refreshed child cards to the displayed ones by a unique id found in their fields, then
 * deep-merges or replaces those fields.
 */
package me.ele.android.lmagex.repository.impl;

import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.repository.impl.tasks.CardBindTask;
import me.ele.android.lmagex.repository.impl.tasks.PrefetchTask;
import me.ele.android.lmagex.repository.impl.tasks.PreloadTask;
import me.ele.android.lmagex.repository.impl.tasks.TemplatePreProcessTask;
import me.ele.android.lmagex.repository.impl.tasks.TemplatePreRenderTask;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.CardListUtils;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.PerformanceConfig;

/**
 * Holds no fields of its own, so all per-load state lives in the lambdas that load builds and in
 * the PageStateModel it passes along.
 */
public class RealTimeRepository implements Repository<PageStateModel, PageStateModel> {

    /**
     * The holder idiom creates INSTANCE only when InstanceHolder is first touched, and JVM class
     * initialization makes that happen once.
     */
    public static RealTimeRepository getInstance() {
        return RealTimeRepository.InstanceHolder.INSTANCE;
    }

    /**
     * Private so getInstance is the only way to obtain the repository.
     */
    private RealTimeRepository() {
    }

    /**
     * The start time, the scene-config tracker and the preload task lookup are taken eagerly when
     * this method runs, while the chained steps run on subscription. The same pageStateModel
     * instance flows through every step, so the lambdas that use the captured pageStateModel and
     * those that use the emitted value touch the same object.
     */
    @Override
    public Single<PageStateModel> load(@NonNull PageContext2 context, PageStateModel pageStateModel) {

        MagexLogger.logStream(pageStateModel.getPageName(), pageStateModel.getPageType(), "start realtime load");

        // 计算RealTime流程的起始时间。

        long startTimeMillsForLoad;

        // The monitor record for the whole view initialisation, first render included, lets
        // durations below include time spent before this load; without it they count from this
        // call.
        TaskMonitor monitor = LMagexInitializer.getMonitor(context.getLifecycleOwner());
        TaskMonitor.TaskRecord beforeRealTimeRecord = null;
        if (monitor != null) {
            beforeRealTimeRecord = monitor.getRecord("LMagexView初始化包含首次渲染总耗时");
        }

        if (beforeRealTimeRecord != null) {
            startTimeMillsForLoad = beforeRealTimeRecord.startTime;
        } else {
            startTimeMillsForLoad = 0;
        }

        // A record whose startTime is 0 is treated like a missing record. Example: with startTime
        // 1200 and uptime 1750 at success, "预请求数据获取完成时间" records 550 ms.
        if (startTimeMillsForLoad == 0) {
            startTimeMillsForLoad = SystemClock.uptimeMillis();
        }


        // Every tracker created in this pipeline is a child of this result tracker.
        TrackerFactory.Tracker parent = pageStateModel.getResult();

        // Started while the pipeline is being built, not at subscription; it ends in the first
        // doOnSuccess once the scene config has arrived.
        TrackerFactory.Tracker sceneConfigTracker = context.getRenderCallback().getTrackerOrDefault("getSceneConfig", parent);

        // load sceneConfig
        PreloadTask task = ((LMagexController) context).getPreloadTask();

        // The order matters: ListMergeConsumer reads the freshly fetched page data, so it must run
        // after the PrefetchTask flatMap has filled the model.
        final Single<PageStateModel> single = SceneConfigRepository.getInstance()
                .loadSceneConfig(context, pageStateModel)
                .doOnSuccess(pageConfig -> {
                    sceneConfigTracker.end();
                    MagexLogger.logStream(pageStateModel.getPageName(), pageStateModel.getPageType(), "sceneConfig loaded");

                    // remoteConfig is a static optional hook; when it is null, no scene
                    // notification is sent.
                    if (LMagexInitializer.remoteConfig != null) {
                        JSONObject data = new JSONObject();
                        data.put("sceneName", pageStateModel.getPageName());
                        LMagexInitializer.remoteConfig.onSceneConfigLoaded(context.getLifecycleOwner(), data);
                    }
                })
                .map(config -> {
                    PageStateModel data = withPageData(pageStateModel, config);
                    return data;
                })
                .flatMap(new PrefetchTask(context))
                .doOnSuccess(new ListMergeConsumer(context));

        // Lambdas need effectively final captures and startTimeMillsForLoad is reassigned above,
        // so its value is copied; the two long copies hold the same number.
        long startTimeMillsForLoadFinal = startTimeMillsForLoad;
        TaskMonitor.TaskRecord beforeRealTimeRecordFinal = beforeRealTimeRecord;
        long finalStartTimeMillsForLoad = startTimeMillsForLoad;
        return single
                .doOnSuccess((loaded -> {
                    if (LMagexInitializer.remoteConfig != null) {
                        JSONObject data = new JSONObject();
                        data.put("sceneName", pageStateModel.getPageName());
                        LMagexInitializer.remoteConfig.onDataFetchEvent(context.getLifecycleOwner(), data);
                    }

                    // 预请求数据耗时
                    loaded.getTimer().addDuration("预请求数据获取完成时间", SystemClock.uptimeMillis() - startTimeMillsForLoadFinal);

                    // The preload task is cancelled on success here and on error below, so it
                    // stops once real data has arrived or the load has failed.
                    if (task != null) {
                        task.cancel();
                    }

                    // For a root page, one without an owner page, whose config forbids body
                    // refresh, the new body cards are dropped so the current body stays; the same
                    // condition later skips checkAllFieldsEmpty.
                    if (context.getOwnerPage() == null && loaded.getPageListener().isForbidRefreshBody()) {
                        loaded.getPageData().getBodyCardList().clear();
                    }

                    loaded.getTimer().addDuration("主线程空闲任务取消完成时间", SystemClock.uptimeMillis() - startTimeMillsForLoadFinal);

                }))
                .doOnError(err -> {
                    if (LMagexInitializer.remoteConfig != null) {
                        JSONObject data = new JSONObject();
                        data.put("sceneName", pageStateModel.getPageName());
                        LMagexInitializer.remoteConfig.onDataFetchEvent(context.getLifecycleOwner(), data);
                    }

                    if (task != null) {
                        task.cancel();
                    }

                })
                .doOnSuccess(s -> {
                    // Copies the pre-load monitor record into this model's timer, so the page
                    // timing includes view initialisation.
                    if (beforeRealTimeRecordFinal != null) {
                        pageStateModel.getTimer().addRecordCopy(beforeRealTimeRecordFinal, true);
                    }
                    // 业务层处理数据总耗时
                    pageStateModel.recordStep("业务处理解析数据耗时");
                })
                .doOnSuccess(loaded -> {

                    // Full loads and partial refreshes reach different layout hooks, so the layout
                    // can treat a partial payload differently from a whole page.
                    TrackerFactory.Tracker tracker = context.getRenderCallback().getTrackerOrDefault("onAssemblePageData", parent);


                    if (!pageStateModel.getRequest().isPartialRefresh()) {
                        context.getLayout().onAssemblePageData(loaded.getPageData());
                    } else {
                        context.getLayout().onPartialAssemblePageData(loaded.getPageData());
                    }

                    tracker.end();
                    // 业务层处理数据总耗时
                    pageStateModel.recordStage("业务处理解析数据耗时");
                })
                .doOnSuccess((pageStateModel1) -> {
                    // 检测局刷后的数据
                    CardListUtils.checkPartialRefreshResult(pageStateModel1);
                    // Skipped for the forbidden-body case because its body card list was cleared
                    // above.
                    if (context.getOwnerPage() == null && pageStateModel1.getPageListener().isForbidRefreshBody()) {
                        return;
                    }
                    CardListUtils.checkAllFieldsEmpty(pageStateModel1);
                })
                .flatMap((pageStateModel1) -> {

                    // Hands the loaded model to the request before any card processing or
                    // rendering is started.
                    pageStateModel.getRequest().publish(pageStateModel1);

                    PageConfig pageConfig = pageStateModel1.getPageListener();

                    // Short path: any load that is not the first, or a first load that is a full
                    // (non-partial) prefetch using only cache, with body refresh allowed, while
                    // the page is still loading. It marks the first load done and runs only
                    // TemplatePreProcessTask, skipping the card callback, CardBindTask and
                    // pre-render stages below.
                    if (!pageStateModel.isFirstLoad()
                            || (!pageStateModel1.getRequest().isPartialRefresh()
                            && pageStateModel1.getRequest().isPrefetch()
                            && pageConfig.isOnlyUseCache()
                            && !pageConfig.isForbidRefreshBody()
                            && pageStateModel.isLoading())) {

                        pageStateModel1.setFirstLoad(false);
                        return Single.just(pageStateModel1).flatMap(new TemplatePreProcessTask(context));
                    }

                    // 禁止默认处理时跳过原有过程
                    if (pageStateModel1.getComponents() != null
                            && pageStateModel1.getComponents().get(0).isForbidDefaultProcess()) {
                        return Single.just(pageStateModel1);
                    }

                    MainThreads.setEnabled(true);

                    pageStateModel1.getTimer().addDuration("数据解析并检查完成时间", SystemClock.uptimeMillis() - finalStartTimeMillsForLoad);

                    // Async trace sections exist only from API 29 and are keyed by the model's
                    // hashCode so begin and end pair up; AfterData is closed in doFinally, so it
                    // also closes on error.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        android.os.Trace.beginAsyncSection("RealTimeData#AfterData", pageStateModel1.hashCode());
                    }


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        android.os.Trace.beginAsyncSection("RealTimeData#ProcessCard", pageStateModel1.hashCode());

                        android.os.Trace.beginAsyncSection("RealTimeData#ProcessCard#CallbackMain", pageStateModel1.hashCode());
                    }

                    Single<PageStateModel> tmp = Single.just(pageStateModel1);

                    PageModel2 pageModel2 = pageStateModel1.getPageData();
                    // Stays on the current thread when the first refresh item uses the "reverse"
                    // body pre-render strategy with layout enabled, or when the root page is sync.
                    // Otherwise it switches to the main scheduler. Example: strategy "reverse"
                    // with layout disabled on a non-sync page still switches to main.
                    boolean shouldObserveMainThread = (pageModel2 != null && pageModel2.getRefreshItems() != null && !pageModel2.getRefreshItems().isEmpty() && pageModel2.getRefreshItems().get(0) != null && TextUtils.equals(pageModel2.getRefreshItems().get(0).getBodyPreRenderStrategy(), "reverse") && PerformanceConfig.isLayoutEnabled())
                            || context.getRootPage().getPageParams().isSync();

                    if (!shouldObserveMainThread) {
                        tmp = tmp.observeOn(LMagexSchedulers.mainScheduler());
                    }

                    TrackerFactory.Tracker processCardCallbackMainThread = context.getRenderCallback().getTrackerOrDefault("processCardCallbackMainThread", parent);

                    // The callback timing and CardBindTask run on whichever thread was chosen
                    // above, before the switch to the work scheduler.
                    return tmp.doOnSuccess((loaded) -> {
                                processCardCallbackMainThread.end();

                                loaded.getTimer().addDuration("预处理卡片回调主线程完成时间", SystemClock.uptimeMillis() - finalStartTimeMillsForLoad);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    android.os.Trace.endAsyncSection("RealTimeData#ProcessCard#CallbackMain", pageStateModel1.hashCode());
                                }

                            })
                            .doOnSuccess(new CardBindTask(context))
                            .doOnSuccess((loaded -> {
                                loaded.getTimer().addDuration("预处理卡片完成时间", SystemClock.uptimeMillis() - finalStartTimeMillsForLoad);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    android.os.Trace.endAsyncSection("RealTimeData#ProcessCard", pageStateModel1.hashCode());
                                }

                            }))
                            .observeOn(LMagexSchedulers.workScheduler())
                            .doOnSuccess((loaded) -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    android.os.Trace.beginAsyncSection("RealTimeData#TemplateAndPreRenderTask", pageStateModel1.hashCode());
                                }
                            })
                            // 本地生成视图
                            .flatMap(new TemplatePreRenderTask(context))
                            .doOnSuccess((loaded) -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    android.os.Trace.endAsyncSection("RealTimeData#TemplateAndPreRenderTask", pageStateModel1.hashCode());
                                }

                                loaded.getTimer().addDuration("模版加载和预渲染完成时间", SystemClock.uptimeMillis() - finalStartTimeMillsForLoad);
                            })
                            .doFinally(() -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    android.os.Trace.endAsyncSection("RealTimeData#AfterData", pageStateModel1.hashCode());
                                }
                            });
                }).doOnSuccess(loaded -> {
                    // 写入缓存
                    TrackerFactory.Tracker saveCache = context.getRenderCallback().getTrackerOrDefault("saveCache", parent);

                    // The preloadTemplate call is wrapped in a timer task so its cost appears
                    // separately in the page timing.
                    loaded.getTimer().startTask("存储缓存数据");
                    CacheRepository.getInstance().preloadTemplate(context, loaded);
                    loaded.getTimer().endTask("存储缓存数据");

                    // For a model with refresh components, the layout picks a memory-cache key
                    // from the first refresh item; a null or empty key skips the save. The saved
                    // value is pageStateModel's page config.
                    if (loaded.getComponents() != null && loaded.getComponents().size() > 0) {
                        RefreshItem refreshItem = loaded.getComponents().get(0);
                        String key = context.getLayout().onDecidePartialRefreshMemoryCacheWriteKey(context, refreshItem, pageStateModel);
                        if (!TextUtils.isEmpty(key)) {
                            ((LMagexController) context).saveMemoryCache(key, pageStateModel.getPageConfig());
                        }
                    }

                    // Total realtime duration from the shared start time, recorded after caching
                    // so it covers the whole pipeline.
                    loaded.getTimer().addDuration("RealTime数据耗时", SystemClock.uptimeMillis() - finalStartTimeMillsForLoad);
                    saveCache.end();
                });

    }

    /**
     * Returns the very instance it was given, so the map step passes the same model on and config
     * does not change the result.
     */
    private static PageStateModel withPageData(PageStateModel pageStateModel, PageConfig config) throws Exception {
        return pageStateModel;
    }

    /**
     * Starts a prefetch for a request through the static PrefetchTask.prefetch, independent of any
     * load pipeline.
     */
    public void prefetch(PageRequest request) {
        MagexLogger.logInfo("Prefetch", "开始执行预请求");
        PrefetchTask.prefetch(request);
    }


    /**
     * Runs as a doOnSuccess step after prefetch; any exception it throws turns the load Single
     * into an error.
     */
    public static class ListMergeConsumer implements Consumer<PageStateModel> {

        private final PageContext2 context;

        public ListMergeConsumer(PageContext2 context) {
            this.context = context;
        }

        @Override
        public void accept(PageStateModel pageStateModel) throws Exception {
            mergeListCards(pageStateModel);
        }

        /**
         * Acts only when the first refresh item is a list partial refresh, and returns quietly
         * otherwise. A missing context, data source, list card, child list or props throws
         * LMagexException. The finally block ends the tracker on every path, early returns
         * included.
         */
        public void mergeListCards(PageStateModel pageStateModel) throws Exception {

            TrackerFactory.Tracker parent = pageStateModel.getResult();

            TrackerFactory.Tracker listTracker = context.getRenderCallback().getTrackerOrDefault("listMerge", parent);
            try {

                List<RefreshItem> refreshItems = pageStateModel.getComponents();
                if (refreshItems == null || refreshItems.size() == 0) {
                    return;
                }
                RefreshItem refreshItem = refreshItems.get(0);
                if (refreshItem == null) {
                    return;
                }

                if (!refreshItem.isListPartialRefresh()) { // 非列表局刷
                    return;
                }

                MagexLogger.logInfo("ListMergeConsumer", "listPartialRefresh cardname = " + refreshItem.getCardName() + ", isMerge = " + refreshItem.isNeedMerge());

                if (context == null) {
                    throw new LMagexException("listPartialRefresh context is null");
                }

                // The context's data source is the page currently shown, so the original list card
                // comes from there, while the new one comes from the freshly fetched page data.
                PageModel2 pageModel = context.getDataSource();

                if (pageModel == null) {
                    throw new LMagexException("listPartialRefresh pagemodel is null");
                }
                // 寻找listCard
                CardModel originListCard = pageModel.getCardModelById(refreshItem.getCardName());

                if (originListCard == null) {
                    throw new LMagexException("listPartialRefresh orgin listcard is null");
                }

                // getNewListData
                PageModel2 newPageModel = pageStateModel.getPageData();
                if (newPageModel == null) {
                    throw new LMagexException("listPartialRefresh new pagemodel is null");
                }
                CardModel newListCard = newPageModel.getCardModelById(refreshItem.getCardName());

                if (newListCard == null) {
                    throw new LMagexException("listPartialRefresh new listcard is null");
                }

                List<CardModel> originChildList = originListCard.getChildCardList();

                List<CardModel> newChildList = newListCard.getChildCardList();

                if (originChildList == null || newChildList == null) {
                    throw new LMagexException("listPartialRefresh listcard children is null");
                }

                JSONObject props = newListCard.getProps();
                if (props == null) {
                    throw new LMagexException("listPartialRefresh props is null");
                }

                // The list card's uniqueIdKey prop is the fallback; a child's own unique id key,
                // when set, takes precedence both here and in the loop below.
                String originUniqIdKey = props.getString("uniqueIdKey");

                Map<String, JSONObject> newFieldsMap = new HashMap<>();

                // Indexes new children by unique id, skipping those without fields or without a
                // key; when two children share an id, the later one overwrites the earlier one in
                // the map.
                for (CardModel cardModel : newChildList) {
                    JSONObject newFields = cardModel.getFields();
                    if (newFields == null) {
                        continue;
                    }
                    String uniqueIdKey = cardModel.getUniqueIdKey() != null ? cardModel.getUniqueIdKey() : originUniqIdKey;
                    if (TextUtils.isEmpty(uniqueIdKey)) {
                        continue;
                    }
                    String uniqueId = findUniqueId(newFields, uniqueIdKey);
                    newFieldsMap.put(uniqueId, newFields);
                }

                // Starts at -1 and is incremented at the top of the loop, so the first child is 0;
                // it is used only in log messages.
                int index = -1;

                List<CardModel> mergeCardList = new ArrayList<>();
                for (CardModel cardModel : originChildList) {
                    index++;
                    CardModel originCardModel = cardModel;
                    // The clone is stripped of its pre-created view and kept render result, so the
                    // merged card is rendered again rather than reusing views tied to the
                    // original.
                    cardModel = cardModel.clone();
                    cardModel.setPreCreatedView(null);
                    cardModel.setRenderResultNotDestroy(null);


                    // templateRenderFields must be non-null here because the HashMap copy
                    // constructor needs it; the copy keeps edits below away from the original
                    // card's map.
                    Map<String, Object> mergeRenderFields = cardModel.getTemplateRenderFields();
                    Map<String, Object> mergeRenderFieldsCopy = new HashMap<>(mergeRenderFields);
                    cardModel.setTemplateRenderFields(mergeRenderFieldsCopy);

                    // Each fallback adds the untouched original card. Every origin child adds
                    // exactly one card, so the merged list keeps the original size and order, and
                    // new children with no matching id are not added.
                    if (cardModel.getFields() == null) {
                        MagexLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + index + ", origin fields is null");
                        mergeCardList.add(originCardModel);
                        continue;
                    }

                    // A top-level copy of the fields, so keys put into the clone do not appear in
                    // the original card's fields map.
                    JSONObject cloneFields = new JSONObject(cardModel.getFields());
                    cardModel.setFields(cloneFields);

                    String uniqueIdKey = cardModel.getUniqueIdKey() != null ? cardModel.getUniqueIdKey() : originUniqIdKey;
                    if (TextUtils.isEmpty(uniqueIdKey)) {
                        MagexLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + index + ", uniqueIdKey is empty");
                        mergeCardList.add(originCardModel);
                        continue;
                    }

                    String uniqueId = findUniqueId(cloneFields, uniqueIdKey);

                    if (TextUtils.isEmpty(uniqueId)) {
                        MagexLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + index + ", uniqueId is empty, uniqueIdKey = " + uniqueIdKey);
                        mergeCardList.add(originCardModel);
                        continue;
                    }

                    JSONObject newFields = newFieldsMap.get(uniqueId);

                    if (newFields == null) {
                        // 不处理cardmodel
                        MagexLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + index + ", uniqueId is " + uniqueId + ", newFields is null");
                        mergeCardList.add(originCardModel);
                        continue;
                    }

                    // Example: origin {id:"a", price:1, tag:{x:1}}, new {id:"a", tag:{y:2}}. Merge
                    // gives {id:"a", price:1, tag:{x:1, y:2}}, while replace sets the fields to
                    // the new object, dropping price.
                    if (refreshItem.isNeedMerge()) {
                        deepMerge(cloneFields, newFields);
                        mergeRenderFieldsCopy.putAll(cloneFields);
                        MagexLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + index + ", uniqueId is " + uniqueId + ", merged");

                    } else {
                        // Old keys are removed from the render-field copy first, so a key absent
                        // from the new fields does not linger in what the template renders.
                        Set<String> originKeys = cloneFields.keySet();
                        for (String originKey : originKeys) {
                            mergeRenderFieldsCopy.remove(originKey);
                        }

                        cardModel.setFields(newFields);
                        mergeRenderFieldsCopy.putAll(newFields);
                        MagexLogger.logWarn("ListMergeConsumer", "listPartialRefresh index = " + index + ", uniqueId is " + uniqueId + ", replaced");
                    }
                    mergeCardList.add(cardModel);
                }

                // The merged list is set on the new list card, so the freshly fetched page data
                // carries the merged children to the steps that follow.
                newListCard.setChildCardList(mergeCardList);

            } finally {
                listTracker.end();
            }


        }

        /**
         * Looks first for a top-level key equal to uniqueIdKey with a non-null value and returns
         * its toString. Otherwise it searches nested JSONObject values depth-first in key order
         * and returns null if nothing matches. Values in arrays are not searched. Example:
         * {"item":{"id":7}} with key "id" gives "7".
         */
        private String findUniqueId(JSONObject newFields, String uniqueIdKey) {
            String uniqueId = null;
            Set<String> keys = newFields.keySet();
            for (String key : keys) {
                Object val = newFields.get(key);
                if (TextUtils.equals(key, uniqueIdKey)) {
                    if (val != null) {
                        uniqueId = val.toString();
                        break;
                    }
                }
            }
            if (uniqueId != null) {
                return uniqueId;
            }

            for (String key : keys) {
                Object val = newFields.get(key);
                if (val instanceof JSONObject) {
                    String newId = findUniqueId((JSONObject) val, uniqueIdKey);
                    if (newId != null) {
                        return newId;
                    }
                }
            }
            return uniqueId;
        }

        /**
         * Mutates base in place. When both values are maps, it recurses into them; otherwise the
         * update value replaces the base value. A null update value never overwrites, so {a:1}
         * merged with {a:null} stays {a:1}.
         */
        private void deepMerge(Map<String, Object> base, Map<String, Object> update) {
            for (String key : update.keySet()) {
                Object origin = update.get(key);
                Object originBase = base.get(key);
                if (originBase instanceof Map && origin instanceof Map) {
                    deepMerge((Map) originBase, (Map) origin);
                } else {
                    if (origin != null) {
                        base.put(key, origin);
                    }
                }
            }
        }

    }

    /**
     * Its static field is created only when getInstance first reads it.
     */
    private static class InstanceHolder {
        public final static RealTimeRepository INSTANCE = new RealTimeRepository();
    }
}
