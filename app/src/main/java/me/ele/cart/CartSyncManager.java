/*
 * Listens on the app's in-process broadcast bus for cart sync-change notifications and turns them
 * into a server cart refresh. The constructor registers a receiver that passes matching intents to
 * handleSyncChange. That method filters by sender type and by the businessCode payload, picks one
 * shop ID, and asks the shared ServerCartClient to run xCartService for it.
 */
package me.ele.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;

public class CartSyncManager {
    private final static String syncChangeAction = "alscCart_notification_SyncChange";
    public CartSyncManager() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(syncChangeAction);
        // The receiver is registered against the application context, so it does not depend on any
        // Activity, and LocalBroadcastManager only delivers broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent == null) {
                            return;
                        }
                        // The action is compared ignoring case, so a differently cased action
                        // string still triggers handling.
                        if(syncChangeAction.equalsIgnoreCase(intent.getAction())) {
                            handleSyncChange(intent);
                        }
                    }
                }, intentFilter);
    }

    public void handleSyncChange(Intent intent) {
        if (null == intent) {
            return;
        }

        /** 只处理 fromType 为 1 的通知 */
        int fromType = intent.getIntExtra("fromType", 0);
        if (fromType != 1) {
            return;
        }

        // Only a fastjson JSONObject payload is read; a missing extra or any other type leaves the
        // list empty, and the method returns at the isEmpty check.
        Serializable businessCode = intent.getSerializableExtra("businessCode");

        // business_code内容
        // key 为 shopId，value 为 "1" 代表待拉取更新购物车
        String activeShopId = ServerCartClient.getInstance().getLastShopId();
        List<String> updateShopIdList = new ArrayList<String>();
        if (businessCode instanceof JSONObject) {
            JSONObject businessJsonMap = (JSONObject) businessCode;
            if (businessJsonMap.isEmpty()) {
                return;
            }
            // A payload naming two or more shops is skipped entirely, so the list ends up holding
            // at most one shop ID.
            if (businessJsonMap.size() == 1) {
                Iterator<Map.Entry<String, Object>> iterator = businessJsonMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String shopId = entry.getKey();
                    Object operateObject = entry.getValue();
                    // The value is matched through toString, so both the string "1" and the number
                    // 1 mark a shop.
                    if (operateObject != null && "1".equalsIgnoreCase(operateObject.toString())) {
                        updateShopIdList.add(shopId);
                    }
                }
            }
        }

        String targetShopID = null;

        int size = updateShopIdList.size();
        if (updateShopIdList.isEmpty()) {
            return;
        }
        // With one marked shop, for example {"123":"1"}, the target becomes the client's last shop
        // ID, not the key "123".
        if (size > 1) {
            // get last shopId when size > 1；
            targetShopID = updateShopIdList.get(size - 1);
        } else {
            // size <= 1
            targetShopID = activeShopId;
        }

        // The method stops here when the client has no last shop ID.
        if (TextUtils.isEmpty(targetShopID)) {
            return;
        }

        ServerCartClient.getInstance().xCartService(targetShopID, null, false, false, false, false,
                null, null,null);
    }
}
