/*
 * Renders a card through a LMagexMistView, forwarding the ViewCard lifecycle hooks to that view
 * and to any CardLifecycleListener the controller holds for the card's name. A MistItem is built
 * from the CardModel by LMagexMistManager in several places: synchronously in onPreRender, after
 * an asynchronous template load when the download strategy is "async", and on each emission of the
 * page's refresh subject when it is "asyncRefresh". Refresh results are merged into the current
 * model on the work scheduler and handed to the page manager on the main thread. Subscriptions are
 * stored in renderDisposable or on the CardModel so that a newer job or onDestroy can cancel them.
 */
package me.ele.android.lmagex.render.impl.card.mistcard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.exception.PreRenderException;
import me.ele.android.lmagex.mist.LMagexMistManager;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.mist.async.AsyncRefreshManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.utils.LMagexLogger;

public class MistCard extends ViewCard {

    /**
     * 监听数据是否拉取成功，从而进行异步渲染
     */
    Disposable renderDisposable;

    /**
     * Model passed to the previous onUpdateCardModel call; only its asyncRefreshDisposable is
     * used, to cancel the old refresh subscription when a new model arrives.
     */
    CardModel lastCardModel;


    /**
     * Nothing is prepared here; every subscription is created later by the render, update and
     * refresh callbacks.
     */
    @Override
    protected void onCreate(PageContext2 pageContext2) {
    }

    /**
     * The cast requires that cardView was produced by onCreateView, which always returns a
     * LMagexMistView.
     */
    @Override
    protected boolean beforeRender(View cardView, CardModel cardModel) {
        return applyBeforeRender((LMagexMistView) cardView, cardModel);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createView(parent);
    }

    @Override
    protected void onStickyChanged(View stickyView, boolean sticky) {
        applyStickyChanged((LMagexMistView) stickyView, sticky);
    }

    @Override
    protected void onStickyScroll(View stickyView, int scrollX) {
        applyStickyScroll((LMagexMistView) stickyView, scrollX);
    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        return updateMistView((LMagexMistView) cardView, cardModel);
    }

    /**
     * Order matters: the listener is told first, then the previous model's refresh subscription is
     * cancelled, and only then is a new one opened, so at most one asyncRefresh subscription is
     * tracked through lastCardModel.
     */
    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        CardLifecycleListener render = ((LMagexController) getLMagexContext()).getMistCard(cardModel.getName());
        if (render != null) {
            render.onUpdateCardModel(cardModel);
        }

        // If the same CardModel instance arrives twice, this disposes its own subscription, and
        // refreshAsync below replaces it with a fresh one.
        if (lastCardModel != null && lastCardModel.asyncRefreshDisposable != null) {
            lastCardModel.asyncRefreshDisposable.dispose();
            lastCardModel.asyncRefreshDisposable = null;
        }

