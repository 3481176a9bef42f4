/*
 * Renders a card from a Mist template as an LMagexMistView and keeps it current when the template
 * or the card's data changes. Every ViewCard hook casts the View to LMagexMistView and forwards to
 * a protected handle/dispatch method that a subclass can override. When a render cannot come from
 * cache, or the "asyncRefresh" strategy sees differing md5 values, a one-shot AsyncManager
 * download listener is registered. On download, the template is reloaded and a MistItem is built
 * on the work scheduler, then applied to the view on the main scheduler. Refresh results copy
 * fields into the current CardModel and hand it to the renderer. Subscriptions kept on the card
 * and on CardModel are disposed on destroy.
 */
package me.ele.android.lmagex.render.impl.card.mistcard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.error.PreRenderException;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.mist.async.AsyncRefreshManager;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.repository.impl.tasks.MistResourceHelper;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;

public class AsyncMistCard extends ViewCard {
    /**
     * Key under which templateListener is registered with AsyncManager; set in
     * bindTemplateListener and used by onDestroy to unregister. An empty value means no listener
     * was ever bound.
     */
    protected String templateUniqueId;
    /**
     * The download listener currently registered; each bind removes the old one before creating a
     * replacement.
     */
    protected AsyncManager.DownloadListener2 templateListener;
    /**
     * Subscription of the latest refresh-success or refresh-failed pipeline; disposed before a new
     * one starts and in onDestroy, so at most one of them is pending.
     */
    Disposable refreshDisposable;
    /**
     * Optional callback told when an async template download has re-rendered the view; null means
     * nobody is told.
     */
    RenderListener renderListener;
    /**
     * Model last passed to onUpdateCardModel, kept so its asyncRefreshDisposable can be disposed
     * when the model is replaced.
     */
    CardModel cardModel;

    @Override
    protected void onCreate(PageContext2 context2) {

    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        // The per-card lifecycle listener is looked up by card name on the controller; the cast
        // requires the context to be an LMagexController. No listener means no callback.
        CardLifecycleListener lifecycle = ((LMagexController) getLMagexContext()).getMistCard(cardModel.getName());
        if (lifecycle != null) {
            lifecycle.onUpdateCardModel(cardModel);
        }
        // The previous model's async refresh subscription is disposed before the swap, so it
        // cannot push a render result built from the old model.
        if (this.cardModel != null && this.cardModel.asyncRefreshDisposable != null) {
            this.cardModel.asyncRefreshDisposable.dispose();
            this.cardModel.asyncRefreshDisposable = null;
        }
        this.cardModel = cardModel;
    }

    @Override
    protected Object onPreRender() throws Exception {
        CardModel cardModel = getCardModel();
        // Builds the MistItem from the current model; any exception from MistManager propagates to
        // the caller of onPreRender.
        return MistManager.createMistItem(getLMagexContext(), cardModel);
    }

    protected LMagexMistView createMistView(ViewGroup parent) {
        LMagexMistView mistView = new LMagexMistView(parent.getContext());
        // The context set here is what bindTemplateListener later reads back through
        // view.getLMagexContext() when resolving the Mist variant.
        mistView.setlMagexContext(getLMagexContext());
        return mistView;
    }

    protected boolean prepareRender(LMagexMistView view, CardModel cardModel) {
        // beforeRender reports whether the view could render from cache; that flag decides in
        // subscribeAsync whether a download listener is needed.
        boolean isCacheRender = view.beforeRender(cardModel);
        subscribeAsync(isCacheRender, view, cardModel);
        return isCacheRender;
    }

    protected void subscribeAsync(boolean isCacheRender, LMagexMistView view, CardModel cardModel) {
        // Without a template there is nothing to download, so no listener is bound.
        TemplateModel2 template = cardModel.getTemplate();
        // dev 模版不做异步监听
        if (template == null || TextUtils.equals(template.source, "dev") || TextUtils.equals(template.fileMd5, "dev")) {
            return;
        }
        // 渲染未就绪，或 asyncRefresh 策略下模版 md5 有变化时
        if (!isCacheRender || TextUtils.equals(cardModel.getDownloadStrategy(), "asyncRefresh") &&
                !TextUtils.equals(template.md5, template.fileMd5)) {
            MagexLogger.logWarn("AsyncRefresh", "subscribeAsync cardModel: " + cardModel.hashCode() + ", view: " + view);
            // No-code templates never get a download listener, even when the render was not from
            // cache.
            if (!template.isNoCode) {
                // 注册异步监听回调
                bindTemplateListener(view, cardModel);
            }
        }
    }

