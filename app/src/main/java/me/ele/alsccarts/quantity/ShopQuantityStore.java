/*
 * Keeps an in-memory table of cart quantities per shop and reports every change in two ways: a
 * CartStatus event on the EventBusManager bus, and a local broadcast carrying the changed shop
 * ids, their new counts and the caller's fromType. updateQuantities treats its array as a full
 * snapshot. Stored shops that the snapshot leaves out or sets to zero are first zeroed one at a
 * time through updateQuantity. Each listed shop whose count differs is then updated, and all those
 * changes go out in one broadcast. clearAll reports every stored shop as zero before it empties
 * the table.
 */
package me.ele.alsccarts.quantity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.service.cart.model.ShopQtySummary;
import me.ele.service.cart.tag.CartStatus;

public class ShopQuantityStore {

    /**
     * Keyed by shop id. getOrCreateShop adds an entry on first lookup, so even reads can grow this
     * map.
     */
    private Map<String, ShopQtySummary> shopQuantities = new HashMap<>();
    boolean dirty;

    /**
     * The instance comes from BaseApplication by class and is not built here.
     */
    public static ShopQuantityStore getInstance() {

        return BaseApplication.getInstance(ShopQuantityStore.class);
    }

    /**
     * A null or empty array changes nothing, and no missing shops are zeroed either. Example: the
     * store holds {A:2, B:1} and the input is [A:3]. B is zeroed with its own event and broadcast.
     * Then A goes from 2 to 3 and gets an event, and the batch broadcast carries [A] and {A:3}.
     */
    public void updateQuantities(ShopQtySummary[] quantities, int fromType) {

        if (quantities == null || quantities.length <= 0) {
            return;
        }

        clearMissingShops(quantities, fromType);

        JSONArray shopArray = new JSONArray();
        JSONObject changedObejct = new JSONObject();

        for (ShopQtySummary qtySummary : quantities) {
            ShopQtySummary summary = getOrCreateShop(qtySummary.getShopId());
            // Only a changed count posts an event; an equal count is left alone.
            if (summary.getQty() != qtySummary.getQty()) {

                getOrCreateShop(qtySummary.getShopId()).setTotalQuantity(qtySummary.getQty());

                CartStatus cartEvent = new CartStatus(qtySummary.getShopId(), qtySummary.getQty());
                cartEvent.setPosition(fromType);

                //record modified shop
                shopArray.add(qtySummary.getShopId());
                changedObejct.put(qtySummary.getShopId(), qtySummary.getQty());

                EventBusManager.getDefault().post(cartEvent);
            }
        }

        // This is sent even when nothing changed, in which case the array and object are empty.
        sendSyncBroadcast(fromType,shopArray,changedObejct);

    }


    private void clearMissingShops(ShopQtySummary[] quantities, int fromType) {

        if (quantities == null || quantities.length <= 0) {
            return;
        }
        Map<String, Integer> quantityMap = new HashMap<>();

        for (int i = 0; i < quantities.length; i++) {
            quantityMap.put(quantities[i].getShopId(), quantities[i].getQty());
        }

        //query missing shop from store
        Iterator<Map.Entry<String, ShopQtySummary>> iterator = shopQuantities.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ShopQtySummary> entry = iterator.next();
            // Entries already at zero are skipped, so they are not reported as zero again.
            if (entry.getValue() == null || entry.getValue().getQty() == 0) {
                continue;
            }
            // A shop id absent from the snapshot and one given an explicit zero are treated the
            // same way.
            if (quantityMap.get(entry.getKey()) == null || quantityMap.get(entry.getKey()) == 0) {
                ShopQtySummary summary = new ShopQtySummary();
                summary.setShopId(entry.getKey());
                summary.setTotalQuantity(0);
                updateQuantity(summary, fromType);
            }
        }
    }

    public void resetAll() {
        // resetAll reports the clear with fromType 0.
        clearAll(0);
    }

    public void clearAll(int fromType) {

        // An empty store sends no event and no broadcast.
        if (shopQuantities == null || shopQuantities.isEmpty()) {
            return;
        }

        JSONObject changedObejct = new JSONObject();
        JSONArray shopArray = new JSONArray();

        Iterator<Map.Entry<String, ShopQtySummary>> iterator = shopQuantities.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ShopQtySummary> entry = iterator.next();
            CartStatus cartEvent = new CartStatus(entry.getKey(), 0);
            cartEvent.setPosition(fromType);
            EventBusManager.getDefault().post(cartEvent);

            changedObejct.put(entry.getKey(), 0);
            shopArray.add(entry.getKey());
        }
        //send sync broadcast
        sendSyncBroadcast(fromType,shopArray,changedObejct);

        // The map is cleared only after the loop and broadcast have read every key.
        shopQuantities.clear();
    }

    public void updateQuantity(ShopQtySummary summary, int fromType) {

        if (summary == null) {
            return;
        }

        // An unknown shop id is created here first, so the comparison runs against a fresh
        // summary.
        if (getOrCreateShop(summary.getShopId()).getQty() != summary.getQty()) {
            getOrCreateShop(summary.getShopId()).setTotalQuantity(summary.getQty());
            //send event
            CartStatus cartEvent = new CartStatus(summary.getShopId(), summary.getQty());
            cartEvent.setPosition(fromType);
            EventBusManager.getDefault().post(cartEvent);

            JSONArray shopArray = new JSONArray();
            JSONObject changedObejct = new JSONObject();
            shopArray.add(summary.getShopId());
            changedObejct.put(summary.getShopId(), summary.getQty());

            sendSyncBroadcast(fromType,shopArray,changedObejct);
        }
    }

    @NonNull
    public ShopQtySummary getOrCreateShop(String shopId) {

        ShopQtySummary summary = shopQuantities.get(shopId);

        if (summary == null) {
            summary = new ShopQtySummary();
            summary.setShopId(shopId);
            shopQuantities.put(shopId, summary);
        }

        return summary;
    }

    private void sendSyncBroadcast(int fromType, JSONArray sellerIds, JSONObject changeResult) {
        Intent intent = new Intent("alscCart_notification_SyncChange");
        intent.putExtra("restaurantId", sellerIds);
        intent.putExtra("fromType", fromType);
        intent.putExtra("changeResult", changeResult);
        // LocalBroadcastManager delivers only to receivers in this app process that are registered
        // for this action string.
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);

    }

    public Map<String, ShopQtySummary> getShopQuantities() {
        // This returns the live map, so changes made by a caller bypass the events and broadcasts.
        return shopQuantities;
    }
}
