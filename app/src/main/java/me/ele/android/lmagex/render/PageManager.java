/*
 * Drives rendering of a page model across separate card containers for the body, header, footer,
 * float, background, popup and navigation bar regions. Containers are registered through chained
 * setters that bind each one to the page context and its region. refreshPage replaces every
 * region's cards and diffRefreshPage appends them; both then update error and loading state and
 * notify the callback dispatcher. Once the body has laid out, pending async templates are
 * downloaded and loadPage either runs an async pre-render task (attached) or asks the controller
 * to pre-render child pages (detached). Single cards are routed to their container by position
 * type, and popup operations go to the popup adapter.
 */
package me.ele.android.lmagex.render;

import android.app.Activity;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.callback2.CallbackDispatcher;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageContainer2;
import me.ele.android.lmagex.error.DialogException;
import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.error.PopupCardNotFoundException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.mist.async.AsyncRefreshManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.OpenPopupModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.PopupConfig2;
import me.ele.android.lmagex.repository.impl.tasks.AsyncPreRenderTask;
import me.ele.android.lmagex.render.impl.PopupLayoutAdapter;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.PerformanceConfig;
import me.ele.android.lmagex.utils.TraceUtil2;

public class PageManager implements MessageListener {
    private static final String TAG = "PageManager";

    /**
     * Page context handed to every container on initialize; its attached state decides between the
     * on-screen path and the pre-render path throughout this class.
     */
    private final PageContext2 pageHost;
    private final PageContainer2 pageContainer;
    /**
     * Latest model set by refreshPage or diffRefreshPage and null before the first refresh, so
     * refreshPosition, downloadAsyncTemplates, updateError and updateLoading must only run after a
     * refresh.
     */
    private PageModel2 pageModel;

    /**
     * Region containers stay null until their setter runs; every layout helper returns early on a
     * null container, so an unset region is simply skipped.
     */
    private CardContainer headerRenderer;
    private CardContainer bodyRenderer;
    private CardContainer footerRenderer;
    private CardContainer backgroundRenderer;
    private CardContainer floatRenderer;
    /**
     * Held as PopupLayoutAdapter for the popup-specific calls below, yet it is also passed
     * wherever a CardContainer is expected.
     */
    private PopupLayoutAdapter popupRenderer;
    private CardContainer navigationBarRenderer;

    /**
     * Subscription of the running async pre-render; disposeLoad cancels it before a new one
     * starts, so only the newest load can deliver.
     */
    private Disposable loadDisposable;
    /**
     * Remembers that a loading card was applied, so updateLoading calls showLoading once after
     * that card disappears.
     */
    private boolean loadingShown;
    /**
     * Pending callback that is removed from the main handler on refresh and destroy, and run by
     * onFirstUsable if still present.
     */
    private Runnable refreshRunnable;

    /**
     * The constructor subscribes to the data loader, so the returned instance is already
     * registered as a listener.
     */
    public static PageManager create(PageContext2 pageContext, PageContainer2 pageContainer) {
        final PageManager pageManager = new PageManager(pageContext, pageContainer);
        return pageManager;
    }

    private PageManager(PageContext2 pageContext, PageContainer2 pageContainer) {
        this.pageHost = pageContext;
        this.pageContainer = pageContainer;

        // Registration undone in destroy through removeOwner.
        this.pageHost.getDataLoader().subscribe("on-first-usable", this);
    }

    /**
     * No-op when nothing is loading or the subscription is already disposed; otherwise cancels it
     * and drops the reference.
     */
    public void disposeLoad() {
        if (loadDisposable == null || loadDisposable.isDisposed()) {
            return;
        }
        loadDisposable.dispose();
        loadDisposable = null;
    }

