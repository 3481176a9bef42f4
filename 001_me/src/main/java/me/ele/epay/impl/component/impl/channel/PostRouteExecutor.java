/*
 * Launches CashierPostActivity straight from a routed scheme, with no network step and no
 * debounce. onResult logs and records the call, then returns early if the scheme, its context or
 * the parsed CashierParams2 is null, or if the params report themselves unavailable. Only when
 * every check passes is the activity started with the scheme's context and params.
 */
package me.ele.epay.impl.component.impl.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.cashier.CashierParams2;
import me.ele.epay.impl.callback.ResultCallback;
import me.ele.epay.impl.helper.LogUtils2;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.ui.activity.CashierPostActivity;
import me.ele.router.UriRequest;

public class PostRouteExecutor implements ResultCallback {

    private static final String TAG = "PostRouteExecutor";

    private static final boolean ENABLED = true;

    @Override
    public void onResult(@Nullable UriRequest scheme) {
        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + scheme);
        RealtimeMonitor.recordEvent("PostRouteExecutor.execute", "scheme: " + scheme);

        if (scheme == null) {
            logError("---[execute]---scheme-is-null---");
            return;
        }

        if (scheme.getContext() == null) {
            logError("---[execute]---context-is-null---");
            return;
        }

        final CashierParams2 params = CashierParams2.fromScheme(scheme);
        if (params == null) {
            logError("---[execute]---params-is-null---");
            return;
        }

        if (!params.available()) {
            logError("---[execute]---params-is-not-available---");
            return;
        }

        CashierPostActivity.launch(scheme.getContext(), params);
    }

    private static void logInfo(@NonNull String msg) {
        LogUtils2.info(TAG, msg);
    }

    /**
     * Failures are logged at warn level through LogUtils2 under this class's tag.
     */
    private static void logError(@NonNull String msg) {
        LogUtils2.warn(TAG, msg);
    }
}
