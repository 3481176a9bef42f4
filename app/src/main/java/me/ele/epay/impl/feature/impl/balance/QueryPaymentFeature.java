/*
 * Turns a polled pay status into a cashier succeed, fail or abort call. pay runs base handling and
 * the parameter check, and rejects unavailable PollQueryParams with INVALID_PARAM. It then starts
 * a PayResultQuery with loading enabled whose callback is handleResult. handleResult maps
 * SUCCEEDED to succeed and FAILED to fail. UNKNOWN becomes an abort when context equals the PRE
 * stage value, and a fail otherwise.
 */
package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.cashier.PollQueryParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.params.QueryPaymentParams;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.util.EPayLogger;

public final class QueryPaymentFeature extends AbstractPayment {
    private static final String TAG = "QueryPayment";

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    public QueryPaymentFeature() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull Activity activity,
                    @NonNull CashierParams<? extends CashierOutcome> cashierParams,
                    @NonNull String from, @NonNull String context, @NonNull String token) {
        super.pay(activity, cashierParams, from, context, token);
        if (!CashierParamsChecker.check(TAG,
                activity,
                cashierParams,
                QueryPaymentParams.class,
                from,
                context,
                token)) {
            logWarn("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        final QueryPaymentParams params = (QueryPaymentParams) cashierParams.paymentParams;
        // The nested PollQueryParams supply the scene, order numbers, query count and interval
        // that PayResultQuery uses.
        final PollQueryParams queryParams = params.params;

        // Stops before any query is built, so an unavailable poll setup never shows the loading
        // dialog.
        if (!DataAvailability.isAvailable(queryParams)) {
            CashierFeatures.getInstance().getCashierFeature().fail(activity,
                    CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[QueryPayment.pay].fail...queryParams.is.not.available...",
                    cashierParams, from, context, token
            );
            return;
        }

        // The lambda captures the pay arguments so handleResult reports against the same activity,
        // params, from, context and token; true keeps the dialog shown across all polls.
        final PayResultQuery query = new PayResultQuery(
                activity,
                cashierParams,
                queryParams,
                (status, index) -> handleResult(activity, cashierParams, from, context, token, status, index),
                true,
                from,
                context,
                token
        );
        // Returns at once; handleResult runs later, once the query reports a final status.
        query.start();
    }

    /**
     * index is the number of queries made, as counted by PayResultQuery, and is passed through
     * unchanged to succeed, fail or abort.
     */
    private static void handleResult(
            Activity activity,
            CashierParams params,
            String from,
            String context,
            String token,
            PayResultQuery.PayStatus status,
            int index) {
        switch (status) {
            case SUCCEEDED:
                CashierFeatures.getInstance().getCashierFeature().succeed(activity,
                        "[QueryPayment.pay].succeed...PayResult.callback.result.is.succeeded...", params,
                        from, context, token, null, index
                );
                break;
            case FAILED:
                CashierFeatures.getInstance().getCashierFeature().fail(activity,
                        CashierErrorCause.QUERY_RESULT_FAILED,
                        "支付失败\n请重新支付", "[QueryPayment.pay].fail...PayResult.callback.result.is.failed...",
                        params, from, context, token, null, index
                );
                break;
            // Reached for UNKNOWN, which covers both a used-up query count and a failed status
            // request.
            default:
                // In the PRE stage an unknown result ends the cashier as an abort with
                // QUERY_RESULT_UNKNOWN rather than a failure. The constant is compared against
                // context, so the order of the comparison also holds if context were null.
                if (PayStage.PRE.value.equals(context)) {
                    CashierFeatures.getInstance().getCashierFeature().abort(activity,
                            CashierAbortCause.QUERY_RESULT_UNKNOWN,
                            "支付未完成\n结果待确认",
                            "[QueryPayment.pay].abort...PayResult.callback.result.is.unknown...",
                            params, from, context, token, null, index
                    );
                } else {
                    CashierFeatures.getInstance().getCashierFeature().fail(activity,
                            CashierErrorCause.QUERY_RESULT_UNKNOWN,
                            "支付失败\n请重新支付", "[QueryPayment.pay].fail...PayResult.callback.result.is.unknown...",
                            params, from, context, token, null, index
                    );
                }

                break;
        }
    }

    private static void logWarn(@NonNull final String msg) {
        LOGGER.warn(msg);
    }
}
