/*
 * Flattens the pay-url object of a cashier response into a single query string of payment
 * parameters. WeixinParamsParser gets that object through ParamsUtils, and buildQuery joins every
 * entry as key=value with '&' between them. An absent object or an empty result makes the parser
 * return null. Instances are created only by the parser, and available() checks that the stored
 * string is non-empty. The log helpers send info and warn messages to a module logger.
 */
package me.ele.epay.impl.params2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ParamsUtils;

public class WeixinPaymentParams implements PaymentParams {

    private static final String TAG = "WeixinPaymentParams";
    private static final Logger2 logger = EPayLogger.getModuleLogger(TAG);

    @NonNull
    public final String params;

    private WeixinPaymentParams(@NonNull String params) {
        this.params = params;
    }

    @Override
    public boolean available() {
        // Parser-built instances always pass this check, because the parser rejects an empty query
        // at the isEmpty test before constructing.
        return !TextUtils.isEmpty(params);
    }

    @NonNull
    @Override
    public String toString() {
        return "{params: " + params + "}";
    }

    private static void logSection(@NonNull String message) {
        logDebug("");
        logDebug(message);
    }

    private static void logDebug(@NonNull String message) {
        logger.info(message);
    }

    private static void logError(@NonNull String message) {
        logger.warn(message);
    }

    public static final class WeixinParamsParser implements PaymentParamsParser {

        /**
         * Returns null in either failure case, with a warn log that includes the whole input JSON.
         */
        @Nullable
        public WeixinPaymentParams parseParams(@NonNull ResponseType context, @NonNull JSONObject json) {
            logSection("---[Parser.parse]--------------------------------------------------------------------");
            logDebug("---[Parser.parse]---context---" + context);
            logDebug("---[Parser.parse]---json------" + json);

            // ParamsUtils decides which object to use based on the response type; null stops
            // parsing.
            JSONObject payUrlJson = ParamsUtils.getPayUrlObject(context, json);
            if (payUrlJson == null) {
                logError("---[Parser.parse]---payUrlJson-is-null---" + json);
                return null;
            }
            String params = buildQuery(payUrlJson);
            if (TextUtils.isEmpty(params)) {
                logError("---[Parser.parse]---params-is-null---" + json);
                return null;
            }
            return new WeixinPaymentParams(params);
        }

        // Joins all entries as key=value pairs separated by '&'
        @Nullable
        private static String buildQuery(@NonNull JSONObject json) {
            // An object with no entries yields null, which the parser then treats as missing
            // params.
            if (json.isEmpty()) return null;
            StringBuilder builder = new StringBuilder();
            Set<Map.Entry<String, Object>> entrySet = json.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                // Values are appended through their string form without URL encoding, in the
                // JSONObject's entrySet iteration order.
                builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            String resultJson = builder.toString();
            // For example, {a:1, b:2} builds "a=1&b=2&", and the trailing '&' is cut to give
            // "a=1&b=2".
            if (resultJson.isEmpty())
                return resultJson;
            else
                return resultJson.substring(0, resultJson.length() - 1);
        }

        @Nullable
        @Override
        public PaymentParams parse(@NonNull ResponseType context, @NonNull JSONObject json) {
            // Delegates so the interface method returns the typed result of parseParams.
            return parseParams(context, json);
        }

    }
}
