/*
 * Turns a logistics card event into the order timeline dialog, using "orderId" and "eleShopHash"
 * from the payload. It opens the dialog only when the event context is an Activity that is not
 * destroyed or finishing and the data is non-null. It never calls the callback.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.order.ui.detail.widget.OrderTimeLineDialog;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

/**
 * Description：物流卡片事件处理
 */
public class ShowTimeLineAction extends CallbackNodeAction {

    @Override
    public void invoke(NodeEvent event, String action, Object data, NodeActionCallback callback) {
        Context mContext = event.context.context;
        // The instanceof test also rejects a null context.
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (data == null) {
            return;
        }
        try {
            JSONObject dataObj = (JSONObject) JsonUtils2.toJSON(data);
            if (dataObj != null) {
                // fastjson's getLongValue returns 0 for a missing key, so a payload without
                // "orderId" still opens the dialog with order 0.
                long orderId = dataObj.getLongValue("orderId");
                String eleShopHash = dataObj.getString("eleShopHash");
                OrderTimeLineDialog.showOrderTimeline(orderId, eleShopHash, mContext);
            }

        } catch (Exception e) {
            // Failures, including a failed cast, are only printed; no dialog appears and the
            // caller gets no notice.
            e.printStackTrace();
        }

    }

    @Override
    public String name() {
        return "showTimeLine";
    }

}
