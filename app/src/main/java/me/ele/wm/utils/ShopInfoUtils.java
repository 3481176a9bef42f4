package me.ele.wm.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop page's current state, kept for the checkout and its tracking: shop and rank ids,
 * source params, store and ext info, the cart's state, count and items, the checkout's biz params
 * and how often each store's checkout was requested.
 */
public final class ShopInfoUtils {

    private static String shopId;
    private static String rankId;
    private static JSONObject sourceParams;
    private static JSONObject extInfo;
    private static JSONObject storeInfo;
    private static String cartState;
    private static int cartCount;
    private static List<?> cartList = Collections.emptyList();
    private static JSONObject bizParams;
    private static final Map<String, Integer> requestCounts = new HashMap<>();

    private ShopInfoUtils() {
    }

    public static synchronized void setShopId(String id) {
        shopId = id;
    }

    public static synchronized void setRankId(String id) {
        rankId = id;
    }

    public static synchronized void setSourceParams(JSONObject params) {
        sourceParams = params;
    }

    public static synchronized void saveExtInfo(JSONObject info) {
        extInfo = info;
    }

    public static synchronized void saveStoreInfo(JSONObject info) {
        storeInfo = info;
    }

    public static synchronized void setCartState(String state) {
        cartState = state;
    }

    public static synchronized void setCount(int count) {
        cartCount = count;
    }

    public static synchronized void setList(List<?> list) {
        cartList = list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public static synchronized int getCartCount() {
        return cartCount;
    }

    public static synchronized void saveBizParams(JSONObject params) {
        bizParams = params;
    }

    /**
     * Never null; empty until a checkout has saved its biz params.
     */
    public static synchronized Map<String, Object> getBizParams() {
        return bizParams == null ? new HashMap<String, Object>() : new HashMap<>(bizParams);
    }

    /**
     * The shop, rank and cart values, each only when known.
     */
    public static synchronized Map<String, Object> getTrackParams() {
        Map<String, Object> params = new HashMap<>();
        putIfSet(params, "shop_id", shopId);
        putIfSet(params, "rank_id", rankId);
        putIfSet(params, "cart_state", cartState);
        params.put("cart_count", String.valueOf(cartCount));
        return params;
    }

    /**
     * The source params and ext info the shop page was opened and loaded with.
     */
    public static synchronized Map<String, Object> getExtraTrackParams() {
        Map<String, Object> params = new HashMap<>();
        if (sourceParams != null) {
            params.putAll(sourceParams);
        }
        if (extInfo != null) {
            params.putAll(extInfo);
        }
        return params;
    }

    /**
     * The shop and its cart as one object, for tracing a checkout decision.
     */
    public static synchronized JSONObject getTraceDetail() {
        JSONObject detail = new JSONObject();
        detail.put("shopId", shopId);
        detail.put("cartState", cartState);
        detail.put("cartCount", cartCount);
        detail.put("cartItems", cartList.size());
        detail.put("storeInfo", storeInfo);
        return detail;
    }

    public static synchronized int getRequestCount(String storeId) {
        Integer count = requestCounts.get(storeId);
        return count == null ? 0 : count;
    }

    public static synchronized void addRequestCount(String storeId) {
        requestCounts.put(storeId, getRequestCount(storeId) + 1);
    }

    /**
     * Forgets the previous shop when a new shop page opens; request counts stay.
     */
    public static synchronized void clear() {
        shopId = null;
        rankId = null;
        sourceParams = null;
        extInfo = null;
        storeInfo = null;
        cartState = null;
        cartCount = 0;
        cartList = Collections.emptyList();
        bizParams = null;
    }

    private static void putIfSet(Map<String, Object> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