    protected void handleDetached(LMagexMistView view) {
        // The base class's detach handling runs before logging; subclasses overriding this should
        // keep the super call.
        super.onDetached(view);
        MagexLogger.logWarn("AsyncRefresh", "onDetached , view: " + view);
    }

    protected void handleAttached(LMagexMistView view) {
        super.onAttached(view);
        MagexLogger.logWarn("AsyncRefresh", "onAttached , view: " + view);
    }

    protected boolean updateCardView(LMagexMistView view, CardModel cardModel) {
        MagexLogger.logWarn("AsyncRefresh",
                "onUpdateView , view: " + view + ", templateName = " + (cardModel.getTemplate() != null ? cardModel.getTemplate().name : "null")
                        + ", cardModel = " + cardModel.hashCode());
        // The view's own success flag is returned unchanged to the base class.
        boolean updateSuccess = view.updateView(cardModel);
        return updateSuccess;
    }

    protected void dispatchStickyChanged(LMagexMistView view, boolean isSticky) {
        // A null view is ignored here, unlike the fold dispatchers below, which call the view
        // directly.
        if (view == null) {
            return;
        }
        view.onStickyChanged(isSticky);
    }

    protected void dispatchFoldChanged(LMagexMistView view, boolean isFold) {
        view.onFoldChanged(isFold);
    }

    protected void dispatchFoldStatus(LMagexMistView view, String status) {
        view.onFoldStatus(status);
    }

    protected void dispatchStickyScroll(LMagexMistView view, int buffer) {
        // The base handling runs before the null check, so it still sees a null view.
        super.onStickyScroll(view, buffer);
        if (view == null) {
            return;
        }
        view.onStickyScroll(buffer);
    }

    protected void dispatchRecycler(LMagexMistView view) {
        // Base recycling runs first, then the view clears its own state.
        super.onRecycler(view);
        view.onRecycler();
    }

