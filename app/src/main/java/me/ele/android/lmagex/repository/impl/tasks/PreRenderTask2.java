/*
 * Pre-renders a page's card models ahead of display, as an RxJava step that maps a page state to a
 * Single holding a card list. preRender first points every card's template at the page context's
 * component, then preRenderCards collects eligible cards, may trim or reverse them by body-count
 * settings, and takes one of two paths. On the waiting path it blocks the Single on the first N
 * rendered cards, with a 2000 ms timeout. On the other path it starts the work in the background
 * and returns the list at once. Each card is rendered by PreRenderCardTask, which loads its
 * template, stores the render result on the card and may pre-create its view. Child pages rendered
 * before the first-usable event get a second pass once that event arrives.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.PerformanceConfig;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.android.lmagex.utils.UiThreadUtils;
import me.ele.base.log.LogUtil2;

/**
 * preRenderCards and preRenderWhenUsable cast controller to LMagexController and dereference it,
 * so pre-rendering needs a non-null LMagexController even though the constructor accepts null.
 */
public class PreRenderTask2 implements Function<PageStateModel, Single<List<CardModel>>> {

    /**
     * On the waiting path this bounds the whole buffered stream. On both paths it is also the
     * per-card limit inside PreRenderCardTask, passed either explicitly or through the short
     * constructor.
     */
    private static final long PRE_RENDER_TIMEOUT = 2000L;

    @Override
    public Single<List<CardModel>> apply(@NonNull PageStateModel pageContext) throws Exception {
        // Lets the task sit directly in a flatMap/compose chain over PageStateModel.
        return preRender(pageContext);
    }

    private final PageContext2 controller;

    public PreRenderTask2(@Nullable PageContext2 controller) {
        this.controller = controller;
    }

    /**
     * When true, and PerformanceConfig reports first-page-only mode, only the first five children
     * of each CardListRender are collected. It is read on every collectPreRenderCards call, so it
     * must be set before preRender runs.
     */
    private boolean limitChildren = false;

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public PreRenderTask2 setLimitChildren(boolean limitChildren) {
        this.limitChildren = limitChildren;
        return this;
    }

    public Single<List<CardModel>> preRender(@NonNull PageStateModel pageContext) throws Exception {
        pageContext.getPageListener();
        pageContext.getRequest();

        PageModel2 pageModel = pageContext.getPageData();
        // Must run before collection, because PreRenderCardTask reads cardModel.getTemplate() and
        // expects the page context's resolved component, not the raw template.
        resolveTemplates(pageContext, pageModel.getAllCardModelList());
        // Prefers the "templateAndPreRenderTask" tracker as parent span and falls back to the
        // page's result tracker when that one was never recorded.
        TrackerFactory.Tracker parentSpan = pageContext.findResult("templateAndPreRenderTask");
        parentSpan = parentSpan == null ? pageContext.getResult() : parentSpan;
        // The state counts as a child page exactly when getComponents() is non-null. That flag
        // later picks schedulers and the global switch that applies.
        return preRenderCards(pageModel, new PerformanceMonitor(pageContext.getTimer().getName2()), pageContext.getComponents() != null, parentSpan, pageContext.getResult())
                .doOnSuccess(PreRenderTask2::onPreRenderSuccess)
                .doOnError(PreRenderTask2::onPreRenderFailure);
    }

