/*
 * Connects the home feed's recommendation card to on-device rerank, refresh and smart-wind
 * requests. registerListener supplies the FeedsEdgeController that receives triggers; clearCache
 * subscribes to page scroll, shop-click and in-store messages, starts exposure tracking and
 * installs a HYPERION callback; startTracking undoes those subscriptions. onMessage,
 * notifyPageAppear and onShopClickEvent turn scroll-end, clicks and page appearance into
 * triggerRerank, triggerRefresh and triggerSmartWind calls, but only while the active flag is set.
 * The find* methods snapshot the child cards after the last exposed index into an EdgeFeedState.
 * bindConfig and unbindConfig take such a state with a result record and either reorder the child
 * card list in place or dispatch a load-more. lastExposedIndex, the wind vane map and the last
 * shop click are shared state that release resets.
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
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.base.AppConfig3;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.exposure.ExposureItem;
import me.ele.homepage.feeds.ad.AdExpoSubscriber;
import me.ele.homepage.feeds.config.EdgeHomeTracker;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.refresh.BaseCardHandler;
import me.ele.homepage.feeds.edge.refresh.EdgeCardHandler;
import me.ele.homepage.feeds.edge.state.EdgeFeedState;
import me.ele.homepage.rerank.ExposureRecord;
import me.ele.homepage.rerank.PageAppearTracker;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.WMMessenger;
import me.ele.service.account.AccountBridge;
import me.ele.warlock.walle.ELMComputer;
import me.ele.warlock.walle.util.Utils;

public class EdgeAiController implements MessageListener, FeedsEdgeGateway, PageAppearTracker.PageAppearListener {
    /**
     * Read at the top of each method: when AndroidInstantRuntime.support reports the method's id,
     * the call goes to ipChange.ipc$dispatch with the receiver (for instance methods) and the
     * arguments, and the body below does not run.
     */
    private transient static IpChange $ipChange;

    public static final String TAG = "EdgeAiEnvT3";
    /**
     * -1 means no card is known to be exposed; getCount rescans whenever lastExposedIndex holds
     * this value, and release puts it back.
     */
    public static final int NO_INDEX = -1;
    /**
     * Highest index of the leading run of exposed child cards already acted upon; it only grows
     * during scroll-end handling, so rerank and refresh triggers fire once per newly exposed
     * range.
     */
    int lastExposedIndex = NO_INDEX;

    PageContext2 lmagexContext;
    /**
     * Set by scroll and scroll-start messages and cleared at the end of scroll-end handling;
     * isPaused reports it.
     */
    private boolean scrolling = false;
    /**
     * Gate for onMessage, notifyPageAppear and onShopClickEvent through isReportable; release
     * clears it and setActive restores it.
     */
    private boolean active = false;
    /**
     * The callback this instance last registered with ELMComputer for HYPERION, kept so that
     * clearCache and startTracking can remove it.
     */
    private ELMComputer.Callback hyperionCallback = null;
    /**
     * Time and shop id of the latest shop-click message; in-store messages carry them to
     * triggerSmartWindWithArgs, and release resets both.
     */
    Long shopClickTime = 0L;
    String shopId = "";

    /**
     * Receiver of all rerank, refresh and smart-wind triggers. registerListener must set it before
     * any active message handling, because the handlers call it directly.
     */
    FeedsEdgeController eventSink;
    /**
     * Created by registerListener. clearCache registers it and startTracking unregisters it, so it
     * takes part only if registerListener ran before clearCache.
     */
    EdgeHeadScrollEvent headScrollEvent;
    /**
     * Created and registered only on the first clearCache call; later calls reuse the same
     * tracker.
     */
    PageAppearTracker exposureMonitor;

    public EdgeAiController(PageContext2 context) {
        lmagexContext = context;
    }

    public PageContext2 getLMagexContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43026")) {
            return (PageContext2) ipChange.ipc$dispatch("43026", new Object[]{this});
        }

        return lmagexContext;
    }

    /**
     * unbindConfig sets this to true just before it dispatches a load-more.
     */
    private boolean smartWindEnabled;

    public boolean isSmartWindEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43093")) {
            return ((Boolean) ipChange
                    .ipc$dispatch("43093", new Object[]{this})).booleanValue();
        }

        return smartWindEnabled;
    }

    public void setSmartWindEnabled(boolean smartWindEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43301")) {
            ipChange.ipc$dispatch("43301", new Object[]{this, Boolean.valueOf(smartWindEnabled)});
        }
        else {
            this.smartWindEnabled = smartWindEnabled;
        }
    }

    public boolean isActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43106")) {
            return ((Boolean) ipChange
                    .ipc$dispatch("43106", new Object[]{this})).booleanValue();
        }

        return active;
    }

    public void setActive(boolean active) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43308")) {
            ipChange.ipc$dispatch("43308", new Object[]{this, Boolean.valueOf(active)});
        }
        else {
            this.active = active;
        }
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43038")) {

            return ((Integer) ipChange.ipc$dispatch("43038", new Object[]{this}))
                    .intValue();
        }
        // Computed lazily. The first call after construction or release scans the cards, and later
        // calls return the cached value until scroll-end raises it. If the scan still finds
        // nothing exposed, -1 stays and the next call scans again.
        if (lastExposedIndex == NO_INDEX) {

            lastExposedIndex = getMaxExposedIndex();
        }
        return lastExposedIndex;
    }

    @Override
    public boolean isPaused() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43101")) {

            return ((Boolean) ipChange
                    .ipc$dispatch("43101", new Object[]{this})).booleanValue();
        }

        return scrolling;
    }

    @Override
    public BaseCardHandler getCurrentStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43080")) {

            return (BaseCardHandler) ipChange
                    .ipc$dispatch("43080", new Object[]{this});
        }

        // A new handler is built on every call, and none of this controller's state goes into it.
        return new EdgeCardHandler();
    }

    @Override
    public Map<String, Object> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43086")) {

            return (Map) ipChange.ipc$dispatch("43086", new Object[]{this});
        }

        // Null until the first HOME_WIND_VANE result passes through putWindVaneInfo; the live
        // field is returned, so callers see later additions and release's clearing.
        return windVaneInfo;
    }

    @Override
    public int getPendingCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43032")) {

            return ((Integer) ipChange.ipc$dispatch("43032", new Object[]{this}))
                    .intValue();
        }
        // Counts every child card of the recommendation card, exposed or not, and gives 0 when the
        // card or its child list is missing; unbindConfig subtracts the exposed part.
        CardModel card = getCurrentCard();
        if (card == null) {
            return 0;
        }
        else {
            List<CardModel> cardList = card.getChildCardList();
            if (cardList != null) {

                return cardList.size();
            }
            return 0;
        }
    }

    @Override
    public void clearCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43206")) {
            ipChange.ipc$dispatch("43206", new Object[]{this});
            return;
        }
        // This is the setup step. It subscribes this controller to the five message names that
        // onMessage maps to type codes 0 to 4, and startTracking unsubscribes the same names.
        MessageCenter dataManager = lmagexContext.getDataManager();
        if (dataManager != null) {
            dataManager.subscribe(this, "on-shop-click", this);
            dataManager.subscribe(this, "on-page-scroll", this);
            dataManager.subscribe(this, "on-page-scroll-start", this);
            dataManager.subscribe(this, "on-page-scroll-end", this);
            dataManager.subscribe(this, "on-smartwind-in-store-uef", this);
        }

        if (headScrollEvent != null) {
            headScrollEvent.register();
        }

        if (exposureMonitor == null) {
            exposureMonitor = new PageAppearTracker(lmagexContext.getContext(), this);
            exposureMonitor.register();
        }
        // The previous callback is removed before a new one is created, so repeated calls leave
        // one callback from this instance registered rather than several.
        if (hyperionCallback != null) {
            ELMComputer.removeCallback(ELMComputer.Scheme.HYPERION, hyperionCallback);
        }
        hyperionCallback = new ELMComputer.Callback() {
            private transient static IpChange $ipChange;

            @Override
            public void callback(String s, boolean b, String msg, HashMap<String, Object> params) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43386")) {

                    ipChange.ipc$dispatch("43386", new Object[]{this, s, Boolean.valueOf(b), msg, params});
                    return;
                }
                // Results are used only when params carry bizCode HOME_WIND_VANE; null params, a
                // missing key or another code return at once.
                if (params == null) {
                    return;
                }
                if (!params.containsKey("bizCode")) {
                    return;
                }

                if (!"HOME_WIND_VANE".equals(AdExpoSubscriber.getStringValue(params, "bizCode"))) {
                    return;
                }
                Object windVaneInfo = params.get("windVaneInfo");
                EdgeHomeTracker
                        .info(TAG, "HyperionCallback,HOME_WIND_VANE,success:" + b + ",data:" + ((windVaneInfo == null) ? "null" : windVaneInfo.toString()));
                if (windVaneInfo instanceof Map) {
                    // only the first entry of the wind vane info is kept
                    Iterator<Map.Entry> iterator = ((Map) windVaneInfo).entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry entry = iterator.next();
                        Object entryKey = entry.getKey();


                        Object entryVale = entry.getValue();
                        // Non-string keys are dropped. The value replaces any earlier value for
                        // the same key in windVaneInfo, and findConfigAt and findConfigWithArgs
                        // copy it into smart-wind requests.
                        if (entryKey instanceof String) {

                            putWindVaneInfo((String) entryKey, entryVale);
                        }
                    }
                }

            }
        };

        ELMComputer.addCallback(ELMComputer.Scheme.HYPERION, hyperionCallback);
    }

    @Override
    public void startTracking() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43372")) {

            ipChange.ipc$dispatch("43372", new Object[]{this});
            return;
        }
        // Reverses clearCache: it unsubscribes the message names, unregisters the head scroll and
        // exposure trackers and removes the HYPERION callback, while the fields keep their
        // objects.
        MessageCenter dataManager = lmagexContext.getDataManager();
        if (dataManager != null) {
            dataManager.unsubscribe(this, "on-page-scroll-end", this);
            dataManager.unsubscribe(this, "on-shop-click", this);
            dataManager.unsubscribe(this, "on-page-scroll", this);
            dataManager.unsubscribe(this, "on-page-scroll-start", this);
            dataManager.unsubscribe(this, "on-page-scroll-end", this);
            dataManager.unsubscribe(this, "on-smartwind-in-store-uef", this);
        }

        if (headScrollEvent != null) {
            headScrollEvent.unregister();
        }
        if (exposureMonitor != null) {
            exposureMonitor.unregister();
        }
        if (hyperionCallback != null) {
            ELMComputer.removeCallback(ELMComputer.Scheme.HYPERION, hyperionCallback);
        }

    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43285")) {
            ipChange.ipc$dispatch("43285", new Object[]{this});
            return;
        }
        // Resets per-page state so the next getCount rescans and onMessage ignores messages until
        // setActive(true); subscriptions and callbacks stay in place.
        lastExposedIndex = NO_INDEX;
        active = false;
        shopClickTime = 0L;
        shopId = "";
        clearWindVaneInfo();

    }

    @Override
    public void registerListener(FeedsEdgeController listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43292")) {

            ipChange.ipc$dispatch("43292", new Object[]{this, listener});

            return;
        }
        // Replaces the previous sink and builds a fresh EdgeHeadScrollEvent bound to it, which is
        // registered only by a later clearCache.
        eventSink = listener;
        headScrollEvent = new EdgeHeadScrollEvent(lmagexContext.getContext(), eventSink);
    }

    @Override
    public void addTimedRecord(String key, long timestamp, String errType, String errMsg) {

        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "43277")) {

            ipChange
                    .ipc$dispatch("43277", new Object[]{this, key, Long.valueOf(timestamp), errType, errMsg});
            return;
        }
        // Reports the key as a failed rerank to EdgeHomeTracker, with errType and errMsg folded
        // into one message string; nothing is stored.
        EdgeHomeTracker
                .trackRerank(true, key, false, false, Utils.consume(timestamp), "", "rerankErrorReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    @Override
    public void removeTimedRecord(String key, long timestamp, String errType, String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43199")) {

            ipChange
                    .ipc$dispatch("43199", new Object[]{this, key, Long.valueOf(timestamp), errType, errMsg});
            return;
        }
        // The refresh counterpart of addTimedRecord: the key is reported through trackRefresh as a
        // failure with the same combined message.
        EdgeHomeTracker
                .trackRefresh(true, key, false, false, Utils.consume(timestamp), "", "refreshErrorReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    @Override
    public EdgeFeedState findConfig(String action) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "42983")) {

            return (EdgeFeedState) ipChange.ipc$dispatch("42983", new Object[]{this, action});
        }
        // A rerank request for the given action, tagged with the home page as its source;
        // findConfigByKey builds the refresh variant and findConfigAt the smart-wind one.
        return buildRequest(action, "home");
    }

    @Override
    public EdgeFeedState findConfigByKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42981")) {
            return (EdgeFeedState) ipChange.ipc$dispatch("42981", new Object[]{this, key});
        }
        return buildRequest(key, "home_refresh");
    }


    private EdgeFeedState buildRequest(String type, String from) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "42968")) {

            return (EdgeFeedState) ipChange
                    .ipc$dispatch("42968", new Object[]{this, type, from});
        }

        // Returns null when there is no recommendation card or no card in the window after the
        // exposed run, so callers must skip the request in both cases.
        CardModel card = getCurrentCard();
        if (card == null) {
            return null;
        }
        // rankId and pvid come from the card's customized JSON and are stamped on every item; if
        // customized exists but lacks a key, getString yields null instead of the empty default.
        JSONObject customized = card.getCustomized();
        String rankId = "";
        String pvid = "";
        String userEdgeFeature = "";
        String windvaneEdgeFeature = "";
        if (customized != null) {
            rankId = customized.getString("rankId");
            pvid = customized.getString("pvid");
            JSONObject tip = customized.getJSONObject("tip");
            if (tip != null) {
                userEdgeFeature = tip.getString("userEdgeFeature");
                windvaneEdgeFeature = tip.getString("windvaneEdgeFeature");
            }
        }
        // The window starts just after the last exposed card. For example, getCount 4 gives
        // toIndex 4 and curIndex 5, and getCount -1 (nothing exposed) gives curIndex 0.
        int curIndex = getCount();
        int startIndex = curIndex + 1;
        if (startIndex < 0) {
            startIndex = 0;
        }

        EdgeFeedState state = new EdgeFeedState();
        state.setRankId(rankId);
        state.setServerTime(System.currentTimeMillis());
        state.setUserId(HomePageUtils.getCachedInstance(AccountBridge.class).getUserId());
        state.setTrigger("BehaviR");
        state.setTriggerName("home_guess_rerank");
        state.setFromPage(from);
        state.setUserEdgeFeature(userEdgeFeature);
        state.setWindvaneEdgeFeature(windvaneEdgeFeature);
        state.setToIndex(curIndex);
        state.setCurIndex(startIndex);
        state.setAction(type);
        List<CardModel> dataList = card.getChildCardList();
        List<ExposureItem> itemList = new ArrayList<>();
        JSONArray itemArray = new JSONArray();
        // With startIndex 5, getEdgeModelMaxSize 10 and 12 child cards, endIndex is min(12, 15) =
        // 12, so cards 5..11 are sent with positions 6..12.
        int endSize = FeedsConfig.getInstance().getEdgeModelMaxSize() + startIndex;
        int endIndex = Math.min(CollectionUtils2.sizeOf(dataList), endSize);

        // A card whose unique id already appeared in this window is skipped, so each id is sent
        // once; positions still follow the real card index, which leaves gaps after a skip.
        Set<String> repeatSet = new HashSet<>();
        for (int i = startIndex; i < endIndex; ++i) {
            CardModel item = dataList.get(i);
            ExposureItem exposureItem = toCellEntity(item);
            String ui = exposureItem.getItemId();
            if (repeatSet.contains(ui)) {
                EdgeHomeTracker.info("EFEdgeAi", "itemList, reject, repeat item:" + ui);
                continue;
            }
            else {
                repeatSet.add(ui);
            }
            int position = i + 1;
            exposureItem.setPosition(position);
            exposureItem.setRankId(rankId);
            exposureItem.setPvId(pvid);
            itemList.add(exposureItem);
            itemArray.add(JSON.toJSON(exposureItem));
            EdgeHomeTracker.info("EFEdgeAi", "itemList, receive, item:" + ui);
        }
        if (itemList.isEmpty()) {
            return null;
        }
        state.setItemList(itemArray);

        // The same set, cleared, dedupes the context list of recently exposed cards.
        repeatSet.clear();
        JSONArray lastExposedItemList = new JSONArray();
        int lastExposedSize = FeedsConfig.getInstance().getEdgeLastExposureCount();
        // The context covers the lastExposedSize cards before startIndex, clamped at 0. For
        // example, startIndex 5 and count 3 give cards 2..4 with positions 3..5, and startIndex 0
        // gives none.
        for (int i = Math.max(startIndex - lastExposedSize, 0); i < startIndex; ++i) {
            try {


                CardModel card1 = dataList.get(i);
                ExposureItem entity = toCellEntity(card1);
                String id1 = entity.getItemId();
                if (repeatSet.contains(id1)) {
                    EdgeHomeTracker.info("EFEdgeAi", "lastExposureItemList reject, repeat item:" + id1);
                    continue;
                }
                else {
                    repeatSet.add(id1);
                }

                int position1 = i + 1;
                entity.setPosition(position1);
                entity.setRankId(rankId);
                entity.setPvId(pvid);
                lastExposedItemList.add(JSON.toJSON(entity));
                EdgeHomeTracker.info("EFEdgeAi", "lastExposureItemList, receive, item:" + id1);
            }
            catch (Throwable e) {
                EdgeHomeTracker.info("EFEdgeAi", e.getMessage());
                break;
            }
        }
        // The JSON arrays are the payload; the ExposureItem list stays on the state so that
        // bindConfig can map the result back to card positions.
        state.setLastExposedItemList(lastExposedItemList);
        state.setCellEntityList(itemList);
        return state;
    }

    private EdgeFeedState buildRequestWithArgs(String type, String from, String triggerName, HashMap<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42975")) {
            return (EdgeFeedState) ipChange
                    .ipc$dispatch("42975", new Object[]{this, type, from, triggerName, args});
        }

        // Builds the same window as buildRequest, but first reads utArgs from args, adds the map
        // to the state only when it is non-empty, and can override the trigger name.
        CardModel card = getCurrentCard();
        if (card == null) {
            return null;
        }
        HashMap<String, String> utArgs = (HashMap<String, String>) args.get("utArgs");
        JSONObject customized = card.getCustomized();
        String rankId = "";
        String pvid = "";
        String userEdgeFeature = "";
        String windvaneEdgeFeature = "";
        if (customized != null) {
            rankId = customized.getString("rankId");
            pvid = customized.getString("pvid");
            JSONObject tip = customized.getJSONObject("tip");
            if (tip != null) {
                userEdgeFeature = tip.getString("userEdgeFeature");
                windvaneEdgeFeature = tip.getString("windvaneEdgeFeature");
            }
        }
        int curIndex = getCount();
        int startIndex = curIndex + 1;
        if (startIndex < 0) {
            startIndex = 0;
        }

        EdgeFeedState state = new EdgeFeedState();
        state.setRankId(rankId);
        state.setServerTime(System.currentTimeMillis());
        state.setUserId(HomePageUtils.getCachedInstance(AccountBridge.class).getUserId());
        state.setTrigger("BehaviR");
        // A null or empty triggerName falls back to home_guess_rerank, as in buildRequest.
        if (triggerName != null && triggerName.length() > 0) {
            state.setTriggerName(triggerName);
        }
        else {
            state.setTriggerName("home_guess_rerank");
        }
        state.setFromPage(from);
        state.setUserEdgeFeature(userEdgeFeature);
        state.setWindvaneEdgeFeature(windvaneEdgeFeature);
        state.setToIndex(curIndex);
        state.setCurIndex(startIndex);
        state.setAction(type);
        if (utArgs.size() > 0) {
            state.setUtArgs(utArgs);
        }
        List<CardModel> dataList = card.getChildCardList();
        List<ExposureItem> itemList = new ArrayList<>();
        JSONArray itemArray = new JSONArray();
        int endSize = FeedsConfig.getInstance().getEdgeModelMaxSize() + startIndex;
        int endIndex = Math.min(CollectionUtils2.sizeOf(dataList), endSize);

        Set<String> repeatSet = new HashSet<>();
        for (int i = startIndex; i < endIndex; ++i) {
            CardModel item = dataList.get(i);
            ExposureItem exposureItem = toCellEntity(item);
            String ui = exposureItem.getItemId();
            if (repeatSet.contains(ui)) {
                EdgeHomeTracker.info("EFEdgeAi", "itemList, reject, repeat item:" + ui);
                continue;
            }
            else {
                repeatSet.add(ui);
            }
            int position = i + 1;
            exposureItem.setPosition(position);
            exposureItem.setRankId(rankId);
            exposureItem.setPvId(pvid);
            itemList.add(exposureItem);
            itemArray.add(JSON.toJSON(exposureItem));
            EdgeHomeTracker.info("EFEdgeAi", "itemList, receive, item:" + ui);
        }
        if (itemList.isEmpty()) {
            return null;
        }
        state.setItemList(itemArray);

        repeatSet.clear();
        JSONArray lastExposedItemList = new JSONArray();
        int lastExposedSize = FeedsConfig.getInstance().getEdgeLastExposureCount();
        for (int i = Math.max(startIndex - lastExposedSize, 0); i < startIndex; ++i) {
            try {

                CardModel card1 = dataList.get(i);
                ExposureItem entity = toCellEntity(card1);
                String id1 = entity.getItemId();
                if (repeatSet.contains(id1)) {
                    EdgeHomeTracker.info("EFEdgeAi", "lastExposureItemList reject, repeat item:" + id1);
                    continue;
                }
                else {
                    repeatSet.add(id1);
                }

                int position1 = i + 1;
                entity.setPosition(position1);
                entity.setRankId(rankId);
                entity.setPvId(pvid);
                lastExposedItemList.add(JSON.toJSON(entity));
                EdgeHomeTracker.info("EFEdgeAi", "lastExposureItemList, receive, item:" + id1);
            }
            catch (Throwable e) {
                EdgeHomeTracker.info("EFEdgeAi", e.getMessage());
                break;
            }
        }
        state.setLastExposedItemList(lastExposedItemList);
        state.setCellEntityList(itemList);
        return state;
    }

    public static ExposureItem toCellEntity(CardModel card) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42998")) {
            return (ExposureItem) ipChange.ipc$dispatch("42998", new Object[]{card});
        }
        // objectType starts as card, becomes shop when the restaurant id is non-empty, and
        // super_vane_shop overrides both when extra.algoStrategy matches. restaurant and extra are
        // read only when fields has a tip object.
        ExposureItem.ExposureItemBuilder entity = new ExposureItem.ExposureItemBuilder();

        String uid = FeedCardUtils.getCardUniqueId(card);
        JSONObject fields = card.getFields();
        String oid = "";
        entity.objectType("card");
        if (fields != null) {
            JSONObject tip = fields.getJSONObject("tip");
            if (tip != null) {
                String extend = tip.getString("x_extend");
                if (extend != null) {
                    entity.extend(extend);
                }
                if (fields.containsKey("restaurant")) {
                    JSONObject restaurant = fields.getJSONObject("restaurant");
                    if (restaurant != null) {
                        oid = restaurant.getString("id");

                        String storeId = restaurant.getString("storeId");
                        entity.setBrandId(restaurant.getString("brandId"));
                        entity.setStoreId(storeId);

                    }
                }
                if (!TextUtils.isEmpty(oid)) {
                    entity.objectType("shop");
                }
                JSONObject extra = fields.getJSONObject("extra");
                if (extra != null) {
                    String algoStrategy = extra.getString("algoStrategy");
                    if ("super_vane_shop".equals(algoStrategy)) {
                        entity.objectType("super_vane_shop");
                    }
                }
            }
        }
        // itemId is the card's unique id from FeedCardUtils; bindConfig matches each result's
        // x_item_id against it.
        entity.itemId(uid);
        entity.objectId(oid);

        return new ExposureItem(entity);
    }


    /**
     * Swaps elements pairwise from both ends inward, leaving the first element in place.
     */
    private void reverseArray(JSONArray array) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43111")) {
            ipChange.ipc$dispatch("43111", new Object[]{this, array});
            return;
        }
        if (array == null || array.size() == 0) {
            return;
        }
        int l = 0;
        int r = array.size() - 1;
        // Example: [a,b,c,d,e] first skips index 0, then swaps 1 with 4 and 2 with 3, giving
        // [a,e,d,c,b]. The elements must be JSON objects, because getJSONObject reads them.
        while (l < r) {
            if (l == 0) {
                ++l;
                continue;
            }
            JSONObject left = array.getJSONObject(l);
            array.set(l, array.getJSONObject(r));
            array.set(r, left);
            --r;
            ++l;
        }
    }

    @Override
    public void bindConfig(ExposureRecord record, EdgeFeedState state) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43211")) {
            ipChange.ipc$dispatch("43211", new Object[]{this, record, state});
            return;
        }
        // Applies a rerank result. record.key holds a JSON array of result objects, state is the
        // request that buildRequest produced, and each exit path after the card lookup reports to
        // trackRerank with a reason code.
        CardModel card = toCard(lmagexContext.getLoader());

        if (card == null) {
            return;
        }
        CardRenderer bindCard = card.getBindCard();
        if (bindCard == null) {
            return;
        }
        PageContext2 pageContext = bindCard.getLMagexContext();
        if (pageContext == null) {
            return;
        }
        JSONArray _itemList = null;
        String key = record.key;
        if (!TextUtils.isEmpty(key)) {
            _itemList = JSON.parseArray(key);
        }
        // A null or empty key, or an empty array, is reported as RETURN_EMPTY_DATA.
        boolean trIdentifier = _itemList != null && _itemList.size() > 0;

        if (!trIdentifier) {
            EdgeHomeTracker
                    .trackRerank(true, state.getAction(), false, false, Utils.consume(record.timestamp), "", "RETURN_EMPTY_DATA");

            return;
        }
        JSONArray itemList = _itemList;
        String errMsg = "";
        boolean dynamic_merge = false;
        // The first result object also carries the dynamic_merge flag and the error_code for the
        // whole result.
        JSONObject result = itemList.getJSONObject(0);
        if (result != null) {
            dynamic_merge = "yes".equals(result.getString("dynamic_merge"));
            errMsg = result.getString("error_code");

        }
        int startIndex = state.getCurIndex();
        if (startIndex < 0) {
            startIndex = 0;
        }


        List<CardModel> childCardList = card.getChildCardList();
        // This counts the window cards that became exposed while the model ran. For example, a
        // request built at getCount 4 has startIndex 5; if getCount is now 7, fromIndex is 3 and
        // window entries 0..2 have been seen.
        int fromIndex = getCount() - startIndex;

        if (fromIndex > 0) {
            String scrollErrMsg = "scrollOutItemCount:" + fromIndex + ",dynamic_merge:" + dynamic_merge;
            EdgeHomeTracker.info("EFRerank", "handle rerank result, " + scrollErrMsg);
            if (AppConfig3.a) {

                Toast.makeText(BaseApplication.get(), "[DEBUG]," + scrollErrMsg, Toast.LENGTH_LONG);
            }

            // Without dynamic_merge, any seen card aborts the rerank. With it, the seen entries
            // keep their places and only entries from fromIndex onward are reordered.
            if (!dynamic_merge) {
                EdgeHomeTracker
                        .trackRerank(true, state.getAction(), true, false, Utils.consume(record.timestamp), errMsg, "SOME_ITEM_SEEN," + scrollErrMsg);
                return;
            }

        }

        // A negative value means fewer cards are counted as exposed than when the request was
        // built, and it is treated as nothing seen.
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        // For example, startIndex 5, fromIndex 3 and 8 child cards give 8 ≥ 8, so nothing is left
        // to reorder.
        if (startIndex + fromIndex >= childCardList.size()) {
            EdgeHomeTracker
                    .trackRerank(true, state.getAction(), true, false, Utils.consume(record.timestamp), errMsg, "ALL_ITEM_SEEN,scrollOutItemCount:" + fromIndex);
            return;
        }
        List<ExposureItem> originalCellEntityList = state.getCellEntityList();
        if (originalCellEntityList == null || originalCellEntityList.size() <= 0) {
            EdgeHomeTracker.trackRerank(true, state.getAction(), true, false, Utils.consume(record.timestamp), errMsg, "LIST_CHANGE_1,scrollOutItemCount:" + fromIndex);
            return;
        }
        // The result must have exactly as many objects as items were sent, otherwise it is
        // rejected as LIST_CHANGE_2.
        if (itemList.size() != originalCellEntityList.size()) {
            EdgeHomeTracker
                    .trackRerank(true, state.getAction(), true, false, Utils.consume(record.timestamp), errMsg, "LIST_CHANGE_2,scrollOutItemCount:" + fromIndex + ",result size:" + itemList.size() + ",original size:" + originalCellEntityList.size());
            return;
        }
        // spot-check one pseudo-random position to detect that the list changed meanwhile
        int checkPosition = Math.abs((int) (System.currentTimeMillis() & 0xFFFFL) % originalCellEntityList.size());
        boolean error;

        // For example, if the low 16 bits of the clock are 1000 and 7 items were sent,
        // checkPosition is 1000 % 7 = 6, so sent item 6 must still match the unique id of child
        // card startIndex + 6.
        if (checkPosition < originalCellEntityList.size() && startIndex + checkPosition < childCardList.size()) {
            ExposureItem entity = originalCellEntityList.get(checkPosition);
            CardModel currentCard = childCardList.get(startIndex + checkPosition);
            error = !TextUtils.equals(entity.getItemId(), FeedCardUtils.getCardUniqueId(currentCard));
        }
        else {
            error = true;
        }
        if (error) {
            EdgeHomeTracker.trackRerank(true, state.getAction(), true, false, Utils.consume(record.timestamp), errMsg, "LIST_CHANGE_3,scrollOutItemCount:" + fromIndex);
            return;
        }

        // Card references are captured for each unseen window entry before the list is touched, so
        // overwriting positions later cannot lose a card that has not yet been placed. Keys are
        // window indices, and originalIndexMap maps each unique id to its window index.
        Map<Integer, RerankItem> edgeOriginalMap = new HashMap<>();
        Map<String, Integer> originalIndexMap = new HashMap<>();

        for (int i = fromIndex; i < originalCellEntityList.size(); ++i) {
            ExposureItem entity = originalCellEntityList.get(i);
            String id1 = entity.getItemId();
            if (!TextUtils.isEmpty(id1)) {
                originalIndexMap.put(id1, i);
            }
            RerankItem rerankItem = new RerankItem();
            rerankItem.originalIndex = i;

            int bindIndex = i + startIndex;

            if (bindIndex >= 0 && bindIndex < childCardList.size()) {
                rerankItem.card = childCardList.get(bindIndex);
            }
            edgeOriginalMap.put(i, rerankItem);
        }
        // New slots are handed out in result order starting at fromIndex, and only to ids found
        // among the unseen entries, so unknown ids use no slot. For example, unseen entries
        // [A,B,C] at fromIndex 0 with result [C,A,B] give C→0, A→1, B→2.
        int newIndex = fromIndex;
        boolean hasError = false;
        Set<String> itemSet = new HashSet<>();
        for (int i = 0; i < itemList.size(); ++i) {
            JSONObject object1 = itemList.getJSONObject(i);
            if (object1 == null) {
                continue;
            }
            String id1 = object1.getString("x_item_id");
            // A repeated x_item_id invalidates the whole result; an empty id is only logged and is
            // not added to the set.
            if (itemSet.contains(id1)) {
                hasError = true;
            }
            else if (TextUtils.isEmpty(id1)) {
                EdgeHomeTracker.info("EFRerank", "adge result: empty xItemId");
            }
            else {
                itemSet.add(id1);
            }
            String rerankInfo = object1.getString("rerank_info");
            if (originalIndexMap.containsKey(id1)) {
                Integer originalIndex = originalIndexMap.get(id1);
                if (originalIndex != null) {
                    RerankItem rerankItem = edgeOriginalMap.get(originalIndex);
                    if (rerankItem != null) {
                        rerankItem.rerankInfo = rerankInfo;
                        rerankItem.itemId = id1;
                        rerankItem.newIndex = newIndex;
                        ++newIndex;
                    }
                }
            }
        }
        if (hasError) {
            EdgeHomeTracker.trackRerank(true, state.getAction(), true, false, Utils.consume(record.timestamp), errMsg, "edge result repeat,scrollOutItemCount:" + fromIndex);
            if (AppConfig3.a) {
                Toast.makeText(BaseApplication.get(), "[debug]端排序失败，端智能返回结果出现重复元素", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        boolean listChange = false;
        boolean rerankInfoChange = false;
        int repeatChangeCount = 0;
        // Each captured card is written to startIndex + newIndex, and remove followed by add at
        // the same index swaps the card in without changing the list size. Continuing the example
        // with startIndex 5, cards 5, 6 and 7 become C, A and B.
        Iterator<Map.Entry<Integer, RerankItem>> iterator = edgeOriginalMap.entrySet().iterator();
        for (; iterator.hasNext(); ) {
            Map.Entry<Integer, RerankItem> item = iterator.next();


            RerankItem rerankItem = item.getValue();

            if (rerankItem != null && rerankItem.card != null) {
                CardModel oldCard = rerankItem.card;
                int originalIndex = startIndex + rerankItem.newIndex;

                if (originalIndex < childCardList.size()) {
                    CardModel card1 = childCardList.get(originalIndex);
                    if (oldCard != card1) {
                        ++repeatChangeCount;
                        childCardList.remove(originalIndex);
                        childCardList.add(originalIndex, oldCard);
                        listChange = true;
                    }

                    // rerank_change is flagged when a card moved. rerank_info is attached whenever
                    // the result supplied one, even for a card that did not move, and either write
                    // counts as a change that needs a redraw.
                    boolean rerankInfoUpdated = applyRerankInfo(oldCard, rerankItem.rerankInfo, rerankItem.originalIndex != rerankItem.newIndex);
                    if (rerankInfoChange || rerankInfoUpdated) {
                        rerankInfoChange = true;
                    }

                }
            }
        }
        // The duplicate check over the reordered range runs only when AppConfig3.a is true.
        checkRepeatItems(fromIndex, originalCellEntityList.size(), startIndex, childCardList);
        EdgeHomeTracker
                .info("EFRerank", ">>>rerank result, >>" + "list change:" + listChange + ",rerankInfoChange:" + rerankInfoChange + ",itemChangeCount:" + repeatChangeCount);
        EdgeHomeTracker
                .trackRerank(true, state.getAction(), true, listChange, Utils.consume(record.timestamp), errMsg, "success,scrollOutItemCount:" + fromIndex + ",rerankInfoChange=" + rerankInfoChange);
        // The renderer is asked to update only when positions or rerank metadata changed, and only
        // then is record.key passed on to WMMessenger.
        if (listChange || rerankInfoChange) {
            pageContext.getRenderer().updateCard(card, false);
            EdgeHomeTracker.info("EFRerank", "rerank success");
            WMMessenger.getInstance().sendFeedsRerankData(record.key);
        }
    }

    private static void logRerankMapping(String hint, int start, int end, int fromIndex, List<CardModel> childCardList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43153")) {
            ipChange
                    .ipc$dispatch("43153", new Object[]{hint, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(fromIndex), childCardList});
            return;
        }
        // Only when AppConfig3.a is true, it logs for each i in [start, end) below the list size
        // the card at fromIndex + i with its biz code, unique id and restaurant name.
        if (AppConfig3.a) {
            StringBuilder sb = new StringBuilder();
            sb.append(hint).append("\n");
            for (int i = start; i < end; ++i) {
                if (i >= childCardList.size()) {
                    continue;
                }
                int originalIndex = fromIndex + i;
                sb.append("mappingIndex:").append(originalIndex).append(",");
                String mappingUid = "";
                String mappingBiz = "";
                String mappingName = "";
                if (originalIndex >= 0 && originalIndex < childCardList.size()) {
                    CardModel card = childCardList.get(originalIndex);
                    mappingUid = FeedCardUtils.getCardUniqueId(card);
                    mappingBiz = card.getBizCode();
                    mappingName = FeedCardUtils.getRestaurantName(card);

                    sb.append(mappingBiz).append(",");
                    sb.append(",").append(mappingUid).append(",").append(mappingName);
                }
                else {
                    sb.append("data:").append("null").append("");
                }
                sb.append("\n");
            }
            EdgeHomeTracker.info("EFRerank", sb.toString());
        }
    }

    private void checkRepeatItems(int fromIndex, int size, int startIndex, List<CardModel> childCardList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43002")) {
            ipChange.ipc$dispatch("43002", new Object[]{this, fromIndex, size, startIndex, childCardList});
            return;
        }

        // Only when AppConfig3.a is true, it scans child cards startIndex + fromIndex up to
        // startIndex + size - 1 and reports the first unique id seen twice by toast and error log;
        // the list itself is not changed.
        if (AppConfig3.a) {
            boolean repeat = false;
            String repeatItem = "";
            Set<String> itemSet = new HashSet<>();
            for (int i = fromIndex; i < size; ++i) {
                if (i >= childCardList.size()) {
                    break;
                }
                int originalIndex = startIndex + i;
                if (originalIndex >= 0 && originalIndex < childCardList.size()) {
                    CardModel newCard = childCardList.get(originalIndex);
                    String uiId = FeedCardUtils.getCardUniqueId(newCard);
                    if (itemSet.contains(uiId)) {
                        repeat = true;
                        repeatItem = uiId;
                        break;
                    }
                    else {
                        itemSet.add(uiId);
                    }
                }
            }
            if (repeat) {
                Toast.makeText(BaseApplication.get(), "[debug]端排序失败，出现重复元素", Toast.LENGTH_SHORT).show();
                EdgeHomeTracker.logError("EFRerank", "rerank failed, has repeat item!!!" + repeatItem);
            }
        }
    }

    @Override
    public void unbindConfig(ExposureRecord record, EdgeFeedState state) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43177")) {

            ipChange.ipc$dispatch("43177", new Object[]{this, record, state});
            return;
        }
        // Applies a refresh result. record.key is a JSON object whose is_upload decides whether
        // more cards are wanted; the response is a load-more of the feed, not a replacement of its
        // cards.
        String key = record.key;
        if (TextUtils.isEmpty(key)) {
            EdgeHomeTracker
                    .trackRefresh(true, state.getAction(), false, false, Utils.consume(record.timestamp), "", "EMPTY_RESULT");
            return;
        }
        JSONObject result = JSON.parseObject(key);
        boolean uploaded = result.getBooleanValue("is_upload");
        String errorCode = result.getString("error_code");
        boolean successful = false;
        String errMsg = "";
        if (uploaded) {
            int pendingCount = getPendingCount();
            int currentCount = getCount();
            // This is the number of child cards beyond the exposed run. For example, 20 cards and
            // getCount 11 give 20 - 12 = 8, and getCount -1 counts as 0, which gives 19.
            int sizeNotExpos = pendingCount - ((currentCount < 0 ? 0 : currentCount) + 1);
            int edgeRefreshUnExpoMax = FeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
            int edgeRefreshUnExpoMin = FeedsConfig.getInstance().getEdgeRefreshUnExpoMin();
            // A load-more is dispatched only while that remainder lies within the configured [min,
            // max] range; outside it, the reason is recorded as POSITION_OUT_OF_RANGE.
            if (sizeNotExpos >= edgeRefreshUnExpoMin && sizeNotExpos <= edgeRefreshUnExpoMax) {
                CardModel card = getCurrentCard();
                if (card == null) {
                    return;
                }
                // The bound renderer is cast to LoadMoreListCard and its load-more child's
                // renderer to LoadMoreCard. These early returns also skip the final trackRefresh
                // report.
                LoadMoreListCard bindCard = (LoadMoreListCard) card.getBindCard();
                if (bindCard == null) {
                    return;
                }
                LoadMoreCard loadMoreCard = (LoadMoreCard) bindCard.getLoadMoreCard().getBindCard();
                if (loadMoreCard == null) {
                    return;
                }
                boolean hasMore = card.hasMore();
                if (hasMore) {
                    // A load already in progress is not started again. Any status other than
                    // loading still dispatches, but a status other than success is kept as errMsg.
                    if (TextUtils.equals(loadMoreCard.getLoadingStatus(), "loading")) {
                        errMsg = "LOADING_STATUS_LOADING";
                    }
                    else {
                        if (!TextUtils.equals(loadMoreCard.getLoadingStatus(), "success")) {
                            errMsg = "cardmode=" + loadMoreCard.getLoadingStatus();
                        }

                        setSmartWindEnabled(true);


                        loadMoreCard.dispatchLoadMore();
                        successful = true;

                    }
                }
                else {
                    errMsg = "LOADING_ALL_FINISHED_ALREADY";
                }
            }
            else {
                errMsg = "POSITION_OUT_OF_RANGE_" + edgeRefreshUnExpoMin + "," + edgeRefreshUnExpoMax + ",sizeNotExpos:" + sizeNotExpos;
                successful = false;
            }
        }
        // Reported once per call: successful is true only when a load-more was dispatched, and
        // uploaded echoes is_upload.
        EdgeHomeTracker
                .trackRefresh(true, state.getAction(), successful, uploaded, Utils.consume(record.timestamp), errorCode, errMsg);
    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "43120")) {

            ipChange
                    .ipc$dispatch("43120", new Object[]{this, pageContext, message});
            return;
        }
        // Every message is dropped while inactive or when the page has no recommendation card,
        // including the scroll messages that maintain scrolling.
        if (!isReportable()) {

            return;
        }
        CardModel card = toCard(pageContext.getLoader());
        if (card == null) {
            return;
        }
        String name = message.getName();
        int type = -1;

        // Names are mapped to type codes 0 to 4 for the second switch; unknown names get -1 and do
        // nothing.
        switch (name) {
            case "on-page-scroll-end":
                type = 3;
                break;
            case "on-page-scroll-start":
                type = 2;
                break;
            case "on-smartwind-in-store-uef":
                type = 4;
                break;
            case "on-page-scroll":
                type = 1;
                break;
            case "on-shop-click":
                type = 0;
                break;
            default:
                break;
        }

        switch (type) {
            case 0: {

                Object data = message.getData();
                // The click time is recorded even when the data is not a map; in that case shopId
                // keeps its previous value and no click event is sent.
                shopClickTime = System.currentTimeMillis();
                if (data instanceof Map) {
                    this.shopId = AdExpoSubscriber.getStringValue((Map) data, "id");
                    onShopClickEvent(this.shopId);

                }
                break;
            }


            case 1: {
                // Scroll and scroll-start both set scrolling; only scroll-end clears it.
                scrolling = true;
                break;
            }

            case 2: {

                // Each HomePageTrace.begin in these cases is matched by an end on the same path,
                // including the nested smart-wind span.
                HomePageTrace.begin("EdgeAiEnvT3#PAGE_SCROLL_START");
                scrolling = true;
                FeedsScrollHandler.getInstance().onScrollStart(pageContext);
                HomePageTrace.end();
                break;
            }
            case 3: {

                HomePageTrace.begin("EdgeAiEnvT3#PAGE_SCROLL_END");
                FeedsScrollHandler.getInstance().onScrollEnd(pageContext);
                // Triggers fire only when the exposed run grew past the value last acted on, so a
                // scroll that exposes nothing new triggers nothing. For example, with
                // lastExposedIndex 4 and a new maximum of 7, rerank, refresh and smart wind fire
                // for the restaurant on card 7.
                int lastPosition = getMaxExposedIndex();
                Log.d("EFEdgeAi", "maxExposuredIndex=%s,mLastExposuredIndex=%s", Integer.valueOf(lastPosition), Integer.valueOf(lastExposedIndex));

                if (lastPosition > lastExposedIndex) {

                    lastExposedIndex = lastPosition;
                    eventSink.triggerRerank("scrollEnd");


                    eventSink.triggerRefresh("scrollEnd");
                    List<CardModel> cardList = card.getChildCardList();
                    // The smart-wind trigger needs a restaurant id on the last exposed card; cards
                    // without one skip it.
                    if (cardList != null && cardList.size() > 0 && lastPosition < cardList.size()) {
                        String id = FeedCardUtils.getRestaurantId(cardList.get(lastPosition));
                        if (!TextUtils.isEmpty(id)) {
                            HomePageTrace.begin("EdgeAiEnvT3#edgeSmartWind");
                            eventSink.triggerSmartWind(false, id, "scrollEnd");

                            HomePageTrace.end();

                        }
                    }

                }
                scrolling = false;
                HomePageTrace.end();
                break;
            }
            case 4:
                // In-store messages are forwarded only when the HomeConfigManager switch is on.
                // The message's own map is changed: shopClickCurrentTime is added before the map
                // goes to triggerSmartWindWithArgs together with the last clicked shop id.
                if (HomeConfigManager.getInstance().isSmartWindvaneUefInStoreEnabled()) {

                    Object data = message.getData();
                    if (data instanceof Map) {

                        HashMap<String, Object> push = (HashMap<String, Object>) data;
                        if (push != null) {
                            push.put("shopClickCurrentTime", getShopClickTime());

                            FeedsEdgeController eventSinkRef = eventSink;
                            eventSinkRef.triggerSmartWindWithArgs(getShopId(), "UEFEvent", push);


                        }
                    }

                }
                break;

            default:
                break;
        }
    }


    @Override
    public void notifyPageAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43139")) {
            ipChange.ipc$dispatch("43139", new Object[]{this});
            return;
        }
        // When active, page appearance triggers a rerank; a refresh is added only when FeedsConfig
        // enables it, and it is sent before the rerank.
        if (!isReportable()) {

            return;
        }


        if (FeedsConfig.getInstance().isEnableEdgeRefreshWhenPageAppear()) {
            eventSink.triggerRefresh("pageAppear");
        }


        eventSink.triggerRerank("pageAppear");
    }

    public boolean isReportable() {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "43370")) {

            return ((Boolean) ipChange
                    .ipc$dispatch("43370", new Object[]{this})).booleanValue();
        }

        return active;
    }

    public void onShopClickEvent(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43147")) {

            ipChange.ipc$dispatch("43147", new Object[]{this, shopId});
            return;
        }
        // Sends a refresh and then a smart-wind trigger flagged true for the clicked shop; the
        // shop-click message calls it after storing shopId.
        if (!isReportable()) {
            return;
        }
        eventSink.triggerRefresh("pageClick");
        eventSink.triggerSmartWind(true, shopId, "pageClick");
    }

    @Override
    public boolean isEnabled() {
        boolean loggedIn = false;
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "43325")) {

            return ((Boolean) ipChange
                    .ipc$dispatch("43325", new Object[]{this})).booleanValue();
        }
        // Returns false only when a user is logged in and isEnableHomeEdgeRerank3 is on; a
        // logged-out user, or the switch being off, gives true.
        AccountBridge userService = HomePageUtils.getCachedInstance(AccountBridge.class);
        if (userService != null && userService.isLogin()) {
            loggedIn = true;
        }
        if (loggedIn && !FeedsConfig.getInstance().isEnableHomeEdgeRerank3()) {

            EdgeHomeTracker.debug("EFRefresh", "edge switch, edge rerank not enable");

            loggedIn = false;
        }
        return !loggedIn;
    }

    @Override
    public boolean isReady() {
        boolean loggedIn = false;
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "43319")) {

            return ((Boolean) ipChange
                    .ipc$dispatch("43319", new Object[]{this})).booleanValue();
        }
        // Same logic as isEnabled, but uses the isEnableHomeEdgeRefresh3 switch: false only for a
        // logged-in user with the switch on.
        AccountBridge userService = HomePageUtils.getCachedInstance(AccountBridge.class);
        if (userService != null && userService.isLogin()) {
            loggedIn = true;
        }
        if (loggedIn && !FeedsConfig.getInstance().isEnableHomeEdgeRefresh3()) {

            EdgeHomeTracker.debug("EFRefresh", "edge switch, edge refresh not enable");
            loggedIn = false;
        }
        return !loggedIn;
    }

    @Override
    public EdgeFeedState findConfigAt(String type, int index, int edgeRequestId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42986")) {
            return (EdgeFeedState) ipChange
                    .ipc$dispatch("42986", new Object[]{this, type, Integer.valueOf(index), Integer.valueOf(edgeRequestId)});
        }
        // A smart-wind request uses the same window as a rerank request. index is stored as
        // requestCnt and edgeRequestId as overWeightCnt, and every stored wind vane entry is
        // copied into the state; the result is null whenever buildRequest is null.
        EdgeFeedState state = buildRequest(type, "home_windvane");
        if (state != null) {
            state.setSmartWindModel(true);
            state.setRequestCnt(index);
            state.setOverWeightCnt(edgeRequestId);
            if (this.windVaneInfo != null && this.windVaneInfo.size() > 0) {
                for (Map.Entry<String, Object> next : this.windVaneInfo.entrySet()) {
                    state.putWindVaneInfoMap(next.getKey(), next.getValue());
                }
            }
        }
        return state;
    }


    @Override
    public EdgeFeedState findConfigWithArgs(String type, int index, int edgeRequestId, HashMap<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42993")) {
            return (EdgeFeedState) ipChange
                    .ipc$dispatch("42993", new Object[]{this, type, Integer.valueOf(index), Integer.valueOf(edgeRequestId), args});
        }
        // Same as findConfigAt, but home_windvane is also the trigger name and the caller's utArgs
        // travel with the request.
        EdgeFeedState state = buildRequestWithArgs(type, "home_windvane", "home_windvane", args);
        if (state != null) {
            state.setSmartWindModel(true);
            state.setRequestCnt(index);
            state.setOverWeightCnt(edgeRequestId);
            if (this.windVaneInfo != null && this.windVaneInfo.size() > 0) {
                for (Map.Entry<String, Object> next : this.windVaneInfo.entrySet()) {
                    state.putWindVaneInfoMap(next.getKey(), next.getValue());
                }
            }
        }
        return state;
    }


    @Override
    public void reportResult(
            boolean trIdentifier, boolean finished, String info, long timeStamp,
            String errCode, String errMsg, String ext) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "43349")) {

            ipChange
                    .ipc$dispatch("43349", new Object[]{this, Boolean.valueOf(trIdentifier), Boolean.valueOf(finished), info, Long.valueOf(timeStamp), errCode, errMsg, ext});
            return;
        }
        // Delegates with an empty from value; trIdentifier becomes success and info becomes the
        // action.
        reportResultDetail(trIdentifier, finished, info, "",
                timeStamp, errCode, errMsg, ext);
    }

    @Override
    public void reportResultDetail(boolean success, boolean finished, String action, String from,
                                   long timestamp, String errCode, String errMsg, String ext) {

        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "43360")) {
            ipChange
                    .ipc$dispatch("43360", new Object[]{this, Boolean.valueOf(success), Boolean.valueOf(finished), action, from, timestamp, errCode, errMsg, ext});
            return;
        }
        // Error details are attached only for failures. The text puts errMsg after errType: and
        // ext after errMsg:, and a success sends an empty message.
        EdgeHomeTracker
                .trackWindvane(true, action, from, success, finished, Utils.consume(timestamp), errCode, success ? "" : ("smartWindReport,errType:" + errMsg + ",errMsg:" + ext));

    }

    @Override
    public boolean isVisible() {
        boolean loggedIn = false;
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "43333")) {

            return ((Boolean) ipChange
                    .ipc$dispatch("43333", new Object[]{this})).booleanValue();
        }
        // Same logic as isEnabled, but uses the isEnableHomeEdgeSWind3 switch: false only for a
        // logged-in user with the switch on.
        AccountBridge userService = HomePageUtils.getCachedInstance(AccountBridge.class);
        if (userService != null && userService.isLogin()) {
            loggedIn = true;
        }
        if (loggedIn && !FeedsConfig.getInstance().isEnableHomeEdgeSWind3()) {
            EdgeHomeTracker.debug("EFSmartWind", "edge switch, edge smart wind not enable");
            loggedIn = false;
        }
        return !loggedIn;
    }

    public CardModel getCurrentCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43060")) {
            return (CardModel) ipChange
                    .ipc$dispatch("43060", new Object[]{this});
        }
        // Uses the outer page's loader, while getMaxExposedIndex reads the loader of the card's
        // own bound context.
        PageModel2 model = lmagexContext.getLoader();

        return toCard(model);
    }

    public static CardModel toCard(PageModel2 model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43071")) {
            return (CardModel) ipChange
                    .ipc$dispatch("43071", new Object[]{model});
        }
        if (model == null) {
            return null;
        }
        // FeedCardUtils picks the recommendation card out of the page model; a null model gives
        // null without that lookup.
        return FeedCardUtils.getRecommendCard(model);
    }

    public PageContext2 getCardContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43052")) {
            return (PageContext2) ipChange
                    .ipc$dispatch("43052", new Object[]{this});
        }
        // Walks from the outer page to the recommendation card, then to its bound renderer and
        // that renderer's own context, and gives null at the first missing step.
        CardModel card = toCard(lmagexContext.getLoader());
        if (card == null) {
            return null;
        }
        CardRenderer bindCard = card.getBindCard();
        if (bindCard == null) {
            return null;
        }
        PageContext2 pageContext = bindCard.getLMagexContext();
        if (pageContext == null) {
            return null;
        }
        return pageContext;
    }

    public boolean refreshCard(boolean dataChanged) {

        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "43376")) {
            return ((Boolean) ipChange
                    .ipc$dispatch("43376", new Object[]{this, Boolean.valueOf(dataChanged)}))
                    .booleanValue();
        }

        // Returns false when the card or its bound context is missing; otherwise that context's
        // renderer updates the card with the given dataChanged flag.
        PageContext2 context = getCardContext();

        if (context == null) {
            return false;
        }
        CardModel currentCard = toCard(lmagexContext.getLoader());
        if (currentCard == null) {
            return false;
        }

        context.getRenderer().updateCard(currentCard, dataChanged);
        return true;
    }


    public static boolean applyRerankInfo(CardModel card, String rerankInfo, boolean indexChange) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43016")) {
            return (Boolean) ipChange
                    .ipc$dispatch("43016", new Object[]{card, rerankInfo, Boolean.valueOf(indexChange)});
        }
        // Returns whether customized was written; a card without customized JSON stays unchanged
        // and reports false.
        if (card == null) {
            return false;
        }

        JSONObject customized = card.getCustomized();
        if (customized != null) {
            boolean updated = false;

            if (!TextUtils.isEmpty(rerankInfo)) {
                customized.put("rerank_info", rerankInfo);
                updated = true;
            }
            if (indexChange) {
                customized.put("rerank_change", true);
                updated = true;
            }
            return updated;
        }
        return false;
    }

    /**
     * Wind vane entries from HOME_WIND_VANE results. The map is created lazily, emptied but kept
     * by release, and returned as is by getParams.
     */
    private Map<String, Object> windVaneInfo;

    private void putWindVaneInfo(String key, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42966")) {
            ipChange.ipc$dispatch("42966", new Object[]{this, key, data});
            return;
        }
        if (windVaneInfo == null) {
            windVaneInfo = new HashMap<>();
        }
        windVaneInfo.put(key, data);
    }

    private void clearWindVaneInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43007")) {
            ipChange.ipc$dispatch("43007", new Object[]{this});
            return;
        }
        if (windVaneInfo != null && windVaneInfo.size() > 0) {
            windVaneInfo.clear();
        }
    }

    /**
     * Index of the last card in the leading run of exposed cards, or {@link #NO_INDEX}.
     */
    private int getMaxExposedIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43013")) {
            return ((Integer) ipChange.ipc$dispatch("43013", new Object[]{this}))
                    .intValue();
        }

        // Counts up from -1 while cards are exposed and stops at the first unexposed one, so an
        // exposed card after a gap is not counted. For example, exposure flags [yes, yes, yes, no,
        // yes] give 2, and an unexposed first card gives -1.
        PageContext2 context = getCardContext();
        if (context == null) {
            return NO_INDEX;
        }
        CardModel card = toCard(context.getLoader());
        if (card == null) {
            return NO_INDEX;
        }

        int index = NO_INDEX;
        List<CardModel> cardList = card.getChildCardList();
        for (CardModel c : cardList) {
            if (c.isExposured()) {
                index++;
            }
            else {
                break;
            }
        }
        return index;
    }

    public Long getShopClickTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43044")) {
            return (Long) ipChange
                    .ipc$dispatch("43044", new Object[]{this});
        }
        return shopClickTime;
    }

    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43048")) {
            return (String) ipChange
                    .ipc$dispatch("43048", new Object[]{this});
        }
        return shopId;
    }


    @Override
    public void onConfigUpdated(boolean successful, String action, ExposureRecord record, EdgeFeedState state) {
        IpChange ipChange = $ipChange;
        // Apart from the dispatch check this method has no body, so nothing happens when no
        // replacement is dispatched.
        if (AndroidInstantRuntime.support(ipChange, "43338")) {
            ipChange
                    .ipc$dispatch("43338", new Object[]{this, Boolean.valueOf(successful), action, record, state});
        }
    }

}
