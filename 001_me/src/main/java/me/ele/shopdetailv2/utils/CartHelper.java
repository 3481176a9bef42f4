/*
 * Starts a one-shot quick-buy of several SKUs through the shared ServerCartManager singleton, and
 * checks whether CartStateManager already holds a cart entry for a restaurant.
 */
package me.ele.shopdetailv2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.ServerCartManager;
import me.ele.cartv2.CartStateManager;
import me.ele.cartv2.ui.food.price.FoodCartCallback;

public class CartHelper {


    private static ServerCartManager cartService = ServerCartManager.getInstance();

    /**
     * An empty SKU list or an empty restaurant id returns silently and never touches the callback,
     * so callers must not wait for onStart in those cases. Otherwise onStart fires before quickBuy
     * is handed the same callback, which means the callback must be non-null.
     */
    public static void addItemsToCart(String restaurantId, JSONArray skuDataList, Context context,
                                      FoodCartCallback callback) {
        if (CollectionUtils2.isEmpty(skuDataList)) {
            return;
        }
        if (TextUtils.isEmpty(restaurantId)) {
            return;
        }
        callback.onStart();
        cartService.quickBuy(restaurantId, skuDataList, context, callback);
    }

    public static boolean hasCartEntry(String restaurantId) {
        return CartStateManager.getInstance().getCartEntry(restaurantId) != null;
    }
}
