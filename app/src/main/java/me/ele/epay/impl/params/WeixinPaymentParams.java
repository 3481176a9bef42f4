/*
 * Holds the WeChat payment request as a single query string built from a cashier response. The
 * parser fetches the pay-URL JSON object through ParamsUtils and flattens each key and value into
 * key=value pairs joined by &. It returns null when the object is missing or flattens to nothing.
 * The stored string is therefore never the JSON itself, and available() only tests that it is
 * non-empty.
 */
package me.ele.epay.impl.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.ResponseSource;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ParamsUtils;

/**
 *  微信支付接口参数模型
 */
public class WeixinPaymentParams implements CashierOutcome {

    private static final String TAG = "WeixinPaymentParams";
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    @NonNull
    public final String params;

    /**
     * Private, so instances come from the parser with an already flattened string.
     */
    private WeixinPaymentParams(@NonNull String params) {
        this.params = params;
    }

    @Override
    public boolean available() {
        return !TextUtils.isEmpty(params);
    }

    @NonNull
    @Override
    public String toString() {
        return "{params: " + params + "}";
    }

    public static final class WeixinPaymentParamsParser implements me.ele.epay.impl.params.Parser {

        @Nullable
        @Override
        public CashierOutcome parse2(@NonNull ResponseSource context, @NonNull JSONObject json) {
            return parse(context, json);
        }

        @Nullable
        public WeixinPaymentParams parse(@NonNull ResponseSource context, @NonNull JSONObject json) {
            logSection("---[Parser.parse]--------------------------------------------------------------------");
            logInfo("---[Parser.parse]---context---" + context);
            logInfo("---[Parser.parse]---json------" + json);

            // A null object here means the response had nothing to flatten, so no outcome is
            // produced.
            final JSONObject payUrlJson = ParamsUtils.getUrlObject(context, json);
            if (payUrlJson == null) {
                logWarn("---[Parser.parse]---payUrlJson-is-null---" + json);
                return null;
            }

            final String params = toQueryString(payUrlJson);
            if (TextUtils.isEmpty(params)) {
                logWarn("---[Parser.parse]---params-is-null---" + json);
                return null;
            }

            return new WeixinPaymentParams(params);
        }

        @Nullable
        private static String toQueryString(@NonNull JSONObject params) {
            // An empty object yields null rather than "", which parse handles the same way as a
            // missing object.
            if (params.isEmpty()) {
                return null;
            }

            StringBuilder queryString = new StringBuilder();
            // Pairs follow the map's iteration order. Keys and values are appended in their string
            // forms with no URL encoding, and a null value becomes the text null.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                queryString.append(entry.getKey());
                queryString.append("=");
                queryString.append(entry.getValue());
                // Every pair ends with &, so the last one is cut off below.
                queryString.append("&");
            }
            final String string = queryString.toString();
            if (string.isEmpty()) {
                return string;
            }

            // Drops the trailing &. For {a:1, b:2} the loop builds "a=1&b=2&" and this returns
            // "a=1&b=2", with the pair order set by the map.
            return string.substring(0, string.length() - 1);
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
