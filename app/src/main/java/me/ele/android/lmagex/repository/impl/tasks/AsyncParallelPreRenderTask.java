/*
 * Pre-renders a page's cards in parallel on background schedulers and emits the same page once
 * every selected card has gone through the pre-render mapper. apply gathers pre-renderable cards
 * from the header, footer, float, background, navigation bar, error, loading and body regions.
 * Each region has its own cap. renderCardsAsync runs those cards through one Rx pipeline. The
 * pipeline shares a completeCount list and an isDisposed flag with the mapper from PreRenderTask.
 * On error or disposal, the cards recorded in completeCount have their bound CardRender destroyed.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class AsyncParallelPreRenderTask extends PreRenderTask {
    private static final String TAG = "MistPageAsyncParallelRenderTask";
    /**
     * Captured when the task is constructed, so the success log reports time since creation, not
     * since subscription.
     */
    private final long startTime = SystemClock.uptimeMillis();
    /**
     * Caps how many body cards, counting nested children, are collected. A value of 0 or below
     * collects no body cards.
     */
    private int bodyCardLimit = 0;

    public AsyncParallelPreRenderTask(PageContext2 context, int bodyCardLimit) {
        super(context);
        this.bodyCardLimit = bodyCardLimit;
    }

    @Override
    protected Scheduler selectScheduler(boolean isMain) {
        // isMain is ignored: pre-rendering always goes to the dedicated pre-render scheduler.
        return LMagexSchedulers.preRenderScheduler();
    }

    @Override
    public SingleSource<PageModel2> apply(PageModel2 pageModel) throws Exception {

        // Cards are rendered in this assembled order: header, footer, float and background
        // regions, then the navigation bar, error and loading cards, then body.
        List<CardModel> cardModelList = new ArrayList<>();
        TraceUtil2.log("ParallelRender#Async#finalNeedPreRenderList");

        List<CardModel> tempList = new ArrayList<>();

        // The cap is the number of top-level entries, but nested children count against it. With
        // two header cards where the first has three renderable children, tempList ends as [card1,
        // child1] and the second header card is never visited.
        collectCardsUpTo(pageModel.getHeaderCardList(), tempList, pageModel.getHeaderCardList().size());
        // Reversing each region's batch puts children before their parents within that region,
        // e.g. [card1, child1] becomes [child1, card1].
        Collections.reverse(tempList);
        cardModelList.addAll(tempList);
        tempList.clear();
        collectCardsUpTo(pageModel.getFooterCardList(), tempList, pageModel.getFooterCardList().size());
        Collections.reverse(tempList);
        cardModelList.addAll(tempList);
        tempList.clear();
        collectCardsUpTo(pageModel.getFloatCardList(), tempList, pageModel.getFloatCardList().size());
        Collections.reverse(tempList);
        cardModelList.addAll(tempList);
        tempList.clear();
        collectCardsUpTo(pageModel.getBackgroundCardList(), tempList, pageModel.getBackgroundCardList().size());
        Collections.reverse(tempList);
        cardModelList.addAll(tempList);
        tempList.clear();

        // These collect straight into cardModelList with max 1. Their children are therefore only
        // gathered while cardModelList is still empty.
        collectCard(pageModel.getNavigationBarCard(), cardModelList, 1);
        collectCard(pageModel.getError(), cardModelList, 1);
        collectCard(pageModel.getLoading(), cardModelList, 1);
        // With bodyCardLimit 0, the first size check (0 >= 0) returns before any body card is
        // added.
        collectCardsUpTo(pageModel.getBodyCardList(), tempList, bodyCardLimit);
        Collections.reverse(tempList);
        cardModelList.addAll(tempList);
        tempList.clear();
        TraceUtil2.flush();
        // The page's hashCode serves both as the id in log lines and as the cookie pairing the
        // async trace begin and end.
        return renderCardsAsync(pageModel.hashCode(), pageModel, cardModelList);
    }

    /**
     * Discards the rendered list so the Single emits the original page model.
     */
    private static PageModel2 keepPage(PageModel2 pageModel, List list) throws Exception {
        return pageModel;
    }

    private SingleSource<PageModel2> renderCardsAsync(int id, PageModel2 pageModel, List<CardModel> cardModelList) {
        // With nothing to render, the page is emitted right away, and no trace section or
        // subscription is started.
        if (cardModelList.size() == 0) {
            MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(true) + "filter id:" + id);
            return Single.just(pageModel);
        }

        // Trace.beginAsyncSection exists only from API 29. The section name includes the card
        // count, so onFinally must build the identical string to close it.
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("MistPage#AsyncParallelPreRender#" + renderContext.getBizName() + "#" + cardModelList.size(), id);
        }

        MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(true) + "start id:" + id + ", size = " + cardModelList.size());

        // Shared with the mapper and read here only for logging and for destroying render results
        // on error or disposal.
        List<CardModel> completeCount = new ArrayList<>();

        // Set on disposal so the mapper, which receives the same instance, can see that the
        // pipeline was cancelled.
        AtomicBoolean isDisposed = new AtomicBoolean();
        Consumer<List> successConsumer = v -> {
            onRenderSuccess(completeCount, id, v);
        };
        Consumer<Throwable> errorConsumer = v -> {
            onRenderError(completeCount, id, pageModel, v);
        };

        Consumer<Disposable> subScribeConsumer = v -> {
            onSubscribe(v);
        };
        Action finallyAction = () -> {
            onFinally(cardModelList, id);
        };

        // Cards are emitted on the work scheduler, and flatMap lets their pre-renders run
        // concurrently. toList turns the stream into a Single that succeeds only once every card
        // has finished.
        return Observable.fromIterable(cardModelList)
                .doOnSubscribe(subScribeConsumer)
                .subscribeOn(LMagexSchedulers.workScheduler())
                .flatMap(createPreRenderMapper(id, isDisposed, completeCount, false))
                .toList()

                .doOnSuccess(successConsumer)

                .doOnDispose(() -> {
                    // Runs only when the subscriber disposes before completion, not after success
                    // or error.
                    onDispose(isDisposed, id, pageModel, completeCount);
                })

                .doOnError(errorConsumer)

                .map((list) -> {
                    return keepPage(pageModel, list);
                })

                .doFinally(finallyAction);
    }

    private void onRenderSuccess(List completeCount, int id, List v) throws Exception {
        // The elapsed time is measured from task construction, so it includes any delay before
        // subscription.
        MagexLogger.logWarn(TAG, "recordTime sync preRender cost " + (SystemClock.uptimeMillis() - startTime));
        MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(true) + "success, completed size = " + completeCount.size() + ", id:" + id);
    }

    private void onRenderError(List completeCount, int id, PageModel2 pageModel, Throwable v) throws Exception {
        TraceUtil2.log("PreRender#errorConsumer");

        MagexLogger.logMistPageThrowable(renderContext.getBizName(), getLogPrefix(true) + "error, completed size = " + completeCount.size() + ", id:" + id, v);
        // On failure, every card recorded so far has its bound render destroyed, so a partial
        // pre-render is not left attached.
        clearRenderResults(pageModel, renderContext, completeCount);
        TraceUtil2.flush();
    }

    private void onSubscribe(Disposable v) throws Exception {
        MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(true) + "subscribe, thread is " + Thread.currentThread().getName());
    }

    private void onFinally(List<CardModel> cardModelList, int id) throws Exception {
        MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(true) + "finally, thread is " + Thread.currentThread().getName());
        if (Build.VERSION.SDK_INT >= 29) {
            // Closes the section opened in renderCardsAsync; name and id must match exactly for
            // the trace to pair them.
            Trace.endAsyncSection("MistPage#AsyncParallelPreRender#" + renderContext.getBizName() + "#" + cardModelList.size(), id);
        }
    }

    private void onDispose(AtomicBoolean isDisposed, int id, PageModel2 pageModel, List completeCount) throws Exception {

        TraceUtil2.log("PreRender#disposeAction");
        isDisposed.set(true);
        MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(true) + "disposed, id:" + id);
        // Clearing is posted to the work scheduler instead of running inline in the dispose
        // callback.
        LMagexSchedulers.workScheduler().scheduleDirect(() -> {
            scheduleClear(pageModel, completeCount);
        });
        TraceUtil2.flush();
    }

    private void scheduleClear(PageModel2 pageModel, List completeCount) {
        clearRenderResults(pageModel, renderContext, completeCount);
    }

    private void clearRenderResults(PageModel2 pageModel, PageContext2 renderContext, List<CardModel> completeCount) {
        TraceUtil2.log("PreRender#ClearRenderResults");
        // Iterates a snapshot so the loop does not walk the shared list itself.
        List<CardModel> tempCardCountList = new ArrayList<>(completeCount);
        Iterator<CardModel> iterator = tempCardCountList.iterator();
        while (iterator.hasNext()) {
            CardModel cardModel1 = iterator.next();
            CardRender cardRender = cardModel1.getBindCard();
            // Cards without a bound render are skipped.
            if (cardRender != null) {
                cardRender.performDestroy();
            }
        }

        TraceUtil2.flush();
    }

    private void collectCardsUpTo(List<CardModel> list, List<CardModel> desList, int max) {
        for (CardModel cardModel : list) {
            // The check runs before each card and collectCard adds at most one card per call.
            // Because recursion re-checks at every level, desList never grows past max.
            if (desList.size() >= max) {
                return;
            }
            collectCard(cardModel, desList, max);
        }
    }

    private void collectCard(CardModel cardModel, List<CardModel> desList, int max) {

        // Absent singleton regions such as navigation bar, error or loading arrive here as null
        // and are skipped.
        if (cardModel == null) {
            return;
        }

        // A card that cannot be pre-rendered is not added, but its children are still traversed.
        if (canPreRender(cardModel)) {
            desList.add(cardModel);
        }

        // Popup cards may be collected themselves, but their children are never descended into.
        if (cardModel.getPositionType() == PageRegion.POPUP) {
            return;
        }

        List<CardModel> childCardList = cardModel.getChildCardList();
        if (childCardList == null || childCardList.size() == 0) {
            return;
        }

        collectCardsUpTo(childCardList, desList, max);
    }

    @Override
    protected String getLogPrefix(boolean renewBeginTimestamp) {
        // The tab index, taken from the page state, is added only when the context has an owner
        // page. renewBeginTimestamp is not used here.
        return "executePreRender " + (renderContext.getOwnerPage() == null ? "" : ("tabIndex = " + renderContext.getPageState() + " ")) + "AsyncParallelPreRender ";
    }
}
