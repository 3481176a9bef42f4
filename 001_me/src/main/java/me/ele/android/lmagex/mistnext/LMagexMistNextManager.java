/*
 * Manages MistInstance objects for cards of type "mistnext" on a page. It creates them,
 * pre-creates them on background schedulers, pools detached ones for reuse and destroys them in
 * step with the page lifecycle. getOrCreateInstance is the main entry. It first honours an
 * instance already bound to the card, then refreshes a passed instance, then claims a pending
 * preload task, then takes a pooled instance of the same view type, and only then builds a new one
 * through createMistInstance. preRenderByScroll, preCreate and preLoadInstance feed that chain
 * from scheduler threads, so the shared maps are static, keyed by PageContext2 and guarded by lock
 * objects. A card and its instance are linked on both sides, as the card's render result and as
 * the instance's "cardModel" tag, and the code updates the two together.
 */
package me.ele.android.lmagex.mistnext;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;

import io.seltavio.FlutterInjector;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.TemplateResLoader;
import me.ele.android.lmagex.thread.KeepAliveStarter;
import me.ele.android.lmagex.utils.Logger;
import me.ele.android.lmagex.utils.ThreadUtils;
import me.ele.android.lmagex.utils.TraceUtils;
import me.ele.android.lmagex.utils.ViewTypeUtils;
import me.ele.android.mist.MistDebugMode;
import me.ele.android.mist.MistEngine;
import me.ele.android.mist.MistInstance;
import me.ele.android.mist.MistRenderMode;
import me.ele.android.mist.MistValueImpl;
import me.ele.android.mist.options.MistOptions;
import me.ele.android.mist.options.RenderOption;
import me.ele.base.log.LogUtils;

public class LMagexMistNextManager {

    public static final boolean ENABLED = true;
    private static final String TAG = "LMagexMistNextManager";
    //前后预加载范围
    private static final int PRELOAD_RANGE = 15;
    /**
     * Set only after loadSo finishes. ensureLoadSo reads it outside the lock as a fast path and
     * reads it again inside the lock.
     */
    private static final AtomicBoolean soLoaded = new AtomicBoolean(false);

    //方便trace和排查问题，用来标识MistInstance初始化的顺序
    private static final AtomicInteger instanceIdCounter = new AtomicInteger();
    //方便trace和排查问题，用来标识预加载的顺序
    private static final AtomicInteger preloadIdCounter = new AtomicInteger();

    /**
     * 预加载的任务和回收的实例
     */
    private static final Map<PageContext2, Map<Integer, List<PreloadTask>>> preloadTasks = new HashMap<>();
    /**
     * Pool of detached instances, keyed by page and then by the int form of the card's view type.
     * Each list is FIFO, and empty lists and empty page maps are removed, so a missing key means
     * an empty pool.
     */
    private static final Map<PageContext2, Map<Integer, List<MistInstance>>> recycledInstances = new HashMap<>();
    /**
     * Guards recycledInstances. getOrCreateInstance can take it while it already holds renderLock,
     * through recycleInstance.
     */
    private static final Object recycleLock = new Object();
    /**
     * Guards preloadTasks and the lists inside it. PreloadTask callbacks and the latch wait in
     * consumePreload run outside this lock.
     */
    private static final Object preloadLock = new Object();

    /**
     * 等待同一卡片创建或刷新完成的回调
     */
    private static final Map<CardModel, List<Runnable>> waitingRenders = new HashMap<>();
    /**
     * Guards waitingRenders and the card-instance binding while getOrCreateInstance decides what
     * to do and binds the result. A card present as a key in waitingRenders means one thread is
     * creating or refreshing that card. The list holds runnables to run when that thread finishes.
     */
    private static final Object renderLock = new Object();


    /**
     * 根据滚动位置预加载前后范围内的卡片，回收范围外的实例
     */
    public static void preRenderByScroll(PageContext2 globalContext, int position, List<CardModel> cardModelList) {
        TraceUtils.beginSection("preRenderInstanceByScroll");

        int start;
        int end;
        // The window covers PRELOAD_RANGE cards on each side, clamped to the list. With 50 cards,
        // position 20 gives 5..35 and position 3 gives 0..18. Position 40 gives 25..49, because 40
        // >= 35 selects the last index.
        start = position < PRELOAD_RANGE ? 0 : position - PRELOAD_RANGE;
        end = position >= (cardModelList.size() - PRELOAD_RANGE) ? (cardModelList.size() - 1) : position + PRELOAD_RANGE;

        // Walks indexes from start down to 0. For each mistnext card it moves any instance into
        // the recycle pool and disposes any scheduled preload.
        if (start > 0) {
            for (int i = start; i >= 0; i--) {
                CardModel item = cardModelList.get(i);
                if (!TextUtils.equals("mistnext", item.getType())) {
                    continue;
                }

                MistInstance instance = (MistInstance) item.getRenderResult();
                if (instance != null) {
                    recycleInstance(globalContext, item);
                }

                // getAndSet(null) clears the field atomically, so a later scroll event can
                // schedule a fresh preload for this card.
                Disposable oldDisposable = item.preloadDisposable.getAndSet(null);
                if (oldDisposable != null && !oldDisposable.isDisposed()) {
                    oldDisposable.dispose();
                }

            }
        }

        // Same clean-up for indexes from end up to the last card.
        if (end < (cardModelList.size() - 1)) {
            for (int i = end; i < cardModelList.size(); i++) {

                CardModel item = cardModelList.get(i);
                if (!TextUtils.equals("mistnext", item.getType())) {
                    continue;
                }

                MistInstance instance = (MistInstance) item.getRenderResult();
                if (instance != null) {
                    recycleInstance(globalContext, item);
                }

                Disposable oldDisposable = item.preloadDisposable.getAndSet(null);
                if (oldDisposable != null && !oldDisposable.isDisposed()) {
                    oldDisposable.dispose();
                }

            }
        }

        // Schedules work only for mistnext cards in the window that have neither an instance nor a
        // pending preload. The non-null preloadDisposable is what stops a second job for the same
        // card on every scroll event.
        for (int i = start; i <= end; i++) {
            CardModel item = cardModelList.get(i);
            if (!TextUtils.equals("mistnext", item.getType())) {
                continue;
            }
            MistInstance instance = (MistInstance) item.getRenderResult();
            if (instance != null) {
                continue;
            }

            if (item.preloadDisposable.get() == null) {
                item.preloadStartTime = SystemClock.uptimeMillis();
                Disposable disposable = KeepAliveStarter.getScrollPreloadScheduler()
                        .scheduleDirect(() -> {
                            // Runs on the scroll preload scheduler and goes through
                            // getOrCreateInstance. A main-thread request for the same card made
                            // during this work therefore waits for it instead of building a second
                            // instance.
                            preRenderInstance(item, globalContext);
                        });
                item.preloadDisposable.set(disposable);
            }
        }
        TraceUtils.endSection();

    }

