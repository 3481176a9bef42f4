package me.ele.shopdetailv2.food2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.shopdetailv2.menu.MenuFoodModel;

/**
 * The menu foods of the open shop pages, by store and sku id, so that a food detail page can show
 * a food's data at once. Kept from register until the shop page releases its store.
 */
public final class FoodSkuCache {

    private static final Map<String, Map<String, Map>> STORES = new ConcurrentHashMap<>();
    private static volatile boolean registered;

    private FoodSkuCache() {
    }

    public static void register() {
        registered = true;
    }

    public static void release(String storeId) {
        if (storeId != null) {
            STORES.remove(storeId);
        }
        if (STORES.isEmpty()) {
            registered = false;
        }
    }

    /** Indexes each food's data under every sku id of its spec foods. */
    public static void pushRestaurantData(String storeId, List<MenuFoodModel> foods) {
        if (!registered || TextUtils.isEmpty(storeId) || foods == null) {
            return;
        }
        Map<String, Map> bySku = new ConcurrentHashMap<>();
        for (MenuFoodModel food : foods) {
            if (food == null || !(food.data instanceof Map)) {
                continue;
            }
            Map data = (Map) food.data;
            Object specFoods = data.get("specFoods");
            if (!(specFoods instanceof List)) {
                continue;
            }
            for (Object spec : (List) specFoods) {
                if (spec instanceof Map && ((Map) spec).get("skuId") instanceof String) {
                    bySku.put((String) ((Map) spec).get("skuId"), data);
                }
            }
        }
        STORES.put(storeId, bySku);
    }

    /** A copy of the food data for the sku, or null when it is not cached. */
    public static JSONObject getSkuData(String storeId, String skuId) {
        if (storeId == null || skuId == null) {
            return null;
        }
        Map<String, Map> bySku = STORES.get(storeId);
        Map data = bySku == null ? null : bySku.get(skuId);
        return data == null ? null : new JSONObject(new java.util.HashMap<String, Object>(data));
    }
}
