/*
 * Connects a food channel page to its container's lifecycle and keeps the page's selection, cart
 * and dynamic-floor state in step with requests and rendering. On creation it registers with the
 * event bus, local broadcasts, the "on-tab-changed" message and page timing callbacks;
 * onDestroyPageContext undoes these and clears the floor and cache entries. A category chosen
 * through a broadcast is stored in queryParams, merged into the next refresh request's bizInfos by
 * onPrepareRequest, and cleared after partial render success or error. When the first body list is
 * the shop list, assembled cards are deduplicated per tab against the ID sets in categorySets. The
 * first refresh request can come from page-interactive, first partial layout or a delayed timer,
 * and pageStarted lets only the first call through.
 */
package me.ele.foodchannel.emagex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.RTFeature;
import com.taobao.monitor.impl.processor.custom.Page;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.refresh.LoadMoreListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.apm.callback.ElemeCallbacks;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.foodchannel.cache.ChannelCacheUtil;
import me.ele.foodchannel.emagex.channel.ChannelCommonAdapter;
import me.ele.foodchannel.emagex.channel2.ChannelRerankPresenter;
import me.ele.foodchannel.emagex.channel2.ChannelScrollController;
import me.ele.foodchannel.emagex.channel2.FeedUniqueIdUtil;
import me.ele.foodchannel.emagex.floor.DynamicFloorLoader;
import me.ele.foodchannel.emagex.floor.FloorCacheEntry;
import me.ele.foodchannel.emagex.page.ChannelRefreshPage;
import me.ele.foodchannel.utils.ChannelConfig;
import me.ele.foodchannel.utils.ChannelDataCollector;
import me.ele.foodchannel.utils.ChannelSwitches;
import me.ele.service.cart.item.CartLine;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ChannelLifeCyclePage extends ChannelRefreshPage {

    public static final String LOG_TAG = "WMChannelLifeCycle";

    public static final String FOOD_NUM_PREFIX = "foodNum_";
    public static final String ON_CART_CHANGE_EVENT = "on-cart-change";
    public static final String BRAND_DATA_KEY = "channelLmagexBrandData";
    public static final String DYNAMIC_FLOOR_CHANGE_EVENT = "on-dynamic-floor-data-change";

    /**
     * Set in onPageRenderSuccess from the card named "wm_channel_tabbar". The select-category
     * broadcast searches its children, so broadcasts that arrive before the first render are
     * ignored.
     */
    private CardModel tabBarCard;
    /**
     * Last tab index reported by "on-tab-changed". selectCategory compares against it to decide
     * whether the selection can be sent at once.
     */
    private int currentIndex = 0;
    /**
     * Category ID from the latest selectCategory call, sent as "categoryId" by sendSelectCategory.
     */
    private String selectedCategoryId;
    /**
     * True when the chosen tab already holds converted body cards. The selection is then delivered
     * by message when the tab is reported current, and not through request params.
     */
    private boolean pendingSelect = false;

    /**
     * Non-null means the next refresh request should carry the selected category;
     * onPartialRenderSuccess and the three-argument onPartialLoadError reset it to null.
     */
    private JSONObject queryParams;
    private boolean hasShopList = false;
    private ChannelCommonAdapter channelHelper = new ChannelCommonAdapter();
    /**
     * Maps tab name to the unique IDs already shown in that tab's list, so repeats in later loads
     * can be dropped; a tab's set is removed whenever its list is rebuilt.
     */
    private ConcurrentHashMap<String, HashSet<String>> categorySets = new ConcurrentHashMap<>();
    /**
     * Built from the page arguments; used to look up, time and clear this page's cached response.
     * An empty key skips all of these.
     */
    private String cacheKey;
    /**
     * Makes onPartialFirstLayoutComplete start the refresh at most once.
     */
    private boolean firstLayoutHandled;
    /**
     * Set by the first requestRefreshCard call; later calls return early, and the trigger-type
     * labels are recorded only while it is false.
     */
    private boolean pageStarted;
    /**
     * Becomes true when an assembled shop list has a true "isCache" field; it selects the cache or
     * real timer names and delays the first refresh.
     */
    private boolean cacheHit;
    private String activityId = "";
    private MessageListener tabChangedListener;
    private ElemeCallbacks.PageProcessCallback pageProcessCallback;
    /**
     * Wall-clock milliseconds of the latest page-interactive callback for this page; 0 means none
     * yet, and applyRefreshResult then skips the gap metrics.
     */
    private long lastInteractiveTime = 0l;
    /**
     * Exists only while the rendered page has the shop list, see toggleChannelController.
     */
    private ChannelScrollController channelController;
    private String channelScheme;
    /**
     * Read from the arguments with Bundle.getInt, so it is 0 when absent; matched against
     * FloorCacheEntry events and removed from DynamicFloorLoader on destroy.
     */
    private int dynamicFloorId;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        super.onCreatePageContext(pageContext);

        // Registration lets the two onEvent overloads receive CartLine and FloorCacheEntry posts;
        // it is undone first in onDestroyPageContext.
        EventBusWrapper.getDefault().register(this);

        // These are the three actions that channelReceiver handles; any other action is ignored
        // there.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WMChannelSelectCategoryNotification");
        intentFilter.addAction("WMCepRefresh");
        intentFilter.addAction("channelBackRefresh");
        LocalBroadcastManager.getInstance(pageContext.getContext()).registerReceiver(channelReceiver,
            intentFilter);

        channelScheme = pageContext.getArguments().getString("channelScheme");
        dynamicFloorId = pageContext.getArguments().getInt("DynamicFloorId");
        activityId = pageContext.getArguments().getString("activityId");

        // Pushes floor data that is already loaded for this floor ID into the page params and
        // listeners; a null floor does nothing.
        broadcastDynamicFloorData(DynamicFloorLoader.getFloor(dynamicFloorId));
        // The title goes into a static field, so it is shared across all pages that use
        // ChannelCommonAdapter.
        ChannelCommonAdapter.title = pageContext.getArguments().getString("title");
        cacheKey = ChannelCacheUtil.buildCacheKey(pageContext3.getArguments());
        // The listener is kept in a field so that onDestroyPageContext can remove the same
        // instance.
        tabChangedListener = (context, message) -> onTabChanged(context, message);
        pageContext3.getDataLoader().subscribe("on-tab-changed", tabChangedListener);

        // Guard so that one page-timing callback is added per instance; it is removed and nulled
        // on destroy.
        if (pageProcessCallback == null) {
            pageProcessCallback = new ElemeCallbacks.PageProcessCallback() {
                @Override
                public void onPageInteractive(Page page, long time) {
                    // The timing callbacks fire for any page, so the activity comparison restricts
                    // them to this page's own context.
                    if (pageContext.getContext().equals(page.getActivity())) {
                        LogUtil2.info(LOG_TAG, "onPageInteractive: " + time);
                        lastInteractiveTime = System.currentTimeMillis();
                        // Labels the refresh trigger only if no refresh has started; the
                        // requestRefreshCard call below then starts it if the guard allows.
                        if (!pageStarted) {
                            ChannelCommonAdapter.triggerPartialType = "pageInteractive";
                        }
                        // The refresh is started directly on the main thread and otherwise posted
                        // to the UI handler, so requestRefreshCard always runs on the main thread.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            requestRefreshCard(pageContext3);
                        } else {
                            MainHandler2.uiHandler.post(() -> refreshCard());
                        }
                        // Cached renders report under "cache*" timer names and others under
                        // "real*", so the two kinds of first paint are measured apart.
                        if (ChannelConfig.isCollectCacheAllowed() && cacheHit) {
                            ChannelCommonAdapter.trackUpperTimer("cachePageInteractive", time);
                        } else {
                            ChannelCommonAdapter.trackUpperTimer("realPageInteractive", time);
                            // A real render while a cache entry exists for this key means the
                            // cache was available but not used, and one failure event is counted.
                            if (StringUtils2.isNotEmpty(cacheKey)) {
                                if (ChannelCacheUtil.getCache(cacheKey) != null) {
                                    //存在缓存但本次未走缓存，埋点统计一次失败
                                    APFAnswers.getInstance()
                                        .trackTimingWithBuilder("WMChannelCacheFailed", 1, null,
                                            null, "WMChannel", LogLevel2.Info);
                                }
                            }
                        }
                    }
                }

                // Wraps the call so it can be posted as a Runnable from the background branch
                // above.
                private void refreshCard() {
                    requestRefreshCard(pageContext3);
                }

                @Override
                public void onPageVisible(Page page, long time) {
                    if (pageContext.getContext().equals(page.getActivity())) {
                        if (ChannelConfig.isCollectCacheAllowed() && cacheHit) {
                            ChannelCommonAdapter.trackUpperTimer("cachePageVisible", time);
                        } else {
                            ChannelCommonAdapter.trackUpperTimer("realPageVisible", time);
                        }
                    }
                }
            };
            ElemeCallbacks.addPageProcessCallback(pageProcessCallback);
        }

        // Counts every page view with type "all"; onAssemblePageData adds a second event with type
        // "cache" for cached data.
        HashMap<String, String> exts = new HashMap<>();
        exts.put("type", "all");
        APFAnswers.getInstance()
            .trackTimingWithBuilder("pageview", 1, null, exts, "WMChannel", LogLevel2.Info);
    }

    /**
     * Expects a HashMap payload with an Integer "index" and a CardModel "data". A pending
     * selection is sent once, and pendingSelect is then cleared whether or not it was sent;
     * payload cast errors are caught and printed.
     */
    private void onTabChanged(PageContext2 context, Message2 message) {
        try {
            if (message != null && message.getPayload() instanceof HashMap) {
                Map<String, Object> data = (Map<String, Object>) message.getPayload();
                currentIndex = (int) data.get("index");
                CardModel cardModel = (CardModel) data.get("data");
                if (cardModel != null && pendingSelect) {
                    sendSelectCategory(cardModel);
                }
                if (channelController != null) {
                    channelController.onItemExposed(cardModel, currentIndex);
                }
                pendingSelect = false;
                LogUtil2.info(LOG_TAG, "onMessage: ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        // Undoes each registration made in onCreatePageContext, so no bus, broadcast or timing
        // callback reaches a destroyed page.
        EventBusWrapper.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(pageContext.getContext()).unregisterReceiver(
            channelReceiver);
        if (pageContext3 != null) {
            pageContext3.getDataLoader()
                .removeSubscriber(this, "on-tab-changed", tabChangedListener);
            pageContext3.getDataLoader().removeOwner(this);
        }
        // Edge checks are resumed before the controller is dropped, matching the pauseEdgeChecks
        // made when it was created.
        if (channelController != null) {
            channelController.resumeEdgeChecks();
            channelController = null;
        }
        DynamicFloorLoader.removeFloor(dynamicFloorId);
        if (StringUtils2.isNotEmpty(cacheKey)) {
            ChannelCacheUtil.clearCache(cacheKey);
        }
        ElemeCallbacks.removePageProcessCallback(pageProcessCallback);
        pageProcessCallback = null;
    }

    /**
     * The cart line's name is used as the item ID and its type as the count. For example, name
     * "123" with type 2 stores param "foodNum_123" = 2 and dispatches "on-cart-change" with shopId
     * "123" and foodNum 2. Events with an empty name, or arriving before the page context or
     * loader exist, are dropped.
     */
    public void onEvent(CartLine event) {
        if (pageContext3 == null) {
            return;
        }
        if (event == null || TextUtils.isEmpty(event.getName())) {
            return;
        }
        String itemId = event.getName();
        int num = event.getType();
        MessageCenter dataLoader = pageContext3.getDataLoader();
        if (dataLoader == null) {
            return;
        }
        pageContext3.putParam(FOOD_NUM_PREFIX + itemId, num);
        Map<String, Object> payload = new HashMap<>();
        payload.put("shopId", itemId);
        payload.put("foodNum", num);
        dataLoader.dispatch(
            Message2.createPage(ON_CART_CHANGE_EVENT, payload));
    }

    /**
     * Picks one of two paths. If the target tab has no converted body cards, queryParams carries
     * the category for the next request; for ID "c1" it becomes
     * {"queryParams":"{\"restaurantCategoryIds\":[\"c1\"]}"} and "defaultSelected" becomes ["c1"].
     * If the tab already has cards, queryParams is nulled and the selection is sent as a message
     * instead. An empty ID leaves queryParams as a non-null empty object.
     */
    public void selectCategory(CardModel category, String categoryId, int index) {
        queryParams = new JSONObject();
        selectedCategoryId = categoryId;
        if (!TextUtils.isEmpty(categoryId)) {
            JSONObject queryParam = new JSONObject();
            JSONArray array = new JSONArray();
            array.add(categoryId);
            queryParam.put("restaurantCategoryIds", array);
            queryParams.put("queryParams", JSON.toJSONString(queryParam));
            pageContext3.putParam("defaultSelected", array);
        }
        pendingSelect = false;
        PageModel2 pageModel2 = category.getConvertedPageModel();
        if (pageModel2 != null && CollectionUtils2.isCollectionNotEmpty(
            pageModel2.getBodyCardList())) {
            pendingSelect = true;  // 本地已有数据，缓存select
            queryParams = null;
        }
        final Map<String, Object> payload = new HashMap<>();
        payload.put("index", index);
        // Switches the indicator to the target tab. When that tab is already current, the
        // selection is sent right away; otherwise onTabChanged sends it when the tab is reported.
        Message2 message = Message2.createPage("on-indicator-changed", payload);
        pageContext3.getDataLoader().dispatch(message);
        if (index == currentIndex && pendingSelect) {
            pendingSelect = false;
            sendSelectCategory(category);//已经select了, 走卡片刷新
        }
    }

    /**
     * Needs the card's parent block item for the "_tabIndex_" value; without it nothing is sent.
     * The category sent is always the stored selectedCategoryId.
     */
    public void sendSelectCategory(CardModel cardModel) {
        if (cardModel == null || CollectionUtils2.isMapEmpty(cardModel.getParentBlockItem())) {
            return;
        }
        JSONObject parentBlockItem = cardModel.getParentBlockItem();
        JSONObject data = new JSONObject();
        data.put("tabIndex", parentBlockItem.getString("_tabIndex_"));
        data.put("categoryId", selectedCategoryId);
        Message2 message = Message2.createPage("on-select-categoryId", data);
        pageContext3.getDataLoader().dispatch(message);
    }

    @Override
    public void onContainerShow() {
        if (channelController != null) {
            channelController.dropPendingClickOnAppear();
        }
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isRefresh) {
        if (params != null && isRefresh) {
            try {
                boolean hasQueryParams = queryParams != null;
                if (!(params.get("data") instanceof JSONObject)) {
                    return;
                }
                JSONObject data = (JSONObject) params.get("data");
                if (CollectionUtils2.isMapEmpty(data)) {
                    return;
                }
                String scenesUri;
                String eventAction = data.getString("eventAction");
                // An "insert" event queries the real-time feature under the windvane scene; any
                // other action uses the plain recommend scene.
                if ("insert".equals(eventAction)) {
                    scenesUri = "recommend_windvane|channel";
                } else {
                    scenesUri = "recommend|channel";
                }
                String feature = RTFeature.inst().query(scenesUri, "Page_ShopList");
                if (!hasQueryParams && TextUtils.isEmpty(feature)) {
                    return;
                }
                // A missing or unparseable bizInfos string yields null here, so a fresh object is
                // used instead.
                JSONObject bizInfos = JSONObject.parseObject(data.getString("bizInfos"));
                if (bizInfos == null) {
                    bizInfos = new JSONObject();
                }
                if (queryParams != null) {
                    bizInfos.putAll(queryParams);
                }
                if (!TextUtils.isEmpty(feature)) {
                    bizInfos.put("lbehavorRtFeature", feature);
                }
                data.put("bizInfos", JSON.toJSONString(bizInfos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the three local broadcast actions registered in onCreatePageContext; any exception,
     * including a failed cast of the "params" extra, is caught and printed.
     */
    private final BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("WMChannelSelectCategoryNotification".equals(action)) {
                    if (tabBarCard == null || CollectionUtils2.isCollectionEmpty(
                        tabBarCard.getChildCardList())) {
                        return;
                    }
                    JSONObject params = (JSONObject) intent.getSerializableExtra("params");
                    if (CollectionUtils2.isMapEmpty(params)) {
                        return;
                    }
                    String tabId = params.getString("tabId");
                    String id = params.getString("id");
                    // Finds the first tab child whose "tabId" field equals the broadcast tabId,
                    // treating two nulls as equal, and selects it with the broadcast "id" and the
                    // child's position.
                    for (int position = 0; position < tabBarCard.getChildCardList().size();
                        position++) {
                        CardModel childCard = tabBarCard.getChildCardList().get(position);
                        JSONObject fields = childCard.getFields();
                        if (!CollectionUtils2.isMapEmpty(fields) && StringUtils2.equalsIgnoreNull(
                            tabId, fields.getString("tabId"))) {
                            selectCategory(childCard, id, position);
                            break;
                        }
                    }
                } else if ("WMCepRefresh".equals(action)) {
                    // Makes the page context subscribe to its data again.
                    pageContext3.subscribeData();
                } else if ("channelBackRefresh".equals(action) && channelController != null) {
                    JSONObject params = (JSONObject) intent.getSerializableExtra("params");
                    if (CollectionUtils2.isMapEmpty(params)) {
                        return;
                    }
                    channelController.onPageAppearUef(params);

                    String spmRefer = params.getString("spm-refer");
                    HashMap<String, String> exts = new HashMap<>();
                    exts.put("spmRefer", spmRefer);
                    APFAnswers.getInstance()
                        .trackTimingWithBuilder("channelBackRefreshEnter", 1, null, exts,
                            "WMChannel", LogLevel2.Info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPartialRequestDidFinish(ApiResponse apiResponse) {
        LogUtil2.info(LOG_TAG, "onPartialRequestDidFinish: ");
    }

    @Override
    public void onAssemblePageData(PageModel2 pageData) {
        LogUtil2.info(LOG_TAG, "onAssemblePageData: ");
        //headerTime统计需要
        if (pageData.isCache()) {
            HashMap<String, String> exts = new HashMap<>();
            exts.put("type", "cache");
            APFAnswers.getInstance()
                .trackTimingWithBuilder("pageview", 1, null, exts, "WMChannel", LogLevel2.Info);
        } else {
            ChannelCommonAdapter.headerTime = System.currentTimeMillis();
        }
        reportDataEmpty(pageData);
        if (removeUnusedWeexCards(pageData)) {
            CardModel list = pageData.getBodyFirstCardModelByType("list");
            if (list != null && CollectionUtils2.isCollectionNotEmpty(list.getChildCardList())) {
                JSONObject fields = list.getFields();
                if (fields != null && fields.getBooleanValue("isCache")) {
                    cacheHit = true;
                } else {
                    applyListCards(pageData, list, "refreshPage", false);
                }
            }
        }
        List<CardModel> bodyCardList = pageData.getBodyCardList();
        if (CollectionUtils2.isCollectionEmpty(bodyCardList)) {
            return;
        }
        // Exactly one of the two tab bar variants keeps its template, based on the customized
        // "isNewTab" flag. The "wm_channel_tabbar" card loses it when the flag is true, and
        // "wm_channel_tabbar_render" loses it when false; cards without customized data are
        // skipped.
        for (CardModel card : bodyCardList) {
            JSONObject customized = card.getCustomized();
            if (customized == null) {
                continue;
            }
            // new tabbar card process
            if ("wm_channel_tabbar".equals(card.getId())
                && customized.getBooleanValue("isNewTab")) {
                card.setTemplate(null);
            }
            if ("wm_channel_tabbar_render".equals(card.getId())
                && !customized.getBooleanValue("isNewTab")) {
                card.setTemplate(null);
            }
        }
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageData) {
        LogUtil2.info(LOG_TAG, "onPartialAssemblePageData: ");
        //bodyTime统计需要
        ChannelCommonAdapter.bodyTime = System.currentTimeMillis();
        reportDataEmpty(pageData);
        if (removeUnusedWeexCards(pageData)) {
            if (CollectionUtils2.isCollectionEmpty(pageData.getRefreshItems())) {
                return;
            }
            RefreshItem refreshItem = pageData.getRefreshItems().get(0);
            if (refreshItem == null) {
                return;
            }
            String eventName = refreshItem.getEventName();
            CardModel list = pageData.getBodyFirstCardModelByType("list");
            if (list == null) {
                return;
            }
            applyListCards(pageData, list, eventName, true);
        }
    }

    @Override
    public void onPartialLoadPageData(PageStateModel state) {
        LogUtil2.info(LOG_TAG, "onPartialLoadPageData: ");
    }

    @Override
    public void onPartialLoadError(PageStateModel state) {
        LogUtil2.info(LOG_TAG, "onPartialLoadError: ");
    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem,
                                   PageStateModel state) {
        LogUtil2.info(LOG_TAG, "onPartialLoadError: ");
        if (queryParams != null) {
            pageContext3.getParams2().remove("defaultSelected");
            queryParams = null;
        }
    }

    @Override
    public void onLoadPageData(PageStateModel state) {
        LogUtil2.info(LOG_TAG, "onLoadPageData: ");
    }

    @Override
    public void onPageRenderSuccess(PageStateModel state) {
        LogUtil2.info(LOG_TAG, "onPageRenderSuccess: ");
        if (state != null && state.getPageData() != null) {
            PageModel2 pageData = state.getPageData();
            tabBarCard = pageData.getCardModelByName("wm_channel_tabbar");
            hasShopList = removeUnusedWeexCards(pageData);
            toggleChannelController(hasShopList);
        }
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageData) {
        LogUtil2.info(LOG_TAG, "onPartialRenderSuccess: ");
        if (queryParams != null) {
            queryParams = null;
        }
    }

    @Override
    public void onPageError(Throwable error) {
        LogUtil2.info(LOG_TAG, "onPageError: ");
    }

    @Override
    public void onLayoutComplete() {
        LogUtil2.info(LOG_TAG, "onLayoutComplete: ");
    }

    @Override
    public void onFirstLayoutComplete() {
        LogUtil2.info(LOG_TAG, "onFirstLayoutComplete: ");
    }

    @Override
    public void onPartialFirstLayoutComplete(final PageContext2 pageContext) {
        if (!firstLayoutHandled && ChannelSwitches.isSwitchOn()) {
            firstLayoutHandled = true;
            if (ChannelConfig.isCollectCacheAllowed() && cacheHit) {
                //命中缓存时延时500ms再请求
                MainHandler2.uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!pageStarted) {
                            ChannelCommonAdapter.triggerPartialType = "postDelay";
                            LogUtil2.info(LOG_TAG, "run: postDelay");
                        }
                        requestRefreshCard(pageContext);
                    }
                }, 500);
            } else {
                requestRefreshCard(pageContext);
            }
        }
    }

    @Override
    public void requestRefreshCard(PageContext2 pageContext) {
        if (pageStarted) {
            return;
        }
        pageStarted = true;

        super.requestRefreshCard(pageContext);
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext) {
        LogUtil2.info(LOG_TAG, "onPartialLayoutComplete: ");
    }

    @Override
    public void onRequestResponse(ApiResponse apiResponse) {
        reportCollectHomePage(apiResponse);
    }

    @Override
    public void onRequestResponse(PageContext2 pageContext, ApiResponse apiResponse) {
        super.onRequestResponse(pageContext, apiResponse);
        channelHelper.reportResponse(pageContext, apiResponse);
        ChannelCacheUtil.injectCachedShopList(pageContext, apiResponse, false);
        LogUtil2.info(LOG_TAG, "onRequestResponse: " + apiResponse.api);
    }

    @Override
    public void onCacheResponse(PageContext2 pageContext, ApiResponse apiResponse) {
        super.onCacheResponse(pageContext, apiResponse);
        ChannelCacheUtil.injectCachedShopList(pageContext, apiResponse, true);
        LogUtil2.info(LOG_TAG, "onCacheResponse: ");
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {
        // Refresh manager and views all come from channelHelper; the loading view and the
        // load-more view use the same header view factory.
        return channelHelper.createRefreshLayoutConfig(pageContext);
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup swipeRefreshLayout) {
        return channelHelper.createHeaderView(pageContext, swipeRefreshLayout);
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup swipeRefreshLayout,
                                 Throwable throwable) {
        return channelHelper.createErrorView(pageContext, swipeRefreshLayout, throwable);
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup swipeRefreshLayout) {
        return channelHelper.createHeaderView(pageContext, swipeRefreshLayout);
    }

    @Override
    public boolean showLoading(PageContext2 pageContext, String text) {
        channelHelper.onStateChanged(pageContext, text);
        return false;
    }

    @Override
    public boolean hideLoading(PageContext2 pageContext) {
        channelHelper.onDataBound(pageContext);
        return false;
    }

    @Override
    public boolean checkNeedRequestRecovery(PageContext2 pageContext, Object throwable,
                                            Object requestCallback) {
        return channelHelper.shouldHandleResponse(pageContext, throwable, requestCallback);
    }

    @Override
    public void applyRefreshResult(PageContext2 pageContext, ApiResponse apiResponse) {
        channelHelper.reportResponseStats(pageContext, apiResponse);
        channelHelper.checkPreSign(channelScheme);
        ChannelCacheUtil.saveCacheInBackground(pageContext3, apiResponse);
        if (ChannelConfig.isCollectCacheAllowed() && StringUtils2.isNotEmpty(cacheKey)) {
            Long collectTime = ChannelCacheUtil.getCollectTime(cacheKey);
            if (collectTime != null && lastInteractiveTime > 0) {
                if (lastInteractiveTime > collectTime) {
                    long pageInteractiveGap = lastInteractiveTime - collectTime;
                    ChannelCommonAdapter.trackUpperTimer("pageInteractiveGap", pageInteractiveGap);
                }
                long refreshGap = System.currentTimeMillis() - lastInteractiveTime;
                ChannelCommonAdapter.trackUpperTimer("refreshGap", refreshGap);
                LogUtil2.info(LOG_TAG,
                    "countFirstRequestRT: " + (lastInteractiveTime - collectTime));
                LogUtil2.info(LOG_TAG,
                    "refreshGap: " + (System.currentTimeMillis() - lastInteractiveTime));
            }
            APFAnswers.getInstance()
                .trackTimingWithBuilder("WMChannelCollectCache", cacheHit ? 1 : 0, null, null,
                    "WMChannel", LogLevel2.Info);
        }
    }

    /**
     * Returns true when the first body card of type "list" has the ID "wm_channel_shop_list"; it
     * does not change pageData.
     */
    private boolean removeUnusedWeexCards(PageModel2 pageData) {
        CardModel list = pageData.getBodyFirstCardModelByType("list");
        return list != null && TextUtils.equals("wm_channel_shop_list", list.getId());
    }

    /**
     * With a shop list, a new controller is created with edge checks paused, or an existing one is
     * reset. Without one, an existing controller resumes edge checks and is released.
     */
    private void toggleChannelController(boolean useChannelController) {
        if (useChannelController) {
            if (channelController == null) {
                channelController = new ChannelScrollController(new ChannelRerankPresenter(pageContext3));
                channelController.pauseEdgeChecks();
            } else {
                channelController.resetState();
            }
        } else if (channelController != null) {
            channelController.resumeEdgeChecks();
            channelController = null;
        }
    }

    /**
     * Unwraps the inner "data" object, merges it into the page params and broadcasts it locally
     * under DYNAMIC_FLOOR_CHANGE_EVENT; input without an inner "data" object is ignored.
     */
    private void broadcastDynamicFloorData(JSONObject data) {
        if (data == null || data.getJSONObject("data") == null) {
            return;
        }
        data = data.getJSONObject("data");
        pageContext3.mergeParams(data);
        Intent intent = new Intent(DYNAMIC_FLOOR_CHANGE_EVENT);
        intent.putExtra("data", data);
        LocalBroadcastManager.getInstance(pageContext3.getContext()).sendBroadcast(intent);
    }

    /**
     * Only entries for this page's floor ID are forwarded; entries for other floors are ignored.
     */
    public void onEvent(FloorCacheEntry entry) {
        if (entry != null && entry.floorId == dynamicFloorId) {
            broadcastDynamicFloorData(entry.fields);
        }
    }

    /**
     * Runs on a background task. It sends one "dataEmpty" event per card, with value 0 when the
     * card's fields are empty and 1 otherwise, and with the same exts map carrying each card ID in
     * turn. A page without cards sends a single event with value 0 and card "all card empty".
     */
    private void reportDataEmpty(PageModel2 pageData) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> exts = new HashMap<>();
                    HashMap<String, Object> args = new HashMap<>();
                    String api = pageData != null && pageData.getResponse() != null
                        ? pageData.getResponse().api : "";
                    exts.put("api", api);
                    exts.put("activityId", activityId);
                    if (pageData != null && pageData.getResponse() != null) {
                        ApiResponse apiResponse = pageData.getResponse();
                        ApiRequest mtopParams = apiResponse.getMtopParams();
                        if (mtopParams != null) {
                            Map<String, Object> dataMap = mtopParams.data;
                            if (dataMap.get("eventAction") instanceof String) {
                                exts.put("eventAction", (String) dataMap.get("eventAction"));
                            }
                        }
                        Object headers = apiResponse.getHeaders();
                        // The trace header is added only when the headers are a HashMap; its value
                        // is stored JSON-encoded.
                        if (headers instanceof HashMap) {
                            args.put("traceId",
                                JSON.toJSONString(((HashMap) headers).get("x-eagleeye-id")));
                        }
                    }
                    if (pageData != null
                        && !CollectionUtils2.isCollectionEmpty(pageData.getAllCardModelList())) {
                        for (CardModel cardModel : pageData.getAllCardModelList()) {
                            exts.put("card", cardModel.getId());
                            if (CollectionUtils2.isMapEmpty(cardModel.getFields())) {
                                APFAnswers.getInstance()
                                    .trackTimingWithBuilder("dataEmpty", 0, args, exts, "WMChannel",
                                        LogLevel2.Info);
                            } else {
                                APFAnswers.getInstance()
                                    .trackTimingWithBuilder("dataEmpty", 1, args, exts, "WMChannel",
                                        LogLevel2.Info);
                            }
                        }
                        return;
                    }
                    exts.put("card", "all card empty");
                    APFAnswers.getInstance()
                        .trackTimingWithBuilder("dataEmpty", 0, args, exts, "WMChannel",
                            LogLevel2.Info);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only on the collect-home-page API name, compared ignoring case; the response data is
     * wrapped under "data" and handed to the collector on a background task.
     */
    private void reportCollectHomePage(ApiResponse apiResponse) {
        try {
            if ("mtop.alsc.waimai.native.foodchannel.collecthomepage".equalsIgnoreCase(
                apiResponse.api)) {
                JSONObject collectData = apiResponse.data;
                TaskCoordinator.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = new JSONObject();
                        data.put("data", collectData);
                        ChannelDataCollector.collect(data, ChannelDataCollector.COLLECT_HOME_PAGE);
                    }
                }, 23);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips dedupe when the filter switch is off or structureType is 2, and defaults the tab name
     * to a fixed label. Full assembly and "refreshCard"/"refreshTab" events reset the tab's seen
     * set first; "insert" events are not deduplicated; any other event dedupes against the IDs
     * already seen.
     */
    private void applyListCards(PageModel2 pageModel2, CardModel listCard, String eventName,
                                boolean applyInsert) {
        if (!ChannelSwitches.isFilterRepeatShopIdEnabled()) {
            return;
        }
        if (structureType == 2) {
            return;
        }
        String tabName = (String) pageContext3.getParam("tabName");
        if (TextUtils.isEmpty(tabName)) {
            tabName = "\u7cbe\u9009";
        }
        if (listCard == null || CollectionUtils2.isCollectionEmpty(listCard.getChildCardList())) {
            return;
        }
        List<CardModel> cards = listCard.getChildCardList();
        if (!applyInsert) {
            categorySets.remove(tabName);
            dedupeCards(pageModel2, tabName, cards, !applyInsert);
        } else if (TextUtils.equals(eventName, "refreshCard") || TextUtils.equals(
            eventName, "refreshTab")) {
            categorySets.remove(tabName);//tab切换
            dedupeCards(pageModel2, tabName, cards, applyInsert);
        } else if (!TextUtils.equals(eventName, "insert")) {
            dedupeCards(pageModel2, tabName, cards, applyInsert);
        }
    }

    /**
     * Removes cards from the passed list in place. A card is dropped when its unique ID is empty
     * or already in the tab's set, and each drop is reported. Example: IDs A, B, A keep the first
     * two, remove the third and leave the set {A, B}.
     */
    private void dedupeCards(PageModel2 pageModel2, String tabName, List<CardModel> cards,
                             boolean applyInsert) {
        if (cards != null && cards.size() > 0) {
            Iterator<CardModel> iterator = cards.iterator();
            while (iterator.hasNext()) {
                CardModel next = iterator.next();
                String uniqueId = FeedUniqueIdUtil.buildUniqueIdFromModel(next);
                HashSet<String> shopIdSet = categorySets.get(tabName);
                if (shopIdSet == null) {
                    shopIdSet = new HashSet<>();
                    categorySets.put(tabName, shopIdSet);
                }
                if (TextUtils.isEmpty(uniqueId) || shopIdSet.contains(uniqueId)) {
                    iterator.remove();
                    //list repeat reporter;
                    reportRepeatShopId(pageModel2, uniqueId);
                } else {
                    shopIdSet.add(uniqueId);
                }
            }
        }
    }

    /**
     * Sends one "repeatShopId" event with value 0 carrying the dropped unique ID, the API name,
     * the activity ID and the trace header when present.
     */
    private void reportRepeatShopId(PageModel2 pageModel2, String uniqueId) {
        HashMap<String, String> exts = new HashMap<>();
        HashMap<String, Object> args = new HashMap<>();
        String api = pageModel2 != null && pageModel2.getResponse() != null ? pageModel2
            .getResponse().api : "";
        exts.put("api", api);
        exts.put("activityId", activityId);
        args.put("uniqueId", uniqueId);
        if (pageModel2 != null && pageModel2.getResponse() != null) {
            ApiResponse apiResponse = pageModel2.getResponse();
            Object headers = apiResponse.getHeaders();
            if (headers instanceof HashMap) {
                args.put("traceId", JSON.toJSONString(((HashMap) headers).get("x-eagleeye-id")));
            }
        }
        APFAnswers.getInstance()
            .trackTimingWithBuilder("repeatShopId", 0, args, exts, "WMChannel",
                LogLevel2.Info);
    }

    /**
     * The remaining overrides have no channel-specific behaviour and return null or false where a
     * value is required.
     */
    @Override
    public void onAllDelayLoadCardsLoadComplete(PageContext2 pageContext) {
    }

    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        return null;
    }

    @Override
    public void onContainerDestroy() {
    }

    @Override
    public void onContainerHidden() {
    }

    @Override
    public void onCreateChildContext(PageContext2 pageContext) {
    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext) {
    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        return false;
    }

    @Override
    public void onTrack(String eventName, CardModel cardModel, Map<String, Object> params) {
    }

    @Override
    public PageModel2 parsePageModel(PageStateModel state, JSONObject data) {
        return null;
    }

    @Override
    public boolean triggerLoadMore(PageContext2 pageContext, CardModel cardModel,
                                   LoadMoreListener listener) {
        return false;
    }
}
