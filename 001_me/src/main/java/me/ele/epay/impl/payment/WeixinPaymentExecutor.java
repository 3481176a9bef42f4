/*
 * Starts a WeChat payment and maps its outcome onto token-store results. The constructor registers
 * the configured app id with WeixinPay. start runs the base start, aborts if WeChat cannot pay,
 * and validates the params against WeixinPaymentParams. It then builds a listener whose success,
 * failure and abort callbacks each end in a handleResult call. When both pay-callback switches are
 * on, the listener is wrapped in a registered PendingPayCallback before pay2 is called; otherwise
 * pay2 gets the listener directly.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import me.ele.base.AppConfig2;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.Logger2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.payment2.WeixinPaymentParams;
import me.ele.epay.impl.component.PaymentComponents;
import me.ele.epay.impl.config.PayCallbackSwitches;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.pay.callback.PayResultListener;
import me.ele.pay.thirdparty.WeixinPay;

public final class WeixinPaymentExecutor extends BasePayment {
    private static final String TAG = "WeixinPayment";
    private static final boolean ENABLED = true;
    private static final Logger2 logger = EPayLogger.getLogger("WeixinPayment");

    public WeixinPaymentExecutor() {
        super("WeixinPayment");
        // Set in the constructor so the app id is in place before any start call reaches pay2.
        WeixinPay.setWeixinAppId(AppConfig2.CREDENTIALS.appId);
    }

    /**
     * 发起微信支付
     */
    @Override
    public void start(@NonNull final Activity activity, @NonNull final CashierParams<? extends ParsableParams> params, @NonNull final String bizOrderId, @NonNull final String payToken, @NonNull final String extra) {
        // The base start runs before any check, so it happens even when this method aborts below.
        super.start(activity, params, bizOrderId, payToken, extra);

        // 微信未安装或版本过低时直接中止
        if (!WeixinPay.getInstance().isAvailable()) {
            // Checked before the params, so a missing or outdated WeChat is reported with its own
            // cause and message rather than as a parameter problem.
            PaymentComponents.getInstance().getTokenStore().handleResult(activity, CashierAbortCause.PAY_THIRD_PARTY_NOT_SUPPORTED, "支付失败\n微信未安装或者微信版本太低", "[WeixinPayment.pay].abort...isWXPaySupported.is.false...", params, bizOrderId, payToken, extra);
            return;
        }

        // On false this method only logs and returns, with no handleResult call of its own. The
        // cast of params.paymentParams further down relies on this check having been given
        // WeixinPaymentParams.class.
        if (!CashierParamsChecker.checkParams("WeixinPayment", activity, params, WeixinPaymentParams.class, bizOrderId, payToken, extra)) {
            logError("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        final PayResultListener payResultListener = new PayResultListener() {
            @Override
            public void onPaySuccess(final String bizCode, final String rawCode, final String message) {
                logInfoBlock("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
                logInfo4("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                logInfo4("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
                logInfo4("---[pay]---[BizPayCallback.onPaySuccess]---message---" + message);

                // Success carries no cause or toast; the three codes reach the log text through
                // buildSuccessMessage.
                PaymentComponents.getInstance().getTokenStore().handleResult(activity, "[WeixinPayment.pay].succeed...BizPayCallback.onPaySuccess." + buildSuccessMessage(bizCode, rawCode, message) + "...", params, bizOrderId, payToken, extra);
            }

            @Override
            public void onPayFailure(final String bizCode, final String rawCode, final String message) {
                logError("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
                logError("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                logError("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
                logError("---[pay]---[BizPayCallback.onPayFailure]---message---" + message);

                CashierErrorCause errorCause;
                // "__pending__" and "__query__" are sentinel biz codes marking an outcome not yet
                // known rather than a plain failure. Any other code, including null, counts as a
                // third-party failure.
                if ("__pending__".equals(bizCode)) {
                    errorCause = CashierErrorCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    errorCause = CashierErrorCause.QUERY_RESULT_UNKNOWN;
                } else {
                    errorCause = CashierErrorCause.PAY_THIRD_PARTY;
                }

                Bundle extraBundle = new Bundle();
                // The raw channel code travels to handleResult under this key, spelled exactly as
                // shown, so anything reading it must use the same spelling.
                extraBundle.putString("THRIDPARTY_ERROR_CODE", rawCode);

                PaymentComponents.getInstance().getTokenStore().handleResult(activity, errorCause, "支付异常\n请重新支付", "[WeixinPayment.pay].fail...BizPayCallback.onPayFailure." + buildFailureMessage(bizCode, rawCode, message) + "...", params, bizOrderId, payToken, extra, extraBundle);
            }

            @Override
            public void onPayAbort(final String bizCode, final String rawCode, final String message) {
                logError("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
                logError("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                logError("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
                logError("---[pay]---[BizPayCallback.onPayAbort]---message---" + message);

                CashierAbortCause abortCause;
                String toast;
                // Uses the same two sentinels as the failure path, each paired with a prompt that
                // the result still awaits confirmation.
                if ("__pending__".equals(bizCode)) {
                    abortCause = CashierAbortCause.PAY_PENDING;
                    toast = "支付未完成\n结果待确认";
                } else if ("__query__".equals(bizCode)) {
                    abortCause = CashierAbortCause.QUERY_RESULT_UNKNOWN;
                    toast = "支付未完成\n结果待确认";
                } else {
                    // 用户主动取消，不提示
                    abortCause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
                    toast = "";
                }

                PaymentComponents.getInstance().getTokenStore().handleResult(activity, abortCause, toast, "[WeixinPayment.pay].abort...BizPayCallback.onPayAbort." + buildAbortMessage(bizCode, rawCode, message) + "...", params, bizOrderId, payToken, extra);
            }
        };

        // The cast relies on the checkParams call above having been given this class.
        final WeixinPaymentParams weixinPaymentParams = (WeixinPaymentParams) params.paymentParams;

        // A null pay option is sent to pay2 as an empty string.
        final String payOption = params.payOption == null ? "" : params.payOption;

        final boolean isPayCallback = PayCallbackSwitches.getInstance().isPayCallbackEnabled();
        final boolean isPayCallbackWeixin = PayCallbackSwitches.getInstance().isPayCallbackWeixinEnabled();
        logInfo4("---[pay]---isPayCallback---------" + isPayCallback);
        logInfo4("---[pay]---isPayCallbackWeixin---" + isPayCallbackWeixin);

        // Both switches must be on; if either is off, pay2 reports straight to the listener.
        if (isPayCallback && isPayCallbackWeixin) {
            final PendingPayCallback pendingPayCallback = new PendingPayCallback(activity, params, payResultListener, PendingPayCallback.PayChannel.WEIXIN, bizOrderId, payToken, extra);
            // Registered before pay2 is called, so it is in place before the payment starts.
            pendingPayCallback.register();
            WeixinPay.getInstance().pay2(activity, payOption, "", weixinPaymentParams.params, pendingPayCallback);
        } else {
            WeixinPay.getInstance().pay2(activity, payOption, "", weixinPaymentParams.params, payResultListener);
        }
    }

    //================================================================================
    private static String buildSuccessMessage(final String bizCode, final String rawCode, final String message) {

        // Example: message "ok", bizCode "9000", rawCode "0" gives "支付成功，ok(9000,0)". Any null
        // part appears as "null".
        return "支付成功，" + message + "(" + bizCode + "," + rawCode + ")";
    }

    private static String buildFailureMessage(final String bizCode, final String rawCode, final String message) {

        return "支付失败，" + message + "(" + bizCode + "," + rawCode + ")";
    }

    private static String buildAbortMessage(final String bizCode, final String rawCode, final String message) {

        return "支付取消，" + message + "(" + bizCode + "," + rawCode + ")";
    }

    //================================================================================
    private static void logInfoBlock(@NonNull String message) {
        // Logs an empty line first so the block stands apart in the log.
        logInfo4("");
        logInfo4(message);
    }

    private static void logInfo4(@NonNull String message) {
        logger.info(message);
    }

    /**
     * Errors are written at warn level.
     */
    private static void logError(@NonNull String message) {
        logger.warn(message);
    }
}
