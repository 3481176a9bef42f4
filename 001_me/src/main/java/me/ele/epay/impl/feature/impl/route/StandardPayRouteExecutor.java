/*
 * Runs a standard payment for a routed request. A server call through StandardPayMtop returns a
 * targetUrl, that URL is handed to AlipayApi.pay2, and on payment success params.returnUrl is
 * opened. onResult throttles calls with a static timestamp that all instances share. It then
 * checks the request, the Context and the StandardPayParams, and at the first failure it logs an
 * error and stops. A loading dialog is built only when the Context resolves to an Activity; it is
 * shown before send() and closed in both server callbacks. A server failure, an empty targetUrl
 * and a payment failure each show the same retry notice, while a payment abort is only logged.
 */
package me.ele.epay.impl.feature.impl.route;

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
import me.ele.epay.log.LoggerFactory;
import me.ele.epay.looper.main.MainLooper;
import me.ele.epay.impl.feature.route.ResultCallback;
import me.ele.epay.impl.monitor.PayTracker;
import me.ele.epay.impl.mtop.StandardPayMtop;
import me.ele.epay.impl.params.StandardPayParams;
import me.ele.epay.impl.password.ActivityUtils2;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ToastHelper;
import me.ele.epay.xele.mtop.Callback;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.thirdparty.AlipayApi;
import me.ele.router.Request2;

/**
 * 标准支付的路由执行器
 *
 */
public class StandardPayRouteExecutor implements ResultCallback {
    /**
     * Each method in this class checks this hook first: when AndroidInstantRuntime.support accepts
     * it under that method's key, the call goes to ipc$dispatch and the method's own body does not
     * run.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "StandardPayRouteExecutor";

    /**
     * The shortest gap, in milliseconds, between two calls to onResult that are both processed.
     */
    private static final long MIN_INTERVAL_MS = 500L;

    private static final LoggerFactory.Logger2 LOG = EPayLogger.getModuleLogger(TAG);

    // 上一次执行的时间戳，用于防抖
    private static long lastExecuteTime = 0L;

