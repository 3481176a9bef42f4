/*
 * Polls the payment-status query until it reports a final outcome, then hands that outcome to a
 * callback once. start shows an optional "支付中" loading dialog and sends the first query on the
 * main thread. Each reply that is neither succeeded nor failed schedules another query after the
 * configured interval, until the query count is used up. A request failure ends polling at once
 * with UNKNOWN. Reply handling, retry counting and result dispatch all go through the main looper,
 * and terminal outcomes are recorded with PayTracker.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import me.ele.design.loading.AlscLoadingDialog;
import me.ele.epay.log.LoggerFactory.TaggedLogger;
import me.ele.epay.looper.main.MainLooper;
import me.ele.epay.impl.monitor.PayTracker;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params.QueryParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.password.ActivityUtils2;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.mtop.QueryPayStatusMtop;
import me.ele.epay.xele.mtop.Callback;
import me.ele.wm.utils.LogUtils2;

/**
 * @description: 支付结果查询
 */
public final class PayResultPoller {

    /**
     * Receives the final status together with the number of queries sent, which is index + 1 at
     * the moment polling stopped.
     */
    interface ResultCallback {
        void onResult(@NonNull ResultStatus status, int count);
    }

    /**
     * UNKNOWN covers both a request failure and running out of queries without a final status.
     */
    enum ResultStatus {SUCCEEDED, FAILED, UNKNOWN}

    private static final String TAG = "PayResult";

    private static final TaggedLogger LOGGER = EPayLogger.getDefaultLogger();

    /**
     * Held weakly so that the poller, which lives across delayed retries, does not keep the
     * activity reachable; the query callback's available() checks this reference.
     */
    @NonNull
    private WeakReference<Activity> activityRef;

    @NonNull
    private PayParams<? extends PaymentParams> params;

    @NonNull
    private QueryParams queryParams;

    @NonNull
    private ResultCallback callback;

    @NonNull
    private QueryPayStatusMtop queryMtop;

    @NonNull
    private AlscLoadingDialog loadingDialog;

    /**
     * Controls both showing the dialog at start and dismissing it on the result, so the two stay
     * paired.
     */
    private boolean loading;

    @NonNull
    private String from;

    @NonNull
    private String context;

    @NonNull
    private String token;

    /**
     * Delay passed to postDelayedOnMainThread between a non-final reply and the next query.
     */
    private long interval;

    /**
     * Maximum number of queries, copied from queryParams.queryCount and compared against index + 1
     * to decide whether to retry.
     */
    private int count;

    /**
     * 当前第几次轮询,首次为0
     */
    private int index = 0;

    PayResultPoller(@NonNull Activity activity,
                    @NonNull PayParams<? extends PaymentParams> params,
                    @NonNull QueryParams queryParams,
                    @NonNull ResultCallback callback,
                    boolean loading,
                    @NonNull String from,
                    @NonNull String context,
                    @NonNull String token) {
        // Builds the default loading dialog from the activity; the other constructor lets a
        // prepared dialog be supplied.
        this(activity, params, queryParams, callback,
                AlscLoadingDialog.createBuilder(activity).setMessage("支付中").build(),
                loading, from, context, token);
    }

