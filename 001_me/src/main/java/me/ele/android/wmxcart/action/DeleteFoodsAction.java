/*
 * Asks other parts of the app to remove cart items by sending a local
 * WMCartDeleteFoodsNotification broadcast, with the skuIds attached as a JSON string when any are
 * given. A broadcast goes out when delete_skuIds is non-empty or force is true; with force and no
 * ids, the intent has no skuIds extra. Success is always reported: 100 ms later when a broadcast
 * was sent, at once otherwise.
 */
package me.ele.android.wmxcart.action;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.model.Result2;
import me.ele.base.utils.MainHandler;

public class DeleteFoodsAction extends BasePlugin {

    public static final String ACTION_NAME = "deletefoods";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void execute(String action, JSONObject args) {
        JSONArray skuIds = args.getJSONArray("delete_skuIds");
        // getBooleanValue yields false when force is absent, so by default an empty list sends no
        // broadcast.
        boolean force = args.getBooleanValue("force");
        if ((skuIds != null && skuIds.size() > 0) || force) {
            Intent intent = new Intent("WMCartDeleteFoodsNotification");
            if (skuIds != null && skuIds.size() > 0) {
                intent.putExtra("skuIds", JSON.toJSONString(skuIds));
            }
            LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
            // Give receivers time to handle the broadcast before reporting success
            MainHandler.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    onSuccess(new Result2(null));
                }
            }, 100L);
        } else {
            onSuccess(new Result2(null));
        }

        Logger2.report(1, "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
