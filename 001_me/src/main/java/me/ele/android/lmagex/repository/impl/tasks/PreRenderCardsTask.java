/*
 * Pre-renders a page's card models off the main thread before they are bound to views. The class
 * is an RxJava function that maps a PageStateModel to a Single holding a card list. startPreRender
 * resolves each card's real template. preRenderCards then gathers eligible cards through
 * collectPreRenderCards and either starts them in the background and returns at once, or waits
 * until the first atLeast cards finish or two seconds pass. CardPreRenderOnSubscribe does the
 * per-card work: it loads the template, runs performPreRender, stores the result and may
 * pre-create the view. A child pass that starts before the page is usable runs again once the
 * "on-first-usable" message arrives.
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
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.BindCard;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.render.CardUpdater;
import me.ele.android.lmagex.render.TemplateLoader;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.PreRenderConfig;
import me.ele.android.lmagex.utils.TraceUtil;
import me.ele.android.lmagex.utils.ViewLayoutUtils;
import me.ele.base.log.Logger;

/**
 * The controller is cast to LMagexController in preRenderCards and preRenderWhenUsable, and it is
 * passed to every CardPreRenderOnSubscribe for template loading and card creation.
 */
public class PreRenderCardsTask implements Function<PageStateModel, Single<List<CardModel>>> {

    private final PageContext2 controller;
    /**
     * When true and first-page pre-render is enabled for the controller, collectPreRenderCards
     * walks at most the first five child cards of each CardUpdater.
     */
    private boolean childLimited = false;

    public PreRenderCardsTask(@Nullable PageContext2 controller) {
        this.controller = controller;
    }

    /**
     * Returns this so the flag can be chained onto construction before the task is used as a
     * mapping function.
     */
    public PreRenderCardsTask setChildLimited(boolean childLimited) {
        this.childLimited = childLimited;
        return this;
    }

    /**
     * Lets the task be passed straight to flatMap on a PageStateModel stream; all the work is in
     * startPreRender.
     */
    @Override
    public Single<List<CardModel>> apply(@io.reactivex.annotations.NonNull PageStateModel state) throws Exception {
        return startPreRender(state);
    }

    public Single<List<CardModel>> startPreRender(@NonNull PageStateModel state) throws Exception {
        state.getListener();
        state.getRequest();

        final PageModel2 pageModel = state.getPageInfo();
        // 预渲染之前，解析卡片的真正模板，可能是父子卡片组件下发的子组件
        resolveTemplates(state, pageModel.getAllCardModelList());

        // The "templateAndPreRenderTask" tracker becomes the parent span when present; otherwise
        // the fetch-result tracker is the parent. The fetch-result tracker is always passed as the
        // root span.
        TrackerProvider.Tracker responseTracker = state.getResponse("templateAndPreRenderTask");
        TrackerProvider.Tracker parentTracker = responseTracker != null ? responseTracker : state.getFetchResult();

        // A non-null partial-refresh list, even an empty one, makes this a child pass (isChild
        // true), which changes the global switch, scheduler and container handling further down.
        Single<List<CardModel>> ret = preRenderCards(pageModel, state.getTimeTracker(),
                state.getPartialRefreshItems() != null, parentTracker, state.getFetchResult())
                .doOnSuccess(cardModels -> {
                })
                .doOnError(throwable -> {
                });
        return ret;
    }

    /**
     * Walks the card tree depth first and replaces each template with the component the state
     * resolves for it. Children come from the renderer when it is a CardUpdater and from the
     * model's own child list otherwise. A card with no template keeps none, but its children are
     * still visited.
     */
    private void resolveTemplates(PageStateModel state, List<CardModel> cardModels) {
        for (CardModel card : cardModels) {

            CardRenderer cardRenderer = card.getBindCard();
            TemplateModel2 template = card.getTemplate();
            if (template != null) {
                card.setTemplate(state.resolveComponent(template));
            }

            List<CardModel> childCards;
            if (cardRenderer instanceof CardUpdater) {
                childCards = ((CardUpdater) cardRenderer).getChildCards();
            } else {
                childCards = card.getChildCardList();
            }
            if (childCards != null && childCards.size() > 0) {
                resolveTemplates(state, childCards);
            }

        }
    }

