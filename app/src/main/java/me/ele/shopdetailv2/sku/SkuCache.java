/*
 * Keeps, per restaurant id, a map from sku id to the JSON data of the food that owns that sku,
 * held inside a callback registered with the skeleton registry under BIZ_CODE. The static helpers
 * never touch that map directly: each builds a params map and goes through the registry.
 * setShopData reaches update, which rebuilds one restaurant's map. getSkuJson reaches execute,
 * which looks up a sku. clearShopData reaches cancel, which drops a restaurant's map.
 */
package me.ele.shopdetailv2.sku;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.wmskeleton.SkeletonCallback;
import me.ele.android.wmskeleton.SkeletonRegistry;
import me.ele.shopdetailv2.menu.MenuFoodModel;

public class SkuCache {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1383539924);
    }

    /**
     * The callback is registered under this key, and every static helper reaches it through the
     * same key, so both sides must use the same value.
     */
    public static final String BIZ_CODE = "me.ele.waimai.food";

    /**
     * Each call creates a new callback object with its own empty cache.
     */
    public static void register() {
        IpChange change = $ipChange;
        // When the runtime supports this method id, the call is handed to the dispatcher and the
        // body below is skipped; every method here opens with the same guard.
        if (AndroidInstantRuntime.support(change, "2460")) {
            change.ipc$dispatch("2460", new Object[0]);
            return;
        }
        SkeletonRegistry.getInstance().register(BIZ_CODE, new SkeletonCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1857993631);
                ReportUtil.addClassCallTime(-762130222);
            }

            // Per restaurant id: food data keyed by sku id.
            private Map<String, Map<String, Object>> cache = new ConcurrentHashMap<>();

            @Override
            public void update(Map<String, String> params, Object data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "2420")) {
                    change.ipc$dispatch("2420", new Object[]{this, params, data});
                    return;
                }
                // Missing params or an empty restaurant id make the call a no-op.
                if (params == null) return;
                String restId = params.get("restaurant_id");
                if (TextUtils.isEmpty(restId)) return;
                // Null data counts as a clear, so setShopData(id, null) has the same effect on the
                // cache as clearShopData(id).
                if (data != null) {
                    cacheSkus(data, restId);
                } else {
                    cancel(params);
                }
            }

            // Only List data produces entries. For any other type skuMap stays null, and
            // ConcurrentHashMap.put rejects a null value by throwing; the catch below absorbs it,
            // so the restaurant's earlier map stays in place.
            private void cacheSkus(Object data, String restId) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "2430")) {
                    change.ipc$dispatch("2430", new Object[]{this, data, restId});
                    return;
                }
                try {
                    Map<String, Object> skuMap = null;
                    if (data instanceof List) {
                        // The capacity is sized by the number of foods, while the entry count can
                        // differ because one food may hold several skus.
                        skuMap = new ConcurrentHashMap<>(((List) data).size());
                        // An element that is not a MenuFoodModel throws ClassCastException here,
                        // and the whole list is then discarded by the catch.
                        for (MenuFoodModel food : (List<MenuFoodModel>) data) {
                            if (TextUtils.isEmpty(food.itemId)) continue;
                            if (!(food.data instanceof JSONObject)) continue;
                            JSONArray specFoods = ((JSONObject) food.data).getJSONArray("specFoods");
                            if (specFoods == null) continue;
                            for (int j = 0, M = specFoods.size(); j < M; j++) {
                                JSONObject sku = specFoods.getJSONObject(j);
                                if (sku == null) continue;
                                String id = sku.getString("skuId");
                                if (TextUtils.isEmpty(id)) continue;
                                // Each sku maps to the whole food JSON, not to its spec entry. For
                                // example, a food whose specFoods carry skuIds "a" and "b" is
                                // stored under both keys. If two foods share a sku id, the later
                                // food wins.
                                skuMap.put(id, food.data);
                            }
                        }
                    }
                    // The restaurant's map is replaced as a whole, so skus missing from the new
                    // list are no longer found.
                    cache.put(restId, skuMap);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Object execute(Map<String, String> params) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "2408")) {
                    return change.ipc$dispatch("2408", new Object[]{this, params});
                }
                // Returns null when either id is empty, the restaurant has no map, or the sku is
                // unknown.
                if (params == null) return null;
                String restId = params.get("restaurant_id");
                String skuId = params.get("sku_id");
                if (TextUtils.isEmpty(restId) || TextUtils.isEmpty(skuId)) return null;
                Map<String, Object> skuMap = cache.get(restId);
                if (skuMap == null) return null;
                return skuMap.get(skuId);
            }

            @Override
            public void cancel(Map<String, String> params) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "2390")) {
                    change.ipc$dispatch("2390", new Object[]{this, params});
                    return;
                }
                if (params == null) return;
                String restId = params.get("restaurant_id");
                if (TextUtils.isEmpty(restId)) return;
                // Drops every sku of the restaurant at once.
                cache.remove(restId);
            }
        });
    }

    public static void setShopData(String restId, Object data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2474")) {
            change.ipc$dispatch("2474", new Object[]{restId, data});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("restaurant_id", restId);
        SkeletonRegistry.getInstance().notifyUpdate(BIZ_CODE, params, data);
    }

    public static JSONObject getSkuJson(String restId, String skuId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2472")) {
            return (JSONObject) change.ipc$dispatch("2472", new Object[]{restId, skuId});
        }
        Map<String, String> params = new HashMap<>();
        params.put("sku_id", skuId);
        params.put("restaurant_id", restId);
        // Cached values are always food data that was checked to be a JSONObject, so a hit passes
        // the check below, and a miss yields null.
        Object data = SkeletonRegistry.getInstance().execute(BIZ_CODE, params);
        if (data instanceof JSONObject) return (JSONObject) data;
        return null;
    }

    public static void clearShopData(String restId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2465")) {
            change.ipc$dispatch("2465", new Object[]{restId});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("restaurant_id", restId);
        SkeletonRegistry.getInstance().cancel(BIZ_CODE, params);
    }

}
