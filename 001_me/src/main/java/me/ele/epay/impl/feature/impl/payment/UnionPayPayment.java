/*
 * Starts a UnionPay payment for the cashier and turns its outcome into cashier success, failure or
 * abort calls. pay first runs the base class setup and a parameter check, then builds a
 * BizPayCallback whose three outcome methods each pass requestCode 0 to a matching handle method.
 * Each handle method maps bizCode and message to a cashier cause and toast. The callback is
 * wrapped in a PayCallback for the UNIONPAY channel, and that wrapper and the transaction params
 * are stored statically on UnionPayEntryActivity. Only then is the activity started with a bare
 * intent, so it relies on that shared static state.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.activity.UnionPayEntryActivity;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.params2.UnionPaymentParams;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.utils.SlsUtils;
import me.ele.pay.callback.BizPayCallback;
import me.ele.pay.callback.PayCallbacks;
import me.ele.wm.utils.LogUtils2;

public final class UnionPayPayment extends BasePayment {

    /**
     * Every method here first asks AndroidInstantRuntime whether a replacement is registered for
     * its key; if so, the call is forwarded through this field with the same arguments and the
     * local body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "UnionPayment";
    private static final boolean debugEnabled = true;
    /**
     * Module logger tagged "UnionPayment" with debug output on; logSection writes to it at info
     * level and logLine at warn level.
     */
    private static final LoggerFactory.Logger2 logger = EPayLogger.getModuleLogger(TAG, debugEnabled);

    public UnionPayPayment() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull final Activity activity, @NonNull final PayParams<? extends PaymentParams> payParams, @NonNull final String orderId, @NonNull final String bizType, @NonNull final String source) {
        if (AndroidInstantRuntime.support($ipChange, "16885")) {
            $ipChange.ipc$dispatch("16885", new Object[]{this, activity, payParams, orderId, bizType, source});
            return;
        }
        // The base class runs first, so its setup happens even when the parameter check below then
        // fails.
        super.pay(activity, payParams, orderId, bizType, source);
        LogUtils2.logInfo(TAG, "pay 2");
        // When the check fails, the method only logs, traces a "paramsFail" event with the params
        // and returns; this class then makes no cashier call and launches no activity.
        if (!CashierParamsChecker.check(TAG, activity, payParams, UnionPaymentParams.class, orderId, bizType, source)) {
            LogUtils2.logInfo(TAG, "CashierParamsChecker check fail");
            logLine("---[pay]--CashierParamsChecker.check-return-false---");
            SlsUtils.traceEvent("paramsFail", payParams);
            return;
        }

        BizPayCallback callback = new BizPayCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "16861")) {
                    $ipChange.ipc$dispatch("16861", new Object[]{this});
                    return;
                }
                // "unionPay" is the channel name reported to the cashier when the payment starts.
                PaymentFeatures.getInstance().getCashier().onPayStart(activity, payParams, "unionPay", orderId, bizType, source);
            }

            @Override
            public void onPaySuccess(String bizCode, String message, String pm) {
                if (AndroidInstantRuntime.support($ipChange, "16844")) {
                    $ipChange.ipc$dispatch("16844", new Object[]{this, bizCode, message, pm});
                    return;
                }
                    // The plain entry point has no request code, so 0 is passed and
                    // handlePaySuccess forwards it to onPaySucceed unchanged.
                    handlePaySuccess(bizCode,message,pm,0);
            }

            @Override
            public void handlePaySuccess(String bizCode, String message, String pm,int requestCode) {
                if (AndroidInstantRuntime.support($ipChange, "16856")) {
                    $ipChange.ipc$dispatch("16856", new Object[]{this, bizCode, message, pm, requestCode});
                    return;
                }
                LogUtils2.logInfo(TAG, "onPaySuccess");
                PaymentFeatures.getInstance().getCashier().onPaySucceed(activity, "[UnionPayment.pay].succeed..."
                        + "BizPayCallback.onPaySuccess."
                        + successMessage(bizCode, message, pm)
                        + "...", payParams, orderId, bizType, source, null,requestCode);
            }

            @Override
            public void onPayFailure(String bizCode, String message, String pm) {
                if (AndroidInstantRuntime.support($ipChange, "16831")) {
                    $ipChange.ipc$dispatch("16831", new Object[]{this, bizCode, message, pm});
                    return;
                }
                    handlePayFailure(bizCode,message,pm,0);
            }

            @Override
            public void handlePayFailure(String bizCode, String message, String pm,int requestCode) {
                if (AndroidInstantRuntime.support($ipChange, "16835")) {
                    $ipChange.ipc$dispatch("16835", new Object[]{this, bizCode, message, pm, requestCode});
                    return;
                }
                LogUtils2.logInfo(TAG, "onPayFailure");
                // Default case: any bizCode other than the two markers below reports
                // PAY_THIRD_PARTY with the generic "payment error, please pay again" toast.
                String toast = "支付异常\n请重新支付";
                CashierErrorCause errorCause = CashierErrorCause.PAY_THIRD_PARTY;
                // "__pending__" changes only the cause and keeps the generic toast. For
                // "__query__" the result depends on message: "fail" gives QUERY_RESULT_FAILED with
                // a "payment failed" toast, and any other message, null included, gives
                // QUERY_RESULT_UNKNOWN with a "not completed, result pending" toast.
                if ("__pending__".equals(bizCode)) {
                    errorCause = CashierErrorCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    if ("fail".equals(message)) {
                        errorCause = CashierErrorCause.QUERY_RESULT_FAILED;
                        toast = "支付失败\n请重新支付";
                    } else {
                        errorCause = CashierErrorCause.QUERY_RESULT_UNKNOWN;
                        toast = "支付未完成\n结果待确认";
                    }
                }
                // The raw third-party message goes into the extras bundle under
                // "THRIDPARTY_ERROR_CODE", so the cashier gets it apart from the log text.
                Bundle bundle = new Bundle();
                bundle.putString("THRIDPARTY_ERROR_CODE", message);
                PaymentFeatures.getInstance().getCashier()
                        .onPayFail(activity, errorCause, toast, "[AlipayPayment.pay].fail..." + "BizPayCallback.onPayFailure." + failureMessage(bizCode, message, pm) + "...", payParams, orderId, bizType, source, bundle,requestCode);
            }

            @Override
            public void onPayAbort(String bizCode, String message, String pm) {
                if (AndroidInstantRuntime.support($ipChange, "16799")) {
                    $ipChange.ipc$dispatch("16799", new Object[]{this, bizCode, message, pm});
                    return;
                }
                    handlePayAbort(bizCode,message,pm,0);
            }

            @Override
            public void handlePayAbort(String bizCode, String message, String pm,int requestCode) {
                if (AndroidInstantRuntime.support($ipChange, "16811")) {
                    $ipChange.ipc$dispatch("16811", new Object[]{this, bizCode, message, pm, requestCode});
                    return;
                }
                LogUtils2.logInfo(TAG, "onPayAbort bizCode=" + bizCode + " rawCode=" + message + " message=" + pm);
                // Pending and query aborts keep the "not completed, result pending" toast. Any
                // other bizCode, null included, counts as PAY_THIRD_PARTY_USER_CANCEL, and the
                // toast is cleared to an empty string.
                String toast = "支付未完成\n结果待确认";
                CashierAbortCause abortCausecause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
                if ("__pending__".equals(bizCode)) {
                    abortCausecause = CashierAbortCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    abortCausecause = CashierAbortCause.QUERY_RESULT_UNKNOWN;
                } else {
                    toast = "";
                }
                PaymentFeatures.getInstance().getCashier()
                        .onPayAbort(activity, abortCausecause, toast, "[UnionPayment.pay].abort..." + "BizPayCallback.onPayAbort." + abortMessage(bizCode, message, pm) + "...", payParams, orderId, bizType, source, null,requestCode);
            }
        };

        LogUtils2.logInfo(TAG, "startPay");
        // The wrapper binds the callback to this order and the UNIONPAY channel; pay() is invoked
        // on it before it is handed to the entry activity.
        PayCallback payCallback = new PayCallback(activity, payParams, callback, PayCallback.PayChannel.UNIONPAY, orderId, bizType, source);
        payCallback.pay();
        // The callback and TN must be stored before startActivity, because the intent built below
        // carries no extras and these static setters are the only data passed along here.
        UnionPayEntryActivity.setPayCallback(payCallback);
        // The cast assumes the params are UnionPaymentParams, the class given to the check above;
        // their params string is what is stored as the TN.
        UnionPayEntryActivity.setTN(((UnionPaymentParams) payParams.paymentParams).params);
        PayCallbacks.notifyDismiss(payCallback);
        Intent intent = new Intent();
        // An explicit intent to UnionPayEntryActivity, started from the caller's activity with no
        // extras.
        intent.setClass(activity, UnionPayEntryActivity.class);
        activity.startActivity(intent);
    }

    private static void logSection(@NonNull final String section) {
        if (AndroidInstantRuntime.support($ipChange, "16877")) {
            $ipChange.ipc$dispatch("16877", new Object[]{section});
            return;
        }
        logger.info(section);
    }

    private static void logLine(@NonNull final String line) {
        if (AndroidInstantRuntime.support($ipChange, "16882")) {
            $ipChange.ipc$dispatch("16882", new Object[]{line});
            return;
        }
        logger.warn(line);
    }
}
