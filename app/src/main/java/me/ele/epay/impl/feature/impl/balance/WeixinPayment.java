/*
 * Starts a WeChat payment for the cashier through a mini-program launch. It aborts at once when
 * the WeChat pay handler reports that payment is unavailable, then checks the params and takes the
 * WeChat-specific payment params. It builds one BizPayCallback that turns each third-party outcome
 * into a cashier succeed, fail or abort call, all sharing the activity, params, from, context and
 * token captured from pay. Two remote switches decide whether that callback is wrapped in a
 * started PayCallback with a background launch, or passed straight to the handler on the calling
 * thread. The pay start is then reported to PayStateMonitor.
 */
package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import me.ele.base.AppConfig2;
import me.ele.base.task.TaskCoordinator;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.params.WeixinPaymentParams;
import me.ele.epay.impl.config.PayCallbackSwitch;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.monitor.PayStateMonitor;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.pay.callback.BizPayCallback;
import me.ele.pay.thirdparty.WeixinPayHandler;
import me.ele.wm.utils.WmLogger;

public final class WeixinPayment extends AbstractPayment {
    private static final String logTag = "WeixinPayment";

    /**
     * This is a constant true, so all three log helpers at the end of the class always forward to
     * the module logger.
     */
    private static final boolean debugEnabled = true;
    private static final LoggerFactory2.Logger2 logger = EPayLogger.getModule(logTag);

    /**
     * The WeChat app id is handed to the shared handler when the payment object is built, so it is
     * set before any pay call on this instance launches.
     */
    public WeixinPayment() {
        super(logTag);

        WeixinPayHandler.setWeixinAppId(AppConfig2.CREDENTIALS.appId);
    }