    public Single<List<CardModel>> preRenderCards(@NonNull PageModel2 pageModel, PerformanceMonitor monitor, boolean isChild, TrackerFactory.Tracker parentTracker, TrackerFactory.Tracker fallbackTracker) throws Exception {
        boolean onFirstUsable = ((LMagexController) controller).isFirstUsable();
        // A fallback value of "HIGH" acts like warm-up: together with a lazy page it widens
        // collection to cards in every non-popup region.
        boolean warmUp = TextUtils.equals(LMagexManager.fallbackValue, "HIGH");
        boolean simple = TextUtils.equals(LMagexManager.fallbackValue, "LOW");
        // Global switches, one for child pages and one for top-level pages. When the relevant one
        // is off, the full card list is returned untouched and nothing is pre-rendered.
        if ((isChild && !TraceUtil2.preRenderChildMistItem) || (!isChild && !TraceUtil2.preRenderMistItem)) {
            return Single.just(pageModel.getAllCardModelList());
        }

        PageConfig2 pageInfo = pageModel.getPageInfo();
        // Without page info the minimum is 0. Otherwise it is later clamped to the number of
        // collected cards.
        int atLeastPreRenderCount = pageInfo != null ? pageInfo.getAtLeastPreRenderCount() : 0;

        List<CardModel> allCardModels = new ArrayList<>();
        collectPreRenderCards(onFirstUsable, warmUp || controller.getPageParams().isLazy(), pageModel.getAllCardModelList(), allCardModels, isChild);
        boolean fragmentOtherPage = controller.getPageParams().isFragmentOtherPage();
        // These early exits return the collected cards, not the whole page list, and they start no
        // rendering.
        if (controller.getPageParams().isPreRenderDisabled() || fragmentOtherPage || allCardModels.size() == 0) {
            return Single.just(allCardModels);
        }
        boolean singleBody = false;
        int bodyCount = 0;
        boolean isWaitRefreshPreRender = false;
        int limitBodyCount = -1;
        // A refresh item only steers pre-rendering when preload is enabled. The first refresh item
        // alone decides the wait flag and whether its bodies are rendered in reverse.
        if ((pageModel.getRefreshItems() != null && !pageModel.getRefreshItems().isEmpty() && PerformanceConfig.isPreloadEnabled())) {
            RefreshItem current = pageModel.getRefreshItems().get(0);
            isWaitRefreshPreRender = current.isWaitPreRender();
            if (TextUtils.equals(current.getBodyPreRenderStrategy(), "reverse")) {
                singleBody = true;
                bodyCount = current.getBodyPreRenderCount();
            }
        } else if (!onFirstUsable) {
            limitBodyCount = controller.getPageParams().getSortOrder();
            singleBody = controller.getPageParams().isLazy();
            bodyCount = controller.getPageParams().getPriority();
        }
        // 逆序预渲染
        if (singleBody) {
            // Keeps only the first min(bodyCount, size) collected cards, in reverse order.
            // Example: collected [A, B, C, D, E] with bodyCount 3 gives bodySize 3, and the loop
            // visits indexes 2, 1, 0, producing [C, B, A]. With bodyCount 0 the list becomes
            // empty.
            int bodySize = allCardModels.size() >= bodyCount ? bodyCount : allCardModels.size();
            int countIndex = 0;
            List<CardModel> tempList = new ArrayList<>();
            for (int i = bodySize - 1; i >= 0; i--) {
                CardModel cardModel = allCardModels.get(i);
                if (singleBody) {
                    if (cardModel.getPositionType() != PageRegion.BODY) {
                        tempList.add(cardModel);
                    } else if (countIndex < bodySize) {
                        tempList.add(cardModel);
                        countIndex++;
                    }
                } else {
                    if (countIndex < bodySize) {
                        tempList.add(cardModel);
                        countIndex++;
                    }
                }
            }
            allCardModels.clear();
            allCardModels.addAll(tempList);
        } else if (limitBodyCount > -1) {
            int bodySize = 0;
            List<CardModel> tempList = new ArrayList<>();
            for (int i = 0; i < allCardModels.size(); i++) {
                CardModel cardModel = allCardModels.get(i);
                if (cardModel.getPositionType() != PageRegion.BODY) {
                    tempList.add(cardModel);
                } else if (bodySize < limitBodyCount) {
                    tempList.add(cardModel);
                    bodySize++;

                    if (bodySize == limitBodyCount) {
                        break;
                    }

                }
            }
            allCardModels.clear();
            allCardModels.addAll(tempList);
        }

        // This decides the waiting path. It is taken when the refresh item asks to wait, when on
        // first usable and the page is sync or has refresh items, or when a primary state exists
        // and the page waits for its parent.
        if (isWaitRefreshPreRender || (onFirstUsable && (controller.getPageParams().isSyncPreRender() || pageModel.getRefreshItems() != null)) || (controller.getPageParams().getPrimaryState() != null && controller.getPageParams().isWaitParent())) {
            int size = allCardModels.size();

            // Example: 3 collected cards with a minimum of 5 gives a buffer size of 3, so the wait
            // can be satisfied.
            if (size < atLeastPreRenderCount) {
                atLeastPreRenderCount = size;
            }
            // Started here and ended under the same key in onPreRenderFinished, so the two keys
            // must stay identical.
            monitor.start("\u9884\u6e32\u67d3\u8017\u65f6");
            monitor.setPreRenderCount(atLeastPreRenderCount);
            monitor.addActionTime("\u9884\u6e32\u67d3\u603b\u4e2a\u6570" + (isChild ? "(\u5b50)" : "(\u7236)"), atLeastPreRenderCount);
            // The section cookie is the list's hashCode, and the end call recomputes it.
            // ArrayList.hashCode depends on its contents, so allCardModels must not change between
            // begin and end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.beginAsyncSection("PreRenderTask", allCardModels.hashCode());
            }
            TrackerFactory.Tracker tracker = controller.getRenderCallback().getTrackerOrDefault("preRenderTask_sync", parentTracker);
            // A final copy of the clamped count, because the lambda below cannot capture the
            // reassigned local.
            int preRenderCount = atLeastPreRenderCount;

            // buffer(N) gathers the first N cards in completion order, not page order. timeout
            // fails the wait if no buffer arrives within 2000 ms. On timeout or any error,
            // onErrorReturnItem substitutes the whole collected list. firstOrError turns the
            // result into a Single. doFinally runs on success, error or disposal.
            return Observable.<CardModel>create(emitter -> emitPreRendered(isChild, onFirstUsable, allCardModels, preRenderCount, pageModel, monitor, tracker, fallbackTracker, emitter))
                    .buffer(atLeastPreRenderCount)
                    .timeout(PRE_RENDER_TIMEOUT, TimeUnit.MILLISECONDS)
                    .doOnNext(PreRenderTask2::logPreRenderSuccess)
                    .doOnError(PreRenderTask2::logPreRenderError)
                    .onErrorReturnItem(allCardModels)
                    .firstOrError()
                    .doFinally(() -> onPreRenderFinished(tracker, monitor, isChild, pageModel, onFirstUsable, parentTracker, fallbackTracker, allCardModels));
        } else {
            // On the background path a child page is marked pre-rendered before any card has
            // finished.
            if (isChild) {
                pageModel.setPreRendered(true);
            }
            // Child pages use the "min" pre-render scheduler. PreRenderCardTask compares against
            // preRenderScheduler() to decide whether the per-card filter applies.
            Scheduler scheduler = isChild ? LMagexSchedulers.minPreRenderScheduler() : LMagexSchedulers.preRenderScheduler();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.beginAsyncSection("PreRenderTask", allCardModels.hashCode());
            }
            TrackerFactory.Tracker tracker = controller.getRenderCallback().getTrackerOrDefault("preRenderTask_async", parentTracker);
            // A background subscription whose Disposable is not kept. flatMap runs all cards
            // concurrently, and each card's failure is replaced by the card itself, so one failure
            // does not end the stream. The tracker and trace section end only when the stream
            // completes.
            Observable.fromIterable(allCardModels)
                    .observeOn(LMagexSchedulers.resourceScheduler())
                    .flatMap((Function<CardModel, ObservableSource<CardModel>>) cardModel -> preRenderCardAsync(pageModel, monitor, scheduler, tracker, fallbackTracker, isChild, cardModel))
                    .subscribe(PreRenderTask2::onPreRenderItem,
                            PreRenderTask2::onPreRenderError,
                            () -> endPreRenderTrace(tracker, allCardModels));
            // Returns the same list instance right away. Render results appear on its cards later,
            // as each card task finishes.
            return Single.just(allCardModels)
                    .doOnSuccess(cardModels -> logPreRenderTime(monitor, cardModels));
        }


    }

    /**
     * Uses the explicit-timeout constructor. Every emitted card is counted as a success, including
     * cards that already had a result or were filtered. An error yields the unrendered card
     * instead.
     */
    private ObservableSource<CardModel> preRenderCardAsync(PageModel2 pageModel, PerformanceMonitor monitor,
                                                           Scheduler scheduler, TrackerFactory.Tracker parentTracker,
                                                           TrackerFactory.Tracker fallbackTracker,
                                                           boolean isChild, CardModel cardModel) throws Exception {
        return Observable.create(new PreRenderCardTask(controller, pageModel, monitor, cardModel, scheduler, PRE_RENDER_TIMEOUT, parentTracker, fallbackTracker))
                .doOnNext(model -> countPreRenderSuccess(monitor, isChild, model))
                .onErrorReturnItem(cardModel);
    }

    /**
     * Adds 1 to the per-page success counter for each emitted card, using the child or parent
     * label.
     */
    private static void countPreRenderSuccess(PerformanceMonitor monitor, boolean isChild, CardModel model) throws Exception {
        monitor.addActionTime("\u9884\u6e32\u67d3\u6210\u529f\u603b\u4e2a\u6570" + (isChild ? "(\u5b50)" : "(\u7236)"), 1L);
    }

    /**
     * Used as the onComplete of the background stream, so the tracker and trace end only after
     * every card task has completed.
     */
    private static void endPreRenderTrace(TrackerFactory.Tracker tracker, List<CardModel> allCardModels) throws Exception {
        tracker.end();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection("PreRenderTask", allCardModels.hashCode());
        }
    }

    /**
     * Ends the same timing key that the waiting path starts.
     */
    private static void logPreRenderTime(PerformanceMonitor monitor, List<CardModel> list) throws Exception {
        monitor.end("\u9884\u6e32\u67d3\u8017\u65f6");
    }

    /**
     * Runs inside Observable.create, so it executes on the thread that subscribes to the waiting
     * Single. The thread name is logged here. Top-level pages, or any page already on first
     * usable, use the main pre-render scheduler; otherwise the min scheduler is used.
     */
    private void emitPreRendered(boolean isChild, boolean onFirstUsable, List<CardModel> allCardModels, int atLeastPreRenderCount, PageModel2 pageModel, PerformanceMonitor monitor, TrackerFactory.Tracker tracker, TrackerFactory.Tracker fallbackTracker, ObservableEmitter<CardModel> emitter) throws Exception {
        MagexLogger.logWarn("PreRenderThread", Thread.currentThread().getName());
        Scheduler scheduler = !isChild || onFirstUsable ? LMagexSchedulers.preRenderScheduler() : LMagexSchedulers.minPreRenderScheduler();
        // take(N) limits rendering to the first N collected cards. The inner subscription feeds
        // the outer emitter, and its Disposable is not registered with that emitter.
        Observable.fromIterable(allCardModels)
                .take(atLeastPreRenderCount)
                .observeOn(scheduler)
                .flatMap((Function<CardModel, ObservableSource<CardModel>>) cardModel -> preRenderCardInStream(pageModel, monitor, scheduler, tracker, fallbackTracker, isChild, cardModel))
                .subscribe(emitter::onNext, emitter::onError, emitter::onComplete);
    }

    /**
     * Same as preRenderCardAsync, except the short constructor supplies PRE_RENDER_TIMEOUT.
     */
    private ObservableSource<CardModel> preRenderCardInStream(PageModel2 pageModel, PerformanceMonitor monitor,
                                                              Scheduler scheduler,
                                                              TrackerFactory.Tracker parentTracker,
                                                              TrackerFactory.Tracker fallbackTracker,
                                                              boolean isChild, CardModel cardModel) throws Exception {
        return Observable.create(new PreRenderCardTask(controller, pageModel, monitor, cardModel, scheduler, parentTracker, fallbackTracker))
                .doOnNext(model -> logPreRenderCardSuccess(monitor, isChild, model))
                .onErrorReturnItem(cardModel);
    }

    private static void logPreRenderCardSuccess(PerformanceMonitor monitor, boolean isChild, CardModel model) throws Exception {
        monitor.addActionTime("\u9884\u6e32\u67d3\u6210\u529f\u603b\u4e2a\u6570" + (isChild ? "(\u5b50)" : "(\u7236)"), 1L);
    }

    /**
     * Logs the size of the first buffer, which is the number of cards that arrived within the
     * wait.
     */
    private static void logPreRenderSuccess(List<CardModel> list) throws Exception {
        LogUtil2.info("LMagex.LOG.PreRender", "preRenderSuccess successCount " + list.size());
    }

    private static void logPreRenderError(Throwable throwable) throws Exception {
        MagexLogger.logDebugThrowable("LMagex.LOG.PreRender", "preRenderError", throwable);
    }

    /**
     * Runs through doFinally on the waiting path. A child page rendered before first usable gets a
     * second pass queued. In that pass isFirstUsable() is already true, so this branch does not
     * queue a third one.
     */
    private void onPreRenderFinished(TrackerFactory.Tracker tracker, PerformanceMonitor monitor, boolean isChild, PageModel2 pageModel, boolean onFirstUsable, TrackerFactory.Tracker parentTracker, TrackerFactory.Tracker fallbackTracker, List<CardModel> allCardModels) throws Exception {
        tracker.end();
        monitor.end("\u9884\u6e32\u67d3\u8017\u65f6");
        if (isChild) {
            pageModel.setPreRendered(true);
            if (!onFirstUsable) {
                // 此时还没有回调onFirstUsable，等可用后再预渲染一次子页面
                preRenderWhenUsable(pageModel, monitor, isChild, parentTracker, fallbackTracker);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection("PreRenderTask", allCardModels.hashCode());
        }
    }

    /**
     * Runs the child pass at once if the page is already usable. Otherwise it runs on the thread
     * that delivers "on-first-usable", and the listener removes itself with a removal posted to
     * the main handler.
     */
    public void preRenderWhenUsable(@NonNull PageModel2 pageModel, PerformanceMonitor monitor, boolean isChild, TrackerFactory.Tracker parentSpan, TrackerFactory.Tracker fallbackSpan) {
        Runnable renderTask = () -> preRenderChildren(pageModel, monitor, isChild, parentSpan, fallbackSpan);
        if (((LMagexController) controller).isFirstUsable()) {
            // 已经回调onFirstUsable了，直接对子容器预渲染
            renderTask.run();
        } else {
            controller.getDataLoader().subscribe("on-first-usable", new MessageListener() {
                private void unsubscribe() {
                    controller.getDataLoader().unsubscribe("on-first-usable", this);
                }

                @Override
                public void onMessage(PageContext2 controller, Message2 message) {
                    // The unsubscribe is posted rather than done inline, so removal happens on the
                    // main thread after this callback returns.
                    UiThreadUtils.MAIN_HANDLER.post(this::unsubscribe);
                    renderTask.run();
                }
            });
        }
    }

    /**
     * Builds the chain on the work scheduler and delivers the result on the main scheduler.
     * Exceptions thrown while building the Single are only printed, and stream errors are logged
     * at debug level.
     */
    private void preRenderChildren(@NonNull PageModel2 pageModel, PerformanceMonitor monitor,
                                   boolean isChild, TrackerFactory.Tracker parentSpan,
                                   TrackerFactory.Tracker fallbackSpan) {
        try {
            preRenderCards(pageModel, monitor, isChild, parentSpan, fallbackSpan)
                    .subscribeOn(LMagexSchedulers.workScheduler())
                    .observeOn(LMagexSchedulers.mainScheduler())
                    .subscribe(PreRenderTask2::logChildrenUsable,
                            PreRenderTask2::logChildrenUsableError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logChildrenUsable(List<CardModel> list) throws Exception {
        MagexLogger.logInfo("PreRender", "PreRender Children onUsable success");
    }

    private static void logChildrenUsableError(Throwable throwable) throws Exception {
        MagexLogger.logDebugThrowable("PreRender", "PreRender Children onUsable error", throwable);
    }


    /**
     * Walks depth-first, taking a CardListRender's cards or else the model's child list. Each
     * non-null template is replaced with the page context's component for it, and null templates
     * are left as they are.
     */
    private void resolveTemplates(@NonNull PageStateModel pageContext, List<CardModel> cardModelList) {
        for (CardModel cardModel : cardModelList) {
            CardRender cardRender = cardModel.getBindCard();
            TemplateModel2 template = cardModel.getTemplate();
            if (template != null) {
                template = pageContext.findComponent(template);
                cardModel.setTemplate(template);
            }
            List<CardModel> children;
            if (cardRender instanceof CardListRender) {
                children = ((CardListRender) cardRender).getCards();
            } else {
                children = cardModel.getChildCardList();
            }
            if (children != null && children.size() > 0) {
                resolveTemplates(pageContext, children);
            }
        }
    }


    /**
     * 收集预渲染卡片集合
     */
    private void collectPreRenderCards(boolean onFirstUsable, boolean warmUp,
                                       List<CardModel> lookupCards,
                                       @NonNull List<CardModel> preRenderCards, boolean isChild) {
        // Popup cards and their whole subtrees are skipped. Otherwise a card is collected when it
        // has no render result, is not a CardListRender, is not a ContainerCard on a child page,
        // and either the page is on first usable or warm-up, or the card is in the header, body or
        // footer region. Parents come before their children.
        for (CardModel cardModel : lookupCards) {
            if (cardModel.getPositionType() == PageRegion.POPUP) {
                continue;
            }
            CardRender render = cardModel.getBindCard();
            // 已经预渲染过的卡片不再收集，子卡片仍需遍历
            if ((!isChild || !(render instanceof ContainerCard))
                    && cardModel.getRenderResult() == null
                    && (onFirstUsable || warmUp
                    || cardModel.getPositionType() == PageRegion.HEADER
                    || cardModel.getPositionType() == PageRegion.BODY
                    || cardModel.getPositionType() == PageRegion.FOOTER)
                    && !(render instanceof CardListRender)) {
                preRenderCards.add(cardModel);
            }
            List<CardModel> children;
            if (render instanceof CardListRender) {
                children = ((CardListRender) render).getCards();
                // Example: 8 children gives the first 5, and 3 children gives all 3. The trimmed
                // list is used only for descending, and the render's own list is left alone.
                if (limitChildren && PerformanceConfig.isOnlyPreRenderFirstPage(controller)) {
                    List<CardModel> cardModelList = new ArrayList<>();
                    if (children.size() > 5) {
                        for (int i = 0; i < 5; i++) {
                            cardModelList.add(children.get(i));
                        }
                    } else {
                        cardModelList.addAll(children);
                    }
                    children = cardModelList;
                }
            } else {
                children = cardModel.getChildCardList();
            }
            if (children != null && children.size() > 0) {
                // On a top-level context (no parent) a ContainerCard with children updates its
                // view in place, timed by a named tracker, and its children are not collected.
                // Elsewhere collection descends into the children.
                if (controller.getParentContext() == null && render instanceof ContainerCard) {
                    ContainerCard containerCard = (ContainerCard) render;
                    TrackerFactory.Tracker tracker = controller.getRenderCallback().getNamedTracker("preContainer_" + cardModel.getName());
                    cardModel.setCurrentSpan(tracker);
                    containerCard.performUpdateView(containerCard.getCardView());
                    tracker.end();
                } else {
                    collectPreRenderCards(onFirstUsable, warmUp, children, preRenderCards, isChild);
                }
            }
        }
    }

    private static void onPreRenderSuccess(List<CardModel> list) throws Exception {
    }

    private static void onPreRenderFailure(Throwable throwable) throws Exception {
    }

    private static void onPreRenderItem(CardModel cardModel) throws Exception {
    }

    private static void onPreRenderError(Throwable throwable) throws Exception {
    }

    /**
     * 单卡片预渲染，超时（默认2s）内不返回的认为该卡片不再预渲染了
     */
    public static final class PreRenderCardTask implements ObservableOnSubscribe<CardModel> {

        private final PageContext2 controller;
        /**
         * Per-card timing uses this monitor, keyed by a tag built from the card's name, index and
         * template details.
         */
        private final PerformanceMonitor tracer;
        private final CardModel cardModel;
        /**
         * Used both to run the render and, by reference comparison with preRenderScheduler(), to
         * tell body-level tasks apart.
         */
        private final Scheduler scheduler;
        private final long timeoutMills;
        private TrackerFactory.Tracker parentSpan;
        private TrackerFactory.Tracker fallbackSpan;
        private PageModel2 pageModel;

        /**
         * Uses PRE_RENDER_TIMEOUT as the per-card timeout.
         */
        public PreRenderCardTask(PageContext2 controller, PageModel2 pageModel, PerformanceMonitor monitor, CardModel model,
                                 Scheduler scheduler, TrackerFactory.Tracker parentSpan, TrackerFactory.Tracker fallbackSpan) {
            this(controller, pageModel, monitor, model, scheduler, PRE_RENDER_TIMEOUT, parentSpan, fallbackSpan);
        }

        public PreRenderCardTask(PageContext2 controller, PageModel2 pageModel, PerformanceMonitor monitor, CardModel model,
                                 Scheduler scheduler, long timeoutMills, TrackerFactory.Tracker parentSpan, TrackerFactory.Tracker fallbackSpan) {
            this.controller = controller;
            this.pageModel = pageModel;
            this.tracer = monitor;
            this.cardModel = model;
            this.scheduler = scheduler;
            this.timeoutMills = timeoutMills;
            this.parentSpan = parentSpan;
            this.fallbackSpan = fallbackSpan;
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<CardModel> emitter) throws Exception {
            // Does nothing if the downstream was disposed before subscription.
            if (emitter.isDisposed()) {
                return;
            }
            // A card that already has a result is passed through with no work. Like the other
            // early exits, it emits without calling onComplete.
            if (cardModel.getRenderResult() != null) {
                emitter.onNext(cardModel);
                return;
            }

            // Only tasks on the main pre-render scheduler consult PerformanceConfig's filter.
            // Filtered cards are emitted unrendered.
            boolean isBodyChild = scheduler == LMagexSchedulers.preRenderScheduler();
            if (isBodyChild && PerformanceConfig.isFilteredByPreRender(cardModel)) {
                emitter.onNext(cardModel);
                return;
            }
            // While the page has refresh items, cards of type "weex" are passed through without
            // pre-rendering.
            if (pageModel.getRefreshItems() != null) {
                if (TextUtils.equals(cardModel.getType(), "weex")) {
                    emitter.onNext(cardModel);
                    return;
                }
            }

            // The render runs inside doOnNext on the given scheduler, so the timeout below bounds
            // the render itself. The result goes to emitCard, and a timeout or upstream error goes
            // to emitError.
            Observable.just(cardModel)
                    .subscribeOn(scheduler)
                    .doOnNext(new Consumer<CardModel>() {
                        @Override
                        public void accept(CardModel cardModel) throws Exception {
                            // Each card gets its own tracker under parentSpan, stored on the card.
                            // The finally block always ends it.
                            TrackerFactory.Tracker tracker = controller.getRenderCallback().getTrackerOrDefault("preRenderItem_" + cardModel.getName(), parentSpan);
                            cardModel.setCurrentPreRenderSpan(tracker);

                            try {
                                MagexLogger.logDebug("Debug", "开始预渲染线程:" + cardModel.getName() + " index " + cardModel.getIndex());
                                MagexLogger.logInfo("PreRender", "start preRender thread is " + Thread.currentThread().getName() + ", name = " + cardModel.getName());
                                TraceUtil2.log("预渲染卡片耗时#" + cardModel.getName() + "#" + cardModel.getIndex());
                                // Checked again because another task may have set a result since
                                // subscribe checked.
                                if (cardModel.getRenderResult() == null) {
                                    TemplateModel2 tpl = cardModel.getTemplate();
                                    // The tag is the timing key for start, end and getCostTime.
                                    // Two cards with the same name, index and template share a
                                    // key.
                                    String tag = "预渲染卡片耗时, " + cardModel.getName() + ", index " + cardModel.getIndex() +
                                            (tpl != null ? ", version is " + tpl.version : "") +
                                            (tpl != null ? ", validateMd5 is " + tpl.md5 + " fileMd5 is " + tpl.fileMd5 : "");
                                    tracer.start(tag);
                                    // Only templates that are not yet parsed and not of type
                                    // "mistnext" are loaded here, and the card is pointed at the
                                    // loaded template.
                                    if (tpl != null && tpl.parseData == null && !TextUtils.equals(tpl.type, "mistnext")) {
                                        cardModel.setTemplate(TemplateLoadManager.loadTemplateTraced(controller, tpl, tracker));
                                    }
                                    CardRender cardRender = LMagexInitializer.resolveCardRender(controller, cardModel);
                                    Object renderResult = cardRender.performPreRender();
                                    // 兼容超时后才完成预渲染的case，已有结果时不再覆盖
                                    if (cardModel.getRenderResult() == null) {
                                        cardModel.setRenderResult(renderResult);
                                    } else {
                                        // When a result already exists, a freshly built MistItem
                                        // is destroyed through MistManager. Any other result type
                                        // is simply dropped.
                                        if (renderResult instanceof MistItem) {
                                            MistManager.destroyMistItem((MistItem) renderResult);
                                        }
                                    }
                                    tracer.end(tag);
                                    long preRenderTime = tracer.getCostTime(tag);
                                    cardModel.setPreRenderTime(preRenderTime);
                                    // Views are pre-created only when pre-render is enabled, the
                                    // card asks for it, its render can create views, and the main
                                    // thread has not already handled the card.
                                    if (PerformanceConfig.isPreRenderEnabled(controller)
                                            && cardModel.isNeedPreCreateView
                                            && cardRender instanceof CardViewRender && !cardModel.hasRunMainThread()) {
                                        // 防止重复CreateView
                                        synchronized (cardModel.getPreCreateViewLock()) {
                                            if (!cardModel.hasRunMainThread()) {
                                                CardViewRender cardViewRender = (CardViewRender) cardRender;
                                                // The controller's view serves as the parent
                                                // ViewGroup for inflation.
                                                View view = cardViewRender.performOnCreateView((android.view.ViewGroup) controller.getView());
                                                MagexLogger.logInfo("PreRenderCardTask", "preCreateView createView , lock = " + cardModel.getPreCreateViewLock() + ", card = " + cardRender + ", cardModel = " + cardModel.hashCode() + ", view = " + view + ", cardId = " + cardModel.getId());
                                                if (view != null) {
                                                    // The view is kept only if the update succeeds and
                                                    // the main thread still has not run for this card.
                                                    // Otherwise it is discarded.
                                                    if (cardViewRender.performUpdateView(view) && !cardModel.hasRunMainThread()) {
                                                        cardModel.setPreCreatedView(view);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Already-rendered cards only flush the trace buffer.
                                    TraceUtil2.flush();
                                }
                                MagexLogger.logDebug("Debug", "结束预渲染线程:" + cardModel.getName());
                                MagexLogger.logInfo("PreRender", "end preRender thread is " + Thread.currentThread().getName() + ", name = " + cardModel.getName());

                            } catch (Throwable throwable) {
                                Log.e("PreRender", "", throwable);
                                MagexLogger.logDebugThrowable("PreRender", "", throwable);
                            } finally {
                                tracker.end();
                                TraceUtil2.flush();
                            }
                        }
                    })
                    .timeout(timeoutMills, TimeUnit.MILLISECONDS)
                    .doOnError(throwable -> {
                        if (throwable instanceof TimeoutException) {
                            MagexLogger.logDebugPlain("PreRender", "Single Timeout " + cardModel.getName());
                        } else {
                            // Non-timeout errors log template name, hashCode and uniqueId, and
                            // this dereferences the card's template.
                            MagexLogger.logDebug("PreRender", "templateStream templateName = " + cardModel.getTemplate().name + ", hashcode = " + cardModel.getTemplate().hashCode() + ", uniqueId = " + cardModel.getTemplate().uniqueId);
                            MagexLogger.logDebugThrowable("PreRender", "Single PreRenderError " + cardModel.getName(), throwable);
                        }
                    })
                    .subscribe(model -> emitCard(emitter, model), throwable -> emitError(emitter, throwable), emitter::onComplete);

        }

        /**
         * Emits the task's own cardModel. Observable.just() was given that same instance, so this
         * matches the parameter. Nothing is emitted after disposal.
         */
        private void emitCard(ObservableEmitter<CardModel> emitter, CardModel cardModel) throws Exception {
            if (emitter.isDisposed()) return;
            emitter.onNext(this.cardModel);
        }

        /**
         * Errors are dropped once the emitter is disposed, for example after a timeout or
         * firstOrError has cancelled the stream.
         */
        private static void emitError(ObservableEmitter<CardModel> emitter, Throwable throwable) throws Exception {
            if (emitter.isDisposed()) return;
            emitter.onError(throwable);
        }
    }


}
