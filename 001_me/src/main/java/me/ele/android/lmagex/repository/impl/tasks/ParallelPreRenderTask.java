/*
 * Pre-renders a bounded number of a page's cards on the work scheduler and passes the same page
 * model on when done. preRender walks the body card tree depth-first to pick at most
 * preRenderCount cards, reverses that order, and hands the list to startPreRender. startPreRender
 * runs each card through the inherited preRenderMapper, sharing one completed list and one
 * disposed flag between the mapper and the success, error and dispose handlers. On error or
 * disposal, every card in completed that still has a bound renderer is destroyed.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class ParallelPreRenderTask extends PreRenderTask2 {
	
	private static final String LOG_TAG = "MistPageSyncParallelRenderTask";
	
	/**
	 * Set when the task is built, so the logged cost includes any wait before subscription.
	 */
	private final long startTime = SystemClock.uptimeMillis();
	private int preRenderCount;
	
	public ParallelPreRenderTask(PageContext2 lMagexContext, int preRenderCount) {
		super(lMagexContext);
		this.preRenderCount = preRenderCount;
	}
	
	public SingleSource<PageModel2> preRender(PageModel2 pageModel2) throws Exception {
		List<CardModel> finalNeedPreRenderList = new ArrayList<>();
		TraceUtil2.logInfo("ParallelRender#Async#finalNeedPreRenderList");
		// Example with count 2 and body [A (children B, C), D], all pre-renderable: A, then B are
		// added, then C and D stop the loop, giving [A, B]; after the reverse it is [B, A].
		collectCards(pageModel2.getBodyCardList(), finalNeedPreRenderList,preRenderCount);
		Collections.reverse(finalNeedPreRenderList);
		TraceUtil2.flushLog();
		return startPreRender(pageModel2.hashCode(), pageModel2, finalNeedPreRenderList);
	}
	
	@Override
	public Object apply(Object o) throws Exception {
		return preRender((PageModel2) o);
	}
	
	/**
	 * pageId is only the page model's hash code and serves to match log lines.
	 */
	private SingleSource<PageModel2> startPreRender(int pageId, PageModel2 pageModel2, List<CardModel> cards) {
		// With nothing to pre-render the page is emitted at once, so no scheduler work or cleanup
		// takes place.
		if (cards.size() == 0) {
			MistLogger.logMistPage(engine.getBizScene(), getLogPrefix(true) + "filter id:" + pageId);
			return Single.just(pageModel2);
		}
		MistLogger.logMistPage(engine.getBizScene(), getLogPrefix(true) + "start id:" + pageId + ", size = " + cards.size());
		List<CardModel> completed = new ArrayList<>();
		// Set by onDispose and also handed to the mapper, so the mapper can see that the
		// subscription was cancelled.
		AtomicBoolean disposed = new AtomicBoolean();
		return Observable.fromIterable(cards)
				.doOnSubscribe(this::onSubscribe)
				.subscribeOn(MagexSchedulers.getWorkScheduler())
				.flatMap(preRenderMapper(pageId, disposed, completed, false))
				.toList()
				.doOnSuccess(cardModels -> onPreRenderSuccess(completed, pageId, cardModels))
				.doOnDispose(() -> onDispose(disposed, pageId, pageModel2, completed))
				.doOnError(throwable -> onPreRenderError(completed, pageId, pageModel2, throwable))
				.map(callback -> attachResults(pageModel2, callback))
				.doFinally(this::onFinally);
	}
	
	private void onPreRenderSuccess(List<CardModel> completed, int pageId, List cardModels) throws Exception {
		MistLogger.logWarn(LOG_TAG, "recordTime sync preRender cost " + (SystemClock.uptimeMillis() - startTime));
		MistLogger.logMistPage(engine.getBizScene(), getLogPrefix(true) + "success, completed size = " + completed.size() + ", id:" + pageId);
	}
	
	private void onPreRenderError(List<CardModel> completed, int pageId, PageModel2 pageModel2, Throwable throwable) throws Exception {
		TraceUtil2.logInfo("PreRender#errorConsumer");
		MistLogger.logMistPageError(engine.getBizScene(), getLogPrefix(true) + "error, completed size = " + completed.size() + ", id:" + pageId, throwable);
		clearRenderResults(pageModel2, engine, completed);
		TraceUtil2.flushLog();
	}
	
	private void onSubscribe(Disposable disposable) throws Exception {
		MistLogger.logMistPage(engine.getBizScene(), getLogPrefix(true) + "subscribe, thread is " + Thread.currentThread().getName());
	}
	
	private void onFinally() throws Exception {
		MistLogger.logMistPage(engine.getBizScene(), getLogPrefix(true) + "finally, thread is " + Thread.currentThread().getName());
	}
	
	private void onDispose(AtomicBoolean disposed, int pageId, PageModel2 pageModel2, List<CardModel> completed) throws Exception {
		TraceUtil2.logInfo("PreRender#disposeAction");
		disposed.set(true);
		MistLogger.logMistPage(engine.getBizScene(), getLogPrefix(true) + "disposed, id:" + pageId);
		// Cleanup runs later on the work scheduler rather than on the thread that disposed the
		// subscription.
		MagexSchedulers.getWorkScheduler().scheduleDirect(() -> clearDisposedCards(pageModel2, completed));
		TraceUtil2.flushLog();
	}
	
	private void clearDisposedCards(PageModel2 pageModel2, List<CardModel> completed) {
		clearRenderResults(pageModel2, engine, completed);
	}
	
	private void clearRenderResults(PageModel2 pageModel2, PageContext2 lMagexContext, List<CardModel> callbacks) {
		TraceUtil2.logInfo("PreRender#ClearRenderResults");
		// Iterates over a copy, so cards added to completed during the loop don't disturb it.
		for (CardModel card : new ArrayList<>(callbacks)) {
			CardRenderer bindCard = card.getBindCard();
			if (null != bindCard) {
				bindCard.performDestroy();
			}
		}
		TraceUtil2.flushLog();
	}
	
	private void collectCards(List<CardModel> cards, List<CardModel> needPreRenderCards, int count) {
		for (CardModel cardModel : cards) {
			// The size is checked before each card, so the list never grows past count, and a
			// count of zero or less collects nothing.
			if(needPreRenderCards.size() >= count){
				return;
			}
			collectCard(cardModel, needPreRenderCards, count);
		}
	}
	
	private void collectCard(CardModel cardModel, List<CardModel> needPreRenderCards, int count) {
		if (null == cardModel) {
			return;
		}
		if (canPreRender(cardModel)) {
			needPreRenderCards.add(cardModel);
		}
		// A popup card may itself be chosen, but its children are never searched.
		if(cardModel.getPositionType() == PageRegion.POPUP){
			return;
		}
		List<CardModel> children = cardModel.getChildCardList();
		if (null == children || children.size() == 0) {
			return;
		}
		collectCards(children, needPreRenderCards, count);
	}
	
	private static PageModel2 attachResults(PageModel2 pageModel2, List callback) throws Exception {
		return pageModel2;
	}
}
