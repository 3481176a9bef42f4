/*
 * Holds the payAction and payOptionCode values read from a JSON object, plus order-query data
 * parsed from the same object; CashierParams.parse reads these three fields. The constructor is
 * private and fromJson is its only caller. fromJson returns null unless both strings are
 * non-empty, so every instance it returns is available.
 */
package me.ele.epay.impl.cashier;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.provider.Availability;
import me.ele.epay.xele.json.SafeJson;

public final class ExtraParams implements Availability {

    private static final String payActionKey = "payAction";
    /**
     * payOption is read from the key payOptionCode, not from a key named payOption.
     */
    private static final String payOptionCodeKey = "payOptionCode";

    @NonNull
    public final String payAction;

    @NonNull
    public final String payOption;

    @Nullable
    public final OrderQueryParams queryParams;

    private ExtraParams(@NonNull String payAction,
                        @NonNull String payOption,
                        @Nullable OrderQueryParams queryParams) {
        this.payAction = payAction;
        this.payOption = payOption;
        this.queryParams = queryParams;
    }

    @Override
    public boolean available() {
        // Uses the non-short-circuit &, so both checks always run; the result is the same as with
        // &&.
        return !TextUtils.isEmpty(payAction) & !TextUtils.isEmpty(payOption);
    }

    @Override
    public String toString() {
        return "{" +
                "payAction: " + payAction + ", " +
                "payOption: " + payOption + ", " +
                "queryParams: " + queryParams +
                "}";
    }

    @Nullable
    public static ExtraParams fromJson(@NonNull JSONObject json) {
        // payAction is checked first; when it is empty, payOption is never read.
        final String payAction = SafeJson.getString(json, payActionKey);
        if (TextUtils.isEmpty(payAction)) {
            logError("---[fromJson]---payAction-is-empty---");
            return null;
        }

        final String payOption = SafeJson.getString(json, payOptionCodeKey);
        if (TextUtils.isEmpty(payOption)) {
            logError("---[fromJson]---payOption-is-empty---");
            return null;
        }

        // Read from the same JSON object; this result does not decide whether an ExtraParams is
        // returned, and the field accepts null.
        final OrderQueryParams queryParams = OrderQueryParams.fromJson(json);

        return new ExtraParams(payAction, payOption, queryParams);
    }

    private static final String TAG = "ExtraParams";
    private static final LoggerFactory2.Logger2 logger = EPayLogger.getLogger(TAG);

    private static void logError(@NonNull String text) {
        logger.warn(text);
    }
}