    /**
     * Background body of a scroll preload. On success the card's preloadDisposable stays set,
     * which keeps preRenderByScroll from scheduling it again. On failure the field is reset so a
     * later scroll retries.
     */
    private static void preRenderInstance(final CardModel cardModel, PageContext2 globalContext) {
        log("PreRenderInstanceByScroll start, cardId:%s" + cardModel.getId());

        try {
            getOrCreateInstance(globalContext, cardModel);

            log("PreRenderInstanceByScroll end, cardId:%s" + cardModel.getId());
        } catch (Throwable e) {
            logException("PreRenderInstanceByScroll fail, cardId:%s" + cardModel.getId(), e);

            //清空后，后续滚动可以重新发起预加载
            cardModel.preloadDisposable.set(null);
        }
    }

    public static void preCreate(PageContext2 globalContext) {
        preCreate(globalContext, null);
    }

    /**
     * Reads the page model's mistnext "preCreate" object and schedules count preload tasks for
     * each valid entry, before any card asks for one. Returns at once when the page already has a
     * pipeline context.
     */
    public static void preCreate(PageContext2 globalContext, Runnable readyCallback) {
        if (globalContext.getPipelineContext() != null) {
            return;
        }

        PageModel2 data = globalContext.getPageModel();
        if (data != null && data.mistnext != null) {
            JSONObject precreateObject = data.mistnext.getJSONObject("preCreate");
            if (precreateObject != null && !precreateObject.isEmpty()) {
                for (String key : precreateObject.keySet()) {
                    JSONObject object = precreateObject.getJSONObject(key);
                    if (object == null || object.isEmpty()) {
                        continue;
                    }

                    String name = object.getString("name");
                    int version = object.getIntValue("version");
                    String url = object.getString("url");
                    String md5 = object.getString("md5");
                    int count = object.getIntValue("count");

                    // An entry needs a name, md5 and url, plus a positive version and count.
                    // fastjson's getIntValue yields 0 for a missing key, so entries without a
                    // version or count are skipped.
                    if (TextUtils.isEmpty(name) || version <= 0 || TextUtils.isEmpty(md5) || TextUtils.isEmpty(url)
                            || count <= 0) {
                        continue;
                    }

                    // readyCallback runs once per valid entry, before that entry's tasks are
                    // scheduled. A page with two valid entries therefore calls it twice.
                    if (readyCallback != null) {
                        readyCallback.run();
                    }
                    for (int i = 0; i < count; i++) {
                        // Each task gets its own TemplateModel2 because the loader fills fileData
                        // on it.
                        TemplateModel2 template = new TemplateModel2("mistnext", name, version);
                        template.md5 = md5;
                        template.url = url;
                        // Uses an empty data map, so the first render here carries no card data.
                        // consumePreload later renders the instance with the claiming card's
                        // fields.
                        preLoadInstance(globalContext, template, new HashMap<>());
                    }
                }
            }
        }
    }

    /**
     * 预加载。
     * 实际创建在预加载线程中执行，该方法可直接在主线程调用
     */
    @SuppressLint("DefaultLocale")
    public static void preLoadInstance(final PageContext2 globalContext, final TemplateModel2 cardTemplate,
                                       final Map<String, Object> mistRenderDatas) {
        //递增的任务id，用来标识任务的先后
        final int preloadId = preloadIdCounter.addAndGet(1);
        // The task is filed under the int view type derived from the template's uniqueId.
        // consumePreload looks it up with the card's view type, so both strings must map to the
        // same int for the task to be found.
        final String orginViewType = cardTemplate.uniqueId;
        TraceUtils.beginAsyncSection("MistNext#pre#" + orginViewType, preloadId);

        final int viewType = ViewTypeUtils.toViewType(orginViewType);
        PreloadTask task = new PreloadTask();
        task.preloadId = preloadId;
        log(String.format("[MistNextPreLoad] preLoadInstance viewType:%s, type:%d", orginViewType, viewType));
        // The Disposable is kept on the task so that cancel() can dispose work that is still
        // scheduled.
        task.f = KeepAliveStarter.getPreloadScheduler().scheduleDirect(
                () -> preLoadInstanceInThread(globalContext, new AtomicReference<>(orginViewType),
                        new AtomicInteger(viewType), preloadId, task, cardTemplate, mistRenderDatas)
        );

    }

