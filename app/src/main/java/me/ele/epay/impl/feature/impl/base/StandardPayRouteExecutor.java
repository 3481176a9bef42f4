/*
 * Runs a three-stage asynchronous chain from execute. A StandardPayMtop request comes first. On
 * success, startPay is posted to the main thread. A successful payment then posts returnToApp to
 * the main thread as well. A static timestamp shared by all instances drops calls within 500 ms of
 * the last accepted one. The loading dialog covers only the mtop request and is dismissed before
 * the Alipay step begins. A failed request, an empty targetUrl and a failed payment each show the
 * same failure toast, while an aborted payment is only logged.
 */
package me.ele.epay.impl.feature.impl.base;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.async.MainThread2;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.StandardPayParams;
import me.ele.epay.impl.feature.result.ResultFeature;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.mtop.StandardPayMtop;
import me.ele.epay.impl.util.ActivityUtils2;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ToastUtils2;
import me.ele.epay.xele.mtop.Callback;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.thirdparty.AlipayPayApi;
import me.ele.router.RouteRequest;

/**
 * Route handler for standard pay. It parses StandardPayParams, asks StandardPayMtop for a
 * targetUrl, passes that to Alipay through payWithCallback, and after a successful payment
 * dispatches params.returnUrl.
 */
public class StandardPayRouteExecutor implements ResultFeature {

    /**
     * When AndroidInstantRuntime.support returns true for a method's key, that method forwards its
     * receiver and arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "StandardPayRouteExecutor";
    /**
     * Throttle window in milliseconds, compared against SystemClock.elapsedRealtime.
     */
    private static final long MIN_INTERVAL_MS = 500;
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    /**
     * Shared by every instance, and updated only by calls that pass the throttle check. It starts
     * at 0, so the first call passes once the device has been up for more than 500 ms.
     */
    private static long lastExecuteTime = 0;

    @Override
    public void execute(@Nullable RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33554")) {
            ipChange.ipc$dispatch("33554", new Object[]{this, request});
            return;
        }

        logInfo(
            "---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);

        RealtimeMonitor.recordEvent("StandardPayRouteExecutor.execute", "scheme: " + request);

        // Ignore repeated triggers within the minimum interval
        if (SystemClock.elapsedRealtime() - lastExecuteTime < MIN_INTERVAL_MS) {
            logWarn("---[execute]---duration-is-less-then-THRESHOLD---");
            return;
        }
        // Set before the null checks, so a request that later fails validation still blocks calls
        // for 500 ms. For example, accepted at 5000 ms, a call at 5400 is dropped and one at 5500
        // passes, since a dropped call never moves the stamp.
        lastExecuteTime = SystemClock.elapsedRealtime();

        if (request == null) {
            logWarn("---[execute]---scheme-is-null---");
            return;
        }
        Context context = request.getContext();
        if (context == null) {
            logWarn("---[execute]---context-is-null---");
            return;
        }
        // The parser sees the request only through string lookups by key.
        StandardPayParams params = StandardPayParams.fromScheme(request::getString);
        if (params == null) {
            logWarn("---[execute]---params-is-null---");
            return;
        }
        if (params.available()) {
            // The captured Activity decides whether a loading dialog exists and whether the
            // callback counts as live. It is also handed to payWithCallback, possibly as null.
            Activity activity = ActivityUtils2.getActivity(context);
            LoadingDialog2 loadingDialog;
            if (activity == null) {
                loadingDialog = null;
            } else {
                loadingDialog = LoadingDialog2.createBuilder(activity)
                    .setMessage("")
                    .build();
            }
            final LoadingDialog2 finLoadingDialog = loadingDialog;
            // The request payload is params.params from the parsed scheme.
            StandardPayMtop mtop = new StandardPayMtop(new StandardPayMtop.RequestData(params.params),
                new Callback<StandardPayMtop.Data>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSucceeded(@NonNull StandardPayMtop.Data data,
                        @NonNull OriginSuccess origin) {
                        handleSuccess(data, origin);
                    }

                    @Override
                    public boolean available() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33462")) {
                            return ((Boolean) ipChange.ipc$dispatch("33462", new Object[]{this}))
                                .booleanValue();
                        }
                        if (activity == null) {
                            return true;
                        }
                        return !ActivityUtils2.isFinished(activity);
                    }

                    // Dismisses the dialog, then branches on targetUrl. An empty value ends the
                    // flow with the failure toast and no payment is attempted. A non-empty value
                    // posts startPay to the main thread.
                    public void handleSuccess(@NonNull StandardPayMtop.Data data,
                        @NonNull OriginSuccess origin) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33494")) {
                            ipChange.ipc$dispatch("33494",
                                new Object[]{this, data, origin});
                            return;
                        }
                        logInfoSection(
                            "---[execute.StandardPayMtop.onSucceeded]------------------------------------");
                        logInfo("---[execute.StandardPayMtop.onSucceeded]---data-----" + data);
                        logInfo(
                            "---[execute.StandardPayMtop.onSucceeded]---origin---" + origin);

                        if (finLoadingDialog != null) {
                            finLoadingDialog.dismiss();
                        }

