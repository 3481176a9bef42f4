/*
 * Page lifecycle hook that keeps card lists free of repeated items and mirrors cart quantities
 * into the page's params. Creating the page context stores it, subscribes this object to the event
 * bus and attaches an ad exposure subscriber to the page's message center; destroying it undoes
 * both. Each full or partial assembly of page data first removes repeated child cards from list
 * cards, using a set of seen ids kept across calls, then rewrites the foodNum_ params from the
 * cart provider. Cart line events from the bus update one param and are forwarded to the page as
 * on-cart-change messages.
 */
package me.ele.homepage.emagex.lifecycle;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.EventBusWrapper;
import me.ele.homepage.feeds.expo.AdExpoSubscriber;
import me.ele.homepage.provider.CartProvider;
import me.ele.homepage.utils.Log;
import me.ele.service.cart.item.CartLine;
import me.ele.service.cart.model.CartParams;

public class LocalTakeoutLifeCycle extends BasePageCallback {

    public static final String TAG = "LocalTakeoutLifeCycle";
    public static final String EVENT_CART_CHANGE = "on-cart-change";
    public static final String EVENT_AD_EXPO = "on-ad-expo";
    public static final String FOOD_NUM_PREFIX = "foodNum_";


    /**
     * Kept so unregisterAdExpo removes the same subscriber instance that registerAdExpo added.
     */
    MessageListener adExpoListener;
    /**
     * Set on context creation; the cart methods do nothing while it is null, while the ad exposure
     * methods read it directly.
     */
    PageContext2 pageContext;


