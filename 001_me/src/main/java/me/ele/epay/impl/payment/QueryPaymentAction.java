/*
 * Runs a payment step that pays nothing itself but waits for the server-side result of existing
 * orders. start validates the parameters against QueryPaymentParams, checks the embedded
 * OrderQueryParams with Availability, and then starts a PayStatusPoller that shows a loading
 * dialog. dispatchResult turns the poller's single Outcome into one token-store call: succeed,
 * fail, or abort for an unknown result when context equals PayStage.PRE.value. Invalid query
 * parameters are reported as an INVALID_PARAM failure before any query is sent.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.provider.Availability;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.OrderQueryParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.payment2.QueryPaymentParams;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.component.PaymentComponents;

public final class QueryPaymentAction extends BasePayment {
    private static final String TAG = "QueryPayment";

    private static final LoggerFactory2.Logger2 logger;

    static {
        logger = EPayLogger.getLogger(TAG);
    }

    public QueryPaymentAction() {
        super(TAG);
    }

    @Override
    public void start(@NonNull final Activity activity,
                      @NonNull final CashierParams<? extends ParsableParams> params,
                      @NonNull final String from,
                      @NonNull final String context,
                      @NonNull final String token) {
        super.start(activity, params, from, context, token);

        if (!CashierParamsChecker.checkParams(TAG,
                activity, params, QueryPaymentParams.class, from, context, token)) {
            logSection("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        // This cast depends on checkParams having accepted QueryPaymentParams.class.
        final QueryPaymentParams paymentParams = (QueryPaymentParams) params.paymentParams;
        final OrderQueryParams queryParams = paymentParams.params;

        // Query parameters rejected here never reach the poller, so no request is sent and the
        // failure goes straight to the token store.
        if (!Availability.checkAvailable(queryParams)) {
            PaymentComponents.getInstance().getTokenStore().fail(activity,
                    CashierErrorCause.INVALID_PARAM,
                    "支付异常\n" +
                            "请重新支付",
                    "[QueryPayment.pay].fail...queryParams.is.not.available...",
                    params,
                    from,
                    context,
                    token);
            return;
        }

        // The poller is created and started without keeping a reference here; its listener
        // forwards the outcome with the same activity, params, from, context and token that
        // started this action, and showLoading is true so a dialog covers the whole poll.
        new PayStatusPoller(
                activity,
                params,
                queryParams,
                result -> dispatchResult(activity, params, from, context, token, result),
                true,
                from,
                context,
                token
        ).start();
    }

    /**
     * Maps each Outcome to exactly one token-store call whose debug message names the outcome;
     * FAILED uses QUERY_RESULT_FAILED while UNKNOWN uses QUERY_RESULT_UNKNOWN.
     */
    private static void dispatchResult(
            final Activity activity,
            final CashierParams params,
            final String from,
            final String context,
            final String token,
            final PayStatusPoller.Outcome outcome) {
        switch (outcome) {
            case SUCCEEDED:
                PaymentComponents.getInstance().getTokenStore().succeed(activity,
                        "[QueryPayment.pay].succeed...PayResult.callback.result.is.succeeded...",
                        params,
                        from,
                        context,
                        token);
                break;
            case FAILED:
                PaymentComponents.getInstance().getTokenStore().fail(activity,
                        CashierErrorCause.QUERY_RESULT_FAILED,
                        "支付异常\n" +
                                "请重新支付",
                        "[QueryPayment.pay].fail...PayResult.callback.result.is.failed...",
                        params,
                        from,
                        context,
                        token);
                break;
            // default shares the UNKNOWN branch, so any other value is treated as an unconfirmed
            // result.
            case UNKNOWN:
            default:
                // The stage string decides severity: when context equals PayStage.PRE.value the
                // flow is aborted with an abort cause and a different user message, otherwise the
                // unknown result is reported as a failure. Calling equals on the constant means a
                // null context takes the fail branch.
                if (PayStage.PRE.value.equals(context)) {
                    PaymentComponents.getInstance().getTokenStore().abort(activity,
                            CashierAbortCause.QUERY_RESULT_UNKNOWN,
                            "支付未完成\n" +
                                    "结果待确认",
                            "[QueryPayment.pay].abort...PayResult.callback.result.is.unknown...",
                            params,
                            from,
                            context,
                            token);
                } else {
                    PaymentComponents.getInstance().getTokenStore().fail(activity,
                            CashierErrorCause.QUERY_RESULT_UNKNOWN,
                            "支付异常\n" +
                                    "请重新支付",
                            "[QueryPayment.pay].fail...PayResult.callback.result.is.unknown...",
                            params,
                            from,
                            context,
                            token);
                }
                break;
        }
    }

    /**
     * Logs at warn level through the logger created with TAG.
     */
    private static void logSection(@NonNull final String message) {
        logger.warn(message);
    }
}