    /**
     * Runs as the body's after-layout step. Attached: the current pageModel goes through
     * AsyncPreRenderTask on the work scheduler and the result or error reaches onLoadSuccess or
     * onLoadError. Detached: nothing happens unless there is an owner page and PerformanceConfig
     * limits pre-rendering to the first page, in which case the controller pre-renders the child.
     */
    private void loadPage() {
        if (pageHost.isAttached()) {
            // Cancelling first keeps an older load from delivering after this newer one.
            disposeLoad();
            loadDisposable = Single.just(pageModel)
                    .flatMap(new AsyncPreRenderTask(pageHost))
                    .subscribeOn(LMagexSchedulers.workScheduler()).subscribe(new Consumer<PageModel2>() {
                        @Override
                        public void accept(PageModel2 model2) throws Exception {
                            onLoadSuccess(model2);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onLoadError(throwable);
                        }
                    });
        } else {
            if (pageHost.getOwnerPage() == null) {
                return;
            }
            if (PerformanceConfig.isOnlyPreRenderFirstPage(pageHost)) {
                // This tracker is ended in the completion callback below, so it spans the child
                // pre-render.
                TrackerFactory.Tracker tracker = pageHost.getRenderCallback().getTracker("preRenderTask_async_after_layout");

                ((LMagexController) pageHost).preRenderChild(pageModel, new Runnable() {
                    @Override
                    public void run() {
                        tracker.end();
                    }
                });
            }
        }
    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        // Only "on-first-usable" is handled; any other message type is ignored.
        final String type = message.getType();
        switch (type) {
            case "on-first-usable":
                onFirstUsable();
                break;
        }
    }

    /**
     * Each setter binds the container to the page context and its region before storing it, and
     * returns this for chaining; calling one again replaces the container without clearing the old
     * one.
     */
    public PageManager setBodyRenderer(CardContainer bodyRenderer) {
        bodyRenderer.initialize(this.pageHost, PageRegion.BODY);
        this.bodyRenderer = bodyRenderer;
        return this;
    }

    public PageManager setHeaderRenderer(CardContainer headerRenderer) {
        headerRenderer.initialize(this.pageHost, PageRegion.HEADER);
        this.headerRenderer = headerRenderer;
        return this;
    }

    public PageManager setFooterRenderer(CardContainer footerRenderer) {
        footerRenderer.initialize(this.pageHost, PageRegion.FOOTER);
        this.footerRenderer = footerRenderer;
        return this;
    }

    public PageManager setBackgroundRenderer(CardContainer backgroundRenderer) {
        backgroundRenderer.initialize(this.pageHost, PageRegion.BACKGROUND);
        this.backgroundRenderer = backgroundRenderer;
        return this;
    }

    public PageManager setFloatRenderer(CardContainer floatRenderer) {
        floatRenderer.initialize(this.pageHost, PageRegion.FLOAT);
        this.floatRenderer = floatRenderer;
        return this;
    }

    public PageManager setPopupRenderer(PopupLayoutAdapter popupRenderer) {
        popupRenderer.initialize(this.pageHost, PageRegion.POPUP);
        this.popupRenderer = popupRenderer;
        return this;
    }

    public PageManager setNavigationBarRenderer(CardContainer navigationBarRenderer) {
        navigationBarRenderer.initialize(this.pageHost, PageRegion.NAVIGATION_BAR);
        this.navigationBarRenderer = navigationBarRenderer;
        return this;
    }

    /**
     * Passing empty lists empties six regions; the navigation bar is not touched here.
     */
    public void renderAll() {
        layoutCards(bodyRenderer, new ArrayList<CardModel>());
        layoutCards(headerRenderer, new ArrayList<CardModel>());
        layoutCards(footerRenderer, new ArrayList<CardModel>());
        layoutCards(floatRenderer, new ArrayList<CardModel>());
        layoutCards(popupRenderer, new ArrayList<CardModel>());
        layoutCards(backgroundRenderer, new ArrayList<CardModel>());
    }

    /**
     * Each clear method empties one region by laying out an empty list through the replacing path.
     */
    public void clearBody() {
        layoutCards(bodyRenderer, new ArrayList<CardModel>());
    }

