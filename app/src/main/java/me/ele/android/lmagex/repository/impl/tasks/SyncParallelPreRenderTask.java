/*
 * Pre-renders a capped number of body cards of a page model concurrently and hands the same model
 * back once they finish. apply walks the body card tree depth first, taking renderable cards until
 * preRenderCount is reached, reverses that order and passes it to startParallelRender.
 * startParallelRender fans the cards out on the work scheduler through the inherited pre-render
 * mapper. The mapper shares successList and the disposed flag with the dispose and error
 * callbacks, which destroy whatever was already rendered. A systrace async section opened before
 * subscription is closed in doFinally on success, error and dispose.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Build;
import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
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

public class SyncParallelPreRenderTask extends PreRenderTask {

    private static final String TAG = "MistPageSyncParallelRenderTask";
    /**
     * Captured when the task is constructed, so the cost logged on success also counts any time
     * that passed before subscription, not just the render itself.
     */
    private final long startTime = SystemClock.uptimeMillis();
    /**
     * Upper bound on collected cards; a value of zero or less collects nothing, and apply then
     * returns the model unchanged.
     */
    private int preRenderCount;

    public SyncParallelPreRenderTask(PageContext2 context, int preRenderCount) {
        super(context);
        this.preRenderCount = preRenderCount;

    }

    @Override
    protected Scheduler selectScheduler(boolean isSync) {
        // The isSync flag is ignored; this task uses the pre-render scheduler in every case.
        return LMagexSchedulers.preRenderScheduler();
    }

    @Override
    public SingleSource<PageModel2> apply(final PageModel2 pageModel) throws Exception {
        List<CardModel> finalNeedPreRenderList = new ArrayList<>();
        TraceUtil2.log("ParallelRender#Async#finalNeedPreRenderList");
        // Pre-order walk: a parent is added before its children, and the cap is checked before
        // every card visited from a list, so the result never grows past preRenderCount.
        collectCards(pageModel.getBodyCardList(), finalNeedPreRenderList, preRenderCount);
        // Example: cap 3 and body [A with children B and C, D], all renderable, collects A, B, C
        // (D is skipped) and hands them on as C, B, A.
        Collections.reverse(finalNeedPreRenderList);
        TraceUtil2.flush();
        return startParallelRender(pageModel.hashCode(), pageModel, finalNeedPreRenderList);
    }

    private SingleSource<PageModel2> startParallelRender(int pageHash,
                                                         PageModel2 pageModel,
                                                         List<CardModel> cardModelList) {
        // With no cards the model is returned at once, before any trace section is opened, because
        // Single.just carries no doFinally that could close it.
        if (cardModelList.size() == 0) {
            MagexLogger.logMistPage(renderContext.getBizName(),
                    getLogPrefix(true) +
                            "filter id:" + pageHash);
            return Single.just(pageModel);
        }
        // beginAsyncSection needs API 29; its name and pageHash cookie must match the
        // endAsyncSection call in onRenderFinally, which rebuilds them from the same list size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            android.os.Trace.beginAsyncSection("MistPage#ParallelPreRender#" +
                    renderContext.getBizName() + "#" + cardModelList.size(), pageHash);
        }
        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "start id:" + pageHash
                        + ", size = " + cardModelList.size());
        final List<CardModel> successList = new ArrayList<>();
        // Raised on dispose; the same object is handed to the mapper together with successList.
        final AtomicBoolean disposed = new AtomicBoolean();
        // doOnSubscribe sits above subscribeOn, so onSubscribe runs on the work-scheduler thread;
        // doOnDispose comes after toList so it sees disposal of the whole Single, and doFinally
        // comes last so it fires on success, error and dispose alike.
        return Observable.fromIterable(cardModelList)
                .doOnSubscribe(disposable -> onSubscribe(disposable))
                .subscribeOn(LMagexSchedulers.workScheduler())
                .flatMap(createPreRenderMapper(pageHash, disposed, successList, false))
                .toList()
                .doOnSuccess(result -> onRenderSuccess(successList, pageHash, result))
                .doOnDispose(() -> onRenderDispose(disposed, pageHash, pageModel, successList))
                .doOnError(error -> onRenderError(successList, pageHash, pageModel, error))
                .map(result -> passResult(pageModel, result))
                .doFinally(() -> onRenderFinally(cardModelList, pageHash));
    }

    /**
     * The list built by toList is discarded; downstream receives the same page model instance that
     * apply was given.
     */
    private static PageModel2 passResult(PageModel2 pageModel,
                                         List<?> result) throws Exception {
        return pageModel;
    }


    private void onRenderSuccess(List<CardModel> successList, int pageHash,
                                 List<?> result) throws Exception {
        MagexLogger.logWarn(TAG, "recordTime sync preRender cost " + (SystemClock.uptimeMillis() - startTime));
        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "success, completed size = " + successList.size()
                        + ", id:" + pageHash);
    }

    private void onRenderError(List<CardModel> successList, int pageHash,
                               PageModel2 pageModel,
                               Throwable error) throws Exception {
        TraceUtil2.log("PreRender#errorConsumer");
        MagexLogger.logMistPageThrowable(renderContext.getBizName(),
                getLogPrefix(true) + "error, completed size = " + successList.size()
                        + ", id:" + pageHash, error);
        // On error the cards already rendered are destroyed synchronously, on the thread that
        // delivers the error.
        clearRenderResults(pageModel, renderContext, successList);
        TraceUtil2.flush();
    }

    private void onSubscribe(Disposable disposable) throws Exception {
        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "subscribe, thread is " +
                        Thread.currentThread().getName());
    }

    private void onRenderFinally(List<CardModel> cardModels, int pageHash) throws Exception {
        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "finally, thread is " +
                        Thread.currentThread().getName());
        // Closes the section opened in startParallelRender; doFinally runs this once per
        // subscription whatever the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            android.os.Trace.endAsyncSection("MistPage#ParallelPreRender#" +
                    renderContext.getBizName() + "#" + cardModels.size(), pageHash);
        }
    }

    private void onRenderDispose(AtomicBoolean disposed,
                                 int pageHash,
                                 PageModel2 pageModel,
                                 List<CardModel> successList) throws Exception {
        TraceUtil2.log("PreRender#disposeAction");
        // Raised before the cleanup is queued; this flag object is the one passed to the mapper.
        disposed.set(true);
        MagexLogger.logMistPage(renderContext.getBizName(),
                getLogPrefix(true) + "disposed, id:" +
                        pageHash);
        // The destroy calls run on the work scheduler instead of on the thread that called
        // dispose.
        LMagexSchedulers.workScheduler()
                .scheduleDirect(() -> clearRenderResultsAsync(pageModel, successList));
        TraceUtil2.flush();
    }

    private void clearRenderResultsAsync(PageModel2 pageModel, List<CardModel> successList) {
        clearRenderResults(pageModel, renderContext, successList);
    }

    private void clearRenderResults(PageModel2 pageModel, PageContext2 context, List<CardModel> successList) {
        TraceUtil2.log("PreRender#ClearRenderResults");
        // Iterates over a copy so that changes to successList while the loop runs do not disturb
        // the iteration.
        List<CardModel> copyCards = new ArrayList<>(successList);
        for (CardModel cardModel : copyCards) {
            CardRender cardRender = cardModel.getBindCard();
            // Cards with no bound CardRender have nothing to destroy.
            if (cardRender != null) {
                cardRender.performDestroy();
            }
        }
        TraceUtil2.flush();
    }

    /**
     * 收集所有卡片信息
     */
    private void collectCards(List<CardModel> needPreRenderCardList, List<CardModel> cardModelList, int preRenderCount) {
        for (CardModel cardModel : needPreRenderCardList) {
            // Stop once the cap is reached; this check also guards children, since collectCard
            // recurses back through this method.
            if (cardModelList.size() >= preRenderCount) {
                break;
            }
            collectCard(cardModel, cardModelList, preRenderCount);
        }
    }


    /**
     * 收集单个卡片信息
     */
    private void collectCard(CardModel cardModel, List<CardModel> cardModelList, int preRenderCount) {
        if (cardModel == null) {
            return;
        }
        // canPreRender only decides whether this card is added; its children are still visited
        // either way.
        if (canPreRender(cardModel)) {
            cardModelList.add(cardModel);
        }
        //popup 不预渲染
        if (cardModel.getPositionType() == PageRegion.POPUP) {
            // A popup card may itself be collected, but its subtree is skipped.
            return;
        }
        List<CardModel> childCardList = cardModel.getChildCardList();
        if (childCardList != null && childCardList.size() != 0) {
            collectCards(childCardList, cardModelList, preRenderCount);
        }
    }

    @Override
    protected String getLogPrefix(boolean isSync) {
        // The tabIndex part appears only when the context has an owner page; isSync plays no part
        // in the prefix.
        return new StringBuilder()
                .append("executePreRender ")
                .append(renderContext.getOwnerPage() == null ? "" : "tabIndex = " + renderContext.getPageState() + " ")
                .append("SyncParallel")
                .toString();
    }
}
