/*
 * Handles the route fired when the user backs out of the password page. It checks the request, its
 * context and three required keys, then asks the password page manager to finish the page. The
 * cashier is aborted with PASSWORD_PAGE_BACK and the message "payment not completed, please pay
 * again" when that finish returns true or the context value equals the PRE stage value. The type
 * key is optional and appears only in the abort log text.
 */
package me.ele.epay.impl.component.impl.channel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.callback.ResultCallback;
import me.ele.epay.impl.helper.LogUtils2;
import me.ele.epay.impl.util.PasswordPageManager;
import me.ele.router.UriRequest;

/**
 * {@link ResultCallback}实现类<br>
 * 处理密码页返回的scheme<br>
 */
public final class PasswordPageBackRouteExecutor implements ResultCallback {
    private static final String TAG = "PasswordPageBackRouteExecutor";
    private static final boolean ENABLED = true;

    /**
     * Keys read from the request; the last three are required, and type is not.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_FROM = "__from__";
    private static final String KEY_CONTEXT = "__context__";
    private static final String KEY_TOKEN = "__token__";

    @Override
    public void onResult(@Nullable UriRequest scheme) {
        logInfoBlock("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + scheme);

        if (scheme == null) {
            logError("---[execute]---scheme-is-null---");
            return;
        }

        Context context = scheme.getContext();
        if (context == null) {
            logError("---[execute]---context-is-null---");
            return;
        }

        // type may be null; it is only concatenated into the abort log string, where it then
        // prints as "null".
        String type = scheme.getString(KEY_TYPE);
        String from = scheme.getString(KEY_FROM);
        // A missing from, context or token value each ends the call before the password page is
        // finished, so no abort happens.
        if (from == null) {
            logError("---[execute]---__from__-is-null---");
            return;
        }
        String refContext = scheme.getString(KEY_CONTEXT);
        if (refContext == null) {
            logError("---[execute]---__context__-is-null---");
            return;
        }
        String refToken = scheme.getString(KEY_TOKEN);
        if (refToken == null) {
            logError("---[execute]---__token__-is-null---");
            return;
        }

        // finishPasswordPage() runs on every scheme that passes the checks, even in the PRE stage, because it
        // is evaluated before the condition.
        final boolean finish = PasswordPageManager.getInstance().finishPasswordPage();

        // 仅在满足条件或处于PRE阶段时中止支付
        if (finish || PayStage.PRE.value.equals(refContext)) {
            // Arguments are positional. null takes the cashier-params slot, and from, refContext
            // and refToken follow in the order the other abort calls pass bizOrderId,
            // payToken and extra.
            CashierFeatures.getInstance().getCashierFeature().abort(context, CashierAbortCause.PASSWORD_PAGE_BACK, "支付未完成\n请重新支付", "[CashierPasswordPageBackRouteExecutor.execute].abort..." + type + "...", null, from, refContext, refToken);
        }
    }

    private static void logInfoBlock(@NonNull String message) {
        logInfo("");
        logInfo(message);
    }

    private static void logInfo(@NonNull String message) {
        LogUtils2.info(TAG, message);
    }

    /**
     * Errors are logged at warn level.
     */
    private static void logError(@NonNull String message) {
        LogUtils2.warn(TAG, message);
    }
}