    // 支持局部刷新，loadMore的时候，去重
    // 用于去重的key
    public static final String UNIQUE_ID_KEY = "__uq_id__";
    /**
     * Ids of list children already kept. It survives between assemblies so a loadMore page can
     * drop items seen on earlier pages; it is cleared on a full assembly and on a refreshCard of a
     * list card.
     */
    Set<String> filteredKeys = new HashSet<>();

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        // The context must be stored before registerAdExpo runs, because that method reads its
        // data loader.
        this.pageContext = pageContext;
        EventBusWrapper.getDefault().register(this);
        registerAdExpo();
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        EventBusWrapper.getDefault().unregister(this);
        unregisterAdExpo();
    }

    @Override
    public void onAssemblePageData(PageModel2 page) {
        super.onAssemblePageData(page);
        filterCards(page, false);


        refreshCartData();
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 page) {
        super.onPartialAssemblePageData(page);
        filterCards(page, true);
        refreshCartData();
    }


    // 局部刷新，或者loadMore的时候，处理去重逻辑
    // 指队list的处理，其它类型暂时没考虑虑
    private void filterCards(PageModel2 page, boolean isPartAssemble) {

        // A full assembly rebuilds the seen set from scratch across the children of every list
        // card, so an id repeated in two lists survives only in the first. A partial refresh
        // filters only the card named by the first refresh item, and only if it is a list card.
        // Children with an empty id are removed along with repeats. Example: after a page with ids
        // a and b, a loadMore returning b and c keeps only c, and the set becomes a, b, c.
        if (page == null) {
            return;
        }

        if (!isPartAssemble) {// 说明进行全量加载或者是freshAll
            filteredKeys.clear();
            List<CardModel> CardModels = page.getBodyCardList();
            if (CardModels == null || CardModels.size() <= 0) {
                return;
            }

            for (CardModel list : CardModels) {

                if (!TextUtils.equals(list.getType(), "list")) {
                    continue;
                }

                List<CardModel> childCardList = list.getChildCardList();

                if (childCardList == null || childCardList.size() == 0) {
                    continue;
                }

                // 执行元素过滤
                Iterator<CardModel> iterator = childCardList.iterator();
                while (iterator.hasNext()) {
                    CardModel item = iterator.next();
                    String uniqueId = buildUniqueId(item);
                    if (TextUtils.isEmpty(uniqueId) || filteredKeys.contains(uniqueId)) {
                        Log.i(TAG, "filter repeat items= " + uniqueId);
                        // Iterator.remove edits the child list in place without the
                        // ConcurrentModificationException that removing during a for-each loop
                        // would raise.
                        iterator.remove();
                        continue;
                    }

                    filteredKeys.add(uniqueId);
                }

            }
        } else {// 局部刷新（一个一个的刷）

            List<RefreshItem> items = page.getRefreshItems();
            if (items == null || items.size() == 0) {
                return;
            }


            // Only the first refresh item decides which card is filtered.
            RefreshItem refreshItem = page.getRefreshItems().get(0);

            if (refreshItem == null) {
                return;
            }


            CardModel cardModel = page.getCardModelById(refreshItem.getCardName());

            if (cardModel == null) {
                return;
            }


            if (TextUtils.equals(cardModel.getType(), "list")) {

                // refreshCard starts the list over, so earlier ids are forgotten; loadMore keeps
                // them so new children are checked against earlier pages.
                if (TextUtils.equals(refreshItem.getEventName(), "refreshCard")) {
                    filteredKeys.clear();
                } else if (TextUtils.equals(refreshItem.getEventName(), "loadMore")) {
                    // nothing
                }


                List<CardModel> childCardList = cardModel.getChildCardList();

                // 执行元素过滤
                if (childCardList != null && childCardList.size() > 0) {
                    Iterator<CardModel> iterator = childCardList.iterator();
                    while (iterator.hasNext()) {
                        CardModel item = iterator.next();
                        String uniqueId = buildUniqueId(item);
                        if (TextUtils.isEmpty(uniqueId) || filteredKeys.contains(uniqueId)) {
                            Log.i(TAG, "filter repeat items= " + uniqueId);
                            iterator.remove();
                            continue;
                        }

                        filteredKeys.add(uniqueId);
                    }
                }
            }
        }
    }


    /**
     * The load, request and response callbacks are left empty; this hook acts only on assembled
     * data and cart events.
     */
    @Override
    public void onLoadPageData(PageStateModel page) {

    }

    @Override
    public void onPartialLoadPageData(PageStateModel page) {

    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPartial) {

    }

    @Override
    public void onRequestResponse(ApiResponse response) {

    }


    /**
     * Event bus handler for cart changes. The line's name is used as the shop id and its type as
     * the food count; the count is stored under foodNum_ plus that id, matching the keys
     * refreshCartData writes, and is then sent as an on-cart-change page message. Example: name
     * 123 with type 2 sets foodNum_123 to 2 and sends shopId 123, foodNum 2.
     */
    public void onEvent(CartLine cartLine) {
        if (pageContext == null) {
            return;
        }

        if (cartLine == null || TextUtils.isEmpty(cartLine.getName())) {
            return;
        }


        String key = cartLine.getName();
        int foodNum = cartLine.getType();

        MessageCenter loader = pageContext.getDataLoader();
        if (loader == null) {
            return;
        }

        pageContext.putParam(FOOD_NUM_PREFIX + key, foodNum);
        // send event
        Map<String, Object> params2 = new HashMap<>();
        params2.put("shopId", key);
        params2.put("foodNum", foodNum);
        loader.dispatch(Message2.createPage(EVENT_CART_CHANGE, params2));
        Log.i(TAG, "post " + EVENT_CART_CHANGE + ", data = " + params2.toString());
    }


    /**
     * Rebuilds the foodNum_ entries in the map returned by getParams2, in place. Every existing
     * foodNum_ key is removed first so shops no longer in the cart lose their count, then each
     * cart entry with a positive quantity is added back. Example: params holding foodNum_A 2 and a
     * cart of B with quantity 3 and C with quantity 0 end with only foodNum_B 3. A null cart map
     * still clears the old entries.
     */
    private void refreshCartData() {
        if (pageContext == null) {
            return;
        }

        Map<String, CartParams> cartMap = CartProvider.getInstance().getCartMap();
        Log.i(TAG, "refreshCartData, size = " + (cartMap == null ? 0 : cartMap.size()));
        Map<String, Object> params = pageContext.getParams2();
        if(params == null){
            return;
        }
        
        if (params.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key) && key.startsWith(FOOD_NUM_PREFIX)) {
                    iterator.remove();
                }
            }
        }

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
     * Subscribes a new AdExpoSubscriber to on-ad-expo messages on the page's data loader, passing
     * this object with the event name; with no loader nothing is registered.
     */
    private void registerAdExpo() {
        MessageCenter loader = pageContext.getDataLoader();
        if (loader == null) {
            return;
        }

        adExpoListener = new AdExpoSubscriber();
        loader.addSubscriber(this, EVENT_AD_EXPO, adExpoListener);
    }

    private void unregisterAdExpo() {
        MessageCenter loader = pageContext.getDataLoader();
        if (loader == null) {
            return;
        }

        loader.removeSubscriber(this, EVENT_AD_EXPO, adExpoListener);
    }



    /**
     * Returns the card's stored __uq_id__ field when it is non-empty; otherwise it joins bizCode,
     * an underscore and the restaurant object's id, and writes that back into the fields so later
     * calls return the same id. Example: bizCode shop and restaurant id 42 give shop_42; without a
     * restaurant the id is shop_. A null card or null fields give an empty string, which
     * filterCards removes.
     */
    public static String buildUniqueId(CardModel cardModel) {
        if (cardModel == null) {
            return "";
        }

        JSONObject fields = cardModel.getFields();
        if(fields == null){
            return "";
        }

        if (fields.containsKey(UNIQUE_ID_KEY)) {
            String uniqueId = fields.getString(UNIQUE_ID_KEY);
            if (!TextUtils.isEmpty(uniqueId)) {
                return uniqueId;
            }
        }

        String bizCode = cardModel.getBizCode();

        String restaurantId = "";
        // Any exception while reading the restaurant object leaves the id empty; a restaurant
        // without an id makes getString return null, so the id ends in _null.
        try {
            if (fields.getJSONObject("restaurant") != null) {
                restaurantId = fields.getJSONObject("restaurant").getString("id");
            }
        } catch (Throwable ignore) {
        }

        String uniqueId = bizCode + "_" + restaurantId;

        fields.put(UNIQUE_ID_KEY, uniqueId);

        return uniqueId;
    }



}
