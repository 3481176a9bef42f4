/*
 * Pre-renders every card of a page one at a time on a 100 ms cadence and emits the same page once
 * all paced renders finish. apply flattens the page's cards into a list. It skips the children of
 * popup and "container" cards. renderCardsAsync zips that list with an interval timer and drops
 * cards that already have a render result. It passes the rest to PreRenderTask's mapper, sharing a
 * completeCount list and an isDisposed flag with it. Error and disposal are only logged, apart
 * from setting the flag.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class AsyncPreRenderTask extends PreRenderTask {

    public AsyncPreRenderTask(PageContext2 context) {
        super(context);
    }

    @Override
    public SingleSource<PageModel2> apply(PageModel2 pageModel) throws Exception {

        // Each top-level entry is walked recursively, so nested cards reach the list right after
        // their parent.
        List<CardModel> needPreRenderList = pageModel.getAllCardModelList();

        ArrayList<CardModel> finalNeedPreRenderList = new ArrayList<>();
        TraceUtil2.log("PreRender#Async#flatNeedPreRenderList");
        for (CardModel cardModel : needPreRenderList) {
            collectCard(cardModel, finalNeedPreRenderList);
        }
        TraceUtil2.flush();

        // The page's hashCode is the id used in logs and as the async trace cookie.
        return renderCardsAsync(pageModel.hashCode(), pageModel, finalNeedPreRenderList);
    }

    private SingleSource<PageModel2> renderCardsAsync(int id, PageModel2 pageModel, List<CardModel> cardModelList) {
        // An empty list emits the page at once, with no trace section or timer started.
        if (cardModelList.size() == 0) {
            MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(false) + "filter id:" + id);
            return Single.just(pageModel);
        }

        // Trace async sections need API 29. The name embeds the card count and must match the one
        // built in onFinally.
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("MistPage#AsyncPreRender#" + renderContext.getBizName() + "#" + cardModelList.size(), id);
        }

        MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(false) + "start id:" + id);

        // Filled through the mapper and only read here, for the sizes in the success and error
        // logs.
        List<CardModel> completeCount = new ArrayList<>();

        AtomicBoolean isDisposed = new AtomicBoolean();

        Consumer<List> consumer = list -> {
            onRenderSuccess(completeCount, id, list);
        };
        Consumer<Throwable> errorConsumer = v -> {
            onRenderError(completeCount, id, v);
        };

        Action disposeAction = () -> {
            onDispose(isDisposed, id);
        };

        Action finallyAction = () -> {
            onFinally(cardModelList, id);
        };

        // pace the cards: one card is emitted every 100 ms
        return Observable.zip(Observable.interval(100, TimeUnit.MILLISECONDS), Observable.fromIterable(cardModelList), (aLong, cardModel) -> selectCard(aLong, cardModel))
                .filter((cardModel) -> {
                    // Checked at emission time, after pacing. A card that gained a render result
                    // while waiting, e.g. card 5 emitted about 500 ms in, is skipped.
                    return needsRender(cardModel);
                })
                .subscribeOn(LMagexSchedulers.workScheduler())
                .flatMap(createPreRenderMapper(id, isDisposed, completeCount, false))
                .toList()
                .doOnSuccess(consumer)
                .doOnDispose(disposeAction)
                .doOnError(errorConsumer)
                .doFinally(finallyAction)
                .map((list) -> {
                    return keepPage(pageModel, list);
                });

    }

    private void onRenderSuccess(List completeCount, int id, List v) throws Exception {
        MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(false) + "success, completed size = " + completeCount.size() + ", id:" + id);
    }

    private void onRenderError(List completeCount, int id, Throwable v) throws Exception {
        // Unlike disposal in the parallel task, nothing is destroyed here; completed renders stay
        // attached.
        MagexLogger.logMistPageThrowable(renderContext.getBizName(), getLogPrefix(false) + "error, completed size = " + completeCount.size() + ", id:" + id, v);
    }

    private void onDispose(AtomicBoolean isDisposed, int id) throws Exception {
        // Only raises the flag for the mapper; no render results are cleared.
        isDisposed.set(true);
        MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(false) + "disposed, id:" + id);
    }

    private void onFinally(List<CardModel> cardModelList, int id) throws Exception {
        MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(true) + "finally, thread is " + Thread.currentThread().getName());
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.endAsyncSection("MistPage#AsyncPreRender#" + renderContext.getBizName() + "#" + cardModelList.size(), id);
        }
    }

    private static boolean needsRender(CardModel cardModel) throws Exception {
        // A non-null result means the card was already rendered, so it is filtered out.
        return cardModel.getRenderResult() == null;
    }

    private void collectCard(CardModel cardModel, List<CardModel> desList) {

        // Cards that cannot be pre-rendered are still traversed for their children.
        if (canPreRender(cardModel)) {
            desList.add(cardModel);
        }

        if (cardModel.getPositionType() == PageRegion.POPUP) {
            return;
        }

        // Container cards may be collected, but their children are left out of this task.
        if (TextUtils.equals(cardModel.getType(), "container")) {
            return;
        }

        List<CardModel> childCardList = cardModel.getChildCardList();
        if (childCardList == null || childCardList.size() == 0) {
            return;
        }

        // No cap applies: every reachable child outside popups and containers is visited. There is
        // no null check, so each child must be non-null.
        for (CardModel cardModel1 : childCardList) {
            collectCard(cardModel1, desList);
        }
    }

    /**
     * The zip combiner drops the timer tick, so the interval serves only to space the cards out.
     */
    private static CardModel selectCard(Long aLong, CardModel cardModel) throws Exception {
        return cardModel;
    }

    /**
     * Discards the list of rendered results and passes the original page downstream.
     */
    private static PageModel2 keepPage(PageModel2 pageModel, List list) throws Exception {
        return pageModel;
    }
}
