/*
 * Validates cashier parameters before a payment goes ahead. It first asks Availability whether the
 * params are usable, then checks that the nested paymentParams is an instance of the expected
 * class. On either failure it logs a warning, reports an INVALID_PARAM failure through the cashier
 * feature with the caller's activity and tracing strings, and returns false so the caller can
 * stop.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.provider.Availability;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.feature.CashierFeatures;

public final class CashierParamsChecker {

    private static transient IpChange $ipChange;
    private static final String TAG = "CashierParamsChecker";
    private static final LoggerFactory2.Logger2 LOGGER;

    static {
        ReportUtil.addClassCallTime(1426681952);
        LOGGER = EPayLogger.getLogger(TAG);
    }

    /**
     * Always throws, so the class is reached only through its static methods.
     */
    CashierParamsChecker() {
        throw new UnsupportedOperationException(TAG);
    }

    static boolean checkParams(@NonNull String name, @NonNull Activity activity, @NonNull CashierParams<? extends ParsableParams> params, @NonNull Class<? extends ParsableParams> clazz, @NonNull String __from__, @NonNull String __context__, @NonNull String __token__) {
        // When a runtime patch is registered for this method's id, the call and its boolean result
        // are handed to it and the checks below are skipped.
        if (AndroidInstantRuntime.support($ipChange, "45272")) {
            return ((Boolean) $ipChange.ipc$dispatch("45272", new Object[]{name, activity, params, clazz, __from__, __context__, __token__})).booleanValue();
        }
        // Availability is checked first, so paymentParams is only read on params that passed this
        // check.
        if (!Availability.checkAvailable(params)) {
            logError("---[check]---params-is-not-available---");
            // The name argument only labels the diagnostic text; for example, name "pay" yields
            // "[CashierParamsChecker.pay.check].fail...params.is.not.available...".
            CashierFeatures.getInstance().getCashierFeature().fail(activity, CashierErrorCause.INVALID_PARAM, "支付异常\n请重新支付", "[CashierParamsChecker." + name + ".check].fail...params.is.not.available...", params, __from__, __context__, __token__);
            return false;
        } else if (!clazz.isInstance(params.paymentParams)) {
            logError("---[check]---params.paymentParams-is-not-instance-of---" + clazz);
            CashierFeatures.getInstance().getCashierFeature().fail(activity, CashierErrorCause.INVALID_PARAM, "支付异常\n请重新支付", "[CashierParamsChecker." + name + ".check].fail...params.paymentParams.is.not." + clazz + "...", params, __from__, __context__, __token__);
            return false;
        } else {
            return true;
        }
    }

    private static void logError(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "45301")) {
            $ipChange.ipc$dispatch("45301", new Object[]{message});
        } else {
            LOGGER.warn(message);
        }
    }
}
