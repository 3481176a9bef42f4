/*
 * Lifecycle callback for a food channel page that links category selection, cart counts, brand ad
 * data and reporting through the shared page context. A local broadcast finds a tab in the tab bar
 * card captured at render time, and selectCategory either stores request parameters or marks a
 * pending selection. A pending selection is sent as an on-select-categoryId page message, either
 * directly or when the next on-tab-changed message arrives. Sub-requests merge the stored
 * parameters into their bizInfos until a partial render or partial error clears them. EventBus
 * events relay cart counts and cached brand ads into the page, and assembled pages turn an edge
 * trigger on or off and report card data. onCreatePageContext must run first, because several
 * methods use pageContext without a null check.
 */
package me.ele.foodchannel.emagex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.lifecycle2.PageLifecycleCallback;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.EventBusManager;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foodchannel.emagex.adcache.AdCache;
import me.ele.foodchannel.emagex.adcache.AdRecord;
import me.ele.foodchannel.emagex.edge.EdgeRerankController;
import me.ele.foodchannel.emagex.edge.EdgeTrigger;
import me.ele.service.cart.tag.CartStatus;
import me.ele.wm.utils.SlsUtils;
import me.ele.wp.apfanswers.APFAnswers;

/**
 * 餐饮频道生命周期
 */
public class FoodChannelLifeCycle implements PageLifecycleCallback {

    public static final String LOG_TAG = "WMChannelLifeCycle";

    /**
     * Joined with a shop id to form the page-context key for that shop's cart count, e.g. shop
     * "42" gives "foodNum_42".
     */
    public static final String FOOD_NUM_PREFIX = "foodNum_";

    public static final String CART_CHANGE_EVENT = "on-cart-change";

    //品牌数据 key
    public static final String BRAND_DATA_KEY = "channelLmagexBrandData";

    /**
     * Null until onCreatePageContext runs; selectCategory, notifyCategorySelected and
     * saveBrandData depend on it being set.
     */
    private PageContext2 pageContext;

    //tabbar 组件
    private CardModel tabBarCard;

    //选中品类后，刷新添加的参数
    private JSONObject bizParams;

    //选中的分类ID
    private String categoryId;

    /**
     * Exists only while the assembled page's first list is the shop list; onPageAppear is called
     * on it before it is dropped.
     */
    private EdgeTrigger brandMonitor;

    /**
     * Kept so the same listener instance can be unsubscribed in onDestroyPageContext.
     */
    private MessageListener tabChangeListener;

    //当前选中的 tab 下标
    private int selectedIndex = 0;

    /**
     * Set by selectCategory when the chosen tab already has converted body cards; the next
     * on-tab-changed message consumes it and sends notifyCategorySelected.
     */
    private boolean pendingSelect = false;

    private boolean hasShopList = false;

    /**
     * Read from the "O2OAdsId" argument; it is the AdCache key, the filter for AdRecord events and
     * the entry removed on destroy.
     */
    private int adsId;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        // Must be assigned before saveBrandData below, which writes into this context.
        this.pageContext = pageContext;
        // Registering here makes the onEvent(CartStatus) and onEvent(AdRecord) methods receive
        // events until onDestroyPageContext unregisters them.
        EventBusManager.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WMChannelSelectCategoryNotification");
        LocalBroadcastManager.getInstance(pageContext.getContext())
                .registerReceiver(categoryReceiver, intentFilter);
        pageContext.getArguments().getString("channelScheme");
        adsId = pageContext.getArguments().getInt("O2OAdsId");

