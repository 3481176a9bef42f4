/*
 * Lifecycle callback for the supernatant popup page. It logs and reports page creation, data
 * assembly, rendering and errors through SceneTracker, and runs every full and partial page model
 * through FeedsDeduplicator.filterRepeatFeeds. It also keeps per-shop cart counts in the page
 * params. onCreatePageContext must run first: it stores the page context and subscribes this
 * object to EventBus. After that, cart-line events write one shop's count and dispatch an
 * on-cart-change page message, and each assembly rebuilds every foodNum_ param from CartProvider.
 * onDestroyPageContext ends the subscription.
 */
package me.ele.homepage.supernatant;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.provider.CartProvider;
import me.ele.homepage.scene.FeedsDeduplicator;
import me.ele.homepage.scene.SceneCardUtils;
import me.ele.homepage.scene.SceneTracker;
import me.ele.service.cart.item.CartLine;
import me.ele.service.cart.model.CartParams;

public class SupernatantPageLifeCycle extends BasePageCallback {

    private static final String TAG_PAGE_LIFECYCLE = "supernatantPageLifeCycle";

    /**
     * Prefix of the page-param keys that hold a shop's cart count, e.g. shop id "s1" is stored
     * under "foodNum_s1"; syncFoodNumsToPage finds stale entries by this prefix.
     */
    private static final String FOOD_NUM_PREFIX = "foodNum_";

    private static final String CART_CHANGE_EVENT = "on-cart-change";

    /**
     * Null until onCreatePageContext runs; onEvent and syncFoodNumsToPage return early while it is
     * null.
     */
    private PageContext2 pageContext;

    /**
     * Start points for the two durations logged by the first onPageRenderSuccess.
     */
    private long createTimeMillis;

    private long assembleTimeMillis;

    /**
     * Lets only the first render success log the timing line; later renders log a plain message.
     */
    private final AtomicBoolean renderSuccessReported = new AtomicBoolean();

