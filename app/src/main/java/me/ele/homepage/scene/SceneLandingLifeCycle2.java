/*
 * Page lifecycle callback for a scene landing page. It reports each stage through SceneTracker:
 * creation, request preparation, full and partial data assembly, render and errors. It also
 * deduplicates feeds on every assembly and keeps per-shop cart counts in the page context. The
 * page context saved at creation is shared state. Cart events arriving through EventBus write
 * "foodNum_" entries into its params and dispatch an "on-cart-change" page message, while every
 * assembly rebuilds those entries from the cart. The EventBus registration in onCreatePageContext
 * must be matched by the unregistration in onDestroyPageContext. The creation and assembly
 * timestamps feed the first-render timing log.
 */
package me.ele.homepage.scene;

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
import me.ele.service.cart.item.CartLine;
import me.ele.service.cart.model.CartParams;

public class SceneLandingLifeCycle2 extends BasePageCallback {

    private static final String TAG = "SceneLandingLifeCycle";
    private static final String FOOD_NUM_PREFIX = "foodNum_";
    private static final String EVENT_CART_CHANGE = "on-cart-change";

    private PageContext2 pageContext;

    private long createTime;
    private long assembleTime;

    /**
     * Lets only the first render success log timings; every later success logs a plain message.
     */
    private final AtomicBoolean renderDone = new AtomicBoolean();
    /**
     * One instance serves both full and partial assemblies; the second argument of
     * filterRepeatFeeds tells them apart.
     */
    private final FeedsDeduplicator dataCache = new FeedsDeduplicator();


    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        this.pageContext = pageContext;
        this.createTime = System.currentTimeMillis();

