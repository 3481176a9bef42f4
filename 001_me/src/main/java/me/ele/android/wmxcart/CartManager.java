/*
 * A shared singleton that keeps a loose array of record JSON objects, sends add and merge
 * operations to CartService, and answers quantity lookups from results cached per shop in
 * CartResultCache. Add and merge build the same CartOperateParam from the shop id, the item and
 * tying item arrays, the extra object and the native-cart flag. They differ only in the boolean
 * passed to CartJsonUtils.withSteps. Quantity reads never call the service; they see only what has
 * been put into CartResultCache under the shop id.
 */
package me.ele.android.wmxcart;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.android.wmxcart.service.CartOperateParam;
import me.ele.android.wmxcart.service.CartService;
import me.ele.android.wmxcart.service.WMCartServiceResult;
import me.ele.android.wmxcart.util.CartJsonUtils;
import me.ele.android.wmxcart.vos.PayloadHolder;
import me.ele.android.wmxcart.vos.SkuItemDO;

public class CartManager {

    public static final String CHANGED_NOTIFICATION = "WMCartChangedNotification";
    public static final String SHOP_ID_KEY = "shopId";
    public static final String RECORDS_COUNT_KEY = "recordsCount";
    public static final String TOTAL_QUANTITY_KEY = "totalQuantity";

    public static final String MERGE_NOTIFICATION = "WMCartMergeNotification";
    public static final String MERGE_SHOP_ID_KEY = "shopId";

    public static final String SILENT_KEY = "__silent";
    public static final String FORBIDDEN_NATIVE_CART_KEY = "__forbidden_native_cart";

    public static final String XAAS_PACKAGE = "com.wm.xaas";

    public static final int ERROR_CODE_1 = -10000;
    public static final int ERROR_CODE_2 = -9999;
    public static final int ERROR_CODE_3 = -9998;
    public static final int ERROR_CODE_4 = -9997;
    public static final int ERROR_CODE_5 = -9996;


    /**
     * Private, so the only instance is the one Holder creates on the first getInstance call.
     */
    private CartManager() {
    }


    /**
     * The callback is passed unchanged to CartService.submitOperation, which decides when it runs.
     */
    public interface CartCallback {
        void onResult(WMCartServiceResult result, PayloadHolder holder);
    }

    /**
     * Null until setRecord or setRecords runs, and null again after clearRecords, so callers must
     * check for null.
     */
    private JSONArray records;

    /**
     * Replaces whatever array was held with a new one holding only this record, so earlier records
     * are dropped rather than appended to.
     */
    public void setRecord(JSONObject record) {
        records = new JSONArray();
        records.add(record);
    }

    /**
     * Keeps the caller's array itself, so later changes by either side are seen by both.
     */
    public void setRecords(JSONArray records) {
        this.records = records;
    }

    public JSONArray getRecords() {
        return records;
    }

    public void clearRecords() {
        records = null;
    }

    // Empties (does not remove) every record whose type is 0.
    public void removeTypeZeroRecords() {
        if (records != null && records.size() > 0) {
            // The double cast lets the raw array be walked as JSONObjects; an element of another
            // type would throw ClassCastException here.
            for (JSONObject record : (Iterable<JSONObject>) (Iterable) records) {
                // getIntValue gives 0 when type is absent, so records without a type are emptied
                // too.
                if (record.getIntValue("type") == 0) {
                    record.clear();
                }
            }
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, when getInstance first
     * touches Holder.
     */
    private static class Holder {
        public static CartManager INSTANCE = new CartManager();
    }

    public static CartManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addToCart(String shopId, JSONArray itemArray, JSONArray tyingItemArray, JSONObject extra,
            boolean forbiddenNativeCart,
            final CartCallback cartCallback, View view) {
        // withSteps gets true here and false in mergeCart.
        CartOperateParam cartOperateParam = new CartOperateParam(shopId, null, CartJsonUtils
                .withSteps(itemArray, true),
                CartJsonUtils
                        .withSteps(tyingItemArray, true), extra, forbiddenNativeCart);

        CartService.getInstance().submitOperation(cartOperateParam, cartCallback, view);
    }

    public void mergeCart(String shopId, JSONArray itemArray, JSONArray tyingItemArray, JSONObject extra,
            boolean forbiddenNativeCart,
            final CartCallback cartCallback, View view) {
        CartOperateParam cartOperateParam = new CartOperateParam(shopId, null, CartJsonUtils
                .withSteps(itemArray, false),
                CartJsonUtils
                        .withSteps(tyingItemArray, false), extra, forbiddenNativeCart);

        CartService.getInstance().submitOperation(cartOperateParam, cartCallback, view);
    }

    /**
     * Sums quantity over every cached SKU record of the shop whose skuId equals one of the ids.
     * Example: ids [a, b] with records a:2, b:1, c:5 gives 3, and ids [a, a, b] give 5, since each
     * id in the list is counted separately.
     */
    public int getQuantity(List<String> skuIds, String shopId) {
        if (skuIds == null || skuIds.size() == 0) {
            return 0;
        }

        int result = 0;

        List<SkuItemDO> cartData = getShopRecords(shopId);
        // An unknown or empty shop id, or a result without records, yields 0 instead of null.
        if (cartData == null) {
            return 0;
        }
        for (String skuId : skuIds) {
            for (SkuItemDO skuItemDO : cartData) {
                // A null id in the list would throw here, while a record with a null skuId simply
                // never matches.
                if (skuId.equals(skuItemDO.skuId)) {
                    result += skuItemDO.quantity;
                }
            }
        }

        return result;
    }

    /**
     * Returns null, not an empty list, when no result is cached for the shop.
     */
    public List<SkuItemDO> getShopRecords(String shopId) {
        WMCartServiceResult mistSdkCartServiceResult = getShopResult(shopId);
        if (mistSdkCartServiceResult == null) {
            return null;
        }

        return mistSdkCartServiceResult.getRecords();
    }

    /**
     * Reads the cache only; a null or empty shop id returns null.
     */
    public WMCartServiceResult getShopResult(String shopId) {
        return CartResultCache.getInstance().getResult(shopId);
    }
}