    /**
     * 在预加载线程中执行：
     * 1.登记预加载任务，记录是否是该页面的第一个
     * 2.创建MistInstance并标记任务完成
     */
    private static void preLoadInstanceInThread(final PageContext2 globalContext, final AtomicReference<String> orginViewType,
                                                final AtomicInteger viewType, final int preloadId, final PreloadTask preloadTask, final TemplateModel2 cardTemplate,
                                                final Map<String, Object> mistRenderDatas) {
        boolean firstPreload;
        // Registration happens before creation, so a card that asks while the instance is still
        // being built finds this task and waits on it. firstPreload only feeds the log line.
        synchronized (preloadLock) {
            Map<Integer, List<PreloadTask>> tasks = preloadTasks.get(globalContext);
            if (tasks == null) {
                tasks = new HashMap<>();
                preloadTasks.put(globalContext, tasks);
                firstPreload = true;
            } else {
                firstPreload = false;
            }
            log(String.format("[MistNextPreLoad] preLoadInstance in thread, viewType:%s, type:%d, preloadId:%d isFirst:%b",
                    orginViewType.get(), viewType.get(), preloadId, firstPreload));

            List<PreloadTask> list = tasks.get(viewType.get());
            if (list == null) {
                list = new ArrayList<>();
                tasks.put(viewType.get(), list);
            }
            // Tasks of one view type queue in the order the preload threads reach this lock.
            // consumePreload selects from this list by card index.
            list.add(preloadTask);
        }

        // On success, createMistInstance calls setInstance, which applies a waiting consumer's
        // card data. On failure it calls fail, after which the complete() call below does nothing.
        MistInstance instance = createMistInstance(globalContext, cardTemplate, mistRenderDatas,
                preloadTask, "preloadInstance");
        log(String.format("[MistNextPreLoad] complete viewType:%s, type:%d, preloadId:%d, instanceId:%d",
                orginViewType.get(), viewType.get(), preloadTask.preloadId,
                instance == null ? -1 : instance.getInstanceId()));
        // Releases a consumer blocked in consumePreload that has already set its complete
        // callback.
        preloadTask.complete();
        TraceUtils.endAsyncSection("MistNext#pre#" + orginViewType.get(), preloadId);
    }

    /**
     * 消费预加载任务，等待其完成或失败
     */
    private static MistInstance consumePreload(PageContext2 globalContext, CardModel cardModel) {
        // Claims one pending or finished preload task for the card's view type and blocks the
        // calling thread until that task completes or fails. Returns null when no task is
        // registered or the wait is interrupted.
        String orginViewType = cardModel.getViewType();
        TraceUtils.beginSection("MistNext#consume#" + orginViewType);
        int viewType = ViewTypeUtils.toViewType(orginViewType);
        final PreloadTask preloadTask;
        synchronized (preloadLock) {
            Map<Integer, List<PreloadTask>> tasks = preloadTasks.get(globalContext);
            if (tasks == null || tasks.isEmpty()) {
                TraceUtils.endSection();
                return null;
            }
            List<PreloadTask> list = tasks.get(viewType);
            if (list == null) {
                TraceUtils.endSection();
                return null;
            }

            // Picks the task at the card's index when the list is long enough, otherwise the
            // oldest. With three tasks, card index 1 takes the second task and card index 5 takes
            // the first.
            if (list.size() > cardModel.getIndex()) {
                preloadTask = list.remove(cardModel.getIndex());
            } else {
                preloadTask = list.remove(0);
            }
            // Pruned like the recycle pool, so a page with no remaining tasks has no entry.
            if (list.isEmpty()) {
                tasks.remove(viewType);
                if (tasks.isEmpty()) {
                    preloadTasks.remove(globalContext);
                }
            }
        }

        log(String.format("[MistNextPreLoad] consumePreload viewType:%s type:%d, preloadId:%d, cardId:%s", orginViewType,
                viewType, preloadTask.preloadId, cardModel.getId()));
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Each setter runs its callback at once when the task has already reached that state, so a
        // task that finished before this point still renders the card data and opens the latch.
        // The ready callback is set before the complete callback, so an instance that already
        // exists receives the card's fields before the wait ends.
        preloadTask.setReadyCallback(() -> applyResult(preloadTask, orginViewType, viewType, cardModel));
        preloadTask.setCompleteCallback(() -> countDownOnComplete(countDownLatch));
        preloadTask.setFailCallback(() -> countDownOnFail(countDownLatch));
        try {
            TraceUtils.beginSection("waitPreLoad#" + preloadTask.preloadId);
            log(String.format("consumePreload wait startWait cardId:%s", cardModel.getId()));
            // There is no timeout: the caller, possibly the main thread, blocks until the preload
            // thread calls complete() or fail().
            countDownLatch.await();
        } catch (InterruptedException e) {
            logError(String.format("[MistNextPreLoad] consumePreload failed viewType:%s type:%d, preloadId:%d, cardId:%s",
                    orginViewType, viewType, preloadTask.preloadId, cardModel.getId()));
            return null;
        } finally {
            log(String.format("consumePreload wait endWait cardId:%s", cardModel.getId()));
            TraceUtils.endSection();//end waitPreLoad
            TraceUtils.endSection();
        }

        // Null when the task failed, which makes getOrCreateInstance fall through to the recycle
        // pool.
        MistInstance instance = preloadTask.instance;
        log(String.format("[MistNextPreLoad] consumePreload result viewType:%s type:%d, preloadId:%d, instanceId:%d, cardId:%s",
                orginViewType, viewType, preloadTask.preloadId,
                instance == null ? -1 : instance.getInstanceId(), cardModel.getId()));
        TraceUtils.endSection();//end: consume
        return instance;
    }

