/*
 * Broadcast receiver that takes the event data out of a notify broadcast and passes it to the
 * behavior handler chosen by its bizId.
 */
package me.ele.warlock.walle.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.AppLogger;
import me.ele.warlock.walle.handler.BehaviorXHandler;
import me.ele.warlock.walle.handler.BehaviorXHandlerFactory;

public class BHRNotify extends BroadcastReceiver {

    private static final String LOG_TAG = "BHRNotify";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Returns quietly wherever the action, the extras, the JSON data or its eventData object
        // is missing or of the wrong type, so malformed broadcasts are dropped.
        if (!"com.taobao.android.behavir.notify".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Object data = extras.get("data");
        if (!(data instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = ((JSONObject) data).getJSONObject("eventData");
        if (jsonObject == null) {
            return;
        }
        String bizId = jsonObject.getString("bizId");
        BehaviorXHandler handler = BehaviorXHandlerFactory.getHandler(bizId);
        if (handler != null) {
            handler.onBehavior(jsonObject);
        } else {
            // An unknown bizId is only logged and the event goes nowhere.
            AppLogger.logInfoFormat("ELMWalle", LOG_TAG, "No behavior handler, bizId: %s", bizId);
        }
    }

}
