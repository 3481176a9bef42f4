/*
 * Keeps an in-memory map from shop id to CartParams and reports each quantity change in two ways.
 * It posts one CartLine per changed shop on the event bus, and it sends a local broadcast that
 * lists the changed shop ids, their new quantities and business codes, with the int argument as
 * fromType. updateCarts applies a whole server snapshot: it first zeroes shops that are missing
 * from it, one broadcast each, and then sends one batch for the rest. clearCarts zeroes everything
 * and empties the map, and getCart creates entries lazily.
 */
package me.ele.alsccarts.quantity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.service.cart.item.CartLine;
import me.ele.service.cart.model.CartParams;

public class ShopCartQuantityManager {
    /**
     * Entries are created by getCart and removed only by clearCarts, so a plain lookup leaves a
     * zero-quantity entry behind.
     */
    private Map<String, CartParams> shopCarts = new HashMap<>();

    boolean dirty;

    public static ShopCartQuantityManager getInstance() {
        return BaseApplication.getInstance(ShopCartQuantityManager.class);
    }

    /**
     * Example: with the map at {A:2, B:3} and a snapshot [A:2, C:1], B is zeroed with its own
     * broadcast, A is skipped as unchanged, and C is set to 1 in the batch. A null or empty array
     * does nothing.
     */
    public void updateCarts(CartParams[] carts, int quantity) {
        if (carts != null && carts.length > 0) {
            // 将服务端不返回的店铺置为0
            zeroMissingShops(carts, quantity);
            JSONArray businessIds = new JSONArray();
            JSONObject businessChangeResults = new JSONObject();
            JSONObject businessStepMap = new JSONObject();
            for (CartParams cart : carts) {
                // A shop the snapshot lists with 0 was already zeroed above, so it is skipped
                // here.
                if (getCart(cart.getShopId()).getQty() == cart.getQty()) continue;
                getCart(cart.getShopId()).setTotalQuantity(cart.getQty());
                CartLine cartLine = new CartLine(cart.getShopId(), cart.getQty());
                // The shop's count goes into the constructor; this value is the caller's source
                // type. Unlike updateCart, no extras are attached.
                cartLine.setQuantity(quantity);
                cartLine.setStep(cart.getBusinessCode());
                businessIds.add(cart.getShopId());
                businessChangeResults.put(cart.getShopId(), cart.getQty());
                businessStepMap.put(cart.getShopId(), cart.getBusinessCode());
                EventBusWrapper.getDefault().post(cartLine);
            }
            // Sent even when no shop changed, in which case the id list is empty.
            sendSyncBroadcast(quantity, businessIds, businessChangeResults, businessStepMap);
        }
    }

    /**
     * 将已有数量、但不在传入列表中或传入数量为0的店铺置为0
     */
    private void zeroMissingShops(CartParams[] carts, int quantity) {
        // 将传递进来的购物车转换为map，便于查找
        if (carts != null && carts.length > 0) {
            // If a shop id appears twice, the later quantity wins.
            Map<String, Integer> cartMap = new HashMap<>();
            for (int i = 0; i < carts.length; i++) {
                cartMap.put(carts[i].getShopId(), carts[i].getQty());
            }
            // 遍历店铺购物车，处理已有的店铺
            for (Map.Entry<String, CartParams> entry : shopCarts.entrySet()) {
                // Only shops that currently have a nonzero quantity are considered; entries
                // already at 0 are left alone.
                if (entry.getValue() != null && entry.getValue().getQty() != 0) {
                    if (cartMap.get(entry.getKey()) == null || cartMap.get(entry.getKey()) == 0) {
                        CartParams cart = new CartParams();
                        cart.setShopId(entry.getKey());
                        cart.setTotalQuantity(0);
                        // The key is already in shopCarts, so getCart inside updateCart does not
                        // add to the map while it is being iterated.
                        updateCart(cart, quantity);
                    }
                }
            }
        }
    }

    public void resetCarts() {
        clearCarts(0);
    }

    /**
     * An empty map sends nothing. Otherwise each shop gets a CartLine with 0, and the business
     * codes come from the stored entries.
     */
    public void clearCarts(int quantity) {
        if (shopCarts != null && !shopCarts.isEmpty()) {
            JSONObject businessChangeResults = new JSONObject();
            JSONArray businessIds = new JSONArray();
            JSONObject businessStepMap = new JSONObject();
            for (Map.Entry<String, CartParams> cart : shopCarts.entrySet()) {
                CartLine cartLine = new CartLine(cart.getKey(), 0);
                cartLine.setQuantity(quantity);
                EventBusWrapper.getDefault().post(cartLine);
                businessChangeResults.put(cart.getKey(), 0);
                businessIds.add(cart.getKey());
                businessStepMap.put(cart.getKey(), cart.getValue().getBusinessCode());
            }
            sendSyncBroadcast(quantity, businessIds, businessChangeResults, businessStepMap);
            // Cleared only after the broadcast, because the loop reads business codes from the
            // entries before they are dropped.
            shopCarts.clear();
        }
    }

    public void updateCart(CartParams cart, int quantity) {
        // A null cart or an unchanged quantity returns early, with no event and no broadcast.
        if (cart == null || getCart(cart.getShopId()).getQty() == cart.getQty()) return;
        // Only the total quantity is copied into the stored entry; the business code broadcast
        // below comes from the incoming cart.
        getCart(cart.getShopId()).setTotalQuantity(cart.getQty());
        CartLine cartLine = new CartLine(cart.getShopId(), cart.getQty());
        cartLine.setQuantity(quantity);
        cartLine.setExtras(cart.getCartChangeParams());
        EventBusWrapper.getDefault().post(cartLine);
        JSONArray businessIds = new JSONArray();
        JSONObject businessChangeResults = new JSONObject();
        JSONObject businessStepMap = new JSONObject();
        businessIds.add(cart.getShopId());
        businessChangeResults.put(cart.getShopId(), cart.getQty());
        businessStepMap.put(cart.getShopId(), cart.getBusinessCode());
        sendSyncBroadcast(quantity, businessIds, businessChangeResults, businessStepMap);
    }

    @NonNull
    public CartParams getCart(String shopId) {
        CartParams cart = shopCarts.get(shopId);
        if (cart == null) {
            cart = new CartParams();
            cart.setShopId(shopId);
            shopCarts.put(shopId, cart);
        }
        return cart;
    }

    private void sendSyncBroadcast(int type, JSONArray businessIds, JSONObject businessChangeResults,
                                   JSONObject businessStepMap) {
        // Receivers read the extras restaurantId, fromType, changeResult and businessCode.
        Intent intent = new Intent("alscCart_notification_SyncChange");
        intent.putExtra("restaurantId", businessIds);
        intent.putExtra("fromType", type);
        intent.putExtra("changeResult", businessChangeResults);
        intent.putExtra("businessCode", businessStepMap);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

    public Map<String, CartParams> getCarts() {
        // Returns the live map, so a caller's changes affect the stored state.
        return shopCarts;
    }

    /**
     * Sums every stored entry, including those added only by lookups. Example: {A:2, B:3} gives 5,
     * and an empty map gives 0.
     */
    public int getTotalQuantity() {
        int total = 0;
        if (shopCarts != null && !shopCarts.isEmpty()) {
            for (CartParams cart : shopCarts.values()) {
                total += cart.getQty();
            }
        }
        return total;
    }
}