    private final FeedsDeduplicator sceneHelper = new FeedsDeduplicator();

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        this.pageContext = pageContext;
        createTimeMillis = System.currentTimeMillis();
        // 注册订阅客户端消息
        EventBus.getDefault().register(this);
        SceneTracker.logMessage("onCreatePageContext", TAG_PAGE_LIFECYCLE, "onCreatePageContext");
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        // Pairs with the register call in onCreatePageContext; without it EventBus keeps a
        // reference to this callback and keeps calling onEvent after the page is gone.
        EventBus.getDefault().unregister(this);
        SceneTracker.logMessage("onDestroyPageContext", TAG_PAGE_LIFECYCLE, "onDestroyPageContext");
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isLoadMore) {
        // Reports the entries of params' "data" JSON object when present and non-empty, otherwise
        // the whole params map. For example, {"data": {"a": 1}, "x": 2} reports {a=1, isPartial},
        // and {"x": 2} reports {x=2, isPartial}.
        Map<String, Object> paramsMap = new HashMap<>();
        if (CollectionUtils2.isMapNotEmpty(params)) {
            Object dataObj = params.get("data");
            if (dataObj instanceof JSONObject) {
                JSONObject dataJson = (JSONObject)dataObj;
                if (CollectionUtils2.isMapNotEmpty(dataJson)) {
                    paramsMap.putAll(dataJson);
                }
            }
        }
        // The fallback also covers a "data" value that is missing, not a JSONObject, or empty.
        if (CollectionUtils2.isMapEmpty(paramsMap)) {
            paramsMap.putAll(params);
        }
        paramsMap.put("isPartial", isLoadMore);
        SceneTracker.reportEvent("onPrepareRequest", TAG_PAGE_LIFECYCLE, paramsMap);
    }

    @Override
    public void onAssemblePageData(PageModel2 pageData) {
        assembleTimeMillis = System.currentTimeMillis();
        SceneTracker.reportResponse(pageData, "main", "refresh");
        // The false flag marks a full assembly; onPartialAssemblePageData passes true for the same
        // deduplicator instance.
        sceneHelper.filterRepeatFeeds(pageData, false);
        // Runs after filtering, so the page params hold fresh cart counts before the assembled
        // data renders.
        syncFoodNumsToPage();

        List<CardModel> shopListChildCards = SceneCardUtils.getShopListChildCards(pageData);
        SceneTracker.reportRender(0, "scene_landing_shop_list", "refresh",
            shopListChildCards != null, CollectionUtils2.collectionSize(shopListChildCards), new HashMap<String, Object>());
    }

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        // compareAndSet flips the flag exactly once, so later render successes take the else
        // branch.
        if (renderSuccessReported.compareAndSet(false, true)) {
            long createTimeCost = System.currentTimeMillis() - createTimeMillis;
            // Both costs run up to this moment, so the create cost also includes the assemble
            // cost; for example, create at 1000, assemble at 1300 and render at 1500 log "create:
            // 500, assemble: 200".
            long assembleTimeCost = System.currentTimeMillis() - assembleTimeMillis;
            String logTemplate = "create: %s, assemble: %s";
            SceneTracker.logFormatted("onPageRenderSuccess", TAG_PAGE_LIFECYCLE, logTemplate,
                createTimeCost, assembleTimeCost);
        } else {
            SceneTracker.logMessage("onPageRenderSuccess", TAG_PAGE_LIFECYCLE, "onPageRenderSuccess");
        }
    }

    @Override
    public void onPageError(Throwable throwable) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("throw", throwable.getClass().getName());
        paramsMap.put("message", throwable.getMessage());
        SceneTracker.reportEvent("onPageError", TAG_PAGE_LIFECYCLE, paramsMap);
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageData) {
        String cardName;
        String eventName;
        // Only the first refresh item names the card and event used in the reports; with no
        // refresh items both fall back to a fixed placeholder.
        List<RefreshItem> refreshItems = pageData.getRefreshItems();
        if (CollectionUtils2.isCollectionNotEmpty(refreshItems)) {
            RefreshItem item = refreshItems.get(0);
            cardName = item.getCardName();
            eventName = item.getEventName();
        } else {
            cardName = "unknow";
            eventName = "unknow";
        }
        SceneTracker.reportResponse(pageData, cardName, eventName);
        CardModel cardModel = SceneCardUtils.getFirstBodyCard(pageData);
        // The reported count is the first card's item count from SceneCardUtils, even though the
        // local is called cartStatus.
        int cartStatus = SceneCardUtils.getFirstCardItemCount(pageData);
        SceneTracker.reportRender(0, cardName, eventName, cardModel != null, cartStatus,
                new HashMap<String, Object>());

        // Deduplicates and resyncs after reporting, so the reported response and render reflect
        // the page model before filtering.
        sceneHelper.filterRepeatFeeds(pageData, true);
        syncFoodNumsToPage();
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageData) {
        SceneTracker.logMessage("onPartialRenderSuccess", TAG_PAGE_LIFECYCLE,
            "onPartialRenderSuccess");
    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel stateModel) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Either argument may be null; the event is still reported, with whatever fields are
        // available, possibly an empty map.
        if (refreshItem != null) {
            paramsMap.put("refreshItem.key", refreshItem.getKey());
            paramsMap.put("refreshItem..bizId", refreshItem.getBizId());
            paramsMap.put("refreshItem.eventName", refreshItem.getEventName());
            paramsMap.put("refreshItem.pageId", refreshItem.getLogicPageId());
            paramsMap.put("refreshItem.cardName", refreshItem.getCardName());
            paramsMap.put("refreshItem.callbackCardName", refreshItem.getCallbackCardName());
            paramsMap.put("refreshItem.params", refreshItem.getParams());
        }

        if (stateModel != null) {
            paramsMap.put("loadType", stateModel.getPageType());
            Throwable throwable = stateModel.getError();
            if (throwable != null) {
                paramsMap.put("throw", throwable.getClass().getName());
                paramsMap.put("message", throwable.getMessage());
            }
        }
        SceneTracker.reportEvent("onPartialLoadError", TAG_PAGE_LIFECYCLE, paramsMap);
    }

    /**
     * EventBus delivers each posted CartLine here by parameter type. The line's name is used as
     * the shop id and its type as the food count.
     */
    public void onEvent(CartLine cartLine) {
        if (this.pageContext == null) {
            return;
        }
        if (cartLine == null || TextUtils.isEmpty(cartLine.getName())) {
            return;
        }
        String shopId = cartLine.getName();
        int foodNum = cartLine.getType();
        MessageCenter dataLoader = pageContext.getDataLoader();
        if (dataLoader == null) {
            return;
        }
        // Stores the count in the page params as well as dispatching it, so the value survives
        // until the next syncFoodNumsToPage rebuilds all foodNum_ entries.
        pageContext.putParam(FOOD_NUM_PREFIX + shopId, foodNum);
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("foodNum", foodNum);
        // Sent as a page-level message through the page's data loader, with shopId and foodNum as
        // payload.
        Message2 msg = Message2.createPage(CART_CHANGE_EVENT, params);
        dataLoader.dispatch(msg);
    }

    /**
     * Rebuilds the foodNum_ params from the cart provider. It first strips every existing foodNum_
     * key, so a shop whose cart has emptied loses its old count. It then adds one key per cart
     * entry with a positive quantity. For example, cart {s1: qty 3, s2: qty 0} leaves only
     * foodNum_s1 = 3.
     */
    private void syncFoodNumsToPage() {
        if (this.pageContext == null) {
            return;
        }
        Map params2 = this.pageContext.getParams2();
        if (params2 == null) {
            return;
        }

        if (CollectionUtils2.isMapNotEmpty(params2)) {
            // Removal goes through the iterator; calling params2.remove inside this loop would
            // throw ConcurrentModificationException.
            Iterator<Map.Entry<String, Object>> it = params2.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (key.startsWith(FOOD_NUM_PREFIX)) {
                    it.remove();
                }
            }
        }

        Map<String, CartParams> cartMap = CartProvider.getInstance().getCartMap();
        if (CollectionUtils2.isMapNotEmpty(cartMap)) {
            for (Map.Entry<String, CartParams> entry : cartMap.entrySet()) {
                String key = entry.getKey();
                CartParams cartParams = entry.getValue();
                // Skips blank shop keys, null entries and zero or negative quantities, so a shop
                // never appears with a count below 1.
                if (TextUtils.isEmpty(key) || cartParams == null || cartParams.getQty() <= 0) {
                    continue;
                }
                params2.put(FOOD_NUM_PREFIX + entry.getKey(), cartParams.getQty());
            }
        }
    }
}
