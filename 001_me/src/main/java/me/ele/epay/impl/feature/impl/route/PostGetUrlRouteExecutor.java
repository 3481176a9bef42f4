/*
 * Handles a routed request by asking the server, through PostUrlConsultMtop, for a cashier URL and
 * then opening that URL as a scheme. onResult first throttles calls with a static timestamp that
 * every instance shares. It then checks the request, its Context and the PostParams parsed from
 * it, and at the first failure it logs an error and returns. When the Context resolves to an
 * Activity, a loading dialog is shown before the request is sent and is closed in whichever
 * callback arrives. A successful response dispatches data.cashierUrl on the main thread, while a
 * failed one shows a notice to pay again.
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
import me.ele.epay.impl.mtop.PostUrlConsultMtop;
import me.ele.epay.impl.params.PostParams;
import me.ele.epay.impl.password.ActivityUtils2;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ToastHelper;
import me.ele.epay.xele.mtop.Callback;
import me.ele.router.Request2;
import me.ele.wm.utils.LogUtils2;

/**
 * 获取收银台URL的路由执行器
 *
 */
public class PostGetUrlRouteExecutor implements ResultCallback {
    /**
     * Each method in this class checks this hook first: when AndroidInstantRuntime.support accepts
     * it under that method's key, the call goes to ipc$dispatch and the method's own body does not
     * run.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "PostGetUrlRouteExecutor";
    private static final long MIN_INTERVAL_MS = 500L;

    private static final LoggerFactory.Logger2 LOG = EPayLogger.getModuleLogger(TAG);

    // 上一次执行的时间戳，用于防抖
    private static long lastExecuteTime = 0L;

    @Override
    public void onResult(@Nullable Request2 request) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = PostGetUrlRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16793")) {
            $ipChange.ipc$dispatch("16793", new Object[]{this, request});
            return;
        }
        LogUtils2.logInfo(TAG, "execute");
        logSection("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);
        // Logging and tracking run before any check, so a null request is still recorded, with the
        // text "null" in the message.
        PayTracker.track(TAG + ".execute", "scheme: " + request);

        // 防抖判断
        if (SystemClock.elapsedRealtime() - lastExecuteTime < MIN_INTERVAL_MS) {
            // elapsedRealtime counts from boot and ignores wall-clock changes, so a user changing
            // the system time cannot disturb the throttle.
            logError("---[execute]---duration-is-less-then-THRESHOLD---");
            return;
        } else {
            // The stamp is stored before the null and parameter checks, so a request that fails
            // those checks still blocks the next call for 500 ms. Example: a call at 1,000 ms
            // passes (1,000 − 0 ≥ 500) and stores 1,000. A call at 1,300 ms gives 300 < 500 and
            // returns without changing the stamp. A call at 1,600 ms gives 600 and passes.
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

        // fromScheme may give null. A non-null result must also pass available() before its params
        // field becomes the request body.
        PostParams params = PostParams.fromScheme(request);
        if (params == null) {
            logError("---[execute]---params-is-null---");
            return;
        }
        if (!params.available()) {
            logError("---[execute]---params-is-not-available---");
            return;
        }

        // When the Context does not resolve to an Activity, dialog stays null and each later show
        // and dismiss is skipped.
        Activity activity = ActivityUtils2.getActivity(context);
        LoadingDialog2 dialog = activity == null ? null :
                LoadingDialog2.createBuilder(activity)
                        .setMessage("")
                        .build();

        // The anonymous callback captures activity, dialog and context, and uses them after
        // onResult has returned.
        PostUrlConsultMtop mtop = new PostUrlConsultMtop(
                new PostUrlConsultMtop.RequestData(params.params),
                new Callback<PostUrlConsultMtop.Data>() {
                    private static transient IpChange $ipChange;

                    // 可对页面生命周期做处理，如 activity 已经被销毁等
                    @Override
                    public boolean available() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "16774")) {
                            return ((java.lang.Boolean) change.ipc$dispatch("16774", new Object[]{this})).booleanValue();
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
                    public void onSucceeded(@NonNull PostUrlConsultMtop.Data data, @NonNull Callback.OriginSuccess success) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "16787")) {
                            change.ipc$dispatch("16787", new Object[]{this, data, success});
                            return;
                        }
                        logSection("---[execute.PostUrlConsultMtop.onSucceeded]------------------------------------");
                        logInfo("---[execute.PostUrlConsultMtop.onSucceeded]---data-----" + data);
                        logInfo("---[execute.PostUrlConsultMtop.onSucceeded]---origin---" + success);

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // An empty or null cashierUrl shows the pay-again notice.
                        if (TextUtils.isEmpty(data.cashierUrl)) {
                            ToastHelper.showNotice("支付异常\n请重新支付");
                        }

                        // The scheme dispatch is handed to MainLooper.runOnMainThread instead of
                        // running on the callback's own thread.
                        MainLooper.runOnMainThread(() -> {
                            openCashierUrl(context, data);
                        });
                    }

                    // A static helper, so it takes context and data as arguments instead of
                    // reading the captured locals.
                    private static void openCashierUrl(Context context, PostUrlConsultMtop.Data data) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "16781")) {
                            change.ipc$dispatch("16781", new Object[]{context, data});
                        } else {
                            SchemeDispatcher.dispatch(context, data.cashierUrl);
                        }
                    }

                    // Every server failure ends the same way: the error and origin are logged, the
                    // dialog is closed and the pay-again notice is shown.
                    @Override
                    public void onFailed(@NonNull Callback.Error e, @NonNull Callback.OriginFailure failure) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "16783")) {
                            change.ipc$dispatch("16783", new Object[]{this, e, failure});
                            return;
                        }
                        logErrorSection("---[execute.PostUrlConsultMtop.onFailed]---------------------------------------");
                        logError("---[execute.PostUrlConsultMtop.onFailed]---error----" + e);
                        logError("---[execute.PostUrlConsultMtop.onFailed]---origin---" + failure);

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastHelper.showNotice("支付异常\n请重新支付");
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
        com.android.alibaba.ip.runtime.IpChange $ipChange = PostGetUrlRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16808")) {
            $ipChange.ipc$dispatch("16808", new Object[]{message});
            return;
        }
        logInfo("");
        logInfo(message);
    }

    /**
     * The same separator pattern as logSection, at error level.
     */
    private static void logErrorSection(@NonNull String message) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = PostGetUrlRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16818")) {
            $ipChange.ipc$dispatch("16818", new Object[]{message});
            return;
        }
        logError("");
        logError(message);
    }

    /**
     * Every info line in this class, including those from the callback, goes through the module
     * logger LOG.
     */
    private static void logInfo(@NonNull String message) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = PostGetUrlRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16821")) {
            $ipChange.ipc$dispatch("16821", new Object[]{message});
            return;
        }
        LOG.info(message);
    }

    private static void logError(@NonNull String message) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = PostGetUrlRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16829")) {
            $ipChange.ipc$dispatch("16829", new Object[]{message});
            return;
        }
        LOG.error(message);
    }
}
