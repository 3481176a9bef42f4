/*
 * Handles a standard-pay route request by turning the scheme's parameters into a server request
 * and then handing the returned target URL to Alipay. onResult first applies a process-wide
 * debounce, then checks the scheme, context and parsed StandardPayParams, and stops at the first
 * failure after logging it. If all pass, it shows an optional loading dialog and sends a
 * StandardPayMtop request. The request callback dismisses the dialog, and on success posts an
 * Alipay payment to the main looper. A successful payment in turn posts opening of
 * params.returnUrl, while failures show a toast.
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
import me.ele.epay.impl.cashier.StandardPayParams;
import me.ele.epay.impl.callback.ResultCallback;
import me.ele.epay.impl.helper.ActivityUtils2;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.helper.MessageUtils2;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.mtop.StandardPayMtop;
import me.ele.epay.xele.mtop.Callback;
import me.ele.pay.callback.PayResultListener;
import me.ele.pay.thirdparty.AlipayPayApi;
import me.ele.router.UriRequest;

public class StandardPayRouteExecutor implements ResultCallback {

    private static final String TAG = "StandardPayRouteExecutor";
    private static final LoggerFactory2.Logger2 logger = EPayLogger.getLogger(TAG);
    // 防抖动阈值
    private static final long DEBOUNCE_MS = 500L;
    /**
     * Static, so the debounce window is shared by every instance in the process, not kept per
     * executor.
     */
    private static long lastExecuteTime = 0L;

    @Override
    public void onResult(@Nullable UriRequest scheme) {
        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + scheme);
        RealtimeMonitor.recordEvent("StandardPayRouteExecutor.execute", "scheme: " + scheme);

        // 防抖动：距上次执行不足500ms的调用直接忽略
        long currentTime = SystemClock.elapsedRealtime();
        // Example: a call at 1000 ms is accepted and stored. A call at 1300 ms gives 300 < 500 and
        // is dropped without updating the stored time, so a call at 1600 ms (600 after 1000) is
        // accepted.
        if (currentTime - lastExecuteTime < DEBOUNCE_MS) {
            logError("---[execute]---duration-is-less-then-THRESHOLD---");
            return;
        }
        // The time is stored before the null and validity checks, so even a call that later fails
        // validation starts a new 500 ms window.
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

        // Parameters are read through the scheme's string getter; both a null result and one that
        // fails available() end the flow.
        final StandardPayParams params = StandardPayParams.fromScheme(scheme::getString);
        if (params == null) {
            logError("---[execute]---params-is-null---");
            return;
        }

        if (!params.available()) {
            logError("---[execute]---params-is-not-available---");
            return;
        }

        // The dialog exists only when the context resolves to an Activity; otherwise the request
        // runs without a loading indicator.
        final Activity hostActivity = ActivityUtils2.toActivity(context);
        final LoadingDialog2 loadingDialog = hostActivity == null ? null : LoadingDialog2.builder(hostActivity)
            .setMessage("")
            .build();

        StandardPayMtop mtop = new StandardPayMtop(new StandardPayMtop.RequestData(params.params), new Callback<StandardPayMtop.Data>() {
            @Override
            public void onSucceeded(@NonNull StandardPayMtop.Data data, @NonNull OriginSuccess origin) {
                logInfoSection("---[execute.StandardPayMtop.onSucceeded]------------------------------------");
                logInfo("---[execute.StandardPayMtop.onSucceeded]---data-----" + data);
                logInfo("---[execute.StandardPayMtop.onSucceeded]---origin---" + origin);

                // The dialog is dismissed in both onSucceeded and onFailed, so every request
                // outcome that reaches the callback clears the indicator shown before send().
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // A successful response without a target URL is treated as a payment failure and
                // never reaches Alipay.
                if (TextUtils.isEmpty(data.targetUrl)) {
                    MessageUtils2.showError("支付失败，请稍后重试");
                    return;
                }

                MainLooper.post(() -> payWithAlipay(hostActivity, data, params, context));
            }

            private void payWithAlipay(Activity hostActivity, StandardPayMtop.Data data, StandardPayParams params, Context context) {
                logInfo("---[execute.StandardPayMtop.onSucceeded.pay]---");
                // The target URL from the server response is passed as the payment string, under
                // the fixed biz tag "epay.standardpay".
                AlipayPayApi.getInstance().pay(hostActivity, "epay.standardpay", null, data.targetUrl, new PayResultListener() {
                    @Override
                    public void onPaySuccess(String bizCode, String rawCode, String message) {
                        logInfoSection("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]------------------------------------");
                        logInfo("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---bizCode-----" + bizCode);
                        logInfo("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---rawCode-----" + rawCode);
                        logInfo("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---message-----" + message);
                        logInfo("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---params.returnUrl-----" + params.returnUrl);
                        // Navigation is posted to the main looper rather than run inside the
                        // listener; an empty returnUrl means nothing is opened.
                        MainLooper.post(() -> openReturnUrl(params, context));
                    }

                    private static void openReturnUrl(StandardPayParams params, Context context) {
                        if (!TextUtils.isEmpty(params.returnUrl)) {
                            SchemeDispatcher.dispatchUrl(context, params.returnUrl);
                        }
                    }

                    @Override
                    public void onPayFailure(String bizCode, String rawCode, String errorMsg) {
                        logErrorSection("---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]------------------------------------");
                        logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]---bizCode-----" + bizCode);
                        logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]---rawCode-----" + rawCode);
                        logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]---errorMsg-----" + errorMsg);
                        MessageUtils2.showError("支付失败，请稍后重试");
                    }

                    // An abort only logs and shows no message to the user, unlike onPayFailure.
                    @Override
                    public void onPayAbort(String bizCode, String rawCode, String abortMsg) {
                        logInfoSection("---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]------------------------------------");
                        logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]---bizCode-----" + bizCode);
                        logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]---rawCode-----" + rawCode);
                        logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]---abortMsg-----" + abortMsg);
                    }
                });
            }

            @Override
            public boolean available() {
                // Returns true when there is no host activity, or when ActivityUtils2 reports the
                // host activity as not finished.
                return hostActivity == null || !ActivityUtils2.isFinished(hostActivity);
            }

            @Override
            public void onFailed(@NonNull Error error, @NonNull OriginFailure origin) {
                logErrorSection("---[execute.StandardPayMtop.onFailed]---------------------------------------");
                logError("---[execute.StandardPayMtop.onFailed]---error----" + error);
                logError("---[execute.StandardPayMtop.onFailed]---origin---" + origin);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                MessageUtils2.showError("支付失败，请稍后重试");
            }
        });

        // The dialog is shown before send() so that the dismiss calls in the callbacks come after
        // it is displayed.
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        mtop.send();
    }

    /**
     * Writes a blank line first so each callback's block stands apart in the log.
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

    /**
     * Error messages are written at warn level, not error level.
     */
    private static void logError(@NonNull String msg) {
        logger.warn(msg);
    }
}
