/*
 * Ends the flow through fail in both paths, with a context that carries the requested SKU IDs and
 * records. When there are SKU IDs to delete, or when force is set, it first sends a local
 * WMCartDeleteFoodsNotification broadcast and delays the fail by 100 ms. The skuIds extra is
 * attached only when the list is non-empty, so a forced broadcast can carry no IDs.
 */
package me.ele.android.wmxcart.action;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.MainHandler2;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;

public class DeleteFoodsPlugin extends BasePlugin {

    public static final String PLUGIN_NAME = "deletefoods";

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    @Override
    public void execute(String name, final JSONObject params) {
        JSONArray skuIds = params.getJSONArray("delete_skuIds");
        JSONArray records = params.getJSONArray("records");
        // Built before the branch and captured by the Runnable, so both paths fail with the same
        // data, even when it holds nulls.
        final JSONObject value = new JSONObject();
        value.put("skuIds", skuIds);
        value.put("records", records);
        boolean force = params.getBooleanValue("force");
        if ((skuIds != null && skuIds.size() > 0) || force) {
            Intent intent = new Intent("WMCartDeleteFoodsNotification");
            if (skuIds != null && skuIds.size() > 0) {
                intent.putExtra("skuIds", JSON.toJSONString(skuIds));
            }
            LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
            // The fail is posted to the UI handler 100 ms later rather than called directly, so it
            // runs after execute returns.
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeleteFoodsPlugin.this.fail(new FlowContext(value));
                }
            }, 100L);
        } else {
            fail(new FlowContext(value));
        }
        // Logged as success in both branches, even though the flow itself ends through fail.
        XaasLogger.trackPlugin(true, this, "");
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
