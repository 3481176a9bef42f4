/*
 * Renders a card through an LMagexMistView and passes the framework's lifecycle, sticky, fold and
 * recycle callbacks on to that view. During render it decides whether the card's template still
 * has to arrive from AsyncManager. If so, it registers a one-shot listener whose success rebuilds
 * the MistItem on the work scheduler and applies it to the current card view on the main
 * scheduler. Page refresh callbacks aimed at this card either merge fresh data into the current
 * CardModel or mark it as failed, off the main thread, and then push the result to the renderer.
 * Subscriptions are kept in fields and on the CardModel so that onUpdateCardModel and onDestroy
 * can dispose of them, and most methods first hand the call to the static $ipChange hook when it
 * reports support for that method's key.
 */
package me.ele.android.lmagex.render.impl.card.mistcard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.MistItemException;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.mist.async.AsyncRefreshManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.TemplateLoader;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.utils.MistLogger;

public class AsyncRefreshMistCard extends AbstractViewCard {
    /**
     * Shared by every instance; when AndroidInstantRuntime reports support for a method's string
     * key, that method's call is dispatched here and the body below it is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * The listener last registered with AsyncManager under templateId, kept so it can be
     * unregistered before a new one is added and again in onDestroy.
     */
    AsyncManager.AsyncListener templateListener;

    /**
     * Unique id of the template whose download is being watched; it stays empty until
     * subscribeTemplateAsync runs, and onDestroy uses that to skip listener removal.
     */
    String templateId;

    /**
     * Subscription of the latest refresh-success or refresh-failure pipeline; each new refresh
     * disposes of the previous one, so only the newest result reaches the renderer.
     */
    Disposable refreshDisposable;

    /**
     * Optional external callback, set through setListener and invoked only after a
     * template-download re-render has been applied to a non-null card view.
     */
    AsyncRefreshListener listener;

    /**
     * The model last handed to onUpdateCardModel, remembered so that its asyncRefreshDisposable
     * can be disposed of when a different model replaces it.
     */
    CardModel cardModel;

