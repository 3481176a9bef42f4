/*
 * Handles a merge-pay route. It drops calls that come within 500 ms of the last one, then needs a
 * scheme, its context, parsed and available MergePayParams and an unfinished activity. It sends a
 * MergePayMtop request while a loading dialog is shown; on success the dialog is closed and a
 * MergePayDialog with the response is posted to the main thread, and on failure an error toast is
 * shown. The throttle timestamp is static and so shared by every instance.
 */
package me.ele.epay.impl.feature.impl.base;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.design.loading.AlscLoadingDialog;
import me.ele.epay.async.MainThread2;
import me.ele.epay.impl.cashier.MergePayParams;
import me.ele.epay.impl.feature.result.ResultFeature;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.mtop.MergePayMtop;
import me.ele.epay.impl.mtop.MergePayMtopResponse;
import me.ele.epay.impl.util.ActivityUtils2;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.impl.util.ToastUtils2;
import me.ele.epay.impl.ui.dialog.MergePayDialog;
import me.ele.epay.xele.mtop.Callback;
import me.ele.router.RouteRequest;

public class MergePayExecutor implements ResultFeature {
    private static final String logTag = "MergePayExecutor";

    private static final boolean debugEnabled = true;

    /**
     * Minimum gap between executions; with calls at 1000 ms and 1300 ms the second is dropped (300
     * < 500), and one at 1600 ms passes.
     */
    private static final long minIntervalMs = 500L;
    private static long lastExecuteTime = 0L;

    @Override
    public void execute(@Nullable RouteRequest scheme) {
        logDebug("---[execute]---------------------------------------------------------------------------");
        logDebug("---[execute]---scheme---" + scheme);

        RealtimeMonitor.recordEvent("MergePayExecutor.execute", "scheme: " + scheme);

        if (SystemClock.elapsedRealtime() - lastExecuteTime < minIntervalMs) {
            logWarn("---[execute]---duration-is-less-then-THRESHOLD---");
            return;
        }
        // The timestamp is set before the null and param checks, so even a call that then returns
        // on a null scheme starts a new 500 ms window.
        lastExecuteTime = SystemClock.elapsedRealtime();

        if (scheme == null) {
            logWarn("---[execute]---scheme-is-null---");
            return;
        }

        final Context context = scheme.getContext();
        if (context == null) {
            logWarn("---[execute]---context-is-null---");
            return;
        }

        // Params are read through the scheme's getString; a null result or params that report not
        // available end the call with a warning.
        final MergePayParams params = MergePayParams.fromScheme(scheme::getString);
        if (params == null) {
            logWarn("---[execute]---params-is-null---");
            return;
        }

        if (!params.available()) {
            logWarn("---[execute]---params-is-not-available---");
            return;
        }

        // The activity is resolved from the route context; none found, or one already finishing,
        // ends the call before any dialog or request.
        final Activity activity = ActivityUtils2.getActivity(context);
        if (activity == null) {
            logWarn("---[execute]---activity-is-null---");
            return;
        }

        if (ActivityUtils2.isFinished(activity)) {
            logWarn("---[execute]---activity-is-finished---");
            return;
        }

        requestMergePay(activity, params);
    }

    private void requestMergePay(@NonNull final Activity activity, @NonNull final MergePayParams params) {
        // The loading dialog is shown before the request is sent, and both the success and the
        // failure callback dismiss it.
        final AlscLoadingDialog loadingDialog = AlscLoadingDialog.createBuilder(activity).setMessage("").build();
        loadingDialog.show();

        new MergePayMtop(new MergePayMtop.RequestData(params.params), new Callback<MergePayMtopResponse>() {
            @Override
            public boolean available() {
                // The request callback counts as usable only while the activity is not finished.
                return !ActivityUtils2.isFinished(activity);
            }

            @Override
            public void onSucceeded(@NonNull final MergePayMtopResponse data, @NonNull final OriginSuccess origin) {
                logInfo("---[execute.MergePayMtop.onSucceeded]------------------------------------");
                logDebug("---[execute.MergePayMtop.onSucceeded]---data-----" + data);
                logDebug("---[execute.MergePayMtop.onSucceeded]---origin---" + origin);

                loadingDialog.dismiss();
                // The dialog is posted to the main thread, and showResultDialog checks the
                // activity again because it may finish before the post runs.
                MainThread2.runOnMainThread(() -> showResultDialog(activity, data));
            }

            private static void showResultDialog(final Activity activity, final MergePayMtopResponse response) {
                if (!ActivityUtils2.isFinished(activity)) {
                    new MergePayDialog(activity, response).show();
                }
            }

            @Override
            public void onFailed(@NonNull final Error error, @NonNull final OriginFailure origin) {
                logError("---[execute.MergePayMtop.onFailed]---------------------------------------");
                logWarn("---[execute.MergePayMtop.onFailed]---error----" + error);
                logWarn("---[execute.MergePayMtop.onFailed]---origin---" + origin);

                loadingDialog.dismiss();
                // A failure only dismisses the loading dialog and shows a toast; there is no
                // retry.
                ToastUtils2.showError("支付失败，请稍后重试");
            }
        }).send();
    }

    /**
     * logInfo and logError add an empty line before the message, through logDebug and logWarn.
     */
    private static void logInfo(@NonNull final String message) {
        if (debugEnabled) {
            logDebug("");
            logDebug(message);
        }
    }

    private static void logError(@NonNull final String message) {
        if (debugEnabled) {
            logWarn("");
            logWarn(message);
        }
    }

    /**
     * logDebug writes at LogUtils2 warn level and logWarn at error level, one step above what
     * their names say.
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
