/*
 * Handles a merge-pay route request by first throttling repeated calls, then checking the request,
 * its context, the parsed parameters and the host activity. If all checks pass, it sends a
 * merge-pay request while a loading dialog is shown. On success the result dialog is posted to the
 * main looper; on failure an error message is shown. The last accepted call time is held in a
 * static field, so every instance shares one throttle window. Each failed check logs a warning and
 * returns without showing any UI.
 */
package me.ele.epay.impl.component.impl.channel;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.thread.MainLooper;
import me.ele.epay.impl.cashier.MergePayParams;
import me.ele.epay.impl.callback.ResultCallback;
import me.ele.epay.impl.helper.ActivityUtils2;
import me.ele.epay.impl.helper.LogUtils2;
import me.ele.epay.impl.helper.MessageUtils2;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.mtop.MergePayMtop;
import me.ele.epay.impl.mtop.MergePayMtopResponse;
import me.ele.epay.impl.ui.dialog.MergePayDialog;
import me.ele.epay.xele.mtop.Callback;
import me.ele.router.UriRequest;

/**
 * {@link ResultCallback}实现类<br>
 * 处理合并支付scheme：请求合并支付接口并展示结果弹窗<br>
 */
public class MergePayExecutor implements ResultCallback {
    private static final String TAG = "MergePayExecutor";
    private static final boolean ENABLED = true;

    private static final long MIN_INTERVAL_MS = 500L;    // 两次执行的最小时间间隔，单位：毫秒(ms)

    /**
     * Static, so it is shared by all instances; it starts at 0, so the first call passes whenever
     * elapsed time since boot is at least 500 ms.
     */
    private static long lastExecuteTime = 0L;

    @Override
    public void onResult(@Nullable UriRequest scheme) {
        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + scheme);
        RealtimeMonitor.recordEvent("MergePayExecutor.execute", "scheme: " + scheme);

        // elapsedRealtime counts from boot and is not affected by wall-clock changes, so the
        // interval cannot go negative when the user changes the time.
        long currentExecuteTime = SystemClock.elapsedRealtime();
        long duration = currentExecuteTime - lastExecuteTime;
        // Example: a call accepted at 10000 ms followed by one at 10300 gives 300 < 500, so the
        // second is dropped without updating the timestamp; a call at 10600 then passes.
        if (duration < MIN_INTERVAL_MS) {
            logError("---[execute]---duration-is-less-then-THRESHOLD---");
            return;
        }
        // Stored before the null and parameter checks, so a call that later fails validation still
        // starts a new 500 ms window.
        lastExecuteTime = currentExecuteTime;

        if (scheme == null) {
            logError("---[execute]---scheme-is-null---");
            return;
        }

        Context context = scheme.getContext();
        if (context == null) {
            logError("---[execute]---context-is-null---");
            return;
        }

        // The request's getString is passed as the key lookup, so parsing reads values straight
        // from the route; a null or unavailable result stops the flow.
        MergePayParams params = MergePayParams.fromScheme(scheme::getString);
        if (params == null) {
            logError("---[execute]---params-is-null---");
            return;
        }
        if (!params.available()) {
            logError("---[execute]---params-is-not-available---");
            return;
        }

        // The dialogs below need a running activity, so a context that yields no activity, or
        // yields a finished one, ends the call.
        Activity activity = ActivityUtils2.toActivity(context);
        if (activity == null) {
            logError("---[execute]---activity-is-null---");
            return;
        }
        if (ActivityUtils2.isFinished(activity)) {
            logError("---[execute]---activity-is-finished---");
            return;
        }

        requestMergePay(activity, params);
    }

    private void requestMergePay(@NonNull final Activity activity, @NonNull final MergePayParams params) {
        // The loading dialog is dismissed in both the success and failure callbacks.
        final LoadingDialog2 loadingDialog = LoadingDialog2.builder(activity).message("").build();
        loadingDialog.show();

        MergePayMtop mtop = new MergePayMtop(new MergePayMtop.RequestData(params.params), new Callback() {
            @Override
            public void onSucceeded(@NonNull Object data, @NonNull OriginSuccess origin) {
                // The payload is cast to the merge-pay response type expected for this request.
                handleSucceeded((MergePayMtopResponse) data, origin);
            }

            @Override
            public boolean available() {
                // Reports whether the host activity is still running.
                return !ActivityUtils2.isFinished(activity);
            }

            public void handleSucceeded(@NonNull MergePayMtopResponse data, @NonNull OriginSuccess origin) {
                logInfoBlock("---[execute.MergePayMtop.onSucceeded]------------------------------------");
                logInfo("---[execute.MergePayMtop.onSucceeded]---data-----" + data);
                logInfo("---[execute.MergePayMtop.onSucceeded]---origin---" + origin);

                loadingDialog.dismiss();

                // Posting to the main looper makes sure the result dialog is created on the UI
                // thread.
                MainLooper.post(() -> showMergePayDialog(activity, data));
            }

            private void showMergePayDialog(Activity activity, MergePayMtopResponse data) {
                // Checked again because the activity may finish between the post and the run.
                if (ActivityUtils2.isFinished(activity)) return;

                new MergePayDialog(activity, data).show();
            }

            @Override
            public void onFailed(@NonNull Error error, @NonNull OriginFailure origin) {
                logErrorBlock("---[execute.MergePayMtop.onFailed]---------------------------------------");
                logError("---[execute.MergePayMtop.onFailed]---error----" + error);
                logError("---[execute.MergePayMtop.onFailed]---origin---" + origin);

                loadingDialog.dismiss();
                // Shows "payment failed, please try again later".
                MessageUtils2.showError("支付失败，请稍后重试");
            }
        });

        mtop.send();
    }

    //==================================================================================================================
    private static void logInfoBlock(@NonNull String message) {
        logInfo("");
        logInfo(message);
    }

    private static void logErrorBlock(@NonNull String message) {
        logError("");
        logError(message);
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
