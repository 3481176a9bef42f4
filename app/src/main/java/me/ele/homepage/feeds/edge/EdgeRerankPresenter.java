/*
 * Tracks how far the user has scrolled through the child cards of the home feed's recommend card,
 * builds on-device rerank, refresh and smart-wind requests from the cards not yet exposed, and
 * writes a returned rerank order back into that child list. attach must run first: it stores the
 * trigger controller that every message and page-appear handler calls, and it creates the
 * head-scroll event that start registers. start subscribes this object to six page messages,
 * registers a page-appear tracker and a HYPERION callback that fills the wind vane map; stop
 * undoes those registrations, and reset clears per-page state. The state shared by the handlers is
 * lastExposedIndex, the pageActive gate, the wind vane map and the last clicked shop id and time.
 * A scroll end that exposes new cards triggers rerank, refresh and smart wind; their results come
 * back through applyRerankResult and handleRefreshResult.
 */
package me.ele.homepage.feeds.edge;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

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
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.feed.ExposureItem;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.smartwind.ChildCardLoader;
import me.ele.homepage.feeds.edge.smartwind.SmartWindBase;
import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;
import me.ele.homepage.feeds.util.MapValues;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.shoplist.ExposureRecord;
import me.ele.homepage.shoplist.PageAppearTracker;
import me.ele.homepage.utils.HomePageEConfig;
import me.ele.homepage.utils.HomePageMessenger;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.ELMComputer;
import me.ele.warlock.walle.util.Utils;

public class EdgeRerankPresenter implements MessageListener, EdgeService, PageAppearTracker.PageAppearListener {

    /**
     * Each method first asks AndroidInstantRuntime whether a replacement is registered under its
     * string id. If one is, the call and its arguments are forwarded to it and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Used as the log tag in the HYPERION callback and as the prefix of the trace section names.
     */
    public static final String TAG = "EdgeAiEnvT3";

    public static final int INVALID_INDEX = -1;
    /**
     * Highest child index known to be exposed. INVALID_INDEX means it has not been computed yet.
     * getCount fills it lazily, a scroll end only raises it, and reset returns it to -1.
     */
    int lastExposedIndex = INVALID_INDEX;
    /**
     * Set true by scroll-start and scroll messages and false at scroll end. isEnabled reports it.
     */
    private boolean scrolling = false;

    /**
     * Page context whose data source holds the recommend card that every builder and the apply
     * step read.
     */
    PageContext2 lmagexContext;
    /**
     * Set by attach. The message, page-appear and shop-click handlers call it without a null
     * check, so attach must come before any of them.
     */
    EdgeTriggerController triggerController;
    /**
     * Created by attach, so start registers it only if attach has already run.
     */
    EdgeHeadScrollEvent headScrollEvent;
    /**
     * Created and registered by start only when none exists yet.
     */
    PageAppearTracker pageAppearTracker;
    /**
     * Stays null until the first HOME_WIND_VANE entry arrives. Its entries are copied into every
     * smart-wind request, and reset empties it.
     */
    private Map<String, Object> windVaneInfoMap;

    public EdgeRerankPresenter(PageContext2 lmagexContext) {
        this.lmagexContext = lmagexContext;
    }

    public PageContext2 getLmagexContext() {
        if (AndroidInstantRuntime.support($ipChange, "46540")) {
            return (PageContext2) $ipChange.ipc$dispatch("46540", new Object[]{this});
        }

        return lmagexContext;
    }

    /**
     * Set true by handleRefreshResult just before it dispatches a load-more.
     */
    private boolean smartWindEnabled;
    /**
     * Gate for every trigger: isEdgeTriggerEnabled returns this value, and the message,
     * page-appear and shop-click handlers stop early while it is false.
     */
    private boolean pageActive;

