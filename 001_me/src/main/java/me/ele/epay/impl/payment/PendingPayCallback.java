/*
 * Wraps a payment result listener so that Alipay or WeChat payment results reach the caller only
 * while the launching Activity is in the foreground. Otherwise the result is held back, or looked
 * up with a status query. register() records the instance in a static per-Activity map and
 * subscribes it to application lifecycle events, and pausing (WeChat) or stopping (Alipay) that
 * Activity marks the payment as backgrounded. Results that arrive while backgrounded are stored
 * and delivered on the next resume; if none arrived, resume starts a countdown whose finish runs
 * one order-status query, which feeds back into the same result methods. reset() clears all of
 * this state before any result is forwarded.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.provider.Availability;
import me.ele.epay.thread.MainLooper;
import me.ele.epay.timer.CountdownTimer;
import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.OrderQueryParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.config.PayCallbackSwitches;
import me.ele.epay.impl.helper.ActivityUtils2;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.pay.callback.PayResultListener;

/**
 * Each instance serves one payment on one Activity and receives both lifecycle events and payment
 * results; the three state fields below decide whether a result is forwarded at once, stored, or
 * replaced by a status query.
 */
public final class PendingPayCallback implements Application.ActivityLifecycleCallbacks, PayResultListener {

    /**
     * 支付去向
     */
    enum PayChannel {
        /**
         * 支付宝
         */
        ALIPAY,
        /**
         * 微信
         */
        WEIXIN
    }

    private static final String TAG = "PayCallback";

    private static final LoggerFactory2.Logger2 logger = EPayLogger.getLogger(TAG, true);
    /**
     * Marker passed as both bizCode and code when a result is made up because the status query
     * could not be started at all.
     */
    static final String PENDING_MARK = "__pending__";
    /**
     * Marker passed as both bizCode and code when the result comes from a status query, or the
     * query ended without a clear outcome.
     */
    static final String QUERY_MARK = "__query__";

    /**
     * Static and keyed by Activity: register() puts this instance in, and reset() takes it out
     * while the Activity is still reachable.
     */
    private static final Map<Activity, PendingPayCallback> activeCallbacks = new HashMap<>();

    @NonNull
    private final CashierParams<? extends ParsableParams> request;
    @NonNull
    private final PayResultListener callback;
    @NonNull
    private final PayChannel channel;
    @NonNull
    private final String bizCode;
    @NonNull
    private final String context;
    @NonNull
    private final String requestId;
    @NonNull
    private final WeakReference<Activity> activityRef;
    /**
     * True from register() until reset(); while false, background and resume events do nothing and
     * a running countdown stops itself on its next tick.
     */
    private final AtomicBoolean payPending = new AtomicBoolean(false);
    /**
     * Raised when the own Activity goes to the background during a payment; it decides between
     * storing and forwarding a result, and is cleared on resume before polling.
     */
    private final AtomicBoolean activityPending = new AtomicBoolean(false);
    /**
     * Latest result received while backgrounded; a later result replaces an earlier one, and
     * reset() drops it.
     */
    private final AtomicReference<PendingResult> pendingResult = new AtomicReference<>(null);
    /**
     * Shown when polling starts, handed on to PayStatusPoller, and dismissed in reset().
     */
    private final LoadingDialog2 loadingView;
    /**
     * Countdown whose ticks only decide whether to stop early and whose finish starts the status
     * query.
     */
    private final Timer2 poller = new CountdownTimer(1234L, 100L);

    PendingPayCallback(@NonNull Activity activity,
                       @NonNull CashierParams<? extends ParsableParams> params,
                       @NonNull PayResultListener callback,
                       @NonNull PayChannel channel,
                       @NonNull String bizCode,
                       @NonNull String context,
                       @NonNull String requestId) {
        // The Activity is held weakly, and every use checks for null, since it may already be
        // collected.
        this.activityRef = new WeakReference<>(activity);
        this.request = params;
        this.callback = callback;
        this.channel = channel;
        this.bizCode = bizCode;
        this.context = context;
        this.requestId = requestId;
        this.loadingView = LoadingDialog2.builder(activity).setMessage("支付中").build();

        // 同一个Activity上只保留最新的回调监听
        PendingPayCallback previous = activeCallbacks.get(activity);
        if (previous != null) {
            BaseApplication.get().unregisterActivityLifecycleCallbacks(previous);
        }
    }

