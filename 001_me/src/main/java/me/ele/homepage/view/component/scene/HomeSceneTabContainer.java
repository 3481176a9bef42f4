/*
 * Hooks into an LMagex page to manage a home feed container whose tabs can show a shop
 * recommendation list. Creating the page context subscribes to ad-exposure, tab-change, optional
 * wind-request and page-scroll messages, and registers this object on EventBusManager so
 * onEvent(CartStatus) can turn cart changes into page messages; onDestroyPageContext undoes these.
 * Each full or partial assembly whose first list card is the shop list deduplicates list items
 * through the shared filteredCardIds set, starts the edge rerank trigger once, may append an
 * anonymous cell, and copies local cart quantities into the page params. Tab-change messages
 * update tabIndex and currentListId, which decide whether the edge rerank config is marked
 * visible.
 */
package me.ele.homepage.view.component.scene;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.exception.LMagexException;
import me.ele.android.lmagex.lifecycle2.PageLifecycleAdapter;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.Card;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.thread.MainPoster;
import me.ele.homepage.cart.CartHelper;
import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.edgelog.windvane.WindVaneRequestSubscriber;
import me.ele.homepage.feeds.adexpo.AdExpoSubscriber;
import me.ele.homepage.feeds.config.FeedItemKeys;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.config.FeedsLogger;
import me.ele.homepage.feeds.edge.EdgeFeedTrigger;
import me.ele.homepage.feeds.edge.EdgeRerankManager;
import me.ele.homepage.feeds.edge.smartwind.LmagexEdgeSource;
import me.ele.service.account.AccountFacade;
import me.ele.service.cart.model.ShopQtySummary;
import me.ele.service.cart.tag.CartStatus;
import me.ele.shopping.utils.AddressTrackUtils;

public class HomeSceneTabContainer extends PageLifecycleAdapter implements MessageListener {
    public static final String EMPTY_KEY = "";
    public static final String EMPTY_ID = "";
    /**
     * Page message name dispatched by onEvent, carrying shopId and foodNum for one shop.
     */
    public static final String CART_CHANGE_EVENT = "on-cart-change";
    public static final String AD_EXPO_EVENT = "on-ad-expo";
    public static final String REQUEST_WIND_EVENT = "on-request-wind";
    /**
     * Actions of the local broadcasts sent when the page reports that scrolling starts or ends.
     */
    public static final String SCROLL_START_ACTION = "action_container_scroll_start";
    public static final String SCROLL_END_ACTION = "action_container_scroll_end";

    //edge ai
    public static final String SHOP_LIST_ID = "shop_list_recommend_magex3";
    /**
     * Initial tabIndex; onMessage treats this tab as visible for edge rerank even when its list id
     * is not the shop list.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Prefix of per-shop cart count keys, used both in page global values and in page params;
     * syncCartData drops every key with this prefix before writing new ones.
     */
    public static final String FOOD_NUM_PREFIX = "foodNum_";


    PageContext2 pageContext;
    MessageCenter eventBus;


    /**
     * Kept so onDestroyPageContext can remove the same listener instance that was added.
     */
    MessageListener scrollListener;

    MessageListener adExpoListener;

    /**
     * Created only when windEnabled is true, otherwise stays null, which is why its resume and
     * destroy calls are null-guarded.
     */
    WindVaneRequestSubscriber windListener;

    protected AccountFacade accountService;

    //去重set
    Set<String> filteredCardIds = new HashSet<>();

    //边缘AI
    EdgeFeedTrigger edgeAiController = null;
    /**
     * Created together with edgeAiController in initEdgeAi; both stay null until the shop list is
     * first assembled.
     */
    EdgeRerankManager edgeAiConfig = null;

    /**
     * Read once at creation and reused on destroy, so the wind unsubscribe matches the subscribe
     * even if the config changes mid-page.
     */
    private boolean windEnabled = false;