    /**
     * Returns a Single of cards. On early exits this is the untouched card list or the collected
     * list with nothing rendered. On the async path it is the collected list, returned before any
     * rendering is done. On the sync path it is the first atLeast cards to finish, in finishing
     * order, or the whole collected list on timeout or error.
     */
    public Single<List<CardModel>> preRenderCards(@NonNull PageModel2 pageModel, PerformanceMonitor performanceTracker, boolean isChild, TrackerProvider.Tracker parentSpan, TrackerProvider.Tracker rootSpan) throws Exception {

        final LMagexController controller = (LMagexController) PreRenderCardsTask.this.controller;
        // Read once per call. It widens the positions collected, picks the scheduler and decides
        // whether onPreRenderComplete schedules a later pass.
        final boolean isUsable = controller.isUsableReady();
        // A "HIGH" level lets collectPreRenderCards take cards in any region except POPUP, even
        // before the page is usable.
        final boolean isHigh = TextUtils.equals(LMagexInitializer.preRenderLevel, "HIGH");
        TextUtils.equals(LMagexInitializer.preRenderLevel, "LOW");

        //最多运行2秒
        final long waitTimeout = 2000;

        // Global switches: when the one for this pass is off, the full top-level card list comes
        // back and nothing is rendered.
        if (isChild) {
            if (!TraceUtil.preRenderChildMistItem) {
                return Single.just(pageModel.getAllCardModelList());
            }
        } else {
            if (!TraceUtil.preRenderMistItem) {
                return Single.just(pageModel.getAllCardModelList());
            }
        }

        PageConfig config = pageModel.getPageInfo();
        // Falls back to 0 when the page has no config; this value later sizes the sync wait.
        int atLeast = config != null ? config.getAtLeastPreRenderCount() : 0;

        final List<CardModel> preRenderModel = new ArrayList<>();                       // 预渲染卡片列表
        collectPreRenderCards(isUsable, isHigh, pageModel.getAllCardModelList(), preRenderModel, isChild);

        // While a pop view is shown or a partial refresh is running, the collected cards are
        // returned unrendered, as they are when none were collected.
        final boolean popViewShowed = controller.getParentHost().getPageOptions().isPopViewShowed();
        final boolean isPartialRefresh = controller.getParentHost().getPageOptions().isPartialRefresh() || popViewShowed;
        if (preRenderModel.size() == 0 || isPartialRefresh) {
            return Single.just(preRenderModel);
        }

        boolean shouldWaitPreRender = false;
        // Only the first refresh item is consulted, and only when preloading is enabled. It can
        // ask the caller to wait for rendering and can switch the body order.
        if (pageModel.getRefreshItems() != null && !pageModel.getRefreshItems().isEmpty()
                && PreRenderConfig.isPreloadEnabled()) {
            RefreshItem refreshItem = (RefreshItem) pageModel.getRefreshItems().get(0);
            shouldWaitPreRender = refreshItem.isWaitPreRender();
            boolean isReverse = TextUtils.equals(refreshItem.getBodyPreRenderStrategy(), "reverse");
            if (isReverse) {
                int bodyLength = 0;
                // Under "reverse", only the first bodyMaxCount collected cards are kept, in
                // reverse order. With five cards A to E and a count of 3, bodyMaxCount is 3, the
                // loop visits C, B, A, and the list becomes C, B, A.
                int bodyMaxCount = ((int) preRenderModel.size() < refreshItem.getBodyPreRenderCount()) ? (int) preRenderModel.size() : refreshItem.getBodyPreRenderCount();
                List<CardModel> bodyLastList = new ArrayList<>();
                for (int i = bodyMaxCount - 1; i >= 0; i--) {//保证返回而且倒序
                    CardModel model = preRenderModel.get(i);
                    if (model.getPositionType() != PageRegion.BODY) {//非body预渲染
                        bodyLastList.add(model);
                    } else {//body只允许倒数bodyPreRenderCount个
                        if (bodyLength < bodyMaxCount) {
                            bodyLastList.add(model);
                            bodyLength++;
                        }
                    }
                }
                preRenderModel.clear();
                preRenderModel.addAll(bodyLastList);
            }
        }

        // Takes the fire-and-forget path unless one of three things holds: the refresh item asks
        // to wait; the page is usable and either sync is forced or refresh items exist; or a
        // pre-render strategy is set with sync enabled.
        if (!(shouldWaitPreRender || isUsable && (controller.getParentHost().getPageOptions().isForceSyncPreRender() || pageModel.getRefreshItems() != null))
                && (controller.getPageOptions().getPreRenderStrategy() == null || !controller.getPageOptions().isSyncPreRenderEnabled())) {
            if (isChild) {
                // On this path nothing runs when rendering ends, so the child page is marked
                // pre-rendered up front.
                pageModel.setPreRendered(true);
            }

            Scheduler scheduler = isChild ? MagexSchedulers.getMinPreRenderScheduler() : MagexSchedulers.getPreRenderScheduler();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The async section's cookie is the list's content hash, which is taken again when
                // the section ends.
                Trace.beginAsyncSection("PreRenderTask", preRenderModel.hashCode());
            }

            final TrackerProvider.Tracker span = controller.getRenderState().startSpan("preRenderTask_async", parentSpan);


            // Each card runs through CardPreRenderOnSubscribe with waitTimeout. A failing card is
            // replaced by itself through onErrorReturnItem, so one error does not end the stream.
            // The subscription is not returned to the caller.
            Observable.fromIterable(preRenderModel)
                    .observeOn(MagexSchedulers.getResourceScheduler())
                    .flatMap(cardModel -> Observable.create(new CardPreRenderOnSubscribe(this.controller, pageModel, performanceTracker, cardModel, scheduler, waitTimeout, span, rootSpan))
                            .doOnNext(cardModel1 -> {
                                // Counted for every card that emits, including those skipped
                                // without rendering. A card that errors is not counted, because
                                // its substitute is added after this step.
                                performanceTracker.addActionCost("预渲染成功总个数" + (isChild ? "(子)" : "(父)"), 1);
                            })
                            .onErrorReturnItem(cardModel))
                    .subscribe(cardModel -> {
                        //设置并渲染完成的卡片都不处理
                    }, throwable -> {
                    }, () -> {
                        span.flush();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Trace.endAsyncSection("PreRenderTask", preRenderModel.hashCode());
                        }
                    });

