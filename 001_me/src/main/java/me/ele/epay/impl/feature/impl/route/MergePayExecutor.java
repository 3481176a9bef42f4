/*
 * Handles a routed merge-pay request. It drops calls that arrive within 500 ms of the last
 * accepted one. It then validates the scheme, its context, the parsed MergePayParams and the host
 * activity, and sends a MergePayMtop request behind a loading dialog. On success the response is
 * shown in a MergePayDialog on the main thread; on failure a toast notice is shown. The throttle
 * timestamp is static, so every instance shares it.
 */
package me.ele.epay.impl.feature.impl.route;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.looper.main.MainLooper;
import me.ele.epay.impl.monitor.PayTracker;
import me.ele.epay.impl.mtop.MergePayMtop;
import me.ele.epay.impl.mtop.MergePayMtopResponse;
import me.ele.epay.impl.params.MergePayParams;
import me.ele.epay.impl.password.ActivityUtils2;
import me.ele.epay.impl.password.LogUtils2;
import me.ele.epay.impl.password.ToastHelper;
import me.ele.epay.impl.feature.route.ResultCallback;
import me.ele.epay.impl.ui.dialog.MergePayDialog;
import me.ele.epay.xele.mtop.Callback;
import me.ele.router.Request2;

@SuppressWarnings({"Convert2Lambda", "Anonymous2MethodRef"})
public class MergePayExecutor implements ResultCallback {

    private static final boolean debugEnabled = true;

    private static final String TAG = "MergePayExecutor";

    // Minimum gap between accepted calls, in elapsed-realtime milliseconds.
    private static final long THRESHOLD_MS = 500L;
    // Starts at 0; because elapsedRealtime counts from boot, the first call normally passes the
    // throttle.
    private static long lastExecuteTime = 0L;

    @Override
    public void onResult(@Nullable final Request2 scheme) {
        printInfo("---[execute]---------------------------------------------------------------------------");
        printInfo("---[execute]---scheme---" + scheme);
        PayTracker.recordEvent("MergePayExecutor.execute", "scheme: " + scheme);

        final long current = SystemClock.elapsedRealtime();
        final long duration = current - lastExecuteTime;
        // True means the call came too soon, despite the name. Example: last accepted at 10,000 ms
        // and now 10,300 ms gives a duration of 300 < 500, so this call is dropped and
        // lastExecuteTime stays 10,000.
        final boolean exceed = duration < THRESHOLD_MS;

        if (exceed) {
            printError("---[execute]---duration-is-less-then-THRESHOLD---");

            return;
        }

        // The window restarts before any validation. A call that then fails a check below still
        // blocks any other call within the next 500 ms.
        lastExecuteTime = SystemClock.elapsedRealtime();

        if (scheme == null) {
            printError("---[execute]---scheme-is-null---");

            return;
        }

        final Context context = scheme.getContext();
        if (context == null) {
            printError("---[execute]---context-is-null---");

            return;
        }

        final MergePayParams params = MergePayParams.parse(scheme);
        if (params == null) {
            printError("---[execute]---params-is-null---");

            return;
        }

        if (!params.available()) {
            printError("---[execute]---params-is-not-available---");

            return;
        }

        // The activity is resolved from the scheme's context and must still be live, because the
        // loading dialog and the result dialog attach to it.
        final Activity activity = ActivityUtils2.getActivity(context);
        if (activity == null) {
            printError("---[execute]---activity-is-null---");

            return;
        }

        if (ActivityUtils2.isFinishedOrDestroyed(activity)) {
            printError("---[execute]---activity-is-finished---");

            return;
        }

        requestMergePay(activity, params);
    }

    private void requestMergePay(@NonNull final Activity activity, @NonNull final MergePayParams params) {
        // The loading dialog is shown before sending and is dismissed in both the success and
        // failure callbacks.
        final LoadingDialog2 loadingDialog = LoadingDialog2.createBuilder(activity).message("").build();
        loadingDialog.show();
        new MergePayMtop(new MergePayMtop.RequestData(params.mtopParams), new Callback<MergePayMtopResponse>() {

            @Override
            public boolean available() {
                return !ActivityUtils2.isFinishedOrDestroyed(activity);
            }

            @Override
            public void onSucceeded(@NonNull final MergePayMtopResponse data, @NonNull final OriginSuccess origin) {
                logInfo("---[execute.MergePayMtop.onSucceeded]------------------------------------");
                printInfo("---[execute.MergePayMtop.onSucceeded]---data-----" + data);
                printInfo("---[execute.MergePayMtop.onSucceeded]---origin---" + origin);

                loadingDialog.dismiss();
                // The dialog is posted to the main thread, and the activity is checked again there
                // because it may have ended after the response arrived.
                MainLooper.runOnMainThread(() -> showMergePayDialog(activity, data));
            }

            private void showMergePayDialog(Activity activity, MergePayMtopResponse data) {
                if (!ActivityUtils2.isFinishedOrDestroyed(activity)) {
                    new MergePayDialog(activity, data).show();
                }
            }

            @Override
            public void onFailed(@NonNull final Error error, @NonNull final OriginFailure origin) {
                logError("---[execute.MergePayMtop.onFailed]---------------------------------------");
                printError("---[execute.MergePayMtop.onFailed]---error----" + error);
                printError("---[execute.MergePayMtop.onFailed]---origin---" + origin);

                // Failure only dismisses the loader and shows a generic notice; the error details
                // go only to the log.
                loadingDialog.dismiss();
                ToastHelper.showNotice("支付失败，请稍后重试");
            }
        }).send();
    }

    // Adds an empty line before the message to mark the start of a section in the log.
    private static void logInfo(@NonNull final String message) {
        printInfo("");
        printInfo(message);
    }

    private static void logError(@NonNull final String message) {
        printError("");
        printError(message);
    }

    private static void printInfo(@NonNull final String message) {
        if (!debugEnabled) {
            return;
        }

        LogUtils2.debug(TAG, message);
    }

    private static void printError(@NonNull final String message) {
        if (!debugEnabled) {
            return;
        }

        LogUtils2.error(TAG, message);
    }

}