    @Override
    public void onResult(@Nullable Request2 request) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = StandardPayRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16754")) {
            $ipChange.ipc$dispatch("16754", new Object[]{this, request});
            return;
        }
        // Logging and tracking run before any check, so even a null request is recorded, as the
        // text "null".
        logSection("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);
        PayTracker.track(TAG + ".execute", "scheme: " + request);

        // 防抖判断
        if (SystemClock.elapsedRealtime() - lastExecuteTime < MIN_INTERVAL_MS) {
            // elapsedRealtime counts from boot and ignores wall-clock changes, so the throttle
            // holds even if the user changes the system time.
            logError("---[execute]---duration-is-less-then-THRESHOLD---");
            return;
        } else {
            // The stamp is set before validation, so a request that later fails its checks still
            // blocks the next one for 500 ms. Example: a call accepted at 2,000 ms stores 2,000. A
            // call at 2,400 ms gives 400 < 500 and returns without updating the stamp. A call at
            // 2,550 ms gives 550 and proceeds.
            lastExecuteTime = SystemClock.elapsedRealtime();
        }

        if (request == null) {
            logError("---[execute]---scheme-is-null---");
            return;
        }

        Context context = request.getContext();
        if (context == null) {
            logError("---[execute]---context-is-null---");
            return;
        }

        // fromScheme may give null. A non-null result must also pass available() before
        // params.params is sent and before returnUrl is read after payment.
        StandardPayParams params = StandardPayParams.fromScheme(request);
        if (params == null) {
            logError("---[execute]---params-is-null---");
            return;
        }
        if (!params.available()) {
            logError("---[execute]---params-is-not-available---");
            return;
        }

        // A null Activity leaves dialog null, so each show and dismiss is skipped. The same
        // activity value, null or not, is later passed to pay2.
        Activity activity = ActivityUtils2.getActivity(context);
        LoadingDialog2 dialog = activity == null ? null :
                LoadingDialog2.createBuilder(activity)
                        .setMessage("")
                        .build();

        // The callback captures activity, dialog, params and context. pay() and the payment
        // callback read them after onResult has returned.
        StandardPayMtop mtop = new StandardPayMtop(
                new StandardPayMtop.RequestData(params.params),
                new Callback<StandardPayMtop.Data>() {
                    private static transient IpChange $ipChange;

                    // 可对页面生命周期做处理，如 activity 已经被销毁等
                    @Override
                    public boolean available() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "16792")) {
                            return ((java.lang.Boolean) change.ipc$dispatch("16792", new Object[]{this})).booleanValue();
                        } else if (activity == null) {
                            // With no Activity there is no page lifecycle to check, so the
                            // response is always accepted.
                            return true;
                        } else {
                            // Otherwise the response is accepted only while the Activity is
                            // neither finishing nor destroyed.
                            return !ActivityUtils2.isFinishedOrDestroyed(activity);
                        }
                    }

                    @Override
                    public void onSucceeded(@NonNull StandardPayMtop.Data data, @NonNull Callback.OriginSuccess success) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "16822")) {
                            change.ipc$dispatch("16822", new Object[]{this, data, success});
                            return;
                        }
                        logSection("---[execute.StandardPayMtop.onSucceeded]------------------------------------");
                        logInfo("---[execute.StandardPayMtop.onSucceeded]---data-----" + data);
                        logInfo("---[execute.StandardPayMtop.onSucceeded]---origin---" + success);

                        // The dialog is dismissed before the targetUrl check, so it closes on
                        // every successful response, whether the URL is empty or not.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // An empty or null targetUrl ends the flow with the retry notice, and
                        // pay() is never reached.
                        if (TextUtils.isEmpty(data.targetUrl)) {
                            ToastHelper.showNotice("支付失败，请稍后重试");
                        } else {
                            // Payment starts through MainLooper.runOnMainThread rather than on the
                            // thread that delivered the response.
                            MainLooper.runOnMainThread(() -> {
                                pay(activity, data, params, context);
                            });
                        }
                    }

                    // An instance method of the server callback that starts the payment. The
                    // captured locals arrive as explicit arguments, and pay2 receives the
                    // "epay.standardpay" string, a null third argument and data.targetUrl as they
                    // are.
                    private void pay(Activity activity, StandardPayMtop.Data data, StandardPayParams params, Context context) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "16804")) {
                            change.ipc$dispatch("16804", new Object[]{this, activity, data, params, context});
                            return;
                        }
                        logInfo("---[execute.StandardPayMtop.onSucceeded.pay]---");
                        AlipayApi.getInstance().pay2(
                                activity,
                                "epay.standardpay",
                                null,
                                data.targetUrl,
                                new PayCallback() {
                                    // Of the three outcomes, only success leads anywhere: failure
                                    // shows a notice, and abort only writes logs.
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onPaySuccess(String bizCode, String rawCode, String message) {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "16872")) {
                                            change.ipc$dispatch("16872", new Object[]{this, bizCode, rawCode, message});
                                            return;
                                        }
                                        logSection("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]------------------------------------");
                                        logInfo("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---bizCode-----" + bizCode);
                                        logInfo("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---rawCode-----" + rawCode);
                                        logInfo("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---message-----" + message);
                                        // returnUrl is logged before the redirect, so an empty
                                        // value shows up in the log when nothing is opened.
                                        logInfo("---[execute.StandardPayMtop.onSucceeded.pay.onPaySuccess]---params.returnUrl-----" + params.returnUrl);
                                        // The redirect is posted through MainLooper, in the same
                                        // way as the pay call.
                                        MainLooper.runOnMainThread(() -> {
                                            redirectToReturnUrl(params, context);
                                        });
                                    }

                                    // A static method, so it takes params and context as
                                    // arguments. When returnUrl is empty or null, nothing is
                                    // dispatched after a successful payment.
                                    private static void redirectToReturnUrl(StandardPayParams params, Context context) {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "16839")) {
                                            change.ipc$dispatch("16839", new Object[]{params, context});
                                        } else if (!TextUtils.isEmpty(params.returnUrl)) {
                                            SchemeDispatcher.dispatch(context, params.returnUrl);
                                        }
                                    }

                                    // A payment failure logs all three codes at error level and
                                    // shows the same retry notice as a server failure.
                                    @Override
                                    public void onPayFailure(String bizCode, String rawCode, String message) {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "16863")) {
                                            change.ipc$dispatch("16863", new Object[]{this, bizCode, rawCode, message});
                                            return;
                                        }
                                        logErrorSection("---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]------------------------------------");
                                        logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]---bizCode-----" + bizCode);
                                        logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]---rawCode-----" + rawCode);
                                        logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayFailure]---errorMsg-----" + message);
                                        ToastHelper.showNotice("支付失败，请稍后重试");
                                    }

                                    // An abort shows no notice. Its section header goes to the
                                    // info level and its three detail lines to the error level.
                                    @Override
                                    public void onPayAbort(String bizCode, String rawCode, String message) {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "16851")) {
                                            change.ipc$dispatch("16851", new Object[]{this, bizCode, rawCode, message});
                                        } else {
                                            logSection("---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]------------------------------------");
                                            logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]---bizCode-----" + bizCode);
                                            logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]---rawCode-----" + rawCode);
                                            logError("---[execute.StandardPayMtop.onSucceeded.pay.onPayAbort]---abortMsg-----" + message);
                                        }
                                    }
                                });
                    }

                    // A server failure logs the error and origin, closes the dialog and shows the
                    // retry notice; pay() is never called.
                    @Override
                    public void onFailed(@NonNull Callback.Error e, @NonNull Callback.OriginFailure failure) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "16814")) {
                            change.ipc$dispatch("16814", new Object[]{this, e, failure});
                            return;
                        }
                        logErrorSection("---[execute.StandardPayMtop.onFailed]---------------------------------------");
                        logError("---[execute.StandardPayMtop.onFailed]---error----" + e);
                        logError("---[execute.StandardPayMtop.onFailed]---origin---" + failure);

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastHelper.showNotice("支付失败，请稍后重试");
                    }
                }
        );

        // The dialog is shown only when an Activity was found, but the request is sent either way.
        if (dialog != null) {
            dialog.show();
        }
        mtop.send();
    }

    /**
     * An empty info line is printed before the message so each stage stands apart in the log.
     */
    private static void logSection(@NonNull String message) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = StandardPayRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16761")) {
            $ipChange.ipc$dispatch("16761", new Object[]{message});
            return;
        }
        logInfo("");
        logInfo(message);
    }

    /**
     * The same separator at error level.
     */
    private static void logErrorSection(@NonNull String message) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = StandardPayRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16764")) {
            $ipChange.ipc$dispatch("16764", new Object[]{message});
            return;
        }
        logError("");
        logError(message);
    }

    /**
     * Every info line, from onResult and from each nested callback, goes through the module logger
     * LOG.
     */
    private static void logInfo(@NonNull String message) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = StandardPayRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16771")) {
            $ipChange.ipc$dispatch("16771", new Object[]{message});
            return;
        }
        LOG.info(message);
    }

    /**
     * The error-level counterpart of logInfo, also written through LOG.
     */
    private static void logError(@NonNull String message) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = StandardPayRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16782")) {
            $ipChange.ipc$dispatch("16782", new Object[]{message});
            return;
        }
        LOG.error(message);
    }
}
