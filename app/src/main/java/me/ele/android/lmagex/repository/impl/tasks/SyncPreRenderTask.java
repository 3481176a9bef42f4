/*
 * Gathers pre-renderable cards from a page's fixed regions plus a leading slice of its body cards,
 * renders them on the work scheduler and returns the same page model. apply fills one flat list
 * from header, footer, float and background lists and the navigation bar, error and loading cards,
 * then appends the first getSyncPreRenderCount() body cards. collectCard takes all descendants or
 * at most CHILD_PRE_RENDER_LIMIT per child subtree, depending on flatContainers. On error or
 * dispose the shared successList is destroyed, and tracer and systrace sections opened at
 * subscription close in doFinally.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.MistRenderState;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.android.lmagex.utils.TraceUtil2.Tracer2;

public class SyncPreRenderTask extends PreRenderTask {
    private static final String TAG = "MistPageSyncPreRenderTask";
    /**
     * Cap on how many cards one child subtree contributes when flatContainers is false; the child
     * itself, if renderable, takes one of the slots.
     */
    private static final int CHILD_PRE_RENDER_LIMIT = 3;

    private final MistRenderState mistRenderer;
    /**
     * Holds renderContainersInParallel: true collects every descendant, false applies
     * CHILD_PRE_RENDER_LIMIT to each child subtree.
     */
    private final boolean flatContainers;
    private final Tracer2 tracer;
    /**
     * Set at construction, so the cost logged on success spans from task creation onward.
     */
    private final long startTime = SystemClock.uptimeMillis();

    public SyncPreRenderTask(PageContext2 context, MistRenderState renderer, boolean renderContainersInParallel,
                             Tracer2 tracer) {
        super(context);
        this.mistRenderer = renderer;
        this.flatContainers = renderContainersInParallel;
        this.tracer = tracer;
    }

    @Override
    public SingleSource<PageModel2> apply(final PageModel2 pageModel) throws Exception {
        // Body cards are collected into their own list so that only a prefix of them joins the
        // fixed-region cards.
        List<CardModel> needPreRenderList = new ArrayList<>();
        final List<CardModel> flatNeedPreRenderList = new ArrayList<>();

        tracer.begin("PreRender#Sync#flatNeedPreRenderList");
        // These calls fix the order of the flat list: header, footer, float and background cards,
        // then the single cards, then body cards.
        collectCards(pageModel.getHeaderCardList(), flatNeedPreRenderList);
        collectCards(pageModel.getFooterCardList(), flatNeedPreRenderList);
        collectCards(pageModel.getFloatCardList(), flatNeedPreRenderList);
        collectCards(pageModel.getBackgroundCardList(), flatNeedPreRenderList);
        // These single cards may be null; collectCard then adds nothing.
        collectCard(pageModel.getNavigationBarCard(), flatNeedPreRenderList);
        collectCard(pageModel.getError(), flatNeedPreRenderList);
        collectCard(pageModel.getLoading(), flatNeedPreRenderList);
        collectCards(pageModel.getBodyCardList(), needPreRenderList);

        // Example: getSyncPreRenderCount() of 2 with collected body [X, Y, Z] appends X and Y; a
        // count of zero or less appends none, and a count past the list size stops at its end.
        for (int i = 0; i < pageModel.getSyncPreRenderCount() && i < needPreRenderList.size(); i++) {
            CardModel cardModel = needPreRenderList.get(i);
            flatNeedPreRenderList.add(cardModel);
        }
        tracer.end();
        return startSyncRender(pageModel.hashCode(), pageModel, flatNeedPreRenderList);
    }

    private SingleSource<PageModel2> startSyncRender(int pageHash,
                                                     PageModel2 pageModel2,
                                                     List<CardModel> cardModelList) {
        // Returning before beginAsyncSection keeps the section balanced, since Single.just has no
        // doFinally to end it.
        if (cardModelList.size() == 0) {
            MagexLogger.logMistPage(renderContext.getBizName(),
                    getLogPrefix(true) +
                            "filter id:" + pageHash);
            return Single.just(pageModel2);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            android.os.Trace.beginAsyncSection("MistPage#SyncPreRender#" +
                    renderContext.getBizName() + "#" + cardModelList.size(), pageHash);
        }
        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "start id:" + pageHash
                        + ", size = " + cardModelList.size());
        // Shared with the mapper; the error and dispose paths destroy the bound render of every
        // card it holds.
        final List<CardModel> successList = new ArrayList<>();
        final AtomicBoolean disposed = new AtomicBoolean();
        // onSubscribe sits above subscribeOn, so it runs on the work-scheduler thread and opens
        // the tracer section; doFinally, last in the chain, closes it after success, error or
        // dispose.
        return Observable.fromIterable(cardModelList)
                .doOnSubscribe(disposable -> onSubscribe(cardModelList, disposable))
                .subscribeOn(LMagexSchedulers.workScheduler())
                .flatMap(createPreRenderMapper(pageHash, disposed, successList, true))
                .toList()
                .doOnSuccess(result -> onRenderSuccess(successList, pageHash, result))
                .doOnDispose(() -> onRenderDispose(disposed, pageHash, pageModel2, successList))
                .doOnError(error -> onRenderError(successList, pageHash, pageModel2, error))
                .map(result -> passResult(pageModel2, result))
                .doFinally(() -> onRenderFinally(cardModelList, pageHash));
    }

    /**
     * Drops the list from toList and emits the page model that apply received.
     */
    private static PageModel2 passResult(PageModel2 pageModel2,
                                         List<?> result) throws Exception {
        return pageModel2;
    }

    private void onRenderSuccess(List<CardModel> successList, int pageHash,
                                 List<?> result) throws Exception {
        MagexLogger.logWarn(TAG, "recordTime sync preRender cost " + (SystemClock.uptimeMillis() - startTime));

        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "success, completed size = " + successList.size()
                        + ", id:" + pageHash);
    }

    private void onRenderError(List<CardModel> successList, int pageHash,
                               PageModel2 disposeResource,
                               Throwable error) throws Exception {
        TraceUtil2.log("PreRender#errorConsumer");
        MagexLogger.logMistPageThrowable(renderContext.getBizName(),
                getLogPrefix(true) + "error, completed size = " + successList.size()
                        + ", id:" + pageHash, error);
        // Rendered cards are destroyed synchronously on the thread delivering the error.
        clearRenderResults(disposeResource, renderContext, successList);
        TraceUtil2.flush();
    }

    private void onSubscribe(List<CardModel> cardModelList, Disposable disposable) throws Exception {
        // Paired with tracer.end() in onRenderFinally; each runs once per subscription.
        tracer.begin("PreRender#executeSyncPreRender#" + cardModelList.size());
        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "subscribe, thread is " +
                        Thread.currentThread().getName());
    }

    private void onRenderFinally(List<CardModel> cardModels, int pageHash) throws Exception {
        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "finally, thread is " +
                        Thread.currentThread().getName());
        tracer.end();
        // Name and cookie are rebuilt from the same list size and pageHash used in
        // startSyncRender, so the async section is closed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            android.os.Trace.endAsyncSection("MistPage#SyncPreRender#" +
                    renderContext.getBizName() + "#" + cardModels.size(), pageHash);
        }
    }

    private void onRenderDispose(AtomicBoolean disposed,
                                 int pageHash,
                                 PageModel2 disposeResource,
                                 List<CardModel> successList) throws Exception {
        TraceUtil2.log("PreRender#disposeAction");
        // This flag object is the one given to the mapper; it is raised before the cleanup is
        // queued.
        disposed.set(true);
        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "disposed, id:" +
                        pageHash);
        // Destruction is moved onto the work scheduler instead of running on the thread that
        // called dispose.
        LMagexSchedulers.workScheduler()
                .scheduleDirect(() -> clearRenderResultsAsync(disposeResource, successList));
        TraceUtil2.flush();
    }

    private void clearRenderResultsAsync(PageModel2 pageModel, List<CardModel> successList) {
        clearRenderResults(pageModel, renderContext, successList);
    }

    private void clearRenderResults(PageModel2 pageModel, PageContext2 context, List<CardModel> successList) {
        TraceUtil2.log("PreRender#ClearRenderResults");
        // Iterates over a snapshot of successList so the loop is not disturbed if the list changes
        // meanwhile.
        List<CardModel> copyCards = new ArrayList<>(successList);
        for (CardModel cardModel : copyCards) {
            CardRender cardRender = cardModel.getBindCard();
            if (cardRender != null) {
                cardRender.performDestroy();
            }
        }
        TraceUtil2.flush();
    }

    /**
     * 收集所有卡片信息
     */
    private void collectCards(List<CardModel> needPreRenderCardList, List<CardModel> preRenderCardList) {
        List<CardModel> tempCards = new ArrayList<>();
        // No cap here: every renderable card of the forest is appended, in pre-order, subject only
        // to the child limits in collectCard.
        for (CardModel cardModel : needPreRenderCardList) {
            collectCard(cardModel, tempCards);
        }
        preRenderCardList.addAll(tempCards);
    }

    /**
     * 收集单个卡片信息
     */
    private void collectCard(CardModel cardModel, List<CardModel> cardModelList) {
        if (cardModel == null) {
            return;
        }

        // canPreRender only decides whether this card is added; its children are walked
        // regardless.
        if (canPreRender(cardModel)) {
            cardModelList.add(cardModel);
        }
        //popup 不预渲染
        if (cardModel.getPositionType() == PageRegion.POPUP) {
            // A popup card may be collected itself, but its children are never visited.
            return;
        }
        List<CardModel> childCardList = cardModel.getChildCardList();
        if (childCardList != null && childCardList.size() != 0) {
            for (CardModel childCard : childCardList) {
                TextUtils.equals(cardModel.getType(), "container");
                // Flat mode recurses straight into the shared list, with no limit per child.
                if (flatContainers) {
                    collectCard(childCard, cardModelList);
                    continue;
                }
                // take at most CHILD_PRE_RENDER_LIMIT cards from each child subtree
                List<CardModel> tempCards = new ArrayList<>();
                // Example: a child C whose subtree yields C, C1, C2, C3 contributes C, C1, C2, and
                // C3 is dropped; the limit applies again at each nested level, because this same
                // method builds tempCards.
                collectCard(childCard, tempCards);

                for (int i = 0; i < CHILD_PRE_RENDER_LIMIT && i < tempCards.size(); i++) {
                    CardModel temp = tempCards.get(i);
                    cardModelList.add(temp);
                }
            }
        }
    }
}
