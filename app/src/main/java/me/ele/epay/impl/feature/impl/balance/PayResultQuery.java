/*
 * Polls a pay-status request on the main thread until it reports succeeded or failed, the query
 * count runs out, or the request fails. The query then hands one PayStatus, and the number of
 * queries made, to a ResultCallback. start posts the first send, and shows the loading dialog if
 * enabled. Each non-final response raises nowIndex and posts another send after interval. The
 * request's callback, nowIndex and count are the shared state, and every result goes through
 * dispatchResult, which dismisses the dialog before calling back.
 */
package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.async.MainThread2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.PollQueryParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.mtop.QueryPayStatusMtop;
import me.ele.epay.impl.util.ActivityUtils2;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.xele.mtop.Callback;
import me.ele.wm.utils.WmLogger;

/**
 * Polls the pay status until a final result arrives or the query count runs out.
 */
public final class PayResultQuery {

    private static final String PAY_RESULT_TAG = "PayResult";

    private static final LoggerFactory2.TaggedLogger LOGGER = EPayLogger.getLogger();


    /**
     * Held weakly so the query does not keep the activity reachable; read by the request's
     * available check and by toString.
     */
    @NonNull
    private WeakReference<Activity> activityRef;

    @NonNull
    private CashierParams<? extends CashierOutcome> params;

    @NonNull
    private PollQueryParams queryParams;

    @NonNull
    private ResultCallback callback;

    @NonNull
    private LoadingDialog2 loading;

    /**
     * Gates both the show in sendQuery and the dismiss in dispatchResult, so the dialog is touched
     * only when enabled.
     */
    private boolean showLoading;

    /**
     * Built once and resent for every poll, so each retry asks with the same scene and order
     * numbers.
     */
    @NonNull
    private QueryPayStatusMtop mtop;

    /**
     * Delay passed to MainThread2.postDelayed between a non-final response and the next send.
     */
    private long interval;

    /**
     * Maximum number of queries. With count 3, the third non-final response has nowIndex 2, and
     * since 2 + 1 >= 3 it reports UNKNOWN with 3 query times. A count of 0 or 1 ends on the first
     * non-final response.
     */
    private int count;


    /**
     * Zero-based index of the query in flight; reported query times are nowIndex + 1.
     */
    private int nowIndex = 0;

    @NonNull
    private String from;

    @NonNull
    private String context;

    @NonNull
    private String token;

    interface ResultCallback {
        /**
         * queryTimes counts the query that produced the result, so a success on the first response
         * reports 1.
         */
        void onResult(@NonNull PayStatus status, int queryTimes);
    }

    /**
     * UNKNOWN covers both a used-up query count and a failed request.
     */
    enum PayStatus {
        SUCCEEDED,
        FAILED,
        UNKNOWN
    }

