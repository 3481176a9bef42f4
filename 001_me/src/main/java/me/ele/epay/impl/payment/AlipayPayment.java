/*
 * Starts an Alipay payment for the cashier and turns the third-party result into token-store
 * notifications. start first runs BasePayment's logging and monitoring, then validates the params
 * with CashierParamsChecker, which reports its own failure. An anonymous PayResultListener maps
 * each outcome (success, failure or abort) to notifySuccess, notifyFailure or notifyAbort, passing
 * on the activity, params and __from__/__context__/__token__ that it captured. Depending on two
 * PayCallbackSwitches flags, that listener goes to AlipayPayApi directly, or it is wrapped in a
 * PendingPayCallback that is registered before the pay call.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.common.log.LoggerFactory;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.AlipayPaymentParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.config.PayCallbackSwitches;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.component.PaymentComponents;
import me.ele.pay.callback.PayResultListener;
import me.ele.pay.thirdparty.AlipayPayApi;

public final class AlipayPayment extends BasePayment {

    /**
     * Each method reads this first. When AndroidInstantRuntime reports support for the method's id
     * string, the call is handed to ipc$dispatch with the same arguments and the method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "AlipayPayment";
    /**
     * Passed to the logger factory, and also checked in logInfo and logError before anything is
     * written.
     */
    private static final boolean LOG_ENABLED = true;
    private static final LoggerFactory.Logger LOGGER;

    static {
        ReportUtil.addClassCallTime(-984966200);
        LOGGER = EPayLogger.getLogger(TAG, LOG_ENABLED);
    }

    public AlipayPayment() {
        super(TAG);
    }

    /**
     * Returns without calling AlipayPayApi when validation fails. Otherwise the outcome arrives
     * later through the listener built below.
     */
    @Override
    public void start(@NonNull Activity activity, @NonNull final CashierParams<? extends ParsableParams> params, @NonNull String __from__, @NonNull String __context__, @NonNull String __token__) {
        if (AndroidInstantRuntime.support($ipChange, "45354")) {
            $ipChange.ipc$dispatch("45354", new Object[]{this, activity, params, __from__, __context__, __token__});
            return;
        }
        // Logging and the monitor event happen before validation, so rejected requests are still
        // recorded.
        super.start(activity, params, __from__, __context__, __token__);
        // A false result means checkParams has already sent an INVALID_PARAM failure to the token
        // store, so this method only logs and stops.
        if (!CashierParamsChecker.checkParams(TAG, activity, params, AlipayPaymentParams.class, __from__, __context__, __token__)) {
            logError("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }
        // The callbacks capture activity, params and the three context strings from start. A
        // notification can therefore be matched to the request that started it, however late it
        // arrives.
        final PayResultListener bizPayCallback = new PayResultListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1659711915);
                ReportUtil.addClassCallTime(-1148057915);
            }

            @Override
            public void onPaySuccess(String bizCode, String rawCode, String message) {
                if (AndroidInstantRuntime.support($ipChange, "45410")) {
                    $ipChange.ipc$dispatch("45410", new Object[]{this, bizCode, rawCode, message});
                    return;
                }
                AlipayPayment.logInfo("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
                AlipayPayment.logInfo("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                AlipayPayment.logInfo("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
                AlipayPayment.logInfo("---[pay]---[BizPayCallback.onPaySuccess]---message---" + message);
                // The detail text embeds buildSuccessMessage. For example, code "c1", result "r1"
                // and msg "m" give "支付成功，m(c1,r1)" inside the "[AlipayPayment.pay].succeed..."
                // prefix.
                PaymentComponents.getInstance().getTokenStore().notifySuccess(activity, "[AlipayPayment.pay].succeed...BizPayCallback.onPaySuccess." + AlipayPayment.buildSuccessMessage(bizCode, rawCode, message) + "...", params, __from__, __context__, __token__);
            }

            @Override
            public void onPayFailure(String bizCode, String rawCode, String message) {
                CashierErrorCause errorCause;
                if (AndroidInstantRuntime.support($ipChange, "45399")) {
                    $ipChange.ipc$dispatch("45399", new Object[]{this, bizCode, rawCode, message});
                    return;
                }
                AlipayPayment.logError("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
                AlipayPayment.logError("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                AlipayPayment.logError("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
                AlipayPayment.logError("---[pay]---[BizPayCallback.onPayFailure]---message---" + message);
                // The equals calls are made on the literals, so a null bizCode does not throw and
                // simply falls through to PAY_THIRD_PARTY. Only the two sentinel codes are treated
                // as an unknown or pending result.
                if ("__pending__".equals(bizCode)) {
                    errorCause = CashierErrorCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    errorCause = CashierErrorCause.QUERY_RESULT_UNKNOWN;
                } else {
                    errorCause = CashierErrorCause.PAY_THIRD_PARTY;
                }
                // The raw third-party code is handed on under the key "THRIDPARTY_ERROR_CODE",
                // spelled as it stands. Any reader of supplies must use that exact spelling.
                Bundle supplies = new Bundle();
                supplies.putString("THRIDPARTY_ERROR_CODE", rawCode);
                PaymentComponents.getInstance().getTokenStore().notifyFailure(activity, errorCause, "支付异常\n请重新支付", "[AlipayPayment.pay].fail...BizPayCallback.onPayFailure." + AlipayPayment.buildFailureMessage(bizCode, rawCode, message) + "...", params, __from__, __context__, __token__, supplies);
            }

            @Override
            public void onPayAbort(String bizCode, String rawCode, String message) {
                CashierAbortCause abortCause;
                if (AndroidInstantRuntime.support($ipChange, "45387")) {
                    $ipChange.ipc$dispatch("45387", new Object[]{this, bizCode, rawCode, message});
                    return;
                }
                AlipayPayment.logError("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
                AlipayPayment.logError("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                AlipayPayment.logError("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
                AlipayPayment.logError("---[pay]---[BizPayCallback.onPayAbort]---message---" + message);
                // Stays empty for a user cancel. The pending and query cases set a "not finished,
                // result to be confirmed" text for display.
                String shownMessage = "";
                if ("__pending__".equals(bizCode)) {
                    abortCause = CashierAbortCause.PAY_PENDING;
                    shownMessage = "支付未完成\n结果待确认";
                } else if ("__query__".equals(bizCode)) {
                    abortCause = CashierAbortCause.QUERY_RESULT_UNKNOWN;
                    shownMessage = "支付未完成\n结果待确认";
                } else {
                    abortCause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
                }
                PaymentComponents.getInstance().getTokenStore().notifyAbort(activity, abortCause, shownMessage, "[AlipayPayment.pay].abort...BizPayCallback.onPayAbort." + AlipayPayment.buildAbortMessage(bizCode, rawCode, message) + "...", params, __from__, __context__, __token__);
            }
        };
        // The cast holds because checkParams returned true only after clazz.isInstance accepted
        // params.paymentParams as an AlipayPaymentParams.
        AlipayPaymentParams paymentParams = (AlipayPaymentParams) params.paymentParams;
        // A null payOption becomes an empty string, so AlipayPayApi never receives a null app id.
        String appId = params.payOption == null ? "" : params.payOption;
        boolean isPayCallback = PayCallbackSwitches.getInstance().isPayCallbackEnabled();
        boolean isPayCallbackAlipay = PayCallbackSwitches.getInstance().isPayCallbackAlipayEnabled();
        logInfo("---[pay]---isPayCallback---------" + isPayCallback);
        logInfo("---[pay]---isPayCallbackAlipay---" + isPayCallbackAlipay);
        // If either switch is off, bizPayCallback receives the result directly with no pending
        // registration. Both switches must be on to take the path below.
        if (!isPayCallback || !isPayCallbackAlipay) {
            AlipayPayApi.getInstance().pay(activity, appId, "", paymentParams.params, bizPayCallback);
            return;
        }
        // Both switches on: the result is routed through a registered pending callback.
        PendingPayCallback pendingPayCallback = new PendingPayCallback(activity, params, bizPayCallback, PendingPayCallback.PayChannel.ALIPAY, __from__, __context__, __token__);
        // register runs before pay, so the pending callback is in place before the payment can
        // produce any result.
        pendingPayCallback.register();
        AlipayPayApi.getInstance().pay(activity, appId, "", paymentParams.params, pendingPayCallback);
    }

    /**
     * The three builders share the format prefix + msg + "(" + code + "," + result + ")". Null
     * parts are rendered as "null" by string concatenation.
     */
    private static String buildSuccessMessage(String code, String result, String msg) {
        return AndroidInstantRuntime.support($ipChange, "45367") ? (String) $ipChange.ipc$dispatch("45367", new Object[]{code, result, msg}) : "支付成功，" + msg + "(" + code + "," + result + ")";
    }

    private static String buildFailureMessage(String code, String result, String msg) {
        return AndroidInstantRuntime.support($ipChange, "45327") ? (String) $ipChange.ipc$dispatch("45327", new Object[]{code, result, msg}) : "支付失败，" + msg + "(" + code + "," + result + ")";
    }

    private static String buildAbortMessage(String code, String result, String msg) {
        return AndroidInstantRuntime.support($ipChange, "45315") ? (String) $ipChange.ipc$dispatch("45315", new Object[]{code, result, msg}) : "支付取消，" + msg + "(" + code + "," + result + ")";
    }

    /**
     * Info-level output, used for the success path and the switch values.
     */
    private static void logInfo(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "45340")) {
            $ipChange.ipc$dispatch("45340", new Object[]{message});
        } else if (LOG_ENABLED) {
            LOGGER.info(message);
        }
    }

    /**
     * Failure and abort details are written at warn level through LOGGER.warn.
     */
    private static void logError(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "45344")) {
            $ipChange.ipc$dispatch("45344", new Object[]{message});
        } else if (LOG_ENABLED) {
            LOGGER.warn(message);
        }
    }
}
