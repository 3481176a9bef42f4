/*
 * Tracks how far the user has scrolled through a channel tab's list, builds on-device rerank,
 * refresh and wind-vane requests from the items just past that point, and writes the results back
 * into the list. Page messages arriving through onMessage move exposedIndex forward and tell the
 * bound ChannelScrollController to fire its triggers. That controller later asks the presenter to
 * build an ExposureContext and hands the result back to applyRerankResult, handleRefreshResult or
 * insertSuperVaneShops. These edit the list card's child list in place and then ask the renderer
 * to update the card. Call bindTracker and bindCard before startListening: message handling uses
 * the tracker with no null check, and every list lookup goes through the bound channel card.
 */
package me.ele.foodchannel.emagex.channel2;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.feed.ExposureItem;
import me.ele.foodchannel.emagex.ChannelListFilterCard;
import me.ele.foodchannel.emagex.exposure.ExposeConfig;
import me.ele.foodchannel.emagex.exposure.ExposeRecord;
import me.ele.foodchannel.emagex.exposure.ExposureContext;
import me.ele.foodchannel.emagex.vane.VaneController;
import me.ele.foodchannel.emagex.filterbar.LmagexFilterBarView;
import me.ele.foodchannel.utils.ChannelDataCollector;
import me.ele.foodchannel.utils.ChannelSwitches;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;

/**
 * Receives page messages as a MessageListener and item-click resumes as a
 * ResumeTrigger.ItemClickListener. Its state is one tab's exposure position, the name of the last
 * trigger, and the extra wind-vane fields.
 */
@SuppressWarnings("Duplicates")
public class ChannelRerankPresenter implements MessageListener, ResumeTrigger.ItemClickListener {

    public static final String ENV_NAME = "ChannelEdgeAiEnvT3";
    /**
     * Key read from the first element of a rerank result. The value "yes" lets the result be
     * merged even after some of the requested items have already been seen.
     */
    public static final String DYNAMIC_MERGE_KEY = "dynamic_merge";
    /**
     * Marks "nothing exposed yet" for exposedIndex. getInsertPos also returns it when a card sets
     * no insert position.
     */
    public static final int NO_INDEX = -1;
    private static final String TAG = "CHANNEL_EFRerank";
    PageContext2 lmagexContext;
    /**
     * Assigned in bindTracker and called without a null check from onMessage, onShopClickEvent and
     * onItemClickEvent.
     */
    ChannelScrollController exposureTracker;
    ResumeTrigger scrollHandler;
    //聚焦到某一个坑位，认为从这个位置开始点亮,默认-1表示还未点亮,0表示第一个点亮完成
    int exposedIndex = NO_INDEX;
    /**
     * Label of the latest trigger source: "scrollEnd", "channelPageAppear" or "pageAppear". Every
     * track* call sends it, and it is null until the first trigger arrives.
     */
    private String triggerName;
    /**
     * Whole tab content card. The list card that all requests and results work on is looked up
     * among its direct children on every use.
     */
    private CardModel channelCard;
    /**
     * Created lazily by putWindVaneInfo and copied into each wind-vane request. resetExposure
     * empties it but keeps the map.
     */
    private Map<String, Object> windVaneInfo;
    /**
     * Set by bindCard. applyRerankResult compares it with the request's tab index so that results
     * meant for another tab are dropped.
     */
    private int tabIndex;
    /**
     * Set to true by the on-page-scroll and on-page-scroll-start messages.
     */
    private boolean scrolling = false;

    public ChannelRerankPresenter(PageContext2 lmagexContext) {
        this.lmagexContext = lmagexContext;
    }

    /**
     * Creates the ResumeTrigger with this presenter as its click listener. Call this before
     * startListening, or the resume callbacks will not be registered.
     */
    public void bindTracker(ChannelScrollController tracker) {
        this.exposureTracker = tracker;
        scrollHandler = new ResumeTrigger(lmagexContext.getContext(), this);
    }

    public int getExposedIndex() {
        return exposedIndex;
    }

    /**
     * @param channelCard 整个频道TabContent
     */
    public void bindCard(CardModel channelCard, int tabIndex) {
        this.channelCard = channelCard;
        this.tabIndex = tabIndex;
        // Recounts at once, so exposedIndex describes the newly bound card and not a previously
        // bound tab.
        recountExposedItems();
    }

    public PageContext2 getLMagexContext() {
        return lmagexContext;
    }

    /**
     * Returns whatever the list card's getChildCardList gives, or null when no list card is found.
     * insertSuperVaneShops adds and replaces items on this same reference.
     */
    public List<CardModel> getChildCards() {
        CardModel listCard = findListCard(channelCard);
        if (listCard == null) {
            return null;
        }
        return listCard.getChildCardList();
    }

    /**
     * Id of the inner list card, not of the tab content card. Returns null when no list card is
     * bound.
     */
    public String getCardId() {
        CardModel listCard = findListCard(channelCard);
        if (listCard == null) {
            return null;
        }
        return listCard.getId();
    }

    /**
     * Returns 0 both when no list card exists and when its child list is null.
     */
    public int getChildCount() {
        CardModel listCard = findListCard(channelCard);
        if (listCard == null) {
            return 0;
        }
        List cardList = listCard.getChildCardList();
        return cardList != null ? cardList.size() : 0;
    }

    /**
     * Subscribes to the same five message types that stopListening removes. A type added here must
     * also be removed there, or the presenter keeps getting messages after it stops.
     */
    public void startListening() {
        MessageCenter dataLoader = lmagexContext.getDataLoader();
        if (dataLoader != null) {
            dataLoader.addSubscriber(this, "on-page-scroll-end", this);
            dataLoader.addSubscriber(this, "on-request-wind", this);
            dataLoader.addSubscriber(this, "on-page-scroll", this);
            dataLoader.addSubscriber(this, "on-page-scroll-start", this);
            dataLoader.addSubscriber(this, "channelPageAppear", this);
        }
        if (scrollHandler != null) {
            scrollHandler.registerCallbacks();
        }
    }

    public void stopListening() {
        MessageCenter dataLoader = lmagexContext.getDataLoader();
        if (dataLoader != null) {
            dataLoader.removeSubscriber(this, "on-page-scroll-end", this);
            dataLoader.removeSubscriber(this, "on-request-wind", this);
            dataLoader.removeSubscriber(this, "on-page-scroll", this);
            dataLoader.removeSubscriber(this, "on-page-scroll-start", this);
            dataLoader.removeSubscriber(this, "channelPageAppear", this);
        }
        if (scrollHandler != null) {
            scrollHandler.unregisterCallbacks();
        }
    }