    /**
     * Only builds the request and copies count and interval from queryParams; nothing is sent
     * until start.
     */
    PayResultQuery(@NonNull final Activity activity, @NonNull final CashierParams<? extends CashierOutcome> params, @NonNull final PollQueryParams queryParams, @NonNull final ResultCallback callback, @NonNull final LoadingDialog2 dialog, final boolean loading, @NonNull final String from, @NonNull final String context, @NonNull final String token) {
        this.activityRef = new WeakReference<>(activity);
        this.params = params;
        this.queryParams = queryParams;
        this.callback = callback;
        this.loading = dialog;
        this.showLoading = loading;
        this.mtop = new QueryPayStatusMtop(
                new QueryPayStatusMtop.RequestData(queryParams.queryScene, queryParams.tbOrderNos),
                new Callback() {
                    @Override
                    public void onSucceeded(@NonNull final Object result, @NonNull final OriginSuccess origin) {
                        // Casts the untyped result to Status, so the request is expected to
                        // deliver a QueryPayStatusMtop.Status.
                        handleSucceeded((QueryPayStatusMtop.Status) result, origin);
                    }

                    @Override
                    public boolean available() {
                        // The request's callback reports itself available only while the weakly
                        // held activity is not finished.
                        return !ActivityUtils2.isRefFinished(activityRef);
                    }

                    public void handleSucceeded(@NonNull final QueryPayStatusMtop.Status status, @NonNull final OriginSuccess origin) {

                        logSection("---[QueryPayStatusMtop.Callback.onSucceeded]-----------------------------------");
                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---status---" + status);
                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---origin---" + origin);
                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---count----" + count);
                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---nowIndex----" + nowIndex);

                        // Moves status handling onto the main thread, so nowIndex changes, retries
                        // and dialog calls all happen there.
                        MainThread2.runOnMainThread(() -> {
                            if (QueryPayStatusMtop.Status.SUCCEEDED.equals(status)) {

                                logResult("[PayResult.QueryPayStatusMtop.Callback.onSucceeded]", PayStatus.SUCCEEDED);

                                notifyResult(PayStatus.SUCCEEDED, nowIndex + 1);

                            } else if (QueryPayStatusMtop.Status.FAILED.equals(status)) {

                                logResult("[PayResult.QueryPayStatusMtop.Callback.onSucceeded]", PayStatus.FAILED);

                                notifyResult(PayStatus.FAILED, nowIndex + 1);

                            } else {

                                WmLogger.log(PAY_RESULT_TAG, "nowIndex=" + nowIndex + " count=" + count);

                                // No final status yet: give up once the query count is used up, else query again later
                                if (nowIndex + 1 >= count) {

                                    WmLogger.log(PAY_RESULT_TAG, "abort-caused-by-count");

                                    logError("---[QueryPayStatusMtop.Callback.onSucceeded]---abort-caused-by-count---");

                                    logResult("[PayResult.QueryPayStatusMtop.Callback.onSucceeded]", PayStatus.UNKNOWN);

                                    notifyResult(PayStatus.UNKNOWN, nowIndex + 1);

                                } else {

                                    WmLogger.log(PAY_RESULT_TAG, "retry");

                                    logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---retry---");

                                    // Raised before the retry is scheduled, so the next response
                                    // is checked against the next index.
                                    nowIndex++;

                                    scheduleQuery();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(@NonNull final Callback.Error error, @NonNull final OriginFailure origin) {

                        logErrorSection("---[QueryPayStatusMtop.Callback.onFailed]--------------------------------------");
                        logError("---[QueryPayStatusMtop.Callback.onFailed]---error----" + error);
                        logError("---[QueryPayStatusMtop.Callback.onFailed]---origin---" + origin);
                        logError("---[QueryPayStatusMtop.Callback.onFailed]---count----" + count);
                        logError("---[QueryPayStatusMtop.Callback.onFailed]---nowIndex----" + nowIndex);

                        logResult("[PayResult.QueryPayStatusMtop.Callback.onFailed]", PayStatus.UNKNOWN);

                        // A failed request ends polling at once with UNKNOWN, with no retry,
                        // however many queries remain.
                        MainThread2.runOnMainThread(() -> notifyResult(PayStatus.UNKNOWN, nowIndex + 1));
                    }

                }, params.payOption);

        this.count = queryParams.queryCount;
        this.interval = queryParams.queryInterval;

        this.from = from;
        this.context = context;
        this.token = token;
    }

    PayResultQuery(@NonNull final Activity activity, @NonNull final CashierParams<? extends CashierOutcome> cashierParams, @NonNull final PollQueryParams params, @NonNull final ResultCallback callback, final boolean loading, @NonNull final String from, @NonNull final String context, @NonNull final String token) {
        // Builds a default loading dialog from the activity and delegates to the full constructor.
        this(activity, cashierParams, params, callback, LoadingDialog2.createBuilder(activity).setMessage("支付中").build(), loading, from, context, token);
    }

    void start() {
        MainThread2.runOnMainThread(this::sendQuery);
    }

    /**
     * Only the first query shows the dialog. Retries go through scheduleQuery, which calls send
     * directly, so one dialog stays up across all polls until dispatchResult.
     */
    private void sendQuery() {
        if (showLoading) {
            loading.show();
        }
        mtop.send();
    }

    private void scheduleQuery() {
        MainThread2.postDelayed(mtop::send, interval);
    }

    private void notifyResult(@NonNull final PayStatus status, final int queryTimes) {
        // Posts again to the main thread even when already called from there, so the callback runs
        // after the current handler returns.
        MainThread2.runOnMainThread(() -> dispatchResult(status, queryTimes));
    }

    /**
     * Dismisses before calling back, so the callback never runs with the dialog still shown.
     */
    private void dispatchResult(final PayStatus status, final int queryTimes) {
        if (showLoading) {
            loading.dismiss();
        }

        callback.onResult(status, queryTimes);
    }

    /**
     * Maps the status to an action word that forms the event name, e.g. PayResult.abort for
     * UNKNOWN. It records count, nowIndex and the full toString with it.
     */
    private void logResult(@NonNull final String message, @NonNull final PayStatus status) {

        final String action;

        switch (status) {

            case SUCCEEDED:
                action = "succeed";
                break;

            case FAILED:
                action = "fail";
                break;

            case UNKNOWN:
                action = "abort";
                break;

            // Needed so the final action is definitely assigned; it matches none of the three
            // current constants.
            default:
                action = "undef";
                break;
        }

        final String content =
                message
                        + "."
                        + action
                        + "..." + "count.is." + count + "and.nowIndex.is." + nowIndex + "..."
                ;

        RealtimeMonitor.recordEvent(
                PAY_RESULT_TAG + "." + action,
                content + toString()
        );
    }

    @Override
    public String toString() {
        // Includes from, context, token and the activity if it has not been collected.
        return "{"
                + "activityRef: " + activityRef.get()
                + ", loading: " + showLoading
                + ", params: " + params
                + ", queryParams: " + queryParams
                + ", callback: " + callback
                + ", mtop: " + mtop
                + ", __from__: " + from
                + ", __context__: '" + context
                + ", __token__: '" + token
                + ", interval: " + interval
                + ", count: " + count
                + ", nowIndex: " + nowIndex
                + "}";
    }

    private void logSection(@NonNull final String msg) {
        logInfo("");
        logInfo(msg);
    }

    private void logErrorSection(@NonNull final String msg) {
        logError("");
        logError(msg);
    }

    private void logInfo(@NonNull final String msg) {
        LOGGER.info(PAY_RESULT_TAG, msg);
    }

    /**
     * Error messages are logged at warn level.
     */
    private void logError(@NonNull final String msg) {
        LOGGER.warn(PAY_RESULT_TAG, msg);
    }
}
