/*
 * Settles a payment with no third-party call, because the outcome is already carried in
 * FastPaymentParams.result. After BasePayment's logging and CashierParamsChecker's validation, a
 * true result sends notifySuccess and a false one sends notifyFailure with PAY_RESULT_FAILED, both
 * through the token store.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.common.log.LoggerFactory;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.FastPaymentParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.component.PaymentComponents;

public final class FastPayment extends BasePayment {

    private static transient IpChange $ipChange;
    private static final String TAG = "FastPayment";
    private static final boolean LOG_ENABLED = true;
    private static final LoggerFactory.Logger LOGGER;

    static {
        ReportUtil.addClassCallTime(-725385098);
        LOGGER = EPayLogger.getLogger(TAG, LOG_ENABLED);
    }

    public FastPayment() {
        super(TAG);
    }

    @Override
    public void start(@NonNull Activity activity, @NonNull CashierParams<? extends ParsableParams> params, @NonNull String __from__, @NonNull String __context__, @NonNull String __token__) {
        if (AndroidInstantRuntime.support($ipChange, "45304")) {
            $ipChange.ipc$dispatch("45304", new Object[]{this, activity, params, __from__, __context__, __token__});
            return;
        }
        super.start(activity, params, __from__, __context__, __token__);
        // When the check fails, the checker has already reported INVALID_PARAM, so this branch
        // only logs. No second notification is sent.
        if (!CashierParamsChecker.checkParams(TAG, activity, params, FastPaymentParams.class, __from__, __context__, __token__)) {
            logInfo("---[pay]--CashierParamsChecker.check-return-false---");
        } else if (((FastPaymentParams) params.paymentParams).result) {
            PaymentComponents.getInstance().getTokenStore().notifySuccess(activity, "[FastPayment.pay].succeed...paymentParams.result.is.true...", params, __from__, __context__, __token__);
        } else {
            logInfo("---[pay]---paymentParams.result-is-false---");
            // A false result is reported as a failed payment, with the same retry text that the
            // checker and AlipayPayment use.
            PaymentComponents.getInstance().getTokenStore().notifyFailure(activity, CashierErrorCause.PAY_RESULT_FAILED, "支付异常\n请重新支付", "[FastPayment.pay].fail...paymentParams.result.is.false...", params, __from__, __context__, __token__);
        }
    }

    private static void logSection(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "45274")) {
            $ipChange.ipc$dispatch("45274", new Object[]{message});
        } else if (LOG_ENABLED) {
            LOGGER.info(message);
        }
    }

    /**
     * Checked against LOG_ENABLED. Messages go to LOGGER.warn even though the method is named
     * logInfo.
     */
    private static void logInfo(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "45291")) {
            $ipChange.ipc$dispatch("45291", new Object[]{message});
        } else if (LOG_ENABLED) {
            LOGGER.warn(message);
        }
    }
}
