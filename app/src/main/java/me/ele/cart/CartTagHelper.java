/*
 * Keeps process-wide static caches keyed by shop id: a cart result string, a pass-through bizExt
 * string and a bizSceneGroupTag. Cart results can also be stored per cart tag, and those scoped
 * keys are remembered per shop so removeCartResult can drop a shop's tagged and default results
 * together. buildCartKey is the shared rule for combining shop id and cart tag, also used by
 * LocalCartManagerV2.
 */
package me.ele.cart;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.cartv2.config.CartConfig;

public class CartTagHelper {

    public static final String CART_TAG_KEY = "cart_tag";
    public final static String CART_RESULT_KEY = "cartResult";
    public static final String BIZ_EXT_KEY = "bizExt";
    public static final String BIZ_SCENE_GROUP_TAG_KEY = "bizSceneGroupTag";
    /**
     * 购物车状态变化广播协议名字
     */
    public static final String WM_CART_SINGLE_CHANGED_ACTION = "WMCartSingleChangedNotification";
    public static final String CART_TAG_FIELD = "cartTag";

    /**
     * Maps a shop id, or a key from buildCartKey, to the cart result string.
     */
    private final static Map<String, String> cartResultMap = new HashMap<>();
    //每个商户下按cartTag区分的cartResult缓存key
    private final static Map<String, Set<String>> scopedKeysByShop = new HashMap<>();
    //透传bizExt
    private final static Map<String, String> bizExtMap = new HashMap<>();
    /**
     * Scene group tag per shop id, set and read the same way as bizExt.
     */
    private final static Map<String, String> bizSceneGroupMap = new HashMap<>();

    public static void setBizExt(String shopId, String bizExt) {
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        bizExtMap.put(shopId, bizExt);
    }

    public static String getBizExt(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return "";
        }
        // An empty shop id gives an empty string, but an unknown shop gives null, so callers must
        // handle both.
        return bizExtMap.get(shopId);
    }

    public static void setBizSceneGroupTag(String shopId, String bizSceneGroupTag) {
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        bizSceneGroupMap.put(shopId, bizSceneGroupTag);
    }

    public static String getBizSceneGroupTag(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return "";
        }
        return bizSceneGroupMap.get(shopId);
    }

    public static String getCartResult(String shopId) {
        return getCartResult(shopId, null);
    }

    public static String getCartResult(String shopId, String cartTag) {
        if (TextUtils.isEmpty(shopId)) {
            return "";
        }
        String cacheKey = shopId;
        if (!TextUtils.isEmpty(cartTag)) {
            cacheKey = buildCartKey(shopId, cartTag);
        }
        return cartResultMap.get(cacheKey);
    }

    public static void putDefaultCartResult(String shopId, String cartResult) {
        putCartResult(shopId, null, cartResult);
    }

    public static void putCartResult(String shopId, String cartTag, String cartResult) {
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        String cacheKey = shopId;
        if (!TextUtils.isEmpty(cartTag)) {
            cacheKey = buildCartKey(shopId, cartTag);
            try {
                // The shop's key set is created on first use and each key added; repeated keys
                // collapse in the set. With separation off the key equals the shop id itself.
                Set<String> cacheKeyList = scopedKeysByShop.get(shopId);
                if (cacheKeyList == null) {
                    cacheKeyList = new HashSet<>();
                }
                cacheKeyList.add(cacheKey);
                scopedKeysByShop.put(shopId, cacheKeyList);
            } catch (Throwable t) {
                //nothing to do
            }
        }
        // With a tag, e.g. shop 12 and tag A, the result goes under A12 when separation is on,
        // else under 12, replacing the default entry.
        cartResultMap.put(cacheKey, cartResult);
    }

    public static String removeCartResult(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return "";
        }
        //清除局部请求对应的cartResult缓存
        try {
            // Clears every tagged result recorded for the shop before its default entry, then
            // forgets the shop's key set.
            if (scopedKeysByShop.containsKey(shopId)) {
                Set<String> cacheKeyList = scopedKeysByShop.get(shopId);
                for (String cacheKey : cacheKeyList) {
                    cartResultMap.remove(cacheKey);
                }
                scopedKeysByShop.remove(shopId);
            }
        } catch (Throwable t) {
            //nothing to do
        }
        // Returns only the default entry's previous value, or null if none; tagged values are not
        // returned.
        return cartResultMap.remove(shopId);
    }

    public static String buildCartKey(String shopId, String cartTag) {
        // The key is the cart tag followed by the shop id with no separator, only when separation
        // is on and a tag is given.
        if (CartConfig.isCartDataSeparation() && !TextUtils.isEmpty(cartTag)) {
            return cartTag + shopId;
        }
        return shopId;
    }
}
