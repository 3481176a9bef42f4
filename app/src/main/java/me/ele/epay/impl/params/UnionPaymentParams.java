/*
 * Holds the single transaction number that a union payment needs, taken from a cashier response.
 * The nested parser reads the number through ParamsUtils.getBankTransId. When the number is empty
 * it logs a warning, sends a "notHasTN" trace event and returns null. Otherwise it wraps the
 * number in a new instance. The private helpers send section, info and warning lines to the module
 * logger.
 */
package me.ele.epay.impl.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.ResponseSource;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ParamsUtils;
import me.ele.epay.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

/**
 *  银联支付接口参数模型
 */
public class UnionPaymentParams implements CashierOutcome {

    private static final String TAG = "UnionPaymentParams";

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    @NonNull
    public final String tn;

    /**
     * Nothing is checked here, so an empty number can still be stored; available() is the check
     * callers rely on.
     */
    public UnionPaymentParams(@NonNull String tn) {
        WmLogger.log(TAG, "UnionPaymentParams params=" + tn);
        this.tn = tn;
    }

    @Override
    public boolean available() {
        // TextUtils.isEmpty counts null as empty, so this is false for a null or zero-length
        // number.
        return !TextUtils.isEmpty(tn);
    }

    @NonNull
    @Override
    public String toString() {
        return "{params: " + tn + "}";
    }

    public static final class UnionPaymentParamsParser implements me.ele.epay.impl.params.Parser {

        @Nullable
        @Override
        public CashierOutcome parse2(@NonNull ResponseSource context, @NonNull JSONObject json) {
            // Goes through parse so callers using the Parser interface get the same object or
            // null, typed only as CashierOutcome.
            return parse(context, json);
        }

        @Nullable
        public UnionPaymentParams parse(@NonNull ResponseSource context, @NonNull JSONObject json) {
            WmLogger.log(TAG, "parse");
            logSection("---[Parser.parse]--------------------------------------------------------------------");
            logInfo("---[Parser.parse]---context---" + context);
            logInfo("---[Parser.parse]---json------" + json);

            final String tn = ParamsUtils.getBankTransId(context, json);
            WmLogger.log(TAG, "TN=" + tn);
            // A null or empty number returns null instead of an instance whose available() would
            // be false, and the "notHasTN" event records that case.
            if (TextUtils.isEmpty(tn)) {
                WmLogger.log(TAG, "params-is-empty");
                logWarn("---[Parser.parse]---params-is-empty---" + json);
                SlsUtils.traceEvent("notHasTN", null);
                return null;
            }
            return new UnionPaymentParams(tn);
        }

    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ///////------log------////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////////////////////

    private static void logSection(@NonNull String line) {
        // The blank info line first sets each section header apart in the log.
        logInfo("");
        logInfo(line);
    }

    private static void logInfo(@NonNull String text) {
        LOGGER.info(text);
    }

    private static void logWarn(@NonNull String text) {
        LOGGER.warn(text);
    }

}
