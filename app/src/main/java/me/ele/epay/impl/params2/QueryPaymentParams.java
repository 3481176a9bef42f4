/*
 * Wraps a QueryParams object parsed from a cashier response. The parser hands parsing to
 * ParamsUtils.parseQueryParams and keeps the result only if Validatable.isValid accepts it;
 * otherwise it returns null. available() runs the same isValid call on the stored object. The
 * class is final and its constructor private, so the parser is the only way to create an instance.
 */
package me.ele.epay.impl.params2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.params.QueryParams;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ParamsUtils;

public final class QueryPaymentParams implements PaymentParams {
    
    /**
     * The per-method hook; a supported string id redirects the call to ipc$dispatch.
     */
    private static transient /* synthetic */ IpChange $ipChange;
        public static final class QueryPaymentParamsParser implements PaymentParamsParser<QueryPaymentParams> {

        private static transient /* synthetic */ IpChange $ipChange;

        @Nullable
        @Override
        public QueryPaymentParams parse(@NonNull ResponseType context, @NonNull JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15800")) {
                return (QueryPaymentParams) ipChange.ipc$dispatch("15800", new Object[]{this, context, json});
            }
            logWithGap("---[Parser.parse]--------------------------------------------------------------------");
            logVerbose("---[Parser.parse]---context---" + context);
            logVerbose("---[Parser.parse]---json------" + json);

            // Parsing and validation are both handed off; this parser only decides whether to wrap
            // the result.
            QueryParams params = ParamsUtils.parseQueryParams(context, json);
            // Any result that isValid rejects is dropped here with a warning, so no instance is
            // ever built around it.
            if (!Validatable.isValid(params)) {
                logWarning("---[Parser.parse]---params---is-not-available---");
                return null;
            }
            return new QueryPaymentParams(params);
        }
    }

    @Nullable
    public final QueryParams params;

    private QueryPaymentParams(@Nullable QueryParams params) {
        this.params = params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15852")) {
            return ((Boolean) ipChange.ipc$dispatch("15852", new Object[]{this})).booleanValue();
        }
        // Repeats the parser's test on the stored object instead of keeping the earlier outcome.
        return Validatable.isValid(params);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15889")) {
            return (String) ipChange.ipc$dispatch("15889", new Object[]{this});
        }
        return "{" +
                "params: " + params +
                "}";
    }

    //logs//

    private static final String TAG = "QueryPaymentParams";
    private static final Logger2 logger = EPayLogger.getModuleLogger(TAG);

    private static void logWithGap(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15865")) {
            ipChange.ipc$dispatch("15865", new Object[]{message});
            return;
        }
        // Writes an empty line first so that the banner stands out in the module log.
        logVerbose("");
        logVerbose(message);
    }

    private static void logVerbose(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15872")) {
            ipChange.ipc$dispatch("15872", new Object[]{message});
        } else {
            logger.info(message);
        }
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15874")) {
            ipChange.ipc$dispatch("15874", new Object[]{message});
        } else {
            logger.warn(message);
        }
    }
}