    //tab相关
    int tabIndex = DEFAULT_INDEX;
    /**
     * Id of the first list card in the tab last reported by on-tab-changed; empty until then, so
     * an initEdgeAi before any tab change marks the page not visible.
     */
    String currentListId = "";


    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        this.pageContext = pageContext;
        windEnabled = FeedsConfig.getInstance().isEdgeAiEnabled();
        // The message center may be null; every subscription below is guarded and
        // registerScrollListeners returns early in that case.
        eventBus = this.pageContext.getListener();
        // Paired with the unregister in onDestroyPageContext.
        EventBusManager.getDefault().register(this);
        //广告曝光订阅
        adExpoListener = new AdExpoSubscriber();
        if (eventBus != null) {
            // Ad exposure messages go to AdExpoSubscriber, while tab changes come back to this
            // object's onMessage.
            eventBus.subscribe(this, AD_EXPO_EVENT, adExpoListener);

            //tab 切换订阅
            eventBus.subscribe(this, "on-tab-changed", this);
        }

        if (windEnabled) {
            windListener = new WindVaneRequestSubscriber(this.pageContext);
            if (eventBus != null) {
                eventBus.subscribe(this, REQUEST_WIND_EVENT, windListener);
            }
        }

        registerScrollListeners();
    }

    private void registerScrollListeners() {
        if (eventBus == null) {
            return;
        }

        // One listener serves both scroll events and maps each page message name to the matching
        // broadcast action; any other name builds an Intent that is never sent.
        MessageListener listener = new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 event) {
                Intent intent = new Intent();
                if ("on-page-scroll-start".equals(event.getName())) {
                    intent.setAction(SCROLL_START_ACTION);
                    LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
                } else if ("on-page-scroll-end".equals(event.getName())) {
                    intent.setAction(SCROLL_END_ACTION);
                    LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
                }
            }
        };
        scrollListener = listener;

        // Added with addListener rather than subscribe, so removal must use removeListener with
        // the stored scrollListener.
        eventBus.addListener("on-page-scroll-start", listener);
        eventBus.addListener("on-page-scroll-end", listener);
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        EventBusManager.getDefault().unregister(this);
        if (edgeAiController != null) {
            edgeAiController.destroy();
        }
        if (windListener != null) {
            windListener.destroy();
        }

        if (eventBus != null) {
            eventBus.unsubscribe(this, AD_EXPO_EVENT, adExpoListener);
            eventBus.removeListener("on-page-scroll-start", scrollListener);
            eventBus.removeListener("on-page-scroll-end", scrollListener);
            // Only unsubscribes wind requests when they were subscribed at creation.
            if (windEnabled) {
                eventBus.unsubscribe(this, REQUEST_WIND_EVENT, windListener);
            }
            eventBus.unsubscribe(this, "on-tab-changed", this);
        }
    }

    @Override
    public void onContainerShow() {
        super.onContainerShow();
        // Showing resumes both the wind subscriber and the edge trigger; hiding pauses only the
        // edge trigger.
        if (windListener != null) {
            windListener.resume();
        }
        if (edgeAiController != null) {
            edgeAiController.resume();
        }
    }

    @Override
    public void onContainerHidden() {
        super.onContainerHidden();
        if (edgeAiController != null) {
            edgeAiController.pause();
        }
    }

    /**
     * With simple fields enabled, bizInfos and its queryParams are read as objects, because
     * fastjson getJSONObject also parses a JSON string, and written back as strings; for example
     * data {bizInfos:"{\"a\":1}"} becomes bizInfos
     * "{\"a\":1,\"queryParams\":\"{\\\"isSimpleField\\\":true}\"}". When moreData is also true the
     * second block parses that string again, so both changes survive.
     */
    @Override
    public void onPrepareRequest(Map<String, Object> request, boolean moreData) {
        if (FeedsConfig.getInstance().isSimpleFieldEnabled()) {
            Object data = request.get("data");
            if (data instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) data;
                JSONObject bizInfos = jsonData.getJSONObject("bizInfos");
                if (bizInfos == null) {
                    bizInfos = new JSONObject();
                }
                JSONObject queryParams = bizInfos.getJSONObject("queryParams");
                if (queryParams == null) {
                    queryParams = new JSONObject();
                }
                queryParams.put("isSimpleField", true);
                bizInfos.put("queryParams", queryParams.toJSONString());
                jsonData.put("bizInfos", bizInfos.toJSONString());
                request.put("data", jsonData);
            }
        }

        if (moreData) {
            Object data = request.get("data");
            if (data instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) data;

                JSONObject bizInfos = jsonData.getJSONObject("bizInfos");
                if (bizInfos == null) {
                    bizInfos = new JSONObject();
                }
                // Address parameters go into the top level of bizInfos, only for load-more
                // requests, and putAll overwrites any keys already present.
                bizInfos.putAll(AddressTrackUtils.getAddressParams());
                jsonData.put("bizInfos", bizInfos.toJSONString());
                request.put("data", jsonData);
            }
        }
    }

    @Override
    public void onAssemblePageData(PageModel2 page) {
        // Removes body cards whose props lack a true isLMagex flag; getBooleanValue yields false
        // for a missing key, while null cards and cards with null props are kept.
        if (page != null && page.getBodyCardList() != null) {
            Iterator<Card> iterator = page.getBodyCardList().iterator();
            while (iterator.hasNext()) {
                Card cardModel = iterator.next();
                if (cardModel != null && cardModel.getProps() != null
                        && !cardModel.getProps().getBooleanValue("isLMagex")) {
                    iterator.remove();
                }
            }
        }

        // Empty when the page has no list card, which never matches the shop list id, so the steps
        // below are skipped.
        String mainListId = getFirstListId(page);
        FeedsLogger.log("HomeSceneTabContainerLifeCycle", "onAssemblePageData, listId= " + mainListId);
        // Order matters: updateCards clears the filter and resets edge AI before initEdgeAi (a
        // no-op reset on first load, when the controller is still null), and addAnonymousCell
        // returns when filteredCardIds is empty, so it needs updateCards to have filled the set.
        if (isShopListId(mainListId)) {
            //change #1: update page, and filter repeat cards;
            updateCards(page, null, null, false);
            //change #2: init edge ai
            initEdgeAi();
            //change #3: 刷新非会员
            addAnonymousCell(page);
            //change #4: sync cart
            syncCartData();
        }
    }

    /**
     * Appends the anonymous cell only for non-VIP users, only after some items passed the filter,
     * and only when the shop list reports no more pages.
     */
    private void addAnonymousCell(PageModel2 pageModel) {
        if (getAccountService().isVip()) {
            return;
        }
        if (pageModel == null) {
            return;
        }
        if (filteredCardIds.size() <= 0) {
            return;
        }
        Card listCard = pageModel.getBodyFirstCardModelByType("list");
        if (listCard == null) {
            return;
        }
        if (TextUtils.equals("shop_list_recommend_magex3", listCard.getId())
                && !listCard.hasMore()) {
            listCard.addSubCard(new Card("ele_anonymous_cell", "HomeSceneShopAnonymous", null));
        }
    }

    /**
     * Looks the account service up lazily and caches it in accountService.
     */
    private AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 page) {
        super.onPartialAssemblePageData(page);

        // Only the first refresh item is handled; its card is resolved by name and the refresh is
        // dropped if any step yields null.
        List<RefreshItem> items = page.getRefreshItems();
        if (items == null || items.size() == 0) {
            return;
        }
        RefreshItem item = page.getRefreshItems().get(0);
        if (item == null) {
            return;
        }

        Card card = page.getCardModelByName(item.getCardName());
        if (card == null) {
            return;
        }

        String eventName = item.getEventName();
        String mainListId = getFirstListId(page);
        FeedsLogger.log("HomeSceneTabContainerLifeCycle", "onPartialAssemblePageData, id= "
                + card.getId() + ",event=" + eventName + ",listId=" + mainListId);

        if (isShopListId(mainListId)) {
            //change #1: update page, and filter repeat cards;
            updateCards(page, card, eventName, true);
            //change #2: init edge ai
            initEdgeAi();
            //change #3: 刷新非会员
            addAnonymousCell(page);
            //change #4: sync cart
            syncCartData();
        }
    }

    @Override
    public void onPartialLoadError(PageContext2 ctx, RefreshItem item, PageStateModel task) {
        // Error and request source are captured before posting, so the log on the main thread
        // reports them as they were when the failure arrived.
        LMagexException exception = task.getError();
        MagexResponse response = task.getRequestSource();
        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                FeedsLogger.log("HomeSceneTabContainerLifeCycle", "onPartialLoadError,code:" + (exception != null ? exception.getErrorCode() : "null") + ",response:" + (response != null ? response.toString() : "null"));
            }
        });
    }

    /**
     * A full assembly clears the seen keys, resets edge AI and filters the list's children against
     * an empty set, so only duplicates inside the page are dropped. A partial refresh ignores
     * non-list cards, treats refreshCard like a full reset, skips insert entirely, and for any
     * other event filters the new children against keys already seen, e.g. page one A,B then a
     * load-more of B,C keeps only C and the set becomes A,B,C.
     */
    private void updateCards(PageModel2 page, Card changeCard, String eventName, boolean isPartialRefresh) {
        if (page == null) {
            return;
        }

        if (!isPartialRefresh) {
            Card listCard = page.getBodyFirstCardModelByType("list");
            filteredCardIds.clear();
            resetEdgeAi();//重置ai数据
            if (listCard == null) {
                return;
            }
            List<Card> subCardList = listCard.getChildCardList();
            filterAndAddCards(subCardList, true);
        } else {
            if (changeCard == null) {
                return;
            }
            if (!TextUtils.equals(changeCard.getType(), "list")) {
                //不处理非list的局部刷新
            } else {
                if (TextUtils.equals(eventName, "refreshCard")) {
                    filteredCardIds.clear();
                    resetEdgeAi();
                } else if (TextUtils.equals(eventName, "insert")) {
                    //不支持
                    return;
                }
                filterAndAddCards(changeCard.getChildCardList(), false);
            }
        }
    }

    /**
     * 被观察者发生改变时，响应对应的事件
     *
     * @param event 事件类型
     */
    @SuppressWarnings("unused")
    public void onEvent(CartStatus event) {
        // Guards against cart events arriving without a page context.
        if (pageContext == null) {
            return;
        }

        if (event == null || TextUtils.isEmpty(event.getName())) {
            return;
        }
        // The CartStatus name is used as the shop id.
        final String shopId = event.getName();
        final int count = event.getCount();


        MessageCenter msgCenter = pageContext.getListener();
        if (msgCenter == null) {
            return;
        }
        // For shop "123" with count 2 this stores global value foodNum_123 = 2 and dispatches
        // on-cart-change with {shopId:"123", foodNum:2}.
        pageContext.putGlobalValue(FOOD_NUM_PREFIX + shopId, count);
        Map<String, Object> data = new HashMap<>();
        data.put("shopId", shopId);
        data.put("foodNum", count);
        Message2 message = Message2.ofPage(CART_CHANGE_EVENT, data);
        msgCenter.dispatch(message);
        FeedsLogger.log("HomeSceneTabContainerLifeCycle", "post on-cart-change, data = " + data.toString());
    }

    /**
     * 将本地购物车数量同步到页面数据中
     */
    private void syncCartData() {
        if (pageContext == null) {
            return;
        }

        // Cart items come from the shared CartHelper, keyed by shop.
        Map<String, ShopQtySummary> cartData = CartHelper.getShared().getCartItems();
        FeedsLogger.log("HomeSceneTabContainerLifeCycle", "refreshCartData, cart size = " + (cartData == null ? 0 : cartData.size()));

        Map<String, Object> params = pageContext.getParams2();
        if (params == null) {
            return;
        }

        // 移除上一次添加的购物车数据
        if (params.size() > 0) {
            // Removes every earlier foodNum_ entry first, so a shop whose cart became empty loses
            // its old count rather than keeping a stale one.
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> pair = iterator.next();
                String key = pair.getKey();
                if (!TextUtils.isEmpty(key) && key.startsWith(FOOD_NUM_PREFIX)) {
                    iterator.remove();
                }
            }
        }

        if (cartData != null && cartData.size() > 0) {
            for (Map.Entry<String, ShopQtySummary> item : cartData.entrySet()) {
                String key = item.getKey();
                ShopQtySummary summary = item.getValue();
                // Writes only non-empty shop keys with a positive quantity; shop "s1" with
                // quantity 3 gives params foodNum_s1 = 3, and quantity 0 gives no entry.
                if (!TextUtils.isEmpty(key) && summary != null && summary.getQty() > 0) {
                    // 更新购物车数据
                    params.put(FOOD_NUM_PREFIX + item.getKey(), summary.getQty());
                }
            }
        }
    }

    /**
     * Returns "" when the page or its first list card is missing; a null card id is passed through
     * and handled by TextUtils.equals.
     */
    private String getFirstListId(PageModel2 page) {
        String listId = "";
        if (page != null) {
            Card listCard = page.getBodyFirstCardModelByType("list");
            if (listCard != null) {
                listId = listCard.getId();
            }
        }
        return listId;
    }

    private boolean isShopListId(String id) {
        return TextUtils.equals(SHOP_LIST_ID, id);
    }


    //region ######################### allocation AI Controller Start ###################################

    //第一次加载/页面刷新 初始化边缘AI插件
    private void initEdgeAi() {
        // Runs only while edgeAiController is null; the config is built first with visibility from
        // currentListId, then the trigger, its adapter and start.
        if (edgeAiController == null) {
            edgeAiConfig = new EdgeRerankManager(pageContext);
            edgeAiConfig.setPageVisible(TextUtils.equals(SHOP_LIST_ID, currentListId));
            edgeAiController = new EdgeFeedTrigger(edgeAiConfig);
            edgeAiController.setAdapter(new LmagexEdgeSource(edgeAiConfig));
            edgeAiController.start();
            FeedsLogger.log("HomeSceneTabContainerLifeCycle", "initEdgeAi");
        }
    }

    /**
     * Does nothing before initEdgeAi; visibility is recomputed from currentListId alone, without
     * the first-tab check used in onMessage.
     */
    private void resetEdgeAi() {
        if (edgeAiController != null) {
            FeedsLogger.log("HomeSceneTabContainerLifeCycle", "resetEdgeAi");
            edgeAiController.reset();
            if (edgeAiConfig != null) {
                edgeAiConfig.setPageVisible(TextUtils.equals(SHOP_LIST_ID, currentListId));
            }
        }
    }

    /**
     * Removes items in place from the card's child list: items without a key and any repeat of a
     * key already in filteredCardIds are dropped, the first occurrence is kept and its key
     * recorded; isFullChange only changes the log text.
     */
    private void filterAndAddCards(List<Card> subCards, boolean isFullChange) {
        if (subCards == null || subCards.size() <= 0) {
            return;
        }
        Iterator<Card> iterator = subCards.iterator();
        while (iterator.hasNext()) {
            Card card = iterator.next();
            String key = FeedItemKeys.getKey(card);
            if (TextUtils.isEmpty(key) || filteredCardIds.contains(key)) {
                FeedsLogger.log("HomeSceneTabContainerLifeCycle",
                        (isFullChange ? "" : "collection接口") + "filter repeat items: " + key
                                + ",name:" + FeedItemKeys.getName(card));
                iterator.remove();
            } else {
                filteredCardIds.add(key);
            }
        }
    }
    //endregion ######################### allocation AI Controller End ###################################

    //region ######################### ON MESSAGE START ###################################

    @Override
    public void onMessage(PageContext2 context, Message2 event) {
        // Handles only on-tab-changed messages whose data map holds a Card under "data" and an
        // Integer under "index"; anything else is ignored.
        if (event == null) {
            return;
        }
        if (TextUtils.equals(event.getName(), "on-tab-changed")
                && event.getData() instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) event.getData();
            if (!(map.get("data") instanceof Card) || !(map.get("index") instanceof Integer)) {
                return;
            }
            Card root = (Card) map.get("data");
            int rawIndex = (Integer) map.get("index");
            String listId = "";
            List<Card> subCardList = root.getChildCardList();
            if (subCardList != null && subCardList.size() > 0) {
                for (Card item : subCardList) {
                    // The first child of type list gives the tab's list id; a tab without one
                    // leaves listId empty.
                    if (TextUtils.equals("list", item.getType())) {
                        listId = item.getId();
                        break;
                    }
                }
            }
            tabIndex = rawIndex;
            currentListId = listId;
            if (edgeAiConfig != null) {
                // Visible when the tab shows the shop list or is tab 0; e.g. index 2 showing the
                // shop list gives true, index 1 with another list gives false. Before initEdgeAi
                // the values are only stored.
                boolean inPage = TextUtils.equals(SHOP_LIST_ID, currentListId) || tabIndex == DEFAULT_INDEX;
                edgeAiConfig.setPageVisible(inPage);
            }
            EdgeLog.info("HomeSceneTabContainerLifeCycle", "on-tab-change:" + rawIndex + ",listId=" + listId);
        }
    }
    //endregion

    //region without Action
    @Override
    public void onLoadPageData(PageStateModel task) {
        // ignored
    }

    /**
     * These callbacks do nothing here; data handling happens in the assemble hooks and partial
     * failures are logged in onPartialLoadError.
     */
    @Override
    public void onPartialLoadPageData(PageStateModel task) {
        // ignored
    }

    @Override
    public void onRequestResponse(MagexResponse response) {
        // ignored
    }
    //endregion

}
