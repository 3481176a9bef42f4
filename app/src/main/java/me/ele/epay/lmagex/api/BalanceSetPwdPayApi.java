/*
 * Reports the outcome of a set-password-then-pay flow back to the balance payment that was waiting
 * for it. The page passes a map whose "resultType" is "paySuccess", "payFailed" or "payCanceled".
 * That value picks which callback is fired on the shared cashier feature. The action callback is
 * never called.
 */
package me.ele.epay.lmagex.api;

import java.util.Map;

import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.PageContext2;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.feature.impl.balance.BalancePayFeature;

public class BalanceSetPwdPayApi implements Action3 {

    private static final String TAG = "payResult";

    @Override
    public Object invoke(PageContext2 context, Object data, Map jsModel, ActionCallback callback) {
        if (data instanceof Map) {
            //paySuccess表示设置支付密码并支付成功，此时通知原本的支付是成功的，
            // payFailed表示支付失败，需要通知原本的支付是失败的
            //payCanceled表示用户取消
            String resultType = (String) ((Map) data).get("resultType");

            // The feature comes from the shared CashierFeatures singleton, so the payment being
            // notified is whichever one registered there. If none is registered, the result is
            // dropped silently.
            BalancePayFeature balancePay = (BalancePayFeature) CashierFeatures.getInstance().getTimeoutFeature();

            if (balancePay != null) {
                // Each known type maps to one feature callback with a fixed code and message and a
                // trailing 0. Any other string falls to default and notifies nothing.
                switch (resultType) {
                    case "paySuccess":
                        balancePay.onPaySuccess("paySuccess", "BALANCE_PAY_SUCCESS", "user set pwd and pay success", 0);
                        break;
                    case "payFailed":
                        balancePay.onPayFailed("payFailed", "BALANCE_PAY_FAIL", "user set pwd and pay fail", 0);
                        break;
                    case "payCanceled":
                        balancePay.onPayCanceled("payCanceled", "USER_CANCEL", "user set pwd cancel", 0);
                        break;
                    default:
                        break;
                }
            }

        }
        // The result always goes through the feature, so null is returned on every path.
        return null;
    }

    @Override
    public String getName() {
        return "invokElemePayResult";
    }
}
