package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.provider.Availability;
import me.ele.epay.impl.util.EPayLogger;

/**
 * Checks the cashier params a payment feature of this package is given. On false the transaction
 * has already been failed with INVALID_PARAM, so callers only return.
 */
final class CashierParamsChecker {

    private static final String TAG = "CashierParamsChecker";

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.createModule(TAG, true);

    private CashierParamsChecker() {
        throw new UnsupportedOperationException(TAG);
    }

    static boolean check(@NonNull String tag,
                         @NonNull Activity activity,
                         @NonNull CashierParams<? extends CashierOutcome> params,
                         @NonNull Class<?> paramsClass,
                         @NonNull String from,
                         @NonNull String context,
                         @NonNull String token) {
        if (!Availability.checkAvailable(params)) {
            LOGGER.warn("---[check]---params-is-not-available---");
            CashierFeatures.getInstance().getCashierFeature().fail(activity,
                    CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[CashierParamsChecker." + tag + ".check].fail...params.is.not.available...",
                    params, from, context, token);
            return false;
        }
        if (!paramsClass.isInstance(params.paymentParams)) {
            LOGGER.warn("---[check]---params.paymentParams-is-not-instance-of---" + paramsClass);
            CashierFeatures.getInstance().getCashierFeature().fail(activity,
                    CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[CashierParamsChecker." + tag + ".check].fail...params.paymentParams.is.not." + paramsClass + "...",
                    params, from, context, token);
            return false;
        }
        return true;
    }
}