    PayResultPoller(@NonNull Activity activity,
                    @NonNull PayParams<? extends PaymentParams> params,
                    @NonNull QueryParams queryParams,
                    @NonNull ResultCallback callback,
                    @NonNull AlscLoadingDialog loadingDialog,
                    boolean loading,
                    @NonNull String from,
                    @NonNull String context,
                    @NonNull String token) {
        this.activityRef = new WeakReference<>(activity);
        this.params = params;
        this.queryParams = queryParams;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
        this.loading = loading;

        // The request is built once from the scene and order numbers, so every retry resends the
        // same query through the same instance.
        this.queryMtop = new QueryPayStatusMtop(
                new QueryPayStatusMtop.RequestData(queryParams.queryScene, queryParams.tbOrderNos),
                new Callback() {

                    @Override
                    public void onSucceeded(@NonNull Object m, @NonNull Callback.OriginSuccess origin) {
                        handleSucceeded((QueryPayStatusMtop.Status) m, origin);
                    }

                    @Override
                    public boolean available() {
                        // Reports the callback as unavailable when ActivityUtils2 finds the weakly
                        // held activity gone.
                        return !ActivityUtils2.isActivityGone(PayResultPoller.this.activityRef);
                    }

                    public void handleSucceeded(@NonNull QueryPayStatusMtop.Status status, @NonNull OriginSuccess origin) {
                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]-----------------------------------");
                        printInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---status---" + status);
                        printInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---origin---" + origin);
                        printInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---count----" + count);
                        printInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---nowIndex----" + index);
                        // Status handling, which reads and advances index, runs on the main
                        // looper, the same looper that performs the scheduled sends.
                        MainLooper.runOnMainThread(() -> handleStatus(status));
                    }

                    private void handleStatus(QueryPayStatusMtop.Status status) {
                        if (QueryPayStatusMtop.Status.SUCCEEDED.equals(status)) {
                            logResult("[PayResult.QueryPayStatusMtop.Callback.onSucceeded]", ResultStatus.SUCCEEDED);
                            postResult(ResultStatus.SUCCEEDED, index + 1);
                        } else if (QueryPayStatusMtop.Status.FAILED.equals(status)) {
                            logResult("[PayResult.QueryPayStatusMtop.Callback.onSucceeded]", ResultStatus.FAILED);
                            postResult(ResultStatus.FAILED, index + 1);
                        } else if (index + 1 >= count) {
                            LogUtils2.log("PayResult", "nowIndex=" + index + " count=" + count);
                            LogUtils2.log("PayResult", "abort-caused-by-count");
                            printDebug("---[QueryPayStatusMtop.Callback.onSucceeded]---abort-caused-by-count---");
                            logResult("[PayResult.QueryPayStatusMtop.Callback.onSucceeded]", ResultStatus.UNKNOWN);
                            postResult(ResultStatus.UNKNOWN, index + 1);
                        } else {
                            LogUtils2.log("PayResult", "nowIndex=" + index + " count=" + count);
                            LogUtils2.log("PayResult", "retry");
                            printInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---retry---");
                            // index must advance before scheduling so that the next reply is
                            // measured against the following attempt.
                            index++;
                            scheduleQuery();
                        }
                    }

                    @Override
                    public void onFailed(@NonNull Error error, @NonNull OriginFailure origin) {
                        logDebug("---[QueryPayStatusMtop.Callback.onFailed]--------------------------------------");
                        printDebug("---[QueryPayStatusMtop.Callback.onFailed]---error----" + error);
                        printDebug("---[QueryPayStatusMtop.Callback.onFailed]---origin---" + origin);
                        printDebug("---[QueryPayStatusMtop.Callback.onFailed]---count----" + count);
                        printDebug("---[QueryPayStatusMtop.Callback.onFailed]---nowIndex----" + index);
                        // The outcome is tracked here, before moving to the main thread, because
                        // handleFailed posts UNKNOWN without any further logging.
                        logResult("[PayResult.QueryPayStatusMtop.Callback.onFailed]", ResultStatus.UNKNOWN);
                        MainLooper.runOnMainThread(() -> handleFailed());
                    }

                    private void handleFailed() {
                        // A failed request is not retried; polling ends with the number of queries
                        // sent so far, for example 2 if the second query failed.
                        postResult(ResultStatus.UNKNOWN, index + 1);
                    }

                }, params.mtopOptions);
        this.count = queryParams.queryCount;
        this.interval = queryParams.queryInterval;
        this.from = from;
        this.context = context;
        this.token = token;
    }

    /**
     * 开启轮询
     */
    void start() {
        // Both showing the dialog and sending the first query run on the main looper.
        MainLooper.runOnMainThread(() -> startQuery());
    }

    private void startQuery() {
        if (loading) {
            loadingDialog.show();
        }
        queryMtop.send();
    }

    private void scheduleQuery() {
        // Only retries are delayed; startQuery sends the first query immediately.
        MainLooper.postDelayedOnMainThread(() -> queryMtop.send(), interval);
    }

    /**
     * The count parameter is the number of queries sent and shadows the field of the same name.
     */
    private void postResult(@NonNull ResultStatus status, int count) {
        MainLooper.runOnMainThread(() -> dispatchResult(status, count));
    }

    private void dispatchResult(ResultStatus status, int count) {
        if (loading) {
            loadingDialog.dismiss();
        }
        // Dismissal comes before the callback, so the dialog is closed by the time the caller
        // handles the result.
        callback.onResult(status, count);
    }

    private void logResult(@NonNull String s,
                           @NonNull ResultStatus status) {
        String state;
        switch (status) {
            case SUCCEEDED:
                state = "succeed";
                break;
            case FAILED:
                state = "fail";
                break;
            case UNKNOWN:
                state = "abort";
                break;
            default:
                state = "undef";
                break;
        }
        // Event names take the form PayResult.succeed, PayResult.fail or PayResult.abort, and the
        // message includes count, index and the toString snapshot. Retries are not tracked; only
        // terminal outcomes reach here.
        PayTracker.track(TAG + "." + state,
                s + "." + state + "..." + "count.is." + count + "and.nowIndex.is." + index + "..." + toString());
    }

    @Override
    public String toString() {
        return "{" +
                "activityRef: " + activityRef.get() +
                ", loading: " + loading +
                ", params: " + params +
                ", queryParams: " + queryParams +
                ", callback: " + callback +
                ", mtop: " + queryMtop +
                ", __from__: " + from +
                ", __context__: '" + context +
                ", __token__: '" + token +
                ", interval: " + interval +
                ", count: " + count +
                ", nowIndex: " + index +
                '}';
    }

    private void logInfo(@NonNull String s) {
        printInfo("");
        printInfo(s);
    }

    private void logDebug(@NonNull String s) {
        printDebug("");
        printDebug(s);
    }

    private void printInfo(@NonNull String s) {
        LOGGER.info(TAG, s);
    }

    private void printDebug(@NonNull String s) {
        LOGGER.warn(TAG, s);
    }

}