    /**
     * Must be called after construction for lifecycle handling to start; if the Activity is
     * already gone, nothing is registered, payPending stays false, and results are then forwarded
     * directly.
     */
    void register() {
        Activity myActivity = this.activityRef.get();
        if (myActivity == null) {
            logError("---[pay]---myActivity-is-null---");
            return;
        }
        activeCallbacks.put(myActivity, this);
        this.payPending.set(true);
        BaseApplication.get().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns the instance to idle: no map entry, no lifecycle events, all flags and the stored
     * result cleared, countdown stopped. Every forwarding path calls it before the wrapped
     * listener, so that listener sees no further activity from this instance.
     */
    private void reset() {
        Activity myActivity = this.activityRef.get();
        if (myActivity != null) {
            activeCallbacks.remove(myActivity);
        }
        BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
        this.payPending.set(false);
        this.pendingResult.set(null);
        this.activityPending.set(false);
        this.poller.clearListeners();
        this.poller.cancel();
        // Posted rather than called directly, so the dismissal runs through the main looper
        // whichever path reached reset().
        MainLooper.post(this.loadingView::dismiss);
    }

    /**
     * While backgrounded the result is stored together with the wrapped listener; otherwise
     * reset() runs first and then the listener is told. The status query also reaches here with
     * QUERY_MARK codes.
     */
    @Override
    public void onPaySuccess(String bizCode, String code, String msg) {
        logSection("---[onPaySuccess]----------------------------------------------------------------------");
        logDebug("---[onPaySuccess]---bizCode-----------" + bizCode);
        logDebug("---[onPaySuccess]---rawCode-----------" + code);
        logDebug("---[onPaySuccess]---message-----------" + msg);
        logDebug("---[onPaySuccess]---activityPending---" + this.activityPending);
        // Activity在后台时先暂存结果，回到前台再回调
        if (this.activityPending.get()) {
            pendingResult.set(new PendingResult(PendingResult.Outcome.SUCCEED, this.callback, bizCode, code, msg));
        } else {
            reset();
            this.callback.onPaySuccess(bizCode, code, msg);
        }
    }

    @Override
    public void onPayFailure(String bizCode, String code, String msg) {
        logSectionError("---[onPayFailure]----------------------------------------------------------------------");
        logError("---[onPayFailure]---bizCode-----------" + bizCode);
        logError("---[onPayFailure]---rawCode-----------" + code);
        logError("---[onPayFailure]---message-----------" + msg);
        logError("---[onPayFailure]---activityPending---" + this.activityPending);
        // Same store-or-forward rule as onPaySuccess; failPending and failQuery also land here for
        // any context other than the PRE stage.
        if (this.activityPending.get()) {
            pendingResult.set(new PendingResult(PendingResult.Outcome.FAIL, this.callback, bizCode, code, msg));
        } else {
            reset();
            this.callback.onPayFailure(bizCode, code, msg);
        }
    }

    @Override
    public void onPayAbort(String bizCode, String code, String msg) {
        logSectionError("---[onPayAbort]------------------------------------------------------------------------");
        logError("---[onPayAbort]---bizCode-----------" + bizCode);
        logError("---[onPayAbort]---rawCode-----------" + code);
        logError("---[onPayAbort]---message-----------" + msg);
        logError("---[onPayAbort]---activityPending---" + this.activityPending);
        // Same store-or-forward rule; failPending and failQuery choose abort when the context
        // equals the PRE stage value.
        if (this.activityPending.get()) {
            pendingResult.set(new PendingResult(PendingResult.Outcome.ABORT, this.callback, bizCode, code, msg));
        } else {
            reset();
            this.callback.onPayAbort(bizCode, code, msg);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logSection("---[onActivityCreated]-----------------------------------------------------------------");
        logDebug("---[onActivityCreated]---activity-------------" + activity);
        logDebug("---[onActivityCreated]---savedInstanceState---" + savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logSection("---[onActivityStarted]-----------------------------------------------------------------");
        logDebug("---[onActivityStarted]---activity---" + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logSection("---[onActivityResumed]-----------------------------------------------------------------");
        logDebug("---[onActivityResumed]---activity---" + activity);
        // Acts only for this instance's own, unfinished Activity during a payment that was
        // backgrounded; every other resume is logged and ignored.
        Activity myActivity = this.activityRef.get();
        if (myActivity == null) {
            logDebug("---[onActivityResumed]---myActivity-is-null---");
            return;
        }
        if (!myActivity.equals(activity)) {
            logDebug("---[onActivityResumed]---activity-is-not-equals---");
            return;
        }
        if (ActivityUtils2.isFinished(activity)) {
            logDebug("---[onActivityResumed]---activity-is-finished---");
            return;
        }
        if (!this.payPending.get()) {
            logDebug("---[onActivityResumed]---pending.get-is-false---");
            return;
        }
        if (!this.activityPending.get()) {
            logDebug("---[onActivityResumed]---activityPending.get-is-false---");
            return;
        }
        // Example: the payment app reports success while the Activity is stopped, so the result is
        // stored; on resume it is delivered after reset(). With nothing stored, the flag is
        // cleared first so a result coming back from the query is forwarded rather than stored
        // again.
        final PendingResult result = this.pendingResult.get();
        if (result != null) {
            logDebug("---[onActivityResumed]---pendingResult-is-not-null---");
            reset();
            result.deliver();
        } else {
            this.activityPending.set(false);
            pollResult();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logSection("---[onActivityPaused]------------------------------------------------------------------");
        logDebug("---[onActivityPaused]---activity---" + activity);
        // 如果是支付宝支付，使用onActivityStopped来处理
        // 如果是微信支付，使用onActivityPaused来处理
        if (PayChannel.WEIXIN.equals(this.channel)) {
            onActivityBackground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logSection("---[onActivityStopped]-----------------------------------------------------------------");
        logDebug("---[onActivityStopped]---activity---" + activity);
        // 如果是支付宝支付，使用onActivityStopped来处理
        // 如果是微信支付，使用onActivityPaused来处理
        if (PayChannel.ALIPAY.equals(this.channel)) {
            onActivityBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logSection("---[onActivitySaveInstanceState]-------------------------------------------------------");
        logDebug("---[onActivitySaveInstanceState]---activity---" + activity);
        logDebug("---[onActivitySaveInstanceState]---outState---" + outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logSection("---[onActivityDestroyed]---------------------------------------------------------------");
        logDebug("---[onActivityDestroyed]---activity---" + activity);
        // Destroying the own Activity resets through the main looper, which also discards any
        // stored result without delivering it.
        Activity myActivity = this.activityRef.get();
        if (myActivity == null) {
            logDebug("---[onActivityDestroyed]---myActivity-is-null---");
            return;
        }
        if (!myActivity.equals(activity)) {
            logDebug("---[onActivityDestroyed]---activity-is-not-equals---");
            return;
        }
        MainLooper.postImmediately(this::reset);
    }

    /**
     * Shared by the pause (WeChat) and stop (Alipay) paths, with the same ownership, liveness and
     * payPending checks as resume; it only raises activityPending.
     */
    private void onActivityBackground(Activity activity) {
        logSection("---[onActivityBackground]--------------------------------------------------------------");
        logDebug("---[onActivityBackground]---activity---" + activity);
        Activity myActivity = this.activityRef.get();
        if (myActivity == null) {
            logDebug("---[onActivityBackground]---myActivity-is-null---");
            return;
        }
        if (!myActivity.equals(activity)) {
            logDebug("---[onActivityBackground]---activity-is-not-equals---");
            return;
        }
        if (ActivityUtils2.isFinished(activity)) {
            logDebug("---[onActivityBackground]---activity-is-finished---");
            return;
        }
        if (!this.payPending.get()) {
            logDebug("---[onActivityBackground]---this.payPending.get-is-false---");
            return;
        }
        this.activityPending.set(true);
    }

    /**
     * Runs on resume when no result was stored; if canPoll() refuses, nothing is shown or queried
     * and the caller hears nothing until another result arrives.
     */
    private void pollResult() {
        logSection("---[pollResult]------------------------------------------------------------------------");
        if (!canPoll()) {
            logDebug("---[pollResult]---canPoll-is-false---");
            return;
        }
        // 开始查询支付结果时，显示loading框
        this.loadingView.show();
        // Clearing and cancelling first keeps a listener left from an earlier resume from starting
        // a second query.
        this.poller.clearListeners();
        this.poller.cancel();
        this.poller.addListener(new Timer2.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                logSection("---[pollResult.payChecker.onTick]-----------------------------------------");
                logDebug("---[pollResult.payChecker.onTick]---ms---" + millisUntilFinished);
                // Ticks never query; the posted check can only stop the countdown early.
                MainLooper.post(this::checkOnTick);
            }

            private void checkOnTick() {
                // Activity不在了，不查了，不回调了，等下次进来再说
                if (ActivityUtils2.isActivityGone(PendingPayCallback.this.activityRef)) {
                    logDebug("---[pollResult.payChecker.onTick]---activity-is-finished---");
                    // Clears this listener and cancels the countdown, so no query is started for
                    // an Activity that is gone.
                    MainLooper.postImmediately(this::stopPollerAfterFinished);
                    return;
                }

                // 非这路过来的，不查了，不回调了，等下次进来再说
                if (!PendingPayCallback.this.payPending.get()) {
                    logDebug("---[pollResult.payChecker.onTick]---pending.get-is-false---");
                    MainLooper.postImmediately(this::stopPollerAfterCancel);
                }
            }

            private void stopPollerAfterFinished() {
                PendingPayCallback.this.poller.clearListeners();
                PendingPayCallback.this.poller.cancel();
            }

            private void stopPollerAfterCancel() {
                PendingPayCallback.this.poller.clearListeners();
                PendingPayCallback.this.poller.cancel();
            }

            @Override
            public void onFinish() {
                logSection("---[pollResult.payChecker.onFinish]---------------------------------------");
                MainLooper.post(this::handleFinish);
            }

            // Both conditions are checked again because they can change after the last tick; when
            // either fails, no result is delivered and the caller waits for a later resume.
            private void handleFinish() {
                // Activity不在了，不查了，不回调了，等下次进来再说
                if (ActivityUtils2.isActivityGone(PendingPayCallback.this.activityRef)) {
                    logDebug("---[pollResult.payChecker.onFinish]---activity-is-finished---");
                    return;
                }

                // 非这路过来的，不查了，不回调了，等下次进来再说
                if (!PendingPayCallback.this.payPending.get()) {
                    logDebug("---[pollResult.payChecker.onFinish]---pending.get-is-false---");
                    return;
                }

                // 只查询一次
                final OrderQueryParams originalParams = PendingPayCallback.this.request.queryParams;
                // Copy of the request's query parameters with count 1 and interval 1; missing
                // parameters stay null and go to the availability check, and an unavailable result
                // ends in failPending with PENDING_MARK.
                final OrderQueryParams queryParams = (originalParams == null) ? null
                        : originalParams.toBuilder().queryCount(1).queryInterval(1L).build();
                if (!Availability.checkAvailable(queryParams)) {
                    logError("---[pollResult.payChecker.onFinish]---queryParams-is-not-available---");
                    PendingPayCallback.this.failPending(PendingPayCallback.this.context);
                    return;
                }

                final Activity activity = PendingPayCallback.this.activityRef.get();
                if (activity == null) {
                    logError("---[pollResult.payChecker.onFinish]---activity-is-null---");
                    PendingPayCallback.this.failPending(PendingPayCallback.this.context);
                    return;
                }

                // Runs the query with this instance's request, ids and loading dialog; its outcome
                // returns through onResult below.
                new PayStatusPoller(activity, PendingPayCallback.this.request,
                        queryParams, this::onResult,
                        PendingPayCallback.this.loadingView, false,
                        PendingPayCallback.this.bizCode, PendingPayCallback.this.context, PendingPayCallback.this.requestId).start();
            }

            // SUCCEEDED and FAILED become success or failure with QUERY_MARK; any other outcome
            // goes to failQuery, which picks abort for the PRE stage and failure otherwise.
            private void onResult(PayStatusPoller.Outcome outcome) {
                switch (outcome) {
                    case SUCCEEDED:
                        PendingPayCallback.this.onPaySuccess(QUERY_MARK, QUERY_MARK, "支付成功");
                        break;
                    case FAILED:
                        PendingPayCallback.this.onPayFailure(QUERY_MARK, QUERY_MARK, "支付失败");
                        break;
                    default:
                        PendingPayCallback.this.failQuery(PendingPayCallback.this.context);
                        break;
                }
            }
        });
        this.poller.start();
    }

    /**
     * Every switch that applies must be on: the master switch always, a stage switch only when
     * context equals that stage's value, and the switch for this channel. Example: context equal
     * to PayStage.POST.value with the post switch off returns false even if all others are on; a
     * context matching neither stage skips both stage checks.
     */
    private boolean canPoll() {
        logSection("---[canPoll]---------------------------------------------------------------------------");

        PayCallbackSwitches switches = PayCallbackSwitches.getInstance();
        boolean pollEnabled = switches.isPayCallbackPollEnabled();
        boolean pollPreEnabled = switches.isPayCallbackPollPreEnabled();
        boolean pollPostEnabled = switches.isPayCallbackPollPostEnabled();
        boolean pollAlipayEnabled = switches.isPayCallbackPollAlipayEnabled();
        boolean pollWeixinEnabled = switches.isPayCallbackPollWeixinEnabled();

        logDebug("---[canPoll]---isPayCallbackPoll---------" + pollEnabled);
        logDebug("---[canPoll]---isPayCallbackPollPre------" + pollPreEnabled);
        logDebug("---[canPoll]---isPayCallbackPollPost-----" + pollPostEnabled);
        logDebug("---[canPoll]---isPayCallbackPollAlipay---" + pollAlipayEnabled);
        logDebug("---[canPoll]---isPayCallbackPollWeixin---" + pollWeixinEnabled);
        logDebug("---[canPoll]---__context__---------------" + this.context);
        logDebug("---[canPoll]---thirdParty----------------" + this.channel);

        if (!pollEnabled) {
            return false;
        }
        if (!pollPreEnabled && PayStage.PRE.value.equals(this.context)) {
            return false;
        }
        if (!pollPostEnabled && PayStage.POST.value.equals(this.context)) {
            return false;
        }
        if (!pollAlipayEnabled && PayChannel.ALIPAY.equals(this.channel)) {
            return false;
        }
        if (!pollWeixinEnabled && PayChannel.WEIXIN.equals(this.channel)) {
            return false;
        }
        return true;
    }

    /**
     * Used when the query cannot be started; the PRE stage gets an abort and any other context a
     * failure, both marked PENDING_MARK.
     */
    private void failPending(@NonNull String context) {
        if (PayStage.PRE.value.equals(context)) {
            this.onPayAbort(PENDING_MARK, PENDING_MARK, "结果待确认");
        } else {
            this.onPayFailure(PENDING_MARK, PENDING_MARK, "结果待确认");
        }
    }

    /**
     * Used when the query ran but gave neither success nor failure; same stage rule as
     * failPending, marked QUERY_MARK.
     */
    private void failQuery(@NonNull String context) {
        if (PayStage.PRE.value.equals(context)) {
            this.onPayAbort(QUERY_MARK, QUERY_MARK, "结果待确认");
        } else {
            this.onPayFailure(QUERY_MARK, QUERY_MARK, "结果待确认");
        }
    }

    /**
     * The blank line before the message separates sections in the log output.
     */
    private static void logSection(@NonNull String msg) {
        logDebug("");
        logDebug(msg);
    }

    private static void logSectionError(@NonNull String msg) {
        logError("");
        logError(msg);
    }

    /**
     * Debug messages go to the logger's info level; logError below uses warn.
     */
    private static void logDebug(@NonNull String msg) {
        logger.info(msg);
    }

    private static void logError(@NonNull String msg) {
        logger.warn(msg);
    }

    /**
     * Snapshot of one result plus the listener that should receive it, made while the Activity is
     * backgrounded and replayed once by deliver() on resume.
     */
    public static final class PendingResult {
        enum Outcome {
            SUCCEED,
            FAIL,
            ABORT
        }

        @NonNull
        private final Outcome outcome;
        @NonNull
        private final PayResultListener callback;
        private final String bizCode;
        private final String rawCode;
        private final String message;

        private PendingResult(@NonNull Outcome outcome,
                              @NonNull PayResultListener callback,
                              String bizCode, String code, String msg) {
            this.outcome = outcome;
            this.callback = callback;
            this.bizCode = bizCode;
            this.rawCode = code;
            this.message = msg;
        }

        /**
         * ABORT is handled by the default branch, so every outcome reaches exactly one listener
         * method.
         */
        private void deliver() {
            switch (this.outcome) {
                case SUCCEED:
                    this.callback.onPaySuccess(this.bizCode, this.rawCode, this.message);
                    break;
                case FAIL:
                    this.callback.onPayFailure(this.bizCode, this.rawCode, this.message);
                    break;
                default:
                    this.callback.onPayAbort(this.bizCode, this.rawCode, this.message);
                    break;
            }
        }
    }

}