    @Override
    public boolean isFullSpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64851")) {
            return (boolean) ipChange.ipc$dispatch("64851", new Object[]{this});
        }
        // This card never claims a full span in the list layout.
        return false;
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64943")) {
            return (Object) ipChange.ipc$dispatch("64943", new Object[]{this});
        }
        CardModel cardModel = getCardModel();
        // Builds the MistItem ahead of binding, so that the later render can reuse the result
        // stored for this card model.
        return MistManager.createPreRenderMistItem(getLMagexContext(), cardModel);
    }

    @Override
    protected void onCreate(PageContext2 host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64918")) {
            ipChange.ipc$dispatch("64918", new Object[]{this, host});
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createView(parent);
    }

    protected LMagexMistView createView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64922")) {
            return (LMagexMistView) ipChange.ipc$dispatch("64922", new Object[]{this, parent});
        }
        LMagexMistView mistView = new LMagexMistView(parent.getContext());
        // The view needs the LMagex context before any render call, because the rendering inside
        // it resolves resources through that context.
        mistView.setlMagexContext(getLMagexContext());
        return mistView;
    }

    @Override
    protected boolean beforeRender(View view, CardModel cardModel) {
        // The cast holds because onCreateView always produces an LMagexMistView through
        // createView.
        return beforeRenderAsync((LMagexMistView) view, cardModel);
    }

    @Override
    protected void onDetached(View view) {
        detachView((LMagexMistView) view);
    }

    @Override
    protected void onAttached(View view) {
        attachView((LMagexMistView) view);
    }

    @Override
    protected boolean updateView(View hostView, CardModel cardModel) {
        return updateCardView((LMagexMistView) hostView, cardModel);
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64926")) {
            ipChange.ipc$dispatch("64926", new Object[]{this, cardModel});
            return;
        }
        // 清除listener
        if (!TextUtils.isEmpty(templateId)) {
            // Unregistering stops a template download that finishes after destruction from
            // rebuilding a card that no longer exists.
            AsyncManager.removeListener(templateId, templateListener);
        }
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            // 销毁时清除订阅关系
            refreshDisposable.dispose();
        }
        if (cardModel != null) {
            // Disposing of the template-download pipeline and nulling the handle stops its
            // main-thread consumer from touching the view, and keeps it from being disposed twice.
            if (cardModel.asyncDisposable != null) {
                cardModel.asyncDisposable.dispose();
                cardModel.asyncDisposable = null;
            }
            if (cardModel.asyncRefreshDisposable != null) {
                cardModel.asyncRefreshDisposable.dispose();
                cardModel.asyncRefreshDisposable = null;
            }
            // Cached render output is cleared before the binder is told about the destroy, so the
            // binder never sees a stale MistItem.
            MistManager.clearRenderResult(getLMagexContext(), cardModel);
            // Binders are looked up by card name, and a card with no registered binder is simply
            // skipped.
            MistCardBinder cardRenderer = ((LMagexController) getLMagexContext()).findCardRenderer(cardModel.getName());
            if (cardRenderer != null) {
                cardRenderer.onDestroy(cardModel);
            }
        }
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        notifyStickyChanged((LMagexMistView) view, isSticky);
    }

    @Override
    protected void onFoldChanged(View view, boolean isFolded) {
        notifyFoldChanged((LMagexMistView) view, isFolded);
    }

    @Override
    protected void onFoldStatus(View view, String status) {
        notifyFoldStatus((LMagexMistView) view, status);
    }

    @Override
    protected void onRecycler(View view) {
        recycleView((LMagexMistView) view);
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64975")) {
            ipChange.ipc$dispatch("64975", new Object[]{this, cardModel});
            return;
        }
        // The binder hears about the new model before the old subscription is torn down.
        MistCardBinder cardRenderer = ((LMagexController) getLMagexContext()).findCardRenderer(cardModel.getName());
        if (cardRenderer != null) {
            cardRenderer.onUpdateCardModel(cardModel);
        }
        // 异步刷新Card，检查一下，需要先清除订阅
        if (this.cardModel != null && this.cardModel.asyncRefreshDisposable != null) {
            this.cardModel.asyncRefreshDisposable.dispose();
            this.cardModel.asyncRefreshDisposable = null;
        }
        this.cardModel = cardModel;
    }

    @Override
    protected void onStickyScroll(View view, int scrollY) {
        notifyStickyScroll((LMagexMistView) view, scrollY);
    }

    protected boolean beforeRenderAsync(LMagexMistView view, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64846")) {
            return (boolean) ipChange.ipc$dispatch("64846", new Object[]{this, view, cardModel});
        }
        // The view's own render result decides the return value, whether or not a template
        // download is also subscribed below.
        boolean result = view.beforeRender(cardModel);
        TemplateModel2 templateModel = cardModel.getTemplate();

        // 如果模板是调试模板，就不需要监听远程化模板下载状态了
        if (templateModel != null && !TextUtils.equals(templateModel.source, "dev")
            && !TextUtils.equals(templateModel.fileMd5, "dev")) {
            // 渲染失败，或异步刷新策略下本地与云端md5不一致时，监听模板下载
            if (!result ||
                (TextUtils.equals(cardModel.getDownloadStrategy(), "asyncRefresh")
                    && !TextUtils.equals(templateModel.md5, templateModel.fileMd5))) {
                MistLogger.logWarn("AsyncRefresh", "subscribeAsync cardModel: " + cardModel.hashCode() + ", view: " + view);
                subscribeTemplateAsync(view, cardModel);
            }
        }
        return result;
    }

    protected boolean updateCardView(LMagexMistView mistView, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64993")) {
            return (boolean) ipChange.ipc$dispatch("64993", new Object[]{this, mistView, cardModel});
        }
        // The literal "null" only labels the log line when the card has no template.
        String templateName = cardModel.getTemplate() != null ? cardModel.getTemplate().name : "null";
        MistLogger.logWarn("AsyncRefresh", "onUpdateView , view: " + mistView + ", templateName = " + templateName + ", cardModel = " + cardModel
            .hashCode());

        // The view performs the actual data binding, and its boolean result is returned to the
        // framework unchanged.
        return mistView.updateView(cardModel);
    }

    protected void detachView(LMagexMistView mistView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64932")) {
            ipChange.ipc$dispatch("64932", new Object[]{this, mistView});
            return;
        }
        // The superclass bookkeeping runs before the log line, so the base card state is already
        // updated when the log is written.
        super.onDetached(mistView);
        MistLogger.logWarn("AsyncRefresh", "onDetached , view: " + mistView);
    }

    protected void attachView(LMagexMistView mistView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64914")) {
            ipChange.ipc$dispatch("64914", new Object[]{this, mistView});
            return;
        }
        super.onAttached(mistView);
        MistLogger.logWarn("AsyncRefresh", "onAttached , view: " + mistView);
    }

    protected void notifyStickyChanged(LMagexMistView mistView, boolean isSticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64963")) {
            ipChange.ipc$dispatch("64963", new Object[]{this, mistView, isSticky});
            return;
        }
        // These notify methods relay state only to the view, with no bookkeeping in this class,
        // except notifyStickyScroll, which also informs the superclass.
        mistView.onStickyChanged(isSticky);
    }

    protected void notifyFoldChanged(LMagexMistView mistView, boolean isFolded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64934")) {
            ipChange.ipc$dispatch("64934", new Object[]{this, mistView, isFolded});
            return;
        }
        mistView.onFoldChanged(isFolded);
    }

    protected void notifyFoldStatus(LMagexMistView mistView, String status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64939")) {
            ipChange.ipc$dispatch("64939", new Object[]{this, mistView, status});
            return;
        }
        mistView.onFoldStatus(status);
    }

    protected void notifyStickyScroll(LMagexMistView mistView, int scrollY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64970")) {
            ipChange.ipc$dispatch("64970", new Object[]{this, mistView, scrollY});
            return;
        }
        // The superclass gets the scroll offset first, then the view, so any base-class sticky
        // handling runs before the view reacts.
        super.onStickyScroll(mistView, scrollY);
        mistView.onStickyScroll(scrollY);
    }

    protected void recycleView(LMagexMistView mistView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64946")) {
            ipChange.ipc$dispatch("64946", new Object[]{this, mistView});
            return;
        }
        super.onRecycler(mistView);
        // Base recycling runs before the view releases its own state.
        mistView.onRecycler();
    }

    // 异步监听模板
    private void subscribeTemplateAsync(LMagexMistView view, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64984")) {
            ipChange.ipc$dispatch("64984", new Object[]{this, view, cardModel});
            return;
        }
        // Without a view, a model or a template there is nothing to re-render, so no listener is
        // registered.
        if (view == null || cardModel == null || cardModel.getTemplate() == null) {
            return;
        }
        templateId = cardModel.getTemplate().uniqueId;
        // 先移除一次旧的监听
        AsyncManager.removeListener(templateId, templateListener);

        templateListener = new AsyncManager.AsyncListener() {
            // The lambdas below read this anonymous listener's own hook field, not the card's
            // static one.
            private transient IpChange $ipChange;

            @Override
            public void onSuccess(ResModel resModel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "64818")) {
                    ipChange.ipc$dispatch("64818", new Object[]{this, resModel});
                    return;
                }
                // The listener unregisters itself as soon as it fires, so each subscription
                // handles at most one successful download.
                AsyncManager.removeListener(cardModel.getTemplate().uniqueId, templateListener);
                // The disposable is stored on the card model so that onDestroy can cancel a
                // rebuild still in flight.
                cardModel.asyncDisposable = Observable.just(cardModel).map(cardModel1 -> {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "64794")) {
                        return (MistItem) ipChange1.ipc$dispatch("64794", new Object[]{this, cardModel, cardModel1});
                    }
                    // Loading the template again picks up the newly downloaded files before the
                    // MistItem is built from them.
                    cardModel1.setTemplate(TemplateLoader.loadTemplate(getLMagexContext(), cardModel1.getTemplate()));
                    MistItem mistItem = MistManager.buildMistItem(getLMagexContext(), cardModel1);
                    if (mistItem == null) {
                        // A null build is turned into an exception so that it reaches the error
                        // consumer and is logged, rather than a null being stored as the render
                        // result.
                        throw new MistItemException("AsyncRefresh onSuccess create MistItem is null");
                    }
                    return mistItem;
                }).subscribeOn(MagexSchedulers.getWorkScheduler())
                    .observeOn(MagexSchedulers.getMainScheduler())
                    .subscribe(mistItem1 -> {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "64802")) {
                            ipChange1.ipc$dispatch("64802", new Object[]{this, cardModel, view, mistItem1});
                            return;
                        }
                        // The view is fetched at delivery time instead of using the captured view,
                        // because the card may have been rebound to a different view while the
                        // build ran.
                        LMagexMistView mistView = (LMagexMistView) getCardView();
                        MistLogger.logWarn("AsyncRefresh", "onSuccess AsyncRefreshManager cardModel: " + cardModel.getId()
                            + ", hashCode = " + cardModel.hashCode()
                            + ", updateView: " + cardModel.getTemplate().uniqueId + ", mistView = " + mistView + ", view = " + view);
                        // The render result is stored and marked dirty before updateView, so the
                        // view renders the new MistItem instead of its cached one.
                        cardModel.setRenderResult(mistItem1);
                        cardModel.setDirtyRender(true);
                        if (mistView != null) {
                            // setNeedLoadTemplate(true) appears to return the model itself, which
                            // is then passed to updateView so the view reloads the template along
                            // with the data.
                            mistView.updateView(cardModel.setNeedLoadTemplate(true));

                            if (listener != null) {
                                listener.onCardRefreshed(mistView, cardModel, mistItem1);
                            }
                        }
                    }, throwable -> {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "64812")) {
                            ipChange1.ipc$dispatch("64812", new Object[]{cardModel, throwable});
                            return;
                        }
                        // Errors thrown on the work scheduler, including the null-MistItem case,
                        // only get logged here, and the card keeps its previous content.
                        MistLogger.logError("AsyncRefresh",
                            "onSuccess AsyncRefreshManager cardModel: " + cardModel.getId() + ", updateView: " + cardModel.getTemplate().uniqueId,
                            throwable);
                    });
            }
        };

        AsyncManager.addListener(cardModel.getTemplate().uniqueId, templateListener);
    }

    private void subscribeAsyncRefresh(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64989")) {
            ipChange.ipc$dispatch("64989", new Object[]{this, cardModel});
            return;
        }
        if (getLMagexContext().isAttached()) {
            return;
        }
        if (cardModel == null || cardModel.getTemplate() == null) {
            return;
        }
        // Refresh signals for this card's page and model are turned into a new MistItem on the
        // work scheduler and applied on the main scheduler, and the handle is kept on the card
        // model, where onUpdateCardModel and onDestroy dispose of it.
        cardModel.asyncRefreshDisposable = AsyncRefreshManager.getRefreshSubject(cardModel.getParentPage(), cardModel)
            .observeOn(MagexSchedulers.getWorkScheduler())
            .map(aBoolean -> buildMistItem(cardModel, aBoolean))
            .observeOn(MagexSchedulers.getMainScheduler())
            .subscribe(mistItem -> applyAsyncRefresh(cardModel, mistItem), throwable -> logAsyncRefreshError(cardModel, throwable));
    }

    /**
     * The Boolean signal value is not used; each signal simply rebuilds the MistItem from the card
     * model's current data.
     */
    private MistItem buildMistItem(CardModel cardModel, Boolean aBoolean) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64908")) {
            return (MistItem) ipChange.ipc$dispatch("64908", new Object[]{this, cardModel, aBoolean});
        }
        MistItem mistItem = MistManager.buildMistItem(getLMagexContext(), cardModel);
        if (mistItem == null) {
            // Throwing instead of returning null routes the failure to logAsyncRefreshError.
            throw new MistItemException("Async Refresh create MistItem is null");
        }
        return mistItem;
    }

    private void applyAsyncRefresh(CardModel cardModel, MistItem mistItem) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64895")) {
            ipChange.ipc$dispatch("64895", new Object[]{this, cardModel, mistItem});
            return;
        }
        MistLogger.logWarn("AsyncRefresh", "onAsyncRefresh AsyncRefreshManager cardModel: " + cardModel.getId()
            + ", updateView: " + cardModel.getTemplate().uniqueId);
        // The render result and dirty flag are set whether or not a view is bound, so a view bound
        // later can pick up the new MistItem.
        cardModel.setRenderResult(mistItem);
        cardModel.setDirtyRender(true);
        // 更新数据到Card
        if (getCardView() != null) {
            ((LMagexMistView) getCardView()).updateView(cardModel.setNeedLoadTemplate(true));
        }
    }

    /**
     * The error is only logged; no retry is attempted and the card keeps its last render.
     */
    private static void logAsyncRefreshError(CardModel cardModel, Throwable throwable) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64902")) {
            ipChange.ipc$dispatch("64902", new Object[]{cardModel, throwable});
            return;
        }
        MistLogger.logError("AsyncRefresh",
            "onAsyncRefresh AsyncRefreshManager cardModel: " + cardModel.getId() + ", updateView: " + cardModel.getTemplate().uniqueId,
            throwable);
    }

    @Override
    public void onRefreshSuccess(PageStateModel pageModel, RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "64955")) {

            // Only refreshes that are named "refreshCard" or flagged as needing a card refresh get
            // past this check; every other event is ignored.
            if (!TextUtils.equals(refreshItem.getEventName(), "refreshCard") && !refreshItem.isNeedRefreshCard()) {
                return;
            }

            if (pageModel == null) {
                return;
            }
            try {
                CardModel cardModel = null;
                // The refresh must target this card by id, and the fresh model is then looked up
                // by the same id in the refreshed page.
                if (pageModel.getPageModel() != null && TextUtils.equals(refreshItem.getCardName(), getCardModel().getId())) {
                    cardModel = pageModel.getPageModel().getCardModelById(getCardModel().getId());
                }

                if (cardModel == null) {
                    return;
                }

                // Disposing of an earlier refresh that is still running keeps a slower, older
                // result from being pushed after this one.
                if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
                    refreshDisposable.dispose();
                    refreshDisposable = null;
                }

                // The effectively final copy is required so the lambda below can capture the fresh
                // model.
                CardModel finalCardModel = cardModel;
                // The current model is what flows through the pipeline; the fresh one is captured
                // as the source of the new data.
                refreshDisposable = Observable.just(getCardModel())
                    .subscribeOn(MagexSchedulers.getWorkScheduler())
                    .map(cardModel1 -> mergeRefreshedCard(finalCardModel, refreshItem, cardModel1))
                    .observeOn(MagexSchedulers.getMainScheduler())
                    .subscribe(cardModel1 -> pushCardModel(cardModel1), throwable -> logRefreshSuccessError(throwable));
            } catch (Exception e) {
                MistLogger.logError("MistCard", "MistCard  onRefreshSuccess error", e);
            }
        } else {
            ipChange.ipc$dispatch("64955", new Object[]{this, pageModel, refreshItem});
        }
    }

    /**
     * Returns either the current model carrying the copied fields and a re-rendered MistItem, or
     * the fresh model unchanged, depending on the card type and the delay flag.
     */
    private CardModel mergeRefreshedCard(CardModel newCardModel, RefreshItem refreshItem, CardModel cardModel1) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64875")) {
            return (CardModel) ipChange.ipc$dispatch("64875", new Object[]{this, newCardModel, refreshItem, cardModel1});
        }
        // The state and both field maps are copied into the current model before the type check,
        // so non-mist cards also carry the new data.
        cardModel1.setState(CardModel.LoadState.SUCCESS);
        cardModel1.setFields(newCardModel.getFields());
        cardModel1.setTemplateRenderFields(newCardModel.getTemplateRenderFields());

        if (!TextUtils.equals(cardModel1.getType(), "mist")) {
            return cardModel1;
        }
        // With a delayed partial refresh, the current MistItem is updated in place instead of the
        // card being swapped for the fresh model.
        if (refreshItem.isDelayPartialRefresh()) {
            // The fresh model's render result is cleared, and from here on only the current
            // model's MistItem is rendered.
            newCardModel.setRenderResult(null);
            MistItem mistItem = (MistItem) cardModel1.getRenderResult();

            Map<String, Object> newState = new HashMap<>();
            newState.put("cardState",
                cardModel1.getState().getValue());
            newState.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            Map<String, Object> extraData = newCardModel.getTemplateRenderFields();
            if (extraData != null) {
                // The context extras are written into the map returned by the getter, and that map
                // is then used as the data for the MistItem.
                extraData.putAll(getLMagexContext().getExtras());
            }
            mistItem.updateData(extraData, false);
            mistItem.updateState(newState);
            // The display node is rebuilt after both data and state have been updated, so it
            // reflects both changes together.
            mistItem.buildDisplayNode();
            cardModel1.setDirtyRender(true);
            return cardModel1;
        }

        // Without the delay flag, the fresh model replaces the current one entirely when it is
        // pushed.
        return newCardModel;
    }

    private void pushCardModel(CardModel cardModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64886")) {
            ipChange.ipc$dispatch("64886", new Object[]{this, cardModel});
            return;
        }
        // The renderer receives the merged model and takes charge of redisplaying the card.
        getLMagexContext().getRenderer().pushCardModel(cardModel);
    }

    private static void logRefreshSuccessError(Throwable throwable) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64891")) {
            ipChange.ipc$dispatch("64891", new Object[]{throwable});
            return;
        }
        MistLogger.logError("MistCard", "MistCard  onRefreshSuccess error", throwable);
    }

    @Override
    public void onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64950")) {
            ipChange.ipc$dispatch("64950", new Object[]{this, throwable, refreshItem});
            return;
        }
        // The same event filter as onRefreshSuccess, so failures of unrelated refreshes leave the
        // card alone.
        if (!TextUtils.equals(refreshItem.getEventName(), "refreshCard") && !refreshItem.isNeedRefreshCard()) {
            return;
        }
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        // A running refresh pipeline is disposed of first, so an earlier success cannot overwrite
        // this error state.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
        // The observable emits the same object it was built from, so inside buildErrorCard both
        // model arguments refer to one instance.
        refreshDisposable = Observable.just(cardModel)
            .subscribeOn(MagexSchedulers.getWorkScheduler())
            .map(cardModel12 -> buildErrorCard(refreshItem, cardModel, cardModel12))
            .observeOn(MagexSchedulers.getMainScheduler())
            .subscribe(cardModel1 -> pushDelayedCard(refreshItem, cardModel1), throwable1 -> logRefreshFailure(throwable1));

    }

    /**
     * Marks the card as failed and, for mist cards with a delayed partial refresh, re-renders the
     * existing MistItem with the ERROR state and the card's own render fields.
     */
    private CardModel buildErrorCard(RefreshItem refreshItem, CardModel cardModel, CardModel cardModel1) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64857")) {
            return (CardModel) ipChange.ipc$dispatch("64857", new Object[]{this, refreshItem, cardModel, cardModel1});
        }
        // The state is set before the type check, so non-mist cards are also marked as failed.
        cardModel1.setState(CardModel.LoadState.ERROR);
        if (!TextUtils.equals(cardModel1.getType(), "mist")) {
            //走非mist逻辑
            return cardModel1;
        }
        if (refreshItem.isDelayPartialRefresh()) {
            // The MistItem already stored on the card is reused, so an error re-render keeps the
            // last successful layout and swaps in only the new state.
            MistItem mistItem = (MistItem) cardModel1.getRenderResult();

            Map<String, Object> newState = new HashMap<>();
            newState.put("cardState",
                cardModel1.getState().getValue());
            newState.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            Map<String, Object> extraData = cardModel.getTemplateRenderFields();
            if (extraData != null) {
                extraData.putAll(getLMagexContext().getExtras());
            }
            mistItem.updateData(extraData, false);
            mistItem.updateState(newState);
            mistItem.buildDisplayNode();
            // Both model arguments are the same instance here, so this marks the returned model
            // dirty.
            cardModel.setDirtyRender(true);
        }
        return cardModel1;
    }

    private void pushDelayedCard(RefreshItem refreshItem, CardModel cardModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64864")) {
            ipChange.ipc$dispatch("64864", new Object[]{this, refreshItem, cardModel});
            return;
        }
        // Without the delay flag nothing is pushed, and the ERROR state stays on the model until
        // something else renders it.
        if (refreshItem.isDelayPartialRefresh()) {
            getLMagexContext().getRenderer().pushCardModel(cardModel);
        }
    }

    private static void logRefreshFailure(Throwable throwable) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64871")) {
            ipChange.ipc$dispatch("64871", new Object[]{throwable});
            return;
        }
        MistLogger.logError("MistCard", "MistCard  onRefreshSuccess error", throwable);
    }

    public void setListener(AsyncRefreshListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64980")) {
            ipChange.ipc$dispatch("64980", new Object[]{this, listener});
            return;
        }
        // Replaces any previous listener, and passing null stops the refresh notifications.
        this.listener = listener;
    }

    /**
     * Notifies an outside party after a downloaded template has been rendered, passing the view,
     * the model and the new MistItem.
     */
    public interface AsyncRefreshListener {
        void onCardRefreshed(View view, CardModel cardModel, MistItem mistItem);
    }
}
