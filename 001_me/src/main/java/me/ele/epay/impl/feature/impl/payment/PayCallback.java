/*
 * Tracks one third-party payment attempt for a host activity and turns the SDK's success, failure
 * and abort callbacks into a single result for the wrapped listener. pay() registers this object
 * for application-wide activity lifecycle events. When the host goes to the background,
 * activityPending is set, and any outcome that arrives meanwhile is parked in pendingResult. On
 * resume, a parked success may be delivered at once; otherwise a countdown runs, and when it
 * finishes PayResultPoller queries the result and feeds its answer back through the same onPay*
 * methods. Whenever success, failure or abort goes straight to the listener, finishPay first
 * resets the flags, unregisters the callbacks and dismisses the loading dialog.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.log.Logger2;
import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.countdown.Countdown;
import me.ele.epay.countdown.CountdownController;
import me.ele.epay.looper.main.MainLooper;
import me.ele.epay.looper.main.SubLooper;
import me.ele.epay.impl.config.EpayConfig;
import me.ele.epay.impl.config.PayConfig;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params.PayStage;
import me.ele.epay.impl.params.QueryParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.password.ActivityUtils2;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.utils.SlsUtils;
import me.ele.wm.utils.LogUtils2;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

/**
 * Implements both the lifecycle callbacks and the pay callback interface, so one instance sees
 * activity events and SDK results and can order them against each other.
 */