                        if (TextUtils.isEmpty(data.targetUrl)) {
                            ToastUtils2.showError("支付失败，请稍后重试");
                        } else {
                            MainThread2.runOnMainThread(() -> {
                                startPay(activity, data, params, context);
                            });
                        }
                    }

                    // Hands targetUrl to AlipayPayApi with the fixed tag "epay.standardpay" and a
                    // null third argument. The payment outcome comes back only through the three
                    // PayCallback methods, and only onPaySuccess continues the flow.
                    private void startPay(Activity activity, StandardPayMtop.Data data,
                        StandardPayParams params,
                        Context context) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33473")) {
                            ipChange.ipc$dispatch("33473",
                                new Object[]{this, activity, data, params, context});
                            return;
                        }
                        logInfo(
                            "---[execute.StandardPayMtop.onSucceeded.pay]---");
                        AlipayPayApi.getInstance()
                            .payWithCallback(activity, "epay.standardpay", null,
                                data.targetUrl, new PayCallback() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onPaySuccess(String bizCode, String rawCode,
                                        String message) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "33536")) {
                                            ipChange.ipc$dispatch("33536",
                                                new Object[]{this, bizCode, rawCode, message});
                                            return;
                                        }
                                        logInfoSection(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]------------------------------------");
                                        logInfo(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---bizCode-----" + bizCode);
                                        logInfo(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---rawCode-----" + rawCode);
                                        logInfo(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---message-----" + message);
                                        logInfo(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---params.returnUrl-----" + params.returnUrl);
                                        MainThread2.runOnMainThread(() -> {
                                            returnToApp(params, context);
                                        });
                                    }

                                    // Opens returnUrl through SchemeDispatcher only when it is
                                    // non-empty. With an empty returnUrl, a successful payment
                                    // ends with nothing opened.
                                    private static void returnToApp(StandardPayParams params,
                                        Context context) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "33516")) {
                                            ipChange.ipc$dispatch("33516",
                                                new Object[]{params, context});
                                            return;
                                        }
                                        if (!TextUtils.isEmpty(params.returnUrl)) {
                                            SchemeDispatcher.dispatchUrl(context, params.returnUrl);
                                        }
                                    }

                                    @Override
                                    public void onPayFailure(String bizCode, String rawCode,
                                        String errorMsg) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "33532")) {
                                            ipChange.ipc$dispatch("33532",
                                                new Object[]{this, bizCode, rawCode, errorMsg});
                                            return;
                                        }

                                        logWarnSection(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]------------------------------------");
                                        logWarn(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]---bizCode-----" + bizCode);
                                        logWarn(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]---rawCode-----" + rawCode);
                                        logWarn(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]---errorMsg-----" + errorMsg);

                                        ToastUtils2.showError("支付失败，请稍后重试");
                                    }

                                    @Override
                                    public void onPayAbort(String bizCode, String rawCode,
                                        String abortMsg) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "33524")) {
                                            ipChange.ipc$dispatch("33524",
                                                new Object[]{this, bizCode, rawCode, abortMsg});
                                            return;
                                        }
                                        logInfoSection(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]------------------------------------");
                                        logWarn(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]---bizCode-----" + bizCode);
                                        logWarn(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]---rawCode-----" + rawCode);
                                        logWarn(
                                            "---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]---abortMsg-----" + abortMsg);
                                    }
                                });
                    }

                    @Override
                    public void onFailed(@NonNull Error error, @NonNull OriginFailure origin) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33483")) {
                            ipChange.ipc$dispatch("33483",
                                new Object[]{this, error, origin});
                            return;
                        }
                        logWarnSection(
                            "---[execute.StandardPayMtop.onFailed]---------------------------------------");
                        logWarn("---[execute.StandardPayMtop.onFailed]---error----" + error);
                        logWarn("---[execute.StandardPayMtop.onFailed]---origin---" + origin);

                        if (finLoadingDialog != null) {
                            finLoadingDialog.dismiss();
                        }
                        ToastUtils2.showError("支付失败，请稍后重试");
                    }
                });

            // Shown before send, so it stays up for the whole request until either callback path
            // dismisses it.
            if (finLoadingDialog != null) {
                finLoadingDialog.show();
            }
            mtop.send();
        } else {
            logWarn("---[execute]---params-is-not-available---");
        }
    }

    /**
     * Writes a blank info line, then the message, so each callback's log block stands apart.
     */
    private static void logInfoSection(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33562")) {
            ipChange.ipc$dispatch("33562", new Object[]{message});
            return;
        }
        logInfo("");
        logInfo(message);
    }

    /**
     * Same spacing as logInfoSection, at warning level.
     */
    private static void logWarnSection(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33569")) {
            ipChange.ipc$dispatch("33569", new Object[]{message});
            return;
        }
        logWarn("");
        logWarn(message);
    }

    /**
     * Each logging helper checks the instant-runtime hook, then writes to LOGGER, the module
     * logger built from TAG.
     */
    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33576")) {
            ipChange.ipc$dispatch("33576", new Object[]{message});
            return;
        }
        LOGGER.info(message);
    }

    private static void logWarn(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33584")) {
            ipChange.ipc$dispatch("33584", new Object[]{message});
            return;
        }
        LOGGER.warn(message);
    }
}