            // Returns immediately while rendering continues in the background; results land on
            // each CardModel as they finish.
            return Single.just(preRenderModel).doOnSuccess(cardModels -> performanceTracker.end("预渲染耗时"));
        }

        // Clamps the wait count to the number of cards collected: a config asking for 6 with 4
        // collected waits for 4.
        if (preRenderModel.size() < atLeast) {
            atLeast = preRenderModel.size();
        }

        performanceTracker.start("预渲染耗时");
        performanceTracker.setPreRenderCount(atLeast);
        performanceTracker.addActionCost("预渲染总个数" + (isChild ? "(子)" : "(父)"), atLeast);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("PreRenderTask", preRenderModel.hashCode());
        }

        final TrackerProvider.Tracker span = controller.getRenderState().startSpan("preRenderTask_sync", parentSpan);

        final int finalAtLeast = atLeast;
        // runPreRenderThread emits cards as they finish, and buffer(atLeast) gathers them into one
        // list. The timeout is 2000 ms between emissions, including the first. With atLeast 3, the
        // Single gives the first three finished cards. If a gap exceeds 2 s or an error occurs,
        // the Single gives the whole collected list instead.
        return Observable.create(
                (ObservableOnSubscribe<CardModel>) emitter -> runPreRenderThread(isChild,
                        isUsable, preRenderModel, finalAtLeast, pageModel, performanceTracker, span, rootSpan, emitter))
                .buffer(atLeast)
                // 2s 后返回结果
                .timeout(waitTimeout, TimeUnit.MILLISECONDS)
                .doOnNext(cardModels -> {
                    Logger.verbose("LMagex.LOG.PreRender",
                            "preRenderSuccess successCount " + cardModels.size());
                })
                .doOnError(throwable -> {
                    MistLogger.logError("LMagex.LOG.PreRender",
                            "preRenderError", throwable);
                })
                // 出错时返回原列表
                .onErrorReturnItem(preRenderModel)
                .firstOrError()
                .doFinally(() -> onPreRenderComplete(span, performanceTracker, isChild, pageModel, isUsable,
                        parentSpan, rootSpan, preRenderModel));
    }

    /**
     * Feeds the sync stream with only the first finalAtLeast cards, so the rest of the list is not
     * rendered by this call. Each card uses the 2000 ms default timeout of
     * CardPreRenderOnSubscribe.
     */
    private void runPreRenderThread(boolean isChild, boolean isUsable, List<CardModel> preRenderModel,
                                    int finalAtLeast, PageModel2 pageModel, PerformanceMonitor performanceTracker,
                                    TrackerProvider.Tracker span , TrackerProvider.Tracker rootSpan, ObservableEmitter<CardModel> emitter) throws
            Exception {
        MistLogger.logWarn("PreRenderThread", Thread.currentThread().getName());
        Scheduler scheduler;
        // The smaller scheduler is used only for a child pass that starts before the page is
        // usable.
        if (isChild && !isUsable) {
            scheduler = MagexSchedulers.getMinPreRenderScheduler();
        } else {
            scheduler = MagexSchedulers.getPreRenderScheduler();
        }

        // observeOn moves the per-card subscriptions onto the scheduler, and each
        // CardPreRenderOnSubscribe also subscribes its work there.
        Observable.fromIterable(preRenderModel)
                .take(finalAtLeast)
                .observeOn(scheduler)
                .flatMap(cardModel -> Observable.create(new CardPreRenderOnSubscribe(this.controller, pageModel, performanceTracker, cardModel, scheduler, span , rootSpan))
                        .doOnNext(cardModel1 -> {

                            performanceTracker.addActionCost("预渲染成功总个数" + (isChild ? "(子)" : "(父)"), 1);
                        })
                        .onErrorReturnItem(cardModel))
                .subscribe(emitter::onNext, emitter::onError, emitter::onComplete);
    }

    /**
     * 任务执行结束
     */
    private void onPreRenderComplete(TrackerProvider.Tracker span, PerformanceMonitor performanceTracker, boolean isChild, PageModel2 pageModel, boolean isUsable, TrackerProvider.Tracker parentSpan, TrackerProvider.Tracker rootSpan, List<CardModel> preRenderModel) throws Exception {
        span.flush();
        performanceTracker.end("预渲染耗时");
        if (isChild) {
            pageModel.setPreRendered(true);
            if (!isUsable) {
                preRenderWhenUsable(pageModel, performanceTracker, isChild, parentSpan, rootSpan);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection("PreRenderTask", preRenderModel.hashCode());
        }
    }

    /**
     * Runs the child pass now if the controller is already usable. Otherwise it registers a
     * listener for "on-first-usable" that starts the pass when that message comes.
     */
    public void preRenderWhenUsable(@NonNull PageModel2 pageModel, PerformanceMonitor performanceTracker, boolean isChild, TrackerProvider.Tracker parentSpan, TrackerProvider.Tracker rootSpan) {
        final boolean finalIsChild = isChild;
        final Runnable preRender = () -> preRenderChildren(pageModel, performanceTracker, finalIsChild, parentSpan, rootSpan);

        LMagexController mistController = (LMagexController) controller;
        if (mistController.isUsableReady()) {
            preRender.run();
        } else {
            controller.getDataManager().addListener("on-first-usable", new MessageListener() {
                private void unregisterSelf() {
                    controller.getDataManager().removeListener("on-first-usable", this);
                }

                @Override
                public void onMessage(PageContext2 controller, Message2 message) {
                    // The listener's removal is posted to the main handler, not done inside
                    // onMessage; the pre-render itself starts right away on the calling thread.
                    ViewLayoutUtils.mainHandler.post(this::unregisterSelf);
                    preRender.run();
                }
            });
        }
    }

    /**
     * The pass is subscribed on the work scheduler and observed on the main scheduler, and it only
     * logs the outcome. An exception thrown while building the Single is caught and printed.
     */
    private void preRenderChildren(PageModel2 pageModel, PerformanceMonitor priorityConsumerParent, boolean isChild, TrackerProvider.Tracker parentSpan, TrackerProvider.Tracker rootSpan) {
        //从上层的preRender发起，这里处理子集卡片的预渲染，在后台线程处理
        try {
            preRenderCards(pageModel, priorityConsumerParent, isChild, parentSpan, rootSpan).subscribeOn(MagexSchedulers.getWorkScheduler())
                    .observeOn(MagexSchedulers.getMainScheduler())
                    .subscribe(cardModels -> {
                        MistLogger.logInfo("PreRender", "PreRender Children onUsable success");
                    }, throwable -> {
                        MistLogger.logError("PreRender", "PreRender Children onUsable error", throwable);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 递归收集需要预渲染的卡片
     * isChild: 是否为子卡片预渲染
     */
    private void collectPreRenderCards(boolean isUsable, boolean isHigh, List<CardModel> cardModels, @NonNull List<CardModel> preRenderCards, boolean isChild) {
        for (CardModel card : cardModels) {
            if (card.getPositionType() == PageRegion.POPUP) {
                continue;
            }

            CardRenderer cardRenderer = card.getBindCard();
            if (isChild && cardRenderer instanceof ContainerCard) {
                // 子卡片预渲染时跳过容器本身
            } else {
                // 如果渲染过了，就不要再渲染了
                if (card.getRenderResult() == null) {
                    // 可用后或 HIGH 级别时不看位置，否则只渲染 HEADER、BODY、FOOTER
                    if (isUsable || isHigh || card.getPositionType() == PageRegion.HEADER || card.getPositionType() == PageRegion.BODY || card.getPositionType() == PageRegion.FOOTER) {
                        if (!(cardRenderer instanceof CardUpdater)) {
                            preRenderCards.add(card);
                        }
                    }
                }
            }

            List<CardModel> childCardList = null;

            if (cardRenderer instanceof CardUpdater) {
                childCardList = ((CardUpdater) cardRenderer).getChildCards();
                // Caps the children walked, not the renderer's list. Eight children become the
                // first five; three children are all kept.
                if (childLimited && PreRenderConfig.isFirstPagePreRenderEnabled(controller)) {
                    List<CardModel> limitedChildren = new ArrayList<>();
                    if (childCardList.size() > 5) {
                        for (int i = 0; i < 5; i++) {
                            limitedChildren.add(childCardList.get(i));
                        }
                    } else {
                        limitedChildren.addAll(childCardList);
                    }
                    childCardList = limitedChildren;
                }

            } else {
                childCardList = card.getChildCardList();
            }

            if (childCardList != null && childCardList.size() > 0) {
                // On a controller without an owner, a ContainerCard with children is updated in
                // place on its existing view under its own span. Its children are then not
                // collected.
                if (controller.getOwner() == null && cardRenderer instanceof ContainerCard) {
                    ContainerCard containerCard = (ContainerCard) cardRenderer;
                    TrackerProvider.Tracker tracker = controller.getRenderState().startSpan("preContainer_" + card.getName());
                    card.setCurrentSpan(tracker);
                    containerCard.performUpdateView(containerCard.getCardView());
                    tracker.flush();
                } else {
                    collectPreRenderCards(isUsable, isHigh, childCardList, preRenderCards, isChild);
                }
            }
        }
    }

    /**
     * An Observable source that emits its one card after the card is handled. It emits the card
     * without rendering when it is already rendered, filtered, or a weex card during a refresh.
     * Otherwise the render runs on the given scheduler within timeoutMillis.
     */
    public static final class CardPreRenderOnSubscribe implements ObservableOnSubscribe<CardModel> {

        private final PerformanceMonitor performanceTracker;
        private final CardModel cardModel;
        /**
         * Consulted only for its refresh items, to decide whether weex cards are skipped.
         */
        private PageModel2 cardListModel;
        private final Scheduler scheduler;
        private final long timeoutMillis;
        private final PageContext2 controller;
        private TrackerProvider.Tracker parentSpan;
        private TrackerProvider.Tracker rootSpan;

        /**
         * Uses a 2000 ms timeout, the same as waitTimeout in preRenderCards.
         */
        public CardPreRenderOnSubscribe(PageContext2 controller, PageModel2 cardListModel, PerformanceMonitor performanceTracker, CardModel cardModel, Scheduler scheduler, TrackerProvider.Tracker parentSpan, TrackerProvider.Tracker rootSpan) {
            this(controller, cardListModel, performanceTracker, cardModel, scheduler, 2000, parentSpan, rootSpan);
        }

        public CardPreRenderOnSubscribe(PageContext2 controller, PageModel2 cardListModel, PerformanceMonitor performanceTracker, CardModel cardModel, Scheduler scheduler, long timeoutMillis, TrackerProvider.Tracker parentSpan, TrackerProvider.Tracker rootSpan) {
            this.controller = controller;
            this.cardListModel = cardListModel;
            this.performanceTracker = performanceTracker;
            this.cardModel = cardModel;
            this.scheduler = scheduler;
            this.timeoutMillis = timeoutMillis;
            this.parentSpan = parentSpan;
            this.rootSpan = rootSpan;
        }

        @Override
        public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<CardModel> emitter) throws
                Exception {
            if (emitter.isDisposed()) {
                //如果已经被dispose了，就不进行预渲染了。
                return;
            }

            // 已经预渲染了，不要再预渲染了。
            if (cardModel.getRenderResult() != null) {
                emitter.onNext(cardModel);
                return;
            }

            // isMin is true when the scheduler is the one from getPreRenderScheduler. Only then is
            // the filter list applied, so cards run on getMinPreRenderScheduler are never filtered
            // here.
            final boolean isMin = scheduler == MagexSchedulers.getPreRenderScheduler();
            if (isMin && PreRenderConfig.isFilteredPreRenderCard(cardModel)) {
                emitter.onNext(cardModel);
                return;
            }

            if (cardListModel.getRefreshItems() != null && TextUtils.equals(cardModel.getType(), "weex")) {
                // 局部刷新场景下的 weex 卡片不预渲染
                emitter.onNext(cardModel);
                return;
            }

            // The work runs in doOnNext on the scheduler, and the timeout covers the time until
            // that step finishes and the card is emitted.
            Observable.just(cardModel)
                    .subscribeOn(scheduler)
                    .doOnNext(new Consumer<CardModel>() {
                        @Override
                        public void accept(CardModel cardModel) throws Exception {

                            // The span is kept on the card model so later work on the card can
                            // nest under it.
                            TrackerProvider.Tracker span = controller.getRenderState().startSpan("preRenderItem_" + cardModel.getName(), parentSpan);
                            cardModel.setCurrentPreRenderSpan(span);

                            try {
                                MistLogger.logDebug("Debug", "开始预渲染线程:" + cardModel.getName() +" index "+cardModel.getIndex());

                                MistLogger.logInfo("PreRender", "start preRender thread is " + Thread.currentThread().getName() + ", name = " + cardModel.getName());
                                TraceUtil.logInfo("预渲染卡片耗时#" + cardModel.getName() + "#" + cardModel.getIndex());

                                // Checked again on the worker thread, because the card may have
                                // been rendered after subscribe checked it.
                                if (cardModel.getRenderResult() == null) {
                                    TemplateModel2 templateModel = cardModel.getTemplate();
                                    String perfTag = "预渲染卡片耗时, " + cardModel.getName() + ", index " + cardModel.getIndex() + (templateModel != null ? ", version is " + templateModel.version : "") + (templateModel != null ? ", validateMd5 is " + templateModel.md5 + " fileMd5 is " + templateModel.fileMd5 : "");
                                    performanceTracker.start(perfTag);

                                    // A template is loaded only when it has no parsed data, and
                                    // the loaded copy replaces the card's template.
                                    if (templateModel != null && templateModel.parseData == null) {
                                        final TemplateModel2 load = TemplateLoader.load(controller,templateModel,span);
                                        cardModel.setTemplate(load);
                                    }

                                    final CardRenderer card = LMagexInitializer.getOrCreateCard(controller, cardModel);
                                    final Object result = card.performPreRender();
                                    // Checked a third time after rendering. If another path stored
                                    // a result meanwhile, that one is kept, and a MistItem from
                                    // this run is released to MistManager instead of being kept.
                                    if (cardModel.getRenderResult() == null) {
                                        cardModel.setRenderResult(result);
                                    }else{
                                        if(null != result && result instanceof MistItem){
                                            MistManager.releaseMistItem((MistItem)result);
                                        }
                                    }

                                    performanceTracker.end(perfTag);
                                    // The stored time is the tracker's cost for this card's tag.
                                    cardModel.setPreRenderTime(performanceTracker.getCost(perfTag));

                                    // 预渲染时预创建 View，用 synchronized 与主线程互斥
                                    if (PreRenderConfig.isPreRenderable(controller) && cardModel.isNeedPreCreateView && card instanceof BindCard && !cardModel.hasRunMainThread()) {
                                        synchronized (cardModel.getPreCreateViewLock()) {
                                            if(!cardModel.hasRunMainThread()){
                                                final BindCard bindCard = (BindCard) card;
                                                // The view is built with the renderer container's
                                                // context and kept only when performUpdateView
                                                // reports success.
                                                View temp = bindCard.performOnCreateView(controller.getRenderer().getContainer().getContext());
                                                MistLogger.logInfo("PreRenderCardTask", "preCreateView createView , lock = " + cardModel.getPreCreateViewLock() + ", card = " + card + ", cardModel = " + (cardModel.hashCode()) + ", view = " + temp + ", cardId = " + cardModel.getId());
                                                if (temp != null && bindCard.performUpdateView(temp)) {
                                                    // 表示创建成功，可以放入CardModel
                                                    if(!cardModel.hasRunMainThread()){
                                                        cardModel.setPreCreatedView(temp);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    TraceUtil.flushLog();
                                }
                                MistLogger.logDebug("Debug", "结束预渲染线程:" + cardModel.getName());
                                MistLogger.logInfo("PreRender", "end preRender thread is " + Thread.currentThread().getName() + ", name = " + cardModel.getName());
                            } catch (Throwable throwable) {
                                // 同时捕获Throwable和Exception
                                Log.e("PreRender", "", throwable);
                                MistLogger.logError("PreRender", "", throwable);
                            } finally {
                                // Runs on every outcome, so the per-card span is always flushed.
                                span.flush();
                                TraceUtil.flushLog();
                            }
                        }

                    }).timeout(timeoutMillis, TimeUnit.MILLISECONDS).doOnError(throwable -> {
                // Timeouts log only the card name; other errors also log the template's name, hash
                // code and unique id.
                if (throwable instanceof TimeoutException) {
                    MistLogger.logErrorMessage("PreRender",
                            "Single Timeout " + cardModel.getName());
                } else {
                    MistLogger.logDebug("PreRender", "templateStream templateName = " + cardModel.getTemplate().name + ", hashcode = " + cardModel.getTemplate().hashCode() + ", uniqueId = " + cardModel.getTemplate().uniqueId);

                    MistLogger.logError("PreRender",
                            "Single PreRenderError " + cardModel.getName(), throwable);
                }
            }).subscribe(cardModel -> {
                if (emitter.isDisposed()) {
                    return;
                }

                // Emits the field, the same CardModel object passed in, and does nothing once the
                // downstream has been disposed.
                emitter.onNext(this.cardModel);
            }, throwable -> {
                if (emitter.isDisposed()) {
                    return;
                }

                // Forwarded errors reach the flatMap in the caller, whose onErrorReturnItem turns
                // them back into the card.
                emitter.onError(throwable);
            }, emitter::onComplete);
        }
    }
}
