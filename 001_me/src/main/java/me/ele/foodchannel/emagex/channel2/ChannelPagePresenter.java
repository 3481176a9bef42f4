/*
 * Tracks how far the feed list on a channel page has been exposed, builds snapshots of the cards
 * not yet seen, and applies the results that come back: it can reorder those cards, trigger a
 * load-more, or splice wind-vane cards into the list. The feed is the first child of type "list"
 * under the root card, and nearly every method looks it up again through findListCard, so a
 * swapped root card takes effect at once. The shared state is exposedIndex, which setRootCard
 * recomputes, scroll-end and page-appear messages move, and resetExposure clears. A snapshot from
 * buildChannel records the index it started at, and rerankCards checks that index against the live
 * list before writing anything. bindPresenter must run before registerListeners and before any
 * message arrives, because it supplies the controller and creates the resume tracker.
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
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.exposure.ExposureItem;
import me.ele.foodchannel.emagex.ChannelListFilterCard;
import me.ele.foodchannel.emagex.edgechannel.callback.VaneController;
import me.ele.foodchannel.emagex.edgechannel.model.EdgeResult;
import me.ele.foodchannel.emagex.edgechannel.model.ExposureState;
import me.ele.foodchannel.emagex.edgechannel.model.RerankItem;
import me.ele.foodchannel.emagex.filterbar.LmagexFilterBarView;
import me.ele.foodchannel.utils.ChannelConfig;
import me.ele.foodchannel.utils.UnfeelingPrefetchHelper;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.IAccountService;

/**
 * Listens to page messages and is handed to PageResumeTracker as its ItemClickListener, so that
 * tracker's click callback lands in onItemClickEvent.
 */
public class ChannelPagePresenter implements MessageListener, PageResumeTracker.ItemClickListener {

    public static final String CHANNEL_EDGE_AI_ENV = "ChannelEdgeAiEnvT3";
    /**
     * Key read from the first element of a rerank result. The value "yes" lets rerankCards keep
     * going even when cards from the snapshot have since been scrolled past.
     */
    public static final String DYNAMIC_MERGE_KEY = "dynamic_merge";
    /**
     * Every counting loop starts at this value, so the count ends as the index of the last card in
     * the leading run of exposed cards, and stays -1 when the first card is unexposed.
     */
    public static final int NO_EXPOSED_INDEX = -1;

    /**
     * Receives onScrollEnd, onRefresh and triggerSmartWind calls. It is null until bindPresenter
     * runs, so any message or click handled before then throws a NullPointerException.
     */
    ChannelEdgeController presenter;
    PageContext2 pageContext;
    /**
     * Created in bindPresenter. Until then it is null, and registerListeners and
     * unregisterListeners skip it.
     */
    PageResumeTracker scrollTracker;
    /**
     * Index of the last card in the unbroken run of exposed cards counted from the top. Scroll-end
     * messages only ever raise it. setRootCard recomputes it, resetExposure sets it back to -1,
     * and the delayed page-appear task overwrites it.
     */
    int exposedIndex = NO_EXPOSED_INDEX;
    /**
     * Container card whose first direct "list" child holds the feed cards.
     */
    private CardModel rootCard;
    /**
     * Stamped into every snapshot; rerankCards drops any result whose snapshot came from a
     * different tab.
     */
    private int tabIndex;
    /**
     * Most recent trigger reason; every tracking event sent through the track methods carries it.
     */
    private String triggerReason;
    /**
     * Created lazily by putWindVaneInfo. Its entries are copied into every wind-vane snapshot, and
     * resetExposure empties it.
     */
    private Map<String, Object> windVaneInfo;
    private boolean scrolled = false;