    /**
     * These overrides only cast and forward, so the View must be the LMagexMistView made by
     * createMistView; any other view type fails the cast.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        return createMistView(parent);
    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        return updateCardView((LMagexMistView) cardView, cardModel);
    }

    @Override
    protected boolean beforeRender(View view, CardModel cardModel) {
        return prepareRender((LMagexMistView) view, cardModel);
    }

    @Override
    protected void onAttached(View view) {
        handleAttached((LMagexMistView) view);
    }

    @Override
    protected void onDetached(View view) {
        handleDetached((LMagexMistView) view);
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        dispatchStickyChanged((LMagexMistView) view, isSticky);
    }

    @Override
    protected void onFoldChanged(View view, boolean isFold) {
        dispatchFoldChanged((LMagexMistView) view, isFold);
    }

    @Override
    protected void onFoldStatus(View view, String status) {
        dispatchFoldStatus((LMagexMistView) view, status);
    }

    @Override
    protected void onStickyScroll(View view, int buffer) {
        dispatchStickyScroll((LMagexMistView) view, buffer);
    }

    @Override
    protected void onRecycler(View view) {
        dispatchRecycler((LMagexMistView) view);
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        // The download listener is unregistered only if bindTemplateListener assigned a key.
        if (!TextUtils.isEmpty(templateUniqueId)) {
            AsyncManager.removeListener(templateUniqueId, templateListener);
        }
        // Stops a pending refresh pipeline so it cannot call the renderer after destroy.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        // The checks from here on use the cardModel parameter, not the field of the same name.
        if (cardModel == null) {
            return;
        }
        // Cancels a template download render still in flight for this model.
        if (cardModel.asyncDisposable != null) {
            cardModel.asyncDisposable.dispose();
            cardModel.asyncDisposable = null;
        }
        if (cardModel.asyncRefreshDisposable != null) {
            cardModel.asyncRefreshDisposable.dispose();
            cardModel.asyncRefreshDisposable = null;
        }
        // The stored render result is cleared through MistManager before the lifecycle listener
        // hears of the destroy.
        MistManager.clearRenderResult(getLMagexContext(), cardModel);
        CardLifecycleListener lifecycle = ((LMagexController) getLMagexContext()).getMistCard(cardModel.getName());
        if (lifecycle != null) {
            lifecycle.onDestroy(cardModel);
        }
    }

    protected void bindTemplateListener(final LMagexMistView view, final CardModel cardModel) {
        // Missing view, model or template means no key can be computed, so nothing is registered.
        if (view == null || cardModel == null || cardModel.getTemplate() == null) {
            return;
        }
        // The listener key depends on Mist3. With Mist3 off, or when the template is not a "mist3"
        // variant, the key is the template's uniqueId. Only when ResManager marks the name as
        // Mist3 and the resolved variant's type is "mist3" is a "mist3" key built from name and
        // version.
        boolean mist3Enabled = ResManager.Mist3Config.isMist3Enabled();
        // With Mist3 off, the key is the template's uniqueId.
        if (!mist3Enabled) {
            templateUniqueId = cardModel.getTemplate().uniqueId;
        } else {
            TemplateModel2 mistVariant = MistResourceHelper.resolveMistVariant(cardModel.getTemplate(), view.getLMagexContext());
            // A "mist3" key is used only when ResManager lists the name as Mist3 and the resolved
            // variant exists with type "mist3"; otherwise it falls back to uniqueId.
            boolean mist3Template = ResManager.getInstance().isMist3Template(cardModel.getTemplate().name) && mistVariant != null && TextUtils.equals(mistVariant.type, "mist3");
            if (mist3Template) {
                templateUniqueId = ResModel.uniqueId("mist3", cardModel.getTemplate().name, cardModel.getTemplate().version);
            } else {
                templateUniqueId = cardModel.getTemplate().uniqueId;
            }
        }
        // Removes any listener from an earlier bind under this key, so repeated binds leave one
        // listener per card. On the first bind templateListener is still null.
        AsyncManager.removeListener(templateUniqueId, templateListener);
        // The listener unregisters itself on its first callback, so a download triggers at most
        // one re-render per bind.
        templateListener = new AsyncManager.DownloadListener2() {
            @Override
            public void onDownloaded(ResModel model) {
                AsyncManager.removeListener(mist3Enabled ? templateUniqueId : cardModel.getTemplate().uniqueId, templateListener);
                final CardModel itemModel = cardModel;
                final boolean isMist3 = mist3Enabled;
                // The subscription is stored on the model so onDestroy can cancel it.
                cardModel.asyncDisposable = Observable.just(cardModel)
                        .map(new Function<CardModel, MistItem>() {
                            @Override
                            public MistItem apply(CardModel cardModel) throws Exception {
                                // Runs on the work scheduler: the template is reloaded, set back
                                // on the model, and then the MistItem is built from it. A null
                                // item throws PreRenderException, which reaches the error
                                // consumer.
                                cardModel.setTemplate(TemplateLoadManager.doLoadTemplate(getLMagexContext(), cardModel.getTemplate()));
                                MistItem mistItem = MistManager.createMistItem(getLMagexContext(), itemModel);
                                if (mistItem == null) {
                                    throw new PreRenderException("AsyncRefresh onSuccess create MistItem is null");
                                }
                                return mistItem;
                            }
                        })
                        .subscribeOn(LMagexSchedulers.workScheduler())
                        .observeOn(LMagexSchedulers.mainScheduler())
                        .subscribe(new Consumer<MistItem>() {
                            @Override
                            public void accept(MistItem mistItem) throws Exception {
                                // Delivered on the main scheduler. The card's current view is read
                                // at this point, while the captured view is only logged.
                                LMagexMistView mistView = (LMagexMistView) getCardView();
                                MagexLogger.logWarn("AsyncRefresh", "onSuccess AsyncRefreshManager cardModel: " + cardModel.getId() +
                                        ", hashCode = " + cardModel.hashCode()
                                        + ", updateView: " + (isMist3 ? templateUniqueId : cardModel.getTemplate().uniqueId)
                                        + ", mistView = " + mistView
                                        + ", view = " + view);
                                // The render result and dirty flag go on the model even when no
                                // view exists.
                                cardModel.setRenderResult(mistItem);
                                cardModel.setDirtyRender(true);
                                if (null != mistView) {
                                    // setNeedLoadTemplate returns the model, so the same model is
                                    // passed to updateView with the flag set.
                                    mistView.updateView(cardModel.setNeedLoadTemplate(true));
                                    // The render listener is told only when a view was updated.
                                    if (renderListener != null) {
                                        renderListener.onRendered(mistView, cardModel, mistItem);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures are only logged; the model keeps its previous render
                                // result.
                                MagexLogger.logDebugThrowable("AsyncRefresh", "onSuccess AsyncRefreshManager cardModel: " + cardModel.getId()
                                        + ", updateView: " + (isMist3 ? templateUniqueId : cardModel.getTemplate().uniqueId), throwable);
                            }
                        });
            }
        };
        // Registers under the same key expression used for removal inside onDownloaded.
        AsyncManager.addListener(mist3Enabled ? templateUniqueId : cardModel.getTemplate().uniqueId, templateListener);
    }


    private void subscribeAsyncRefresh(CardModel cardModel) {
        if (getLMagexContext().getPageParams().isAsyncRefreshDisabled() || cardModel == null || cardModel.getTemplate() == null) {
            return;
        }
        cardModel.asyncRefreshDisposable = AsyncRefreshManager
                .getSubjectFor(cardModel.getParentPage(), cardModel)
                .observeOn(LMagexSchedulers.workScheduler())
                .map(new Function<Boolean, MistItem>() {
                    @Override
                    public MistItem apply(Boolean refresh) throws Exception {
                        MistItem mistItem = MistManager.createMistItem(getLMagexContext(), cardModel);
                        if (mistItem == null) {
                            throw new PreRenderException("Async Refresh create MistItem is null");
                        }
                        return mistItem;
                    }
                })
                .observeOn(LMagexSchedulers.mainScheduler())
                .subscribe(new Consumer<MistItem>() {
                    @Override
                    public void accept(MistItem mistItem) throws Exception {
                        MagexLogger.logWarn("AsyncRefresh", "onAsyncRefresh AsyncRefreshManager cardModel: " + cardModel.getId()
                                + ", updateView: " + cardModel.getTemplate().uniqueId);
                        cardModel.setRenderResult(mistItem);
                        cardModel.setDirtyRender(true);
                        if (getCardView() != null) {
                            ((LMagexMistView) getCardView()).updateView(cardModel.setNeedLoadTemplate(true));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MagexLogger.logDebugThrowable("AsyncRefresh", "onAsyncRefresh AsyncRefreshManager cardModel: " + cardModel.getId()
                                + ", updateView: " + cardModel.getTemplate().uniqueId, throwable);
                    }
                });
    }

    /**
     * 仅处理 refreshCard 事件或需要刷新卡片的刷新结果
     */
    @Override
    public void onRefreshSuccess(PageStateModel pageStateModel, final RefreshItem refreshItem) {
        // Only "refreshCard" events, or items flagged as needing a card refresh, get past this
        // check.
        if (!TextUtils.equals(refreshItem.getEventName(), "refreshCard")
                && !refreshItem.isNeedRefreshCard()) {
            return;
        }
        if (pageStateModel == null) {
            return;
        }
        final CardModel cardModel;
        try {
            // The refresh must target this card: its card name has to equal the current model's
            // id, and the fresh model is then fetched from page data by that id.
            if (pageStateModel.getPageData() != null && TextUtils.equals(refreshItem.getCardName(), getCardModel().getId())) {
                cardModel = pageStateModel.getPageData().getCardModelById(getCardModel().getId());
            } else {
                cardModel = null;
            }
            if (cardModel == null) {
                return;
            }
            // Cancels an earlier refresh still running, so results cannot arrive out of order.
            if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
                refreshDisposable.dispose();
                refreshDisposable = null;
            }
            // The pipeline works on the current model and copies data from the fresh one on the
            // work scheduler.
            refreshDisposable = Observable.just(getCardModel())
                    .subscribeOn(LMagexSchedulers.workScheduler())
                    .map(new Function<CardModel, CardModel>() {
                        @Override
                        public CardModel apply(CardModel curCardModel) throws Exception {
                            // copy fields
                            curCardModel.setState(CardModel.LoadState.SUCCESS);
                            curCardModel.setFields(cardModel.getFields());
                            curCardModel.setTemplateRenderFields(cardModel.getTemplateRenderFields());

                            // Non-mist cards return the current model carrying the copied data.
                            if (!TextUtils.equals(curCardModel.getType(), "mist")) {
                                return curCardModel;
                            }
                            // 有延缓的局部刷新
                            if (refreshItem.isDelayPartialRefresh()) {
                                cardModel.setRenderResult(null);
                                MistItem mistItem = (MistItem) curCardModel.getRenderResult();
                                Map<String, Object> data = new HashMap<>();
                                data.put("cardState", curCardModel.getState().getValue());
                                data.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                                Map<String, Object> curCardData = cardModel.getTemplateRenderFields();
                                if (curCardData != null) {
                                    curCardData.putAll(getLMagexContext().getParams2());
                                }
                                mistItem.updateData(curCardData, false);
                                mistItem.updateState(data);
                                mistItem.buildDisplayNode();
                                curCardModel.setDirtyRender(true);
                                return curCardModel;
                            }
                            // Without a delayed partial refresh, the renderer receives the fresh
                            // model instead of the current one.
                            return cardModel;
                        }
                    })
                    .observeOn(LMagexSchedulers.mainScheduler())
                    .subscribe(new Consumer<CardModel>() {
                        @Override
                        public void accept(CardModel curCardModel) throws Exception {
                            // The renderer is always updated on the main scheduler, whichever
                            // model the map step returned.
                            getLMagexContext().getRenderer().updateCard(curCardModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MagexLogger.logDebugThrowable("MistCard", "MistCard  onRefreshSuccess error", throwable);
                        }
                    });
        } catch (Exception e) {
            MagexLogger.logDebugThrowable("MistCard", "MistCard  onRefreshSuccess error", e);
        }
    }

