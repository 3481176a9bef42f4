/*
 * Handles the route result fired when the user backs out of the password page, and may abort the
 * cashier. The request's context and its three string parameters under __from__, __context__ and
 * __token__ are checked in turn; any missing one logs an error and returns with no further action.
 * The abort runs when PasswordPageManager.finish() returns true or the context value equals the
 * PRE stage value. All logging goes through LogUtils2 under one tag, with debug lines gated by a
 * constant flag.
 */
package me.ele.epay.impl.feature.impl.route;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.feature.route.ResultCallback;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.password.LogUtils2;
import me.ele.epay.impl.password.PasswordPageManager;
import me.ele.router.Request2;

@SuppressWarnings({"Convert2Lambda", "Anonymous2MethodRef", "PointlessBooleanExpression", "ConstantConditions"})
public final class PasswordPageBackRouteExecutor implements ResultCallback {

    // Constant true, so logInfo always writes; setting it false silences only the debug lines, not
    // errors.
    private static final boolean debugEnabled = true;

    private static final String TAG = "PasswordPageBackRouteExecutor";
    private static final String KEY_TYPE = "type";
    private static final String KEY_FROM = "__from__";
    private static final String KEY_CONTEXT = "__context__";
    private static final String KEY_TOKEN = "__token__";

    @Override
    public void onResult(@Nullable final Request2 scheme) {
        logLine("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + scheme);

        if (scheme == null) {
            logError("---[execute]---scheme-is-null---");

            return;
        }

        final Context context = scheme.getContext();
        if (context == null) {
            logError("---[execute]---context-is-null---");

            return;
        }

        // type is not checked and may be null; it only appears in the abort message, e.g.
        // "...abort...null...".
        final String type = scheme.getString(KEY_TYPE);

        final String from = scheme.getString(KEY_FROM);
        if (from == null) {
            logError("---[execute]---__from__-is-null---");

            return;
        }

        final String contextValue = scheme.getString(KEY_CONTEXT);
        if (contextValue == null) {
            logError("---[execute]---__context__-is-null---");

            return;
        }

        final String token = scheme.getString(KEY_TOKEN);
        if (token == null) {
            logError("---[execute]---__token__-is-null---");

            return;
        }

        final PasswordPageManager passwordPageManager = PasswordPageManager.getInstance();
        // finish() is the left operand, so it runs on every call that gets this far, even when the
        // context is PRE; the abort then follows if either side holds.
        if (passwordPageManager.finish() || PayStage.PRE.value.equals(contextValue)) {
            PaymentFeatures.getInstance().getCashier().abort(
                    context,
                    CashierAbortCause.PASSWORD_PAGE_BACK,
                    "支付未完成\n请重新支付",
                    "[CashierPasswordPageBackRouteExecutor.execute].abort..." + type + "...",
                    null,
                    from,
                    contextValue,
                    token);
        }
    }

    // The empty line before the message separates one run from the next in the debug log.
    private static void logLine(@NonNull final String message) {
        logInfo("");
        logInfo(message);
    }

    private static void logInfo(@NonNull final String message) {
        if (!debugEnabled) {
            return;
        }

        LogUtils2.debug(TAG, message);
    }

    private static void logError(@NonNull final String message) {
        // Error logs ignore debugEnabled and are always written.
        LogUtils2.error(TAG, message);
    }

}
