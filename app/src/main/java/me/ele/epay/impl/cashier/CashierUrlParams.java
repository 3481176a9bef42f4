/*
 * Wraps the single "params" value taken from a router request. The constructor is private, so
 * fromScheme is the only way to build one. It returns null when the value is null or empty, so
 * every instance it produces reports available() as true.
 */
package me.ele.epay.impl.cashier;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.router.RouteRequest;

/**
 * Post cashier request params
 */
public final class CashierUrlParams implements DataAvailability {

    private static final String LOG_TAG = "PostCashierGetUrlParams";
    private static final boolean LOG_ENABLED = true;

    private static final String PARAMS_KEY = "params";

    @NonNull
    public final String params;

    private CashierUrlParams(@NonNull String params) {
        this.params = params;
    }

    @Override
    public boolean available() {
        return !TextUtils.isEmpty(params);
    }

    @Nullable
    public static CashierUrlParams fromScheme(@NonNull RouteRequest routeRequest) {
        String params = routeRequest.getString(PARAMS_KEY);
        // TextUtils.isEmpty treats a missing key and an empty string the same way, so callers must
        // handle a null result rather than receive an unavailable instance.
        if (TextUtils.isEmpty(params)) {
            logDebug("---[fromScheme]---params-is-empty---");
            return null;
        }
        return new CashierUrlParams(params);
    }

    private static void logInfo(@NonNull String msg) {
        if (LOG_ENABLED) {
            LogUtils2.warn(LOG_TAG, msg);
        }
    }

    private static void logDebug(@NonNull String msg) {
        if (LOG_ENABLED) {
            LogUtils2.error(LOG_TAG, msg);
        }
    }
}
