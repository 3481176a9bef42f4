/*
 * Settles a payment by polling its status instead of relying on an outcome carried in the input.
 * pay validates the PayParams and its QueryPaymentParams payload, then checks the nested
 * QueryParams, and only then starts a PayResultPoller with the loading dialog enabled.
 * handleResult maps the poller's outcome to a cashier notification and forwards the number of
 * queries sent. The outcome becomes a success, a QUERY_RESULT_FAILED error, or, when unknown, an
 * abort in the pre-payment stage and an error otherwise.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params.PayStage;
import me.ele.epay.impl.params.QueryParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.params2.QueryPaymentParams;
import me.ele.epay.impl.password.EPayLogger;

/**
 * 查询支付状态支付
 */
public final class QueryPayment extends BasePayment {

    private static final String TAG = "QueryPayment";

    private static final Logger2 LOGGER = EPayLogger.getModuleLogger(TAG);

    public QueryPayment() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull Activity activity,
                    @NonNull PayParams<? extends PaymentParams> params,
                    @NonNull String from,
                    @NonNull String context,
                    @NonNull String token) {
        super.pay(activity, params, from, context, token);
        // The type check comes first so that the cast of paymentParams below holds.
        if (!CashierParamsChecker.check(TAG, activity, params, QueryPaymentParams.class, from, context, token)) {
            logSection("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }
        QueryParams queryParams = ((QueryPaymentParams) params.paymentParams).params;
        // The nested query settings get their own availability check because the outer check
        // covers only the wrapper and the payload type. A failure here is also reported as
        // INVALID_PARAM.
        if (!Validatable.isAvailable(queryParams)) {
            PaymentFeatures.getInstance().getCashier().notifyError(activity,
                    CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[QueryPayment.pay].fail..." + "queryParams.is.not.available" + "...",
                    params, from, context, token);
            return;
        }
        // Loading is true, so the dialog is shown during polling and dismissed just before
        // handleResult runs.
        new PayResultPoller(activity, params, queryParams, (status, passCount) ->
                handleResult(activity, params, from, context, token, status, passCount),
                true, from, context, token).start();
    }

    private static void handleResult(Activity activity,
                                     PayParams<? extends PaymentParams> params,
                                     String from, String context, String token,
                                     PayResultPoller.ResultStatus status, int passCount) {
        // passCount is the number of queries sent, for example 3 when the third reply was final or
        // the count ran out.
        switch (status) {
            case SUCCEEDED: {
                PaymentFeatures.getInstance().getCashier().notifySuccess(activity,
                        "[QueryPayment.pay].succeed..." + "PayResult.callback.result.is.succeeded" + "...",
                        params, from, context, token, null, passCount);
                break;
            }
            case FAILED: {
                PaymentFeatures.getInstance().getCashier().notifyError(activity,
                        CashierErrorCause.QUERY_RESULT_FAILED, "支付失败\n请重新支付",
                        "[QueryPayment.pay].fail..." + "PayResult.callback.result.is.failed" + "...",
                        params, from, context, token, null, passCount);
                break;
            }
            default: {
                // An unknown outcome is reported as an abort with 结果待确认 only when context equals
                // PayStage.PRE.value. In any other stage it is reported as a QUERY_RESULT_UNKNOWN
                // error.
                if (PayStage.PRE.value.equals(context)) {
                    PaymentFeatures.getInstance().getCashier().notifyAbort(activity,
                            CashierAbortCause.QUERY_RESULT_UNKNOWN, "支付未完成\n结果待确认",
                            "[QueryPayment.pay].abort..." + "PayResult.callback.result.is.unknown" + "...",
                            params, from, context, token, null, passCount);
                } else {
                    PaymentFeatures.getInstance().getCashier().notifyError(activity,
                            CashierErrorCause.QUERY_RESULT_UNKNOWN, "支付失败\n请重新支付",
                            "[QueryPayment.pay].fail..." + "PayResult.callback.result.is.unknown" + "...",
                            params, from, context, token, null, passCount);
                }
                break;
            }
        }
    }

    private static void logSection(@NonNull String s) {
        LOGGER.warn(s);
    }
}