    /**
     * 刷新失败时将卡片置为 ERROR 状态，有延缓的局部刷新时重绘
     *
     * @param errorThrowable
     * @param refreshItem
     */
    @Override
    public void onRefreshFailed(Throwable errorThrowable, final RefreshItem refreshItem) {
        if (!TextUtils.equals(refreshItem.getEventName(), "refreshCard")
                && !refreshItem.isNeedRefreshCard()) {
            return;
        }
        // A failed refresh applies to the current model; there is no fresh model to copy from.
        final CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
        refreshDisposable = Observable.just(cardModel)
                .subscribeOn(LMagexSchedulers.workScheduler())
                .map(new Function<CardModel, CardModel>() {
                    @Override
                    public CardModel apply(CardModel curCardModel) throws Exception {
                        // ERROR is set for every card type before the type check.
                        curCardModel.setState(CardModel.LoadState.ERROR);
                        if (!TextUtils.equals(curCardModel.getType(), "mist")) {
                            return curCardModel;
                        }
                        // Same redraw as the success path, but with the model's own render fields
                        // and the ERROR cardState.
                        if (refreshItem.isDelayPartialRefresh()) {
                            MistItem mistItem = (MistItem) curCardModel.getRenderResult();
                            Map<String, Object> data = new HashMap<>();
                            data.put("cardState", curCardModel.getState().getValue());
                            data.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                            Map<String, Object> curCardData = cardModel.getTemplateRenderFields();
                            if (curCardData != null) {
                                curCardData.putAll(getLMagexContext().getParams2());
                            }
                            mistItem.updateData(curCardData, false);
                            mistItem.updateState(data);
                            mistItem.buildDisplayNode();
                            cardModel.setDirtyRender(true);
                        }
                        return curCardModel;
                    }
                })
                .observeOn(LMagexSchedulers.mainScheduler())
                .subscribe(new Consumer<CardModel>() {
                    @Override
                    public void accept(CardModel curCardModel) throws Exception {
                        // The renderer is called only for a delayed partial refresh; otherwise the
                        // ERROR state stays on the model until the next render.
                        if (refreshItem.isDelayPartialRefresh()) {
                            getLMagexContext().getRenderer().updateCard(curCardModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures of this pipeline are logged under the same message as the
                        // success path.
                        MagexLogger.logDebugThrowable("MistCard", "MistCard  onRefreshSuccess error", throwable);
                    }
                });
    }

    @Override
    public boolean isFullSpan() {
        // The card reports false when asked whether it spans full width.
        return false;
    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * Called on the main scheduler after a downloaded template has been applied, with the updated
     * view, its model and the new MistItem.
     */
    public interface RenderListener {
        void onRendered(View view, CardModel cardModel, MistItem item);
    }
}
