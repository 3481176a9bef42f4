/*
 * Polls a remote pay-status query for a set of order numbers until it reports success or failure,
 * or until a fixed number of queries is used up, then reports a single Outcome to a listener.
 * start posts the first query to MainLooper, showing a loading dialog if asked. Each reply comes
 * back through the request's Callback, which reposts to MainLooper, maps the status, and either
 * retries after the configured interval or passes an Outcome to notifyResult. The retry counter
 * index is the only mutable state and is also read by the logs and toString. A failed request ends
 * polling at once with UNKNOWN, without a retry.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.thread.MainLooper;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.OrderQueryParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.helper.ActivityUtils2;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.mtop.QueryPayStatusMtop;
import me.ele.epay.xele.mtop.Callback;

public final class PayStatusPoller {
    private static final String TAG = "PayResult";
    /**
     * One logger shared by every poller, tagged with TAG on each call.
     */
    private static final LoggerFactory2.TaggedLogger logger;

    static {
        logger = EPayLogger.getLogger();
    }

    @NonNull
    private final WeakReference<Activity> activityRef;

    @NonNull
    private final LoadingDialog2 loading;

    private final boolean showLoading;

    @NonNull
    private final CashierParams<? extends ParsableParams> params;

    @NonNull
    private final OrderQueryParams queryParams;

    @NonNull
    private final ResultListener callback;

    @NonNull
    private final QueryPayStatusMtop mtop;

    @NonNull
    private final String from;

    @NonNull
    private final String context;

    @NonNull
    private final String token;

    /**
     * Delay between a pending reply and the next query, taken from queryParams.queryInterval and
     * passed unchanged to MainLooper.postDelayed.
     */
    private final long interval;

    /**
     * Upper bound on queries, from queryParams.queryCount; with count 0 or 1 the first pending
     * reply already ends with UNKNOWN.
     */
    private final int count;

    /**
     * Zero-based number of the query whose reply is awaited; it is only incremented in
     * handleStatus, which runs from a MainLooper post, just before a retry is scheduled.
     */
    private int index = 0;

    /**
     * Builds the loading dialog from the activity with a fixed message and delegates to the full
     * constructor.
     */
    PayStatusPoller(
            @NonNull final Activity activity,
            @NonNull final CashierParams<? extends ParsableParams> params,
            @NonNull final OrderQueryParams queryParams,
            @NonNull final ResultListener callback,
            final boolean showLoading,
            @NonNull final String from,
            @NonNull final String context,
            @NonNull final String token
    ) {

        this(
                activity,
                params,
                queryParams,
                callback,
                LoadingDialog2.builder(activity).setMessage("支付中").build(),
                showLoading,
                from,
                context,
                token);
    }

    /**
     * Builds the status request from queryParams.queryScene and queryParams.orderNos once, so
     * every retry resends the same request object.
     */
    PayStatusPoller(
            @NonNull final Activity activity,
            @NonNull final CashierParams<? extends ParsableParams> params,
            @NonNull final OrderQueryParams queryParams,
            @NonNull final ResultListener callback,
            @NonNull final LoadingDialog2 loading,
            final boolean showLoading,
            @NonNull final String from,
            @NonNull final String context,
            @NonNull final String token
    ) {

        activityRef = new WeakReference<>(activity);
        this.params = params;
        this.queryParams = queryParams;
        this.callback = callback;
        this.loading = loading;
        this.showLoading = showLoading;
        this.mtop = new QueryPayStatusMtop(
                new QueryPayStatusMtop.RequestData(queryParams.queryScene, queryParams.orderNos),
                new Callback() {
                    @Override
                    public void onSucceeded(@NonNull final Object result, @NonNull final OriginSuccess origin) {
                        handleSucceeded((QueryPayStatusMtop.Status) result, origin);
                    }

                    @Override
                    public boolean available() {
                        // Availability follows the weakly held activity: once ActivityUtils2
                        // reports it gone, the callback reports itself unavailable.
                        return !ActivityUtils2.isActivityGone(activityRef);
                    }

                    public void handleSucceeded(
                            @NonNull final QueryPayStatusMtop.Status status,
                            @NonNull final OriginSuccess origin) {
                        logBanner("---[QueryPayStatusMtop.Callback.onSucceeded]-----------------------------------");
                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---status---" + status);
                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---origin---" + origin);
                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---count----" + count);
                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---index----" + index);

                        // Logging runs on the reply's thread, while status handling is posted to
                        // MainLooper so index changes and retries happen there.
                        MainLooper.post(() -> handleStatus(status));
                    }

                    // Worked example with count 3: pending replies at index 0 and 1 trigger
                    // retries and index becomes 2, then a third pending reply gives 2 + 1 >= 3, so
                    // the poll ends with UNKNOWN after exactly three queries.
                    private void handleStatus(final QueryPayStatusMtop.Status status) {
                        if (QueryPayStatusMtop.Status.SUCCEEDED.equals(status)) {
                            logResult("[PayResult.QueryPayStatusMtop.Callback.onSucceeded]", Outcome.SUCCEEDED);
                            notifyResult(Outcome.SUCCEEDED);
                            return;
                        }

                        if (QueryPayStatusMtop.Status.FAILED.equals(status)) {
                            logResult("[PayResult.QueryPayStatusMtop.Callback.onSucceeded]", Outcome.FAILED);
                            notifyResult(Outcome.FAILED);
                            return;
                        }

                        // Status still pending: give up once all queries are used, otherwise query again
                        if (index + 1 >= count) {
                            logError("---[QueryPayStatusMtop.Callback.onSucceeded]---abort-caused-by-count---");
                            logResult("[PayResult.QueryPayStatusMtop.Callback.onSucceeded]", Outcome.UNKNOWN);
                            notifyResult(Outcome.UNKNOWN);
                            return;
                        }

                        logInfo("---[QueryPayStatusMtop.Callback.onSucceeded]---retry---");
                        // index is advanced before the delayed resend so the next reply's check
                        // and logs refer to the new query.
                        ++index;
                        scheduleRetry();
                    }

                    @Override
                    public void onFailed(@NonNull final Error error, @NonNull final OriginFailure origin) {
                        logErrorBanner("---[QueryPayStatusMtop.Callback.onFailed]--------------------------------------");
                        logError("---[QueryPayStatusMtop.Callback.onFailed]---error----" + error);
                        logError("---[QueryPayStatusMtop.Callback.onFailed]---origin---" + origin);
                        logError("---[QueryPayStatusMtop.Callback.onFailed]---count----" + count);
                        logError("---[QueryPayStatusMtop.Callback.onFailed]---index----" + index);
                        // Unlike the success path, the monitor event is recorded before posting,
                        // and a request failure ends polling with UNKNOWN however many queries
                        // remain.
                        logResult("[PayResult.QueryPayStatusMtop.Callback.onFailed]", Outcome.UNKNOWN);
                        MainLooper.post(() -> handleFailure());
                    }

                    private void handleFailure() {
                        notifyResult(Outcome.UNKNOWN);
                    }
                });
        this.count = queryParams.queryCount;
        this.interval = queryParams.queryInterval;
        this.from = from;
        this.context = context;
        this.token = token;
    }

    void start() {
        // Posts instead of querying directly so the dialog is shown and the first send happens
        // from MainLooper.
        MainLooper.post(this::queryOnce);
    }

    private void queryOnce() {
        if (showLoading) {
            loading.show();
        }

        mtop.send();
    }

    private void scheduleRetry() {
        // Resends the same request after interval without touching the dialog, which stays up from
        // the first query.
        MainLooper.postDelayed(mtop::send, interval);
    }

    private void notifyResult(@NonNull final Outcome outcome) {
        // Adds one more MainLooper hop, so the listener runs after the post that called this has
        // finished.
        MainLooper.post(() -> deliverResult(outcome));
    }

    /**
     * Dismisses the dialog under the same showLoading flag that guarded show in queryOnce, then
     * hands the outcome to the listener; no further send is scheduled on any path that reaches
     * here.
     */
    private void deliverResult(final Outcome outcome) {
        if (showLoading) {
            loading.dismiss();
        }

        callback.onResult(outcome);
    }

    /**
     * Records a realtime monitor event named TAG plus a label, for example PayResult.succeed; with
     * prefix P, count 3 and index 0 the message starts P.succeed...count.is.3and.index.is.0... and
     * is followed by toString.
     */
    private void logResult(@NonNull final String prefix, @NonNull final Outcome outcome) {
        String label = "undef";
        switch (outcome) {
            case SUCCEEDED:
                label = "succeed";
                break;
            case FAILED:
                label = "fail";
                break;
            case UNKNOWN:
                label = "abort";
                break;
        }

        String message = prefix + "." + label + "...count.is."
                + count + "and.index.is."
                + index + "...";

        RealtimeMonitor.recordEvent(TAG + "." + label, message + toString());
    }

    @Override
    public String toString() {
        // Prints the activity from the weak reference, which is null once collected, and reports
        // showLoading under the key loading.
        return "{" +
                "activityRef: " + activityRef.get() +
                ", loading: " + showLoading +
                ", params: " + params +
                ", queryParams: " + queryParams +
                ", callback: " + callback +
                ", mtop: " + mtop +
                ", __from__: " + from +
                ", __context__: '" + context +
                ", __token__: '" + token +
                ", interval: " + interval +
                ", count: " + count +
                ", index: " + index +
                '}';
    }

    private void logBanner(@NonNull final String message) {
        logInfo("");
        logInfo(message);
    }

    private void logErrorBanner(@NonNull final String message) {
        logError("");
        logError(message);
    }

    private void logInfo(@NonNull final String message) {
        logger.info(TAG, message);
    }

    private void logError(@NonNull final String message) {
        logger.error(TAG, message);
    }

    enum Outcome {SUCCEEDED, FAILED, UNKNOWN}

    interface ResultListener {
        void onResult(@NonNull final Outcome outcome);
    }
}
