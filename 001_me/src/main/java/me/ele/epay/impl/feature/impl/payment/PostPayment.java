/*
 * Hands the payment off to a URL carried in the input. pay runs the base step and checks that the
 * payload is a PostPaymentParams. It rejects an empty url with an INVALID_PARAM cashier error and
 * otherwise dispatches the url through SchemeDispatcher. Nothing reports success or failure from
 * here after dispatch.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.params2.PostPaymentParams;
import me.ele.epay.impl.password.EPayLogger;

public class PostPayment extends BasePayment {
    private static final String TAG = "PostPayment";
    private static final boolean ENABLED = true;

    private static final Logger2 LOGGER4 = EPayLogger.getModuleLogger(TAG, ENABLED);

    public PostPayment() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull Activity activity, @NonNull PayParams<? extends PaymentParams> params, @NonNull String from, @NonNull String context, @NonNull String token) {
        super.pay(activity, params, from, context, token);
        // The checker notifies the cashier itself on failure, so this path only logs and returns.
        if (!CashierParamsChecker.check(TAG, activity, params, PostPaymentParams.class, from, context, token)) {
            logSection("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }
        PostPaymentParams postPaymentParams = (PostPaymentParams) params.paymentParams;
        // TextUtils.isEmpty treats both null and the empty string as empty, so either one ends the
        // payment before dispatch.
        if (TextUtils.isEmpty(postPaymentParams.url)) {
            logSection("---[pay]---paymentParams-is-empty---");
            PaymentFeatures.getInstance().getCashier().notifyError(activity,
                    CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[PostPayment.pay].fail..." + "params.paymentParams.url.is.empty" + "...",
                    params, from, context, token);
            return;
        }
        SchemeDispatcher.dispatch(activity, postPaymentParams.url);
    }

    private static void logSection(@NonNull String s) {
        if (ENABLED) {
            LOGGER4.warn(s);
        }
    }
}
