/*
 * Wraps the order-query parameters read from a pay response. Parser.parse fetches them with
 * ParamsUtils.parseQueryParams and builds an instance only when Availability.checkAvailable
 * accepts them. Otherwise it returns null, so the caller can tell that this kind of response does
 * not apply.
 */
package me.ele.epay.impl.payment2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.impl.cashier.OrderQueryParams;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.helper.ParamsUtils;
import me.ele.epay.provider.Availability;

/**
 * A pay response that asks for the order to be queried: the query params read from its extra map.
 */
public final class QueryPaymentParams implements ParsableParams {

    /**
     * Nullable by type, but the Parser passes only params that already passed the availability
     * check.
     */
    @Nullable
    public final OrderQueryParams params;

    /**
     * Private, so Parser.parse is the only way to build one.
     */
    private QueryPaymentParams(@Nullable OrderQueryParams params) {
        this.params = params;
    }

    @Override
    public boolean available() {
        // Repeats the check that Parser.parse made before construction.
        return Availability.checkAvailable(params);
    }

    @NonNull
    @Override
    public String toString() {
        return "{params: " + params + "}";
    }

    public static final class Parser implements ParsableParams.Parser<QueryPaymentParams> {

        @Nullable
        @Override
        public QueryPaymentParams parse(@NonNull ResponseType responseType, @NonNull JSONObject json) {
            OrderQueryParams params = ParamsUtils.parseQueryParams(responseType, json);
            if (!Availability.checkAvailable(params)) {
                // A null result means no instance is created for params that fail the check.
                return null;
            }
            return new QueryPaymentParams(params);
        }
    }
}
