/*
 * Connects the home page's recommendation feed, rendered through the lmagex page framework, to
 * cart counts, duplicate filtering, edge reranking, the filter bars and two local broadcasts. The
 * framework calls the public hooks in page order. onCreatePageContext subscribes this instance to
 * message-center events, the event bus and the broadcasts. The assemble hooks dedupe feed cards
 * through the shared filteredCardIds set, build the edge controllers lazily, append an anonymous
 * cell and copy cart quantities into page params. onMessage routes tab, scroll and filter events,
 * and onDestroyPageContext removes the subscriptions it added. Two filter builders, one inside the
 * feed and one in the toolbar bar, share a FilterCheckedListener that keeps their expanded states
 * in step.
 */
package me.ele.homepage.emagex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.RTFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncMistCard;
import me.ele.android.lwalle.LWalle;
import me.ele.android.lwalle.Walle;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ErrorReporter;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.FeedsTracker;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.EdgeRerankPresenter;
import me.ele.homepage.feeds.edge.EdgeTriggerController;
import me.ele.homepage.feeds.edge.insert.WindvaneEdgeInsertSource;
import me.ele.homepage.feeds.expo.AdExpoSubscriber;
import me.ele.homepage.provider.CartProvider;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageEConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.windvane.WindVaneRequestSubscriber;
import me.ele.performance.TraceCanary;
import me.ele.performance.data.Issue;
import me.ele.performance.listener.ReportListener;
import me.ele.service.account.AccountFacade;
import me.ele.service.cart.item.CartLine;
import me.ele.service.cart.model.CartParams;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.shops.cate.FilterBarRequests;
import me.ele.shopping.ui.shops.cate.filter.RapidFilterController;
import me.ele.shopping.ui.shops.sortfilter.SortFilterBarOneLine;
import me.ele.shopping.ui.shops.sortfilter.SortFilterModels;
import me.ele.shopping.utils.CatonTraceReporter;
import me.ele.shopping.utils.ComponentRefreshManager;

/**
 * Implements MessageListener so one instance can be registered for several message types and
 * receive all of them through onMessage; the public on* hooks are called by the page framework,
 * and onCreatePageContext must come first because it sets pageContext and componentRefreshManager,
 * which the other hooks use.
 */
public class HomeRecommendLifeCycle implements MessageListener {
    /**
     * Checked at the start of every method and inner-class method. When
     * AndroidInstantRuntime.support accepts the method's key string, the call and its arguments go
     * through ipc$dispatch and the method returns without running its own body. Methods that
     * return a value return the dispatched result cast to their type.
     */
    private static transient IpChange $ipChange;
    public static final String LOG_TAG = "HomeRecommendLifeCycle";
    /**
     * Dispatched page-wide by onEvent(CartLine), with shopId and foodNum in the payload map, after
     * the matching foodNum_ page param has been written.
     */
    public static final String EVENT_CART_CHANGE = "on-cart-change";
    /**
     * Handled by the separate AdExpoSubscriber held in adExposureListener, not by onMessage.
     */
    public static final String EVENT_AD_EXPO = "on-ad-expo";
    /**
     * Subscribed only when useRequestWind is true, and handled by WindVaneRequestSubscriber rather
     * than by onMessage.
     */
    public static final String EVENT_REQUEST_WIND = "on-request-wind";
    /**
     * Opens the filter panel of sortFilterBar anchored on the home toolbar view; needs an earlier
     * EVENT_FILTER_SETUP_INSIDE so that sortFilterBar exists.
     */
    public static final String EVENT_FILTER_SHOW_PANEL = "filter-show-panel";

    /**
     * Builds the inside filter builder and the one-line sort filter bar from the outsideSortFilter
     * fields of the card in the payload.
     */
    public  static final String EVENT_FILTER_SETUP_INSIDE = "filter-setup-inside";
    /**
     * Carries the outside selection, as maps with a value entry, plus an isNewTab flag, and syncs
     * it into the expanded state of the inside items.
     */
    public  static final String EVENT_FILTER_UPDATE_SELECT_OUTSIDE = "filter-update-select-outside";

    /**
     * Carries an isSticky boolean that is passed to the home fragment's setFeedsSticky.
     */
    public  static final String EVENT_FILTER_STICKY_CHANGE = "filter-bar-sticky-change";


    //去重Id
    private final Set<String> filteredCardIds = new HashSet<>();
    /**
     * Set in onCreatePageContext; most methods return early while it is null, and the filter cases
     * of onMessage dereference it directly.
     */
    private PageContext2 pageContext;
    /**
     * The page's data loader, used as the message bus for both addSubscriber and removeSubscriber;
     * stays null when the context has no loader, and then no message subscriptions are made.
     */
    private MessageCenter messageCenter;
    /**
     * Created by initEdgeAi the first time a shop or care list is assembled and never replaced
     * afterwards; until then it is null, so most lifecycle hooks check it before use.
     */
    @org.jetbrains.annotations.Nullable
    private EdgeTriggerController edgeAiManager = null;
    /**
     * Created together with edgeAiManager and handed both to it and to its
     * WindvaneEdgeInsertSource; its page-active flag is rewritten on creation, on every reset and
     * on tab changes.
     */
    @org.jetbrains.annotations.Nullable
    private EdgeRerankPresenter edgeAiConfig = null;
    /**
     * Read once at creation, and used again at destroy so that the wind subscriber is removed only
     * if it was added.
     */
    private boolean useRequestWind = false;
    /**
     * Id of the shop list found among the selected tab's children, or empty when none matched;
     * written only by the on-tab-changed branch of onMessage.
     */
    private String currentListId = "";
    /**
     * Page param keys of the form prefix plus shop id hold that shop's cart quantity, e.g.
     * foodNum_123 -> 2; refreshCartData deletes every key with this prefix before writing the
     * current ones.
     */
    public static final String FOOD_NUM_PREFIX = "foodNum_";
    //adExposure
    private MessageListener adExposureListener;

    /**
     * Non-null only when useRequestWind was true at creation; show and destroy check it before
     * use.
     */
    private WindVaneRequestSubscriber requestWindHandler;

    /**
     * Created in onCreatePageContext; show, hide and destroy call it without a null check, so they
     * rely on creation having run first.
     */
    private ComponentRefreshManager componentRefreshManager;
    /**
     * Last partial page data that did not ask to reuse the previous result; a later partial load
     * with usePreVaneResult copies the tab list card's contents from it.
     */
    private PageModel2 lastPageData;

    /**
     * Set to true by onPageRenderSuccess and consumed by onPartialLayoutComplete with
     * compareAndSet, so the delayed first refresh is scheduled at most once per render; it is put
     * back to true when the feed is still empty so a later layout can retry.
     */
    private final AtomicBoolean firstTabRender = new AtomicBoolean();

    /**
     * Window y position in pixels of the care list's first child view; 0 means not measured yet,
     * which turns the elder scroll handling off.
     */
    private int recommendTop = 0;
    /**
     * Last state sent to the fragment's changeClickMode, so the fragment is only called when the
     * computed state flips.
     */
    private boolean headerShown = false;

    /**
     * Filled on first use by getAccountService and reused afterwards.
     */
    private AccountFacade accountService;

    /**
     * Both receivers are created in registerReceivers and set back to null by unregisterReceivers,
     * which is how a second registration finds and removes the first.
     */
    private BroadcastReceiver footPrintReceiver;
    private BroadcastReceiver triggerEventReceiver;

    /**
     * False until the first non-null issue has been reported, then true; its value is passed to
     * each report so the reporter can tell the first issue from later ones.
     */
    private boolean catonReported = false;

    /**
     * Static, so it is shared by every instance; written by the footprint receiver only for
     * broadcasts whose sourceFrom is homepage, and keeps its last value otherwise.
     */
    public static JSONArray pageInfo;
    /**
     * Static and shared by every instance; replaced as a whole by each trigger-event broadcast
     * that carries a params extra.
     */
    public static Map<String, Object> triggerEventParams;

    /**
     * Builder of the inside filter bar, replaced on every EVENT_FILTER_SETUP_INSIDE; the rapid
     * filter gather and the checked listener read this field at call time, so they always see the
     * latest builder.
     */
    private FilterBuilder filterBuilder;
    /**
     * Builder owned by sortFilterBar, fetched from the bar after setup and again on every outside
     * selection update.
     */
    private FilterBuilder toolbarFilterBuilder;

