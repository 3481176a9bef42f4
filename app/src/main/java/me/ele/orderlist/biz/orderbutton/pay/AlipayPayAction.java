/*
 * Starts payment for an order from its button data, choosing between a merged payment and a single
 * payment. execute checks the order id, then takes the merged path when extParam carries an
 * orderGroupId, handing payParam and mergePayTpOrderIds to a PayTogetherBiz dialog; otherwise
 * payParam goes to the cashier through CrashierUtils, whose callback opens the result page or
 * shows the failure message. Every toast and dialog uses the Activity given to the constructor,
 * not the Context passed to execute; GoPayAction checks that Activity is alive before calling.
 */
package me.ele.orderlist.biz.orderbutton.pay;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils;
import me.ele.orderlist.biz.cancel.PayTogetherBiz;
import me.ele.orderlist.biz.orderbutton.OrderButtonAction;
import me.ele.orderlist.logging.CrashierUtils;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.ToastUtils2;
import me.ele.orderlist.payment.PayResultUtils;

public class AlipayPayAction extends OrderButtonAction {
    /**
     * Patch hook read by the methods below; a key accepted by AndroidInstantRuntime.support
     * forwards the call to ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "AlipayPayAction";
    /**
     * Held for the object's lifetime and used for toasts, the cashier, the merged-pay dialog and
     * its fragment manager.
     */
    protected Activity activity;

    public AlipayPayAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Context context, final JSONObject order, JSONObject button) {
        IpChange $ipChange = AlipayPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1720")) {
            $ipChange.ipc$dispatch("1720", new Object[]{this, context, order, button});
            return;
        }
        // orderId is the only input taken from the order object; every other payment input comes
        // from button.extParam.
        final String orderId = JsonUtils2.getString(order, "orderId");
        // Without an order id neither path can run; the toast reads "payment failed, order number
        // is empty".
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils2.showShortInContext(this.activity, "支付失败，订单号为空");
            LogUtils2.logError(TAG, "invoke failed orderId empty");
            return;
        }
        // Only the presence of orderGroupId picks the path; its value is not passed on to
        // startMergePay.
        if (StringUtils.isNotEmpty(JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "orderGroupId"))) {
            startMergePay(orderId, button);
        } else {
            startSinglePay(orderId, button);
        }
    }

    private void startMergePay(String orderId, JSONObject button) {
        IpChange $ipChange = AlipayPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1707")) {
            $ipChange.ipc$dispatch("1707", new Object[]{this, orderId, button});
            return;
        }
        // Both payParam and mergePayTpOrderIds must be non-empty; each missing value gets its own
        // toast and error log and stops before any dialog is created.
        String payParam = JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "payParam");
        if (StringUtils.isEmpty(payParam)) {
            ToastUtils2.showShortInContext(this.activity, "支付失败，支付信息为空");
            LogUtils2.logError(TAG, "invoke failed payParam empty");
            return;
        }
        String mergePayTpOrderIds = JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "mergePayTpOrderIds");
        if (StringUtils.isEmpty(mergePayTpOrderIds)) {
            ToastUtils2.showShortInContext(this.activity, "支付失败，合并订单信息为空");
            LogUtils2.logError(TAG, "invoke failed mergePayTpOrderIds empty");
            return;
        }
        // Shown on the Activity's framework FragmentManager from getFragmentManager, not a support
        // one.
        PayTogetherBiz.create(this.activity, orderId, payParam, mergePayTpOrderIds).show(this.activity.getFragmentManager());
    }

    private void startSinglePay(final String orderId, JSONObject button) {
        IpChange $ipChange = AlipayPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1712")) {
            $ipChange.ipc$dispatch("1712", new Object[]{this, orderId, button});
            return;
        }
        // Same payParam check as the merged path; no merged order ids are needed here.
        String payParam = JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "payParam");
        if (StringUtils.isEmpty(payParam)) {
            ToastUtils2.showShortInContext(this.activity, "支付失败，支付信息为空");
            LogUtils2.logError(TAG, "invoke failed payParam empty");
            return;
        }
        // The result arrives later through the callback; orderId is captured so onSuccess opens
        // the result page for the same order.
        CrashierUtils.startCrashier(this.activity, payParam, new CrashierUtils.PayResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess() {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "1742")) {
                    $ipChange.ipc$dispatch("1742", new Object[]{this});
                    return;
                }
                LogUtils2.logInfo(AlipayPayAction.TAG, "invoke pay success");
                PayResultUtils.openPayResult(AlipayPayAction.this.activity, orderId);
            }

            @Override
            public void onFailure(@NonNull String message) {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "1736")) {
                    $ipChange.ipc$dispatch("1736", new Object[]{this, message});
                    return;
                }
                LogUtils2.logWarn(AlipayPayAction.TAG, "invoke pay failed message=" + message);
                // The cashier's failure message is shown to the user as it stands.
                ToastUtils2.showShortInContext(AlipayPayAction.this.activity, message);
            }
        });
    }

    @Override
    public String getActionType() {
        IpChange $ipChange = AlipayPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1726")) {
            return (String) $ipChange.ipc$dispatch("1726", new Object[]{this});
        }
        return "ALIPAY";
    }
}