    @Override
    public void pay(@NonNull final Activity activity, @NonNull final CashierParams<? extends CashierOutcome> params, @NonNull final String from, @NonNull final String context, @NonNull final String token) {
        // The base handling runs before the availability and param checks, so it also happens on
        // the paths that return early below.
        super.pay(activity, params, from, context, token);


        // With WeChat unavailable, the cashier is aborted with PAY_THIRD_PARTY_NOT_SUPPORTED and
        // the method returns before the params are checked or any callback is built.
        if (!WeixinPayHandler.getInstance().isPayAvailable()) {
            CashierFeatures.getInstance().getCashierFeature().abort(
                    activity,
                    CashierAbortCause.PAY_THIRD_PARTY_NOT_SUPPORTED,
                    "支付失败\n微信未安装或者微信版本太低",
                    "[WeixinPayment.pay].abort...isWXPaySupported.is.false...",
                    params,
                    from,
                    context,
                    token
            );
            return;
        }
        final WeixinPaymentParams weixinParams;
        // A false check only logs a warning here and raises no fail or abort from this method; the
        // cast below runs only after the check, which is given WeixinPaymentParams.class.
        if (!CashierParamsChecker.check(logTag, activity, params, WeixinPaymentParams.class, from, context, token)) {
            logWarn("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        } else {
            weixinParams = (WeixinPaymentParams) params.paymentParams;
        }
        final BizPayCallback biz=new BizPayCallback() {

            @Override
            public void onPayStart() {
                // Reports to the cashier that the third-party pay was launched, naming the channel
                // "wechat".
                CashierFeatures.getInstance().getCashierFeature().launchThirdPay(activity, params, "wechat", from, context, token);
            }

            @Override
            public void onPaySuccess(String bizCode, String rawCode, String message) {
                // A plain success takes the same path as a processing result, with payResultCode
                // 0.
                onPayProcessing(bizCode, rawCode, message, 0);
            }
            
            @Override
            public void onPayProcessing(String bizCode, String rawCode, String message, int payResultCode) {
                logSection("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
                logDebug("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                logDebug("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
                logDebug("---[pay]---[BizPayCallback.onPaySuccess]---message---" + message);
                // No extras bundle is passed on success; the description folds the three codes in
                // through describeSuccess.
                CashierFeatures.getInstance().getCashierFeature().succeed(
                    activity,
                    "[WeixinPayment.pay].succeed...BizPayCallback.onPaySuccess."
                    + AbstractPayment.describeSuccess(bizCode, rawCode, message) + "...",
                    params,
                    from,
                    context,
                    token, null, payResultCode);
            }

            @Override
            public void onPayFailure(String bizCode, String rawCode, String message) {
                // A plain failure takes the retry path with payResultCode 0.
                onPayRetry(bizCode, rawCode, message, 0);
            }

            @Override
            public void onPayRetry(String bizCode, String rawCode, String message, int payResultCode) {
                logWarn("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
                logWarn("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                logWarn("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
                logWarn("---[pay]---[BizPayCallback.onPayFailure]---message---" + message);
                final CashierErrorCause cause;
                final String displayMessage;
                // The string literal is the receiver, so a null bizCode does not throw and falls
                // to the last branch; for example "__query__" gives QUERY_RESULT_UNKNOWN, while
                // "__pending__" and any other code get the same "请重新支付" message but different
                // causes.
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

                // The raw third-party code goes to fail in an extras bundle under the key as
                // spelled here; a null rawCode is stored as null.
                Bundle bundle = new Bundle();
                bundle.putString("THRIDPARTY_ERROR_CODE", rawCode);

                CashierFeatures.getInstance().getCashierFeature().fail(
                    activity,
                    cause,
                    displayMessage,
                    "[WeixinPayment.pay].fail...BizPayCallback.onPayFailure."
                    + AbstractPayment.describeFailure(bizCode, rawCode, message) + "...",
                    params,
                    from,
                    context,
                    token,
                    bundle,
                    payResultCode);
            }

            @Override
            public void onPayAbort(String bizCode, String rawCode, String message) {
                // A plain abort takes the timeout path with payResultCode 0.
                onPayTimeout(bizCode, rawCode, message, 0);
            }

            @Override
            public void onPayTimeout(String bizCode, String rawCode, String message, int payResultCode) {
                logWarn("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
                logWarn("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                logWarn("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
                logWarn("---[pay]---[BizPayCallback.onPayAbort]---message---" + message);

                final CashierAbortCause cause;
                final String displayMessage;
                // Pending and query codes both show a "result to be confirmed" message; any other
                // code, null included, counts as a user cancel and passes an empty display
                // message.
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
                CashierFeatures.getInstance().getCashierFeature().abort(
                    activity,
                    cause,
                    displayMessage,
                    "[WeixinPayment.pay].abort...BizPayCallback.onPayAbort."
                    + AbstractPayment.describeAbort(bizCode, rawCode, message) + "...",
                    params,
                    from,
                    context,
                    token, null, payResultCode);
            }
        };

        // The launch gets this payment's token, "" when it is null.
        final String payToken = token == null ? "" : token;
        // The wrapped path is taken only when both the general and the WeChat callback switch are
        // on; if either is off the handler gets biz directly.
        boolean isCallBack = PayCallbackSwitch.getInstance().isPayCallbackEnabled();
        boolean isCallBackWeixin = PayCallbackSwitch.getInstance().isPayCallbackWeixinEnabled();
        logDebug("---[pay]---isPayCallback---------" + isCallBack);
        logDebug("---[pay]---isPayCallbackWeixin---" + isCallBackWeixin);
        if (isCallBack && isCallBackWeixin) {
            // The wrapper is built around biz for the WEIXIN channel and started before the launch
            // task is queued.
            final PayCallback pollingCallback = new PayCallback(activity, params, biz, PayCallback.PayChannel.WEIXIN,
                    from, context, token);
            pollingCallback.start();
            // The launch runs through TaskCoordinator, so pay returns after queuing it;
            // weixinParams and payToken are final so the task can capture them.
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    WmLogger.log(logTag, "WeixinApi pay");
                    WeixinPayHandler.getInstance().launchMiniProgram(activity, payToken, "", weixinParams.params, pollingCallback);
                }
            });
            WmLogger.log(logTag, "weixin pay start");
        } else {
            // Without the switches the handler is given biz itself, and the launch happens on the
            // thread that called pay.
            WeixinPayHandler.getInstance().launchMiniProgram(activity, payToken, "", weixinParams.params, biz);
        }

        // The cashier params carry no scene name and no scene info, so both report "unknown".
        String sceneName = "unknown";
        String sceneType = "unknown";
        // Availability is queried again here, after the launch, and passed to the monitor together
        // with the raw WeChat params.
        PayStateMonitor.getInstance3().startPay(sceneName, params.cashierType, params.payOption,
                weixinParams.params, sceneType, WeixinPayHandler.getInstance().isPayAvailable());
    }

    /**
     * Writes an empty line before the message so each callback's log block stands apart.
     */
    private static void logSection(@NonNull final String message) {
        if (debugEnabled) {
            logDebug("");
            logDebug(message);
        }
    }

    private static void logDebug(@NonNull final String message) {
        if (debugEnabled) {
            logger.info(message);
        }
    }

    private static void logWarn(@NonNull final String message) {
        if (debugEnabled) {
            logger.warn(message);
        }
    }

}