        // Registration is what lets onEvent(CartLine) receive cart events; without the matching
        // unregister the callback stays subscribed after the page is gone.
        EventBus.getDefault().register(this);
        SceneTracker.logMessage("onCreatePageContext", TAG, "onCreatePageContext");
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        EventBus.getDefault().unregister(this);
        SceneTracker.logMessage("onDestroyPageContext", TAG, "onDestroyPageContext");
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isRefresh) {
        // Prefers the entries of a non-empty "data" JSONObject inside params and only copies
        // params as a whole when that yields nothing. For example, {"data":{"a":1},"x":2} reports
        // a=1, while {"x":2} reports x=2, each plus isPartial.
        Map<String, Object> exts = new HashMap<>();
        if (CollectionUtils2.isMapNotEmpty(params)) {
            Object data = params.get("data");
            if (data instanceof JSONObject) {
                JSONObject jo = (JSONObject) data;
                if (CollectionUtils2.isMapNotEmpty(jo)) {
                    exts.putAll(jo);
                }
            }
        }

        if (CollectionUtils2.isMapEmpty(exts)) {
            exts.putAll(params);
        }

        // The refresh flag is reported under the key "isPartial".
        exts.put("isPartial", isRefresh);
        SceneTracker.reportEvent("onPrepareRequest", TAG, exts);
    }

    @Override
    public void onAssemblePageData(PageModel2 model) {
        // Read by onPageRenderSuccess to compute the assemble-to-render time.
        assembleTime = System.currentTimeMillis();

        SceneTracker.reportResponse(model, "main", "refresh");
        dataCache.filterRepeatFeeds(model, false);
        // Runs after deduplication on every full assembly, so the foodNum_ params match the
        // current cart.
        syncFoodNumsFromCart();

        List<CardModel> cards = SceneCardUtils.getShopListChildCards(model);
        // The shop list counts as valid data whenever its child card list is non-null, even if it
        // is empty; the render cost is reported as 0.
        SceneTracker.reportRender(0, "scene_landing_shop_list", "refresh", cards != null, CollectionUtils2.collectionSize(cards), new HashMap<String, Object>());
    }

    @Override
    public void onPageRenderSuccess(PageStateModel stateModel) {
        // compareAndSet succeeds only for the first caller, even if renders finish on different
        // threads.
        if (renderDone.compareAndSet(false, true)) {
            long costCreate = System.currentTimeMillis() - createTime;
            // For example, created at 1000 ms, assembled at 1400 ms and rendered at 1900 ms gives
            // create 900 and assemble 500.
            long costAssemble = System.currentTimeMillis() - assembleTime;

            SceneTracker.logFormatted("onPageRenderSuccess", TAG, "create: %s, assemble: %s", costCreate, costAssemble);
        } else {
            SceneTracker.logMessage("onPageRenderSuccess", TAG, "onPageRenderSuccess");
        }
    }

    @Override
    public void onPageError(Throwable throwable) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("throw", throwable.getClass().getName());
        extras.put("message", throwable.getMessage());
        SceneTracker.reportEvent("onPageError", TAG, extras);
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 model) {
        List<RefreshItem> refreshItems = model.getRefreshItems();

        // Falls back to "unknow" when there are no refresh items; otherwise only the first item
        // names the card and event in the reports.
        String cardName = "unknow";
        String event = "unknow";

        if (CollectionUtils2.isCollectionNotEmpty(refreshItems)) {
            RefreshItem item = refreshItems.get(0);
            cardName = item.getCardName();
            event = item.getEventName();
        }

        SceneTracker.reportResponse(model, cardName, event);
        SceneTracker.reportRender(0, cardName, event, SceneCardUtils.getFirstBodyCard(model) != null, SceneCardUtils.getFirstCardItemCount(model), new HashMap<String, Object>());

        // Partial assemblies pass true, so the deduplicator can treat them differently from a full
        // refresh.
        dataCache.filterRepeatFeeds(model, true);
        syncFoodNumsFromCart();
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext2, PageModel2 pageModel2) {
        SceneTracker.logMessage("onPartialRenderSuccess", TAG, "onPartialRenderSuccess");
    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel stateModel) {
        Map<String, Object> extras = new HashMap<>();
        // A null refreshItem or stateModel only leaves its fields out, so the error is still
        // reported.
        if (refreshItem != null) {
            extras.put("refreshItem.key", refreshItem.getKey());
            extras.put("refreshItem..bizId", refreshItem.getBizId());
            extras.put("refreshItem.eventName", refreshItem.getEventName());
            extras.put("refreshItem.pageId", refreshItem.getLogicPageId());
            extras.put("refreshItem.cardName", refreshItem.getCardName());
            extras.put("refreshItem.callbackCardName", refreshItem.getCallbackCardName());
            extras.put("refreshItem.params", refreshItem.getParams());
        }

        if (stateModel != null) {
            extras.put("loadType", stateModel.getPageType());

            Throwable throwable = stateModel.getError();
            if (throwable != null) {
                extras.put("throw", throwable.getClass().getName());
                extras.put("message", throwable.getMessage());
            }
        }

        SceneTracker.reportEvent("onPartialLoadError", TAG, extras);
    }

    /**
     * Called by EventBus by the onEvent naming convention. It treats getName() as the shop id and
     * getType() as the food count. Events that arrive before the page context exists or while it
     * has no data loader change nothing.
     */
    public void onEvent(CartLine cartLine) {
        if (pageContext == null) return;

        if (cartLine != null && !TextUtils.isEmpty(cartLine.getName())) {
            String id = cartLine.getName();
            int foodNum = cartLine.getType();
            MessageCenter loader = pageContext.getDataLoader();
            if (loader == null) {
                return;
            }

            // 更新本地购物车
            pageContext.putParam(FOOD_NUM_PREFIX + id, foodNum);

            // 通知 card
            Map<String, Object> msg = new HashMap<>();
            // For id "123" with count 2, the param foodNum_123 becomes 2 and cards receive
            // {shopId:"123", foodNum:2}.
            msg.put("shopId", id);
            msg.put("foodNum", foodNum);
            loader.dispatch(Message2.createPage(EVENT_CART_CHANGE, msg));
        }
    }

    /**
     * Edits the map returned by getParams2 directly. It first drops every foodNum_ entry, then
     * writes one per cart shop with a positive quantity, so shops that left the cart or fell to
     * zero lose their stale count. For example, params holding foodNum_1=3 with a cart of {1: qty
     * 0, 2: qty 1} end with only foodNum_2=1.
     */
    private void syncFoodNumsFromCart() {
        // 检查本地购物车
        if (pageContext == null) return;

        Map<String, Object> params = pageContext.getParams2();
        if (params == null) {
            return;
        }

        if (CollectionUtils2.isMapNotEmpty(params)) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String name = entry.getKey();
                if (!TextUtils.isEmpty(name) && name.startsWith(FOOD_NUM_PREFIX)) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the entry set.
                    iterator.remove();
                }
            }
        }

        Map<String, CartParams> cartMap = CartProvider.getInstance().getCartMap();
        if (CollectionUtils2.isMapNotEmpty(cartMap)) {
            for (Map.Entry<String, CartParams> entry : cartMap.entrySet()) {
                String name = entry.getKey();
                CartParams param = entry.getValue();
                if (!TextUtils.isEmpty(name) && param != null && param.getQty() > 0) {
                    params.put(FOOD_NUM_PREFIX + entry.getKey(), param.getQty());
                }
            }
        }
    }
}
