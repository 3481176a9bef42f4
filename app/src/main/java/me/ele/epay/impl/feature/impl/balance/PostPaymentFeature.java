/*
 * Starts a post-payment by handing a URL to SchemeDispatcher. After base handling and the
 * parameter check, it reads PostPaymentParams and dispatches its url. An empty url is instead
 * reported to the cashier feature as an INVALID_PARAM failure.
 */
package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.params.PostPaymentParams;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.util.EPayLogger;

/**
 * 后置支付
 */
public class PostPaymentFeature extends AbstractPayment {
    private static final String TAG = "PostPayment";

    private static final boolean LOG_ENABLED = true;
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.createModule(TAG, LOG_ENABLED);

    public PostPaymentFeature() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull Activity activity,
                    @NonNull CashierParams<? extends CashierOutcome> params,
                    @NonNull String from, @NonNull String context, @NonNull String token) {
        // Base handling runs first, even when the check below then rejects the parameters.
        super.pay(activity, params, from, context, token);
        // The check is given PostPaymentParams.class; the cast below assumes paymentParams passed
        // it as that type.
        if (!CashierParamsChecker.check(TAG, activity, params, PostPaymentParams.class, from, context, token)) {
            logWarn("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        final PostPaymentParams paymentParams = (PostPaymentParams) params.paymentParams;

        // TextUtils.isEmpty is true for both null and "", so either ends in the INVALID_PARAM
        // failure.
        if (TextUtils.isEmpty(paymentParams.url)) {
            logWarn("---[pay]---paymentParams-is-empty---");
            CashierFeatures.getInstance().getCashierFeature().fail(activity,
                    CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[PostPayment.pay].fail...params.paymentParams.url.is.empty...",
                    params, from, context, token
            );
            return;
        }

        // On this path pay reports neither success nor failure itself.
        SchemeDispatcher.dispatchUrl(activity, paymentParams.url);
    }

    private static void logWarn(@NonNull final String msg) {
        LOGGER.warn(msg);
    }

}
