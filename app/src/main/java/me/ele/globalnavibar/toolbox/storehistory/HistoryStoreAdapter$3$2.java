/*
 * Merges the server's per-store data into the adapter's locally built list on the main thread.
 * Each client item is looked up by its store id in the response's stores object. Matching entries
 * get their scheme, icon, name and tracking id from the server. Items without a usable match are
 * removed from the list and mark the whole request as a mismatch failure for the completion
 * metric. The list is redrawn afterwards.
 */
package me.ele.globalnavibar.toolbox.storehistory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.globalnavibar.util.JsonUtil2;

import mtopsdk.mtop.domain.MtopResponse;

public class HistoryStoreAdapter$3$2 implements Runnable {
    private static transient IpChange $ipChange;
    final HistoryStoreAdapter$3 outer;
    final JSONObject object;
    final MtopResponse response;

    HistoryStoreAdapter$3$2(HistoryStoreAdapter$3 outer, JSONObject object, MtopResponse response) {
        this.outer = outer;
        this.object = object;
        this.response = response;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99081")) {
            ipChange.ipc$dispatch("99081", new Object[]{this});
            return;
        }
        // Stays null when the response has no stores key; every client item then fails the lookup
        // below and is removed.
        final JSONObject stores;
        if (JsonUtil2.hasKey(object, "stores")) {
            stores = JsonUtil2.getJSONObject(object, "stores");
        } else {
            stores = null;
        }
        if (CollectionUtils2.collectionSize(outer.adapter.stores) <= 0) {
            // Already remove all client stores item.
        } else {
            // Snapshot taken before removals, so the error message shows the full client list.
            List<StoreHistoryItem> clientStores = new ArrayList<>(outer.adapter.stores);
            for (Iterator<StoreHistoryItem> iterator = outer.adapter.stores.iterator(); iterator.hasNext(); ) {
                StoreHistoryItem historyStore = iterator.next();
                // Example: client items A and B, and server stores holding only A with a scheme. A
                // is updated and kept, B is removed, and the request becomes a mismatch failure.
                if (applyServerStore(historyStore, stores)) {
                    //Has specific store data, so it works
                } else {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the adapter's list is edited in place.
                    iterator.remove();
                    outer.success = false;
                    outer.errorCode = "TOOLBOX_CLIENT_SERVER_DATA_MISMATCH";
                }
            }
            if (!outer.success) {
                outer.errorMsg = "clientData=" + JsonUtil2.toJsonString(clientStores) + " serverData=" + stores + " traceId=" + response.getHeaderFields();
            }
        }
        outer.adapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when the item has a store id, the server object has an entry for that id
     * and the entry carries a non-empty scheme; only then is the item modified.
     */
    private boolean applyServerStore(StoreHistoryItem storeHistoryItem, JSONObject stores) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99067")) {
            return ((Boolean) ipChange.ipc$dispatch("99067", new Object[]{this, storeHistoryItem, stores})).booleanValue();
        }
        if (storeHistoryItem == null || stores == null) {
            return false;
        }
        String storeIdParam = storeHistoryItem.getStoreIdParam();
        if (TextUtils.isEmpty(storeIdParam)) {
            return false;
        }
        if (!JsonUtil2.hasKey(stores, storeIdParam)) {
            return false;
        }
        JSONObject specificStore = JsonUtil2.getJSONObject(stores, storeIdParam);
        if (specificStore == null) {
            return false;
        }
        String schemeUrl = JsonUtil2.getString(specificStore, "scheme");
        if (TextUtils.isEmpty(schemeUrl)) {
            return false;
        }
        storeHistoryItem.setSchemeUrl(schemeUrl);
        String icon = JsonUtil2.getString(specificStore, "image");
        String name = JsonUtil2.getString(specificStore, "name");
        String trackShopId = JsonUtil2.getString(specificStore, "encodeStoreId");
        // Icon and name only replace the local values when the server gives non-empty ones.
        if (!TextUtils.isEmpty(icon)) {
            storeHistoryItem.setIcon(icon);
        }
        if (!TextUtils.isEmpty(name)) {
            storeHistoryItem.setName(name);
        }
        // The tracking id is set unconditionally, even to null, and onBindViewHolder only tags
        // exposure and clicks when it is non-empty.
        storeHistoryItem.setTrackShopId(trackShopId);
        return true;
    }
}