public final class PayCallback implements Application.ActivityLifecycleCallbacks,
        me.ele.pay.callback.PayCallback {

    /**
     * Used as bizCode and rawCode for outcomes made up by handlePendingPay when no result query
     * could be started.
     */
    static final String PENDING_TAG = "__pending__";
    /**
     * Marks outcomes made up from a PayResultPoller answer rather than reported directly by the
     * payment SDK.
     */
    static final String QUERY_TAG = "__query__";
    /**
     * rawCode used only for a query that came back FAILED.
     */
    static final String FAIL_TAG = "fail";

    private static final String TAG = "PayCallback";
    private static final Logger2 LOG = EPayLogger.getModuleLogger(TAG, true);

    /**
     * Holds one callback per host activity. A new PayCallback for the same activity unregisters
     * the older one, pay() puts the entry and finishPay removes it.
     */
    private static final Map<Activity, PayCallback> activityCallbacks = new HashMap<>();

    @NonNull
    private final WeakReference<Activity> activityRef;

    @NonNull
    private final PayParams<? extends PaymentParams> payParams;

    @NonNull
    private final me.ele.pay.callback.PayCallback listener;

    @NonNull
    private final PayChannel thirdParty;

    @NonNull
    private final String clientId;

    @NonNull
    private final String context;

    @NonNull
    private final String source;

    private final LoadingDialog2 loadingDialog;

    private final AtomicBoolean payPending = new AtomicBoolean(false); // 支付进行中:true   结束:false

    private final AtomicBoolean activityPending = new AtomicBoolean(false);// 对应唤起外调方法的状态 未唤起:false   唤起:true

    /**
     * Outcome received while activityPending was true, kept until the next resume of the host. A
     * later outcome overwrites an earlier one, and finishPay clears it.
     */
    private final AtomicReference<PendingResult> pendingResult = new AtomicReference<>(null);

    /**
     * Countdown started by pollResult. Its ticks watch for reasons to stop, and its finish starts
     * the server query. Listeners are cleared before each reuse so only one listener set is
     * attached.
     */
    private final Countdown payChecker = new CountdownController(1234L, 100L);

    /**
     * Wall-clock milliseconds of the latest pause and resume of any activity, not only the host.
     * Both stay 0 until the first event, which is why the checks compare them with 1000.
     */
    private long pausedAt;
    private long resumedAt;
    private Runnable blockingTask;
    /**
     * Set once by whichever of runPendingPollResult or cancelBlockingTask wins compareAndSet, so
     * the launch-failure report and the cancellation never both act for this instance.
     */
    private AtomicBoolean blockingTaskDone = new AtomicBoolean(false);

    PayCallback(@NonNull Activity activity,
                @NonNull PayParams<? extends PaymentParams> payParams,
                @NonNull me.ele.pay.callback.PayCallback listener,
                @NonNull PayChannel thirdParty,
                @NonNull String clientId,
                @NonNull String context,
                @NonNull String source) {
        this.activityRef = new WeakReference<>(activity);
        this.payParams = payParams;
        this.listener = listener;
        this.thirdParty = thirdParty;
        this.clientId = clientId;
        this.context = context;
        this.source = source;
        this.loadingDialog = LoadingDialog2.createBuilder(activity)
                .setMessage("支付中")
                .build();

        // Only the old callback's lifecycle registration is dropped here; its map entry is
        // replaced when pay() runs.
        PayCallback existCallback = activityCallbacks.get(activity);
        if (existCallback != null) {
            BaseApplication.get().unregisterActivityLifecycleCallbacks(existCallback);
        }
    }

    /**
     * Starts tracking. If the activity has already been collected, it returns without scheduling
     * or registering anything. payPending is set before registration, so the first background
     * event of the host already sees a payment in progress.
     */
    void pay() {
        LogUtils2.logInfo(TAG, "pay");

        Activity myActivity = activityRef.get();
        if (myActivity == null) {
            logWarn("---[pay]---myActivity-is-null---");
            return;
        }

        showBlockingLoading();
        activityCallbacks.put(myActivity, this);
        this.payPending.set(true);
        BaseApplication.get().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Only schedules runPendingPollResult on the sub thread after the configured blocking delay;
     * the dialog is not shown here.
     */
    private void showBlockingLoading() {
        final PayConfig payConfig = PayConfig.getInstance();
        if (payConfig.isBlockingEnabled()) {
            logWarn("---[pay]---show blocking loading---" + this);
            blockingTask = () -> runPendingPollResult();
            SubLooper.postDelayedOnSubThread(blockingTask, payConfig.getBlockingDelay());
        } else {
            logWarn("---[pay]---blocking switch is false---");
        }
    }

    /**
     * Runs on the sub thread after the blocking delay. It reports a failed launch only if the host
     * was never marked backgrounded and either no pause was recorded (pausedAt still 0) or the
     * pause lasted under 2000 ms. Example: paused at 10000 and resumed at 11200 gives 1200, so the
     * failure is reported; resumed at 12500 gives 2500, so nothing is reported.
     */
    private void runPendingPollResult() {
        LOG.error("---[pay]---exec poll result task---");
        if (!activityPending.get() && (pausedAt < 1000 || (resumedAt - pausedAt) < 2000) && blockingTaskDone.compareAndSet(false, true)) {
            LOG.error("---execute pending poll result task--->");
            loadingDialog.dismiss();
            logWarn("---[pay]---dismiss loading dialog---");
            reportThirdPartyLaunch(thirdParty.name(), false);
            LOG.error("---[pay]---send launch failed event---");
        } else {
            LOG.error("---[pay]---not onResumed, not poll result-----activityPending:--" + activityPending
                    + "--mPausedTimestamp->" + pausedAt
                    + "--mResumedTimestamp->" + resumedAt);
        }
    }

    /**
     * Only acts once, and only while blocking is enabled. Losing the compareAndSet means the task
     * already ran or was already cancelled.
     */
    private void cancelBlockingTask() {
        final PayConfig payConfig = PayConfig.getInstance();
        if (payConfig.isBlockingEnabled() && blockingTaskDone.compareAndSet(false, true)) {
            logWarn("---[pay]---cancel blocking task---");
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (blockingTask != null) {
                SubLooper.cancelOnSubThread(blockingTask);
            }
        }
    }

    /**
     * Resets every piece of per-payment state so that later lifecycle events and countdown ticks
     * see payPending false and do nothing. The dialog is dismissed on the main thread because
     * callers may run elsewhere.
     */
    private void finishPay() {
        LogUtils2.logInfo(TAG, "done");

        Activity activity = activityRef.get();
        if (activity != null) {
            activityCallbacks.remove(activity);
        }

        BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
        payPending.set(false);
        pendingResult.set(null);
        activityPending.set(false);

        payChecker.clearListeners();
        payChecker.stop();

        MainLooper.runOnMainThread(loadingDialog::dismiss);
    }

    @Override
    public void onPayCancel() {
        // Forwarded directly; unlike the other outcomes, this does not call finishPay or touch the
        // pending flags.
        listener.onPayCancel();
    }

    /**
     * The three-argument forms pass code 0. In onPayAbort that counts as code < 1 and can lead to
     * a poll instead of a direct abort.
     */
    @Override
    public void onPaySuccess(String bizCode, String rawCode, String message) {
        onPaySuccess(bizCode, rawCode, message, 0);
    }

    @Override
    public void onPaySuccess(String bizCode, String rawCode, String message, int code) {
        LogUtils2.logInfo(TAG, "onPaySuccess");

        logSection("---[onPaySuccess]----------------------------------------------------------------------");
        logDebug("---[onPaySuccess]---bizCode-----------" + bizCode);
        logDebug("---[onPaySuccess]---rawCode-----------" + rawCode);
        logDebug("---[onPaySuccess]---message-----------" + message);
        logDebug("---[onPaySuccess]---activityPending---" + activityPending);

        // Any SDK result makes the launch-failure check pointless, so it is cancelled first.
        cancelBlockingTask();

        // While the host is in the background the result is parked for onActivityResumed;
        // otherwise state is reset before the listener runs.
        if (activityPending.get()) {
            LogUtils2.logInfo(TAG, "set pendingResult");
            pendingResult.set(new PendingResult(PendingResult.Status.SUCCEED, listener, bizCode, rawCode, message, code));
        } else {
            finishPay();
            listener.onPaySuccess(bizCode, rawCode, message, code);
        }
    }

    @Override
    public void onPayFailure(String bizCode, String rawCode, String message) {
        onPayFailure(bizCode, rawCode, message, 0);
    }

    @Override
    public void onPayFailure(String bizCode, String rawCode, String message, int code) {
        LogUtils2.logInfo(TAG, "onPayFailure");

        logSectionError("---[onPayFailure]----------------------------------------------------------------------");
        logWarn("---[onPayFailure]---bizCode-----------" + bizCode);
        logWarn("---[onPayFailure]---rawCode-----------" + rawCode);
        logWarn("---[onPayFailure]---message-----------" + message);
        logWarn("---[onPayFailure]---activityPending---" + activityPending);

        cancelBlockingTask();

        if (activityPending.get()) {
            pendingResult.set(new PendingResult(PendingResult.Status.FAIL, listener, bizCode, rawCode, message, code));
        } else {
            finishPay();
            listener.onPayFailure(bizCode, rawCode, message, code);
        }
    }

    @Override
    public void onPayAbort(String bizCode, String rawCode, String message) {
        onPayAbort(bizCode, rawCode, message, 0);
    }

    @Override
    public void onPayAbort(String bizCode, String rawCode, String message, int code) {
        LogUtils2.logInfo(TAG, "onPayAbort");

        logSectionError("---[onPayAbort]------------------------------------------------------------------------");
        logWarn("---[onPayAbort]---bizCode-----------" + bizCode);
        logWarn("---[onPayAbort]---rawCode-----------" + rawCode);
        logWarn("---[onPayAbort]---message-----------" + message);
        logWarn("---[onPayAbort]---activityPending---" + activityPending);

        cancelBlockingTask();

        if (activityPending.get()) {
            pendingResult.set(new PendingResult(PendingResult.Status.ABORT, listener, bizCode, rawCode, message, code));
        } else {
            // With result checking on, an abort with code 0 (or below) is confirmed by polling
            // instead of being reported; for example, a plain three-argument abort with code 0
            // polls, while code 1 goes to the listener.
            if (PayConfig.getInstance().isResultCheckEnabled() && code < 1) {
                pollResult();
            } else {
                finishPay();
                listener.onPayAbort(bizCode, rawCode, message, code);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils2.logInfo(TAG, "onActivityCreated");

        logSection("---[onActivityCreated]-----------------------------------------------------------------");
        logDebug("---[onActivityCreated]---activity-------------" + activity);
        logDebug("---[onActivityCreated]---savedInstanceState---" + savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils2.logInfo(TAG, "onActivityStarted");

        logSection("---[onActivityStarted]-----------------------------------------------------------------");
        logDebug("---[onActivityStarted]---activity---" + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils2.logInfo(TAG, "onActivityResumed");

        logSection("---[onActivityResumed]-----------------------------------------------------------------" + System.currentTimeMillis());
        logDebug("---[onActivityResumed]---activity---" + activity);
        // Recorded for every resumed activity, before the host checks, so the pause gap below may
        // span other activities.
        resumedAt = System.currentTimeMillis();
        Activity myActivity = activityRef.get();
        if (myActivity == null) {
            logDebug("---[onActivityResumed]---myActivity-is-null---");
            return;
        }

        if (!myActivity.equals(activity)) {
            logDebug("---[onActivityResumed]---activity-is-not-equals---");
            return;
        }

        if (ActivityUtils2.isFinishedOrDestroyed(activity)) {
            logDebug("---[onActivityResumed]---activity-is-finished---");
            return;
        }

        if (!payPending.get()) {
            logDebug("---[onActivityResumed]---pending.get-is-false---");
            return;
        }

        if (!activityPending.get()) {
            logDebug("---[onActivityResumed]---activityPending.get-is-false---");
            return;
        }

        // A parked outcome is only delivered here if it is a success and result checking is on.
        // Any other parked outcome is replaced by polling the real result.
        PendingResult result = pendingResult.get();
        if (result != null) {
            if (PayConfig.getInstance().isResultCheckEnabled() && result.status.equals(PendingResult.Status.SUCCEED)) {
                LogUtils2.logInfo(TAG, "pendingResult-is-not-null");
                logDebug("---[onActivityResumed]---pendingResult-is-not-null---" + result.status);
                finishPay();
                result.dispatch();
                return;
            } else {
                pollResult();
            }
        }

        // The host is treated as foreground again from here on, so later outcomes go straight to
        // the listener.
        activityPending.set(false);
        if (PayConfig.getInstance().isBlockingEnabled()) {
            // With blocking enabled, polling needs a real pause of at least 2000 ms. Example:
            // pausedAt 10000 and resumedAt 12500 gives 2500, so it polls; a gap of 1500 does not.
            if (pausedAt > 1000 && (resumedAt - pausedAt) >= 2000) {
                pollResult();
            }
        } else {
            pollResult();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils2.logInfo(TAG, "onActivityPaused");

        logSection("---[onActivityPaused]------------------------------------------------------------------" + System.currentTimeMillis());
        logDebug("---[onActivityPaused]---activity---" + activity);
        // Recorded for every paused activity; runPendingPollResult and onActivityResumed read it.
        pausedAt = System.currentTimeMillis();
        // WEIXIN and UNIONPAY count as backgrounded at pause. ALIPAY counts at pause only with
        // blocking on; otherwise it counts at stop.
        if (PayChannel.WEIXIN.equals(thirdParty)) {
            handleActivityBackground(activity);
        }
        if (PayChannel.UNIONPAY.equals(thirdParty)) {
            handleActivityBackground(activity);
        }
        if (PayConfig.getInstance().isBlockingEnabled() && PayChannel.ALIPAY.equals(thirdParty)) {
            handleActivityBackground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils2.logInfo(TAG, "onActivityStopped");

        logSection("---[onActivityStopped]-----------------------------------------------------------------");
        logDebug("---[onActivityStopped]---activity---" + activity);

        // Any activity stopping cancels the launch-failure check, since a stop means something
        // else covered the screen.
        cancelBlockingTask();
        if (!PayConfig.getInstance().isBlockingEnabled() && PayChannel.ALIPAY.equals(thirdParty)) {
            handleActivityBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils2.logInfo(TAG, "onActivitySaveInstanceState");

        logSection("---[onActivitySaveInstanceState]-------------------------------------------------------");
        logDebug("---[onActivitySaveInstanceState]---activity---" + activity);
        logDebug("---[onActivitySaveInstanceState]---outState---" + outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils2.logInfo(TAG, "onActivityDestroyed");

        logSection("---[onActivityDestroyed]---------------------------------------------------------------");
        logDebug("---[onActivityDestroyed]---activity---" + activity);
        // Cancelled for any destroyed activity; tracking ends only if the destroyed one is the
        // host.
        cancelBlockingTask();

        Activity myActivity = activityRef.get();
        if (myActivity == null) {
            logDebug("---[onActivityDestroyed]---myActivity-is-null---");
            return;
        }

        if (!myActivity.equals(activity)) {
            logDebug("---[onActivityDestroyed]---activity-is-not-equals---");
            return;
        }

        // Posted rather than run inline. The listener is not told anything here, so a payment in
        // progress ends silently.
        MainLooper.postOnMainThread(this::finishPay);
    }

    /**
     * Marks the host as backgrounded, but only if it is the host, still alive, and a payment is in
     * progress.
     */
    private void handleActivityBackground(Activity activity) {
        LogUtils2.logInfo(TAG, "onActivityBackground");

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

        if (ActivityUtils2.isFinishedOrDestroyed(activity)) {
            logDebug("---[onActivityBackground]---activity-is-finished---");
            return;
        }

        if (!this.payPending.get()) {
            LogUtils2.logInfo(TAG, "payPending.get-is-false");
            logDebug("---[onActivityBackground]---this.payPending.get-is-false---");
            return;
        }

        this.activityPending.set(true);
    }

    /**
     * Waits out the payChecker countdown and then queries the result; canPoll can veto this from
     * remote config, in which case nothing is shown or started.
     */
    private void pollResult() {
        LogUtils2.logInfo(TAG, "pollResult");

        logSection("---[pollResult]------------------------------------------------------------------------");

        if (!canPoll()) {
            logDebug("---[pollResult]---canPoll-is-false---");
            return;
        }

        loadingDialog.show();
        // Stops any earlier run and drops its listeners so two pollers never start for one
        // payment.
        payChecker.clearListeners();
        payChecker.stop();
        payChecker.addListener(new Countdown.CountDownListener() {
            @Override
            public void onTick(long ms) {
                LogUtils2.logInfo(TAG, "onTick");

                logSection("---[pollResult.payChecker.onTick]-----------------------------------------");
                logDebug("---[pollResult.payChecker.onTick]---ms---" + ms);
                // Countdown callbacks may arrive off the main thread, so the checks are moved
                // there.
                MainLooper.runOnMainThread(this::onPollTick);
            }

            private void onPollTick() {
                if (ActivityUtils2.isActivityGone(activityRef)) {
                    logDebug("---[pollResult.payChecker.onTick]---activity-is-finished---");
                    MainLooper.postOnMainThread(this::dismissPollingUi);
                    return;
                }

                // Stops when the payment has already ended or the host went back to the
                // background; in the latter case the next resume starts a new poll.
                if (!payPending.get() || activityPending.get()) {
                    logDebug("---[pollResult.payChecker.onTick]---pending.get-is---" + payPending.get() + "-activityPending-" + activityPending.get());
                    MainLooper.postOnMainThread(this::stopPolling);
                }
            }

            private void dismissPollingUi() {
                payChecker.clearListeners();
                payChecker.stop();
                loadingDialog.dismiss();
            }

            private void stopPolling() {
                payChecker.clearListeners();
                payChecker.stop();
                loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                LogUtils2.logInfo(TAG, "onFinish");

                logSection("---[pollResult.payChecker.onFinish]---------------------------------------");
                // By the time the countdown ends, the launch-failure check is no longer useful.
                cancelBlockingTask();
                MainLooper.runOnMainThread(this::onPollFinished);
            }

            private void onPollFinished() {
                if (ActivityUtils2.isActivityGone(activityRef)) {
                    logDebug("---[pollResult.payChecker.onFinish]---activity-is-finished---");
                    return;
                }

                if (!payPending.get()) {
                    logDebug("---[pollResult.payChecker.onFinish]---pending.get-is-false---");
                    return;
                }

                QueryParams queryParams = payParams.queryParams;
                LogUtils2.logInfo(TAG, "queryParams=" + payParams.toString());
                // 兼容 SDK主动触发查询时，分批次查询时间及次数不传的场景
                if (queryParams != null && "SDK_EXEC_QUERY".equals(queryParams.queryScene) && (queryParams.queryCount < 1 || queryParams.queryInterval < 10L)) {
                    LogUtils2.logInfo(TAG, "setDefault queryParams");
                    // Fills in values when the SDK-triggered scene comes without usable counts.
                    // Example: queryCount 0 and queryInterval 500 become queryCount 1 and
                    // queryInterval 1.
                    queryParams = queryParams.toBuilder().setQueryCount(1).setQueryInterval(1L).build();
                }
                // Without usable query parameters, or without the activity, the result cannot be
                // checked and is reported as pending instead.
                if (!Validatable.isAvailable(queryParams)) {
                    logWarn("---[pollResult.payChecker.onFinish]---queryParams-is-not-available---");
                    handlePendingPay(context);
                    return;
                }

                Activity myActivity = activityRef.get();
                if (myActivity == null) {
                    logWarn("---[pollResult.payChecker.onFinish]---activity-is-null---");
                    handlePendingPay(context);
                    return;
                }

                // Passes the same loadingDialog so the poller keeps the spinner until it answers
                // through handleQueryResult.
                PayResultPoller poller = new PayResultPoller(myActivity, payParams, queryParams, this::handleQueryResult, loadingDialog, false, clientId, context, source);
                poller.start();
            }

            // Sends query answers back through this object's own onPay* methods, so they follow
            // the same parked-or-direct rules as SDK results.
            private void handleQueryResult(PayResultPoller.ResultStatus status, int code) {
                switch (status) {
                    case SUCCEEDED:
                        onPaySuccess(QUERY_TAG, QUERY_TAG, "支付成功", code);
                        SlsUtils.traceEvent("querySuccess", payParams);
                        break;
                    case FAILED:
                        onPayFailure(QUERY_TAG, FAIL_TAG, "支付失败", code);
                        SlsUtils.traceEvent("queryFail", payParams);
                        break;
                    // Any status other than SUCCEEDED or FAILED is treated as unknown.
                    default:
                        handleQueryUnknown(context, code);
                        SlsUtils.traceEvent("queryUnknown", payParams);
                        break;
                }
            }
        });
        payChecker.start();
    }

    /**
     * Returns false when the master switch is off, when the stage matches PRE or POST and that
     * stage's switch is off, or when the channel is ALIPAY or WEIXIN and its switch is off.
     * Example: context equal to PayStage.POST.value with the post switch off gives false, whatever
     * the channel.
     */
    private boolean canPoll() {
        LogUtils2.logInfo(TAG, "canPoll");

        logSection("---[canPoll]---------------------------------------------------------------------------");

        EpayConfig config = EpayConfig.getInstance();
        boolean isPayCallbackPoll = config.isPayCallbackPoll();
        boolean isPayCallbackPollPre = config.isPayCallbackPollPre();
        boolean isPayCallbackPollPost = config.isPayCallbackPollPost();
        boolean isPayCallbackPollAlipay = config.isPayCallbackPollAlipay();
        boolean isPayCallbackPollWeixin = config.isPayCallbackPollWeixin();
        logDebug("---[canPoll]---isPayCallbackPoll---------" + isPayCallbackPoll);
        logDebug("---[canPoll]---isPayCallbackPollPre------" + isPayCallbackPollPre);
        logDebug("---[canPoll]---isPayCallbackPollPost-----" + isPayCallbackPollPost);
        logDebug("---[canPoll]---isPayCallbackPollAlipay---" + isPayCallbackPollAlipay);
        logDebug("---[canPoll]---isPayCallbackPollWeixin---" + isPayCallbackPollWeixin);
        logDebug("---[canPoll]---__context__---------------" + this.context);
        logDebug("---[canPoll]---thirdParty----------------" + this.thirdParty);

        if (!isPayCallbackPoll) {
            return false;
        }

        if (!isPayCallbackPollPre && PayStage.PRE.value.equals(this.context)) {
            return false;
        }

        if (!isPayCallbackPollPost && PayStage.POST.value.equals(this.context)) {
            return false;
        }

        if (!isPayCallbackPollAlipay && PayChannel.ALIPAY.equals(this.thirdParty)) {
            return false;
        }

        // Channels other than WEIXIN pass here once the earlier checks are cleared.
        return isPayCallbackPollWeixin || !PayChannel.WEIXIN.equals(this.thirdParty);
    }

    /**
     * The PRE stage reports an abort and later stages report a failure. In PRE, code 0 reaches
     * onPayAbort, so with result checking on it starts another pollResult rather than notifying
     * the listener.
     */
    private void handlePendingPay(@NonNull String context) {
        LogUtils2.logInfo(TAG, "onPayPending");

        if (PayStage.PRE.value.equals(context)) {
            onPayAbort(PENDING_TAG, PENDING_TAG, "结果待确认", 0);
        } else {
            onPayFailure(PENDING_TAG, PENDING_TAG, "结果待确认", 0);
        }
    }

    /**
     * Same stage split as handlePendingPay, but it keeps the query's code and tags. In onPayAbort,
     * a code of 1 or more skips re-polling.
     */
    private void handleQueryUnknown(@NonNull String context, int code) {
        LogUtils2.logInfo(TAG, "onQueryUnknown");

        if (PayStage.PRE.value.equals(context)) {
            onPayAbort(QUERY_TAG, QUERY_TAG, "结果待确认", code);
        } else {
            onPayFailure(QUERY_TAG, QUERY_TAG, "结果待确认", code);
        }
    }

    /**
     * The blank line before the title keeps sections apart in the log.
     */
    private static void logSection(@NonNull String title) {
        logDebug("");
        logDebug(title);
    }

    private static void logSectionError(@NonNull String title) {
        logWarn("");
        logWarn(title);
    }

    private static void logDebug(@NonNull String log) {
        LOG.info(log);
    }

    private static void logWarn(@NonNull String log) {
        LOG.warn(log);
    }

    /**
     * BALANCESETPWDPAY takes no part in the background checks in onActivityPaused or
     * onActivityStopped, so activityPending stays false for it.
     */
    enum PayChannel {
        ALIPAY, WEIXIN, UNIONPAY, BALANCESETPWDPAY
    }

    /**
     * Snapshot of an outcome received while the host was backgrounded, with its own listener
     * reference so it can be replayed later.
     */
    public static final class PendingResult {

        private final String bizCode;
        private final String rawCode;
        private final String message;
        private final int code;
        @NonNull
        private final Status status;
        @NonNull
        private final me.ele.pay.callback.PayCallback listener;

        private PendingResult(@NonNull Status status, @NonNull me.ele.pay.callback.PayCallback listener, String bizCode, String rawCode, String message, int code) {
            this.status = status;
            this.listener = listener;
            this.bizCode = bizCode;
            this.rawCode = rawCode;
            this.message = message;
            this.code = code;
        }

        /**
         * Maps the stored status to the matching listener method with the original codes and
         * message.
         */
        private void dispatch() {
            LogUtils2.logInfo(TAG, "invoke");

            switch (status) {
                case SUCCEED:
                    listener.onPaySuccess(bizCode, rawCode, message, code);
                    break;
                case FAIL:
                    listener.onPayFailure(bizCode, rawCode, message, code);
                    break;
                case ABORT:
                // ABORT and any unexpected status both fall through to onPayAbort.
                default:
                    LogUtils2.logInfo(TAG, "onPayAbort");
                    listener.onPayAbort(bizCode, rawCode, message, code);
                    break;
            }
        }

        private enum Status {
            SUCCEED, FAIL, ABORT
        }
    }

    /**
     * Sends a monitoring event about whether the third-party app launched; the tags carry the
     * method, the result and, when known, the simple class name of the top activity.
     */
    public void reportThirdPartyLaunch(String payMethod, boolean result) {
        Map<String, String> tags = new HashMap<>();
        tags.put("payMethod", payMethod);
        tags.put("result", result ? "success" : "fail");
        Activity topActivity = ActivityTracker.getInstance2().getCurrentActivity();
        if (topActivity != null) {
            LOG.warn("topActivity: " + topActivity.getClass().getSimpleName());
            tags.put("topActivity", topActivity.getClass().getSimpleName());
        }

        Map<String, Number> metrics = new HashMap<>();
        // The metric mirrors the result tag: 1 for success, 0 for failure.
        metrics.put("value", result ? 1 : 0);

        // The event is sent at Error level under the pay_sdk module for both outcomes.
        TraceEvent.create("monitor_third_party_launch_v2", metrics).setLevel(LogLevel2.Error).setModule("pay_sdk").setTags(tags).send("pay_sdk", "11.13.1.1");
    }
}
