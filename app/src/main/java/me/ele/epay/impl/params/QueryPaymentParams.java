/*
 * Wraps the polling query parameters that a cashier response carries, so later steps can query a
 * payment's state. The parser obtains a PollQueryParams through ParamsUtils and returns null
 * unless DataAvailability judges it available. available() repeats the same check on the stored
 * value, so an instance produced by the parser passes it when created.
 */
package me.ele.epay.impl.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.cashier.PollQueryParams;
import me.ele.epay.impl.cashier.ResponseSource;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ParamsUtils;

public final class QueryPaymentParams implements CashierOutcome {

    private static final String TAG = "QueryPaymentParams";
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    @Nullable
    public final PollQueryParams params;

    /**
     * Private, so the parser is the only way to build an instance.
     */
    private QueryPaymentParams(@Nullable PollQueryParams params) {
        this.params = params;
    }

    @Override
    public boolean available() {
        // Delegates entirely to DataAvailability, so the rule for what counts as usable lives
        // there and not in this class.
        return DataAvailability.isAvailable(params);
    }

    @NonNull
    @Override
    public String toString() {
        return "{params: " + params + "}";
    }

    public static final class QueryPaymentParamsParser implements me.ele.epay.impl.params.Parser {

        @Nullable
        @Override
        public CashierOutcome parse2(@NonNull ResponseSource context, @NonNull JSONObject json) {
            // Bridges the Parser interface's CashierOutcome return type to the concrete parse
            // below.
            return parse(context, json);
        }

        @Nullable
        public QueryPaymentParams parse(@NonNull ResponseSource context, @NonNull JSONObject json) {
            logSection("---[Parser.parse]--------------------------------------------------------------------");
            logInfo("---[Parser.parse]---context---" + context);
            logInfo("---[Parser.parse]---json------" + json);

            final PollQueryParams params = ParamsUtils.getQueryParams(context, json);
            if (!DataAvailability.isAvailable(params)) {
                logWarn("---[Parser.parse]---params---is-not-available---");
                return null;
            }
            return new QueryPaymentParams(params);
        }

    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ///////------log------////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////////////////////

    private static void logSection(@NonNull String line) {
        // The blank line first separates each parse run in the log output.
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
