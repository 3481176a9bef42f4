/*
 * Handles the route taken when the user leaves the password page. It needs a context and the
 * __from__, __context__ and __token__ params, and returns with a warning when any of them is
 * missing. It then asks PasswordPageManager to close the password page and aborts the cashier with
 * PASSWORD_PAGE_BACK when that call returns true or the __context__ value equals PayStage.PRE's
 * value.
 */
package me.ele.epay.impl.feature.impl.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.feature.result.ResultFeature;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.impl.util.PasswordPageManager;
import me.ele.router.RouteRequest;

public final class PasswordPageBackRouteExecutor implements ResultFeature {
    private static final String logTag = "PasswordPageBackRouteExecutor";

    private static final boolean debugEnabled = true;

    /**
     * Unlike the three keys below, the type param is optional and is only put into the abort
     * description.
     */
    private static final String typeKey = "type";

    private static final String fromKey = "__from__";
    private static final String contextKey = "__context__";
    private static final String tokenKey = "__token__";

    @Override
    public void execute(@Nullable RouteRequest scheme) {
        logSection("---[execute]---------------------------------------------------------------------------");
        logDebug("---[execute]---scheme---" + scheme);

        if (scheme == null) {
            logWarn("---[execute]---scheme-is-null---");
            return;
        }

        final Context context = scheme.getContext();
        if (context == null) {
            logWarn("---[execute]---context-is-null---");
            return;
        }

        // A missing type is not checked; it appears as "null" in the description string.
        final String type = scheme.getParam(typeKey);

        final String from = scheme.getParam(fromKey);
        if (from == null) {
            logWarn("---[execute]---__from__-is-null---");
            return;
        }
        final String context1 = scheme.getParam(contextKey);
        if (context1 == null) {
            logWarn("---[execute]---__context__-is-null---");
            return;
        }
        final String token = scheme.getParam(tokenKey);
        if (token == null) {
            logWarn("---[execute]---__token__-is-null---");
            return;
        }

        // The close call runs before the condition is tested, so the page is closed even in the
        // PRE stage; for example, with false returned and __context__ equal to PRE's value the
        // abort still happens, and with any other value nothing further is done.
        boolean bo = PasswordPageManager.getInstance().finishPasswordPage();
        if (bo || PayStage.PRE.value.equals(context1)) {
            // No CashierParams are passed, because the route has none; the abort is tied to the
            // session only through from, context1 and token.
            CashierFeatures.getInstance().getCashierFeature().abort(
                    context,
                    CashierAbortCause.PASSWORD_PAGE_BACK,
                    "支付未完成\n请重新支付",
                    "[CashierPasswordPageBackRouteExecutor.execute].abort..." + type + "...",
                    null,
                    from,
                    context1,
                    token
            );
        }

    }

    /**
     * Writes an empty line before the message so the execute block stands apart in the log.
     */
    private static void logSection(@NonNull final String message) {
        if (debugEnabled) {
            logDebug("");
            logDebug(message);
        }
    }

    /**
     * Debug lines go out at LogUtils2 warn level and warnings at error level.
     */
    private static void logDebug(@NonNull final String message) {
        if (debugEnabled) {
            LogUtils2.warn(logTag, message);
        }
    }

    private static void logWarn(@NonNull final String message) {
        if (debugEnabled) {
            LogUtils2.error(logTag, message);
        }
    }
}
