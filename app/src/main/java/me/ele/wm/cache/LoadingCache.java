/*
 * Keeps pre-request results in one static in-memory map, keyed by the value logged as shopId,
 * where each entry is a JSONObject of named sections such as "cart", "shopHeader" or "preRequest".
 * setCache adds or overwrites a section, but only while MtopUtils.isEnablePreRequest() is true.
 * getCache returns the whole entry and, before returning, sends SlsUtils events about what the
 * entry contains. clearCache nulls one section and leaves the key in the map.
 */
package me.ele.wm.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.wm.utils.MtopUtils;
import me.ele.wm.utils.LogUtils2;
import me.ele.wm.utils.SlsUtils;

public class LoadingCache {
    public static final String TAG = "LoadingCache";

    /**
     * Shared by every caller for the life of the process; no method here removes a key.
     */
    private static Map<String, JSONObject> loadingCache = new HashMap();

    public static JSONObject getCache(String key) {
        LogUtils2.logInfo(TAG, "getLoadingCache key=" + key);
        if (loadingCache != null) {
            JSONObject jsonObject = loadingCache.get(key);
            // When the key is absent, reportPreRequest returns at once, so a miss sends no events.
            reportPreRequest(jsonObject);
            return loadingCache.get(key);
        }
        LogUtils2.logInfo(TAG, "mLoadingCache is null");
        return null;
    }

    /**
     * Each of the three checks sends exactly one event under its own name: the value it found, or
     * a fallback when any level of the path is missing.
     */
    private static void reportPreRequest(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        boolean cart = false;
        boolean shopName = false;
        boolean address = false;
        JSONObject cartData = jsonObject.getJSONObject("cart");
        if (cartData != null) {
            JSONObject wm_cart_bar = cartData.getJSONObject("wm_cart_bar");
            if (wm_cart_bar != null) {
                JSONObject fields = wm_cart_bar.getJSONObject("fields");
                if (fields != null) {
                    JSONObject cartIcon = fields.getJSONObject("cartIcon");
                    if (cartIcon != null) {
                        cart = true;
                        // A cartIcon without "quantity" gives a null Integer, which String.valueOf
                        // sends as "null", not "-1".
                        SlsUtils.sls("preRequest-cart", String.valueOf(cartIcon.getInteger("quantity")));
                        LogUtils2.logInfo(TAG, "preRequest-cart=" + cartIcon.getInteger("quantity"));
                    }
                }
            }
        }
        // Reached when any of cart, wm_cart_bar, fields or cartIcon is missing.
        if (!cart) {
            SlsUtils.sls("preRequest-cart", "-1");
        }

        JSONObject shopHeader = jsonObject.getJSONObject("shopHeader");
        if (shopHeader != null) {
            JSONObject wm_store_header_info = shopHeader.getJSONObject("wm_store_header_info");
            if (wm_store_header_info != null) {
                JSONObject fields = wm_store_header_info.getJSONObject("fields");
                if (fields != null) {
                    JSONObject storeInfo = fields.getJSONObject("storeInfo");
                    if (storeInfo != null) {
                        shopName = true;
                        String name = storeInfo.getString("name");
                        // The flag is "true" only for a non-empty name; a storeInfo with no name
                        // sends "false" with a null name.
                        SlsUtils.sls("preRequest-shopName", String.valueOf(!TextUtils.isEmpty(name)), name);
                        LogUtils2.logInfo(TAG, "preRequest-shopName=" + name);
                    }
                }
            }
        }
        if (!shopName) {
            SlsUtils.sls("preRequest-shopName", "false", "-1");
        }

        // The address is read straight from the top-level "preRequest" section, with no nested
        // fields object.
        JSONObject preRequest = jsonObject.getJSONObject("preRequest");
        if (preRequest != null) {
            address = true;
            String addressStr = preRequest.getString("address");
            SlsUtils.sls("preRequest-address", String.valueOf(!TextUtils.isEmpty(addressStr)), addressStr);
            LogUtils2.logInfo(TAG, "preRequest-address=" + addressStr);
        }
        if (!address) {
            SlsUtils.sls("preRequest-address", "false", "-1");
        }
    }

    /**
     * For example, setCache("123", "cart", a) then setCache("123", "shopHeader", b) leaves one
     * entry holding both sections; a second "cart" call replaces a.
     */
    public static void setCache(String key, String key2, JSONObject data) {
        LogUtils2.logInfo(TAG, "setLoadingCache shopId=" + key + " key2=" + key2);
        if (!MtopUtils.isEnablePreRequest()) {
            LogUtils2.logInfo(TAG, "preRequest not open, return");
            return;
        }
        if (loadingCache != null) {
            JSONObject jsonObject = loadingCache.get(key);
            if (jsonObject != null) {
                // Changes the stored object in place, so an object already returned by getCache
                // sees the new section.
                jsonObject.put(key2, data);
            } else {
                jsonObject = new JSONObject();
                jsonObject.put(key2, data);
                loadingCache.put(key, jsonObject);
            }
        } else {
            LogUtils2.logInfo(TAG, "mLoadingCache is null");
        }
    }

    /**
     * Not gated by the pre-request switch; after this, getJSONObject on that section returns null
     * and the report falls back to its missing-path value.
     */
    public static void clearCache(String shopId, String key) {
        LogUtils2.logInfo(TAG, "clearLoadingCache shopId=" + shopId + " key=" + key);
        if (loadingCache != null) {
            JSONObject jsonObject = loadingCache.get(shopId);
            if (jsonObject != null) {
                jsonObject.put(key, null);
            }
        }
    }
}