    public boolean isSmartWindEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "46672")) {
            return ((Boolean) $ipChange.ipc$dispatch("46672", new Object[]{this})).booleanValue();
        }

        return smartWindEnabled;
    }

    public void setSmartWindEnabled(boolean h5OptionK) {
        if (AndroidInstantRuntime.support($ipChange, "46912")) {
            $ipChange.ipc$dispatch("46912", new Object[]{this, Boolean.valueOf(h5OptionK)});
            return;
        }

        smartWindEnabled = h5OptionK;
    }

    public boolean isPageActive() {
        if (AndroidInstantRuntime.support($ipChange, "46699")) {
            return ((Boolean) $ipChange.ipc$dispatch("46699", new Object[]{this})).booleanValue();
        }

        return pageActive;
    }

    public void setPageActive(boolean pageActive) {
        if (AndroidInstantRuntime.support($ipChange, "46919")) {
            $ipChange.ipc$dispatch("46919", new Object[]{this, Boolean.valueOf(pageActive)});
            return;
        }

        this.pageActive = pageActive;
    }

    @Override
    public int getCount() {
        if (AndroidInstantRuntime.support($ipChange, "46551")) {
            return ((Integer) $ipChange.ipc$dispatch("46551", new Object[]{this})).intValue();
        }

        // The value is computed lazily. If nothing is exposed yet, the computation returns -1
        // again, so the next call retries. Example: children 0 to 4 exposed and child 5 not gives
        // 4, which is then cached.
        if (lastExposedIndex == INVALID_INDEX) {
            lastExposedIndex = computeMaxExposedIndex();
        }
        return lastExposedIndex;
    }

    @Override
    public boolean isEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "46681")) {
            return ((Boolean) $ipChange.ipc$dispatch("46681", new Object[]{this})).booleanValue();
        }

        // Reports the scrolling flag, so it is true only between a scroll-start or scroll message
        // and the next scroll end.
        return scrolling;
    }

    @Override
    public SmartWindBase getReport() {
        if (AndroidInstantRuntime.support($ipChange, "46637")) {
            return (SmartWindBase) $ipChange.ipc$dispatch("46637", new Object[]{this});
        }

        // A new ChildCardLoader is built on every call; none is kept.
        return new ChildCardLoader();
    }

    @Override
    public Map<String, Object> getParams() {
        if (AndroidInstantRuntime.support($ipChange, "46655")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("46655", new Object[]{this});
        }

        // Returns the field itself, which is null before the first wind vane entry is stored.
        return windVaneInfoMap;
    }

    @Override
    public int getEndIndex() {
        if (AndroidInstantRuntime.support($ipChange, "46546")) {
            return ((Integer) $ipChange.ipc$dispatch("46546", new Object[]{this})).intValue();
        }

        // Counts every child card, exposed or not. It returns 0 when the recommend card or its
        // child list is missing. handleRefreshResult uses it as the upper end of the list.
        CardModel cardModel = getCurrentCard();
        if (cardModel == null) return 0;
        List<CardModel> childCardList = cardModel.getChildCardList();
        return childCardList != null ? childCardList.size() : 0;
    }

    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "46842")) {
            $ipChange.ipc$dispatch("46842", new Object[]{this});
            return;
        }

        // All six message types are delivered to onMessage, which dispatches on the type string.
        MessageCenter messageCenter = lmagexContext.getDataLoader();
        if (messageCenter != null) {
            messageCenter.addSubscriber(this, "on-shop-click", this);
            messageCenter.addSubscriber(this, "on-page-scroll", this);
            messageCenter.addSubscriber(this, "on-page-scroll-start", this);
            messageCenter.addSubscriber(this, "on-page-scroll-end", this);
            messageCenter.addSubscriber(this, "on-smartwind-in-store-uef", this);
            messageCenter.addSubscriber(this, "on-smartwind-in-detail-uef", this);
        }

        if (headScrollEvent != null) {
            headScrollEvent.register();
        }

        if (pageAppearTracker == null) {
            pageAppearTracker = new PageAppearTracker(lmagexContext.getContext(), this);
            pageAppearTracker.register();
        }

        // Any earlier callback is removed before a new one is made, so calling start again leaves
        // a single callback registered with ELMComputer.
        if (hyperionCallback != null) {
            ELMComputer.removeCallback(ELMComputer.Scheme.HYPERION, hyperionCallback);
        }
        hyperionCallback = new ELMComputer.Callback() {

            private static transient IpChange $ipChange;

            @Override
            public void callback(String name, boolean result, String errorCode, HashMap<String, Object> dataChanges) {
                if (AndroidInstantRuntime.support($ipChange, "47049")) {
                    $ipChange.ipc$dispatch("47049", new Object[]{this, name, Boolean.valueOf(result), errorCode, dataChanges});
                    return;
                }

                // Only results whose bizCode is HOME_WIND_VANE are used. Any other computation
                // result passing through the same scheme is ignored.
                if (dataChanges != null && dataChanges.containsKey("bizCode") && "HOME_WIND_VANE".equals(MapValues.getString(dataChanges, "bizCode"))) {
                    Object windVaneInfo = dataChanges.get("windVaneInfo");
                    EdgeHomeReporter.logInfo(TAG, "HyperionCallback,HOME_WIND_VANE,success:" + result + ",data:" + (windVaneInfo != null ? windVaneInfo.toString() : "null"));
                    if (windVaneInfo instanceof Map) {
                        // only the first entry of the wind vane info is kept
                        Iterator<Map.Entry<String, Object>> it = ((Map<String, Object>) windVaneInfo).entrySet().iterator();
                        if (it.hasNext()) {
                            Map.Entry<String, Object> next = it.next();
                            Object key = next.getKey();
                            Object value = next.getValue();
                            // An entry with a non-String key is dropped. Otherwise the value is
                            // stored as is and replaces any earlier value under the same key.
                            if (key instanceof String) {
                                String strKey = (String) key;
                                putWindVaneInfo(strKey, value);
                            }
                        }
                    }
                }
            }
        };
        ELMComputer.addCallback(ELMComputer.Scheme.HYPERION, hyperionCallback);
    }

    /**
     * Kept so that stop, or the next start, can remove exactly the callback that was added.
     */
    private ELMComputer.Callback hyperionCallback = null;

    @Override
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "47007")) {
            $ipChange.ipc$dispatch("47007", new Object[]{this});
            return;
        }

        // Mirrors start, so the page stops feeding scroll, click and UEF messages into onMessage
        // after this.
        MessageCenter messageCenter = lmagexContext.getDataLoader();
        if (messageCenter != null) {
            messageCenter.removeSubscriber(this, "on-page-scroll-end", this);
            messageCenter.removeSubscriber(this, "on-shop-click", this);
            messageCenter.removeSubscriber(this, "on-page-scroll", this);
            messageCenter.removeSubscriber(this, "on-page-scroll-start", this);
            messageCenter.removeSubscriber(this, "on-page-scroll-end", this);
            messageCenter.removeSubscriber(this, "on-smartwind-in-store-uef", this);
            messageCenter.removeSubscriber(this, "on-smartwind-in-detail-uef", this);
        }

        if (headScrollEvent != null) {
            headScrollEvent.unregister();
        }

        if (pageAppearTracker != null) {
            pageAppearTracker.unregister();
        }

        if (hyperionCallback != null) {
            ELMComputer.removeCallback(ELMComputer.Scheme.HYPERION, hyperionCallback);
        }
    }

    @Override
    public void reset() {
        // Adds nothing beyond the shared dispatch check; the work follows.
        if (AndroidInstantRuntime.support($ipChange, "46899")) {
            $ipChange.ipc$dispatch("46899", new Object[]{this});
            return;
        }

        // Clears per-page state only. Subscriptions, the scrolling flag and smartWindEnabled are
        // left as they are. pageActive becomes false, so triggers stay off until it is set again,
        // and the next getCount recomputes the exposed index.
        lastExposedIndex = INVALID_INDEX;
        pageActive = false;
        lastShopClickTime = 0L;
        lastShopId = "";

        clearWindVaneInfo();
    }

    @Override
    public void attach(EdgeTriggerController edgeTriggerController) {
        if (AndroidInstantRuntime.support($ipChange, "46906")) {
            $ipChange.ipc$dispatch("46906", new Object[]{this, edgeTriggerController});
            return;
        }

        // The head-scroll event shares the same controller, so head scrolling and feed messages
        // drive one trigger path.
        this.triggerController = edgeTriggerController;
        headScrollEvent = new EdgeHeadScrollEvent(lmagexContext.getContext(), triggerController);
    }

    @Override
    public void reportRerankError(String edgeTraceId, long startTime, String errType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "46889")) {
            $ipChange.ipc$dispatch("46889", new Object[]{this, edgeTraceId, Long.valueOf(startTime), errType, errMsg});
            return;
        }

        // The elapsed value is taken from startTime by Utils.consume. It is reported with an empty
        // rerank id and a trace naming the error type and message.
        long consumeTime = Utils.consume(startTime);
        String rerankId = "";
        String trace = "rerankErrorReport,errType:" + errType + ",errMsg:" + errMsg;
        EdgeHomeReporter.reportRerank(true, edgeTraceId, false, false, consumeTime, rerankId, trace);
    }

    @Override
    public void reportRefreshError(String edgeTraceId, long startTime, String errType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "46832")) {
            $ipChange.ipc$dispatch("46832", new Object[]{this, edgeTraceId, Long.valueOf(startTime), errType, errMsg});
            return;
        }

        // Uses the same reportRerank call as rerank errors. Only the "refreshErrorReport" prefix
        // in the trace tells the two apart.
        long consumeTime = Utils.consume(startTime);
        String rerankId = "";
        String trace = "refreshErrorReport,errType:" + errType + ",errMsg:" + errMsg;
        EdgeHomeReporter.reportRerank(true, edgeTraceId, false, false, consumeTime, rerankId, trace);
    }

    @Override
    public FeedEdgeInfo buildRerankRequest(String edgeTraceId) {
        if (AndroidInstantRuntime.support($ipChange, "46370")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46370", new Object[]{this, edgeTraceId});
        }

        // Marks the request as coming from a home rerank; refresh and smart-wind requests use
        // other fromPage values.
        return buildRerankData(edgeTraceId, "home");
    }

    @Override
    public FeedEdgeInfo buildRefreshRequest(String edgeTraceId) {
        if (AndroidInstantRuntime.support($ipChange, "46353")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46353", new Object[]{this, edgeTraceId});
        }

        // Builds the same payload as the rerank request but marks it as home_refresh.
        return buildRerankData(edgeTraceId, "home_refresh");
    }

    /**
     * 构建端智能接口服务请求
     */
    private FeedEdgeInfo buildRerankData(String edgeTraceId, String fromPage) {
        if (AndroidInstantRuntime.support($ipChange, "46287")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46287", new Object[]{this, edgeTraceId, fromPage});
        }

        // No recommend card means no request: null is returned and the caller has nothing to send.
        CardModel cardModel = getCurrentCard();
        if (cardModel == null) return null;

        String aiClickScene = "";
        String windvaneEdgeFeature = "";
        String rankId = "";
        String pvid = "";
        // rankId, pvid and the two tip features come from the parent card's customized JSON. They
        // stay empty when that JSON is absent and become null when it lacks the keys.
        JSONObject fields = cardModel.getCustomized();
        if (fields != null) {
            rankId = fields.getString("rankId");
            pvid = fields.getString("pvid");
            JSONObject tip = fields.getJSONObject("tip");
            if (tip != null) {
                aiClickScene = tip.getString("userEdgeFeature");
                windvaneEdgeFeature = tip.getString("windvaneEdgeFeature");
            }
        }
        // toIndex is the last exposed index and curIndex the first unexposed one. Example:
        // getCount 4 gives curIndex 5; getCount -1, nothing exposed, gives curIndex 0. The guard
        // clamps any lower result to 0.
        int toIndex = getCount();
        int curIndex = toIndex + 1;
        if (curIndex < 0) {
            curIndex = 0;
        }

        FeedEdgeInfo edgeInfo = new FeedEdgeInfo();
        edgeInfo.setRankId(rankId);
        edgeInfo.setServerTime(System.currentTimeMillis());
        edgeInfo.setUserId(HomePageUtils.getCachedInstance(AccountFacade.class).getUserId());
        edgeInfo.setTrigger("BehaviR");
        edgeInfo.setTriggerName("home_guess_rerank");
        edgeInfo.setFromPage(fromPage);
        edgeInfo.setUserEdgeFeature(aiClickScene);
        edgeInfo.setWindvaneEdgeFeature(windvaneEdgeFeature);

        edgeInfo.setToIndex(toIndex);
        edgeInfo.setCurIndex(curIndex);
        edgeInfo.setAction(edgeTraceId);

        List<CardModel> mappingCardList = cardModel.getChildCardList();

        List<ExposureItem> cellEntityList = new ArrayList<>();
        JSONArray itemList = new JSONArray();

        // The candidate window runs from curIndex up to curIndex plus the configured model size,
        // capped by the child count. Example: 30 children, curIndex 5 and size 10 give indices 5
        // to 14; with 12 children they give 5 to 11.
        int edgeSupportMaxCnt = HomeFeedsConfig.getInstance().getEdgeModelMaxSize();
        int target = curIndex + edgeSupportMaxCnt;
        Set<String> repeatItems = new HashSet<>();
        int smallIndex = Math.min(CollectionUtils2.collectionSize(mappingCardList), target);

        for (int i = curIndex; i < smallIndex; i++) {
            CardModel sourceCard = mappingCardList.get(i);
            ExposureItem entity = buildCellEntity(sourceCard);
            String itemId = entity.getItemId();
            // Cards sharing a unique id are sent only once. Positions stay i + 1, so they are
            // 1-based indexes into the full child list and can have gaps where duplicates were
            // dropped.
            if (repeatItems.contains(itemId)) {
                //多增加个判断，去重
                EdgeHomeReporter.logInfo("EFEdgeAi", "itemList, reject, repeat item:" + itemId);
                continue;
            }
            repeatItems.add(itemId);
            entity.setPosition(i + 1);
            entity.setRankId(rankId);
            entity.setPvid(pvid);
            // The entity objects are kept in cellEntityList alongside their JSON form, because
            // applyRerankResult later compares their ids against the live list.
            cellEntityList.add(entity);
            itemList.add(JSON.toJSON(entity));
            EdgeHomeReporter.logInfo("EFEdgeAi", "itemList, receive, item:" + itemId);
        }
        // No unexposed card in the window, for example when curIndex is at or past the child
        // count, yields null instead of an empty request.
        if (cellEntityList.isEmpty()) {
            return null;
        }
        edgeInfo.setItemList(itemList);

        //lastExposureItemList
        repeatItems.clear();
        JSONArray lastExposureItemList = new JSONArray();
        int lastExposuredMax = HomeFeedsConfig.getInstance().getEdgeLastExposureCount();

        // Takes up to the configured count of cards directly before curIndex, oldest first.
        // Example: curIndex 5 and count 3 give indices 2, 3 and 4; curIndex 1 gives only index 0.
        int index = Math.max(curIndex - lastExposuredMax, 0);
        while (index < curIndex) {
            try {
                CardModel sourceCard = mappingCardList.get(index);
                ExposureItem entity = buildCellEntity(sourceCard);
                String itemId = entity.getItemId();
                if (repeatItems.contains(itemId)) {
                    //多增加个判断，去重
                    EdgeHomeReporter.logInfo("EFEdgeAi", "lastExposureItemList reject, repeat item:" + itemId);
                } else {
                    repeatItems.add(itemId);
                    entity.setPosition(index + 1);
                    entity.setRankId(rankId);
                    entity.setPvid(pvid);

                    lastExposureItemList.add(JSON.toJSON(entity));
                    EdgeHomeReporter.logInfo("EFEdgeAi", "lastExposureItemList, receive, item:" + itemId);
                }
                index++;
            } catch (Throwable e) {
                EdgeHomeReporter.logInfo("EFEdgeAi", e.getMessage());
                break;
            }
        }
        edgeInfo.setLastExposedItemList(lastExposureItemList);

        // applyRerankResult relies on this list to check the response size and to map returned ids
        // back to edge positions.
        edgeInfo.setCellEntityList(cellEntityList);

        return edgeInfo;
    }

    /**
     * 构建端智能接口服务请求，额外带上ut参数
     *
     * @param edgeTraceId
     * @param fromPage
     * @param triggerName
     * @param utMap
     */
    private FeedEdgeInfo buildRerankDataWithUt(String edgeTraceId, String fromPage, String triggerName, HashMap<String, Object> utMap) {
        if (AndroidInstantRuntime.support($ipChange, "46322")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46322", new Object[]{this, edgeTraceId, fromPage, triggerName, utMap});
        }

        CardModel cardModel = getCurrentCard();
        if (cardModel == null) return null;

        // utMap must not be null. The value under utArgs must be a HashMap or absent; any other
        // type fails at this cast.
        HashMap<String, String> utArgs = (HashMap<String, String>) utMap.get("utArgs");
        String aiClickScene = "";
        String windvaneEdgeFeature = "";
        String rankId = "";
        String pvid = "";
        JSONObject fields = cardModel.getCustomized();
        if (fields != null) {
            rankId = fields.getString("rankId");
            pvid = fields.getString("pvid");
            JSONObject tip = fields.getJSONObject("tip");
            if (tip != null) {
                aiClickScene = tip.getString("userEdgeFeature");
                windvaneEdgeFeature = tip.getString("windvaneEdgeFeature");
            }
        }
        int toIndex = getCount();
        int curIndex = toIndex + 1;
        if (curIndex < 0) {
            curIndex = 0;
        }

        FeedEdgeInfo edgeInfo = new FeedEdgeInfo();
        edgeInfo.setRankId(rankId);
        edgeInfo.setServerTime(System.currentTimeMillis());
        edgeInfo.setUserId(HomePageUtils.getCachedInstance(AccountFacade.class).getUserId());
        edgeInfo.setTrigger("BehaviR");
        // An empty or null trigger name falls back to the default rerank trigger name.
        if (triggerName != null && triggerName.length() > 0) {
            edgeInfo.setTriggerName(triggerName);
        } else {
            edgeInfo.setTriggerName("home_guess_rerank");
        }
        edgeInfo.setFromPage(fromPage);
        edgeInfo.setUserEdgeFeature(aiClickScene);
        edgeInfo.setWindvaneEdgeFeature(windvaneEdgeFeature);

        edgeInfo.setToIndex(toIndex);
        edgeInfo.setCurIndex(curIndex);
        edgeInfo.setAction(edgeTraceId);
        // UT arguments are attached only when the map has entries.
        if (CollectionUtils2.isMapNotEmpty(utArgs)) {
            edgeInfo.setUtArgs(utArgs);
        }

        // From here on, the window, deduplication and history list match buildRerankData exactly.
        List<CardModel> mappingCardList = cardModel.getChildCardList();

        List<ExposureItem> cellEntityList = new ArrayList<>();
        JSONArray itemList = new JSONArray();

        int edgeSupportMaxCnt = HomeFeedsConfig.getInstance().getEdgeModelMaxSize();
        int target = curIndex + edgeSupportMaxCnt;
        Set<String> repeatItems = new HashSet<>();
        int smallIndex = Math.min(CollectionUtils2.collectionSize(mappingCardList), target);

        for (int i = curIndex; i < smallIndex; i++) {
            CardModel sourceCard = mappingCardList.get(i);
            ExposureItem entity = buildCellEntity(sourceCard);
            String itemId = entity.getItemId();
            if (repeatItems.contains(itemId)) {
                //多增加个判断，去重
                EdgeHomeReporter.logInfo("EFEdgeAi", "itemList, reject, repeat item:" + itemId);
                continue;
            }
            repeatItems.add(itemId);
            entity.setPosition(i + 1);
            entity.setRankId(rankId);
            entity.setPvid(pvid);
            cellEntityList.add(entity);
            itemList.add(JSON.toJSON(entity));
            EdgeHomeReporter.logInfo("EFEdgeAi", "itemList, receive, item:" + itemId);
        }
        if (cellEntityList.isEmpty()) {
            return null;
        }
        edgeInfo.setItemList(itemList);

        //lastExposureItemList
        repeatItems.clear();
        JSONArray lastExposureItemList = new JSONArray();
        int lastExposuredMax = HomeFeedsConfig.getInstance().getEdgeLastExposureCount();

        int index = Math.max(curIndex - lastExposuredMax, 0);
        while (index < curIndex) {
            try {
                CardModel sourceCard = mappingCardList.get(index);
                ExposureItem entity = buildCellEntity(sourceCard);
                String itemId = entity.getItemId();
                if (repeatItems.contains(itemId)) {
                    //多增加个判断，去重
                    EdgeHomeReporter.logInfo("EFEdgeAi", "lastExposureItemList reject, repeat item:" + itemId);
                } else {
                    repeatItems.add(itemId);
                    entity.setPosition(index + 1);
                    entity.setRankId(rankId);
                    entity.setPvid(pvid);

                    lastExposureItemList.add(JSON.toJSON(entity));
                    EdgeHomeReporter.logInfo("EFEdgeAi", "lastExposureItemList, receive, item:" + itemId);
                }
                index++;
            } catch (Throwable e) {
                EdgeHomeReporter.logInfo("EFEdgeAi", e.getMessage());
                break;
            }
        }
        edgeInfo.setLastExposedItemList(lastExposureItemList);

        edgeInfo.setCellEntityList(cellEntityList);

        return edgeInfo;
    }

    public static ExposureItem buildCellEntity(CardModel sourceCard) {
        if (AndroidInstantRuntime.support($ipChange, "46439")) {
            return (ExposureItem) $ipChange.ipc$dispatch("46439", new Object[]{sourceCard});
        }

        // The object type starts as card. It becomes shop when a restaurant id is present, then
        // super_vane_shop when the extra algoStrategy says so; the last matching rule wins.
        ExposureItem.Builder builder = new ExposureItem.Builder();
        String itemId = FeedCardUtils.getCardUniqueId(sourceCard);
        JSONObject fields = sourceCard.getFields();
        builder.withObjectType("card");
        String restaurantId = "";
        // Extend, brand, store and restaurant data are read only when a tip object is present.
        // Without tip the item keeps type card and an empty object id, whatever restaurant data
        // the card holds.
        if (fields != null) {
            // 记录曝光扩展字段x_extend
            JSONObject tip = fields.getJSONObject("tip");
            if (tip != null) {
                String extend = tip.getString("x_extend");
                if (extend != null) {
                    builder.withExtend(extend);
                }
                if (fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
                    // 记录brandId,storeId,shopId
                    JSONObject restaurant = fields.getJSONObject("restaurant");
                    restaurantId = restaurant.getString("id");
                    String storeId = restaurant.getString("storeId");
                    String brandId = restaurant.getString("brandId");
                    builder.setBrandId(brandId);
                    builder.setStoreId(storeId);
                }
                if (!TextUtils.isEmpty(restaurantId)) {
                    builder.withObjectType("shop");
                }
                JSONObject extra = fields.getJSONObject("extra");
                if (extra != null && "super_vane_shop".equals(extra.getString("algoStrategy"))) {
                    builder.withObjectType("super_vane_shop");
                }
            }
        }
        builder.withItemId(itemId);
        // The object id is the restaurant id, or an empty string when the card has no restaurant
        // data.
        builder.withObjectId(restaurantId);

        return new ExposureItem(builder);
    }

    //设定翻转起始和终点
    private void reverseArray(JSONArray alist) {
        if (AndroidInstantRuntime.support($ipChange, "46715")) {
            $ipChange.ipc$dispatch("46715", new Object[]{this, alist});
            return;
        }

        // Index 0 stays in place and the rest of the array is reversed. Example: [a,b,c,d] becomes
        // [a,d,c,b] and [a,b,c,d,e] becomes [a,e,d,c,b]; arrays of size 1 or 2 are left unchanged.
        if (alist == null || alist.size() == 0) {
            return;
        }
        int i = 0;
        //获取角标
        int j = alist.size() - 1;
        //当角标小于j
        while (i < j) {
            if (i != 0) {
                JSONObject tem = alist.getJSONObject(i);
                alist.set(i, alist.getJSONObject(j));
                alist.set(j, tem);
                j--;
            }
            i++;
        }
    }

    /**
     * apply rerank result to origin list
     *
     * @param record
     * @param info
     */
    @Override
    public void applyRerankResult(ExposureRecord record, FeedEdgeInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "46852")) {
            $ipChange.ipc$dispatch("46852", new Object[]{this, record, info});
            return;
        }

        // Without a bound renderer and its context there is nothing to redraw, so the method
        // returns before any report.
        CardModel cardModel = toCard(lmagexContext.getDataSource());
        if (cardModel == null) return;
        CardRender cardRender = cardModel.getBindCard();
        if (cardRender == null) return;
        PageContext2 context = cardRender.getLMagexContext();
        if (context == null) return;

        // sourceKey carries the model output as a JSON array. Element 0 is also read as metadata:
        // dynamic_merge "yes" allows merging after scrolling, and error_code is reported as the
        // rerank id.
        String data = record.sourceKey;
        JSONArray result = null;
        if (!TextUtils.isEmpty(data)) {
            result = JSON.parseArray(data);
        }
        boolean resultValid = result != null && result.size() > 0;
        if (!resultValid) {
            EdgeHomeReporter.reportRerank(true, info.getAction(), false, false,
                    Utils.consume(record.timestampMillis), "", "RETURN_EMPTY_DATA");
            return;
        }

        JSONObject meta = result.getJSONObject(0);
        boolean mappingChanged = false;
        String temRerankId = "";
        if (meta != null) {
            String mappingChangedRet = meta.getString("dynamic_merge");
            mappingChanged = "yes".equals(mappingChangedRet);
            temRerankId = meta.getString("error_code");
        }
        String aiRerankId = temRerankId;

        // This is the first unexposed index recorded when the request was built. Edge index i
        // corresponds to child oldMappingIndex + i.
        int oldMappingIndex = info.getCurIndex();
        if (oldMappingIndex < 0) {
            oldMappingIndex = 0;
        }

        List<CardModel> mappingCardList = cardModel.getChildCardList();

        // items exposed since the request was built
        int scrollOutItemCount = getCount() - oldMappingIndex;
        if (scrollOutItemCount > 0) {
            String logText = "scrollOutItemCount:" + scrollOutItemCount + ",dynamic_merge:" + mappingChanged;
            EdgeHomeReporter.logInfo("EFRerank", "handle rerank result, " + logText);
            if (DebugConfig.DEBUG) {
                Toast.makeText(BaseApplication.get(), "[DEBUG]," + logText, Toast.LENGTH_LONG).show();
            }
            if (!mappingChanged) {
                EdgeHomeReporter.reportRerank(true, info.getAction(), true, false,
                        Utils.consume(record.timestampMillis), aiRerankId, "SOME_ITEM_SEEN," + logText);
                return;
            }
        }
        if (scrollOutItemCount < 0) {
            scrollOutItemCount = 0;
        }

        // If the exposed region now covers the whole list, there is no unseen slot to reorder.
        if (oldMappingIndex + scrollOutItemCount >= mappingCardList.size()) {
            EdgeHomeReporter.reportRerank(true, info.getAction(), true, false,
                    Utils.consume(record.timestampMillis), aiRerankId, "ALL_ITEM_SEEN,scrollOutItemCount:" + scrollOutItemCount);
            return;
        }

        List<ExposureItem> cellEntityList = info.getCellEntityList();
        if (cellEntityList == null || cellEntityList.size() <= 0) {
            EdgeHomeReporter.reportRerank(true, info.getAction(), true, false,
                    Utils.consume(record.timestampMillis), aiRerankId, "LIST_CHANGE_1,scrollOutItemCount:" + scrollOutItemCount);
            return;
        }

        // The response must have exactly one entry per item sent; otherwise positions cannot be
        // matched.
        if (result.size() != cellEntityList.size()) {
            EdgeHomeReporter.reportRerank(true, info.getAction(), true, false,
                    Utils.consume(record.timestampMillis), aiRerankId, "LIST_CHANGE_2,scrollOutItemCount:" + scrollOutItemCount + ",result size:" + result.size() + ",original size:" + cellEntityList.size());
            return;
        }
        //result size == cellEntityList.size()

        boolean listChange = false;
        // spot-check one random item: the list must not have changed since the request was built
        int random = Math.abs((int) (System.currentTimeMillis() & 0xffffL) % cellEntityList.size());
        if (random < cellEntityList.size() && oldMappingIndex + random < mappingCardList.size()) {
            ExposureItem itemBeforeRerank = cellEntityList.get(random);
            CardModel itemAfterRerank = mappingCardList.get(oldMappingIndex + random);
            listChange = !TextUtils.equals(itemBeforeRerank.getItemId(), FeedCardUtils.getCardUniqueId(itemAfterRerank));
        } else {
            listChange = true;
        }

        if (listChange) {
            EdgeHomeReporter.reportRerank(true, info.getAction(), true, false,
                    Utils.consume(record.timestampMillis), aiRerankId, "LIST_CHANGE_3,scrollOutItemCount:" + scrollOutItemCount);
            return;
        }

        //merge result
        Map<Integer, EdgeCardHolder> holderMap = new HashMap<>();
        Map<String, Integer> cardPositionMap = new HashMap<>();
        for (int i = scrollOutItemCount; i < cellEntityList.size(); i++) {
            String itemId = cellEntityList.get(i).getItemId();
            if (!TextUtils.isEmpty(itemId)) {
                cardPositionMap.put(itemId, i);
            }
            EdgeCardHolder holder = new EdgeCardHolder();
            holder.edgeIndex = i;
            int mappingIndex = oldMappingIndex + i;
            if (mappingIndex >= 0 && mappingIndex < mappingCardList.size()) {
                holder.card = mappingCardList.get(mappingIndex);
            }
            holderMap.put(i, holder);
        }

        // Slots are handed out in response order, starting at scrollOutItemCount. Example: sent
        // [A,B,C], scrollOut 0 and a response order of C, A, B give C slot 0, A slot 1 and B slot
        // 2. Returned ids that were not sent, or that scrolled out, get no slot.
        int newPos = scrollOutItemCount;
        boolean repeatItemOccur = false;
        Set<String> processedItems = new HashSet<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject item = result.getJSONObject(i);
            if (item != null) {
                String xItemId = item.getString("x_item_id");
                // A second occurrence of any non-empty id marks the response invalid. Empty ids
                // are never added to the set, so several empty ids do not count as repeats.
                if (processedItems.contains(xItemId)) {
                    repeatItemOccur = true;
                } else if (TextUtils.isEmpty(xItemId)) {
                    EdgeHomeReporter.logInfo("EFRerank", "adge result: empty xItemId");
                } else {
                    processedItems.add(xItemId);
                }
                String rerankInfo = item.getString("rerank_info");
                if (cardPositionMap.containsKey(xItemId)) {
                    Integer cardPosition = cardPositionMap.get(xItemId);
                    if (cardPosition == null) continue;
                    EdgeCardHolder holder = holderMap.get(cardPosition);
                    if (holder == null) {
                        continue;
                    }
                    holder.refreshTrace = rerankInfo;
                    holder.refreshType = xItemId;
                    holder.edgeCount = newPos++;
                }
            }
        }
        // The list is aborted before any write, so a repeated id leaves the feed untouched.
        if (repeatItemOccur) {
            EdgeHomeReporter.reportRerank(true, info.getAction(), true, false,
                    Utils.consume(record.timestampMillis), aiRerankId, "edge result repeat,scrollOutItemCount:" + scrollOutItemCount);
            if (DebugConfig.DEBUG) {
                Toast.makeText(BaseApplication.get(), "[debug]端排序失败，端智能返回结果出现重复元素", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        boolean rerankInfoChange = false;
        boolean itemListChange = false;
        int itemChangeCount = 0;
        // Each captured card is written into its new slot, oldMappingIndex plus edgeCount. Because
        // all source cards were read before this loop, the HashMap's iteration order does not
        // affect the final arrangement. A card whose order changed also gets rerank_change set.
        Iterator<Map.Entry<Integer, EdgeCardHolder>> iterator = holderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, EdgeCardHolder> entry = iterator.next();
            EdgeCardHolder holder = entry.getValue();
            if (holder == null || holder.card == null) continue;
            CardModel newCard = holder.card;
            int targetMappingIndex = oldMappingIndex + holder.edgeCount;
            if (targetMappingIndex >= mappingCardList.size()) continue;

            CardModel oldCard = mappingCardList.get(targetMappingIndex);
            if (oldCard != newCard) {
                itemChangeCount++;
                mappingCardList.remove(targetMappingIndex);
                mappingCardList.add(targetMappingIndex, newCard);
                itemListChange = true;
            }
            boolean rerankInfoChanged = applyRerankInfo(newCard, holder.refreshTrace, holder.edgeIndex != holder.edgeCount);
            if (rerankInfoChange || rerankInfoChanged) {
                rerankInfoChange = true;
            }
        }
        // In debug builds, checks the rewritten window for duplicate ids and raises a toast if any
        // are found.
        reportRepeatItems(scrollOutItemCount, cellEntityList.size(), oldMappingIndex, mappingCardList);
        EdgeHomeReporter.logInfo("EFRerank", ">>>rerank result, " +
                ">>list change:" + itemListChange + ",rerankInfoChange:" + rerankInfoChange + ",itemChangeCount:" + itemChangeCount);

        // Success is reported even when nothing moved. The redraw and the broadcast of the raw
        // result happen only when the order or some rerank info actually changed.
        EdgeHomeReporter.reportRerank(true, info.getAction(), true, itemListChange,
                Utils.consume(record.timestampMillis), aiRerankId, "success,scrollOutItemCount:" + scrollOutItemCount + ",rerankInfoChange=" + rerankInfoChange);
        if (itemListChange || rerankInfoChange) {
            context.getRenderer().updateCard(cardModel, false);

            EdgeHomeReporter.logInfo("EFRerank", "rerank success");
            HomePageMessenger.getInstance().sendFeedsRerankData(record.sourceKey);
        }
    }

    private static void logRerankMapping(String log, int start, int end, int oldMappingIndex, List<CardModel> mappingCardList) {
        if (AndroidInstantRuntime.support($ipChange, "46766")) {
            $ipChange.ipc$dispatch("46766", new Object[]{log, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(oldMappingIndex), mappingCardList});
            return;
        }

        // Debug builds only. Writes one line per index, oldMappingIndex + start up to
        // oldMappingIndex + end - 1, and prints data:null for indices outside the list.
        if (!DebugConfig.DEBUG) return;
        StringBuilder builder = new StringBuilder();
        builder.append(log).append("\n");
        for (int i = start; i < end; i++) {
            if (i >= mappingCardList.size()) {
                break;
            }
            int mappingIndex = oldMappingIndex + i;

            builder.append("mappingIndex:").append(mappingIndex).append(",");
            if (mappingIndex >= 0 && mappingIndex < mappingCardList.size()) {
                CardModel card = mappingCardList.get(mappingIndex);
                String itemId = FeedCardUtils.getCardUniqueId(card);
                builder.
                        append(card.getBizCode()).
                        append(",").
                        append(",").
                        append(itemId).
                        append(",").
                        append(FeedCardUtils.getRestaurantName(card));
            } else {
                builder.append("data:").append("null").append("");
            }
            builder.append("\n");
        }
        EdgeHomeReporter.logInfo("EFRerank", builder.toString());
    }

    private void reportRepeatItems(int start, int end, int oldMappingIndex, List<CardModel> mappingCardList) {
        if (AndroidInstantRuntime.support($ipChange, "46459")) {
            $ipChange.ipc$dispatch("46459", new Object[]{this, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(oldMappingIndex), mappingCardList});
            return;
        }

        // Debug builds only. Scans the same mapped index window and stops at the first duplicate
        // id, which it names in the error log.
        if (!DebugConfig.DEBUG) return;
        Set<String> processedItems = new HashSet<>();
        String temId = "";
        boolean repeat = false;
        int i = start;
        for (; i < end; i++) {
            if (i >= mappingCardList.size()) {
                temId = "";
                break;
            }
            int mappingIndex = oldMappingIndex + i;

            if (mappingIndex >= 0 && mappingIndex < mappingCardList.size()) {
                CardModel card = mappingCardList.get(mappingIndex);
                String itemId = FeedCardUtils.getCardUniqueId(card);
                temId = itemId;
                repeat = processedItems.contains(itemId);
                if (repeat) {
                    break;
                }
                processedItems.add(itemId);
            }
        }
        if (repeat) {
            Toast.makeText(BaseApplication.get(), "[debug]端排序失败，出现重复元素", Toast.LENGTH_SHORT).show();
            EdgeHomeReporter.logError("EFRerank", "rerank failed, has repeat item!!!" + temId);
        }
    }

    /**
     * apply refresh result to origin list
     *
     * @param record
     * @param info
     */
    @Override
    public void handleRefreshResult(ExposureRecord record, FeedEdgeInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "46813")) {
            $ipChange.ipc$dispatch("46813", new Object[]{this, record, info});
            return;
        }

        // sourceKey carries the model's JSON object. An empty string is reported as EMPTY_RESULT
        // and nothing else happens.
        String data = record.sourceKey;
        if (TextUtils.isEmpty(data)) {
            EdgeHomeReporter.reportRefresh(true, info.getAction(), false, false,
                    Utils.consume(record.timestampMillis), "", "EMPTY_RESULT");
            return;
        }

        JSONObject result = JSON.parseObject(data);

        // When is_upload is false, only the report at the end runs, with actualRefresh false.
        boolean isUpload = result.getBooleanValue("is_upload");
        boolean actualRefresh = false;
        String refreshInfo = "";
        String temRerankId = result.getString("error_code");
        String aiRerankId = temRerankId;
        if (isUpload) {
            // countNotExpose is the number of children after the first unexposed one. Example: 30
            // children and getCount 9 give expectCurIndex 10 and 20 not exposed; a load-more runs
            // only if the configured min is at most 20 and the max at least 20.
            int maxIndex = getEndIndex();
            int mappingIndex = getCount();
            if (mappingIndex < 0) {
                mappingIndex = 0;
            }
            int expectCurIndex = mappingIndex + 1;
            int countNotExpose = maxIndex - expectCurIndex;
            int max = HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
            int min = HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMin();
            if (countNotExpose < min || countNotExpose > max) {
                actualRefresh = false;
                refreshInfo = "POSITION_OUT_OF_RANGE_" + min + "," + max + ",sizeNotExpos:" + countNotExpose;
            } else {
                // The recommend card must be bound as a LoadMoreListCard whose load-more card is
                // bound as a LoadMoreCard; other render types fail at these casts. A null at any
                // step returns without a report.
                CardModel cardModel = getCurrentCard();
                if (cardModel == null) return;
                LoadMoreListCard listCard = (LoadMoreListCard) cardModel.getBindCard();
                if (listCard == null) return;
                LoadMoreCard loadMoreCard = (LoadMoreCard) listCard.getLoadMoreCard().getBindCard();
                if (loadMoreCard == null) return;
                boolean hasMore = cardModel.hasMore();
                if (hasMore) {
                    // A load already in progress is not started again. Any status other than
                    // loading or success is still loaded, but the status is recorded in the
                    // report.
                    boolean isLoading = TextUtils.equals(loadMoreCard.getLoadingStatus(), "loading");
                    if (isLoading) {
                        actualRefresh = false;
                        refreshInfo = "LOADING_STATUS_LOADING";
                    } else {
                        if (!TextUtils.equals(loadMoreCard.getLoadingStatus(), "success")) {
                            refreshInfo = "cardmode=" + loadMoreCard.getLoadingStatus();
                        }
                        // The flag is set before dispatching, so code that reads
                        // isSmartWindEnabled during the load sees it as on.
                        setSmartWindEnabled(true);
                        loadMoreCard.dispatchLoadMore();
                        actualRefresh = true;
                    }
                } else {
                    actualRefresh = false;
                    refreshInfo = "LOADING_ALL_FINISHED_ALREADY";
                }
            }
        }
        // Reported once per result with whether a load was dispatched, the is_upload flag and the
        // reason it was or was not.
        long consumeTime = Utils.consume(record.timestampMillis);
        EdgeHomeReporter.reportRefresh(true, info.getAction(), actualRefresh, isUpload,
                consumeTime, aiRerankId, refreshInfo);
    }

    @Override
    public void onMessage(PageContext2 lMagexContext, Message2 message) {
        if (AndroidInstantRuntime.support($ipChange, "46724")) {
            $ipChange.ipc$dispatch("46724", new Object[]{this, lMagexContext, message});
            return;
        }

        // Every message is ignored while the page is inactive, and also when the sending context
        // has no recommend card.
        if (!isEdgeTriggerEnabled()) return;
        CardModel cardModel = toCard(lMagexContext.getDataSource());
        if (cardModel == null) return;
        String type = message.getType();
        switch (type) {
            case "on-page-scroll-start": {
                HomePageTrace.begin("EdgeAiEnvT3#PAGE_SCROLL_START");
                scrolling = true;
                // The scrolling flag and the scroll-handler start are set together, and both are
                // undone at scroll end.
                FeedsScrollHandler.getInstance().startScroll(lMagexContext);
                HomePageTrace.end();
                break;
            }
            case "on-page-scroll": {
                scrolling = true;
                break;
            }
            case "on-page-scroll-end": {
                HomePageTrace.begin("EdgeAiEnvT3#PAGE_SCROLL_END");
                FeedsScrollHandler.getInstance().endScroll(lMagexContext);

                // Triggers fire only when the exposed index grows. Example: last 4, now 7 fires
                // them and stores 7; a scroll end that leaves it at 4 does nothing. Rerank and
                // refresh both use the scrollEnd strategy.
                int maxExposuredIndex = computeMaxExposedIndex();
                Log.d("EFEdgeAi", "maxExposuredIndex=%s,mLastExposuredIndex=%s", maxExposuredIndex, lastExposedIndex);
                if (maxExposuredIndex > lastExposedIndex) {
                    lastExposedIndex = maxExposuredIndex;
                    String rerankStrategy = "scrollEnd";
                    triggerController.triggerRerank(rerankStrategy);
                    String refreshStrategy = "scrollEnd";
                    triggerController.triggerRefresh(refreshStrategy);

                    List<CardModel> mappingCardList = cardModel.getChildCardList();
                    // Smart wind targets the restaurant of the deepest exposed card, and only when
                    // that card has a restaurant id.
                    if (mappingCardList != null && mappingCardList.size() > 0 && maxExposuredIndex < mappingCardList.size()) {
                        String currentfocusedRestaurantid = FeedCardUtils.getRestaurantId(mappingCardList.get(maxExposuredIndex));
                        if (!TextUtils.isEmpty(currentfocusedRestaurantid)) {
                            HomePageTrace.begin("EdgeAiEnvT3#edgeSmartWind");
                            triggerController.triggerSmartWind(false, currentfocusedRestaurantid, refreshStrategy);
                            HomePageTrace.end();
                        }
                    }
                }

                // Cleared after every scroll end, whether or not any trigger fired.
                scrolling = false;
                HomePageTrace.end();
                break;
            }
            case "on-shop-click": {
                Object payload = message.getPayload();
                // The click time is recorded even when the payload is not a map; the shop id is
                // updated only for map payloads.
                lastShopClickTime = System.currentTimeMillis();
                if (payload instanceof Map) {
                    lastShopId = MapValues.getString(((Map) payload), "id");
                    onShopClickEvent(lastShopId);
                }
            }
            break;
            case "on-smartwind-in-store-uef": {
                if (HomePageEConfig.getInstance().isSmartWindvaneUefInStoreEnabled()) {
                    Object payload = message.getPayload();
                    if (payload instanceof Map) {
                        // A Map payload that is not a HashMap fails at this cast. The payload map
                        // itself gains the last shop-click time before it is passed on with the
                        // last clicked shop id.
                        HashMap<String, Object> uefMap = (HashMap<String, Object>) payload;
                        if (uefMap != null) {
                            uefMap.put("shopClickCurrentTime", getLastShopClickTime());
                            triggerController.triggerSmartWindWithArgs(getLastShopId(), "UEFEvent", uefMap);
                        }
                    }
                }
            }
            break;
            case "on-smartwind-in-detail-uef": {
                Log.i("HomeTriggerEventInsertReceiver", "onReceive homeTriggerEventInsertReceiver pinDetail");
                // Same as the in-store case, but the shop-click time is not added.
                if (HomePageEConfig.getInstance().isSmartWindvaneUefInDetailEnabled()) {
                    Object payload = message.getPayload();
                    if (payload instanceof Map) {
                        HashMap<String, Object> uefMap = (HashMap<String, Object>) payload;
                        if (uefMap != null) {
                            triggerController.triggerSmartWindWithArgs(getLastShopId(), "UEFEvent", uefMap);
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onPageAppear() {
        if (AndroidInstantRuntime.support($ipChange, "46743")) {
            $ipChange.ipc$dispatch("46743", new Object[]{this});
            return;
        }

        if (!isEdgeTriggerEnabled()) {
            return;
        }
        // The refresh is optional by config and is triggered before the rerank; the rerank always
        // follows.
        if (HomeFeedsConfig.getInstance().isEdgeRefreshWhenPageAppear()) {
            triggerController.triggerRefresh("pageAppear");
        }
        triggerController.triggerRerank("pageAppear");
    }

    public boolean isEdgeTriggerEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "46997")) {
            return ((Boolean) $ipChange.ipc$dispatch("46997", new Object[]{this})).booleanValue();
        }

        // The gate is just pageActive, so setPageActive switches every trigger path on or off.
        return pageActive;
    }

    public void onShopClickEvent(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "46753")) {
            $ipChange.ipc$dispatch("46753", new Object[]{this, shopId});
            return;
        }

        // Checked again here because this method is public and can be called outside onMessage.
        if (!isEdgeTriggerEnabled()) {
            return;
        }
        String refreshStrategy = "pageClick";
        triggerController.triggerRefresh(refreshStrategy);
        // Smart wind gets the clicked shop id and true as its first argument, whereas scroll end
        // passes false.
        triggerController.triggerSmartWind(true, shopId, refreshStrategy);
    }

    @Override
    public boolean isActive() {
        if (AndroidInstantRuntime.support($ipChange, "46941")) {
            return ((Boolean) $ipChange.ipc$dispatch("46941", new Object[]{this})).booleanValue();
        }

        // Returns false only when the user is logged in, the rerank switch is on and the feeds are
        // not aligned; every other case returns true.
        AccountFacade facade = HomePageUtils.getCachedInstance(AccountFacade.class);
        if (facade != null && facade.isLoggedIn()) {
            HomeFeedsConfig homeFeedsConfig = HomeFeedsConfig.getInstance();
            if (!homeFeedsConfig.isHomeEdgeRerank()) {
                EdgeHomeReporter.logDebug("EFRefresh", "edge switch, edge rerank not enable");
                return true;
            }
            if (!DataHolderProcessor.isFeedsAligned()) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * True unless the user is logged in, the smart-wind switch is on and the feeds are not
     * aligned, as for the rerank and refresh switches.
     */
    @Override
    public boolean isFloorActive() {
        AccountFacade facade = HomePageUtils.getCachedInstance(AccountFacade.class);
        if (facade != null && facade.isLoggedIn() && HomeFeedsConfig.getInstance().isHomeEdgeSWind3()) {
            return DataHolderProcessor.isFeedsAligned();
        }
        return true;
    }

    @Override
    public boolean isScrolling() {
        if (AndroidInstantRuntime.support($ipChange, "46932")) {
            return ((Boolean) $ipChange.ipc$dispatch("46932", new Object[]{this})).booleanValue();
        }

        // Returns false only when the user is logged in, the refresh switch is on and the feeds
        // are not aligned; every other case returns true.
        AccountFacade facade = HomePageUtils.getCachedInstance(AccountFacade.class);
        if (facade != null && facade.isLoggedIn()) {
            HomeFeedsConfig homeFeedsConfig = HomeFeedsConfig.getInstance();
            if (!homeFeedsConfig.isHomeEdgeRefresh()) {
                EdgeHomeReporter.logDebug("EFRefresh", "edge switch, edge refresh not enable");
                return true;
            }
            if (!DataHolderProcessor.isFeedsAligned()) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Written by shop-click messages, read by both UEF cases, and reset to 0 and "".
     */
    Long lastShopClickTime = 0L;
    String lastShopId = "";

    @Override
    public FeedEdgeInfo buildSmartWindRequest(String edgeTraceId, int requestCnt, int overWeightCnt) {
        if (AndroidInstantRuntime.support($ipChange, "46388")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46388", new Object[]{this, edgeTraceId, Integer.valueOf(requestCnt), Integer.valueOf(overWeightCnt)});
        }

        // The smart-wind request reuses the rerank payload and window with the home_windvane page.
        // It is null when no unexposed card exists, and then no wind vane data is added.
        FeedEdgeInfo feedEdgeInfo = buildRerankData(edgeTraceId, "home_windvane");

        if (feedEdgeInfo != null) {
            feedEdgeInfo.setSmartWindModel(true);
            feedEdgeInfo.setRequestCnt(requestCnt);
            feedEdgeInfo.setOverWeightCnt(overWeightCnt);

            // Every stored wind vane entry is copied into the request; the map itself is neither
            // handed over nor cleared.
            if(windVaneInfoMap != null && windVaneInfoMap.size() > 0) {
                Iterator<Map.Entry<String, Object>> iterator = windVaneInfoMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> next = iterator.next();
                    feedEdgeInfo.putWindVaneInfoMap(next.getKey(), next.getValue());
                }
            }
        }

        return feedEdgeInfo;
    }

    @Override
    public FeedEdgeInfo buildSmartWindRequestWithMap(String edgeTraceId, int requestCnt, int overWeightCnt, HashMap<String, Object> utMap) {
        if (AndroidInstantRuntime.support($ipChange, "46408")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46408", new Object[]{this, edgeTraceId, Integer.valueOf(requestCnt), Integer.valueOf(overWeightCnt), utMap});
        }

        // Both the page and the trigger name are home_windvane here, and the UT arguments come
        // from utMap.
        FeedEdgeInfo feedEdgeInfo = buildRerankDataWithUt(edgeTraceId, "home_windvane", "home_windvane", utMap);

        if (feedEdgeInfo != null) {
            feedEdgeInfo.setSmartWindModel(true);
            feedEdgeInfo.setRequestCnt(requestCnt);
            feedEdgeInfo.setOverWeightCnt(overWeightCnt);

            if(windVaneInfoMap != null && windVaneInfoMap.size() > 0) {
                Iterator<Map.Entry<String, Object>> iterator = windVaneInfoMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> next = iterator.next();
                    feedEdgeInfo.putWindVaneInfoMap(next.getKey(), next.getValue());
                }
            }
        }

        return feedEdgeInfo;
    }

    @Override
    public void reportSmartWind(boolean suc, boolean rspFromCache, String edgeTraceId, long startTime, String errorCode, String errType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "46966")) {
            $ipChange.ipc$dispatch("46966", new Object[]{this, Boolean.valueOf(suc), Boolean.valueOf(rspFromCache), edgeTraceId, Long.valueOf(startTime), errorCode, errType, errMsg});
            return;
        }

        // An empty exposure string is passed, so both report paths reach the same reporter.
        reportSmartWindDetail(suc, rspFromCache, edgeTraceId, "", startTime, errorCode, errType, errMsg);
    }

    @Override
    public void reportSmartWindDetail(boolean suc, boolean rspFromCache, String edgeTraceId, String exposure, long startTime, String errorCode, String errType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "46981")) {
            $ipChange.ipc$dispatch("46981", new Object[]{this, Boolean.valueOf(suc), Boolean.valueOf(rspFromCache), edgeTraceId, exposure, Long.valueOf(startTime), errorCode, errType, errMsg});
            return;
        }

        long consumeTime = Utils.consume(startTime);
        // The trace carries the error type and message only on failure; success sends an empty
        // trace.
        EdgeHomeReporter.reportWindvane(true, edgeTraceId, exposure, suc, rspFromCache, consumeTime, errorCode,
                suc ? "" : "smartWindReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    @Override
    public boolean shouldSkipSmartWind() {
        if (AndroidInstantRuntime.support($ipChange, "46950")) {
            return ((Boolean) $ipChange.ipc$dispatch("46950", new Object[]{this})).booleanValue();
        }

        // Returns false only when the user is logged in, the smart-wind switch is on and the feeds
        // are not aligned; every other case returns true.
        AccountFacade facade = HomePageUtils.getCachedInstance(AccountFacade.class);
        if (facade != null && facade.isLoggedIn()) {
            HomeFeedsConfig homeFeedsConfig = HomeFeedsConfig.getInstance();
            if (!homeFeedsConfig.isHomeEdgeSWind()) {
                EdgeHomeReporter.logDebug("EFSmartWind", "edge switch, edge smart wind not enable");
                return true;
            }
            if (!DataHolderProcessor.isFeedsAligned()) {
                return false;
            }
            return true;
        }
        return true;
    }

    //得到目前载体的数据列表
    public CardModel getCurrentCard() {
        if (AndroidInstantRuntime.support($ipChange, "46606")) {
            return (CardModel) $ipChange.ipc$dispatch("46606", new Object[]{this});
        }

        // Reads the recommend card from the page-level data source; null when there is none.
        return toCard(lmagexContext.getDataSource());
    }

    public static CardModel toCard(PageModel2 pageModel2) {
        if (AndroidInstantRuntime.support($ipChange, "46618")) {
            return (CardModel) $ipChange.ipc$dispatch("46618", new Object[]{pageModel2});
        }

        // A null page model yields null; otherwise FeedCardUtils picks the recommend card out of
        // it.
        if (pageModel2 == null) return null;
        return FeedCardUtils.getRecommendCard(pageModel2);
    }

    public PageContext2 getLmagexContextOfCard() {
        if (AndroidInstantRuntime.support($ipChange, "46588")) {
            return (PageContext2) $ipChange.ipc$dispatch("46588", new Object[]{this});
        }

        // The card's own renderer context is null until the card is bound. computeMaxExposedIndex
        // and refreshCard both depend on it.
        CardModel cardModel = toCard(lmagexContext.getDataSource());
        if (cardModel == null) return null;
        CardRender cardRender = cardModel.getBindCard();
        if (cardRender == null) return null;
        PageContext2 context = cardRender.getLMagexContext();
        if (context == null) return null;

        return context;
    }

    //重排后触发界面刷新
    public boolean refreshCard(boolean asyncUpdate) {
        if (AndroidInstantRuntime.support($ipChange, "47013")) {
            return ((Boolean) $ipChange.ipc$dispatch("47013", new Object[]{this, Boolean.valueOf(asyncUpdate)})).booleanValue();
        }

        // Returns false when the card is not bound yet, so the caller can tell whether a redraw
        // was requested.
        PageContext2 context = getLmagexContextOfCard();
        if (context == null) return false;
        CardModel cardModel = toCard(lmagexContext.getDataSource());
        if (cardModel == null) return false;

        context.getRenderer().updateCard(cardModel, asyncUpdate);
        return true;
    }

    public static boolean applyRerankInfo(CardModel card, String rerankInfo, boolean changeOrder) {
        if (AndroidInstantRuntime.support($ipChange, "46523")) {
            return ((Boolean) $ipChange.ipc$dispatch("46523", new Object[]{card, rerankInfo, Boolean.valueOf(changeOrder)})).booleanValue();
        }

        // Returns whether anything was written. A card without a customized object is left
        // unchanged and gives false.
        if (card == null) {
            return false;
        }
        JSONObject customized = card.getCustomized();
        if (customized != null) {
            boolean ret = false;
            if (!TextUtils.isEmpty(rerankInfo)) {
                customized.put("rerank_info", rerankInfo);
                ret = true;
            }
            if (changeOrder) {
                // The flag is only ever set to true here, never cleared, so a card keeps it after
                // later reranks.
                customized.put("rerank_change", true);
                ret = true;
            }
            return ret;
        }
        return false;
    }

    private void putWindVaneInfo(String key, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "46268")) {
            $ipChange.ipc$dispatch("46268", new Object[]{this, key, value});
            return;
        }

        // The map is created on first use, which is why getParams can return null before then.
        if(windVaneInfoMap == null) {
            windVaneInfoMap = new HashMap<>();
        }
        windVaneInfoMap.put(key, value);
    }

    private void clearWindVaneInfo() {
        if (AndroidInstantRuntime.support($ipChange, "46501")) {
            $ipChange.ipc$dispatch("46501", new Object[]{this});
            return;
        }

        // Empties the map but keeps it, so getParams returns an empty map rather than null after a
        // reset.
        if(windVaneInfoMap != null && windVaneInfoMap.size() > 0) {
            windVaneInfoMap.clear();
        }
    }

    /**
     * Index of the last card in the leading run of exposed child cards, -1 if none.
     */
    private int computeMaxExposedIndex() {
        if (AndroidInstantRuntime.support($ipChange, "46513")) {
            return ((Integer) $ipChange.ipc$dispatch("46513", new Object[]{this})).intValue();
        }

        // Reads the children through the card's own renderer context. It gives -1 when the card is
        // not bound or has no recommend card there.
        PageContext2 lmagexContextOfCard = getLmagexContextOfCard();
        if (lmagexContextOfCard == null) return INVALID_INDEX;
        CardModel cardModel = toCard(lmagexContextOfCard.getDataSource());
        if (cardModel == null) return INVALID_INDEX;

        int count = INVALID_INDEX;
        List<CardModel> childCardList = cardModel.getChildCardList();
        // Counting stops at the first unexposed child, so later exposed ones are ignored. Example:
        // exposed flags true, true, false, true give 1.
        for (CardModel child : childCardList) {
            if (!child.isExposured()) break;
            count++;
        }
        return count;
    }

    public Long getLastShopClickTime() {
        if (AndroidInstantRuntime.support($ipChange, "46571")) {
            return (Long) $ipChange.ipc$dispatch("46571", new Object[]{this});
        }

        // Boxed Long. The in-store UEF case copies it into the payload as shopClickCurrentTime.
        return lastShopClickTime;
    }

    public String getLastShopId() {
        if (AndroidInstantRuntime.support($ipChange, "46579")) {
            return (String) $ipChange.ipc$dispatch("46579", new Object[]{this});
        }

        // Empty until the first shop click with a map payload, and again after reset.
        return lastShopId;
    }

    @Override
    public void onSmartWindResult(boolean suc, String result, ExposureRecord record, FeedEdgeInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "46959")) {
            $ipChange.ipc$dispatch("46959", new Object[]{this, Boolean.valueOf(suc), result, record, info});
            return;
        }

        // no action to receive result
    }

}