        // Only the exact strategy string "asyncRefresh" opens a subscription; any other value,
        // including null, leaves the card without one.
        if (TextUtils.equals(cardModel.getDownloadStrategy(), "asyncRefresh")) {
            refreshAsync(cardModel);
        }
        lastCardModel = cardModel;
    }

    /**
     * The returned MistItem becomes the card's render result for the synchronous render path.
     */
    @Override
    protected Object onPreRender() throws Exception {
        CardModel cardModel = getCardModel();
        Object renderModel = LMagexMistManager.createMistItem(getLMagexContext(), cardModel);
        return renderModel;
    }


    /**
     * The view receives the same LMagex context as the card, so both resolve templates and
     * parameters from one controller.
     */
    protected LMagexMistView createView(ViewGroup parent) {
        LMagexMistView mistCompView = new LMagexMistView(parent.getContext());
        mistCompView.setlMagexContext(getLMagexContext());
        return mistCompView;
    }


    /**
     * A false result from the view is passed back unchanged, so this render does not happen; with
     * the "async" strategy the view is filled later by startAsyncDownload instead.
     */
    protected boolean applyBeforeRender(LMagexMistView mistCompView, CardModel cardModel) {
        boolean beforeRender = mistCompView.beforeRender(cardModel);
        if (!beforeRender && TextUtils.equals(cardModel.getDownloadStrategy(), "async")) {
            startAsyncDownload(mistCompView, cardModel);
        }
        return beforeRender;
    }

    protected boolean updateMistView(LMagexMistView mistView, CardModel cardModel) {
        return mistView.updateView(cardModel);
    }

    protected void applyStickyChanged(LMagexMistView mistView, boolean sticky) {
        mistView.onStickyChanged(sticky);
    }

    /**
     * The base class handles the scroll first, then the mist view applies its own offset.
     */
    protected void applyStickyScroll(LMagexMistView mistView, int scrollX) {
        super.onStickyScroll(mistView, scrollX);
        mistView.onStickyScroll(scrollX);
    }

    /**
     * With a null cardModel only renderDisposable is cancelled; the per-model subscriptions and
     * the listener callback are skipped.
     */
    @Override
    protected void onDestroy(CardModel cardModel) {
        if (renderDisposable != null && !renderDisposable.isDisposed()) {
            renderDisposable.dispose();
        }

        if (cardModel != null) {
            // Fields are nulled after disposal so a later onUpdateCardModel finds nothing to
            // dispose.
            if (cardModel.asyncDisposable != null) {
                cardModel.asyncDisposable.dispose();
                cardModel.asyncDisposable = null;
            }
            if (cardModel.asyncRefreshDisposable != null) {
                cardModel.asyncRefreshDisposable.dispose();
                cardModel.asyncRefreshDisposable = null;
            }
            LMagexMistManager.logDestroyInfo(getLMagexContext(), cardModel);
            CardLifecycleListener render = ((LMagexController) getLMagexContext()).getMistCard(cardModel.getName());
            if (render != null) {
                render.onDestroy(cardModel);
            }
        }
    }

    /**
     * The loaded ResModel is used only as a completion signal; the MistItem is rebuilt from
     * cardModel itself, and the view captured here, not the current getCardView(), receives the
     * update.
     */
    private void startAsyncDownload(final LMagexMistView mistCompView, final CardModel cardModel) {
        if (mistCompView == null || cardModel == null || cardModel.getTemplate() == null) {
            return;
        }

        // The Disposable is kept on the model so onDestroy can cancel a download still in flight.
        cardModel.asyncDisposable = AsyncManager.loadTemplate(getLMagexContext(), cardModel.getTemplate().uniqueId)
                .observeOn(WorkSchedulers.getWorkScheduler())
                .map(new Function<ResModel, MistItem>() {
                    @Override
                    public MistItem apply(ResModel resModel) throws Exception {
                        MistItem mistItem = LMagexMistManager.createMistItem(getLMagexContext(), cardModel);
                        // A null item becomes a PreRenderException, which routes to the error
                        // consumer below, where it is logged and the view is left as it was.
                        if (mistItem == null) {
                            throw new PreRenderException("AsyncRefresh onSuccess create MistItem is null");
                        }
                        return mistItem;
                    }
                })
                .observeOn(WorkSchedulers.getMainThreadScheduler())
                .subscribe(new Consumer<MistItem>() {
                    @Override
                    public void accept(MistItem mistItem) throws Exception {
                        LMagexLogger.info("AsyncRefresh",
                                "onSuccess AsyncRefreshManager cardModel: " + cardModel.getId() + ", updateView: " + cardModel.getTemplate().uniqueId);
                        cardModel.setRenderResult(mistItem);
                        // setNeedLoadTemplate returns the model itself, so updateView receives the
                        // same cardModel with the flag set.
                        mistCompView.updateView(cardModel.setNeedLoadTemplate(true));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LMagexLogger.errorWithThrowable("AsyncRefresh",
                                "onSuccess AsyncRefreshManager cardModel: " + cardModel.getId() + ", updateView: " + cardModel.getTemplate().uniqueId, throwable);
                    }
                });

    }


    /**
     * Each emission of the subject for this page and card rebuilds the MistItem off the main
     * thread; the Boolean value itself is ignored.
     */
    private void refreshAsync(final CardModel cardModel) {
        if (cardModel == null || cardModel.getTemplate() == null) {
            return;
        }
        cardModel.asyncRefreshDisposable = AsyncRefreshManager.getSubjectFor(cardModel.getParentPage(), cardModel)
                .observeOn(WorkSchedulers.getWorkScheduler())
                .map(new Function<Boolean, MistItem>() {
                    @Override
                    public MistItem apply(Boolean aBoolean) throws Exception {
                        MistItem mistItem = LMagexMistManager.createMistItem(getLMagexContext(), cardModel);
                        if (mistItem == null) {
                            throw new PreRenderException("Async Refresh create MistItem is null");
                        }
                        return mistItem;
                    }
                })
                .observeOn(WorkSchedulers.getMainThreadScheduler())
                .subscribe(new Consumer<MistItem>() {
                    @Override
                    public void accept(MistItem mistItem) throws Exception {
                        LMagexLogger.info("AsyncRefresh",
                                "onAsyncRefresh AsyncRefreshManager cardModel: " + cardModel.getId() + ", updateView: " + cardModel.getTemplate().uniqueId);
                        cardModel.setRenderResult(mistItem);
                        cardModel.setDirtyRender(true);
                        // The view can be absent when the emission arrives; the model still keeps
                        // the new render result and dirty flag.
                        if (getCardView() != null) {
                            ((LMagexMistView) getCardView()).updateView(cardModel.setNeedLoadTemplate(true));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LMagexLogger.errorWithThrowable("AsyncRefresh",
                                "onAsyncRefresh AsyncRefreshManager cardModel: " + cardModel.getId() + ", updateView: " + cardModel.getTemplate().uniqueId, throwable);
                    }
                });
    }

    /**
     * Runs only when the refresh item names this card's id and the page data holds a card with
     * that id; the current model is then updated off the main thread and passed to the page
     * manager.
     */
    @Override
    public void onRefreshSuccess(PageStateModel loadTask, final RefreshItem refreshItem) {
        if (loadTask == null) {
            return;
        }
        try {
            // Example: card name "a", current id "a" and page data holding card "a" yields that
            // card; card name "b" yields null and the method returns.
            CardModel newCardModel = loadTask.getPageData() != null
                    && TextUtils.equals(refreshItem.getCardName(), getCardModel().getId())
                    ? loadTask.getPageData().getCardModelById(getCardModel().getId())
                    : null;

            if (newCardModel == null) {
                return;
            }

            // Cancelling the previous job keeps an older refresh result from reaching updateCard
            // after a newer one.
            if (renderDisposable != null && !renderDisposable.isDisposed()) {
                renderDisposable.dispose();
                renderDisposable = null;
            }

            final CardModel finalNewCardModel = newCardModel;
            // The current model is captured here, so fields and state are copied into it even when
            // the new model is later returned instead.
            renderDisposable = Observable.just(getCardModel())
                    .subscribeOn(WorkSchedulers.getWorkScheduler())
                    .map(new Function<CardModel, CardModel>() {
                        @Override
                        public CardModel apply(CardModel rawCardModel) throws Exception {
                            rawCardModel.setState(CardModel.LoadState.SUCCESS);
                            rawCardModel.setFields(finalNewCardModel.getFields());
                            rawCardModel.setTemplateRenderFields(finalNewCardModel.getTemplateRenderFields());
                            if (!TextUtils.equals(rawCardModel.getType(), "mist")) {
                                return rawCardModel;
                            } else {
                                if (refreshItem.isDelayPartialRefresh()) {
                                    // 局部刷新数据模式
                                    finalNewCardModel.setRenderResult(null);
                                    MistItem rawMistItem = (MistItem) rawCardModel.getRenderResult();
                                    Map data = new HashMap<>();
                                    data.put("cardState", rawCardModel.getState().getValue());
                                    // The timestamp differs on each call, so the state map always
                                    // changes between refreshes.
                                    data.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                                    java.util.Map<String, Object> jsonObject = finalNewCardModel.getTemplateRenderFields();
                                    if (jsonObject != null) {
                                        // Global params are merged into the new model's field map
                                        // in place; a key present in both, such as "title", ends
                                        // up with the global value.
                                        JSONObject userCenterFields = new JSONObject(getLMagexContext().getGlobalParams());
                                        jsonObject.putAll(userCenterFields);
                                    }
                                    // Data, then state, then buildDisplayNode: the display node is
                                    // rebuilt only after both inputs are set.
                                    rawMistItem.updateData(jsonObject, false);
                                    rawMistItem.updateState(data);
                                    rawMistItem.buildDisplayNode();
                                    rawCardModel.setDirtyRender(true);
                                    return rawCardModel;
                                } else {
                                    // Full mode replaces the card with the new model, which still
                                    // carries its own render result.
                                    return finalNewCardModel;
                                }
                            }
                        }
                    })
                    .observeOn(WorkSchedulers.getMainThreadScheduler())
                    .subscribe(new Consumer<CardModel>() {
                        @Override
                        public void accept(CardModel card) throws Exception {
                            getLMagexContext().getPageManager().updateCard(card);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LMagexLogger.errorWithThrowable("MistCard", "MistCard  onRefreshSuccess error", throwable);
                        }
                    });


        } catch (Exception e) {
            LMagexLogger.errorWithThrowable("MistCard", "MistCard  onRefreshSuccess error", e);
        }
    }

    /**
     * Unlike onRefreshSuccess, there is no card-name check: every failure marks the current model
     * ERROR.
     */
    @Override
    public void onRefreshFailed(Throwable throwable, final RefreshItem refreshItem) {
        final CardModel rawCardModel = getCardModel();
        if (rawCardModel == null) {
            return;
        }

        // Same cancellation as the success path, so only the latest refresh outcome is applied.
        if (renderDisposable != null && !renderDisposable.isDisposed()) {
            renderDisposable.dispose();
            renderDisposable = null;
        }

        renderDisposable = Observable.just(rawCardModel)
                .subscribeOn(WorkSchedulers.getWorkScheduler())
                .map(new Function<CardModel, CardModel>() {
                    @Override
                    public CardModel apply(CardModel card) throws Exception {
                        // State is set before the mist branch so the state map built below reads
                        // ERROR.
                        card.setState(CardModel.LoadState.ERROR);
                        if (!TextUtils.equals(card.getType(), "mist")) {
                            return card;
                        } else {
                            if (refreshItem.isDelayPartialRefresh()) {
                                // 局部刷新数据模式

                                MistItem rawMistItem = (MistItem) card.getRenderResult();
                                Map data = new HashMap<>();
                                data.put("cardState", card.getState().getValue());
                                data.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                                // The model's own template fields are reapplied with the error
                                // state, merged in place with the global params.
                                java.util.Map<String, Object> jsonObject = card.getTemplateRenderFields();
                                if (jsonObject != null) {
                                    JSONObject userCenterFields = new JSONObject(getLMagexContext().getGlobalParams());
                                    jsonObject.putAll(userCenterFields);
                                }
                                rawMistItem.updateData(jsonObject, false);
                                rawMistItem.updateState(data);
                                rawMistItem.buildDisplayNode();
                                // rawCardModel and card are the same object here, because the
                                // stream was started from rawCardModel.
                                rawCardModel.setDirtyRender(true);
                                return card;
                            } else {
                                return card;
                            }
                        }
                    }
                })
                .observeOn(WorkSchedulers.getMainThreadScheduler())
                .subscribe(new Consumer<CardModel>() {
                    @Override
                    public void accept(CardModel card) throws Exception {
                        // Only partial mode pushes the card to the page manager; otherwise the
                        // ERROR state is recorded on the model without an update call.
                        if (refreshItem.isDelayPartialRefresh()) {
                            getLMagexContext().getPageManager().updateCard(card);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LMagexLogger.errorWithThrowable("MistCard", "MistCard  onRefreshSuccess error", throwable);
                    }
                });
    }

    /**
     * Constant false for every mist card, whatever its model holds.
     */
    @Override
    public boolean isFullSpan() {
        return false;
    }
}
