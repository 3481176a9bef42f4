/*
 * Turns a routed cashier request into a server lookup of the cashier URL, then opens that URL.
 * onResult drops calls arriving within 500 ms of the previous one, checks the scheme, its context
 * and the parsed CashierUrlParams, then sends a PostUrlConsultMtop request while a loading dialog
 * covers the host activity. The callback dismisses the dialog on either outcome. On success it
 * dispatches data.cashierUrl through SchemeDispatcher via MainLooper; on failure it shows an error
 * message.
 */
package me.ele.epay.impl.component.impl.channel;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.thread.MainLooper;
import me.ele.epay.impl.cashier.CashierUrlParams;
import me.ele.epay.impl.callback.ResultCallback;
import me.ele.epay.impl.helper.ActivityUtils2;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.helper.MessageUtils2;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.mtop.PostUrlConsultMtop;
import me.ele.epay.xele.mtop.Callback;
import me.ele.router.UriRequest;

public class PostGetUrlRouteExecutor implements ResultCallback {

    private static final String TAG = "PostGetUrlRouteExecutor";
    private static final LoggerFactory2.Logger2 logger = EPayLogger.getLogger(TAG);
    // 防抖动阈值
    private static final long DEBOUNCE_MS = 500L;
    /**
     * Elapsed-realtime of the last call that got past the debounce check. It is static, so every
     * instance shares one window; starting at 0, it lets the first call through unless the device
     * has been up for under 500 ms.
     */
    private static long lastExecuteTime = 0L;

    @Override
    public void onResult(@Nullable UriRequest scheme) {
        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + scheme);
        RealtimeMonitor.recordEvent("PostGetUrlRouteExecutor.execute", "scheme: " + scheme);

        // 防抖动：距上次执行不足500ms的调用直接忽略
        long currentTime = SystemClock.elapsedRealtime();
        // Example: with the previous run at 10,000 ms, a call at 10,300 gives 300 < 500 and is
        // dropped, while a call at 10,500 gives exactly 500 and runs.
        if (currentTime - lastExecuteTime < DEBOUNCE_MS) {
            logError("---[execute]---duration-is-less-then-THRESHOLD---");
            return;
        }
        // Recorded before the null and params checks, so a call that is rejected further down
        // still starts a new 500 ms window.
        lastExecuteTime = currentTime;

        if (scheme == null) {
            logError("---[execute]---scheme-is-null---");
            return;
        }

        final Context context = scheme.getContext();
        if (context == null) {
            logError("---[execute]---context-is-null---");
            return;
        }

        final CashierUrlParams params = CashierUrlParams.fromScheme(scheme);
        if (params == null) {
            logError("---[execute]---params-is-null---");
            return;
        }

        if (!params.available()) {
            logError("---[execute]---params-is-not-available---");
            return;
        }

        // The dialog needs an Activity; when the context is not one, the request runs with no
        // loading UI and each show and dismiss below is skipped by its null check.
        final Activity hostActivity = ActivityUtils2.toActivity(context);
        final LoadingDialog2 loadingDialog = hostActivity == null ? null : LoadingDialog2.builder(hostActivity)
            .setMessage("")
            .build();

        PostUrlConsultMtop mtop = new PostUrlConsultMtop(new PostUrlConsultMtop.RequestData(params.params), new Callback<PostUrlConsultMtop.Data>() {
            @Override
            public void onSucceeded(@NonNull PostUrlConsultMtop.Data data, @NonNull OriginSuccess origin) {
                logInfoSection("---[execute.PostUrlConsultMtop.onSucceeded]------------------------------------");
                logInfo("---[execute.PostUrlConsultMtop.onSucceeded]---data-----" + data);
                logInfo("---[execute.PostUrlConsultMtop.onSucceeded]---origin---" + origin);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (TextUtils.isEmpty(data.cashierUrl)) {
                    MessageUtils2.showError("支付异常\n请重新支付");
                }
                MainLooper.post(() -> openCashierUrl(context, data));
            }

            private static void openCashierUrl(Context context, PostUrlConsultMtop.Data data) {
                SchemeDispatcher.dispatchUrl(context, data.cashierUrl);
            }

            // Reports the callback usable while the host activity is not finished; with no host
            // activity it always reports true.
            @Override
            public boolean available() {
                return hostActivity == null || !ActivityUtils2.isFinished(hostActivity);
            }

            @Override
            public void onFailed(@NonNull Error error, @NonNull OriginFailure origin) {
                logErrorSection("---[execute.PostUrlConsultMtop.onFailed]---------------------------------------");
                logError("---[execute.PostUrlConsultMtop.onFailed]---error----" + error);
                logError("---[execute.PostUrlConsultMtop.onFailed]---origin---" + origin);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                MessageUtils2.showError("支付异常\n请重新支付");
            }
        });

        // Shown just before send, after the request and its callback exist, so the dialog covers
        // the whole time the request is in flight.
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        mtop.send();
    }

    /**
     * The empty line first makes each callback's output start a separate block in the log.
     */
    private static void logInfoSection(@NonNull String msg) {
        logInfo("");
        logInfo(msg);
    }

    private static void logErrorSection(@NonNull String msg) {
        logError("");
        logError(msg);
    }

    private static void logInfo(@NonNull String msg) {
        logger.info(msg);
    }

    private static void logError(@NonNull String msg) {
        logger.warn(msg);
    }
}
