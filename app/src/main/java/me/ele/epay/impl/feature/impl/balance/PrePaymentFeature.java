package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.params.QueryFeatureParams;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.log.LoggerFactory2;

/**
 * 前置结果支付: the response already holds the final pay result, so the result flag alone decides
 * the outcome and no query is sent.
 */
public final class PrePaymentFeature extends AbstractPayment {
    private static final String TAG = "PrePayment";

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    public PrePaymentFeature() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull Activity activity,
                    @NonNull CashierParams<? extends CashierOutcome> params,
                    @NonNull String from, @NonNull String context, @NonNull String token) {
        super.pay(activity, params, from, context, token);
        // A rejected check has already reported the failure.
        if (!CashierParamsChecker.check(TAG, activity, params, QueryFeatureParams.class, from, context, token)) {
            logWarn("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        if (((QueryFeatureParams) params.paymentParams).result) {
            CashierFeatures.getInstance().getCashierFeature().succeed(activity,
                    "[PrePayment.pay].succeed...paymentParams.result.is.true...",
                    params, from, context, token);
        } else {
            logWarn("---[pay]---paymentParams.result-is-false---");
            CashierFeatures.getInstance().getCashierFeature().fail(activity,
                    CashierErrorCause.PAY_RESULT_FAILED, "支付异常\n请重新支付",
                    "[PrePayment.pay].fail...paymentParams.result.is.false...",
                    params, from, context, token);
        }
    }

    private static void logWarn(@NonNull final String msg) {
        LOGGER.warn(msg);
    }
}