    /**
     * Up to four items added to filterBuilder from the payload's outsideFilters; cleared and
     * refilled on each setup, and matched by first id against the outside selection.
     */
    private List<FilterItemImpl> filterItems = new ArrayList<>();
    /**
     * Maps from the outside selection payload, each read through its value entry; keeps its
     * previous value when an update arrives without params.
     */
    List<Map<String, Object>> selectedFilterItems = new ArrayList<>();

    /**
     * Created on each EVENT_FILTER_SETUP_INSIDE; EVENT_FILTER_SHOW_PANEL and the outside selection
     * update use it without a null check, so setup must come first.
     */
    private SortFilterBarOneLine sortFilterBar;

    /**
     * Must run before every other hook. It stores the context, subscribes this instance to the
     * tab, scroll and filter messages, registers with the event bus so onEvent(CartLine) can
     * receive cart lines, creates the refresh manager, starts the caton monitor and registers the
     * local broadcast receivers. Without a data loader no message subscriptions are made, but
     * everything else still runs.
     */
    public void onCreatePageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44170")) {
            change.ipc$dispatch("44170", new Object[]{this, pageContext});
            return;
        }

        AppLogger.logDebug("HomePage", LOG_TAG, "onCreatePageContext");
        this.pageContext = pageContext;

        // Read once here; onDestroyPageContext tests the same field, so adding and removing the
        // wind subscriber stay paired even if the config changes in between.
        useRequestWind = HomeFeedsConfig.getInstance().isOldWindT3();

        messageCenter = this.pageContext.getDataLoader();

        // Paired with the unregister call at the start of onDestroyPageContext.
        EventBusWrapper.getDefault().register(this);

        // A dedicated subscriber handles ad exposure messages; the same instance must be passed to
        // removeSubscriber later.
        adExposureListener = new AdExpoSubscriber();
        if (messageCenter != null) {
            messageCenter.addSubscriber(this, EVENT_AD_EXPO, adExposureListener);

            // All of these types are received by onMessage, which switches on the message type.
            messageCenter.addSubscriber(this, "on-tab-changed", this);

            messageCenter.addSubscriber(this, "on-page-scroll", this);

            messageCenter.addSubscriber(this, EVENT_FILTER_SHOW_PANEL, this);
            messageCenter.addSubscriber(this, EVENT_FILTER_SETUP_INSIDE, this);
            messageCenter.addSubscriber(this, EVENT_FILTER_UPDATE_SELECT_OUTSIDE, this);
            messageCenter.addSubscriber(this, EVENT_FILTER_STICKY_CHANGE, this);
        }

        if (useRequestWind) {
            // Only created when the wind flag is on, so show and destroy find it null otherwise.
            requestWindHandler = new WindVaneRequestSubscriber(this.pageContext);
            if (messageCenter != null) {
                messageCenter.addSubscriber(this, EVENT_REQUEST_WIND, requestWindHandler);
            }
        }

        // Created after the subscriptions; show, hide and destroy rely on this field being
        // non-null.
        componentRefreshManager = new ComponentRefreshManager(this.pageContext);

        //ltracker jsBridge scroll params
        JSONObject ltrackerParms = new JSONObject();
        // Puts a fixed spm value under ltrackerScrollParams in the page params, where the scroll
        // tracking bridge can read it.
        ltrackerParms.put("spm", "a2ogi.11834692");
        this.pageContext.putParam("ltrackerScrollParams",
                (Object) ltrackerParms);

        // Runs after pageContext is assigned, because the monitor only registers its listener when
        // the context is non-null.
        createCatonTraceMonitor();
        // registerReceivers first unregisters any existing receivers, so a repeated creation does
        // not leave two copies registered.
        registerReceivers();
    }

    /**
     * Undoes the subscriptions of onCreatePageContext: the event bus registration, every message
     * type added there, the wind subscriber when it was added, pending wind requests and the
     * refresh manager's listeners. Every remove call uses the same listener object that was added,
     * so each pair matches.
     */
    public void onDestroyPageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44175")) {
            change.ipc$dispatch("44175", new Object[]{this, pageContext});
            return;
        }

        AppLogger.logDebug("HomePage", LOG_TAG, "onDestroyPageContext");

        // unregister event global
        EventBusWrapper.getDefault().unregister(this);

        // Notifies the edge controller through onPageStart, but only if it was ever created by
        // initEdgeAi.
        if (edgeAiManager != null) {
            edgeAiManager.onPageStart();
        }

        if (requestWindHandler != null) {
            // Drops wind requests that are still waiting, so none run after the page is gone.
            requestWindHandler.cancelPending();
        }

        // remove listener
        if (messageCenter != null) {
            messageCenter.removeSubscriber(this, EVENT_AD_EXPO, adExposureListener);

            messageCenter.removeSubscriber(this, "on-tab-changed", this);

            messageCenter.removeSubscriber(this, "on-page-scroll", this);

            messageCenter.removeSubscriber(this, EVENT_FILTER_SHOW_PANEL, this);
            messageCenter.removeSubscriber(this, EVENT_FILTER_SETUP_INSIDE, this);
            messageCenter.removeSubscriber(this, EVENT_FILTER_UPDATE_SELECT_OUTSIDE, this);
            messageCenter.removeSubscriber(this, EVENT_FILTER_STICKY_CHANGE, this);
            // Uses the same useRequestWind flag as creation, so the remove call is made exactly
            // when the add call was made.
            if (useRequestWind) {
                messageCenter.removeSubscriber(this, EVENT_REQUEST_WIND, requestWindHandler);
            }
        }
        // Needs onCreatePageContext to have run, since the manager is created only there.
        componentRefreshManager.unregisterListeners();
    }

    /**
     * Called when the feed container becomes visible: the wind handler schedules its inserts, the
     * edge controller is told the page appeared, and the refresh manager is marked visible.
     */
    public void onContainerShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44162")) {
            change.ipc$dispatch("44162", new Object[]{this});
            return;
        }

        AppLogger.logDebug("HomePage", LOG_TAG, "onContainerShow");
        if (requestWindHandler != null) {
            requestWindHandler.scheduleInsert();
        }
        if (edgeAiManager != null) {
            edgeAiManager.onPageAppear();
        }
        componentRefreshManager.setPageVisible(true);
    }

    /**
     * Called when the feed container is hidden: the edge controller is notified through
     * onPageResume when it exists, and the refresh manager is marked not visible.
     */
    public void onContainerHidden() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44157")) {
            change.ipc$dispatch("44157", new Object[]{this});
            return;
        }

        AppLogger.logDebug("HomePage", LOG_TAG, "onContainerHidden");
        if (edgeAiManager != null) {
            edgeAiManager.onPageResume();
        }
        componentRefreshManager.setPageVisible(false);
    }

    /**
     * Adds client-side values to an outgoing feed request. clientRefresh=true goes into
     * clientParams when the edge config exists and its smart-wind switch is on. The controller's
     * upload limit is sent as algoLimited once it is 5 or more and is then reset to 0; e.g. a
     * limit of 7 sends algoLimited=7, and the next request sends nothing until the limit reaches 5
     * again. basicParams and isPartStart are not read.
     */
    public void fillRequestParams(JSONObject basicParams, JSONObject algoParams,
                                  JSONObject clientParams, boolean isPartStart) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44281")) {
            change.ipc$dispatch("44281", new Object[]{this, basicParams, algoParams, clientParams, Boolean.valueOf(isPartStart)});
            return;
        }

        if (edgeAiConfig != null && edgeAiConfig.isSmartWindEnabled()) {
            clientParams.put("clientRefresh", "true");
        }
        if (edgeAiManager.getUploadLimit() >= 5) {
            algoParams.put("algoLimited", Integer.valueOf(edgeAiManager.getUploadLimit()));
            edgeAiManager.setUploadLimit(0);
        }
    }

    /**
     * Handles a full page load. It tracks the render of the recommend card's children and, when
     * the config switch is on, passes rtFeatureInfo from customized.tip to RTFeature. Only when
     * the recommend card's id is a shop-list or care-list id does it run the refresh path: dedupe,
     * edge setup, anonymous cell and cart params. Loads with any other list id are only tracked
     * and logged.
     */
    public void onAssemblePageData(PageModel2 pageData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44148")) {
            change.ipc$dispatch("44148", new Object[]{this, pageData});
            return;
        }

        AppLogger.logDebug("HomePage", LOG_TAG, "onAssemblePageData");

        CardModel cardModel = FeedCardUtils.getRecommendCard(pageData);
        List<CardModel> childCardList = FeedCardUtils.getChildCards(cardModel);
        boolean hasMore = FeedCardUtils.hasMore(cardModel);
        // The first argument is 0L and the extra map is empty; childCardList != null reports
        // whether a child list exists at all, separately from its size.
        FeedsTracker.trackRender(0L, "shop_list_recommend_magex3", "refresh",
                childCardList != null,
                CollectionUtils2.collectionSize(childCardList), hasMore, new HashMap<>());

        if (HomeConfigManager.getInstance().isRtfeatureAbinfoCollectionUpload()) {
            if (cardModel != null) {
                // Each level is checked with instanceof, so a missing or differently shaped tip or
                // rtFeatureInfo is skipped quietly; anything thrown while reading is logged and
                // swallowed so the rest of the assemble still runs.
                try {
                    JSONObject customized = cardModel.getCustomized();
                    if (customized != null) {
                        Object tip = customized.get("tip");
                        if (tip instanceof JSONObject) {
                            Object rtFeatureInfo = ((JSONObject) tip).get("rtFeatureInfo");
                            if (rtFeatureInfo instanceof JSONObject) {
                                RTFeature.inst().setAbInfo(
                                        (JSONObject) rtFeatureInfo);
                            }
                        }
                    }
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", LOG_TAG, e, "parseJson error: getCustomized()");
                }
            }
        }
        // An empty id, returned when the data or recommend card is missing, matches neither list
        // check, so the refresh steps below are skipped.
        String listId = getListId(pageData);
        Log.i(LOG_TAG, "onAssemblePageData, listId= " + listId);
        boolean listIdShouldRefresh = isShopListId(listId) || isCareListId(listId);
        if (listIdShouldRefresh) {
            // isPartial=false makes handleCardRefresh take its full reset path, so the seen ids
            // are cleared and the whole list is deduped from scratch.
            handleCardRefresh(pageData, null, null, false);
            // Comes after handleCardRefresh: on the very first load resetEdgeAi inside it finds no
            // controller and does nothing, and the controller is then created here with the
            // current fragment state.
            initEdgeAi();
            // Runs after dedupe, because the anonymous cell depends on filteredCardIds being
            // filled.
            appendAnonymousCell(pageData);
            // Rewrites the foodNum_ page params so the newly assembled cards see current cart
            // quantities.
            refreshCartData();
        }
    }

    /**
     * Appends a HomeSceneShopAnonymous card with id ele_anonymous_cell to the end of the shop
     * recommend list when that list reports no further pages. It requires a user that is not new,
     * non-null data, at least one id recorded by dedupe, and a recommend card whose id is one of
     * the two shop-list ids; care lists never get the cell.
     */
    private void appendAnonymousCell(PageModel2 pageData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43931")) {
            change.ipc$dispatch("43931", new Object[]{this, pageData});
            return;
        }

        if (!getAccountService().isNewUser() && pageData != null) {
            // filteredCardIds is filled by filterRepeatItems just before this call, so a size of 0
            // means no card with a unique id survived, and an empty feed gets no anonymous cell.
            if (filteredCardIds.size() <= 0) {
                return;
            }
            CardModel recommendCard = FeedCardUtils.getRecommendCard(pageData);
            if (recommendCard != null) {
                if (TextUtils.equals("shop_list_recommend_magex3", recommendCard.getId()) ||
                        TextUtils.equals("shop_list_recommend_magex3_tab",
                                recommendCard.getId())) {
                    boolean hasMore = recommendCard.hasMore();
                    // The cell is only added on the last page, so it ends the list instead of
                    // sitting between pages.
                    if (!hasMore) {
                        CardModel anonymousCard = new CardModel("ele_anonymous_cell",
                                "HomeSceneShopAnonymous",
                                null);
                        recommendCard.addSubCard(anonymousCard);
                    }
                }
            }
        }
    }

    /**
     * Forces hasMore to false in a list card's extendBlock when a loaded page ended up empty after
     * dedupe while the server still claims more. It only acts on a non-null empty list with a
     * positive configured threshold; e.g. with threshold 20, offset 40 and hasMore true becomes
     * hasMore false, while offset 10 is left unchanged. A threshold of 0 or less turns the check
     * off.
     */
    private void checkNoMoreFeeds(CardModel feedsCardModel,
                                  List<CardModel> feedsCardModels) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44106")) {
            change.ipc$dispatch("44106", new Object[]{this, feedsCardModel, feedsCardModels});
            return;
        }

        if (feedsCardModels == null || !feedsCardModels.isEmpty() ||
                HomePageEConfig.getInstance().getCheckNoMoreFeedsThreshold() <= 0) {
            return;
        }
        if (feedsCardModel == null) {
            return;
        }
        //过滤全部过滤的情况下显示still have more的问题 配置化
        JSONObject feedsExtendBlock = feedsCardModel.getExtendBlock();
        // A null or empty extendBlock leaves the card unchanged; a missing offset reads as 0,
        // which is below any positive threshold.
        if (!CollectionUtils2.isMapEmpty(feedsExtendBlock)) {
            int mOffset = feedsExtendBlock.getIntValue("offset");
            boolean hasMore = feedsExtendBlock.getBooleanValue("hasMore");
            if (mOffset >= HomePageEConfig.getInstance().getCheckNoMoreFeedsThreshold() &&
                    hasMore) {
                Log.i(LOG_TAG, true, "checkAndShowNoMoreFeeds");
                feedsExtendBlock.put("hasMore", Boolean.FALSE);
            }
        }
    }

    /**
     * Looks up the AccountFacade through HomePageUtils.getCachedInstance on first use and keeps
     * it; a null result is simply looked up again on the next call.
     */
    private AccountFacade getAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44120")) {
            return (AccountFacade) change.ipc$dispatch("44120", new Object[]{this});
        }

        if (accountService == null) {
            accountService = HomePageUtils.getCachedInstance(AccountFacade.class);
        }
        return accountService;
    }

    /**
     * Handles partial refreshes such as load more, card refresh and insert. It returns early
     * unless the first refresh item exists and its card name resolves to a card in pageData. Then,
     * for shop or care list ids only, it tracks the render, dedupes through handleCardRefresh with
     * isPartial=true, sets up edge state, appends the anonymous cell, refreshes cart params and,
     * when no more data is reported, refreshes the load-more view.
     */
    public void onPartialAssemblePageData(PageModel2 pageData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44257")) {
            change.ipc$dispatch("44257", new Object[]{this, pageData});
            return;
        }

        AppLogger.logDebug("HomePage", LOG_TAG, "onPartialAssemblePageData");
        // Only the first refresh item is used, both for the card to handle and for the event name.
        List<RefreshItem> refreshItems = pageData.getRefreshItems();
        if (refreshItems == null || refreshItems.size() == 0) {
            return;
        }
        RefreshItem refreshItem = pageData.getRefreshItems().get(0);
        if (refreshItem == null) {
            return;
        }
        CardModel cardModel = pageData.getCardModelById(refreshItem.getCardName());
        if (cardModel == null) {
            return;
        }
        String event = refreshItem.getEventName();
        String listId = getListId(pageData);
        boolean usePreVaneResult = isUsePreVaneResult(pageData);
        // When the recommend card's customized sets usePreVaneResult, the tab list card's fields,
        // customized data, tracking and children are copied from lastPageData, so the previous
        // result is shown again. This needs an earlier partial load to have set lastPageData, and
        // both pages must contain a shop_list_recommend_magex3_tab card. Otherwise this data
        // becomes the new lastPageData.
        if (usePreVaneResult) {
            CardModel currentCard = pageData.getCardModelById("shop_list_recommend_magex3_tab");
            CardModel lastCard = lastPageData.getCardModelById("shop_list_recommend_magex3_tab");
            currentCard.setFields(lastCard.getFields());
            currentCard.setCustomized(lastCard.getCustomized());
            currentCard.setUserTrack(lastCard.getUserTrack());
            currentCard.setChildCardList(lastCard.getChildCardList());
        } else {
            lastPageData = pageData;
        }
        Log.i(LOG_TAG, "onPartialAssemblePageData, id= " + cardModel.getId() + ",event=" + event + ",listId=" + listId + ",usePreVaneResult=" + usePreVaneResult);
        boolean listIdShouldRefresh = isShopListId(listId) || isCareListId(listId);
        if (listIdShouldRefresh) {
            // Fallback values for the tracker; since the early return above already required a
            // first refresh item, they are normally replaced by that item's card name and event.
            String refreshName = "unknow";
            String refreshType = "unknow";
            List<RefreshItem> refreshItemList = pageData.getRefreshItems();
            if (CollectionUtils2.isCollectionNotEmpty(refreshItemList)) {
                RefreshItem firstItem = refreshItemList.get(0);
                refreshName = firstItem.getCardName();
                refreshType = firstItem.getEventName();
            }

            CardModel cardModel1 = FeedCardUtils.getRecommendCard(pageData);
            List<CardModel> childCardList = FeedCardUtils.getChildCards(cardModel1);
            boolean hasMore = FeedCardUtils.hasMore(cardModel1);
            FeedsTracker.trackRender(0L, refreshName, refreshType,
                    childCardList != null,
                    CollectionUtils2.collectionSize(childCardList), hasMore, new HashMap<>());

            // isPartial=true lets handleCardRefresh keep the ids seen on earlier pages unless the
            // first refresh item asks for a card refresh.
            handleCardRefresh(pageData, cardModel, event, true);
            initEdgeAi();
            appendAnonymousCell(pageData);
            refreshCartData();
            // hasMore was read from the recommend card before handleCardRefresh ran; the load-more
            // view is refreshed only when that value was false.
            if (!hasMore) {
                FeedCardUtils.refreshLoadMoreView(cardModel1, pageContext);
            }
        }
    }

    /**
     * Chooses between a full reset and an incremental dedupe. A full reset happens for every
     * non-partial call, and for a partial call whose first refresh item is a refreshCard event or
     * is flagged isNeedRefreshCard. Otherwise only list-type cards are handled by event: loadMore
     * and unknown events keep the seen ids, so a loadMore page A, B, C where A was already shown
     * becomes B, C; insert returns before any dedupe.
     */
    private void handleCardRefresh(PageModel2 pageData, CardModel cardModel,
                                   String event,
                                   boolean isPartial) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44123")) {
            change.ipc$dispatch("44123", new Object[]{this, pageData, cardModel, event, Boolean.valueOf(isPartial)});
            return;
        }

        if (pageData == null) {
            return;
        }
        RefreshItem topRefreshItem = null;
        if (pageData.getRefreshItems() != null && pageData.getRefreshItems().size() > 0) {
            topRefreshItem = pageData.getRefreshItems().get(0);
        }
        boolean isRefreshCard = topRefreshItem != null
                && (TextUtils.equals(topRefreshItem.getEventName(), "refreshCard")
                || topRefreshItem.isNeedRefreshCard());
        boolean shouldRefresh = !isPartial || isRefreshCard;
        if (shouldRefresh) {
            CardModel feedsCardModel = FeedCardUtils.getRecommendCard(pageData);
            // Clearing before filterRepeatItems means a full refresh keeps the first copy of each
            // id instead of dropping cards that were shown in the previous load.
            filteredCardIds.clear();
            resetEdgeAi();
            // The seen ids and edge state are reset even when the recommend card is missing; only
            // the Walle cache and the dedupe are skipped.
            if (feedsCardModel == null) {
                return;
            }
            try {
                JSONObject jsonObject = feedsCardModel.getCustomized();
                if (jsonObject != null) {
                    // The eiInfos string is passed to Walle.removeCache as it is. Failures are
                    // logged and do not stop the filtering below.
                    String suids = jsonObject.getString("eiInfos");
                    Walle.removeCache(suids);
                }
            } catch (Throwable e) {
                AppLogger.logErrorThrowable("HomePage", LOG_TAG, e, "LWalle" +
                        ".setAbStrategy");
            }
            List<CardModel> list = feedsCardModel.getChildCardList();
            // isMainApi=true only changes the label used in the log line for removed cards.
            filterRepeatItems(list, true);
        } else {
            if (cardModel == null) {
                return;
            }
            // Cards of any other type are left untouched on a partial refresh.
            if (TextUtils.equals(cardModel.getType(), "list")) {
                if (TextUtils.equals(event, "refreshCard")) {
                    filteredCardIds.clear();
                    resetEdgeAi();

                }
                else if (TextUtils.equals(event, "loadMore")) {
                    //需要刷新加载更多逻辑
                } else if (TextUtils.equals(event, "insert")) {
                    // Insert events return before dedupe, so inserted cards are neither filtered
                    // nor added to filteredCardIds.
                    return;
                }
                List<CardModel> feedsCardModels = cardModel.getChildCardList();
                // Uses the ids kept from earlier pages, so a card already shown higher up is
                // dropped from the new page.
                filterRepeatItems(feedsCardModels, false);
                // Runs after dedupe, because the empty-list check must see the list with repeats
                // removed.
                checkNoMoreFeeds(cardModel, feedsCardModels);

            }
        }
    }


    /**
     * After each successful render it sets firstTabRender to true, logging only the false-to-true
     * change, and clears the elder scroll state. In elder mode initRecommendTop is posted to the
     * UI handler, so the header position is measured later on the UI thread rather than inside
     * this callback.
     */
    public void onPageRenderSuccess(PageStateModel state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44252")) {
            change.ipc$dispatch("44252", new Object[]{this, state});
            return;
        }

        AppLogger.logDebug("HomePage", LOG_TAG, "onPageRenderSuccess");
        boolean ret = firstTabRender.compareAndSet(false, true);
        if (ret) {
            AppLogger.logInfo("HomePage", LOG_TAG,
                    "onPageRenderSuccess, set firstTabRender: true");
        }

        // A recommendTop of 0 keeps the scroll branch of onMessage off until the posted
        // measurement stores a positive value.
        recommendTop = 0;
        headerShown = false;
        if (ElderVersionHelper.isElderVersion()) {
            MainHandler2.UiHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "44473")) {
                        change.ipc$dispatch("44473", new Object[]{this});
                        return;
                    }

                    initRecommendTop();
                }
            });
        }
    }

    /**
     * Measures the window y position of the care list's first child card view and stores it in
     * recommendTop. A missing context, data source, card or view, or a binding that is not an
     * AsyncMistCard, leaves the value at 0. Exceptions, including one from a null child list, are
     * logged and swallowed.
     */
    private void initRecommendTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44140")) {
            change.ipc$dispatch("44140", new Object[]{this});
            return;
        }

        try {
            if (pageContext != null && pageContext.getDataSource() != null) {
                CardModel recommendCard = pageContext.getDataSource().getCardModelById(
                        "care_recommend_list_magex3");
                if (recommendCard != null && recommendCard.getChildCardList().size() > 0) {
                    CardModel header = recommendCard.getChildCardList().get(0);
                    if (header != null && header.getBindCard() instanceof AsyncMistCard) {
                        View headerView = ((AsyncMistCard) header.getBindCard()).getCardView();
                        if (headerView != null) {
                            int[] location = new int[2];
                            // getLocationInWindow fills index 0 with x and index 1 with y, both in
                            // pixels, which is the unit the scroll check compares against.
                            headerView.getLocationInWindow(location);
                            recommendTop = location[1];
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "initRecommendTop error");
        }
    }

    /**
     * Schedules the one-time delayed edge refresh after the first render. compareAndSet(true,
     * false) consumes the flag set by onPageRenderSuccess, so only the first layout after a render
     * goes on. With the edge-refresh-first switch off nothing else happens. When the feed list is
     * still empty the flag is set back to true so a later layout retries; otherwise refreshPage is
     * triggered at position 0 after the configured delay.
     */
    public void onPartialLayoutComplete(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44266")) {
            change.ipc$dispatch("44266", new Object[]{this, pageContext});
            return;
        }

        AppLogger.logDebug("HomePage", LOG_TAG, "onPartialLayoutComplete");
        if (firstTabRender.compareAndSet(true, false)) {
            AppLogger.logInfo("HomePage", LOG_TAG,
                    "onPartialLayoutComplete, set firstTabRender: false");
            if (!HomeFeedsConfig.getInstance().isEdgeRefreshFirst()) {
                return;
            }
            // pageContext here is the parameter, which hides the field; the feed list is read from
            // its root page's data source.
            List<CardModel> feedsCardModels = FeedCardUtils.getRecommendChildCards(
                    pageContext.getRootPage().getDataSource());
            if (CollectionUtils2.isCollectionEmpty(feedsCardModels)) {
                firstTabRender.set(true);
                AppLogger.logInfo("HomePage", LOG_TAG,
                        "onPartialLayoutComplete, feedsCardModels is null.");

                return;
            }
            // 首次延时后，触发 refreshPage 请求
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "44562")) {
                        change.ipc$dispatch("44562", new Object[]{this});
                        return;
                    }

                    // Runs on the UI handler after the delay, using whatever controller the field
                    // holds at that moment.
                    edgeAiManager.triggerRefreshAt("refreshPage", 0);
                }
            }, HomeCacheConfig.getInstance().getEdgeRefreshFirstDelay());
        }
    }

    /**
     * Receives cart lines through the event bus registration made in onCreatePageContext. The
     * line's name is used as the shop id and its type as the food count; e.g. name 123 and type 2
     * store foodNum_123=2 and dispatch on-cart-change with shopId 123 and foodNum 2. Lines without
     * a name, or arriving before the context or its loader exist, are ignored.
     */
    public void onEvent(CartLine cartLine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44182")) {
            change.ipc$dispatch("44182", new Object[]{this, cartLine});
            return;
        }

        if (pageContext == null) {
            return;
        }
        if (cartLine == null || TextUtils.isEmpty(cartLine.getName())) {
            return;
        }
        String shopId = cartLine.getName();
        int foodNum = cartLine.getType();
        MessageCenter mc = pageContext.getDataLoader();
        if (mc == null) {
            return;
        }
        // Written before the dispatch, so any card that reads the page param while handling
        // on-cart-change already sees the new count.
        pageContext.putParam(FOOD_NUM_PREFIX + shopId, Integer.valueOf(foodNum));

        Map<String, Object> data = new HashMap<>();
        data.put("shopId", shopId);
        data.put("foodNum", foodNum);
        mc.dispatch(Message2.createPage(EVENT_CART_CHANGE, data));
        Log.i(LOG_TAG, "post on-cart-change, data = " + data.toString());
    }

    /**
     * Rebuilds all foodNum_ page params from CartProvider's cart map. All existing foodNum_ keys
     * are removed first, then the quantity of each shop with a non-empty id and a positive qty is
     * written. A shop whose cart was emptied therefore loses its key instead of keeping an old
     * count; e.g. {A: qty 3, B: qty 0} leaves only foodNum_A=3.
     */
    private void refreshCartData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44290")) {
            change.ipc$dispatch("44290", new Object[]{this});
            return;
        }

        if (pageContext == null) {
            return;
        }
        Map<String, CartParams> cartMap = CartProvider.getInstance().getCartMap();
        Log.i(LOG_TAG, "refreshCartData, cart size = " + (cartMap != null ? cartMap.size() :
                0));
        Map<String, Object> params = pageContext.getParams2();
        if (params == null) {
            return;
        }
        if (params.size() > 0) {
            // Keys are removed through the iterator, because removing from the map directly while
            // iterating its entry set would break the iteration.
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> e = iterator.next();
                String key = e.getKey();
                if (!TextUtils.isEmpty(key)) {
                    if (key.startsWith(FOOD_NUM_PREFIX)) {
                        iterator.remove();
                    }
                }
            }
        }
        // A null or empty cart map still clears the old keys above, so every count disappears.
        if (cartMap != null && cartMap.size() > 0) {
            for (Map.Entry<String, CartParams> entry : cartMap.entrySet()) {
                String key = entry.getKey();
                CartParams value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null && value.getQty() > 0) {
                    params.put(FOOD_NUM_PREFIX + entry.getKey(), value.getQty());
                }
            }
        }
    }

    /**
     * Returns the recommend card's id, or an empty string when the data or the card is missing.
     */
    private String getListId(PageModel2 pageData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44113")) {
            return (String) change.ipc$dispatch("44113", new Object[]{this, pageData});
        }

        String listId = "";
        if (pageData != null) {
            CardModel cardModel = FeedCardUtils.getRecommendCard(pageData);
            if (cardModel != null) {
                listId = cardModel.getId();
            }
        }
        return listId;
    }

    /**
     * Reads usePreVaneResult from the recommend card's customized JSON. Missing data, card,
     * customized object or key all give false, and a JSONException while reading is printed and
     * also gives false.
     */
    public boolean isUsePreVaneResult(PageModel2 pageData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44118")) {
            return (Boolean) change.ipc$dispatch("44118", new Object[]{this, pageData});
        }

        if (pageData != null) {
            CardModel cardModel = FeedCardUtils.getRecommendCard(pageData);
            if (cardModel != null) {
                try {
                    JSONObject jsonObject = cardModel.getCustomized();
                    if (jsonObject != null) {
                        return jsonObject.getBooleanValue("usePreVaneResult");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * True for the two shop-list ids, the plain list and its tab variant; both the assemble hooks
     * and the tab handler match on these strings.
     */
    private boolean isShopListId(String listId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44143")) {
            return (Boolean) change.ipc$dispatch("44143", new Object[]{this, listId});
        }

        return TextUtils.equals("shop_list_recommend_magex3", listId)
                || TextUtils.equals("shop_list_recommend_magex3_tab", listId);
    }

    /**
     * True only for the care list id, whose first child card initRecommendTop measures.
     */
    private boolean isCareListId(String listId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44141")) {
            return (Boolean) change.ipc$dispatch("44141", new Object[]{this, listId});
        }

        return TextUtils.equals("care_recommend_list_magex3", listId);
    }

    /**
     * Creates the edge config and controller once, the first time a recognised list is assembled;
     * later calls do nothing. The config's page-active flag starts from whether the home fragment
     * is selected, the controller gets a WindvaneEdgeInsertSource built on the same config, and
     * onPageStop is called on the new controller right after it is set up.
     */
    private void initEdgeAi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44128")) {
            change.ipc$dispatch("44128", new Object[]{this});
            return;
        }

        if (edgeAiManager == null) {
            edgeAiConfig = new EdgeRerankPresenter(pageContext);
            HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(pageContext);
            if (fragment != null) {
                edgeAiConfig.setPageActive(fragment.isSelected());
            }
            edgeAiManager = new EdgeTriggerController(edgeAiConfig);
            edgeAiManager.setAdapter(new WindvaneEdgeInsertSource(edgeAiConfig));
            edgeAiManager.onPageStop();
            Log.i(LOG_TAG, "initEdgeAi");
        }
    }

    /**
     * Resets the controller's state and copies the fragment's selected state into the config
     * again; before initEdgeAi has run it does nothing.
     */
    private void resetEdgeAi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44307")) {
            change.ipc$dispatch("44307", new Object[]{this});
            return;
        }

        if (edgeAiManager != null) {
            Log.i(LOG_TAG, "resetEdgeAi");
            edgeAiManager.reset();
            if (edgeAiConfig != null) {
                HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(pageContext);
                if (fragment != null) {
                    edgeAiConfig.setPageActive(fragment.isSelected());
                }
            }
        }
    }

    //过滤掉重复的内容
    private void filterRepeatItems(List<CardModel> originList, boolean isMainApi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44296")) {
            change.ipc$dispatch("44296", new Object[]{this, originList, Boolean.valueOf(isMainApi)});
            return;
        }

        // Removes in place every card whose unique id is empty or already in filteredCardIds, and
        // records each new id, so the first copy wins. E.g. with the set holding {A} and a list A,
        // B, B, C, the list becomes B, C and the set {A, B, C}. Removal goes through the list's
        // iterator, so the list must support remove. A null or empty list is left as it is.
        if (originList == null || originList.size() <= 0) {
            return;
        }
        Iterator<CardModel> it = originList.iterator();
        while (it.hasNext()) {
            CardModel bstCardModel = it.next();
            String uniqueId = FeedCardUtils.getCardUniqueId(bstCardModel);
            if (TextUtils.isEmpty(uniqueId)
                    || filteredCardIds.contains(uniqueId)) {
                // The log line names the source by isMainApi and adds the restaurant name of each
                // dropped card.
                Log.i(LOG_TAG, (isMainApi ? "main\u63a5\u53e3" : "collection\u63a5\u53e3") + "filter " +
                        "repeat items: " + uniqueId + ",name:" + FeedCardUtils.getRestaurantName(bstCardModel));
                it.remove();
            } else {
                filteredCardIds.add(uniqueId);
            }
        }
    }

    /**
     * When the caton upload switch is on and pageContext is set, sends an initial report with all
     * flags false and registers a TraceCanary business listener under a key made of the launcher
     * activity and main fragment class names. HomePageTrace.begin and end bracket the whole
     * method, including the path that skips registration.
     */
    private void createCatonTraceMonitor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44110")) {
            change.ipc$dispatch("44110", new Object[]{this});
            return;
        }

        HomePageTrace.begin("createCatonTraceMontor");
        boolean downGradeAbTest = HomeConfigManager.getInstance().isHomePageCatonTraceUploadEnabled();

        if (downGradeAbTest && pageContext != null) {
            CatonTraceReporter.reportCaton(false, false, false, "", 0L, "", new HashMap<>());

            TraceCanary.getInstance().addBusinessListener(new ReportListener() {
                                                              private static transient IpChange $ipChange;

                                                              @Override
                                                              public void onDetectIssue(Issue issue) {
                                                                  IpChange change = $ipChange;
                                                                  if (AndroidInstantRuntime.support(change, "43900")) {
                                                                      change.ipc$dispatch("43900", new Object[]{this, issue});
                                                                      return;
                                                                  }

                                                                  // A null issue is still reported, with the issue
                                                                  // flag false and empty stack, cost and scene, and
                                                                  // does not change catonReported.
                                                                  if (issue == null) {
                                                                      CatonTraceReporter.reportCaton(true,
                                                                              catonReported, false, "", 0L, "",
                                                                              new HashMap<>());
                                                                      return;
                                                                  }
                                                                  String stack = issue.getStack();
                                                                  Long cost = issue.getCost();
                                                                  String scene = issue.getScene();
                                                                  // catonReported is passed before it is updated, so
                                                                  // the first real issue goes out with false and every
                                                                  // later one with true.
                                                                  CatonTraceReporter.reportCaton(true,
                                                                          catonReported, true,
                                                                          stack, cost,
                                                                          scene, new HashMap<>());
                                                                  if (!catonReported) {
                                                                      catonReported = true;
                                                                  }
                                                                  // Each non-null issue is also sent to ErrorReporter
                                                                  // with the page's Android context.
                                                                  ErrorReporter.reportIssue(pageContext.getContext(), issue, "eleme_important_homepage_caton_error");
                                                              }
                                                          }
                    , "me.ele.application.ui.Launcher.LauncherActivity_" +
                            "me.ele.homepage.MainFragment");

        }
        HomePageTrace.end();

    }

    /**
     * Routes every message type this instance subscribed to in onCreatePageContext; ad exposure
     * and wind requests go to their own subscribers instead. Null messages and empty types are
     * ignored, and unknown types fall through to the empty default.
     */
    @Override
    public void onMessage(PageContext2 messageContext, Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44193")) {
            change.ipc$dispatch("44193", new Object[]{this, messageContext, message});
            return;
        }
        if (message == null) {
            return;
        }
        String type = message.getType();
        AppLogger.logInfoFormat("HomePage", LOG_TAG, "LMagex.MessageCenter.onMessage: %s", new Object[]{type});
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            // The payload map carries the tab card under data and the tab position under index.
            // The first child with a shop-list id becomes currentListId, or empty if none. The
            // edge config is marked active when that id is a shop list or the index is 0; e.g.
            // index 2 with a shop_list_recommend_magex3_tab child is active, index 2 with only a
            // care list is not.
            case "on-tab-changed": {
                Object data = message.getPayload();
                if (data instanceof Map) {
                    Map params = (Map) data;
                    Object dataCard = params.get("data");
                    Object index = params.get("index");
                    if (dataCard instanceof CardModel && index instanceof Integer) {
                        CardModel cardModel = (CardModel) dataCard;
                        int tabIndex = (int) index;
                        String listId = "";
                        List<CardModel> lists = cardModel.getChildCardList();
                        if (lists != null && lists.size() > 0) {
                            for (CardModel card : lists) {
                                if (TextUtils.equals("shop_list_recommend_magex3", card.getId()) || TextUtils.equals("shop_list_recommend_magex3_tab", card.getId())) {
                                    listId = card.getId();
                                    break;
                                }
                            }
                        }
                        currentListId = listId;
                        if (edgeAiConfig != null) {
                            edgeAiConfig.setPageActive(TextUtils.equals("shop_list_recommend_magex3", currentListId) || tabIndex == 0 || TextUtils.equals("shop_list_recommend_magex3_tab", currentListId));
                        }
                        EdgeHomeReporter.logInfo(LOG_TAG, "on-tab-change:" + tabIndex + ",listId=" + listId);
                    }
                }
            }
            break;
            // Works only in elder mode after recommendTop was measured. offsetY is converted from
            // dp to px and compared with recommendTop minus 100dp in px; e.g. at 3x density,
            // recommendTop 1200 px and offsetY 340 dp give 1020 >= 900, so click mode 1 is
            // requested. Only a change of state reaches the fragment. A missing or non-integer
            // offsetY throws and is logged.
            case "on-page-scroll": {
                try {
                    if (ElderVersionHelper.isElderVersion() && message.getPayload() instanceof Map && recommendTop > 0) {
                        int offsetY = (int) ((Map) message.getPayload()).get("offsetY");
                        boolean shouldShow = ScreenUtil2.dpToPx(offsetY) >= (recommendTop - ScreenUtil2.dpToPx(100));
                        if (headerShown != shouldShow) {
                            HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(pageContext);
                            if (fragment != null) {
                                fragment.changeClickMode(shouldShow ? 1 : 0, false, false);
                            }
                            headerShown = shouldShow;
                        }
                    }
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "elder scroll error");
                }
            }
            break;
            // Rebuilds the inside builder, with a RapidFilterController attached, and a new
            // one-line bar bound to the page, replacing earlier ones. This happens before the
            // payload is checked, so the old instances are replaced even when the payload is not a
            // map.
            case EVENT_FILTER_SETUP_INSIDE:
                // 构建内侧筛选
                filterBuilder = new FilterBuilder(pageContext.getContext());
                RapidFilterController filterController = new RapidFilterController();
                filterBuilder.attach(filterController);
                sortFilterBar = new SortFilterBarOneLine(pageContext.getContext());
                sortFilterBar.bindLMagexContext(pageContext);
                Object data = message.getPayload();
                if (!(data instanceof Map)) {
                    return;
                }
                // The outsideSortFilter JSON of the page_filter_recommend_mist card in the data
                // source; it stays null when reading fails, and buildSortFilter then receives
                // null.
                JSONObject outsideSortFilterJsonObject = null;

                try {
                    JSONObject outsideSortFilterModel = null;
                    Map params = (Map) data;
                    // The payload card is cast directly; a value of another type throws here and
                    // is caught below.
                    CardModel card = (CardModel) params.get("card");
                    if (card != null) {
                        JSONObject fields = card.getFields();
                        if (fields != null) {
                             outsideSortFilterModel = fields.getJSONObject("outsideSortFilter");

                        }
                    }


                    // Without outsideSortFilter on the payload card, the method returns before the
                    // bar gets its parameter, callbacks and listeners.
                    if (outsideSortFilterModel == null) {
                        return;
                    }

                    FilterParams oneLineParam = new FilterParams();
                    if (outsideSortFilterModel.containsKey("outsideFilters")) {
                        JSONArray jsonArray = outsideSortFilterModel.getJSONArray("outsideFilters");

                        List<SortFilterModels.FilterItem> outsideFilterFilters = null;
                        List<FilterConfig.FilterItem> outsideFilters = null;
                        if (jsonArray != null) {
                            outsideFilterFilters = jsonArray.toJavaList(SortFilterModels.FilterItem.class);
                            outsideFilters = jsonArray.toJavaList(FilterConfig.FilterItem.class);
                        }
                        // filterItems is cleared and refilled from the current payload, so it only
                        // holds items from the latest setup.
                        if (filterItems != null && !filterItems.isEmpty()) {
                            filterItems.clear();
                        }
                        if (outsideFilters != null && !outsideFilters.isEmpty()) {
                            // at most the first four outside filters
                            for (int i = 0, count = Math.min(4, outsideFilters.size()); i < count; i++) {
                                FilterConfig.FilterItem outFilter = outsideFilters.get(i);
                                // The first argument is 0 and the filter value is passed as a
                                // one-element string array; the outside selection update later
                                // compares getIds()[0] with each selected value as a string. The
                                // selected and unselected image URLs are kept in tag and hint.
                                FilterItemImpl filterItem = filterBuilder.addItem(0, outFilter.getBadge(), outFilter.getId(), outFilter.getName(), outFilter.getKey(), new String[]{String.valueOf(outFilter.getValue())});
                                filterItem.tag = outFilter.getSelectedImageUrl();
                                filterItem.hint = outFilter.getUnSelectedImageUrl();
                                // Icon data is set only when both the selected and unselected
                                // icons are non-empty; filterType is stored as tertiary data,
                                // which FilterCheckedListener reads as Exclusion or
                                // universityExclusion.
                                if (outFilter.getIconSelect() != null && !outFilter.getIconSelect().isEmpty()
                                        && outFilter.getIconUnselect() != null && !outFilter.getIconUnselect().isEmpty()) {
                                    filterItem.setPrimaryData(outFilter.getIconSelect());
                                    filterItem.setSecondaryData(outFilter.getIconUnselect());
                                }
                                if (outFilter.getFilterType() != null) {
                                    filterItem.setTertiaryData(outFilter.getFilterType());
                                }
                                filterItems.add(filterItem);
                            }
                        }
                        FilterConfig config = new FilterConfig();
                        config.setRapidFilters(SortFilterModels.FilterItem.toSfItemList(outsideFilterFilters));
                        oneLineParam.setSortFilterModel(config);
                    } else {
                        FilterConfig config = oneLineParam.getSortFilterModel();
                        if (config == null) {
                            config = new FilterConfig();
                        }
                        config.setRapidFilters(null);
                        oneLineParam.setSortFilterModel(config);
                    }

                    // Any failure here, including a missing page_filter_recommend_mist card, is
                    // caught below and leaves outsideSortFilterJsonObject null.
                    if (pageContext.getDataSource() != null) {
                        CardModel outsideSortFilterCard = pageContext.getDataSource().getCardModelById("page_filter_recommend_mist");
                        if (outsideSortFilterCard.getFields() != null) {
                            outsideSortFilterJsonObject = outsideSortFilterCard.getFields().getJSONObject("outsideSortFilter");
                        }
                    }
                } catch (
                        Throwable e) {
                    e.printStackTrace();
                    outsideSortFilterJsonObject = null;
                }

                // buildSortFilter catches its own exceptions and returns null in that case, so the
                // bar can receive a null parameter when the JSON above could not be read.
                FilterParams oneLineParam = buildSortFilter(outsideSortFilterJsonObject);
                sortFilterBar.setFilterParameter(oneLineParam);



                // onRequestReady asks FilterBarRequests for the homepage filter bar data and hands
                // the result to the bar's callback. onFilterBuilderReady expands each item of the
                // bar's builder that is selected and equal to an item checked in the inside
                // builder, so the toolbar bar starts in the same state as the inside bar.
                sortFilterBar.setCallback(new SortFilterBarOneLine.OneLineCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onRequestReady(SortFilterBarOneLine.FilterDataCallback
                                                       callback) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "43885")) {
                            change.ipc$dispatch("43885", new Object[]{this, callback});
                            return;
                        }


                        FilterBarRequests.queryFilterBar("", "app:homepage", "", callback);
                    }

                    @Override
                    public void onFilterBuilderReady(FilterBuilder builder) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "43881")) {
                            change.ipc$dispatch("43881", new Object[]{this, builder});
                            return;
                        }

                        // This local list is the bar builder's items and hides the filterItems
                        // field.
                        List<FilterItemImpl> filterItems = builder.getItems();
                        for (FilterItemImpl item : filterItems) {
                            if (filterBuilder != null) {
                                ArrayList<FilterItemImpl> items = filterBuilder.getCheckedItems();
                                if (items != null && !items.isEmpty() ) {
                                    for (int i = 0, count = items.size(); i < count; i++) {
                                        if (item.equals(items.get(i)) && item.isSelected()) {
                                            item.setExpanded(true);
                                        }
                                    }
                                }
                            }
                        }

                    }
                });

                // gather reads the filterBuilder field when called, so after a later setup it
                // returns the checked items of the newest inside builder.
                sortFilterBar.setRapidFilterGather(new SortFilterBar.RapidFilterGather() {
                    private static transient IpChange $ipChange;

                    @Override
                    public List<FilterItemImpl> gather() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "44543")) {
                            return (List<FilterItemImpl>) change.ipc$dispatch("44543", new Object[]{this});
                        }


                        return HomeRecommendLifeCycle.this.filterBuilder.getCheckedItems();
                    }
                });
                // One listener object is set on both builders; it tells them apart by comparing
                // the builder argument with the filterBuilder field.
                toolbarFilterBuilder = sortFilterBar.getFilterBuilder();
                FilterCheckedListener filterListener = new FilterCheckedListener();

                toolbarFilterBuilder.setListener(filterListener);
                filterBuilder.setListener(filterListener);
                break;
            // Needs the page context to be an Activity and an earlier setup so that sortFilterBar
            // exists; when the toolbar view is not found the method returns without opening the
            // panel. The sticky offset is recomputed after the panel opens.
            case EVENT_FILTER_SHOW_PANEL:
                View homeTollbar = ((Activity) pageContext.getContext()).findViewById(R.id.home_fragment_toolbar);
                if (homeTollbar == null) {
                    return;
                }

                sortFilterBar.onClickFiltersFromOneLine(homeTollbar);
                updateStickyOffset();
                break;
            // Syncs the outside selection into the inside items: each item of filterItems ends
            // expanded when its first id equals the value of any selected map, otherwise
            // collapsed; e.g. selected values [3, 7] expand the items with ids 3 and 7 and
            // collapse the rest. An empty or missing selection collapses them all. With isNewTab
            // true, every toolbar item is collapsed as well. Finally
            // event_home_feeds_sticky_changed is dispatched.
            case EVENT_FILTER_UPDATE_SELECT_OUTSIDE:
                // data reuses the variable declared in the setup case, because all cases of the
                // switch share one scope.
                data = message.getPayload();
                if (data instanceof Map) {
                    updateStickyOffset();
                    try {
                        Map params = (Map) data;
                        Map sp = (Map) (params.get("params"));
                        boolean isNewTab;
                        if (sp != null) {
                            // Unchecked casts; a wrong type, or a missing isNewTab that cannot be
                            // unboxed, throws and is printed by the catch, skipping the sync and
                            // the dispatch.
                            selectedFilterItems = (List<Map<String, Object>>) sp.get("selectedFilterItems");
                            isNewTab = (Boolean) sp.get("isNewTab");
                        } else {
                            isNewTab = false;
                        }
                        //同步共享外侧筛选项
                        if (selectedFilterItems != null && !selectedFilterItems.isEmpty()) {
                            for (FilterItemImpl item : filterItems) {
                                int size = selectedFilterItems.size();
                                for (int i = 0; i < size; i++) {
                                    String filterId = selectedFilterItems.get(i).get("value") + "";
                                    if (item.getIds()[0].equals(filterId)) {
                                        item.setExpanded(true);
                                        break;
                                    } else {
                                        item.setExpanded(false);
                                    }
                                }
                            }
                        } else {
                            for (FilterItemImpl item : filterItems) {
                                item.setExpanded(false);
                            }
                        }
                        // Fetched again because each setup creates a new bar with its own builder.
                        toolbarFilterBuilder = sortFilterBar.getFilterBuilder();
                        //初始化tab选中态,只有在tab切换的时候,才初始化为未选中
                        if (isNewTab) {
                            List<FilterItemImpl> filterItemList = toolbarFilterBuilder.getItems();
                            if (filterItemList != null && !filterItemList.isEmpty()) {
                                for (FilterItemImpl item : filterItemList) {
                                    item.setExpanded(false);
                                }
                            }
                        }

                        pageContext.getDataLoader().dispatch(Message2.createPage("event_home_feeds_sticky_changed"));

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                break;
            // isSticky stays false when the payload lacks a boolean isSticky; the cast failure is
            // printed and the fragment is still told false.
            case EVENT_FILTER_STICKY_CHANGE:

                data = message.getPayload();
                if (!(data instanceof Map)) {
                    return;
                }
                boolean isSticky = false;
                try {
                    Map params = (Map) data;

                    isSticky = (boolean) params.get("isSticky");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(pageContext);
                if (fragment != null) {
                    fragment.setFeedsSticky(isSticky);
                }

                break;
            default:
        }

    }


    /**
     * Sums the item heights of the body cards before page_filter_recommend_mist that need
     * sticking, and stores the sum as an int value under that card's id. For home_hotplace_words
     * the toolbar's extra height is subtracted; e.g. sticky cards of 120 and 80, the second being
     * home_hotplace_words, with an extra height of 30 give 120 + 80 - 30 = 170. Cards after the
     * filter card are not counted, and nothing is stored when the body list is empty.
     */
    public void updateStickyOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44313")) {
            change.ipc$dispatch("44313", new Object[]{this});
            return;
        }

        if (pageContext == null) {
            return;
        }
        List<CardModel> bodyCardList = pageContext.getDataSource().getBodyCardList();
        if (CollectionUtils2.isCollectionNotEmpty(bodyCardList)) {
            int offset = 0;
            for (CardModel cardModel : bodyCardList) {
                String cardId = cardModel.getId();
                if ("page_filter_recommend_mist".equals(cardId)) {
                    break;
                }
                StickyOptions options = cardModel.getStickyOptions();
                if (options != null && options.isNeedSticky()) {
                    offset += cardModel.getItemHeight();
                    if ("home_hotplace_words".equals(cardId)) {
                        offset -= HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
                    }
                }
            }
            pageContext.putIntValue("page_filter_recommend_mist", offset);
        }
    }


    /**
     * Keeps the expanded state of equal items in the two builders the same and applies the
     * exclusion rules stored in each item's tertiary data; the constructor is private, so only
     * this class creates it.
     */
    public class FilterCheckedListener implements FilterBuilder.OnItemCheckedListener {
        private static transient IpChange $ipChange;

        private FilterCheckedListener() {
        }

        @Override
        public void onFilterItemCheckedChanged(FilterBuilder builder, FilterItem item, boolean isChecked) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "44475")) {
                change.ipc$dispatch("44475", new Object[]{this, builder, item, Boolean.valueOf(isChecked)});
                return;
            }
            //两个filterbuilder的展开态同步
            if (builder == HomeRecommendLifeCycle.this.filterBuilder) {
                //排他逻辑
                if (isChecked && item instanceof FilterItemImpl) {
                    // For a check in the inside builder: an Exclusion item collapses every other
                    // item in both builders; a universityExclusion item collapses other expanded
                    // Exclusion or universityExclusion items in the inside builder only; any other
                    // item collapses only expanded Exclusion items in the inside builder. E.g.
                    // checking an Exclusion item while two plain items are expanded leaves just
                    // that item expanded.
                    FilterItemImpl filterItem = (FilterItemImpl) item;
                    if ("Exclusion".equals(filterItem.getTertiaryData())) {
                        for (FilterItemImpl filterItemImpl : filterBuilder.getItems()) {
                            if (filterItemImpl.equals(item)) {
                                continue;
                            } else {
                                filterItemImpl.setExpanded(false);
                            }
                        }
                        for (FilterItemImpl filterItemImpl : toolbarFilterBuilder.getItems()) {
                            if (filterItemImpl.equals(item)) {
                                continue;
                            } else {
                                filterItemImpl.setExpanded(false);
                            }
                        }
                    } else if ("universityExclusion".equals(filterItem.getTertiaryData())) {
                        for (FilterItemImpl filterItemImpl : filterBuilder.getItems()) {
                            if (filterItemImpl.equals(item)) {
                                continue;
                            } else {
                                if (filterItemImpl.getTertiaryData() != null && (("universityExclusion".equals(filterItemImpl.getTertiaryData())) || ("Exclusion".equals(filterItemImpl.getTertiaryData()))) && filterItemImpl.isExpanded()) {
                                    filterItemImpl.setExpanded(false);
                                }
                            }
                        }
                    } else {
                        for (FilterItemImpl filterItemImpl : filterBuilder.getItems()) {
                            if (filterItemImpl.equals(item)) {
                                continue;
                            } else {
                                if (filterItemImpl.getTertiaryData() != null && ("Exclusion".equals(filterItemImpl.getTertiaryData())) && filterItemImpl.isExpanded()) {
                                    filterItemImpl.setExpanded(false);
                                }
                            }
                        }
                    }

                }
                // Then the matching item in the toolbar builder takes the new state, only when it
                // differs, and the loop stops at the first match.
                List<FilterItemImpl> filterItems = toolbarFilterBuilder.getItems();
                for (FilterItemImpl filterItemImpl : filterItems) {
                    if (filterItemImpl.equals(item) && filterItemImpl.isExpanded() != isChecked) {
                        filterItemImpl.setExpanded(isChecked);
                        break;
                    }
                }
            } else {//工具台
                //排他逻辑
                if (isChecked && item instanceof FilterItemImpl) {
                    // Any builder other than the inside one is treated as the toolbar bar: a check
                    // there only collapses expanded Exclusion items in the inside builder, then
                    // the matching inside item takes the new state.
                    for (FilterItemImpl filterItemImpl : filterBuilder.getItems()) {
                        if (filterItemImpl.equals(item)) {
                            continue;
                        } else {
                            if (filterItemImpl.getTertiaryData() != null && ("Exclusion".equals(filterItemImpl.getTertiaryData())) && filterItemImpl.isExpanded()) {
                                filterItemImpl.setExpanded(false);
                            }
                        }
                    }
                }
                List<FilterItemImpl> filterItems = filterBuilder.getItems();
                for (FilterItemImpl filterItemImpl : filterItems) {
                    if (filterItemImpl.equals(item) && filterItemImpl.isExpanded() != isChecked) {
                        filterItemImpl.setExpanded(isChecked);
                        break;
                    }
                }
            }


        }


    }

    /**
     * Builds the one-line bar parameter from an outsideSortFilter JSON. When outsideFilters is
     * present its array becomes the rapid filters; otherwise rapid filters are set to null on the
     * config. Any exception, including one from a null argument or a null array, is printed and
     * null is returned.
     */
    private FilterParams buildSortFilter(JSONObject outsideSortFilterJsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43948")) {
            return (FilterParams) change.ipc$dispatch("43948", new Object[]{this, outsideSortFilterJsonObject});
        }
        FilterParams oneLineParam = new FilterParams();
        JSONObject homeoutsidesortfilterlist = outsideSortFilterJsonObject;
        try {

            if (homeoutsidesortfilterlist.containsKey("outsideFilters")) {
                JSONArray jsonArray = homeoutsidesortfilterlist.getJSONArray("outsideFilters");
                List<SortFilterModels.FilterItem> filterOutside = jsonArray.toJavaList(SortFilterModels.FilterItem.class);
                FilterConfig config = new FilterConfig();
                config.setRapidFilters(SortFilterModels.FilterItem.toSfItemList(filterOutside));
                oneLineParam.setSortFilterModel(config);
            } else {
                // A new FilterParams may not carry a config yet, so one is created when it is
                // null.
                FilterConfig config = oneLineParam.getSortFilterModel();
                if (config == null) {
                    config = new FilterConfig();
                }
                config.setRapidFilters(null);
                oneLineParam.setSortFilterModel(config);
            }
            return oneLineParam;

        } catch (
                Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Registers two local broadcast receivers on the application context after removing any
     * earlier ones, so repeated calls leave a single registration of each. ELEFootPrintChange
     * updates the static pageInfo and ELEHomeTriggerEventInsert replaces the static
     * triggerEventParams.
     */
    private void registerReceivers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44293")) {
            change.ipc$dispatch("44293", new Object[]{this});
            return;
        }

        unregisterReceivers();

        footPrintReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "44336")) {
                    change.ipc$dispatch("44336", new Object[]{this, context, intent});
                    return;
                }

                Log.i("ELEFootPrintChange", "onReceive ELEFootPrintChange HomeRecommendLifeCycle");
                // The params extra is turned into a string and parsed as JSON; pageInfo is updated
                // only when sourceFrom is homepage, so broadcasts from other sources leave the
                // last value in place.
                if (intent != null && intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();
                    Object cepInfo = bundle.get("params");
                    if (cepInfo != null) {
                        JSONObject cepInfoJson = JSONObject.parseObject(String.valueOf(cepInfo));
                        String sourceFrom = cepInfoJson.getString("sourceFrom");
                        if (sourceFrom != null && sourceFrom.equals("homepage")) {
                            HomeRecommendLifeCycle.pageInfo = cepInfoJson.getJSONArray("pageInfo");
                        }
                    }

                }

            }
        };

        triggerEventReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "44362")) {
                    change.ipc$dispatch("44362", new Object[]{this, context, intent});
                    return;
                }

                Log.i("HomeTriggerEventInsertReceiver", "onReceive homeTriggerEventInsertReceiverCep");
                // The whole params JSON is converted to a Map and replaces the previous value;
                // broadcasts without extras or params change nothing.
                if (intent != null && intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();
                    Object cepInfo = bundle.get("params");
                    if (cepInfo != null) {
                        JSONObject cepInfoJson = JSONObject.parseObject(String.valueOf(cepInfo));
                        triggerEventParams = cepInfoJson.toJavaObject(Map.class);
                    }

                }
            }
        };

        IntentFilter footPrintFilter = new IntentFilter();
        footPrintFilter.addAction("ELEFootPrintChange");
        // LocalBroadcastManager only delivers broadcasts sent through the same manager inside this
        // app process, so these actions are not received from other apps.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(footPrintReceiver, footPrintFilter);

        IntentFilter homeTriggerEvent = new IntentFilter();
        homeTriggerEvent.addAction("ELEHomeTriggerEventInsert");
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(triggerEventReceiver, homeTriggerEvent);

    }

    /**
     * Unregisters each receiver that exists and sets its field to null, so a second call finds
     * nothing to remove.
     */
    private void unregisterReceivers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44324")) {
            change.ipc$dispatch("44324", new Object[]{this});
            return;
        }

        if (footPrintReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(footPrintReceiver);
            footPrintReceiver = null;
        }

        if (triggerEventReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(triggerEventReceiver);
            triggerEventReceiver = null;
        }
    }
}
