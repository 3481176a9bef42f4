/*
 * Listens on the app-wide LocalBroadcastManager for the cart sync-change action and, when a
 * notification qualifies, asks ServerCartClient to refresh one shop's cart. The constructor
 * registers a receiver whose onReceive filters by action and passes the intent to
 * handleSyncChange, which decides which shop id, if any, to refresh.
 */
package me.ele.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;

/**
 * 监听购物车同步变更的本地广播，并刷新对应店铺的购物车
 */

public class CartSyncReceiver {

    private static final String SYNC_CHANGE_ACTION = "alscCart_notification_SyncChange";

    /**
     * Because registration happens in the constructor, notifications are handled only after an
     * instance exists.
     */
    public CartSyncReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(SYNC_CHANGE_ACTION);

        LocalBroadcastManager.getInstance(BaseApplication.get())
                .registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        if (intent == null) {
                            return;
                        }

                        String action = intent.getAction();

                        // The action is compared case-insensitively; a null action fails the check
                        // and is ignored.
                        if (SYNC_CHANGE_ACTION.equalsIgnoreCase(action)) {

                            handleSyncChange(intent);
                        }
                    }
                }, filter);
    }

    /**
     * 处理购物车同步变更通知
     *
     * @param intent
     */
    public void handleSyncChange(Intent intent) {

        if (intent == null) {
            return;
        }

        // Only notifications whose fromType extra is 1 go on; a missing extra defaults to 0 and is
        // dropped.
        int fromType = intent.getIntExtra("fromType", 0);
        if (fromType != 1) {
            return;
        }

        // The businessCode extra must be a fastjson JSONObject; any other type, or null, leaves
        // shopIds empty, so the method returns below.
        Object object = intent.getSerializableExtra("businessCode");

        String shopId = ServerCartClient.getInstance().getLastShopId();

        List<String> shopIds = new ArrayList<>();
        int shopIdsSize = 0;

        if (object instanceof JSONObject) {
            JSONObject businessCode = (JSONObject) object;

            if (businessCode.isEmpty()) {
                return;
            }

            // 只有一个业务码时，收集值为 "1" 的店铺
            if (businessCode.size() == 1) {
                // Example: {"123":"1"} collects "123", while {"123":"0"} or {"123":null} collects
                // nothing and the call ends.
                for (Map.Entry<String, Object> entrySet : businessCode.entrySet()) {
                    String sId = entrySet.getKey();
                    Object arr = entrySet.getValue();

                    if (arr != null) {
                        if ("1".equalsIgnoreCase(arr.toString())) {
                            shopIds.add(sId);
                        }
                    }
                }
            }
        }
        shopIdsSize = shopIds.size();
        if (shopIds.isEmpty()) {
            return;
        }

        // The single-entry map above yields at most one id, so checkShopId comes from the last
        // shop id read earlier from ServerCartClient.
        String checkShopId = null;
        if (shopIdsSize > 1) {
            checkShopId = shopIds.get(shopIdsSize - 1);
        } else {
            checkShopId = shopId;
        }

        // Stops when the chosen id is null or empty.
        if (TextUtils.isEmpty(checkShopId)) {
            return;
        }
        // Refreshes with only the shop id set; every other argument is null or false.
        ServerCartClient.getInstance()
                .xCartService(checkShopId, null, false, false, false, false, null, null, null);
    }
}
