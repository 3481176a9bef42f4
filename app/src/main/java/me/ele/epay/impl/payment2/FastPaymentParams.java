/*
 * Reduces a cashier response to a yes or no payment result. The nested parser logs its inputs.
 * parseResult then asks ParamsUtils for the pay result string of the response type and compares it
 * with the SUCCESS and FAIL values of PayResultStatus. Only those two values produce an instance;
 * any other status, including null, makes parse return null. A built instance therefore always
 * holds a definite result, and available() is always true.
 */
package me.ele.epay.impl.payment2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.PayResultStatus;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.helper.ParamsUtils;

public class FastPaymentParams implements ParsableParams {
    // Hot-patch dispatcher; methods forward to it when it supports their id.
    private static transient IpChange $ipChange;

    private static final String TAG = "FastPaymentParams";

    /**
     * True for a SUCCESS status, false for FAIL; no other state is stored.
     */
    public final boolean result;

    static {
        ReportUtil.addClassCallTime(878918200);
        ReportUtil.addClassCallTime(1486532916);
    }

    private FastPaymentParams(boolean result) {
        this.result = result;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45721")) {
            return (String) ipChange.ipc$dispatch("45721", new Object[]{this});
        }
        return "{" +
                "result: " + result +
                "}";
    }

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45667")) {
            return (Boolean) ipChange.ipc$dispatch("45667", new Object[]{this});
        }
        // Always true, since parse builds an instance only once the result is known.
        return true;
    }

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getLogger(TAG);

    /**
     * Three-way result: TRUE, FALSE, or null for anything else, which lets parse tell an unknown
     * status apart from a failed payment.
     */
    @Nullable
    private static Boolean parseResult(@NonNull ResponseType responseType, @NonNull JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45701")) {
            return (Boolean) ipChange.ipc$dispatch("45701", new Object[]{responseType, json});
        }
        String payResult = ParamsUtils.getPayResult(responseType, json);
        // The constant's value is the receiver, so a null payResult compares as false instead of
        // throwing.
        if (PayResultStatus.SUCCESS.value.equals(payResult)) {
            return true;
        } else {
            if (PayResultStatus.FAIL.value.equals(payResult)) {
                return false;
            } else {
                // Any status string other than the two above, or null, ends here and is treated as
                // unknown, not as a failure.
                return null;
            }
        }
    }

    private static void logBlock(@NonNull String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45674")) {
            ipChange.ipc$dispatch("45674", new Object[]{text});
            return;
        }
        // The empty line sets each parse block apart from earlier log output.
        logInfo("");
        logInfo(text);
    }

    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45686")) {
            ipChange.ipc$dispatch("45686", new Object[]{message});
            return;
        }
        LOGGER.info(message);
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45692")) {
            ipChange.ipc$dispatch("45692", new Object[]{message});
            return;
        }
        LOGGER.warn(message);
    }

    public static final class FastPaymentParamsParser implements Parser<FastPaymentParams> {
        // Hot-patch dispatcher; methods forward to it when it supports their id.
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1645859883);
            ReportUtil.addClassCallTime(1851378095);
        }

        @Nullable
        @Override
        public FastPaymentParams parse(@NonNull ResponseType responseType, @NonNull JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45630")) {
                return (FastPaymentParams) ipChange.ipc$dispatch("45630", new Object[]{this, responseType, json});
            }
            logBlock("---[Parser.parse]--------------------------------------------------------------------");
            logInfo("---[Parser.parse]---context---" + responseType);
            logInfo("---[Parser.parse]---json------" + json);

            // Null is the unknown case; true and false both produce an instance, auto-unboxed when
            // passed to the constructor.
            Boolean result = parseResult(responseType, json);
            if (result == null) {
                logWarning("---[Parser.parse]---result-is-null---");
                return null;
            }
            return new FastPaymentParams(result);
        }
    }
}