    public void clearHeader() {
        layoutCards(headerRenderer, new ArrayList<CardModel>());
    }

    public void clearFooter() {
        layoutCards(footerRenderer, new ArrayList<CardModel>());
    }

    public void clearFloat() {
        layoutCards(floatRenderer, new ArrayList<CardModel>());
    }

    public void clearPopup() {
        layoutCards(popupRenderer, new ArrayList<CardModel>());
    }

    public void clearBackground() {
        layoutCards(backgroundRenderer, new ArrayList<CardModel>());
    }

    /**
     * Defaults to a refresh without diff animation.
     */
    public void refreshPage(final PageModel2 pageModel) {
        refreshPage(pageModel, false);
    }

    /**
     * Full refresh: every region's cards are replaced from the new model, except the body may be
     * kept when the session forbids refreshing it. The whole pass is traced and the trace is
     * flushed in finally, even if a step throws.
     */
    public void refreshPage(final PageModel2 pageModel, boolean hasAnimation) {
        TraceUtil2.logEvent("PageManager#refreshPage");
        try {
            // Drops any pending callback so it can't run against the model being replaced.
            if (refreshRunnable != null) {
                MainThreads.MAIN_HANDLER.removeCallbacks(refreshRunnable);
                refreshRunnable = null;
            }

            if (!this.pageHost.isAttached()) {
                // Here this.pageModel is still the previous model (null on the first call), so its
                // async refresh state is cleared before it is swapped out.
                AsyncRefreshManager.clearPage(this.pageModel);
            }

            PageModel2 oldPage = this.pageModel;
            this.pageModel = pageModel;
            pageContainer.updateRefresh(pageModel.getPageInfo().getPullToRefresh());
            if (pageHost.isAttached()) {
                // Background colour is applied only while attached; a detached refresh leaves the
                // container colour unchanged.
                pageContainer.setLayoutBackgroundColor(pageModel.getPageInfo().getBackgroundColor());
            }

            final List<CardModel> headerCards = pageModel.getHeaderCardList();
            final List<CardModel> bodyCards = pageModel.getBodyCardList();
            final List<CardModel> footerCards = pageModel.getFooterCardList();
            final List<CardModel> floatCards = pageModel.getFloatCardList();
            final List<CardModel> backgroundCards = pageModel.getBackgroundCardList();
            final List<CardModel> popupCards = pageModel.getPopupCardList();

            // With no navigation bar card the navigation region keeps whatever it showed before.
            if (pageModel.getNavigationBarCard() != null) {
                List<CardModel> navigationCards = new ArrayList<>();
                navigationCards.add(pageModel.getNavigationBarCard());
                layoutCards(navigationBarRenderer, navigationCards);
            }

            layoutCards(headerRenderer, headerCards);

            // The cast requires the body container to be a RecyclerViewLayoutAdapter; hasAnimation
            // switches its diff rendering on or off for this layout.
            RecyclerViewLayoutAdapter bodyRenderer = (RecyclerViewLayoutAdapter) this.bodyRenderer;
            bodyRenderer.setDiffRendering(hasAnimation);
            // A fresh (non-cache) model of a top-level page (no owner) may skip the body layout
            // when session.ui.forbidRefreshBody is set. In that branch no after-layout step runs,
            // so no templates download and loadPage is not called. Example: old body has 3 cards,
            // new model has 5; the new model ends up holding the old 3 cards.
            if (!pageModel.isCache() && pageHost.getOwnerPage() == null) {
                if (pageHost.getSession() != null &&
                        pageHost.getSession().ui != null &&
                        pageHost.getSession().ui.forbidRefreshBody
                    ) {
                    // keep the previous body cards instead of re-rendering them
                    if (oldPage != null && oldPage.getBodyCardList().size() > 0) {
                        // Clearing and refilling mutates the new model's own list in place, so
                        // bodyCards now holds the old cards too; if the old body was empty the new
                        // cards stay in the model but are not laid out.
                        pageModel.getBodyCardList().clear();
                        pageModel.getBodyCardList().addAll(oldPage.getBodyCardList());
                        // Copied cards still point at the old page, so they and any converted
                        // sub-pages are re-parented to the new model.
                        bindParentPages(pageModel.getBodyCardList(), pageModel);
                    }
                } else {
                    layoutCards(this.bodyRenderer, bodyCards, new Runnable() {
                        @Override
                        public void run() {
                            downloadAsyncTemplates();
                            loadPage();
                        }
                    });
                }
            } else {
                layoutCards(this.bodyRenderer, bodyCards, new Runnable() {
                    @Override
                    public void run() {
                        downloadAsyncTemplates();
                        loadPage();
                    }
                });
            }

            layoutCards(this.footerRenderer, footerCards);

            // The first refresh or an attached page goes through updateCards; a later detached
            // refresh only stores the cards with setCards.
            if (oldPage == null || pageHost.isAttached()) {
                layoutCards(this.backgroundRenderer, backgroundCards);
            } else {
                renderCards(this.backgroundRenderer, backgroundCards);
            }


            layoutCards(this.popupRenderer, popupCards);

            // Runs synchronously right here; renderFloat also drops the pending refresh callback.
            Runnable floatRunnable = () -> renderFloat(floatCards);
            floatRunnable.run();

            // Error state is resolved before loading state, since updateError can hide loading
            // when there is no error card.
            updateError();
            updateLoading();

            CallbackDispatcher.getInstance().onViewAction((LMagexView) pageHost.getView(), pageModel);

        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Lays out the float region with the full replacing path after clearing the pending refresh
     * callback.
     */
    private void renderFloat(List floatCards) {
        MagexLogger.logStream(pageHost.getBizName(), "realTime", "render float");
        if (refreshRunnable != null) {
            refreshRunnable = null;
        }
        refreshRunnable = null;
        layoutCards(this.floatRenderer, floatCards);
    }

    /**
     * Depth-first walk that sets parentPage on every card and its descendants, and registers each
     * card's converted page model as a child page of parentPage; a null or empty list ends that
     * branch.
     */
    private void bindParentPages(List<CardModel> cardModels, PageModel2 parentPage) {
        if (cardModels == null || cardModels.size() == 0) {
            return;
        }

        for (CardModel cardModel : cardModels) {
            cardModel.setParentPage(parentPage);
            bindParentPages(cardModel.getChildCardList(), parentPage);

            PageModel2 pageModel2 = cardModel.getConvertedPageModel();
            if (pageModel2 != null) {
                pageModel2.setParentPage(parentPage);
                parentPage.setChildPage(pageModel2);
            }
        }
    }

    /**
     * Runs the pending callback if present; the field is not cleared here.
     */
    public void onFirstUsable() {
        MagexLogger.logInfo(TAG, "onFirstUsable");
        if (refreshRunnable != null) {
            refreshRunnable.run();
        }
    }

    /**
     * Diff refresh: region cards are appended with appendCards instead of replaced, the background
     * colour is applied without an attached check, and no pending callback is cancelled. The
     * navigation bar and popups still use the replacing path. popupRenderer is used directly after
     * layout, so a popup renderer must be set before calling this.
     */
    public void diffRefreshPage(final PageModel2 pageModel) {
        TraceUtil2.logEvent("PageManager#diffRefreshPage#" + pageHost.getBizName());
        try {
            this.pageModel = pageModel;

            final List<CardModel> headerCards = pageModel.getHeaderCardList();
            final List<CardModel> bodyCards = pageModel.getBodyCardList();
            final List<CardModel> footerCards = pageModel.getFooterCardList();
            final List<CardModel> floatCards = pageModel.getFloatCardList();
            final List<CardModel> backgroundCards = pageModel.getBackgroundCardList();
            final List<CardModel> popupCards = pageModel.getPopupCardList();

            pageContainer.updateRefresh(pageModel.getPageInfo().getPullToRefresh());
            pageContainer.setLayoutBackgroundColor(pageModel.getPageInfo().getBackgroundColor());

            if (pageModel.getNavigationBarCard() != null) {
                List<CardModel> navigationCards = new ArrayList<>();
                navigationCards.add(pageModel.getNavigationBarCard());
                layoutCards(navigationBarRenderer, navigationCards);
            }

            diffLayoutCards(headerRenderer, headerCards);
            diffLayoutCards(bodyRenderer, bodyCards, new Runnable() {
                @Override
                public void run() {
                    downloadAsyncTemplates();
                    loadPage();
                }
            });

            diffLayoutCards(footerRenderer, footerCards);
            diffLayoutCards(floatRenderer, floatCards);
            diffLayoutCards(backgroundRenderer, backgroundCards);
            layoutCards(popupRenderer, popupCards);
            // The popup region is laid out with popupCards and then destroyCards is called with
            // the same list.
            popupRenderer.destroyCards(popupCards);


            updateError();
            updateLoading();

            CallbackDispatcher.getInstance().onViewAction((LMagexView) pageHost.getView(), pageModel);

        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Hands a copy of the model's pending template list to AsyncManager, then clears the model's
     * list so the same templates aren't requested again on the next layout.
     */
    private void downloadAsyncTemplates() {
        List<me.ele.android.lmagex.res.model.ResModel> nativeAsyncList = pageModel.getNeedAsyncDownloadTemplateList();
        AsyncManager.downloadAsync(pageHost, new ArrayList<>(nativeAsyncList));
        nativeAsyncList.clear();
    }

    /**
     * Attached only. A loading card is applied with its margin and remembered; without one, a page
     * with an owner or with disabled page params calls showLoading on every update, and otherwise
     * showLoading runs once if a loading card was applied earlier.
     */
    private void updateLoading() {
        if (pageHost.isAttached()) {
            final CardModel loading = pageModel.getLoading();
            if (loading != null) {
                pageHost.applyUpdate(true, loading.getMargin(), null);
                loadingShown = true;
            } else if (pageHost.getOwnerPage() != null || !pageHost.getPageParams().isEnabled()) {
                pageHost.showLoading();
            } else if (loadingShown) {
                loadingShown = false;
                pageHost.showLoading();
            }
        }
    }

    /**
     * Attached only. An error card's fields are copied into a DialogException, dispatched with the
     * card's margin and shown by the mist controller; fastjson's getString returns null for a
     * missing key, so absent fields stay null. Without an error card, loading is hidden.
     */
    private void updateError() {
        if (pageHost.isAttached()) {
            final CardModel error = pageModel.getError();
            if (error != null) {
                JSONObject errorFields = error.getFields();

                String errorCode = errorFields.getString("errorCode");
                String errorMsg = errorFields.getString("errorMessage");
                String title = errorFields.getString("title");
                String subTitle = errorFields.getString("subTitle");
                String negativeButtonText = errorFields.getString("negativeButtonText");
                String positiveButtonText = errorFields.getString("positiveButtonText");

                DialogException e = new DialogException(errorCode, errorMsg);

                e.title = title;
                e.subTitle = subTitle;
                e.negativeButtonText = negativeButtonText;
                e.positiveButtonText = positiveButtonText;

                pageHost.dispatchRequestWithType(e, error.getMargin());
                pageHost.getMistController().showError(e);
            } else {
                pageHost.hideLoading();
            }
        }
    }

    /**
     * Replaces a region's cards with no after-layout callback, traced under the container's card
     * state.
     */
    private void layoutCards(CardContainer container, List<CardModel> cards) {
        if (container == null) {
            return;
        }

        TraceUtil2.logEvent("PageManager#layout#" + container.getCardState());
        try {
            container.updateCards(cards, null);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Same replacement but with a callback and without tracing; used for the body, whose callback
     * starts template download and loadPage.
     */
    private void layoutCards(CardContainer container, List<CardModel> cards, Runnable afterLayout) {
        if (container == null) {
            return;
        }

        container.updateCards(cards, afterLayout);
    }

    /**
     * Appends instead of replacing, traced like layoutCards.
     */
    private void diffLayoutCards(CardContainer container, List<CardModel> cards) {
        if (container == null) {
            return;
        }

        TraceUtil2.logEvent("PageManager#diffLayout#" + container.getCardState());
        try {
            container.appendCards(cards, null);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Appending variant with a callback, used by diffRefreshPage for the body.
     */
    private void diffLayoutCards(CardContainer container, List<CardModel> cards, Runnable afterLayout) {
        if (container == null) {
            return;
        }

        container.appendCards(cards, afterLayout);
    }

    /**
     * Stores cards through setCards with no callback; refreshPage uses it for the background of a
     * detached page.
     */
    private void renderCards(CardContainer container, List<CardModel> cards) {
        if (container == null) {
            return;
        }

        container.setCards(cards);
    }

    /**
     * Re-appends the model's current list for one region; POPUP and NAVIGATION_BAR reach the
     * default branch and return. The callback is empty, so nothing runs after this layout.
     */
    public void refreshPosition(PageRegion pageRegion) {
        CardContainer cardContainer = rendererOf(pageRegion);
        if (cardContainer == null) {
            return;
        }

        List<CardModel> cardList;
        switch (pageRegion) {
            case HEADER:
                cardList = pageModel.getHeaderCardList();
                break;

            case BODY:
                cardList = pageModel.getBodyCardList();
                break;

            case FOOTER:
                cardList = pageModel.getFooterCardList();
                break;

            case FLOAT:
                cardList = pageModel.getFloatCardList();
                break;

            case BACKGROUND:
                cardList = pageModel.getBackgroundCardList();
                break;

            default:
                return;
        }
        cardContainer.appendCards(cardList, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Defaults to notifying the container.
     */
    public void updateCard(CardModel card) {
        updateCard(card, true);
    }

    /**
     * The card must be non-null because its id is read before routing. The container is chosen by
     * the card's position type, and the fold update's cost in milliseconds is logged.
     */
    public void updateCard(CardModel card, boolean notify) {
        TraceUtil2.log("UpdateCard#" + card.getId());
        CardContainer cardContainer = rendererOf(card);
        if (cardContainer == null) {
            return;
        }
        long t1 = SystemClock.uptimeMillis();
        cardContainer.setCardFolded(card, notify);
        MagexLogger.logWarn(TAG, "updateCard cost " + (SystemClock.uptimeMillis() - t1));
        TraceUtil2.flush();
    }

    /**
     * Inserts the given children after the card in the card's own region container.
     */
    public void replaceCardChildren(CardModel cardModel, List<CardModel> children) {
        CardContainer cardContainer = rendererOf(cardModel);
        if (cardContainer == null) {
            return;
        }
        cardContainer.insertCardsAfter(cardModel, children);
    }

    /**
     * A null card or an unset region returns silently; otherwise the card's container applies
     * setCardSticky.
     */
    public void refreshCard(CardModel card, boolean notify) throws GenericException {
        CardContainer cardContainer = rendererOf(card);
        if (cardContainer == null) {
            return;
        }

        cardContainer.setCardSticky(card, notify);
    }

    /**
     * Applies setFolded at a position in the region's container; an unset region is skipped.
     */
    public void updateCardAt(PageRegion pageRegion, int position, boolean notify) throws GenericException {
        CardContainer cardContainer = rendererOf(pageRegion);
        if (cardContainer == null) {
            return;
        }
        cardContainer.setFolded(position, notify);
    }

    /**
     * Each card is refreshed on its own and a GenericException is swallowed, so one failing card
     * doesn't stop the rest.
     */
    public void refreshCards(List<CardModel> cardList, boolean notify) {
        if (cardList == null || cardList.size() == 0) {
            return;
        }

        for (CardModel card : cardList) {
            try {
                refreshCard(card, notify);
            } catch (GenericException e) {
                // NO OP
            }
        }
    }

    /**
     * Resolves a card to its container by position type; a null card gives null.
     */
    private CardContainer rendererOf(CardModel cardModel) {
        if (cardModel == null) {
            return null;
        }

        return rendererOf(cardModel.getPositionType());
    }

    /**
     * Maps a region to its container, which may still be null; a null region throws, since
     * switching on a null enum throws NullPointerException.
     */
    private CardContainer rendererOf(PageRegion pageRegion) {
        switch (pageRegion) {
            case BODY:
                return bodyRenderer;

            case FLOAT:
                return floatRenderer;

            case FOOTER:
                return footerRenderer;

            case HEADER:
                return headerRenderer;

            case BACKGROUND:
                return backgroundRenderer;

            case POPUP:
                return popupRenderer;

            case NAVIGATION_BAR:
                return navigationBarRenderer;

            default:
                return null;
        }
    }

    public PageModel2 getPageModel() {
        return pageModel;
    }

    public PageContainer2 getPageContainer() {
        return pageContainer;
    }

    /**
     * Opens the popup through the popup adapter; with no popup renderer this is a no-op.
     */
    public void dispatchRenderEvent(PageContext2 pageContext, OpenPopupModel popupModel) throws PopupCardNotFoundException {
        if (popupRenderer != null) {
            popupRenderer.openPopup(pageContext, popupModel);
        }
    }

    /**
     * Returns the popup adapter's closePopup result, or false without a popup renderer.
     */
    public boolean handleEvent(PopupConfig2 config) throws PopupCardNotFoundException {
        if (popupRenderer != null) {
            return popupRenderer.closePopup(config);
        }
        return false;
    }

    /**
     * Returns closeTopPopup's result, or false without a popup renderer.
     */
    public boolean onBackPressed() throws PopupCardNotFoundException {
        if (popupRenderer != null) {
            return popupRenderer.closeTopPopup();
        }
        return false;
    }

    /**
     * Returns the adapter's closeActivityPopups result for the page's context, which must be an
     * Activity for the cast to succeed.
     */
    public boolean isPopupShowing() {
        if (popupRenderer != null) {
            return popupRenderer.closeActivityPopups((Activity) pageHost.getContext());
        }
        return false;
    }

    /**
     * Returns the adapter's checkLayoutChange result, or false without a popup renderer.
     */
    public boolean hasPopup() {
        if (popupRenderer != null) {
            return popupRenderer.checkLayoutChange();
        }
        return false;
    }

    public CardContainer getBodyRenderer() {
        return bodyRenderer;
    }

    public PopupLayoutAdapter getPopupRenderer() {
        return popupRenderer;
    }

    /**
     * Teardown order: stop the async load, drop the pending callback, unsubscribe from the data
     * loader, clear every container, and finally clear async refresh state of a detached page's
     * model.
     */
    public void destroy() {
        disposeLoad();
        if (refreshRunnable != null) {
            MainThreads.MAIN_HANDLER.removeCallbacks(refreshRunnable);
            refreshRunnable = null;
        }
        this.pageHost.getDataLoader().removeOwner(this);
        releaseRenderer(headerRenderer);
        releaseRenderer(bodyRenderer);
        releaseRenderer(footerRenderer);
        releaseRenderer(floatRenderer);
        releaseRenderer(backgroundRenderer);
        releaseRenderer(popupRenderer);
        releaseRenderer(navigationBarRenderer);
        if (pageModel != null) {
            if (!pageHost.isAttached()) {
                AsyncRefreshManager.clearPage(pageModel);
            }
        }
    }

    /**
     * Empties a container through clearCards; unset containers are skipped.
     */
    private void releaseRenderer(CardContainer container) {
        if (container != null) {
            container.clearCards();
        }
    }

    public static void prepare() {
    }

    private static void onLoadError(Throwable throwable) throws Exception {
    }

    private static void onLoadSuccess(PageModel2 pageModel) throws Exception {
    }
}