    /**
     * Going back to NO_INDEX means the next scroll end with any exposed item counts as progress
     * and fires the triggers again.
     */
    public void resetExposure() {
        exposedIndex = NO_INDEX;
        clearWindVaneInfo();
    }

    /**
     * Elapsed time is now minus beginTimestamp, in milliseconds. The error type and message are
     * folded into a single text with a "rerankErrorReport" prefix.
     */
    public void reportRerankError(String action, long beginTimestamp, String fromPage, String errType, String errMsg) {
        ChannelTracker.reportJarvisTriggerCount(true, action, false, false, System.currentTimeMillis() - beginTimestamp, "rerankErrorReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    /**
     * Same report as reportRerankError, with a "refreshErrorReport" prefix so the two paths can be
     * told apart.
     */
    public void reportRefreshError(String action, long beginTimestamp, String fromPage, String errType, String errMsg) {
        ChannelTracker.reportJarvisTriggerCount(true, action, false, false, System.currentTimeMillis() - beginTimestamp, "refreshErrorReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    public void reportFailure(String pageName, String errType, String errMsg) {
        ChannelTracker.reportPageRefresh(pageName, false, null, errType, errMsg);
    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        // Every message type is ignored while no list card can be found in the bound channel card.
        CardModel listCard = findListCard(channelCard);
        if (listCard == null) {
            return;
        }
        String type = message.getType();
        if ("on-request-wind".equals(type)) {
            Object payload = message.getPayload();
            if (payload instanceof Map) {
                // The wind request payload must be a Map. The restaurantId it carries may be null,
                // and it is passed on as it is.
                String restaurantId = FeedUniqueIdUtil.getStringValue((Map) payload, "restaurantId");
                onShopClickEvent(restaurantId);
            }
        } else if ("on-page-scroll".equals(type)) {
            scrolling = true;
        } else if ("on-page-scroll-start".equals(type)) {
            scrolling = true;
        } else if ("on-page-scroll-end".equals(type)) {
            // Counts the leading run of exposed children. The result is -1 if the first child is
            // not exposed.
            triggerName = "scrollEnd";
            int index = -1;
            for (CardModel model : listCard.getChildCardList()) {
                if (model.isExposured()) {
                    index++;
                } else {
                    break;
                }
            }
            // Triggers fire only when exposure moves forward. With exposedIndex 4 and a new count
            // of 6, exposedIndex becomes 6 and the scroll-end, refresh and wind triggers fire. A
            // count of 4 or less only tracks prefetch code 1004 for both refresh and remark.
            if (index > exposedIndex) {
                exposedIndex = index;
                exposureTracker.onScrollEnd(triggerName);
                exposureTracker.onRefreshTrigger(triggerName);

                List<CardModel> childCardList = listCard.getChildCardList();
                // Sends the wind trigger for the last exposed child. It is skipped when that child
                // yields no restaurant id.
                if (childCardList != null && childCardList.size() > 0 && index < childCardList.size()) {
                    String id = FeedUniqueIdUtil.getRestaurantId(childCardList.get(index));
                    if (!TextUtils.isEmpty(id)) {
                        exposureTracker.onSmartWindTrigger(false, id, triggerName);
                        FeedUniqueIdUtil.logSmartWind("滑动触发风向标");
                    }
                }
            } else {
                trackPrefetch("1004", "refresh", null);
                trackPrefetch("1004", "remark", null);
            }
        } else if ("channelPageAppear".equals(type)) {
            // Recounts 1000 ms later on the UI handler, using the list card captured when the
            // message came in.
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerName = "channelPageAppear";
                    int index = -1;
                    for (CardModel model : listCard.getChildCardList()) {
                        if (model.isExposured()) {
                            index++;
                        } else {
                            break;
                        }
                    }
                    // Unlike scroll end, this path may move exposedIndex backward. It needs at
                    // least four leading exposed children (index 3 or more) before it fires any
                    // trigger.
                    if (index < 3) {
                        return;
                    }
                    exposedIndex = index;
                    exposureTracker.onScrollEnd(triggerName);
                    exposureTracker.onRefreshTrigger(triggerName);
                }
            }, 1000);
        }
    }

    /**
     * Same leading-run count as the message handlers, with no trigger calls. exposedIndex stays
     * NO_INDEX when there is no list card.
     */
    private void recountExposedItems() {
        exposedIndex = NO_INDEX;
        CardModel listCard = findListCard(channelCard);
        if (listCard == null) {
            return;
        }
        int index = -1;
        for (CardModel model : listCard.getChildCardList()) {
            if (model.isExposured()) {
                index++;
            } else {
                break;
            }
        }
        exposedIndex = index;
    }

    /**
     * 点击进店事件
     */
    public void onShopClickEvent(String restaurantId) {
        // The first argument true marks this wind trigger as coming from a click. Scroll end
        // passes false.
        exposureTracker.onSmartWindTrigger(true, restaurantId, "pageClick");
        FeedUniqueIdUtil.logSmartWind("点击进店触发风向标");
    }