    /**
     * Renders the claimed instance with the card's template fields. It runs on the preload thread
     * from setInstance, or on the consuming thread when the instance was already set.
     */
    private static void applyResult(PreloadTask preloadTask, String orginViewType, int viewType, CardModel cardModel) {
        MistInstance instance = preloadTask.instance;

        log(String.format("[MistNextPreLoad] resultInstance viewType:%s, type:%d, preloadId:%d, instanceId:%d, cardId:%s",
                orginViewType, viewType, preloadTask.preloadId,
                instance.getInstanceId(), cardModel.getId()));
        instance.render(MistValueImpl.ofJSON(new JSONObject(cardModel.getTemplateRenderFields())));

    }

    /**
     * Complete and fail both only open the latch. consumePreload tells the outcomes apart
     * afterwards by reading preloadTask.instance.
     */
    private static void countDownOnComplete(CountDownLatch countDownLatch) {
        countDownLatch.countDown();
    }

    private static void countDownOnFail(CountDownLatch countDownLatch) {
        countDownLatch.countDown();
    }

    /**
     * Drops the page's preload tasks and its recycle pool. Tasks are collected under preloadLock
     * but cancelled after the lock is released. cancel only acts on tasks that have not already
     * completed or failed.
     */
    public static void clearPreloads(final PageContext2 globalContext) {
        List<PreloadTask> taskList = new ArrayList<>();
        synchronized (preloadLock) {
            Map<Integer, List<PreloadTask>> tasksForRenderContext = preloadTasks.remove(globalContext);
            if (tasksForRenderContext == null || tasksForRenderContext.isEmpty()) {
                return;
            }

            for (Integer key : tasksForRenderContext.keySet()) {
                taskList.addAll(tasksForRenderContext.get(key));
            }
        }

        for (PreloadTask preloadTask : taskList) {
            preloadTask.cancel();
        }

        synchronized (recycleLock) {
            recycledInstances.remove(globalContext);
        }
    }

    public static MistInstance getOrCreateInstance(PageContext2 globalContext, CardModel cardModel) {
        return getOrCreateInstance(globalContext, cardModel, null);
    }

