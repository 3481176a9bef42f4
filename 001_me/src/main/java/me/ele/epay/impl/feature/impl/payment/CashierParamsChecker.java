/*
 * Validates the cashier input shared by the payment handlers before they act on it. check runs two
 * tests in order: first that the PayParams wrapper passes Validatable.isAvailable, then that its
 * paymentParams is an instance of the class the caller expects. The first failure notifies the
 * cashier of an INVALID_PARAM error and returns false, so callers only need to return. The class
 * holds only static members.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.password.EPayLogger;

/**
 * @description: 收银台入参校验
 */
public final class CashierParamsChecker {

    private static final String TAG = "CashierParamsChecker";

    private static final Logger2 LOGGER = EPayLogger.getModuleLogger(TAG);

    /**
     * Constructing the class throws, so it is used only through its static check.
     */
    CashierParamsChecker() {
        throw new UnsupportedOperationException(TAG);
    }

    /**
     * 校验收银台入参
     */
    static boolean check(@NonNull String tag,
                         @NonNull Activity activity,
                         @NonNull PayParams<? extends PaymentParams> params,
                         @NonNull Class<? extends PaymentParams> paramsClz,
                         @NonNull String from,
                         @NonNull String context,
                         @NonNull String token) {
        // On failure the diagnostic embeds the caller's tag; for example, tag FastPayment gives
        // "[CashierParamsChecker.FastPayment.check].fail...params.is.not.available...".
        if (!Validatable.isAvailable(params)) {
            logDebug("---[check]---params-is-not-available---");
            PaymentFeatures.getInstance().getCashier().notifyError(activity,
                    CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[CashierParamsChecker." + tag + "." + "check].fail..." + "params.is.not.available" + "...",
                    params, from, context, token);
            return false;
        }
        // isInstance is false for a null paymentParams, so a missing payload also fails here.
        // Passing this check is what lets callers cast paymentParams to paramsClz.
        if (!paramsClz.isInstance(params.paymentParams)) {
            logDebug("---[check]---params.paymentParams-is-not-instance-of---" + paramsClz);
            PaymentFeatures.getInstance().getCashier().notifyError(activity,
                    CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[CashierParamsChecker." + tag + "." + "check].fail..." + "params.paymentParams.is.not." + paramsClz + "...",
                    params, from, context, token);
            return false;
        }
        return true;
    }

    private static void logDebug(@NonNull String s) {
        LOGGER.warn(s);
    }

}
