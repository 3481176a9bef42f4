/*
 * Completes a payment whose outcome is already carried in the input, without sending a query of
 * its own. pay runs the base step, uses CashierParamsChecker to confirm that the payload is a
 * FastPaymentParams, then turns its result flag into a cashier success or a PAY_RESULT_FAILED
 * error. Logging goes through a module logger gated by the ENABLED constant.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params2.FastPaymentParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.password.EPayLogger;

/**
 * 快捷入口支付
 */
public final class FastPayment extends BasePayment {

    private static final boolean ENABLED = true;
    private static final String TAG = "FastPayment";

    private static final Logger2 LOGGER3 = EPayLogger.getModuleLogger(TAG, ENABLED);

    public FastPayment() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull Activity activity,
                    @NonNull PayParams<? extends PaymentParams> params,
                    @NonNull String from,
                    @NonNull String context,
                    @NonNull String token) {
        super.pay(activity, params, from, context, token);
        // When the check fails, the checker has already notified the cashier, so returning here
        // avoids a second notification.
        if (!CashierParamsChecker.check(TAG, activity, params, FastPaymentParams.class, from, context, token)) {
            logLine("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }
        // The cast relies on the preceding check having confirmed the payload type. A true result
        // means success and false means the payment failed.
        if (((FastPaymentParams) params.paymentParams).result) {
            PaymentFeatures.getInstance().getCashier().notifySuccess(activity,
                    "[FastPayment.pay].succeed..." + "paymentParams.result.is.true" + "...",
                    params, from, context, token);
        } else {
            logLine("---[pay]---paymentParams.result-is-false---");
            PaymentFeatures.getInstance().getCashier().notifyError(activity,
                    CashierErrorCause.PAY_RESULT_FAILED, "支付异常\n请重新支付",
                    "[FastPayment.pay].fail..." + "paymentParams.result.is.false" + "...",
                    params, from, context, token);
        }
    }

    private static void logSection(@NonNull String s) {
        if (ENABLED) {
            LOGGER3.info(s);
        }
    }

    private static void logLine(@NonNull String s) {
        if (ENABLED) {
            LOGGER3.warn(s);
        }
    }

}
