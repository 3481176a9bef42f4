/*
 * Launches a WeChat payment for the cashier and turns the SDK's outcome into cashier start,
 * success, failure or abort notifications. pay runs the base class step first. It then stops with
 * a cashier abort if WeixinPayApi reports it is unavailable, or stops with only a warning if
 * CashierParamsChecker rejects the params. Otherwise it builds a PayCallback whose on* methods
 * forward to the matching handle* method with option 0, and those log the codes and notify the
 * cashier. Two EpayConfig flags decide whether that callback goes straight to WeixinPayApi or is
 * wrapped in a PayCallbackWrapper, with the SDK call moved onto TaskExecutor2.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.AppConfig2;
import me.ele.base.task.TaskExecutor2;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory;
import me.ele.epay.impl.config.EpayConfig;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.params2.WeixinPaymentParams;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.thirdparty.WeixinPayApi;
import me.ele.wm.utils.WmLogUtils;

@SuppressWarnings({"Convert2streamapi", "Anonymous2MethodRef", "TryFinallyCanBeTryWithResources", "deprecation"})
public final class WeixinPaymentHandler extends BasePayment {

    // Compile-time switch for logDebug; being true, logDebug always emits its blank separator line
    // and its message.
    private static final boolean debugEnabled = true;

    private static final String TAG = "WeixinPayment";
    private static final LoggerFactory.Logger2 logger = EPayLogger.getModuleLogger(TAG);

    // Registers the WeChat app id from AppConfig2 with WeixinPayApi when the handler is built, so
    // it is set before any pay call on this instance.
    public WeixinPaymentHandler() {
        super(TAG);

        WeixinPayApi.setAppId(AppConfig2.Keys.WEIXIN_APP_ID);
    }

    @Override
    public void pay(
            @NonNull final Activity activity,
            @NonNull final PayParams<? extends PaymentParams> params,
            @NonNull final String from,
            @NonNull final String context,
            @NonNull final String token) {
        // The base class step runs before every check below, so it happens even when the payment
        // is then aborted or rejected.
        super.pay(activity, params, from, context, token);

        // When WeChat is missing or too old, the cashier is told to abort with
        // PAY_THIRD_PARTY_NOT_SUPPORTED and a display message, and no SDK call is made.
        if (!WeixinPayApi.getInstance().isAvailable()) {
            PaymentFeatures.getInstance().getCashier().abort(
                    activity,
                    CashierAbortCause.PAY_THIRD_PARTY_NOT_SUPPORTED,
                    "支付失败\n微信未安装或者微信版本太低",
                    "[WeixinPayment.pay].abort...isWXPaySupported.is.false...",
                    params,
                    from,
                    context,
                    token);

            return;
        }

        // The expected WeixinPaymentParams class is handed to the checker, and the cast further
        // down assumes this check passed. On false, only a warning is logged here and this method
        // makes no cashier call.
        if (!CashierParamsChecker.check(TAG, activity, params, WeixinPaymentParams.class, from, context, token)) {
            logWarn("---[pay]--CashierParamsChecker.check-return-false---");

            return;
        }

        final PayCallback callback = new PayCallback() {

            @Override
            public void onPayStart() {
                // Reports the start to the cashier under the fixed channel label "wechat".
                PaymentFeatures.getInstance().getCashier().notifyStart(activity, params, "wechat", from, context, token);
            }

            @Override
            public void onPaySuccess(
                    @Nullable final String bizCode,
                    @Nullable final String rawCode,
                    @Nullable final String message) {
                // The plain SDK callbacks carry no option, so they forward with option 0. The
                // handle* variants let a caller pass a different option through to the cashier.
                handlePaySuccess(bizCode, rawCode, message, 0);
            }

            @Override
            public void handlePaySuccess(
                    @Nullable final String bizCode,
                    @Nullable final String rawCode,
                    @Nullable final String message,
                    final int option) {
                logDebug("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
                logInfo("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                logInfo("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
                logInfo("---[pay]---[BizPayCallback.onPaySuccess]---message---" + message);

                // Success sends no extras bundle, and the option value reaches the cashier
                // unchanged.
                PaymentFeatures.getInstance().getCashier().notifySuccess(
                        activity,
                        "[WeixinPayment.pay].succeed...BizPayCallback.onPaySuccess." + successMessage(bizCode, rawCode, message) + "...",
                        params,
                        from,
                        context,
                        token,
                        null,
                        option);
            }

            @Override
            public void onPayFailure(
                    @Nullable final String bizCode,
                    @Nullable final String rawCode,
                    @Nullable final String message) {
                handlePayFailure(bizCode, rawCode, message, 0);
            }

            @Override
            public void handlePayFailure(
                    @Nullable final String bizCode,
                    @Nullable final String rawCode,
                    @Nullable final String message,
                    final int option) {
                logWarn("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
                logWarn("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                logWarn("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
                logWarn("---[pay]---[BizPayCallback.onPayFailure]---message---" + message);

                final CashierErrorCause cause;
                final String displayMessage;
                // bizCode carries marker values: "__pending__" maps to PAY_PENDING, "__query__"
                // maps to QUERY_RESULT_UNKNOWN, and anything else, null included, maps to
                // PAY_THIRD_PARTY. For example, bizCode "__query__" yields QUERY_RESULT_UNKNOWN
                // with its own display message. equals is called on the literal, so a null bizCode
                // falls to the last branch without an exception.
                if ("__pending__".equals(bizCode)) {
                    cause = CashierErrorCause.PAY_PENDING;
                    displayMessage = "支付异常\n请重新支付";
                } else if ("__query__".equals(bizCode)) {
                    cause = CashierErrorCause.QUERY_RESULT_UNKNOWN;
                    displayMessage = "支付失败\n请重新支付";
                } else {
                    cause = CashierErrorCause.PAY_THIRD_PARTY;
                    displayMessage = "支付异常\n请重新支付";
                }

                // The raw SDK code travels to the cashier in extras under the key exactly as
                // spelled here; rawCode may be null.
                final Bundle extras = new Bundle();
                extras.putString("THRIDPARTY_ERROR_CODE", rawCode);

                PaymentFeatures.getInstance().getCashier().notifyFailure(
                        activity,
                        cause,
                        displayMessage,
                        "[WeixinPayment.pay].fail...BizPayCallback.onPayFailure." + failureMessage(bizCode, rawCode, message) + "...",
                        params,
                        from,
                        context,
                        token,
                        extras,
                        option);
            }

            @Override
            public void onPayAbort(
                    @Nullable final String bizCode,
                    @Nullable final String rawCode,
                    @Nullable final String message) {
                handlePayAbort(bizCode, rawCode, message, 0);
            }

            @Override
            public void handlePayAbort(
                    @Nullable final String bizCode,
                    @Nullable final String rawCode,
                    @Nullable final String message,
                    final int option) {
                logWarn("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
                logWarn("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                logWarn("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
                logWarn("---[pay]---[BizPayCallback.onPayAbort]---message---" + message);

                final CashierAbortCause cause;
                final String displayMessage;
                // Same marker mapping as for failure, but onto abort causes. An unmarked abort
                // counts as the user cancelling and carries an empty display message.
                if ("__pending__".equals(bizCode)) {
                    cause = CashierAbortCause.PAY_PENDING;
                    displayMessage = "支付未完成\n结果待确认";
                } else if ("__query__".equals(bizCode)) {
                    cause = CashierAbortCause.QUERY_RESULT_UNKNOWN;
                    displayMessage = "支付未完成\n结果待确认";
                } else {
                    cause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
                    displayMessage = "";
                }

                PaymentFeatures.getInstance().getCashier().notifyAbort(
                        activity,
                        cause,
                        displayMessage,
                        "[WeixinPayment.pay].abort...BizPayCallback.onPayAbort." + abortMessage(bizCode, rawCode, message) + "...",
                        params,
                        from,
                        context,
                        token,
                        null,
                        option);
            }
        };

        // The cast relies on CashierParamsChecker having accepted the params. A null appId becomes
        // an empty string before it reaches the SDK.
        final WeixinPaymentParams weixinParams = (WeixinPaymentParams) params.paymentParams;
        final String appId = params.appId == null ? "" : params.appId;
        final boolean isPayCallback = EpayConfig.getInstance().isPayCallback();
        final boolean isPayCallbackWeixin = EpayConfig.getInstance().isPayCallbackWeixin();
        logInfo("---[pay]---isPayCallback---------" + isPayCallback);
        logInfo("---[pay]---isPayCallbackWeixin---" + isPayCallbackWeixin);
        // The callback is wrapped only when both the global flag and the WeChat-specific flag are
        // on. payCallback.pay() runs on this thread before the SDK call is queued.
        // WeixinPayApi.pay then runs on TaskExecutor2, and this method returns without waiting for
        // it.
        if (isPayCallback && isPayCallbackWeixin) {
            final PayCallbackWrapper payCallback = new PayCallbackWrapper(activity, params, callback, PayCallbackWrapper.PayChannel.WEIXIN, from, context, token);
            payCallback.pay();
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    WmLogUtils.logInfo(TAG, "WeixinApi pay");
                    WeixinPayApi.getInstance().pay(activity, appId, "", weixinParams.params, payCallback);
                }
            });
            WmLogUtils.logInfo(TAG, "weixin pay start");
        } else {

            // Otherwise the SDK is called on the current thread with the unwrapped callback.
            WeixinPayApi.getInstance().pay(activity, appId, "", weixinParams.params, callback);
        }

    }

    // Prints an empty info line before the message to set off section headers in the log; it does
    // nothing if debugEnabled is false.
    private static void logDebug(@NonNull final String message) {
        if (!debugEnabled) {
            return;
        }

        logInfo("");
        logInfo(message);
    }

    private static void logInfo(@NonNull final String message) {
        logger.info(message);
    }

    private static void logWarn(@NonNull final String message) {
        logger.warn(message);
    }

}