    public ChannelPagePresenter(PageContext2 pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * Must be called before registerListeners, because it creates the tracker that method
     * registers, using the page's Android context.
     */
    public void bindPresenter(ChannelEdgeController presenter) {
        this.presenter = presenter;
        scrollTracker = new PageResumeTracker(pageContext.getContext(), this);
    }

    public int getExposedIndex() {
        return exposedIndex;
    }

    /**
     * Recomputes the exposure index from the new tree, so an index from the previous list is never
     * applied to this one.
     */
    public void setRootCard(CardModel rootCard, int index) {
        this.rootCard = rootCard;
        tabIndex = index;
        updateExposedIndex();
    }

    public PageContext2 getPageContext() {
        return pageContext;
    }

    /**
     * Returns null when the root card has no list child.
     */
    public List<CardModel> getChildCards() {
        CardModel listCard = findListCard(rootCard);
        if (listCard == null) {
            return null;
        }
        return listCard.getChildCardList();
    }

    public String getChannelCardId() {
        CardModel listCard = findListCard(rootCard);
        if (listCard == null) {
            return null;
        }
        return listCard.getId();
    }

    /**
     * Returns 0 both when no list card exists and when it has no child list.
     */
    public int getChildCount() {
        CardModel listCard = findListCard(rootCard);
        if (listCard == null) {
            return 0;
        }
        List<CardModel> childCardList = listCard.getChildCardList();
        return childCardList != null ? childCardList.size() : 0;
    }

    /**
     * Subscribes to five message names, all handled in onMessage. unregisterListeners must use the
     * same names for the subscriptions to be removed.
     */
    public void registerListeners() {
        MessageCenter dataManager = pageContext.getDataManager();
        if (dataManager != null) {
            dataManager.subscribe(this, "on-page-scroll-end", this);//滑动结束
            dataManager.subscribe(this, "on-request-wind", this);
            dataManager.subscribe(this, "on-page-scroll", this);
            dataManager.subscribe(this, "on-page-scroll-start", this);
            dataManager.subscribe(this, "channelPageAppear", this);//页面出现触发
        }
        PageResumeTracker strackTracker = this.scrollTracker;
        if (strackTracker != null) {
            strackTracker.registerCallbacks();
        }
    }

    public void unregisterListeners() {
        MessageCenter dataManager = pageContext.getDataManager();
        if (dataManager != null) {
            dataManager.unsubscribe(this, "on-page-scroll-end", this);
            dataManager.unsubscribe(this, "on-request-wind", this);
            dataManager.unsubscribe(this, "on-page-scroll", this);
            dataManager.unsubscribe(this, "on-page-scroll-start", this);
            dataManager.unsubscribe(this, "channelPageAppear", this);
        }
        PageResumeTracker strackTracker = this.scrollTracker;
        if (strackTracker != null) {
            strackTracker.unregisterCallbacks();//释放
        }
    }

    /**
     * Afterwards the next snapshot starts from index 0, and wind-vane snapshots carry no extra
     * info.
     */
    public void resetExposure() {
        exposedIndex = NO_EXPOSED_INDEX;
        clearWindVaneInfo();
    }

    /**
     * startTime must be a System.currentTimeMillis value so the reported duration is in
     * milliseconds. The error is sent as a failed rerank trigger whose message carries a prefix
     * naming the error kind.
     */
    public void reportRerankError(String startEvent, long startTime, String errorLocation, String errType, String errMsg) {
        long duration = System.currentTimeMillis() - startTime;
        ChannelEdgeLog.reportRerankTrigger(true, startEvent, false, false, duration, "rerankErrorReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    public void reportRefreshError(String startEvent, long startTime, String errorLocation, String errType, String errMsg) {
        long duration = System.currentTimeMillis() - startTime;
        ChannelEdgeLog.reportRerankTrigger(true, startEvent, false, false, duration, "refreshErrorReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    /**
     * Sent as a failed page-refresh report with no payload.
     */
    public void reportUtError(String startEvent, String errType, String errMsg) {
        ChannelEdgeLog.reportPageRefresh(startEvent, false, null, errType, errMsg);
    }

    // 事件回调
    @Override
    public void onMessage(PageContext2 host, Message2 message) {
        // Every message is ignored while the root card has no list child.
        CardModel card = findListCard(rootCard);
        if (card == null) {
            return;
        }

        String name = message.getName();
        // Reads restaurantId from the message's map data and handles it like a shop click; data
        // that is not a map is dropped.
        if ("on-request-wind".equals(name)) {
            Object data = message.getData();
            if (data instanceof Map) {
                Map<String, Object> maps = (Map) data;
                String restaurantId = ChannelFeedsUtil.getStringValue(maps, "restaurantId");
                onShopClickEvent(restaurantId);
            }
        } else if ("on-page-scroll".equals(name)) {
            scrolled = true;
        } else if ("on-page-scroll-start".equals(name)) {
            scrolled = true;
        } else if ("on-page-scroll-end".equals(name)) {
            //滑动结束刷新
            triggerReason = "scrollEnd";
            // Counts the leading exposed cards. For example, exposure flags true, true, true,
            // false give refreshIndex 2.
            int refreshIndex = -1;
            for (CardModel childCardModel : card.getChildCardList()) {
                if (childCardModel.isExposured()) {
                    refreshIndex++;
                } else {
                    break;
                }
            }
            // Acts only when the exposed run has grown. For example, exposedIndex 4 and
            // refreshIndex 6 set the index to 6 before the controller calls, so anything that
            // reads getExposedIndex during those calls sees 6.
            if (refreshIndex > exposedIndex) {
                exposedIndex = refreshIndex;
                //滑动刷新时记录exposedIndex
                presenter.onScrollEnd("scrollEnd");
                presenter.onRefresh("scrollEnd");
                List<CardModel> childCards = card.getChildCardList();
                // Fires the wind vane on the last exposed card, and only when that card has a
                // restaurant id.
                if (childCards != null && childCards.size() > 0 && refreshIndex < childCards.size()) {
                    CardModel cardModel = childCards.get(refreshIndex);
                    String restaurantId = ChannelFeedsUtil.getRestaurantId(cardModel);
                    if (!TextUtils.isEmpty(restaurantId)) {
                        presenter.triggerSmartWind(false, restaurantId, "scrollEnd");
                        ChannelFeedsUtil.logSmaetWind("滑动触发风向标");
                    }
                }
            } else {
                //上滑不再触发刷新
                trackPrefetch("1004", "refresh", null);
                trackPrefetch("1004", "remark", null);
            }
        } else if ("channelPageAppear".equals(name)) {
            // Counts the exposed run one second after the appear message, on the main handler,
            // against the list card captured when the message arrived.
            MainHandler2.MainHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerReason = "channelPageAppear";
                    int refreshIndex = -1;
                    for (CardModel childCardModel : card.getChildCardList()) {
                        if (childCardModel.isExposured()) {
                            refreshIndex++;
                        } else {
                            break;
                        }
                    }
                    // Needs at least four leading exposed cards, which means index 3 or more.
                    // Unlike the scroll-end path, this one sets exposedIndex directly and can
                    // lower it.
                    if (refreshIndex < 3) {
                        return;
                    }
                    exposedIndex = refreshIndex;
                    presenter.onScrollEnd(triggerReason);
                    presenter.onRefresh(triggerReason);
                }
            }, 1000);
        }
    }

    /**
     * Same leading-run count as onMessage. The index stays -1 when there is no list card or the
     * first child is unexposed.
     */
    private void updateExposedIndex() {
        exposedIndex = NO_EXPOSED_INDEX;
        CardModel listCard = findListCard(rootCard);
        if (listCard == null) {
            return;
        }

        int n = -1;
        for (CardModel childCardModel : listCard.getChildCardList()) {
            if (childCardModel.isExposured()) {
                n++;
            } else {
                break;
            }
        }

        exposedIndex = n;
    }

    /**
     * The true flag and the "pageClick" reason tell the controller that a click started this
     * wind-vane request.
     */
    public void onShopClickEvent(String restaurantId) {
        presenter.triggerSmartWind(true, restaurantId, "pageClick");
        ChannelFeedsUtil.logSmaetWind("点击进店触发风向标");
    }

    /**
     * Checks run in order: login first, then the sort switch. Only the first failing check is
     * reported, and true means prefetch must not run.
     */
    public boolean isPrefetchBlocked() {
        IAccountService accountService = BaseApplication.getInstance(IAccountService.class);
        if (accountService == null || !accountService.isLoggedIn()) {
            trackPrefetch("1001", "remark", null);
            return true;
        }
        if (!ChannelFeedsConfig.isSortEnable()) {
            trackPrefetch("1002", "remark", null);
            return true;
        }
        return false;
    }

    /**
     * Unlike the other checks, a closed switch here goes out as a page-refresh report under
     * "pageAppearUEF" rather than as a prefetch code.
     */
    public boolean isBackRefreshBlocked() {
        IAccountService accountService = BaseApplication.getInstance(IAccountService.class);
        if (accountService == null || !accountService.isLoggedIn()) {
            //没有登陆
            trackPrefetch("1001", "backrefresh", null);
            return true;
        }
        if (!ChannelConfig.isBackRefreshEnabled()) {
            //返回刷新开关关闭
            ChannelEdgeLog.reportPageRefresh("pageAppearUEF", false, null, "开关关闭", null);
            return true;
        }

        return false;
    }

    /**
     * Login is checked before the refresh switch, and each failure is reported under "refresh"
     * with its own code.
     */
    public boolean isRefreshBlocked() {
        IAccountService accountService = BaseApplication.getInstance(IAccountService.class);
        if (accountService == null || !accountService.isLoggedIn()) {
            //没有登陆
            trackPrefetch("1001", "refresh", null);
            return true;
        }
        if (!ChannelFeedsConfig.isRefreshEnable()) {
            trackPrefetch("1007", "refresh", null);
            return true;
        }
        return false;
    }

    /**
     * Same two-step check as isRefreshBlocked, but against the wind switch and reported under
     * "wind".
     */
    public boolean isWindBlocked() {
        IAccountService accountService = BaseApplication.getInstance(IAccountService.class);
        if (accountService == null || !accountService.isLoggedIn()) {
            //没有登陆
            trackPrefetch("1001", "wind", null);
            return true;
        }
        if (!ChannelFeedsConfig.isWindEnable()) {
            trackPrefetch("1007", "wind", null);
            return true;
        }
        return false;
    }

    private CardModel getListCard() {
        return findListCard(rootCard);
    }

    /**
     * Scans only the direct children and returns the first one whose type is "list"; there is no
     * recursive search. A null container gives null.
     */
    private CardModel findListCard(CardModel container) {
        if (container == null) {
            return null;
        }

        for (CardModel child : container.getChildCardList()) {
            if ("list".equals(child.getType())) {
                return child;
            }
        }

        return null;
    }

    /**
     * Returns a new controller on each call; this class keeps no reference to it.
     */
    public VaneController createCardState() {
        VaneController controller = new VaneController();
        return controller;
    }

    /**
     * Snapshot tagged with the "native_channel" source; null when no snapshot can be built.
     */
    public ExposureState buildNativeChannel(String action) {
        return buildChannel(action, "native_channel");
    }

    /**
     * The UT arguments are attached only when a snapshot was built, so a null result passes
     * through unchanged.
     */
    public ExposureState buildChannelWithUtArgs(String action, JSONObject utArgs) {
        ExposureState exposureState = buildChannel(action, "channel_refresh");
        if (exposureState != null) {
            exposureState.setUtArgs(utArgs);
        }

        return exposureState;
    }

    /**
     * The source tag carries the tab id from the list's parent block fields. For example, tabId
     * "t1" gives "native_channel_refresh-t1", and a missing id gives "native_channel_refresh-".
     */
    public ExposureState buildRefreshChannel(String action) {
        CardModel listCard = findListCard(rootCard);
        if (listCard == null) {
            return null;
        }

        String tabId = "";
        if (listCard != null && listCard.getParentBlockItem() != null) {
            JSONObject parentBlockItem = listCard.getParentBlockItem();
            if (parentBlockItem.getJSONObject("fields") != null && StringUtils2.isNotEmpty(parentBlockItem.getJSONObject("fields").getString("tabId"))) {
                tabId = parentBlockItem.getJSONObject("fields").getString("tabId");
            }
        }

        return buildChannel(action, "native_channel_refresh-" + tabId);
    }

    /**
     * Collects the unseen cards that follow the exposed run into an ExposureState. It returns null
     * when there is no list card, no unseen card, a null card, or a repeated item id.
     */
    private ExposureState buildChannel(String action, String fromPage) {
        CardModel listCard = findListCard(rootCard);
        if (listCard == null) {
            return null;
        }
        String rankId = "";
        String userEdgeFeature = "";
        String windvaneEdgeFeature = "";
        JSONObject extendBlock = listCard.getExtendBlock();
        // Values from customized replace those from the extend block. fastjson's getString returns
        // null for an absent key, so a customized object without userEdgeFeature clears the extend
        // block's value.
        if (extendBlock != null) {
            rankId = extendBlock.getString("rankId");
            userEdgeFeature = extendBlock.getString("userEdgeFeature");
        }
        //如果拿到的数据有 customized,就用 customized的值
        JSONObject customized = listCard.getCustomized();
        if (customized != null) {
            userEdgeFeature = customized.getString("userEdgeFeature");
            windvaneEdgeFeature = customized.getString("windvaneEdgeFeature");
        }
        // toIndex is the last exposed index and curIndex the first unseen one. For example,
        // exposedIndex -1 gives toIndex -1 and curIndex 0, and exposedIndex 5 gives 5 and 6.
        // rerankCards later uses the stored curIndex as the list offset of item 0.
        int toIndex = getExposedIndex();
        int curIndex = toIndex + 1;
        if (curIndex < 0) {
            curIndex = 0;
        }

        ExposureState exposureState = new ExposureState();
        exposureState.setRankId(rankId);
        exposureState.setServerTime(System.currentTimeMillis());
        // Assumes the account service is available; the blocking checks above handle the case
        // where it is missing.
        exposureState.setUserId(BaseApplication.getInstance(IAccountService.class).getUserId());
        exposureState.setTrigger("BehaviR");
        exposureState.setTriggerName("home_guess_rerank");
        exposureState.setFromPage(fromPage);
        exposureState.setUserEdgeFeature(userEdgeFeature);
        exposureState.setWindvaneEdgeFeature(windvaneEdgeFeature);
        exposureState.setToIndex(toIndex);
        exposureState.setCurIndex(curIndex);
        exposureState.setAction(action);
        exposureState.setTabIndex(tabIndex);

        List<CardModel> children = listCard.getChildCardList();
        int childrenSize = children != null ? children.size() : 0;
        List<ExposureItem> cellEntityList = new ArrayList<>();
        JSONArray itemArray = new JSONArray();
        Set<String> itemIds = new HashSet<>();
        // Caps the window at the configured maximum. For example, 20 children, curIndex 6 and a
        // maximum of 10 give max 16, so cards 6 to 15 are collected. The while loop ends through
        // its break once curIndex reaches max.
        int max = Math.min(childrenSize, curIndex + ChannelFeedsConfig.getTriggerMaxValue());
        while (CollectionUtils2.isNotEmpty(children)) {
            if (curIndex < max) {
                CardModel card = children.get(curIndex);
                // A null card in the window discards the whole snapshot rather than leaving a gap.
                if (card == null) {
                    return null;
                }
                ExposureItem cellEntity = buildCellEntity(card);
                String itemId = cellEntity.getItemId();
                // 严禁重复！！！
                if (itemIds.contains(itemId)) {
                    ChannelEdgeLog.logInfo("CHANNEL_EFRerank", "reject, has repeat item in inputModel:" + itemId);
                    return null;
                }
                itemIds.add(itemId);
                // The position is set after the increment, so it is 1-based: the card at list
                // index 6 gets position 7.
                curIndex += 1;
                cellEntity.setPosition(curIndex);
                cellEntity.setRankId(rankId);
                cellEntityList.add(cellEntity);
                itemArray.add(JSON.toJSON(cellEntity));
            } else {
                break;
            }
        }
        // Covers an empty list and a window that starts at or beyond the end of the list.
        if (cellEntityList.size() <= 0) {
            return null;
        }
        // itemList carries the JSON form of each entry. cellEntityList keeps the objects that
        // rerankCards later compares against the live list.
        exposureState.setItemList(itemArray);
        exposureState.setCellEntityList(cellEntityList);
        return exposureState;
    }

    /**
     * Marks the snapshot as a smart-wind request, adds the request counters, and copies in every
     * windVaneInfo entry; a null snapshot is returned as is.
     */
    public ExposureState buildWindvaneChannel(String action, int requestCnt, int overWeightCnt) {
        ExposureState exposureState = buildChannel(action, "channnel_windvane");
        if (exposureState != null) {
            exposureState.setSmartWindModel(true);
            exposureState.setRequestCnt(requestCnt);
            exposureState.setOverWeightCnt(overWeightCnt);
            if (windVaneInfo != null && windVaneInfo.size() > 0) {
                for (Map.Entry<String, Object> entry : windVaneInfo.entrySet()) {//遍历map中的键
                    exposureState.putWindVaneInfoMap(entry.getKey(), entry.getValue());
                }
            }
        }
        return exposureState;
    }

    /**
     * The object type starts as "card". It becomes "shop" when the tip exists and the restaurant
     * has a non-empty id, and "super_vane_shop" overrides either because it is checked last. The
     * restaurant fields are read only when a tip is present.
     */
    private ExposureItem buildCellEntity(CardModel card) {
        ExposureItem.ExposureItemBuilder builder = new ExposureItem.ExposureItemBuilder();
        String itemId = ChannelFeedsUtil.getUniqueIdFromFields(card);
        JSONObject fields = card.getFields();
        builder.objectType("card");
        if (fields != null) {
            JSONObject tip = fields.getJSONObject("tip");
            if (tip != null) {
                String extend = tip.getString("x_extend");
                if (extend != null) {
                    builder.extend(extend);
                }
                String restaurantId = "";
                if (CollectionUtils2.isNotEmpty(fields.getJSONObject("restaurant"))) {
                    JSONObject restaurantJson = fields.getJSONObject("restaurant");
                    if (restaurantJson.containsKey("id")) {
                        restaurantId = restaurantJson.getString("id");
                    }
                    if (restaurantJson.containsKey("storeId")) {
                        builder.setStoreId(restaurantJson.getString("storeId"));
                    }
                    if (restaurantJson.containsKey("brandId")) {
                        builder.setBrandId(restaurantJson.getString("brandId"));
                    }
                }

                if (!TextUtils.isEmpty(restaurantId)) {
                    builder.objectType("shop");
                }
            }
            JSONObject trackMap = fields.getJSONObject("trackMap");
            if (trackMap != null) {
                String prefetchId = trackMap.getString("pvid");
                if (StringUtils2.isNotEmpty(prefetchId)) {
                    builder.pvId(prefetchId);
                }
            }
            JSONObject extra = fields.getJSONObject("extra");
            if (extra != null) {
                String algoStrategy = extra.getString("algoStrategy");// 风向标标签
                if ("super_vane_shop".equals(algoStrategy)) {
                    builder.objectType("super_vane_shop");
                }
            }
        }
        // The same unique id fills both itemId and objectId, and rerankCards and
        // insertSuperVaneCards match cards by this id.
        builder.itemId(itemId).objectId(itemId);
        return new ExposureItem(builder);
    }

    /**
     * Runs the refresh only when the payload's "trigger" is true and its edgeInfo is non-empty.
     * Both rejections and the start are reported under "pageAppearUEF" with the serialized
     * payload.
     */
    public void handleAecRefresh(JSONObject refreshPayload) {
        if (refreshPayload == null) {
            return;
        }
        boolean result = refreshPayload.getBooleanValue("trigger");
        if (!result) {
            //aec关闭刷新
            ChannelEdgeLog.reportPageRefresh("pageAppearUEF", false, JSON.toJSONString(refreshPayload), "决策关闭", null);
            return;
        }
        if (pageContext == null) {
            return;
        }

        JSONObject edgeInfo = refreshPayload.getJSONObject("edgeInfo");
        if (CollectionUtils2.isEmpty(edgeInfo)) {
            ChannelEdgeLog.reportPageRefresh("pageAppearUEF", false, JSON.toJSONString(refreshPayload), "没有edgeInfo", null);
            return;
        }
        ChannelEdgeLog.reportPageRefresh("pageAppearUEF", true, JSON.toJSONString(refreshPayload), "开启刷新", null);

        // Read before the asynchronous event so the success callback uses the style of this
        // payload.
        final boolean toastStyle = "toast".equals(refreshPayload.getString("refresh_style"));
        Map<String, Object> data = new HashMap<>();
        // edgeInfo travels as a JSON string next to the "aecRefresh" request type in the event
        // sent to the shop-list component.
        data.put("edgeInfo", JSONObject.toJSONString(edgeInfo));
        data.put("requestType", "aecRefresh");
        pageContext.sendEventWithCallback("wm_channel_shop_list", data, new RefreshItem.RefreshCallback() {
            @Override
            public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
                if (toastStyle) {
                    NaiveToast.makeText("已为你更新更多商户", 1500).enqueue();
                }
                clearFilterBar();
                return false;
            }

            @Override
            public boolean onRefreshFailed(Throwable error, RefreshItem refreshItem) {
                return false;
            }
        });
    }

