/*
 * Opens a URL carried by the payment parameters. start runs the base start, validates the cashier
 * params as PostPaymentParams, and then hands the params' url to SchemeDispatcher. If validation
 * fails, it only logs a warning and returns. If the url is empty, it reports an INVALID_PARAM
 * failure through the cashier feature and never dispatches.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.payment2.PostPaymentParams;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.feature.CashierFeatures;

public class PostPaymentAction extends BasePayment {
    private static final boolean enabled = true;

    private static final String TAG = "PostPayment";

    private static final LoggerFactory2.Logger2 logger;

    static {
        logger = EPayLogger.getLogger(TAG, true);
    }

    public PostPaymentAction() {
        super(TAG);
    }

    @Override
    public void start(@NonNull final Activity activity,
                      @NonNull final CashierParams<? extends ParsableParams> params,
                      @NonNull final String from,
                      @NonNull final String context,
                      @NonNull final String token) {
        // The base start runs before any validation, so it happens even when the checks below
        // reject the params.
        super.start(activity, params, from, context, token);

        if (!CashierParamsChecker.checkParams(TAG,
                activity,
                params,
                PostPaymentParams.class,
                from,
                context,
                token)) {
            logSection("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        // This cast relies on checkParams having been given PostPaymentParams.class above.
        final PostPaymentParams paymentParams = (PostPaymentParams) params.paymentParams;
        final String url = paymentParams.url;
        // A null url also counts as empty here.
        if (TextUtils.isEmpty(url)) {
            logSection("---[pay]---paymentParams-is-empty---");
            // Passes a user-facing message and a separate diagnostic string, along with the
            // original call arguments.
            CashierFeatures.getInstance().getCashierFeature().fail(activity,
                    CashierErrorCause.INVALID_PARAM,
                    "支付异常\n" +
                            "请重新支付",
                    "[PostPayment.pay].fail...params.paymentParams.url.is.empty...",
                    params,
                    from,
                    context,
                    token);
            return;
        }

        SchemeDispatcher.dispatchUrl(activity, url);
    }

    /**
     * Logs at warn level through the shared logger.
     */
    private static void logSection(@NonNull final String message) {
        logger.warn(message);
    }
}
