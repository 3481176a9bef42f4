/*
 * Handles an order-list cancel button: it checks that the host activity is still usable and that
 * an order id is present, then opens either a combined-cancel dialog when the extra parameters
 * carry an order group id, or the single-order cancel flow.
 */
package me.ele.orderlist.biz.orderbutton;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils2;
import me.ele.orderlist.biz.cancel.CancelOrderBiz;
import me.ele.orderlist.biz.cancel.CancelTogetherBiz;
import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;
import me.ele.orderlist.util.ToastUtils2;

public class CancelOrderAction extends OrderButtonAction {
    private static final String TAG = "CancellationAction";
    private Activity activity;

    public CancelOrderAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Context context, JSONObject displayParams, JSONObject extParams) {
        // Opening a dialog on a finishing or destroyed activity would fail, so it logs and does
        // nothing instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtils2.error(TAG, "---[invoke]---activity---" + activity + "---is-null-or-finishing-or-destroyed---");
            return;
        }

        String orderId = JsonUtils2.getString(displayParams, "orderId");
        // An empty order id only shows a toast; no cancel flow opens.
        if (orderId == null || StringUtils2.isEmpty(orderId)) {
            ToastUtils2.showToast(activity, "取消订单失败，订单号为空");
            LogUtils2.error(TAG, "invoke failed orderId empty");
        } else {
            // The group id is read from the nested "extParam" object; when it is non-empty, the
            // combined-cancel dialog gets its tracking data from displayParams' "userTrackMap".
            if (StringUtils2.isNotEmpty(JsonUtils2.getString(JsonUtils2.getJsonObject(extParams, "extParam"), "orderGroupId"))) {
                JSONObject userTrackMap = JsonUtils2.getJsonObject(displayParams, "userTrackMap");
                CancelTogetherBiz.create(orderId, JsonUtils2.getJsonObject(userTrackMap, "Exposure_combinecancel"),
                    JsonUtils2.getJsonObject(userTrackMap, "Button_combinecancel_confirm")).showDialog(activity.getFragmentManager());
            } else {
                CancelOrderBiz.create(activity, orderId).show();
            }
        }
    }

    @Override
    public String getActionType() {
        return "CANNEL_RETAINAGE";
    }
}
