/*
 * Handles the cancel button of an order card. It first checks that the activity can still show UI
 * and that the button carries an order id, then picks a cancel flow. Orders whose extParam has a
 * non-empty orderGroupId go through CancelTogetherBiz with two tracking maps from the button's
 * userTrackMap. All other orders go through CancelOrderBiz.
 */
package me.ele.orderlist.biz.orderbutton;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils2;
import me.ele.orderlist.biz.cancel.CancelOrderBiz;
import me.ele.orderlist.biz.cancel.CancelTogetherBiz;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.ToastUtils2;

public class CancellationAction extends OrderButtonAction {
    private static final String TAG = "CancellationAction";
    private Activity activity;

    public CancellationAction(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void execute(Context context, JSONObject button, JSONObject order){
        // Returns without showing anything when the activity is null, finishing or destroyed,
        // since its fragment manager cannot host a dialog then.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtils2.logError(TAG, "---[invoke]---activity---" + activity + "---is-null-or-finishing-or-destroyed---");
            return;
        }

        String orderId = JsonUtils2.getString(button, "orderId");
        // A missing or empty orderId shows a toast and logs, rather than opening any cancel flow.
        if (orderId == null || StringUtils2.isEmpty(orderId)) {
            ToastUtils2.showShortInContext(activity, "取消订单失败，订单号为空");
            LogUtils2.logError(TAG, "invoke failed orderId empty");
            return;
        }

        // The grouping test reads the order JSON, while the order id always comes from the button
        // JSON.
        if (StringUtils2.isNotEmpty(JsonUtils2.getString(JsonUtils2.getJSONObject(order, "extParam"), "orderGroupId"))) {
            JSONObject userTrackMap = JsonUtils2.getJSONObject(button, "userTrackMap");
            CancelTogetherBiz.create(
                    orderId,
                    JsonUtils2.getJSONObject(userTrackMap, "Exposure_combinecancel"),
                    JsonUtils2.getJSONObject(userTrackMap, "Button_combinecancel_confirm")
            ).showDialog(activity.getFragmentManager());
        } else {
            CancelOrderBiz.create(activity, orderId).show();
        }
    }

    @Override
    public String getActionType(){
        // Returns this action's type key.
        return "CANNEL_RETAINAGE";
    }
}
