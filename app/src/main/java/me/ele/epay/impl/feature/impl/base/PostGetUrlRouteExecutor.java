/*
 * Turns a route request into an opened cashier page. execute drops calls that arrive too soon,
 * checks the request, context and CashierUrlParams, then sends a PostUrlConsultMtop request whose
 * callback opens the returned cashierUrl through SchemeDispatcher. A loading dialog is built only
 * when the context resolves to an Activity. It is shown just before send, and both callback
 * outcomes dismiss it. The static lastExecuteTime is shared by every instance of this class, so
 * the 500 ms guard applies across all of them. All logging goes through one module logger via the
 * static helpers at the bottom.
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
import me.ele.epay.impl.cashier.CashierUrlParams;
import me.ele.epay.impl.feature.result.ResultFeature;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.mtop.PostUrlConsultMtop;
import me.ele.epay.impl.util.ActivityUtils2;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ToastUtils2;
import me.ele.epay.xele.mtop.Callback;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.wm.utils.WmLogger;

import org.json.JSONObject;

public class PostGetUrlRouteExecutor implements ResultFeature {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support returns true for that
     * method's key, the call goes to ipc$dispatch with the receiver and arguments, and the body
     * below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PostGetUrlRouteExecutor";
    /**
     * Width of the throttle window in milliseconds, measured with SystemClock.elapsedRealtime, so
     * wall-clock changes do not affect it.
     */
    private static final long MIN_INTERVAL_MS = 500;
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);
    /**
     * Static, so it is shared by all instances. It holds the elapsedRealtime of the last call that
     * passed the throttle. It starts at 0, so the first call passes unless the device has been up
     * for less than 500 ms.
     */
    private static long lastExecuteTime = 0;

    @Override
    public void execute(@Nullable RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33514")) {
            ipChange.ipc$dispatch("33514", new Object[]{this, request});
            return;
        }
        WmLogger.log(TAG, "execute");
        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);
        RealtimeMonitor.recordEvent("PostGetUrlRouteExecutor.execute", "scheme: " + request);
        // Ignore repeated triggers within the minimum interval
        if (SystemClock.elapsedRealtime() - lastExecuteTime < MIN_INTERVAL_MS) {
            logWarn("---[execute]---duration-is-less-then-THRESHOLD---");
            return;
        }
        // Only calls that pass the check are stamped. With an accepted call at 10000 ms, a call at
        // 10300 is dropped (300 < 500), and one at 10600 passes, because 600 is measured from
        // 10000, not 10300. The stamp is set before the null checks, so even a request rejected
        // below opens a new window.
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
        CashierUrlParams params = CashierUrlParams.fromScheme(request);
        if (params == null) {
            logWarn("---[execute]---params-is-null---");
            return;
        }
        if (params.available()) {
            // LoadingDialog2 is built from an Activity. When the context is not inside one, no
            // loading UI appears, and the null checks in the callbacks skip dismissal.
            Activity activity = ActivityUtils2.getActivity(context);
            LoadingDialog2 loadingDialog = null;
            if (activity == null) {
                loadingDialog = null;
            } else {
                loadingDialog = LoadingDialog2.createBuilder(activity).setMessage("").build();
            }
            // An effectively final copy, so the anonymous callback can capture the dialog
            // reference.
            final LoadingDialog2 finalLoadingDialog = loadingDialog;
            // The request payload is the params.params value parsed from the scheme.
            PostUrlConsultMtop mtop = new PostUrlConsultMtop(new PostUrlConsultMtop.RequestData(params.params),
                new Callback<PostUrlConsultMtop.Data>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSucceeded(@NonNull PostUrlConsultMtop.Data data,
                        @NonNull OriginSuccess origin) {
                        handleSuccess(data, origin);
                    }

                    @Override
                    public boolean available() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33459")) {
                            return ((Boolean) ipChange.ipc$dispatch("33459", new Object[]{this}))
                                .booleanValue();
                        } else if (activity == null) {
                            return true;
                        } else {
                            return !ActivityUtils2.isFinished(activity);
                        }
                    }

                    // Dismisses the dialog first. An empty cashierUrl shows the generic
                    // payment-error toast, but openCashier is still posted in every case, with
                    // whatever cashierUrl holds.
                    public void handleSuccess(@NonNull PostUrlConsultMtop.Data data,
                        @NonNull OriginSuccess origin) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33492")) {
                            ipChange.ipc$dispatch("33492",
                                new Object[]{this, data, origin});
                            return;
                        }
                        logInfoSection(
                            "---[execute.PostUrlConsultMtop.onSucceeded]------------------------------------");
                        logInfo("---[execute.PostUrlConsultMtop.onSucceeded]---data-----" + data);
                        logInfo(
                            "---[execute.PostUrlConsultMtop.onSucceeded]---origin---" + origin);
                        if (finalLoadingDialog != null) {
                            finalLoadingDialog.dismiss();
                        }
                        if (TextUtils.isEmpty(data.cashierUrl)) {
                            ToastUtils2.showError("支付异常\n请重新支付");
                        }
                        // Posted through MainThread2, so the URL dispatch runs on the main thread
                        // whichever thread delivered the success.
                        MainThread2.runOnMainThread(() -> {
                            openCashier(context, data);
                        });
                    }

                    private static void openCashier(Context context, PostUrlConsultMtop.Data data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33468")) {
                            ipChange.ipc$dispatch("33468",
                                new Object[]{context, data});
                        } else {
                            SchemeDispatcher.dispatchUrl(context, data.cashierUrl);
                        }
                    }

                    @Override
                    public void onFailed(@NonNull Error error, @NonNull OriginFailure origin) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33474")) {
                            ipChange.ipc$dispatch("33474",
                                new Object[]{this, error, origin});
                            return;
                        }
                        logWarnSection(
                            "---[execute.PostUrlConsultMtop.onFailed]---------------------------------------");
                        logWarn("---[execute.PostUrlConsultMtop.onFailed]---error----" + error);
                        logWarn("---[execute.PostUrlConsultMtop.onFailed]---origin---" + origin);
                        if (finalLoadingDialog != null) {
                            finalLoadingDialog.dismiss();
                        }
                        JSONObject object = origin.response().getDataJsonObject();
                        String errorMessages = "";
                        if (object != null) {
                            String errorMsg = object.optString("errorMsg");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                errorMessages = errorMsg;
                            }
                        }
                        if (TextUtils.isEmpty(errorMessages)) {
                            ToastUtils2.showError("支付异常\n请重新支付");
                        } else {
                            NaiveToast.makeActivityToast(errorMessages, 2500).show();
                        }
                    }
                });
            // Shown right before send, so it is visible for the whole request. Each callback path
            // dismisses it.
            if (finalLoadingDialog != null) {
                finalLoadingDialog.show();
            }
            mtop.send();
        } else {
            logWarn("---[execute]---params-is-not-available---");
        }
    }

    /**
     * Logs a blank line before the message so that each callback's block stands apart in the log.
     */
    private static void logInfoSection(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33521")) {
            ipChange.ipc$dispatch("33521", new Object[]{message});
            return;
        }
        logInfo("");
        logInfo(message);
    }

    /**
     * Warning-level counterpart of logInfoSection: a blank warn line, then the message.
     */
    private static void logWarnSection(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33526")) {
            ipChange.ipc$dispatch("33526", new Object[]{message});
            return;
        }
        logWarn("");
        logWarn(message);
    }

    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33534")) {
            ipChange.ipc$dispatch("33534", new Object[]{message});
            return;
        }
        LOGGER.info(message);
    }

    private static void logWarn(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33539")) {
            ipChange.ipc$dispatch("33539", new Object[]{message});
            return;
        }
        LOGGER.warn(message);
    }
}
