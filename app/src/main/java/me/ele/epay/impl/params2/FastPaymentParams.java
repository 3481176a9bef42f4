/*
 * Turns the pay status of a cashier response into a single success-or-fail flag. The parser calls
 * parseResult, which reads the status through ParamsUtils.getPayStatus and compares it with the
 * SUCCESS and FAIL values of PayResultStatus. Any other status, including null, yields null, and
 * the parser then returns no instance. An object therefore exists only for one of those two
 * outcomes, so available() returns true without checking anything.
 */
package me.ele.epay.impl.params2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.cashier.PayResultStatus;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ParamsUtils;

public class FastPaymentParams implements PaymentParams {
    
    /**
     * As in the other parameter classes, each method checks this hook with its own string id and
     * hands the call off when it is supported.
     */
    private static transient /* synthetic */ IpChange $ipChange;
        public static final class FastPaymentParamsParser implements PaymentParamsParser<FastPaymentParams> {

        private static transient /* synthetic */ IpChange $ipChange;

        @Nullable
        @Override
        public FastPaymentParams parse(@NonNull ResponseType context, @NonNull JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15884")) {
                return (FastPaymentParams) ipChange.ipc$dispatch("15884", new Object[]{this, context, json});
            }
            logWithGap("---[Parser.parse]--------------------------------------------------------------------");
            logVerbose("---[Parser.parse]---context---" + context);
            logVerbose("---[Parser.parse]---json------" + json);

            // A boxed Boolean carries three states: true, false, and null for an unrecognised
            // status.
            Boolean result = parseResult(context, json);
            if (result == null) {
                logWarning("---[Parser.parse]---result-is-null---");
                return null;
            }
            // A false result still produces an instance, because a failed payment is a known
            // outcome rather than a parse failure.
            return new FastPaymentParams(result.booleanValue());
        }
    }

    /**
     * True for SUCCESS and false for FAIL.
     */
    public final boolean result;

    private FastPaymentParams(boolean result) {
        this.result = result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15806")) {
            return ((Boolean) ipChange.ipc$dispatch("15806", new Object[]{this})).booleanValue();
        }
        // No check is needed here, because the parser never builds an instance for an unrecognised
        // status.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15861")) {
            return (String) ipChange.ipc$dispatch("15861", new Object[]{this});
        }
        return "{" +
                "result: " + result +
                "}";
    }

    //parse//

    private static Boolean parseResult(@NonNull ResponseType context, @NonNull JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15857")) {
            return (Boolean) ipChange.ipc$dispatch("15857", new Object[]{context, json});
        }
        // equals is called on the constant's side, so a null payStatus fails both comparisons and
        // falls through to null. For example, a status string that matches neither value also
        // returns null.
        String payStatus = ParamsUtils.getPayStatus(context, json);
        if (PayResultStatus.SUCCESS.value.equals(payStatus)) {
            return true;
        }
        if (PayResultStatus.FAIL.value.equals(payStatus)) {
            return false;
        }
        return null;
    }

    //logs//

    private static final String TAG = "FastPaymentParams";
    private static final Logger2 logger = EPayLogger.getModuleLogger(TAG);

    private static void logWithGap(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15823")) {
            ipChange.ipc$dispatch("15823", new Object[]{message});
            return;
        }
        // An empty line is logged ahead of the message so the banner is easy to spot.
        logVerbose("");
        logVerbose(message);
    }

    private static void logVerbose(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15839")) {
            ipChange.ipc$dispatch("15839", new Object[]{message});
        } else {
            logger.info(message);
        }
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15848")) {
            ipChange.ipc$dispatch("15848", new Object[]{message});
        } else {
            logger.warn(message);
        }
    }
}