    /**
     * Returns the instance for a card, creating, reusing or refreshing it as needed. The locked
     * first step returns early when the card's result or the passed instance is already tagged
     * with this card. Otherwise it decides whether this thread builds the result or waits for a
     * thread already building it. One thread per card builds at a time. A main-thread caller that
     * arrives during a build waits and then returns the card's render result, while a caller on
     * another thread returns what it resolved so far without waiting.
     */
    @SuppressLint("RestrictedApi")
    public static MistInstance getOrCreateInstance(PageContext2 globalContext, CardModel cardModel,
                                                   MistInstance reuseInstance) {

        final CountDownLatch latch;

        boolean needWait;
        boolean needCreateOrRefresh;

        synchronized (renderLock) {
            MistInstance renderResult = (MistInstance) cardModel.getRenderResult();

            if (renderResult != null) {
                //cardModel的renderResult不为null，以这个结果为准。
                //传入的reuseInstance如果已不被其原cardModel持有，则回收
                if (reuseInstance != renderResult && reuseInstance != null) {
                    CardModel originCardModelOfInstance = (CardModel) reuseInstance.getTag("cardModel");
                    boolean needRecycledInstance = originCardModelOfInstance == null || originCardModelOfInstance
                            .getRenderResult() != reuseInstance;
                    if (needRecycledInstance) {
                        log(String.format("checkRender recycleMistInstance2 reuseInstance, cardId:%s reuse instanceId:%d",
                                cardModel.getId(), reuseInstance.getInstanceId()));

                        recycleInstance(globalContext, originCardModelOfInstance);
                    }
                }

                // An instance stored on this card but tagged with another card still needs this
                // card's data. It becomes reuseInstance and goes through the refresh path.
                CardModel t = (CardModel) renderResult.getTag("cardModel");
                if (t == cardModel) {
                    //实例已绑定当前cardModel，直接返回
                    log(String.format("checkRender return, cardModel renderResult not null viewType:%s, cardId:%s instanceId:%d",
                            cardModel.getViewType(), cardModel.getId(), renderResult.getInstanceId()));
                    return renderResult;
                }
                reuseInstance = renderResult;
            } else if (reuseInstance != null) {
                // With no result on the card, a passed instance already tagged with this card is
                // returned unchanged. One tagged with another card is refreshed below with this
                // card's data but does not become its render result.
                CardModel t = (CardModel) reuseInstance.getTag("cardModel");
                if (t == cardModel) {
                    log(String.format("checkRender return, reuseInstance not null viewType:%s, cardId:%s",
                            cardModel.getViewType(), cardModel.getId()));
                    return reuseInstance;
                }
                //可能是其他mistnext的卡片，不做处理
            } else {
                log("checkRender reuseInstance is null");
            }

            // An existing list means another thread is building this card. Only the main thread
            // queues a latch and waits; the builder runs the queued runnable after binding.
            List<Runnable> waitingList = waitingRenders.get(cardModel);
            if (waitingList != null && ThreadUtils.isMainThread()) {
                needWait = true;
                latch = new CountDownLatch(1);
                waitingList.add(() -> countDownWait(cardModel, latch));
            } else {
                needWait = false;
                latch = null;
            }

            // The first caller creates the list and becomes the builder. The list's presence
            // blocks a second build for the same card until the finally block below removes it.
            if (waitingList == null) {
                waitingList = new ArrayList<>();
                waitingRenders.put(cardModel, waitingList);
                needCreateOrRefresh = true;
            } else {
                needCreateOrRefresh = false;
            }

            log(String.format("checkRender viewType:%s, needWait:%b, needCreateOrRefresh:%b, reuse intsanceId:%d, cardModel:%s",
                    cardModel.getViewType(), needWait, needCreateOrRefresh,
                    (reuseInstance == null ? -1 : reuseInstance.getInstanceId()), cardModel.getId()));
        }
        //只刷新传入实例的数据时，不设置cardModel的renderResult
        boolean refreshDataOnly = false;
        // latch is non-null whenever needWait is true.
        if (needWait) {
            log(String.format("needWait start wait cardId:%s", cardModel.getId()));

            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                log(String.format("needWait end wait cardId:%s", cardModel.getId()));
            }

            synchronized (renderLock) {
                // Reads whatever the builder bound. When that build only refreshed a passed
                // instance, the card's result was left unchanged.
                return (MistInstance) cardModel.getRenderResult();
            }
        } else if (needCreateOrRefresh) {

            try {
                // Lookup order is: the passed instance (refresh only), then a preload, then the
                // recycle pool, then a new instance. Only the passed-instance case leaves
                // refreshDataOnly true.
                if (reuseInstance == null) {//还没有复用的，看预加载有没有
                    reuseInstance = consumePreload(globalContext, cardModel);
                    refreshDataOnly = false;
                } else {
                    refreshDataOnly = true;
                }

                if (reuseInstance == null) {//没复用的也没预加载的，看看回收池有没有
                    reuseInstance = getRecycledInstance(globalContext, cardModel);
                    refreshDataOnly = false;
                }

                if (reuseInstance == null) {
                    //最后创建一个
                    reuseInstance = createInstanceFromCard(globalContext, cardModel);
                } else  {
                    log(String.format("checkRender diffRefresh, viewType:%s, cardId:%s, instanceId:%d",
                            cardModel.getViewType(), cardModel.getId(), reuseInstance.getInstanceId()));
                    reuseInstance.render(MistValueImpl.ofJSON(new JSONObject(cardModel.getTemplateRenderFields())));
                    log(String.format("checkRender diffRefresh result, viewType:%s, cardId:%s, instanceId",
                            cardModel.getViewType(), cardModel.getId(), reuseInstance.getInstanceId()));
                }
                // The finally block runs before the value reaches the caller, so callers receive
                // an instance that is already bound.
                return reuseInstance;
            } finally {
                //通知等待的
                List<Runnable> exists;
                synchronized (renderLock) {
                    // waits is non-null here because this thread put the list in, and only this
                    // block removes it.
                    List<Runnable> waits = waitingRenders.get(cardModel);
                    // The list is copied and removed under the lock, then run after the lock is
                    // released, so waiting threads are woken outside renderLock.
                    exists = new ArrayList<>(waits);
                    waitingRenders.remove(cardModel);
                    if (reuseInstance != null) {
                        // The instance is detached from the card it was tagged with before. That
                        // old card's result is cleared through setRenderResultNotDestroy.
                        CardModel oldCardModel = (CardModel) reuseInstance.getTag("cardModel");
                        if (oldCardModel != null && oldCardModel != cardModel) {
                            log(String.format("orginCardModel not current setRenderResult null, orginCardModel cardId:%s",
                                    oldCardModel.getId()));
                            oldCardModel.setRenderResultNotDestroy(null);
                            reuseInstance.getInstanceTags().remove("cardModel");
                        }
                        // A passed instance that is only refreshed gets this card's tag but does
                        // not become its render result.
                        if (!refreshDataOnly) {
                            cardModel.setRenderResult(reuseInstance);
                        }
                        reuseInstance.setTag("cardModel", cardModel);
                        log(String.format("setTag cardId:%s instanceId:%d", cardModel.getId(),
                                reuseInstance.getInstanceId()));
                    }
                }

                // Runs in finally, so waiting main-thread callers are released even when the build
                // threw.
                for (Runnable runnable : exists) {
                    runnable.run();
                }

            }


        }