    /**
     * Walks from the sticky filter component to its bound card, then to its view, then to the
     * inner filter bar, and stops silently at the first missing link. The casts assume these
     * concrete types.
     */
    private void clearFilterBar() {
        CardModel stickCard = pageContext.getComponent("wm_channel_filter_bar_stick");
        if (stickCard == null) {
            return;
        }
        ChannelListFilterCard filterCard = (ChannelListFilterCard) stickCard.getBindCard();
        if (filterCard == null) {
            return;
        }

        LmagexFilterBarView filterBarView = (LmagexFilterBarView) filterCard.getCardView();
        if (filterBarView == null || filterBarView.getFilterBarView() == null) {
            return;
        }

        filterBarView.getFilterBarView().clearAllFilterWithOutRequest();
    }

    /**
     * Applies an edge rerank result to the cards the snapshot covered. Before writing anything it
     * checks that the tab matches, the result is non-empty, no snapshot cards were scrolled past
     * (unless dynamic merge is on), the sizes match, and one sampled position still holds the same
     * item.
     */
    public void rerankCards(EdgeResult edgeResult, ExposureState inputModel) {
        if (inputModel.getTabIndex() != this.tabIndex) {
            return;
        }
        CardModel listCard = findListCard(rootCard);
        if (listCard == null) {
            return;
        }
        CardRenderer renderer = listCard.getBindCard();
        if (renderer == null) {
            return;
        }
        PageContext2 context = renderer.getLMagexContext();
        if (context == null) {
            return;
        }
        String data = edgeResult.data;
        // The result is a JSON array; its first element also carries the dynamic-merge flag.
        JSONArray result = StringUtils2.isNotEmpty(data) ? JSON.parseArray(data) : null;
        if (!CollectionUtils2.isNotEmpty(result)) {
            trackTrigger("1010", "remark", null);
            ChannelEdgeLog.reportRerankTrigger(true, inputModel.getAction(), false, false,
                    System.currentTimeMillis() - edgeResult.startTime, "RETURN_EMPTY_DATA");
            return;
        }
        JSONObject bizInfo = result.getJSONObject(0);
        boolean dynamicMerge = bizInfo != null ? "yes".equals(bizInfo.getString(DYNAMIC_MERGE_KEY)) : false;
        // toIndex is the list index of snapshot item 0, and curIndex is the exposure index now.
        // For example, snapshot curIndex 6 and exposedIndex 8 give scrollOutItemCount 2, and
        // without dynamic merge the result is discarded.
        int toIndex = inputModel.getCurIndex();
        if (toIndex < 0) {
            toIndex = 0;
        }
        List<CardModel> listData = listCard.getChildCardList();
        int curIndex = getExposedIndex();
        int scrollOutItemCount = curIndex - toIndex;
        if (scrollOutItemCount > 0 && !dynamicMerge) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("reqExp", "" + toIndex);
            hashMap.put("curExp", "" + curIndex);
            trackTrigger("1009", "remark", hashMap);
            ChannelEdgeLog.reportRerankTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - edgeResult.startTime, "SOME_ITEM_SEEN,scrollOutItemCount:" + scrollOutItemCount);
            return;
        }
        // With dynamic merge the first scrollOutItemCount snapshot items stay where they are and
        // only later slots are rewritten. For example, 6 + 2 = 8 must still be inside the list.
        scrollOutItemCount = Math.max(scrollOutItemCount, 0);
        int shouldAlignIndex = toIndex + scrollOutItemCount;
        if (shouldAlignIndex >= listData.size()) {
            ChannelEdgeLog.reportRerankTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - edgeResult.startTime, "ALL_ITEM_SEEN,scrollOutItemCount:" + scrollOutItemCount);
            return;
        }
        List<ExposureItem> renderList = inputModel.getCellEntityList();
        if (CollectionUtils2.isEmpty(renderList)) {
            trackTrigger("1010", "remark", null);
            ChannelEdgeLog.reportRerankTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - edgeResult.startTime, "LIST_CHANGE_1,scrollOutItemCount:" + scrollOutItemCount);
            return;
        }

        boolean positionChanged = false;
        int resultSize = result.size();
        // The result must list exactly as many items as the snapshot did.
        if (resultSize != renderList.size()) {
            trackTrigger("1008", "remark", null);
            ChannelEdgeLog.reportRerankTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - edgeResult.startTime,
                    "LIST_CHANGE_2,scrollOutItemCount:" + scrollOutItemCount + ",result size:" + resultSize + ",original size:" + renderList.size());
            return;
        }
        int usedItemCount = renderList.size();
        // Picks one snapshot slot from the low 16 bits of the current time modulo the item count.
        // For example, 5 items give an index from 0 to 4. If that slot's card at toIndex plus the
        // index now has another id, the list has shifted and the result is dropped. Only this one
        // slot is checked.
        int randomIndex = Math.abs((int) (System.currentTimeMillis() & (long) 0xffff) % usedItemCount);
        // 发起请求时取出来的数据，索引为randomIndex的restaurantId
        if (randomIndex < renderList.size() && randomIndex + toIndex < listData.size()) {
            ExposureItem randomInputModel = renderList.get(randomIndex);
            CardModel randomCard = listData.get(randomIndex + toIndex);
            positionChanged = !TextUtils.equals(randomInputModel.getItemId(), ChannelFeedsUtil.getUniqueIdFromFields(randomCard));
        } else {
            positionChanged = true;
        }
        if (positionChanged) {
            trackTrigger("1011", "remark", null);
            ChannelEdgeLog.reportRerankTrigger(true, inputModel.getAction(), true, false,
                    System.currentTimeMillis() - edgeResult.startTime, "LIST_CHANGE_3,scrollOutItemCount:" + scrollOutItemCount);
            return;
        }

        // 重排逻辑开始
        logRerankMapping("rerank.before", scrollOutItemCount, renderList.size(), toIndex, listData);
        // Maps each snapshot id, from scrollOutItemCount onward, to its original slot and the card
        // now at that slot. Items with empty ids are left out and never move.
        Map<String, RerankItem> rerankMap = new HashMap<>();
        for (int i = scrollOutItemCount; i < renderList.size(); i++) {
            String itemId = renderList.get(i).getItemId();
            if (TextUtils.isEmpty(itemId)) {
                continue;
            }
            RerankItem rerankItem = new RerankItem();
            rerankItem.originalIndex = i;
            int dataIndex = i + toIndex;
            if (dataIndex >= 0 && dataIndex < listData.size()) {
                CardModel cardModel = listData.get(dataIndex);
                rerankItem.card = cardModel;
            }
            rerankMap.put(itemId, rerankItem);
        }

        boolean modified = false;
        boolean rerankInfoChanged = false;
        // Result items are placed in result order into consecutive slots starting at
        // scrollOutItemCount. For example, with toIndex 6, snapshot [A, B] and result [B, A], B
        // goes to list index 6 and A to 7. Result ids missing from the map use up no slot.
        int rightPos = scrollOutItemCount;
        int itemChangeCount = 0;
        for (int i = 0; i < result.size(); i++) {
            JSONObject itemFields = result.getJSONObject(i);
            if (itemFields == null) {
                continue;
            }
            String itemId = itemFields.getString("x_item_id");
            String rerankInfo = itemFields.getString("rerank_info");
            if (rerankMap.containsKey(itemId)) {
                RerankItem rerankItem = rerankMap.get(itemId);
                if (rerankItem == null) {
                    continue;
                }
                rerankItem.rerankInfo = rerankInfo;
                rerankItem.itemId = itemId;
                rerankItem.newIndex = rightPos;
                rightPos += 1;
                CardModel previousCard = rerankItem.card;
                int dataIndex = rerankItem.newIndex + toIndex;
                if (dataIndex < listData.size()) {
                    CardModel cardModel = listData.get(dataIndex);
                    // Compares by reference, so only slots that really receive another card count
                    // as changes.
                    if (cardModel != previousCard) {
                        itemChangeCount += 1;
                        listData.set(dataIndex, previousCard);
                        modified = true;
                    }
                    // Also flags a re-render when a card that moved carries non-empty rerank info.
                    rerankInfoChanged = rerankInfoChanged || shouldInsertItem(previousCard, rerankItem.rerankInfo, rerankItem.originalIndex != rerankItem.newIndex);
                }
            }
        }

        logRerankMapping("rerank.after", scrollOutItemCount, renderList.size(), toIndex, listData);

        ChannelEdgeLog.logInfo("CHANNEL_EFRerank", ">>>rerank result, >>list change:" + modified + ",rerankInfoChange:"
                + rerankInfoChanged + ",itemChangeCount:" + itemChangeCount);
        ChannelEdgeLog.reportRerankTrigger(true, inputModel.getAction(), true, modified,
                System.currentTimeMillis() - edgeResult.startTime, "success,scrollOutItemCount:" + scrollOutItemCount + ",rerankInfoChange=" + rerankInfoChanged);

        // Re-renders the list without animation only when something changed, then publishes the
        // raw result data.
        if (modified || rerankInfoChanged) {
            context.getRenderer().renderCard(listCard, false);
            ChannelEdgeLog.logInfo("CHANNEL_EFRerank", "rerank success");
            trackTriggerFlagged("2000", "remark", null);
            sendChannelResult(edgeResult.data);
        }
    }

    /**
     * Handles an edge refresh decision, a JSON object whose "is_upload" asks for more cards.
     * Load-more is dispatched only when the number of unseen cards is within the configured bounds
     * and the load-more card is idle. Every path except the missing-card returns ends with a
     * refresh report.
     */
    public void handleRefreshResult(EdgeResult edgeResult, ExposureState inputModel) {
        String data = edgeResult.data;
        if (TextUtils.isEmpty(data)) {
            trackTrigger("1013", "refresh", null);
            ChannelEdgeLog.reportRerankRefresh(true, inputModel.getAction(), false, false,
                    System.currentTimeMillis() - edgeResult.startTime, "EMPTY_RESULT");
            return;
        }
        JSONObject itemFields = JSONObject.parseObject(data);
        boolean isUpload = false;
        if (CollectionUtils2.isNotEmpty(itemFields)) {
            isUpload = itemFields.getBooleanValue("is_upload");
        } else {
            trackTrigger("1013", "refresh", null);
        }

        boolean hasSuccess = false;
        String reportMsg = "";
        if (isUpload) {
            // Unseen count is count - n - 1, with n clamped to 0. For example, 30 cards and
            // exposedIndex 9 give 20. With a minimum of 5 and a threshold of 15 that is out of
            // range and reported.
            int count = getChildCount();
            int n = getExposedIndex();
            if (n < 0) {
                n = 0;
            }
            int sizeNotExposured = count - n - 1;//未被曝光卡片数
            int triggerLimit = ChannelFeedsConfig.getTriggerThreshold();
            int positionLimit = ChannelFeedsConfig.getTriggerMinValue();
            if (sizeNotExposured < positionLimit || sizeNotExposured > triggerLimit) {
                reportMsg = "POSITION_OUT_OF_RANGE_" + positionLimit + "," + triggerLimit + ",sizeNotExpos:" + sizeNotExposured;
                //超出限制
                trackTrigger("1018", "refresh", null);
                ChannelEdgeLog.reportRerankRefresh(true, inputModel.getAction(), false, true,
                        System.currentTimeMillis() - edgeResult.startTime, reportMsg);
                return;
            }

            // The casts assume the list is bound to a LoadMoreListCard. These early returns skip
            // the final report.
            CardModel listCard = findListCard(rootCard);
            if (listCard == null) {
                return;
            }
            LoadMoreListCard loadMoreListCard = (LoadMoreListCard) listCard.getBindCard();
            if (loadMoreListCard == null) {
                return;
            }
            LoadMoreCard loadMoreCard = (LoadMoreCard) loadMoreListCard.getLoadMoreCard().getBindCard();
            if (loadMoreCard == null) {
                return;
            }

            // Dispatches only from the "success" or "init" states. "loading" and "failed" record
            // their reason, and a list with nothing more to load records that it is finished.
            if (listCard.hasMore()) {
                if (TextUtils.equals(loadMoreCard.getLoadingStatus(), "loading")) {
                    reportMsg = "LOADING_STATUS_LOADING";
                    trackTrigger("1016", "refresh", null);
                } else if (TextUtils.equals(loadMoreCard.getLoadingStatus(), "failed")) {
                    reportMsg = "LOADING_STATUS_LOADING_FAILED";
                } else if (TextUtils.equals(loadMoreCard.getLoadingStatus(), "success") ||
                        TextUtils.equals(loadMoreCard.getLoadingStatus(), "init")) {
                    loadMoreCard.dispatchLoadMore();
                    trackTriggerFlagged("2000", "refresh", null);
                    hasSuccess = true;
                }
            } else {
                reportMsg = "LOADING_ALL_FINISHED_ALREADY";
                trackTrigger("1016", "refresh", null);
            }

        } else {
            trackTrigger("1014", "refresh", null);
        }
        ChannelEdgeLog.reportRerankRefresh(true, inputModel.getAction(), hasSuccess, isUpload,
                System.currentTimeMillis() - edgeResult.startTime, reportMsg);
    }

    /**
     * Splices wind-vane cards into the live child list and re-renders it once. Super wind-vane
     * cards replace the existing card with the same id in place and take over its tip; ordinary
     * ones are added only when their id is not already shown. Returns (cards inserted or replaced,
     * super replacements).
     */
    public Pair<Integer, Integer> insertSuperVaneCards(boolean isReload, int position, List<CardModel> smartWindCards, int existRerankItem, boolean animate) {
        int total = 0; //总返回卡片
        int smartWindSuperTotal = 0;
        CardModel listCard = getListCard();
        if (smartWindCards.size() > 0) {
            //当前页面渲染的卡片列表
            List<CardModel> cardModels = getChildCards();

            //渲染卡片列表的uniqId
            Map<String, CardModel> cardModelsMap = new HashMap<>();
            // Maps each shown card's id to its card; when two cards share an id, the later one
            // wins.
            for (int index = 0; index < cardModels.size(); index++) {
                CardModel cardModel = cardModels.get(index);
                if (cardModel == null) {
                    continue;
                }
                String itemId = ChannelFeedsUtil.getUniqueIdFromFields(cardModel);
                cardModelsMap.put(itemId, cardModel);
            }
            Iterator<CardModel> cardIterator = smartWindCards.listIterator();
            boolean isSmartWindNewData = false;
            int addCont = 0;
            while (cardIterator.hasNext()) {
                CardModel cardModel = cardIterator.next();
                String itemId = ChannelFeedsUtil.getUniqueIdFromFields(cardModel);
                JSONObject fields = cardModel.getFields();
                boolean isSuperVane = false;
                if (fields != null) {
                    JSONObject extra = fields.getJSONObject("extra");
                    if (extra != null) {
                        String algoStrategy = extra.getString("algoStrategy");// 风向标标签
                        if ("super_vane_shop".equals(algoStrategy)) {
                            isSuperVane = true;  // 超级风向标卡片
                        }
                    }
                }

                /* 超级风向标替换掉原本风向标 */
                if (isSuperVane) {
                    // A super card whose id is not on screen is skipped, not inserted.
                    if (!cardModelsMap.containsKey(itemId)) {
                        continue;
                    }
                    int insertIndex = indexOfCard(itemId, cardModels, cardModelsMap);
                    if (insertIndex < 0) {
                        continue;
                    }
                    CardModel oldCard = cardModels.remove(insertIndex);
                    cardModels.add(insertIndex, cardModel);
                    total++;
                    smartWindSuperTotal++;

                    // 绑定父子关系
                    bindCardToParent(listCard, cardModel, insertIndex);
                    cardModelsMap.put(itemId, cardModel);

                    // Moves the replaced card's tip onto the new card so the tip shown at that
                    // slot stays the same.
                    JSONObject oldTip = (oldCard != null && oldCard.getFields() != null) ? oldCard.getFields().getJSONObject("tip") : null;
                    if (fields != null && oldTip != null) {
                        fields.put("tip", oldTip);
                    }

                    isSmartWindNewData = true;
                } else {
                    /* 普通风向标卡片 */
                    if (cardModelsMap.containsKey(itemId)) { // 已存在渲染列表中，就不在添加卡片
                        ChannelFeedsUtil.logSmaetWind("列表已包含当前风向标数据");
                        continue;
                    }

                    // When reloading, the card's configured insertPos is used, falling back to
                    // position + 1 when it is absent. Otherwise the slot after the exposed run is
                    // always used. addCont keeps successive inserts in order: exposedIndex 4 with
                    // three cards gives slots 5, 6 and 7.
                    int defaultIndex = position + 1;
                    int pos = this.getInsertPosition(cardModel);
                    if (!isReload) {
                        pos = getExposedIndex() + 1;//当前曝光位置 + 1
                    }
                    defaultIndex = pos >= 0 ? pos : defaultIndex;
                    int insertIndex = defaultIndex + addCont;
                    cardModels.add(insertIndex, cardModel);
                    addCont++;
                    total++;

                    // 绑定父子关系
                    bindCardToParent(listCard, cardModel, insertIndex);

                    isSmartWindNewData = true;
                }
            }

            // Renders once after all insertions, and only when at least one card was replaced or
            // added.
            if (isSmartWindNewData) {
                this.notifyCardChanged(animate);
                ChannelFeedsUtil.logSmaetWind("风向标数据插入成功");
            }
        }

        return new Pair<>(total, smartWindSuperTotal);
    }


    //按 itemId 找到已渲染卡片在列表中的位置
    public static int indexOfCard(String itemId, List<CardModel> models, Map<String, CardModel> cardModelsMap) {
        // Finds the mapped card by reference. Returns -1 when the id is unmapped, the list is
        // empty, the mapped value is null, or the card is no longer in the list.
        int index = -1;
        if (!cardModelsMap.containsKey(itemId)) {
            return index;
        }

        if (models.size() <= 0) {
            return index;
        }

        CardModel oldCardModel = cardModelsMap.get(itemId);
        if (oldCardModel == null) {
            return index;
        }

        for (int i = 0; i < models.size(); i++) {
            CardModel cardModel = models.get(i);
            if (oldCardModel == cardModel) {
                return i;
            }
        }

        return index;
    }

    /**
     * 卡片绑定父子关系
     */
    private void bindCardToParent(CardModel parentCard, CardModel cardModel, int index) {
        // Copies the list card's parent block item and page and records the slot given at insert
        // time. Does nothing when either card is null.
        if (parentCard != null && cardModel != null) {
            cardModel.setParentBlockItem(parentCard.getParentBlockItem());
            cardModel.setIndex(index);
            cardModel.setParentCard(parentCard);
            cardModel.setParentPage(parentCard.getParentPage());
        }
    }

    /**
     * 获取插入位置，没有配置时返回 -1
     */
    private int getInsertPosition(CardModel cardModel) {
        // Expects non-null fields. Returns the configured "insertPos" from "extra", or -1 when
        // "extra" or the key is missing.
        JSONObject fields = cardModel.getFields();
        JSONObject extraJson = fields.getJSONObject("extra");
        boolean hasKey = extraJson != null && extraJson.containsKey("insertPos");
        return hasKey ? extraJson.getIntValue("insertPos") : -1;
    }

    /**
     * 刷新卡片列表
     */
    public boolean notifyCardChanged(boolean needAnimation) {
        // Returns false when there is no list card or its renderer has no context; true means a
        // render was requested.
        PageContext2 host = getCardContext();
        if (host == null) {
            return false;
        }

        CardModel listCard = findListCard(rootCard);
        if (listCard == null) {
            return false;
        }

        host.getRenderer().renderCard(listCard, needAnimation);
        return true;
    }


    public PageContext2 getCardContext() {
        // Uses the context of the renderer bound to the list card, not the page context given to
        // the constructor.
        CardModel listCard = findListCard(rootCard);
        if (listCard == null) {
            return null;
        }

        CardRenderer cardRenderer = listCard.getBindCard();
        if (cardRenderer == null) {
            return null;
        }

        PageContext2 cardContext = cardRenderer.getLMagexContext();
        return cardContext;
    }

    private static void logRerankMapping(String tag, int extraIndex, int itemIndex, int curIndex, List<CardModel> models) {
        // Debug builds only. Logs the slots from extraIndex up to itemIndex, each shifted by
        // curIndex. For example, 2, 5 and 6 print list indices 8, 9 and 10. The loop also stops
        // when the unshifted index reaches the list size.
        if (!AppUtils2.isDebuggable(BaseApplication.get())) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(tag).append("\n");

        for (int index = extraIndex; index < itemIndex; index++) {
            if (index >= models.size()) {
                break;
            }
            int mappingIndex = index + curIndex;

            sb.append("mappingIndex:").append(mappingIndex).append(",");
            if (mappingIndex < 0 || mappingIndex >= models.size()) {
                sb.append("data:").append("null").append("");
            } else {
                CardModel cardModel = models.get(mappingIndex);
                String itemId = ChannelFeedsUtil.getUniqueIdFromFields(cardModel);
                sb.append(cardModel.getBizCode()).append(",").append(",").append(itemId).append(",").append(ChannelFeedsUtil.getRestaurantName(cardModel));
            }
            sb.append("\n");
        }

        ChannelEdgeLog.logInfo("CHANNEL_EFRerank", sb.toString());
    }

    /**
     * True only for a present card that moved and carries non-empty rerank info.
     */
    private boolean shouldInsertItem(CardModel cardModel, String rerankInfo, boolean needUpdateUT) {
        if (cardModel == null) {
            return false;
        }

        return needUpdateUT && !TextUtils.isEmpty(rerankInfo);
    }

    /**
     * Called by the resume tracker. It runs the same controller calls as a scroll end with the
     * "pageAppear" reason, but leaves exposedIndex as it is.
     */
    @Override
    public void onItemClickEvent() {
        triggerReason = "pageAppear";
        presenter.onScrollEnd("pageAppear");
        presenter.onRefresh("pageAppear");
    }

    /**
     * The four track methods differ only in event name and the final flag. All of them attach the
     * current triggerReason and the shared list parameters.
     */
    public void trackPrefetch(String errorMsg, String trigger, HashMap<String, String> hashMap) {
        ChannelEdgeLog.reportRerankEvent("WM_Channel_Trigger_Prefetch", triggerReason, errorMsg, trigger, buildTrackParams(hashMap), false);
    }

    public void trackPrefetchFlagged(String errorMsg, String trigger, HashMap<String, String> hashMap) {
        ChannelEdgeLog.reportRerankEvent("WM_Channel_Trigger_Prefetch", triggerReason, errorMsg, trigger, buildTrackParams(hashMap), true);
    }

    public void trackTrigger(String errorMsg, String trigger, HashMap<String, String> hashMap) {
        ChannelEdgeLog.reportRerankEvent("WM_Channel_Trigger", triggerReason, errorMsg, trigger, buildTrackParams(hashMap), false);
    }

    public void trackTriggerFlagged(String errorMsg, String trigger, HashMap<String, String> hashMap) {
        ChannelEdgeLog.reportRerankEvent("WM_Channel_Trigger", triggerReason, errorMsg, trigger, buildTrackParams(hashMap), true);
    }

    /**
     * unExpNum is count - exposedIndex. For example, 20 children with exposedIndex 5 give 15. The
     * caller's entries are added last, so their reqExp and curExp replace the defaults.
     */
    public HashMap<String, String> buildTrackParams(HashMap<String, String> hashMap) {
        HashMap<String, String> map = new HashMap<>();
        int count = getChildCount();
        int curIndex = getExposedIndex();
        map.put("unExpNum", "" + (count - curIndex));
        map.put("curExp", "" + curIndex);
        map.put("reqExp", "" + curIndex);
        if (CollectionUtils2.isNotEmpty(hashMap)) {
            map.putAll(hashMap);
        }
        return map;
    }

    /**
     * Parses and forwards the raw rerank result on a background task. The catch covers only
     * scheduling; a parse error happens later inside run.
     */
    private void sendChannelResult(String data) {
        try {
            TaskExecutor2.executeWithPriority(new Runnable() {
                @Override
                public void run() {
                    JSONArray weakRefactorArray = JSONArray.parseArray(data);
                    JSONObject ipropertyJson = new JSONObject();
                    ipropertyJson.put("result", weakRefactorArray);
                    UnfeelingPrefetchHelper.sendResponseToCep(ipropertyJson, UnfeelingPrefetchHelper.recommendListRerankPage);
                }
            }, 23);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the map on first use, so clearWindVaneInfo and buildWindvaneChannel must handle a
     * null map.
     */
    private void putWindVaneInfo(String key, Object value) {
        if (windVaneInfo == null) {
            windVaneInfo = new HashMap<>();
        }
        windVaneInfo.put(key, value);
    }

    /**
     * Empties the existing map and keeps the instance; a map never created stays null.
     */
    private void clearWindVaneInfo() {
        if (CollectionUtils2.isNotEmpty(windVaneInfo)) {
            windVaneInfo.clear();
        }
    }
}
