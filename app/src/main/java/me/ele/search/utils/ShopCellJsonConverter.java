/*
 * Turns the leading cells of a search result list into a compact JSONArray of shop summaries. For
 * each cell up to lastWeexIndex, buildShopJson reads the Muise model's "info" object. It copies
 * whitelisted restaurant fields and, for each food, whitelisted food fields. Cells that are not
 * MuiseCellBean or that lack a restaurant object are skipped. An exception ends the loop, and the
 * array built so far is returned.
 */
package me.ele.search.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;

import java.util.List;

public class ShopCellJsonConverter {
    /**
     * Only these keys are copied, and only when present; absent keys stay absent rather than
     * becoming null.
     */
    private static final String[] RESTAURANT_KEYS = {"id", "brandName", "name", "recentOrderNum", "distance", "orderLeadTime", "floatMinimumOrderAmount", "floatDeliveryFee", "deliveryType", "rating"};
    private static final String[] FOOD_KEYS = {"eleItemId", "tbItemId", "name", "itemId"};

    @NonNull
    public static JSONArray buildShopJsonArray(List<BaseCellBean> cellList, int lastWeexIndex) {
        JSONArray jsonArray = new JSONArray();
        try {
            // The range is inclusive: with 10 cells and lastWeexIndex 3, cells 0 to 3 are read. A
            // negative index yields an empty array.
            int max = Math.min(cellList.size(), lastWeexIndex + 1);
            for (int i = 0; i < max; i++) {
                BaseCellBean cell = cellList.get(i);

                JSONObject json = buildShopJson(cell);
                if (json != null) {
                    jsonArray.add(json);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Nullable
    private static JSONObject buildShopJson(BaseCellBean cell) {
        JSONObject jsonObject = new JSONObject();
        if (cell instanceof MuiseCellBean) {
            MuiseBean muiseBean = ((MuiseCellBean) cell).mMuiseBean;
            boolean fillResult = false;
            // A null bean or model throws here, and buildShopJsonArray catches it, which ends the
            // whole loop.
            if (muiseBean.model.containsKey("info")) {
                JSONObject info = JSONUtils.getJSONObject(muiseBean.model, "info", null);

                if (info != null) {
                    JSONObject restaurant = JSONUtils.getJSONObject(info, "restaurant", null);
                    // Only the restaurant result decides inclusion; foods filled below are dropped
                    // with the cell when no restaurant exists.
                    fillResult = fillRestaurant(jsonObject, restaurant);

                    JSONArray foods = JSONUtils.getJSONArray(info, "foods", null);
                    fillFoods(jsonObject, foods);
                }
            }
            if (!fillResult) {
                return null;
            }
            return jsonObject;
        }
        return null;
    }

    private static boolean fillRestaurant(@NonNull JSONObject target, JSONObject src) {
        if (src == null) {
            return false;
        }
        JSONObject restaurant = new JSONObject();
        for (int i = 0; i < RESTAURANT_KEYS.length; i++) {
            copyField(src, restaurant, RESTAURANT_KEYS[i]);
        }
        // When distance is missing, it falls back to the "distance" inside recommend.track, which
        // is a JSON string parsed separately.
        if (!restaurant.containsKey("distance")) {
            JSONObject recommend = JSONUtils.getJSONObject(src, "recommend", null);
            if (recommend != null) {
                String track = JSONUtils.getString(recommend, "track");
                JSONObject trackJson = JSONUtils.parseObject(track);
                if (trackJson != null) {
                    copyField(trackJson, restaurant, "distance");
                }
            }
        }
        target.put("restaurant", restaurant);
        return true;
    }

    private static boolean fillFoods(@NonNull JSONObject target, JSONArray foods) {
        if (foods == null) {
            return false;
        }
        JSONArray outFoods = new JSONArray();
        for (int i = 0; i < foods.size(); i++) {
            // Null entries are skipped, so outFoods can be shorter than foods. A kept food always
            // gets an object, even when none of the keys match.
            JSONObject foodJson = foods.getJSONObject(i);
            if (foodJson != null) {
                JSONObject tmp = new JSONObject();
                for (int j = 0; j < FOOD_KEYS.length; j++) {
                    copyField(foodJson, tmp, FOOD_KEYS[j]);
                }
                outFoods.add(tmp);
            }
        }
        target.put("foods", outFoods);
        return true;
    }

    private static void copyField(@NonNull JSONObject src, @NonNull JSONObject target, @NonNull String name) {
        // The containsKey check means a key present with a null value is copied as null, while an
        // absent key is not added.
        if (src.containsKey(name)) {
            target.put(name, src.get(name));
        }
    }
}