        //这里设置品牌数据
        saveBrandData(AdCache.getAd(adsId));
        tabChangeListener = (context, msg) -> {
            onTabChanged(context, msg);
        };
        pageContext.getListener().addListener("on-tab-changed", tabChangeListener);


    }

    /**
     * Expects HashMap data holding an Integer "index" and a CardModel "data"; messages with any
     * other data type are ignored. Any exception is caught, so the state is left as it was.
     */
    private void onTabChanged(PageContext2 context, Message2 msg) {
        try {
            if (msg == null) {
                return;
            }
            if (msg.getData() instanceof HashMap) {
                Map<String, Object> map = (Map<String, Object>) msg.getData();
                selectedIndex = (Integer) map.get("index");
                CardModel card = (CardModel) map.get("data");
                // Notifies only when selectCategory left a selection pending. pendingSelect is
                // cleared on every tab-change message, so later manual tab switches never resend
                // the category.
                if (card != null && pendingSelect) {
                    notifyCategorySelected(card);
                }
                pendingSelect = false;
                Log.i(LOG_TAG, "onMessage: ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        // Reverses each registration made in onCreatePageContext.
        EventBusManager.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(pageContext.getContext()).unregisterReceiver(categoryReceiver);
        if (this.pageContext != null) {
            this.pageContext.getListener().unsubscribe(this, "on-tab-changed", tabChangeListener);
            this.pageContext.getListener().removeOwner(this);
        }
        // Same shutdown order as setBrandMonitorEnabled(false): onPageAppear first, then the
        // reference is dropped.
        if (brandMonitor != null) {
            brandMonitor.onPageAppear();
            brandMonitor = null;
        }
        //移出缓存
        AdCache.removeAd(adsId);
    }

    /**
     * 接受购物车数量变化
     */
    public void onEvent(CartStatus cartStatus) {
        // Cart events that arrive before the page context exists are ignored.
        if (pageContext == null) {
            return;
        }
        if (cartStatus == null || TextUtils.isEmpty(cartStatus.getName())) {
            return;
        }
        String shopId = cartStatus.getName();
        int count = cartStatus.getCount();
        MessageCenter messageCenter = pageContext.getListener();
        if (messageCenter == null) {
            return;
        }
        // Stores the count and also dispatches it, e.g. shop "42" with count 3 gives key
        // "foodNum_42" = 3 and the message {shopId:"42", foodNum:3}.
        pageContext.putValue(FOOD_NUM_PREFIX + shopId, count);
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("foodNum", count);
        messageCenter.dispatch(Message2.ofPage(CART_CHANGE_EVENT, params));

    }

    //选品类
    public void selectCategory(CardModel card, String categoryId, int index) {
        // bizParams is rebuilt on each call; with an empty categoryId it stays an empty object, so
        // a merge adds nothing. For categoryId "207", queryParams becomes
        // {"restaurantCategoryIds":["207"]} and is stored as a JSON string.
        bizParams = new JSONObject();
        this.categoryId = categoryId;
        if (!TextUtils.isEmpty(categoryId)) {
            JSONObject queryParams = new JSONObject();
            JSONArray list = new JSONArray();
            list.add(categoryId);
            queryParams.put("restaurantCategoryIds", list);

            bizParams.put("queryParams", JSON.toJSONString(queryParams));
            pageContext.putValue("defaultSelected", list);
        }
        pendingSelect = false;
        // If the tab's page model already has body cards, the request parameters are discarded and
        // the category is delivered later as an on-select-categoryId message instead.
        PageModel2 pageModel2 = card.getConvertedPageModel();
        if (pageModel2 != null && CollectionUtils2.isNotEmpty(pageModel2.getBodyCardList())) {
            //需要刷新
            pendingSelect = true;
            bizParams = null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("index", index);
        // Asks the tab bar to move to index; a resulting on-tab-changed message reaches
        // onTabChanged, which consumes pendingSelect.
        Message2 message2 = Message2.ofPage("on-indicator-changed", params);
        pageContext.getListener().dispatch(message2);

        // When the requested tab is already the current one, the pending selection is sent here
        // directly instead of waiting for onTabChanged.
        if (index == selectedIndex && pendingSelect) {
            pendingSelect = false;
            notifyCategorySelected(card);
        }


    }

    //通知选中的品类
    public void notifyCategorySelected(CardModel tabCard) {
        // Sends the tab's "_tabIndex_" together with the categoryId saved by the last
        // selectCategory call, which may be null; tabs without a parent block item send nothing.
        if (tabCard == null) {
            return;
        }
        if (!CollectionUtils2.isEmpty(tabCard.getParentBlockItem())) {
            JSONObject blockItem = tabCard.getParentBlockItem();
            JSONObject params = new JSONObject();
            params.put("tabIndex", blockItem.getString("_tabIndex_"));
            params.put("categoryId", categoryId);

            Message2 message2 = Message2.ofPage("on-select-categoryId", params);

            pageContext.getListener().dispatch(message2);
        }
    }


    //接收选中品类的广播，找到对应的 tab 并选中
    private final BroadcastReceiver categoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("WMChannelSelectCategoryNotification".equals(intent.getAction())) {
                    if (tabBarCard == null || CollectionUtils2.isEmpty(tabBarCard.getChildCardList())) {
                        return;
                    }
                    // The extra must be a fastjson JSONObject; any other type throws a
                    // ClassCastException, which the catch below swallows.
                    JSONObject params = (JSONObject) intent.getSerializableExtra("params");
                    if (CollectionUtils2.isEmpty(params)) {
                        return;
                    }
                    String tabId = params.getString("tabId");
                    String categoryId = params.getString("id");
                    // The first child whose fields carry an equal tabId is selected at its own
                    // index; if no tab matches, nothing happens.
                    for (int i = 0; i < tabBarCard.getChildCardList().size(); i++) {
                        CardModel tabCard = tabBarCard.getChildCardList().get(i);
                        JSONObject fields = tabCard.getFields();
                        if (CollectionUtils2.isEmpty(fields)) {
                            continue;
                        }
                        if (StringUtils2.isEqual(tabId, fields.getString("tabId"))) {
                            //找到相同的分类，选中
                            selectCategory(tabCard, categoryId, i);
                            return;
                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public boolean hideLoading(PageContext2 pageContext) {
        return false;
    }

    @Override
    public void onPrepareRequest(Map<String, Object> requestParams, boolean subRequest) {
        //子请求时把选中品类的参数合并进 bizInfos
        try {
            // Only sub-requests made while bizParams is non-null are changed; full requests pass
            // through untouched.
            if (requestParams != null && subRequest && bizParams != null) {
                if (requestParams.get("data") instanceof JSONObject) {
                    JSONObject bizParamJson = (JSONObject) requestParams.get("data");
                    if (CollectionUtils2.isEmpty(bizParamJson)) {
                        return;
                    }
                    // bizInfos is a JSON string that is parsed, merged and written back. For
                    // example, {"a":1} plus bizParams gives {"a":1,"queryParams":"..."}, and keys
                    // in bizParams override existing ones. A missing or empty string parses to
                    // null, so the merge starts from an empty object.
                    String bizParamString = bizParamJson.getString("bizInfos");
                    JSONObject jsonObject = JSONObject.parseObject(bizParamString);
                    if (jsonObject == null) {
                        jsonObject = new JSONObject();
                    }
                    jsonObject.putAll(bizParams);
                    bizParamJson.put("bizInfos", JSON.toJSONString(jsonObject));

                    // Logs the bizInfos string from before the merge.
                    Log.i(LOG_TAG, "onPrepareRequest: " + bizParamString);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        return null;
    }

    @Override
    public void onPartialRequestDidFinish(MagexResponse magexResponse) {
        Log.i(LOG_TAG, "onPartialRequestDidFinish: ");

    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        Log.i(LOG_TAG, "onAssemblePageData: ");
        // Re-evaluated on every full assembly, so the edge trigger follows the page layout after
        // each full load.
        hasShopList = isShopListPage(pageModel);
        setBrandMonitorEnabled(hasShopList);
        //页面后端返回的数据上报
        reportCardData(pageModel);

    }

    private boolean isShopListPage(PageModel2 pageModel) {
        // Only the first card of type "list" is checked; a shop list placed after another list
        // does not count.
        CardModel card = pageModel.getBodyFirstCardModelByType("list");//定位到第一个列表
        if (card != null && TextUtils.equals("wm_channel_shop_list", card.getId())) {
            return true;
        }
        return false;
    }

    /**
     * When enabled, the trigger is created once and started with onScrollEnd, and later enables
     * only reset it. When disabled, onPageAppear is called before the trigger is dropped.
     */
    private void setBrandMonitorEnabled(boolean enabled) {
        if (enabled) {
            if (brandMonitor == null) {
                brandMonitor = new EdgeTrigger(new EdgeRerankController(pageContext));
                brandMonitor.onScrollEnd();
            } else {
                brandMonitor.reset();
            }
        } else {
            if (brandMonitor != null) {
                brandMonitor.onPageAppear();
                brandMonitor = null;
            }
        }
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {
        Log.i(LOG_TAG, "onPartialAssemblePageData: ");
        // Partial assemblies are reported but do not re-evaluate the shop list.
        reportCardData(pageModel);
    }

    @Override
    public void onPartialLoadPageData(PageStateModel loadTask) {
        Log.i(LOG_TAG, "onPartialLoadPageData: ");
    }

    @Override
    public void onPartialLoadError(PageStateModel loadTask) {
        Log.i(LOG_TAG, "onPartialLoadError: ");

    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel loadTask) {
        Log.i(LOG_TAG, "onPartialLoadError: ");
        // After a failed partial load, the category filter and defaultSelected are dropped, so
        // later sub-requests carry no stale selection.
        if (bizParams != null) {
            this.pageContext.getParams2().remove("defaultSelected");
            bizParams = null;
        }

    }

    @Override
    public void onLoadPageData(PageStateModel loadTask) {
        Log.i(LOG_TAG, "onLoadPageData: ");
    }

    @Override
    public void onPageRenderSuccess(PageStateModel loadTask) {
        Log.i(LOG_TAG, "onPageRenderSuccess: ");
        if (loadTask != null && loadTask.getPageData() != null) {
            // Refreshed on each successful render; it becomes null if the page has no card named
            // "wm_channel_tabbar".
            tabBarCard = loadTask.getPageData().getCardModelByName("wm_channel_tabbar");
        }

    }

    @Override
    public void onPageError(Throwable throwable) {
        Log.i(LOG_TAG, "onPageError: ");
    }

    @Override
    public void onRequestResponse(MagexResponse magexResponse) {
        Log.i(LOG_TAG, "onRequestResponse: ");
        reportRequestResult(magexResponse);
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 rerenderModel) {
        Log.i(LOG_TAG, "onPartialRenderSuccess: ");
        // The filter is used once: after a partial render, later sub-requests no longer merge it.
        if (bizParams != null) {
            bizParams = null;
        }

    }

    /**
     * This hook and the ones below, down to showLoading, are no-ops that return false or null.
     */
    @Override
    public void onContainerDestroy() {
    }

    @Override
    public void onContainerHidden() {
    }

    @Override
    public void onContainerShow() {
    }

    @Override
    public void onCreateChildContext(PageContext2 pageContext2) {
    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext2) {
    }

    @Override
    public void onFirstLayoutComplete() {
    }

    @Override
    public void onLayoutComplete() {
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext2) {
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext2) {
    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext2) {
        return false;
    }

    @Override
    public void onTrack(String s, CardModel card, Map<String, Object> map) {
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext2) {
        return null;
    }

    @Override
    public View provideErrorView(PageContext2 pageContext2, ViewGroup viewGroup, Throwable throwable) {
        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext2, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext2, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public boolean showLoading(PageContext2 pageContext2, String s) {
        return false;
    }


    // 异步上报请求结果到 SLS
    private void reportRequestResult(MagexResponse magexResponse) {
        // A retCode other than "SUCCESS", including null, is reported with value 0 plus retMsg and
        // retCode; success is reported with 1. The trace id is the JSON form of the header value,
        // so a string value is quoted and a missing header becomes "null".
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (magexResponse != null) {
                        String traceId = "";
                        if (magexResponse.getHeaders() instanceof HashMap) {
                            traceId = JSON.toJSONString(((HashMap<?, ?>) magexResponse.getHeaders()).get("x-eagleeye-id"));
                        }
                        if (!"SUCCESS".equals(magexResponse.retCode)) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("code", magexResponse.statusCode);
                            data.put("api", magexResponse.api);
                            data.put("errorMsg", magexResponse.retMsg);
                            HashMap<String, Object> ut = new HashMap<String, Object>();
                            ut.put("tracrId", traceId);
                            ut.put("retCode", magexResponse.retCode);
                            SlsUtils.slsTrackTimingBase("WMShopGuide", 0L, data, ut, true);
                        } else {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("code", magexResponse.statusCode);
                            data.put("api", magexResponse.api);
                            HashMap<String, Object> ut = new HashMap<String, Object>();
                            ut.put("tracrId", traceId);
                            SlsUtils.slsTrackTimingBase("WMShopGuide", 1L, data, ut, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 上报后端返回数据获取情况
     */
    private void reportCardData(PageModel2 pageModel) {
        // An empty page sends one "all card empty" event. Otherwise one event is sent per card,
        // keyed by the card id, with 1 if the card has fields and 0 if not. The same map is
        // reused, and its "card" entry is overwritten on each pass.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //组件数据缺失上报
                    HashMap<String, String> result = new HashMap<String, String>();
                    if (pageModel == null || CollectionUtils2.isEmpty(pageModel.getAllCardModelList())) {
                        result.put("card", "all card empty");
                        APFAnswers.getInstance().trackTimingWithType("dataEmpty", 0L, null, result, "WMChannel",
                                me.ele.wp.apfanswers.event.LogLevel2.Info);
                        return;
                    }
                    List<CardModel> cards = pageModel.getAllCardModelList();
                    for (CardModel card : cards) {
                        result.put("card", card.getId());
                        if (CollectionUtils2.isEmpty(card.getFields())) {
                            APFAnswers.getInstance().trackTimingWithType("dataEmpty", 0L, null, result, "WMChannel",
                                    me.ele.wp.apfanswers.event.LogLevel2.Info);
                        } else {
                            APFAnswers.getInstance().trackTimingWithType("dataEmpty", 1L, null, result, "WMChannel",
                                    me.ele.wp.apfanswers.event.LogLevel2.Info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }





    /*
      -------------------------------------------------- AD组件 -------------------------------------------------------
     */


    /**
     * 保存广告数据
     */
    private void saveBrandData(JSONObject brandData) {
        // A null ad leaves any value already stored in the page context unchanged.
        if (brandData == null) {
            return;
        }
        pageContext.putValue("ele_channel_brand_Lmagex_module", (Object) brandData);
    }


    /**
     * 接收缓存命中结果
     */
    public void onEvent(AdRecord adRecord) {
        // Records for other ad ids are ignored, so only this page's cached ad reaches its context.
        if (adRecord != null) {
            if (adRecord.adId == adsId) {
                //命中缓存
                saveBrandData(adRecord.data);
            }
        }
    }

}