        // Reached only by a non-main caller while another thread builds this card. It returns the
        // instance resolved in the locked step, possibly null, without waiting.
        return reuseInstance;
    }

    private static void countDownWait(CardModel cardModel, CountDownLatch latch) {
        log(String.format("countDown wait viewType:%s cardId:%s", cardModel.getViewType(), cardModel.getId()));
        latch.countDown();
    }

    /**
     * 创建instance的方法
     */
    private static MistInstance createMistInstance(final PageContext2 globalContext,
                                                   final TemplateModel2 cardTemplate, final Map<String, Object> datas, final PreloadTask preloadTask, String tracePrefix) {

        // Builds and renders a MistInstance from a template. Every failure returns null and, when
        // a preload task is given, is reported to it through fail. A template whose fileData is
        // not yet a byte array is first loaded through TemplateResLoader and then checked again.
        int cpuIndex = KeepAliveStarter.getCpuIndex();

        TraceUtils.beginSection("createMistInstance#cpuIndex:" + cpuIndex);

        if (cardTemplate == null) {
            String error = "TemplateModel is null," + tracePrefix;
            logError(error);
            if (preloadTask != null) {
                preloadTask.fail(new Throwable(error));
            }
            TraceUtils.endSection();
            return null;
        }

        if (!(cardTemplate.fileData instanceof byte[])) {
            TraceUtils.beginSection("createMistInstance#getLocalRes");
            boolean getLocalRes = TemplateResLoader.getInstance().getLocalRes(cardTemplate, false);
            TraceUtils.endTimedSection();

            if (!getLocalRes) {
                String error = "getLocalRes error, template:" + cardTemplate + "," + tracePrefix;
                logError(error);
                if (preloadTask != null) {
                    preloadTask.fail(new Throwable(error));
                }
                TraceUtils.endSection();
                return null;
            }
        }

        // A true result from getLocalRes is not taken as proof of data; this check still rejects
        // fileData that is not a byte[].
        if (!(cardTemplate.fileData instanceof byte[])) {
            String error = "getLocalRes error file data not instanceof byte[], template:" + cardTemplate + "," + tracePrefix;
            logError(error);
            if (preloadTask != null) {
                preloadTask.fail(new Throwable(error));
            }
            TraceUtils.endSection();
            return null;
        }

        MistInstance result = null;
        try {
            byte[] fileData = (byte[]) cardTemplate.fileData;
            String url = cardTemplate.url;
            // Numbers this creation for the log only. MistEngine assigns its own instance id,
            // which is logged beside it.
            int instanceId = instanceIdCounter.addAndGet(1);
            // The cpuIndex from KeepAliveStarter is passed to the engine through these settings
            // and also labels the trace section.
            JSONObject settings = new JSONObject()
                    .fluentPut("cpuIndex", cpuIndex)
                    .fluentPut("setting", new JSONObject());
            MistOptions mistOptions = new MistOptions();
            RenderOption option = new RenderOption();
            option.setDebugMode(false);
            option.setContentType(RenderOption.ContentType.image);
            option.setTraceEnabled(true);
            option.getExtras().put("trace-systrace", "true");
            mistOptions.setRenderOption(option);
            MistInstance instance = result = MistEngine.createInstance(globalContext.getContext(), url,
                    MistRenderMode.DOM, MistDebugMode.NONE, settings, mistOptions);
            log("createMistInstance taskId=" + instanceId + ", mist instanceId=" + instance.getInstanceId());
            // Tags the instance with the lifecycle wrapper that destroyInstance reads back.
            // Registration with the page lifecycle is posted to the main thread.
            ActivityLifecycleWrapper.attach(globalContext, instance);

            // A null or empty byte array falls back to loading by URL.
            if (fileData != null && fileData.length > 0) {
                instance.initWithData(fileData, url);
            } else {
                instance.initWithURL(url);
            }
            instance.render(MistValueImpl.ofJSON(new JSONObject(datas)));

            // Publishing the instance runs any consumer's ready callback on this thread, after the
            // first render with datas.
            if (preloadTask != null) {
                preloadTask.setInstance(instance);
            }
            log("createMistInstance runnable done, taskId=" + instanceId + "," + tracePrefix);
        } catch (Throwable error) {

            // Any throwable becomes a null result and, for a preload, a failed task, so a consumer
            // waiting on that task is released.
            logError("createMistInstance error, e=" + error + "," + tracePrefix);
            if (preloadTask != null) {
                preloadTask.fail(error);
            }
            return null;
        } finally {
            TraceUtils.endSection();//end: createMistInstance
        }

        return result;
    }

    private static void clearLooperThreadLocal() {
        try {
            Field field = Looper.class.getDeclaredField("sThreadLocal");
            field.setAccessible(true);
            ThreadLocal<Looper> threadLoopers = (ThreadLocal<Looper>) field.get(null);
            threadLoopers.set(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据cardModel中的模板创建instance
     */
    public static MistInstance createInstanceFromCard(PageContext2 globalContext, CardModel cardModel) {

        // Renders with the card's own template fields and passes no preload task, so a failure
        // only logs and returns null.
        if (cardModel == null) {
            logError("CardModel is null");
            return null;
        }

        MistInstance mistInstance = createMistInstance(globalContext, cardModel.getTemplate(), cardModel.getTemplateRenderFields(), null, "cardId:" + cardModel.getId());
        return mistInstance;

    }

    /**
     * 加载so文件
     */
    private static void ensureLoadSo(PageContext2 globalContext) {
        // Double-checked on soLoaded. Loading always runs on the main thread, and a background
        // caller blocks until it finishes. The soLoaded monitor keeps a second caller out until
        // the first has set the flag.
        if (!soLoaded.get()) {
            synchronized (soLoaded) {
                if (!soLoaded.get()) {
                    Runnable loadTask = () -> loadSo(globalContext);

                    if (ThreadUtils.isMainThread()) {
                        loadTask.run();
                    } else {
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loadTask.run();

                                countDownLatch.countDown();
                            }
                        });

                        try {
                            // Thread.interrupted() clears the interrupt flag as well as reporting
                            // it, so an earlier interrupt does not cut the await below short.
                            log("ensureLoadSo countDownLatch.await, Thread.interrupted()=" + Thread.interrupted());
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            log("ensureLoadSo countDownLatch.await exception, e=" + e);
                        }
                    }
                }
            }
        }
    }

    private static void loadSo(PageContext2 globalContext) {
        log("ensureLoadSo start");

        // Loads the native library, then starts and completes Flutter loader initialisation with
        // the application context. soLoaded is set only after all three steps, so a throw leaves
        // it false.
        System.loadLibrary("mist_framework");
        FlutterInjector.instance().flutterLoader().startInitialization2(globalContext.getContext().getApplicationContext());
        FlutterInjector.instance().flutterLoader().ensureInitializationComplete(globalContext.getContext().getApplicationContext(), null);

        log("ensureLoadSo end");

        soLoaded.set(true);
    }

    /**
     * 回收池方法
     */
    private static void recycleInstance(PageContext2 globalContext, CardModel cardModel) {

        // Detaches the card's instance and appends it to the page's pool for the card's view type.
        // A null card or a card without a result is ignored.
        if (cardModel == null || cardModel.getRenderResult() == null) {
            return;
        }
        MistInstance instance = (MistInstance) cardModel.getRenderResult();
        synchronized (recycleLock) {

            // Card result and tag are cleared together, so getOrCreateInstance does not treat the
            // pooled instance as bound to this card.
            cardModel.setRenderResultNotDestroy(null);
            instance.getInstanceTags().remove("cardModel");
            int viewType = ViewTypeUtils.toViewType(cardModel.getViewType());
            Map<Integer, List<MistInstance>> instances = recycledInstances.get(globalContext);
            if (instances == null) {
                instances = new HashMap<>();
                recycledInstances.put(globalContext, instances);
            }

            List<MistInstance> instanceList = instances.get(viewType);
            if (instanceList == null) {
                instanceList = new ArrayList<>();
                instances.put(viewType, instanceList);
            }
            instanceList.add(instance);
            log(String.format("recycleMistInstance count:%d instanceId:%d", instanceList.size(), instance.getInstanceId()));
        }
    }

    private static MistInstance getRecycledInstance(PageContext2 globalContext, CardModel cardModel) {

        if (cardModel == null) {
            return null;
        }

        // Takes the oldest pooled instance for the card's view type, or returns null. The instance
        // keeps its old rendered data until getOrCreateInstance renders the new card's fields into
        // it.
        int viewType = ViewTypeUtils.toViewType(cardModel.getViewType());
        synchronized (recycleLock) {
            Map<Integer, List<MistInstance>> instances = recycledInstances.get(globalContext);
            if (instances == null) {
                return null;
            }

            List<MistInstance> instanceList = instances.get(viewType);
            if (instanceList == null || instanceList.isEmpty()) {
                return null;
            }

            MistInstance instance = instanceList.remove(0);

            if (instanceList.isEmpty()) {
                instances.remove(viewType);
                if (instances.isEmpty()) {
                    recycledInstances.remove(globalContext);
                }
            }

            // The logged count is what remains in the pool after the removal.
            log(String.format("getRecycleMistInstance count:%d instanceId:%d", instanceList.size(), instance.getInstanceId()));

            return instance;
        }
    }

    public static void releaseRenderResult(PageContext2 globalContext, CardModel cardModel) {
        // Destroys the card's instance, whereas recycleInstance keeps it pooled for reuse.
        if (cardModel == null || cardModel.getRenderResult() == null) {
            return;
        }
        MistInstance instance = (MistInstance) cardModel.getRenderResult();
        destroyInstance(globalContext, instance);
        cardModel.setRenderResultNotDestroy(null);
    }


    public static void destroyInstance(PageContext2 globalContext, MistInstance instance) {
        // Clears the tagged card's result, then releases the lifecycle wrapper, which removes its
        // observer and destroys the instance on the main thread.
        if (instance == null) {
            return;
        }
        log(String.format("destroyMistInstance instanceId:%d", instance.getInstanceId()));
        CardModel cardModel = (CardModel) instance.getTag("cardModel");
        if (cardModel != null) {
            cardModel.setRenderResultNotDestroy(null);
        }

        // Every instance built by createMistInstance carries this tag, set by
        // ActivityLifecycleWrapper's constructor.
        ActivityLifecycleWrapper wrapper = (ActivityLifecycleWrapper) instance.getTag("ActivityLifecycleWrapper");
        wrapper.release();
        instance.getInstanceTags().remove("cardModel");


    }

    public static void log(String p) {
        LogUtils.log(TAG, p);
    }

    private static void logError(String p) {
        Logger.e(TAG, p);
    }

    private static void logException(String p, Throwable throwable) {
        Log.e(TAG, p, throwable);
    }

    public static void init() {

    }

    /**
     * One preload whose outcome is completed, failed or cancelled; each transition first checks
     * that none of the three is already set. The result and the consumer's callbacks may arrive in
     * either order. Each setter runs its callback at once when the matching state is already
     * reached, and each state change runs any callback already set.
     */
    public static class PreloadTask {
        private Throwable error;
        private final AtomicBoolean cancelled = new AtomicBoolean(false);
        private final AtomicBoolean completed = new AtomicBoolean(false);
        private final AtomicBoolean failed = new AtomicBoolean(false);

        private Runnable readyCallback;
        private Runnable completeCallback;
        private Runnable failCallback;

        /**
         * Scheduler handle assigned by preLoadInstance and disposed by cancel.
         */
        private Disposable f;

        /**
         * Set by setInstance only while the task can still proceed. consumePreload reads it after
         * the latch opens.
         */
        private MistInstance instance;
        private int preloadId;

        private PreloadTask() {
        }

        //预加载线程创建成功后设置结果
        public void setInstance(MistInstance instance) {
            // Ignored once the task is cancelled, completed or failed.
            if (!canProceed()) {
                return;
            }

            this.instance = instance;
            if (this.readyCallback != null) {
                runReadyCallback();
            }
        }

        //消费预加载时设置。如果结果尚未设置，则在setInstance时执行
        //否则，此次调用就直接执行
        public void setReadyCallback(Runnable readyCallback) {
            //如果被取消了，就不用应用了
            if (isCancelled()) {
                return;
            }

            this.readyCallback = readyCallback;

            // A non-null instance means setInstance already ran, so the callback would otherwise
            // never fire.
            if (instance != null) {
                runReadyCallback();
            }
        }

        private void runReadyCallback() {
            if (readyCallback != null) {
                readyCallback.run();
            }
        }

        //MistInstance创建并渲染之后，会回调到这里
        public void complete() {
            if (!canProceed()) {
                return;
            }
            // completed is set before the callback runs, so a setCompleteCallback call arriving
            // after this point runs the callback itself.
            this.completed.set(true);

            runCompleteCallback();
        }

        //MistInstance创建失败时，会回调到这里
        public void fail(Throwable error) {
            if (!canProceed()) {
                return;
            }
            this.error = error;
            this.failed.set(true);

            runFailCallback();
        }

        public void setFailCallback(Runnable failCallback) {
            //如果被取消了，就不用应用了
            if (isCancelled()) {
                return;
            }

            this.failCallback = failCallback;

            if (failed.get()) {
                runFailCallback();
            }
        }

        private void runFailCallback() {
            if (failCallback != null) {
                failCallback.run();
            }
        }

        private void runCompleteCallback() {
            if (completeCallback != null) {
                completeCallback.run();
            }
        }

        //如果任务尚未完成，则在complete时执行
        //否则，此次调用就直接执行
        public void setCompleteCallback(Runnable completeCallback) {
            //如果被取消了，就不用应用了
            if (isCancelled()) {
                return;
            }

            this.completeCallback = completeCallback;

            if (completed.get()) {
                runCompleteCallback();
            }
        }

        //取消预加载任务，并释放已调度的任务
        private void cancel() {
            // A completed or failed task is left as it is. Otherwise the task is marked cancelled
            // and its scheduled work disposed.
            if (!canProceed()) {
                return;
            }

            this.cancelled.set(true);

            if (f != null) {
                f.dispose();
            }

        }

        private boolean isCancelled() {
            return cancelled.get();
        }

        //只有在未取消、未完成、未失败的条件下，才可进行。
        private boolean canProceed() {
            if (cancelled.get()) {
                return false;
            }
            if (completed.get()) {
                return false;
            }
            if (failed.get()) {
                return false;
            }
            return true;
        }
    }

    /**
     * 为了实现MistInstance的页面的生命周期
     */
    public static final class ActivityLifecycleWrapper implements LifecycleObserver {
        /**
         * Set by release. Once true, every lifecycle forward below is skipped, so a released
         * instance gets no further events.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final PageContext2 context;
        private final MistInstance instance;

        /**
         * The new wrapper stays reachable through the instance's tag and, after the posted
         * registration, through the page lifecycle.
         */
        public static void attach(PageContext2 context, MistInstance instance) {
            new ActivityLifecycleWrapper(context, instance);
        }

        public ActivityLifecycleWrapper(PageContext2 context, MistInstance instance) {
            this.context = context;
            this.instance = instance;
            this.instance.setTag("ActivityLifecycleWrapper", this);
            // Observer registration is posted to the main thread, because androidx
            // LifecycleRegistry requires main-thread calls and this constructor can run on a
            // preload thread.
            ThreadUtils.postToMainThread(() -> register(context));
        }

        private void register(PageContext2 globalContext) {
            globalContext.getLifecycleOwner().getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            if (destroyed.get()) {
                return;
            }
            instance.onActivityResume();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            if (destroyed.get()) {
                return;
            }
            instance.onActivityPause();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            if (destroyed.get()) {
                return;
            }
            instance.onActivityStart();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            if (destroyed.get()) {
                return;
            }
            instance.onActivityStop();
        }


        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            if (destroyed.get()) {
                return;
            }
            // Destroys the instance when the page's lifecycle owner reaches ON_DESTROY.
            instance.destroy();
        }

        /**
         * Repeated calls return early through destroyed. Observer removal and the instance's
         * destroy run later, on the main thread.
         */
        public void release() {
            if (destroyed.get()) {
                return;
            }

            destroyed.set(true);

            ThreadUtils.postToMainThread(() -> doDestroy());

        }

        private void doDestroy() {
            context.getLifecycleOwner().getLifecycle().removeObserver(this);
            instance.destroy();
        }
    }

}
