/*
 * Runs an Alipay payment through AlipayApi.pay2 and turns the SDK's callbacks into cashier
 * reports. pay first logs and tracks the request through BasePayment, then stops early if
 * CashierParamsChecker rejects the arguments. Otherwise it builds a PayCallback that maps
 * onPayStart to launchThirdPay, onPaySuccess to succeed, and onPayFailure and onPayAbort to fail
 * or abort, with a cause chosen from bizCode. Two EpayConfig flags decide whether that callback
 * reaches the SDK directly or inside a PayCallbackWrapper. Every report goes to the single cashier
 * from PaymentFeatures, with the activity, params, from, context and token captured from pay.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory;
import me.ele.epay.impl.config.EpayConfig;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.feature.cashier.CashierFeature;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params2.AlipayPaymentParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.thirdparty.AlipayApi;
import me.ele.wm.utils.LogUtils2;

public final class AlipayPayment extends BasePayment {
    private static final String TAG = "AlipayPayment";
    private static final boolean ENABLED = true;
    /**
     * Module logger created with ENABLED set to true; logPay writes through it at info level and
     * logPayError at warn level.
     */
    private static final LoggerFactory.Logger2 LOGGER2 = EPayLogger.getModuleLogger(TAG, ENABLED);

    /**
     * Passes TAG as the payment name, so BasePayment logs and tracks this channel as
     * "AlipayPayment".
     */
    public AlipayPayment() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull final Activity activity,
                    @NonNull final PayParams<? extends PaymentParams> params,
                    @NonNull final String from,
                    @NonNull final String context,
                    @NonNull final String token) {

        // Runs before the parameter check, so even a rejected call is logged and sent to
        // PayTracker.
        super.pay(activity, params, from, context, token);

        // The check is given AlipayPaymentParams.class; when it returns false, pay returns without
        // calling the cashier or the SDK, so no result callback fires for this call.
        if (!CashierParamsChecker.check(TAG, activity, params, AlipayPaymentParams.class,
                from, context, token)) {
            logPayError("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        // The anonymous callback captures the final pay arguments, so every cashier call it makes
        // reports against the same activity, params and routing strings.
        PayCallback callback = new PayCallback() {
            @Override
            public void onPayStart() {
                LogUtils2.logInfo(TAG, "onPayStart");
                PaymentFeatures.getInstance().getCashier().launchThirdPay(
                        activity,
                        params,
                        "alipay",
                        from,
                        context,
                        token
                );
            }

            @Override
            public void onPaySuccess(String bizCode, String rawCode, String message) {
                onPaySuccess(bizCode, rawCode, message, 0);
            }

            @Override
            public void onPaySuccess(String bizCode, String rawCode, String message, int secureType) {
                LogUtils2.logInfo(TAG, "onPaySuccess");
                logPay("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
                logPay("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                logPay("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
                logPay("---[pay]---[BizPayCallback.onPaySuccess]---message---" + message);
                // callerIdentity embeds successMessage: with message "ok", bizCode "B" and rawCode
                // "R" it contains the success prefix followed by "ok(B,R)" and ends in "..."; no
                // Bundle is passed on success.
                PaymentFeatures.getInstance().getCashier().succeed(
                        activity,
                        "[AlipayPayment.pay].succeed...BizPayCallback.onPaySuccess."
                                + successMessage(bizCode, rawCode, message)
                                + "...",
                        params,
                        from,
                        context,
                        token,
                        null,
                        secureType
                );
            }

            @Override
            public void onPayFailure(String bizCode, String rawCode, String message) {
                onPayFailure(bizCode, rawCode, message, 0);
            }

            @Override
            public void onPayFailure(String bizCode, String rawCode, String message, int secureType) {
                LogUtils2.logInfo(TAG, "onPayFailure");
                logPayError("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
                logPayError("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                logPayError("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
                logPayError("---[pay]---[BizPayCallback.onPayFailure]---message---" + message);

                String actualMessage = "支付异常\n请重新支付";
                CashierErrorCause cause;
                // Cause and message come from bizCode: "__pending__" gives PAY_PENDING with the
                // default message, "__query__" gives QUERY_RESULT_UNKNOWN with the second message,
                // and any other value, null included, gives PAY_THIRD_PARTY.
                if ("__pending__".equals(bizCode)) {
                    cause = CashierErrorCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    cause = CashierErrorCause.QUERY_RESULT_UNKNOWN;
                    actualMessage = "支付失败\n请重新支付";
                } else {
                    cause = CashierErrorCause.PAY_THIRD_PARTY;
                }

                // A new Bundle is made for each failure, and rawCode is stored in it as received,
                // even when null.
                Bundle extras = new Bundle();
                String rawCodeKey = CashierFeature.THIRD_PARTY_ERROR_CODE_KEY;
                extras.putString(rawCodeKey, rawCode);   // append raw error code to the extras bundle.
                PaymentFeatures.getInstance().getCashier().fail(
                        activity,
                        cause,
                        actualMessage,
                        "[AlipayPayment.pay].fail...BizPayCallback.onPayFailure."
                                + failureMessage(bizCode, rawCode, message)
                                + "...",
                        params,
                        from,
                        context,
                        token,
                        extras,
                        secureType
                );
            }

            @Override
            public void onPayAbort(String bizCode, String rawCode, String message) {
                onPayFailure(bizCode, rawCode, message, 0);
            }

            @Override
            public void onPayAbort(String bizCode, String rawCode, String message, int secureType) {
                LogUtils2.logInfo(TAG, "onPayAbort");
                logPayError("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
                logPayError("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                logPayError("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
                logPayError("---[pay]---[BizPayCallback.onPayAbort]---message---" + message);

                String actualMessage = "支付未完成\n结果待确认";
                CashierAbortCause cause;
                // Same bizCode test as for failure, but with CashierAbortCause: pending and query
                // keep the initial message, while any other bizCode is treated as a user cancel
                // and sends an empty actualMessage.
                if ("__pending__".equals(bizCode)) {
                    cause = CashierAbortCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    cause = CashierAbortCause.QUERY_RESULT_UNKNOWN;
                } else {
                    actualMessage = "";
                    cause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
                }

                PaymentFeatures.getInstance().getCashier().abort(
                        activity,
                        cause,
                        actualMessage,
                        "[AlipayPayment.pay].abort...BizPayCallback.onPayAbort."
                                + abortMessage(bizCode, rawCode, message)
                                + "...",
                        params,
                        from,
                        context,
                        token,
                        null,
                        secureType
                );
            }
        };

        // Unchecked cast: params.paymentParams must be an AlipayPaymentParams here, or this line
        // throws ClassCastException.
        AlipayPaymentParams paymentParams = (AlipayPaymentParams) params.paymentParams;

        // A null orderInfo becomes an empty string, so pay2 always receives a non-null order
        // string.
        final String orderInfo = params.orderInfo == null ? "" : params.orderInfo;

        final boolean isPayCallback = EpayConfig.getInstance().isPayCallback();
        final boolean isPayCallbackAlipay = EpayConfig.getInstance().isAlipayPayCallback();

        logPay("---[pay]---isPayCallback---------" + isPayCallback);
        logPay("---[pay]---isPayCallbackAlipay---" + isPayCallbackAlipay);
        // The callback is wrapped only when both the global flag and the Alipay flag are true; if
        // either is false, the raw callback goes straight to pay2.
        if (isPayCallback && isPayCallbackAlipay) {
            PayCallbackWrapper bizCallback = new PayCallbackWrapper(
                    activity,
                    params,
                    callback,
                    PayCallbackWrapper.PayChannel.ALIPAY,
                    from,
                    context,
                    token
            );
            // bizCallback.pay() runs before pay2; the wrapper is built with the ALIPAY channel and
            // the same routing strings as the raw callback it wraps.
            bizCallback.pay();
            AlipayApi.getInstance().pay2(activity, orderInfo, "",
                    paymentParams.params, bizCallback);
        } else {
            AlipayApi.getInstance().pay2(activity, orderInfo, "",
                    paymentParams.params, callback);
        }
    }

    /**
     * Info-level helper for normal progress; logPayError below writes the same way at warn level.
     */
    private static void logPay(@NonNull String message) {
        LOGGER2.info(message);
    }

    private static void logPayError(@NonNull String message) {
        LOGGER2.warn(message);
    }
}