    /**
     * Returns true to block the rerank. A logged-out user is tracked as 1001 and a disabled sort
     * switch as 1002, both under "remark". The four shouldBlock methods share the login check and
     * differ only in the switch they read and what they track.
     */
    public boolean shouldBlockBehaviorRerank() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        boolean isLogin = false;
        if (accountFacade != null && accountFacade.isLoggedIn()) {
            isLogin = true;
        }
        if (!isLogin) {
            trackPrefetch("1001", "remark", null);
            return true;
        }
        //精排开关
        if (!ChannelConfig.isSortEnabled()) {
            trackPrefetch("1002", "remark", null);
            return true;
        }
        return false;
    }

    /**
     * A disabled back-refresh switch is reported through reportPageRefresh under "pageAppearUEF",
     * not through prefetch tracking.
     */
    public boolean shouldBlockBackRefresh() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        boolean isLogin = false;
        if (accountFacade != null && accountFacade.isLoggedIn()) {
            isLogin = true;
        }
        if (!isLogin) {
            trackPrefetch("1001", "backrefresh", null);
            return true;
        }
        //返回刷新开关
        if (!ChannelSwitches.isBackRefreshEnabled()) {
            ChannelTracker.reportPageRefresh("pageAppearUEF", false, null, "开关关闭", null);
            return true;
        }
        return false;
    }

    /**
     * A disabled refresh switch is tracked as 1007 under "refresh". The wind check below uses the
     * same code under "wind".
     */
    public boolean shouldBlockRefresh() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        boolean isLogin = false;
        if (accountFacade != null && accountFacade.isLoggedIn()) {
            isLogin = true;
        }
        if (!isLogin) {
            trackPrefetch("1001", "refresh", null);
            return true;
        }
        //刷新开关
        if (!ChannelConfig.isRefreshEnabled()) {
            trackPrefetch("1007", "refresh", null);
            return true;
        }
        return false;
    }

    public boolean shouldBlockWind() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        boolean isLogin = false;
        if (accountFacade != null && accountFacade.isLoggedIn()) {
            isLogin = true;
        }
        if (!isLogin) {
            trackPrefetch("1001", "wind", null);
            return true;
        }
        //风向标开关
        if (!ChannelConfig.isWindEnabled()) {
            trackPrefetch("1007", "wind", null);
            return true;
        }
        return false;
    }

    private CardModel getListCard() {
        return findListCard(channelCard);
    }

    /**
     * Searches only the direct children and returns the first one whose type is "list". Returns
     * null when cardModel is null or no child matches.
     */
    private CardModel findListCard(CardModel cardModel) {
        //精排数据源取内部的ListCard
        if (cardModel == null) {
            return null;
        }
        List<CardModel> list = cardModel.getChildCardList();
        for (CardModel child : list) {
            if ("list".equals(child.getType())) {
                return child;
            }
        }
        return null;
    }

    public VaneController newDataSource() {
        return new VaneController();
    }

    /**
     * Plain rerank request, with fromPage set to "native_channel".
     */
    public ExposureContext createRerankRequest(String action) {
        return buildRerankRequest(action, "native_channel");
    }

    /**
     * 构建下拉刷新的场景
     */
    public ExposureContext createRefreshRequest(String action, JSONObject utArgs) {
        // utArgs are attached only when the base request could be built; otherwise null passes
        // through.
        ExposureContext exposureContext = buildRerankRequest(action, "channel_refresh");
        if (exposureContext != null) {
            exposureContext.setUtArgs(utArgs);
        }
        return exposureContext;
    }

    /**
     * 构建频道点击刷新的场景
     */
    public ExposureContext createTabRefreshRequest(String action) {
        CardModel listCard = findListCard(channelCard);
        if (listCard == null) {
            return null;
        }
        // fromPage becomes "native_channel_refresh-" followed by the tabId from the parent block's
        // fields. A tabId of "12" gives "native_channel_refresh-12"; with no tabId the text ends
        // in a bare "-".
        String fromPage = "native_channel_refresh";
        String windvaneEdgeInfo = "";
        if (listCard != null && listCard.getParentBlockItem() != null) {
            JSONObject jsonObject = listCard.getParentBlockItem();
            if (jsonObject.getJSONObject("fields") != null) {
                jsonObject = jsonObject.getJSONObject("fields");
                if (StringUtils2.isNotEmpty(jsonObject.getString("tabId"))) {
                    windvaneEdgeInfo = jsonObject.getString("tabId");
                }
            }
        }
        fromPage = fromPage + "-" + windvaneEdgeInfo;
        return buildRerankRequest(action, fromPage);
    }

    /**
     * Returns null when there is no list card, when the request window is empty, when a child in
     * the window is null, or when two children share an item id.
     */
    private ExposureContext buildRerankRequest(String action, String fromPage) {
        CardModel listCard = findListCard(channelCard);
        if (listCard == null) {
            return null;
        }
        String userEdgeInfo = "";
        String windvaneEdgeInfo = "";
        String rankId = "";
        JSONObject extendBlock = listCard.getExtendBlock();
        if (extendBlock != null) {
            // getString returns null for an absent key, so rankId and the edge features can be
            // null as well as empty.
            rankId = extendBlock.getString("rankId");
            userEdgeInfo = extendBlock.getString("userEdgeFeature");
        }
        JSONObject customizedJsonObject = listCard.getCustomized();
        if (customizedJsonObject != null) {
            // When a customized block exists, its userEdgeFeature replaces the one from the extend
            // block, even if the customized value is null.
            userEdgeInfo = customizedJsonObject.getString("userEdgeFeature");
            windvaneEdgeInfo = customizedJsonObject.getString("windvaneEdgeFeature");
        }
        // The window starts just past the last exposed child. With NO_INDEX, curIndex is already
        // 0; the clamp only acts when exposedIndex is below -1.
        int toIndex = getExposedIndex();
        int curIndex = toIndex + 1;
        if (curIndex < 0) {
            curIndex = 0;
        }
        ExposureContext exposureContext = new ExposureContext();
        exposureContext.setRankId(rankId);
        exposureContext.setServerTime(System.currentTimeMillis());
        exposureContext.setUserId(BaseApplication.getInstance(AccountFacade.class).getUserId());

        exposureContext.setTrigger("BehaviR");
        exposureContext.setTriggerName("home_guess_rerank");
        exposureContext.setFromPage(fromPage);
        exposureContext.setUserEdgeFeature(userEdgeInfo);
        exposureContext.setWindvaneEdgeFeature(windvaneEdgeInfo);

        exposureContext.setToIndex(toIndex);
        exposureContext.setCurIndex(curIndex);
        exposureContext.setAction(action);
        exposureContext.setTabIndex(tabIndex);

        List<CardModel> cardList = listCard.getChildCardList();
        int count = cardList != null ? cardList.size() : 0;
        //items
        List<ExposureItem> itemList = new ArrayList<>();
        JSONArray jsonItems = new JSONArray();
        //使用set检查重复id，有重复时放弃本次请求
        Set<String> itemIds = new HashSet<>();
        // Window end is min(child count, curIndex + getTriggerMax()). With 30 children,
        // exposedIndex 9 and a trigger max of 10, indices 10 to 19 are sent.
        int contentEndIndex = Math.min(count, curIndex + ChannelConfig.getTriggerMax());
        while (CollectionUtils2.isCollectionNotEmpty(cardList) && curIndex < contentEndIndex) {
            CardModel child = cardList.get(curIndex);
            if (child == null) {
                return null;
            }
            ExposureItem item = toCellEntity(child);
            String itemId = item.getItemId();
            if (itemIds.contains(itemId)) {
                ChannelTracker.logInfo(TAG, "reject, has repeat item in inputModel:" + itemId);
                return null;
            } else {
                itemIds.add(itemId);
            }
            curIndex++;
            // Position is set after the increment, so it is one-based within the whole list. Index
            // 10 gets position 11.
            item.setPosition(curIndex);
            item.setRankId(rankId);
            itemList.add(item);
            jsonItems.add(JSON.toJSON(item));
        }
        // An empty window yields no request, for example when every child is already exposed or
        // the list is empty.
        if (itemList.size() <= 0) {
            return null;
        }
        // Both the JSON form and the entity list are kept. applyRerankResult later reads the
        // entity list and its order to map results back onto list slots.
        exposureContext.setItemList(jsonItems);
        exposureContext.setCellEntityList(itemList);
        return exposureContext;
    }

    /**
     * 构建风向标的部分单独解析
     */
    public ExposureContext createWindvaneRequest(String action, int requestCnt, int overWeightCnt) {
        // Same window as a rerank, with fromPage spelled "channnel_windvane". Stored wind-vane
        // entries are copied on top of it.
        ExposureContext exposureContext = buildRerankRequest(action, "channnel_windvane");
        if (exposureContext != null) {
            exposureContext.setSmartWindModel(true);
            exposureContext.setRequestCnt(requestCnt);
            exposureContext.setOverWeightCnt(overWeightCnt);
            if (windVaneInfo != null && windVaneInfo.size() > 0) {
                for (Map.Entry<String, Object> entry : windVaneInfo.entrySet()) {
                    exposureContext.putWindVaneInfoMap(entry.getKey(), entry.getValue());
                }
            }
        }
        return exposureContext;
    }

    /**
     * Object type starts as "card". It becomes "shop" only when a tip exists and the restaurant id
     * is non-empty. It becomes "super_vane_shop" when extra.algoStrategy says so; that check runs
     * last and overrides "shop". The restaurant block is read only when a tip is present.
     */
    private ExposureItem toCellEntity(CardModel model) {
        ExposureItem.Builder builder = new ExposureItem.Builder();
        String uniqueId = FeedUniqueIdUtil.buildUniqueIdFromModel(model);
        JSONObject fields = model.getFields();
        builder.withObjectType("card");
        if (fields != null) {
            JSONObject tip = fields.getJSONObject("tip");
            if (tip != null) {
                String xExtend = tip.getString("x_extend");
                if (xExtend != null) {
                    builder.withExtend(xExtend);
                }
                String id = "";
                if (CollectionUtils2.isMapNotEmpty(fields.getJSONObject("restaurant"))) {
                    JSONObject restaurant = fields.getJSONObject("restaurant");
                    if (restaurant.containsKey("id")) {
                        id = restaurant.getString("id");
                    }
                    if (restaurant.containsKey("storeId")) {
                        builder.setStoreId(restaurant.getString("storeId"));
                    }
                    if (restaurant.containsKey("brandId")) {
                        builder.setBrandId(restaurant.getString("brandId"));
                    }
                }
                if (!TextUtils.isEmpty(id)) {
                    builder.withObjectType("shop");
                }
            }
            JSONObject trackMap = fields.getJSONObject("trackMap");
            if (trackMap != null) {
                String pvid = trackMap.getString("pvid");
                if (StringUtils2.isNotEmpty(pvid)) {
                    builder.withPvid(pvid);
                }
            }
            JSONObject extra = fields.getJSONObject("extra");
            if (extra != null) {
                String algoStrategy = extra.getString("algoStrategy");
                if ("super_vane_shop".equals(algoStrategy)) {
                    builder.withObjectType("super_vane_shop");
                }
            }

        }
        // The unique id serves as both item id and object id. Duplicate checks and result matching
        // rely on it.
        builder.withItemId(uniqueId)
                .withObjectId(uniqueId);
        return new ExposureItem(builder);
    }

    /**
     * Handles an on-device refresh decision. Nothing is refreshed unless "trigger" is true, a page
     * context exists and edgeInfo is non-empty. Each outcome except a missing context is reported
     * under "pageAppearUEF".
     */
    public void onAecTrigger(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        boolean trigger = jsonObject.getBooleanValue("trigger");
        if (!trigger) {
            ChannelTracker.reportPageRefresh("pageAppearUEF", false, JSON.toJSONString(jsonObject), "决策关闭", null);
            return;
        }
        if (lmagexContext == null) {
            return;
        }
        JSONObject edgeInfo = jsonObject.getJSONObject("edgeInfo");
        if (CollectionUtils2.isMapEmpty(edgeInfo)) {
            ChannelTracker.reportPageRefresh("pageAppearUEF", false, JSON.toJSONString(jsonObject), "没有edgeInfo", null);
            return;
        }
        ChannelTracker.reportPageRefresh("pageAppearUEF", true, JSON.toJSONString(jsonObject), "开启刷新", null);
        String refreshStyle = jsonObject.getString("refresh_style");
        // Only the refresh_style value "toast" turns on the toast in the success callback.
        final boolean showToast = "toast".equals(refreshStyle);
        Map<String, Object> params = new HashMap<>();
        // edgeInfo is sent as a serialized JSON string, and requestType marks the reload as
        // "aecRefresh".
        params.put("edgeInfo", JSONObject.toJSONString(edgeInfo));
        //requestType用于标记数据的来源
        params.put("requestType", "aecRefresh");
        lmagexContext.openUrlWithCallback("wm_channel_shop_list", params, new RefreshItem.RefreshCallback() {
            @Override
            public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
                if (showToast) {
                    NaiveToast.makeActivityToast("已为你更新更多商户", 1500).cancel();
                }
                //丢弃掉以前的筛选状态
                clearFilterBar();
                return false;
            }

            @Override
            public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
                return false;
            }
        });
    }

    /**
     * 清理掉筛选栏的筛选条件，不触发请求
     */
    private void clearFilterBar() {
        // Looks up the sticky filter bar by its binding name and stops at the first missing piece.
        // The casts assume the bound card and view have these types.
        CardModel mFilterBarCard = lmagexContext.getBinding("wm_channel_filter_bar_stick");
        if (mFilterBarCard == null) {
            return;
        }
        ChannelListFilterCard channelListFilterCard = (ChannelListFilterCard) mFilterBarCard.getBindCard();
        if (channelListFilterCard == null) {
            return;
        }
        LmagexFilterBarView barView = (LmagexFilterBarView) channelListFilterCard.getCardView();
        if (barView != null && barView.getFilterBarView() != null) {
            barView.getFilterBarView().clearAllFilterWithOutRequest();
        }
    }

    /**
     * 将重排结果应用到列表上
     */
    public void applyRerankResult(ExposeRecord exposeRecord, ExposureContext exposureContext) {
        // Results are checked in this order: tab, empty result, already-seen items, nothing left
        // to reorder, missing input, size mismatch, and a spot check for moved data. Only after
        // all of them pass are cards moved.
        if (exposureContext.getTabIndex() != tabIndex) {
            return;
        }
        CardModel listCard = findListCard(channelCard);
        if (listCard == null) {
            return;
        }
        CardRender listCardRender = listCard.getBindCard();
        if (listCardRender == null) {
            return;
        }
        PageContext2 pageContext2 = listCardRender.getLMagexContext();
        if (pageContext2 == null) {
            return;
        }
        // The record's key holds the rerank result as a JSON array string of items with x_item_id
        // and rerank_info.
        String resultStr = exposeRecord.key;
        JSONArray reRankArray = null;
        if (StringUtils2.isNotEmpty(resultStr)) {
            reRankArray = JSON.parseArray(resultStr);
        }
        if (!CollectionUtils2.isCollectionNotEmpty(reRankArray)) {
            //1010 返回数据为空
            trackTrigger("1010", "remark", null);
            ChannelTracker.reportJarvisTriggerCount(true, exposureContext.getAction(), false, false, System.currentTimeMillis() - exposeRecord.timestamp, "RETURN_EMPTY_DATA");
            return;
        }
        //动态合并标记取自返回的第一条数据
        JSONObject firstObject = reRankArray.getJSONObject(0);
        boolean dynamicMerge = firstObject != null && "yes".equals(firstObject.getString(DYNAMIC_MERGE_KEY));
        // frontIndex is the first list index that was requested.
        int frontIndex = exposureContext.getCurIndex();
        if (frontIndex < 0) {
            frontIndex = 0;
        }
        List<CardModel> mainList = listCard.getChildCardList();
        int lastIndex = getExposedIndex();
        // Counts requested items that became exposed after the request was sent. Request start 10
        // and a current exposedIndex of 12 give 2. Without dynamic merge the whole result is
        // dropped with code 1009; with it, those 2 slots stay in place and only the rest are
        // reordered.
        int scrollOutItemCount = (lastIndex - frontIndex);
        if (scrollOutItemCount > 0 && !dynamicMerge) {
            //请求范围内已有item被曝光，丢弃此次重排
            HashMap<String, String> params = new HashMap<>();
            params.put("reqExp", "" + frontIndex);
            params.put("curExp", "" + lastIndex);
            trackTrigger("1009", "remark", params);
            ChannelTracker.reportJarvisTriggerCount(true, exposureContext.getAction(), true, false, System.currentTimeMillis() - exposeRecord.timestamp, "SOME_ITEM_SEEN" + ",scrollOutItemCount:" + scrollOutItemCount);
            return;
        }
        scrollOutItemCount = Math.max(scrollOutItemCount, 0);
        // If every requested slot from frontIndex onward is already seen or past the list end,
        // nothing is left to reorder.
        if ((frontIndex + scrollOutItemCount) >= mainList.size()) {
            ChannelTracker.reportJarvisTriggerCount(true, exposureContext.getAction(), true, false, System.currentTimeMillis() - exposeRecord.timestamp, "ALL_ITEM_SEEN" + ",scrollOutItemCount:" + scrollOutItemCount);
            return;
        }
        List<ExposureItem> inputCellEntityList = exposureContext.getCellEntityList();
        if (CollectionUtils2.isCollectionEmpty(inputCellEntityList)) {
            //1010 返回数据为空
            trackTrigger("1010", "remark", null);
            ChannelTracker.reportJarvisTriggerCount(true, exposureContext.getAction(), true, false, System.currentTimeMillis() - exposeRecord.timestamp, "LIST_CHANGE_1" + ",scrollOutItemCount:" + scrollOutItemCount);
            return;
        }
        //请求后返回数据总量不一致
        if (reRankArray.size() != inputCellEntityList.size()) {
            //1008 返回数据总量不一致
            trackTrigger("1008", "remark", null);
            ChannelTracker.reportJarvisTriggerCount(true, exposureContext.getAction(), true, false, System.currentTimeMillis() - exposeRecord.timestamp, "LIST_CHANGE_2" + ",scrollOutItemCount:" + scrollOutItemCount + ",result size:" + reRankArray.size() + ",original size:" + inputCellEntityList.size());
            return;
        }
        boolean isChange;
        // Picks one request slot from the low 16 bits of the clock. With 10 items, low bits of
        // 4663 pick slot 3. The item id stored for that slot must still match the card now at
        // frontIndex + 3, or the list is taken to have shifted and the result is dropped with code
        // 1011.
        int randomIndex = Math.abs(((int) (System.currentTimeMillis() & 0xFFFF)) % inputCellEntityList.size());
        //从原列表中随机取item
        if (randomIndex >= inputCellEntityList.size() || ((randomIndex + frontIndex) >= mainList.size())) {
            isChange = true;
        } else {
            //数据还在,但是Position发生变化，丢弃此次重排
            ExposureItem cellEntity = inputCellEntityList.get(randomIndex);
            CardModel model = mainList.get(randomIndex + frontIndex);
            isChange = !TextUtils.equals(cellEntity.getItemId(), FeedUniqueIdUtil.buildUniqueIdFromModel(model));
        }
        if (isChange) {
            //1011 列表数据位置发生变化丢弃
            trackTrigger("1011", "remark", null);
            ChannelTracker.reportJarvisTriggerCount(true, exposureContext.getAction(), true, false, System.currentTimeMillis() - exposeRecord.timestamp, "LIST_CHANGE_3" + ",scrollOutItemCount:" + scrollOutItemCount);
            return;
        }
        logRerankList("rerank.before", scrollOutItemCount, inputCellEntityList.size(), frontIndex, mainList);
        // Maps each item id to its original slot and to the card currently at frontIndex plus that
        // slot. Slots below scrollOutItemCount are left out, so cards that were already seen never
        // move.
        Map<String, ExposeConfig> cellConfigMap = new HashMap<>();
        for (int i = scrollOutItemCount; i < inputCellEntityList.size(); i++) {
            ExposureItem cellEntity = inputCellEntityList.get(i);
            String itemId = cellEntity.getItemId();
            if (!TextUtils.isEmpty(itemId)) {
                ExposeConfig cellConfig = new ExposeConfig();
                cellConfig.position = i;
                //记录原位置上的卡片
                int newPosition = frontIndex + i;
                if (newPosition >= 0 && newPosition < mainList.size()) {
                    cellConfig.cellModel = mainList.get(newPosition);
                }
                cellConfigMap.put(itemId, cellConfig);
            }
        }
        boolean listChange = false;
        boolean rerankInfoChange = false;
        int rerankCount = scrollOutItemCount;
        int itemChangeCount = 0;
        // Walks the result in its returned order. Each id found in the map takes the next target
        // slot, starting at scrollOutItemCount; unknown ids take no slot. If frontIndex is 10,
        // scrollOutItemCount is 0 and the result lists B before A, where A was slot 0, then B goes
        // to 10 and A to 11, and itemChangeCount is 2.
        for (int i = 0; i < reRankArray.size(); i++) {
            JSONObject item = reRankArray.getJSONObject(i);
            if (item != null) {
                String id = item.getString("x_item_id");
                String rerankInfo = item.getString("rerank_info");
                if (cellConfigMap.containsKey(id)) {
                    ExposeConfig cellConfig = cellConfigMap.get(id);
                    if (cellConfig != null) {
                        cellConfig.scene = rerankInfo;
                        cellConfig.spm = id;
                        cellConfig.count = rerankCount;
                        rerankCount++;
                        CardModel model = cellConfig.cellModel;
                        int newPositionIndex = cellConfig.count + frontIndex;
                        // Targets past the list end are skipped. isInsertable counts a change in
                        // rerank info only when the card moved and the result carries non-empty
                        // rerank_info.
                        if (newPositionIndex < mainList.size()) {
                            CardModel currentItem = mainList.get(newPositionIndex);
                            if (currentItem != model) {
                                //记录移动数量
                                itemChangeCount++;
                                mainList.set(newPositionIndex, model);
                                listChange = true;
                            }
                            boolean isInsertAble = isInsertable(model, cellConfig.scene, cellConfig.position != cellConfig.count);
                            rerankInfoChange = rerankInfoChange || isInsertAble;
                        }
                    }
                }
            }
        }
        logRerankList("rerank.after", scrollOutItemCount, inputCellEntityList.size(), frontIndex, mainList);
        ChannelTracker.logInfo(TAG, ">>>rerank result, >>list change:" + listChange + ",rerankInfoChange:" + rerankInfoChange + ",itemChangeCount:" + itemChangeCount);
        ChannelTracker.reportJarvisTriggerCount(true, exposureContext.getAction(), true, listChange, System.currentTimeMillis() - exposeRecord.timestamp, "success,scrollOutItemCount:" + scrollOutItemCount + ",rerankInfoChange=" + rerankInfoChange);
        // The renderer update, success tracking and result upload all happen only when a card
        // moved or rerank info changed.
        if (listChange || rerankInfoChange) {
            pageContext2.getRenderer().updateCard(listCard, false);
            ChannelTracker.logInfo(TAG, "rerank success");
            //2000 成功
            trackTriggerLoose("2000", "remark", null);
            //精排排序结果上传
            uploadRerankResult(exposeRecord.key);
        }
    }

    /**
     * 处理刷新结果，满足曝光位置范围和加载状态时触发加载更多
     */
    public void handleRefreshResult(ExposeRecord exposeRecord, ExposureContext exposureContext) {
        // Reads the record key as a JSON object whose is_upload flag asks for more items. When the
        // flag is set and the unexposed count is in range, the load-more card is told to load.
        // Early returns on missing cards skip the final count report.
        boolean refreshSuccess = false;
        String resultStr = exposeRecord.key;
        if (TextUtils.isEmpty(resultStr)) {
            //1013 异常状态上报，结果为空
            trackTrigger("1013", "refresh", null);
            ChannelTracker.reportEdgeRefreshCount(true, exposureContext.getAction(), false, false, System.currentTimeMillis() - exposeRecord.timestamp, "EMPTY_RESULT");
            return;
        }
        JSONObject refreshJsonObject = JSONObject.parseObject(resultStr);
        boolean isRefresh = false;
        String errorMsg = "";
        if (CollectionUtils2.isMapNotEmpty(refreshJsonObject)) {
            isRefresh = refreshJsonObject.getBooleanValue("is_upload");
        } else {
            //1013 异常状态上报，结果为空
            trackTrigger("1013", "refresh", null);
        }
        if (isRefresh) {
            //根据目前曝光位置计算出未曝光的数量
            int unExposeItemCount = getChildCount() - ((getExposedIndex() < 0 ? 0 : getExposedIndex()) + 1);
            int triggerThreshold = ChannelConfig.getTriggerThreshold();
            int triggerMin = ChannelConfig.getTriggerMin();
            if (unExposeItemCount < triggerMin || unExposeItemCount > triggerThreshold) {
                errorMsg = "POSITION_OUT_OF_RANGE" + "_" + triggerMin + "," + triggerThreshold + ",sizeNotExpos:" + unExposeItemCount;
                //1018 曝光位置阈值判断失败
                trackTrigger("1018", "refresh", null);
            } else {
                CardModel listCard = findListCard(channelCard);
                if (listCard == null) {
                    return;
                }
                // Assumes the list card's renderer is a LoadMoreListCard whose load-more child is
                // bound to a LoadMoreCard.
                LoadMoreListCard card = (LoadMoreListCard) listCard.getBindCard();
                if (card == null) {
                    return;
                }
                LoadMoreCard loadMoreCard = (LoadMoreCard) card.getLoadMoreCard().getBindCard();
                if (loadMoreCard == null) {
                    return;
                }
                if (listCard.hasMore()) {
                    // Only the "success" and "init" states dispatch a load-more. "loading" and
                    // "failed" record an error, and any other state leaves refreshSuccess false
                    // with an empty error message.
                    if (TextUtils.equals(loadMoreCard.getLoadingStatus(), "loading")) {
                        errorMsg = "LOADING_STATUS_LOADING";
                        //1016 已经在loading
                        trackTrigger("1016", "refresh", null);
                    } else if (TextUtils.equals(loadMoreCard.getLoadingStatus(), "failed")) {
                        errorMsg = "LOADING_STATUS_LOADING_FAILED";
                    } else if (TextUtils.equals(loadMoreCard.getLoadingStatus(), "success")
                            || TextUtils.equals(loadMoreCard.getLoadingStatus(), "init")
                            ) {
                        //触发加载更多
                        loadMoreCard.dispatchLoadMore();
                        //2000 刷新成功
                        trackTriggerLoose("2000", "refresh", null);
                        refreshSuccess = true;
                    }
                } else {
                    errorMsg = "LOADING_ALL_FINISHED_ALREADY";
                    //1016 已全部加载完成
                    trackTrigger("1016", "refresh", null);
                }
            }
        } else {
            errorMsg = "";
            //1014 无须刷新
            trackTrigger("1014", "refresh", null);
        }
        ChannelTracker.reportEdgeRefreshCount(true, exposureContext.getAction(), refreshSuccess, isRefresh, System.currentTimeMillis() - exposeRecord.timestamp, errorMsg);
    }

    /**
     * 插入风向标商户卡片，超级风向标商户替换列表中已有的同一商户
     *
     * @return 处理的卡片数量和替换的卡片数量
     */
    public Pair<Integer, Integer> insertSuperVaneShops(boolean needCorrectPos, int startExposureIndex, List<CardModel> vaneList, int requestCount, boolean isRefreshPage) {
        int handledCount = 0;
        int insertCount = 0;
        int replaceCount = 0;
        CardModel listCard = getListCard();
        if (vaneList.size() > 0) {
            List<CardModel> childList = getChildCards();
            // Maps unique id to card. If the list holds the same id twice, the later card wins.
            Map<String, CardModel> childMap = new HashMap<>();
            for (int i = 0; i < childList.size(); i++) {
                CardModel cardModel = childList.get(i);
                if (cardModel != null) {
                    String uniqueId = FeedUniqueIdUtil.buildUniqueIdFromModel(cardModel);
                    childMap.put(uniqueId, cardModel);
                }
            }
            int replacePos;
            boolean isDataChange = false;
            for (Iterator<CardModel> iterator = vaneList.listIterator(); iterator.hasNext(); ) {
                CardModel currentCard = iterator.next();
                String modelUniqText = FeedUniqueIdUtil.buildUniqueIdFromModel(currentCard);
                JSONObject fields = currentCard.getFields();
                boolean isSuperCard = false;
                if (fields != null) {
                    JSONObject extendJsonObject = fields.getJSONObject("extra");
                    if (extendJsonObject != null) {
                        String algoStrategy = extendJsonObject.getString("algoStrategy");
                        isSuperCard = "super_vane_shop".equals(algoStrategy);
                    }
                }
                // A super card whose shop is not in the list is skipped, not inserted.
                if (isSuperCard) {
                    //如果超标的商户不在当前列表中则丢弃
                    if (!childMap.containsKey(modelUniqText)) {
                        continue;
                    }
                    replacePos = findShopIndex(modelUniqText, childList, childMap);
                    if (replacePos < 0) {
                        continue;
                    }
                    //用新超标的商户数据替换原卡
                    CardModel oldCardModel = childList.remove(replacePos);
                    childList.add(replacePos, currentCard);
                    //绑定父卡片和位置
                    bindInsertedCard(listCard, currentCard, replacePos);
                    //重新设置map
                    childMap.put(modelUniqText, currentCard);
                    JSONObject oldTip = null;
                    if (oldCardModel != null) {
                        JSONObject oldFields = oldCardModel.getFields();
                        if (oldFields != null) {
                            oldTip = oldFields.getJSONObject("tip");
                        }
                    }
                    if (fields != null && oldTip != null) {
                        fields.put("tip", oldTip);
                    }
                    replaceCount++;
                } else {
                    if (childMap.containsKey(modelUniqText)) {
                        FeedUniqueIdUtil.logSmartWind("列表已包含当前风向标数据");
                        continue;
                    }
                    // With needCorrectPos the card's own insertPos is used, or NO_INDEX if it has
                    // none. Otherwise the slot right after exposedIndex is used. A negative result
                    // falls back to startExposureIndex + 1.
                    int insertPos = startExposureIndex + 1;
                    int posConfig = getInsertPos(currentCard);
                    if (needCorrectPos) {
                        insertPos = posConfig;
                    } else {
                        insertPos = getExposedIndex() + 1;
                    }
                    if (insertPos < 0) {
                        insertPos = startExposureIndex + 1;
                    }
                    //list每插入一条都会递增
                    insertPos += insertCount;
                    childList.add(insertPos, currentCard);
                    bindInsertedCard(listCard, currentCard, insertPos);
                    insertCount++;
                }
                handledCount++;
                isDataChange = true;
            }
            // One renderer update covers every insert and replacement, with isRefreshPage passed
            // through.
            if (isDataChange) {
                notifyCardChanged(isRefreshPage);
                FeedUniqueIdUtil.logSmartWind("风向标数据插入成功");
            }
        }
        return new Pair<>(handledCount, replaceCount);
    }

    /**
     * Matches by object identity: it finds the exact card stored in the map, not any card with the
     * same id. Returns -1 when the id is not in the map, the list is empty, or that card is no
     * longer in the list.
     */
    public static int findShopIndex(String modelUniqText, List<CardModel> childList, Map<String, CardModel> childMap) {
        if (childMap.containsKey(modelUniqText) && childList.size() > 0) {
            CardModel mapCard = childMap.get(modelUniqText);
            if (mapCard == null) {
                return -1;
            }
            for (int i = 0; i < childList.size(); i++) {
                CardModel realCard = childList.get(i);
                if (mapCard == realCard) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Gives a card from outside the list the same parent block, parent card and parent page as its
     * siblings, and sets its index to the slot it was placed in.
     */
    private void bindInsertedCard(CardModel parent, CardModel child, int index) {
        if (parent == null || child == null) {
            return;
        }
        child.setParentBlockItem(parent.getParentBlockItem());
        //设置卡片在列表中的位置
        child.setIndex(index);
        //父 Model
        child.setParentCard(parent);
        //父 PageModel
        child.setParentPage(parent.getParentPage());
    }

    /**
     * Reads extra.insertPos from the card's fields. Returns NO_INDEX when extra is missing or has
     * no insertPos.
     */
    private int getInsertPos(CardModel model) {
        JSONObject extendJsonObject = model.getFields().getJSONObject("extra");
        int posConfig = NO_INDEX;
        if (extendJsonObject != null && extendJsonObject.containsKey("insertPos")) {
            posConfig = extendJsonObject.getIntValue("insertPos");
        }
        return posConfig;
    }

    /**
     * Returns false without updating when there is no render context or list card.
     */
    public boolean notifyCardChanged(boolean isRefreshPage) {
        PageContext2 pageContext2 = getCardContext();
        if (pageContext2 == null) {
            return false;
        }
        CardModel listCard = findListCard(channelCard);
        if (listCard == null) {
            return false;
        }
        //通知卡片数据集合变更
        pageContext2.getRenderer().updateCard(listCard, isRefreshPage);
        return true;
    }

    /**
     * Uses the context of the list card's bound renderer, which is what updateCard is called on,
     * not the context passed to the constructor.
     */
    public PageContext2 getCardContext() {
        CardModel listCardModel = findListCard(channelCard);
        if (listCardModel == null) {
            return null;
        }
        CardRender listCard = listCardModel.getBindCard();
        if (listCard == null) {
            return null;
        }
        return listCard.getLMagexContext();
    }

    /**
     * Runs only in debuggable builds. Slot i is logged from mainList[i + mappingIndex], and slots
     * past the list end are logged as null data.
     */
    private static void logRerankList(String label, int start, int count, int mappingIndex, List<CardModel> mainList) {
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            StringBuilder log = new StringBuilder();
            log.append(label).append("\n");
            for (int i = start; i < count; i++) {
                if (i >= mainList.size()) {
                    break;
                }
                int index = i + mappingIndex;
                log.append("mappingIndex:").append(index).append(",");
                if (index >= 0 && index < mainList.size()) {
                    CardModel card = mainList.get(index);
                    String spm = FeedUniqueIdUtil.buildUniqueIdFromModel(card);
                    log.append(card.getBizCode()).append(",")
                            .append(",").append(spm)
                            .append(",").append(FeedUniqueIdUtil.getRestaurantName(card));
                } else {
                    log.append("data:").append("null").append("");
                }
                log.append("\n");
            }
            ChannelTracker.logInfo(TAG, log.toString());
        }
    }

    private boolean isInsertable(CardModel model, String scene, boolean isDifferent) {
        if (model == null) {
            return false;
        }
        //位置变化且带有重排信息时才算变化
        return isDifferent && !TextUtils.isEmpty(scene);
    }

    /**
     * A resume after an item click fires the scroll-end and refresh triggers under "pageAppear"
     * without recounting exposedIndex.
     */
    @Override
    public void onItemClickEvent() {
        triggerName = "pageAppear";
        exposureTracker.onScrollEnd(triggerName);
        exposureTracker.onRefreshTrigger(triggerName);
    }

    /**
     * The four track methods differ only in event name, "WM_Channel_Trigger_Prefetch" or
     * "WM_Channel_Trigger", and in the final flag, which the Loose variants set to true.
     */
    public void trackPrefetch(String what, String why, HashMap<String, String> params) {
        ChannelTracker.trackChannelComputing("WM_Channel_Trigger_Prefetch", triggerName, what, why, buildTrackParams(params), false);
    }

    public void trackPrefetchLoose(String what, String why, HashMap<String, String> params) {
        ChannelTracker.trackChannelComputing("WM_Channel_Trigger_Prefetch", triggerName, what, why, buildTrackParams(params), true);
    }

    public void trackTrigger(String what, String why, HashMap<String, String> params) {
        ChannelTracker.trackChannelComputing("WM_Channel_Trigger", triggerName, what, why, buildTrackParams(params), false);
    }

    public void trackTriggerLoose(String what, String why, HashMap<String, String> params) {
        ChannelTracker.trackChannelComputing("WM_Channel_Trigger", triggerName, what, why, buildTrackParams(params), true);
    }

    /**
     * unExpNum is child count minus exposedIndex, so 40 children and exposedIndex 29 give 11.
     * curExp and reqExp both start as exposedIndex, and caller params override them because putAll
     * runs last, as the 1009 report does for reqExp.
     */
    public HashMap<String, String> buildTrackParams(HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        int unExposeItemCount = getChildCount() - getExposedIndex();
        //触发条件相关: 1）用户曝光位置，2）用户未曝光数量
        map.put("unExpNum", unExposeItemCount + "");
        map.put("curExp", getExposedIndex() + "");
        map.put("reqExp", getExposedIndex() + "");
        if (CollectionUtils2.isMapNotEmpty(params)) {
            map.putAll(params);
        }
        return map;
    }

    /**
     * The JSON array is parsed inside a TaskCoordinator task and wrapped as {"result": array}
     * before it is collected. The try covers only the scheduling call, not the parsing inside the
     * task.
     */
    private void uploadRerankResult(final String result) {
        try {
            TaskCoordinator.executeWithPriority(new Runnable() {
                @Override
                public void run() {
                    JSONArray jsonArray = JSONArray.parseArray(result);
                    JSONObject data = new JSONObject();
                    data.put("result", jsonArray);
                    ChannelDataCollector.collect(data, ChannelDataCollector.UPLOAD_TYPE);
                }
            }, 23);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the map on first use, so windVaneInfo stays null until something is stored.
     */
    private void putWindVaneInfo(String key, Object value) {
        if (windVaneInfo == null) {
            windVaneInfo = new HashMap<>();
        }
        windVaneInfo.put(key, value);
    }

    /**
     * Clears the map in place instead of dropping it, so a later put reuses the same map.
     */
    private void clearWindVaneInfo() {
        if (CollectionUtils2.isMapNotEmpty(windVaneInfo)) {
            windVaneInfo.clear();
        }
    }
}
