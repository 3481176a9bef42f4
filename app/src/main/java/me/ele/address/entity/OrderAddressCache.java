/*
 * Keeps the most recent order address identifiers in one shared instance and updates them from
 * local broadcasts. getInstance creates that instance on first use, and its constructor registers
 * a receiver for ACTION_ADDRESS_CHANGED. The receiver reads the HashMap stored under "params" and
 * then either clears the ids or overwrites the fields. Callers read the public fields directly, so
 * values change whenever a matching broadcast is delivered.
 */
package me.ele.address.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;

public class OrderAddressCache {
    public static final String ACTION_ADDRESS_CHANGED = "OrderAddressChangedNotification";

    public String addressId = null;
    public String eleAddressId = null;
    public String geohash = null;
    public long lastUpdateTime;

    public OrderAddressCache() {
        IntentFilter intentFilter = new IntentFilter(ACTION_ADDRESS_CHANGED);
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(new BroadcastReceiver() {
            @SuppressWarnings("unchecked")
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again even though the IntentFilter already limits delivery
                // to this action.
                if (intent != null && ACTION_ADDRESS_CHANGED.equals(intent.getAction())) {
                    LogUtil2.log("Address", "OrderAddressCache", 4, "OrderAddressChangedNotification received, params=" + intent.getExtras());
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // The cast is unchecked, so a "params" value of any other type throws
                        // ClassCastException here.
                        HashMap<String, Object> addressMap = (HashMap<String, Object>) bundle.get("params");
                        if (addressMap != null) {
                            // String.valueOf lets both an Integer -1 and a String "-1" turn into
                            // "-1", and a missing key turns into "null", which matches no branch.
                            String type = String.valueOf(addressMap.get("actionType"));
                            if (String.valueOf(-1).equals(type)) {
                                clearAddress();
                            } else if (String.valueOf(0).equals(type) || String.valueOf(2).equals(type)) {
                                // Only the 0 and 2 action types overwrite fields; any other value
                                // leaves the cache unchanged.
                                Object addressId = addressMap.get("addressId");
                                Object eleAddressId = addressMap.get("eleAddressId");
                                Object geohash = addressMap.get("geohash");
                                // Only Long values are accepted, so an Integer id is ignored and
                                // the previous value stays.
                                if (addressId instanceof Long) {
                                    OrderAddressCache.this.addressId = String.valueOf(addressId);
                                }
                                if (eleAddressId instanceof Long) {
                                    OrderAddressCache.this.eleAddressId = String.valueOf(eleAddressId);
                                }
                                if (geohash instanceof String) {
                                    OrderAddressCache.this.geohash = (String) geohash;
                                }
                                // The timestamp advances even when none of the three fields was
                                // replaced.
                                lastUpdateTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            }
        }, intentFilter);
    }

    /**
     * geohash and lastUpdateTime are left untouched.
     */
    public void clearAddress() {
        addressId = null;
        eleAddressId = null;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so a single receiver is
     * registered through it.
     */
    private static class SingletonHolder {
        private static final OrderAddressCache INSTANCE = new OrderAddressCache();
    }

    public static OrderAddressCache getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
