/*
 * Pre-renders card models as an RxJava Function that subclasses complete. Each card handed to the
 * function from createPreRenderMapper is wrapped in a one-item Observable, run on a scheduler
 * chosen by the sync flag, and passed through preRenderSingle with a 2000 ms timeout.
 * preRenderSingle loads the card's template, resolves a CardRender for it, stores a non-null
 * pre-render result on the model, and adds the model to a list the caller supplies. A shared
 * AtomicBoolean lets the caller cancel pending work, and cards that are destroyed or already have
 * a result pass through untouched. Errors and timeouts are logged and the original card is emitted
 * instead, so one card's failure never fails the stream, while canPreRender decides which cards
 * are worth sending.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.DefaultException;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * Pre render task
 */
public abstract class PreRenderTask implements Function<PageModel2, SingleSource<PageModel2>> {
    /**
     * Consulted at the start of each method except the constructor: when it reports support for
     * that method's key, ipc$dispatch receives this and the arguments, its return value is used,
     * and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Supplies the business name for every log line and the owner page and page state for the log
     * prefix, and is passed to template loading and card-render resolution.
     */
    protected final PageContext2 renderContext;

    public PreRenderTask(PageContext2 renderContext) {
        this.renderContext = renderContext;
    }


    /**
     * The choice decides where the map step of runPreRenderChain runs: sync uses the pre-render
     * scheduler, async the min-pre-render scheduler.
     */
    protected Scheduler selectScheduler(boolean sync) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "76394")) {
            return (Scheduler) ipChange$.ipc$dispatch("76394", new Object[]{this, Boolean.valueOf(sync)});
        }
        return sync ? LMagexSchedulers.preRenderScheduler() : LMagexSchedulers.minPreRenderScheduler();
    }

    /**
     * @param sync      是否是同步
     */
    protected Function<CardModel, ObservableSource<CardModel>> createPreRenderMapper(final int index, final AtomicBoolean disposed, final List<CardModel> renderResultModel, final boolean sync) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "76389")) {
            return (Function) ipChange$.ipc$dispatch("76389", new Object[]{this, Integer.valueOf(index), disposed, renderResultModel, Boolean.valueOf(sync)});
        }
        // index, disposed and renderResultModel are captured once, so every card mapped by one
        // returned function shares the same cancellation flag and result list, while each card
        // gets its own chain.
        return cardModel -> runPreRenderChain(sync, disposed, renderResultModel, index, cardModel);
    }

    /**
     * Order matters: subscribeOn moves the map onto the chosen scheduler, and timeout covers the
     * map, so a pre-render still running after 2000 ms ends with a TimeoutException. doOnNext and
     * doOnError only log, and onErrorReturnItem turns any error into an emission of the unchanged
     * cardModel.
     */
    private ObservableSource<CardModel> runPreRenderChain(final boolean sync, final AtomicBoolean disposed, final List<CardModel> renderResultModel, final int index, final CardModel cardModel) throws Exception {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "76406")) {
            return (ObservableSource) ipChange$.ipc$dispatch("76406", new Object[]{this, Boolean.valueOf(sync), disposed, renderResultModel, Integer.valueOf(index), cardModel});
        }
        return Observable.just(cardModel)
                .subscribeOn(selectScheduler(sync))
                .map((c) -> preRenderSingle(sync, cardModel, disposed, renderResultModel, c))
                .timeout(2000L, TimeUnit.MILLISECONDS)
                .doOnNext((c) -> onPreRenderNext(disposed, sync, cardModel, index, c))
                .doOnError((t) -> onPreRenderError(sync, cardModel, index, t))
                .onErrorReturnItem(cardModel);
    }

    /**
     * model and item are the same card here, since the chain starts from
     * Observable.just(cardModel). The DefaultExceptions thrown in this body don't leave it: the
     * catch below logs them and item is returned.
     */
    private CardModel preRenderSingle(final boolean sync, final CardModel model, final AtomicBoolean disposed, final List<CardModel> renderResultModel, final CardModel item) throws Exception {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "76412")) {
            return (CardModel) ipChange$.ipc$dispatch("76412", new Object[]{this, Boolean.valueOf(sync), model, disposed, renderResultModel, item});
        }
        try {
            MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "start single preRender, id = " + model.getId());
            // Cancellation is checked before any work is done; the throw is caught below, so the
            // card comes back without a new result.
            if (disposed.get()) {
                MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "single preRender is desposed return, id = " + model.getId());
                throw new DefaultException("Prerender isDisposed");
            }
            // Set before the early returns as well; onPreRenderNext and the final log line measure
            // total cost from it.
            model.startTime = SystemClock.uptimeMillis();
            if (model.isDestroy.get()) {
                MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "single preRender is Destroy return, id = " + model.getId());
                return model;
            } else if (model.getRenderResult() != null) {
                MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "single preRender hasRenderResult return, id = " + model.getId());
                return model;
            } else {
                long startTime5 = SystemClock.uptimeMillis();
                TemplateModel2 oldTemplateModel = model.getTemplate();
                // The template is reloaded and replaces the old one on the model before the
                // CardRender is resolved from that model.
                model.setTemplate(TemplateLoadManager.doLoadTemplate(renderContext, oldTemplateModel));
                MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "start single preRender end loadTemplate, id = " + model.getId());
                long startTime6 = SystemClock.uptimeMillis();
                // Timings are uptime deltas. For example, a start at 1000, template loaded at
                // 1030, card updated at 1045 and pre-render done at 1120 give loadTemplateTime 30,
                // createCardTime 15 and realPreRenderTime 75.
                long loadTemplateTime = startTime6 - startTime5;
                CardRender cardRender2 = LMagexInitializer.resolveCardRender(renderContext, model);
                cardRender2.performUpdateCardModel(model);
                MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "start single preRender end createCard, id = " + model.getId());
                long startTime7 = SystemClock.uptimeMillis();
                long createCardTime = startTime7 - startTime6;
                Object itemResult = cardRender2.performPreRender();
                // A null result counts as failure: the throw is caught below and nothing is stored
                // on the model.
                if (itemResult == null) {
                    throw new DefaultException("Prerender result is null");
                }
                MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "start single preRender end performPreRender, id = " + model.getId());
                long realPreRenderTime2 = SystemClock.uptimeMillis() - startTime7;
                // Disposal and destruction are checked again because both flags are atomic and can
                // change on another thread while the template loads and the card renders.
                if (!disposed.get() && !model.isDestroy.get()) {
                    // an async render that lost the race to another render drops its own result
                    if (!sync && model.getRenderResult() != null) {
                        MistManager.destroyMistItem((MistItem) itemResult);
                        return model;
                    }
                    // The result is set and the model added to renderResultModel together, so each
                    // card this task adds to the list carries its result.
                    model.setRenderResult(itemResult);
                    renderResultModel.add(model);
                    int mistItemHash = itemResult == null ? -1 : System.identityHashCode(itemResult);
                    MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "single preRender, id = " + model.getId() + ", mistItemHash = " + mistItemHash + ", totalCost = " + (SystemClock.uptimeMillis() - model.startTime) + ", loadTemplateTime = " + loadTemplateTime + ", createCardTime = " + createCardTime + ", realPreRenderTime = " + realPreRenderTime2);
                } else {
                    // Cancelled or destroyed while rendering: the fresh MistItem is destroyed
                    // instead of being kept, and on the sync path the bound card is destroyed too.
                    // The exception thrown afterwards only lets the catch log which case applied.
                    MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "single preRender is Destroy return and destroyMistItem, id = " + model.getId());
                    if (model.getBindCard() != null && sync) {
                        model.getBindCard().performDestroy();
                    }
                    MistManager.destroyMistItem((MistItem) itemResult);
                    if (disposed.get()) {
                        throw new DefaultException("Prerender isDisposed");
                    }
                    throw new DefaultException("CardModel isDestroy");
                }
            }
        } catch (Throwable t) {
            MagexLogger.logMistPageThrowable(renderContext.getBizName(), getLogPrefix(sync) + "single preRender, id = " + model.getId(), t);
        }
        // Reached after every caught failure, and the card keeps whatever state it had at that
        // point.
        return item;
    }

    private void onPreRenderNext(AtomicBoolean disposed, boolean sync, CardModel model, int index, CardModel c) throws Exception {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "76425")) {
            ipChange$.ipc$dispatch("76425", new Object[]{this, disposed, Boolean.valueOf(sync), model, Integer.valueOf(index), c});
        } else if (disposed.get()) {
            MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "single next disposed, id = " + model.getId() + ", id:" + index);
        } else {
            long costTime = SystemClock.uptimeMillis() - model.startTime;
            MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "single success, id = " + model.getId() + ", id:" + index + ", cost = " + costTime);
        }
    }

    private void onPreRenderError(boolean sync, CardModel model, int index, Throwable t) throws Exception {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "76431")) {
            ipChange$.ipc$dispatch("76431", new Object[]{this, Boolean.valueOf(sync), model, Integer.valueOf(index), t});
        } else if (t instanceof DefaultException) {
            MagexLogger.logMistPage(renderContext.getBizName(), getLogPrefix(sync) + "single error disposed, id = " + model.getId() + ", id:" + index);
        } else {
            boolean isTimeout = t instanceof TimeoutException;
            MagexLogger.logMistPageThrowable(renderContext.getBizName(), getLogPrefix(sync) + "single error, id = " + model.getId() + ", id:" + index, t);
        }
    }

    protected String getLogPrefix(boolean sync) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "76397")) {
            return (String) ipChange$.ipc$dispatch("76397", new Object[]{this, Boolean.valueOf(sync)});
        }
        // For example, sync with no owner page gives "executePreRender sync ". With an owner page,
        // "tabIndex = " and the page state are inserted before the mode word.
        StringBuilder append = new StringBuilder().append("executePreRender ");
        Object obj = "";
        StringBuilder append2 = append.append(renderContext.getOwnerPage() == null ? obj : "tabIndex = " + renderContext.getPageState() + " ");
        if (sync) {
            obj = "sync ";
        } else {
            obj = "async ";
        }
        return append2.append(obj).toString();
    }


    protected boolean canPreRender(CardModel model) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "76402")) {
            return ((Boolean) ipChange$.ipc$dispatch("76402", new Object[]{this, model})).booleanValue();
        }
        // A card passes only if it is not destroyed, not a popup, of type mist or tab, has a
        // template, has changed, and has no render result yet. Any failed check returns false at
        // once.
        if (model.isDestroy.get()) {
            return false;
        }
        if (model.getPositionType() == PageRegion.POPUP) {
            return false;
        }
        if (!TextUtils.equals(model.getType(), "mist") && !TextUtils.equals(model.getType(), "tab")) {
            return false;
        }
        if (model.getTemplate() == null) {
            return false;
        }
        if (!model.isChanged()) {
            return false;
        }
        if (model.getRenderResult() != null) {
            return false;
        }
        if (TextUtils.equals(model.getType(), "tab")) {
            TemplateModel2 temp = model.getTemplate();
            LMagexMistInstance mistInstance = (LMagexMistInstance) model.getRenderResult();
            if (mistInstance != null && TextUtils.equals(((LMagexMistEnv) mistInstance.getMistContext().env).getTemplate().name, temp.name)) {
                return false;
            }
        }
        return true;
    }
}
