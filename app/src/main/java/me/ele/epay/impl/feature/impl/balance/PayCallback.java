/*
 * Wraps a payment callback for one Activity and decides when the payment result reaches the
 * wrapped callback. Success, failure and abort all pass through three handlers. If the Activity is
 * in the background, the result is stored as a PendingResult and delivered on resume; otherwise
 * finishPay runs and the result is forwarded at once. On resume, or after a first abort, it can
 * instead run a countdown, show the loading dialog and query the result with PayResultQuery; the
 * query outcome re-enters the same three handlers. The handlers and the lifecycle events share the
 * payPending, activityPending, pendingResult, resultHandled and pause/resume timestamp state. The
 * call order is construct, then start() to register the lifecycle callbacks, and finally finishPay
 * to unregister them and clear that state.
 */
package me.ele.epay.impl.feature.impl.balance;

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
import me.ele.base.log.LogUtil2;
import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.async.MainThread2;
import me.ele.epay.async.SubThread;
import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.countdown.CountdownTicker;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.OrderQueryParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.cashier.PollQueryParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.config.PayCallbackSwitch;
import me.ele.epay.impl.config.PayConfig;
import me.ele.epay.impl.monitor.PayStateMonitor;
import me.ele.epay.impl.util.ActivityUtils2;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

/**
 * Acts as both the Activity/Application lifecycle listener and the payment callback, so lifecycle
 * events and SDK results update the same shared state.
 */
public final class PayCallback implements Application.ActivityLifecycleCallbacks,
    BaseApplication.ApplicationLifecycleCallbacks, me.ele.pay.callback.PayCallback {

  /**
   * Used as bizCode and rawCode when the result could not be confirmed because no query could be
   * made.
   */
  static final String PENDING_TAG = "__pending__";
  /**
   * Marks results produced by the result query rather than by the payment SDK.
   */
  static final String QUERY_TAG = "__query__";
  /**
   * rawCode sent with a failed query result, together with QUERY_TAG as bizCode.
   */
  static final String FAIL_CODE = "fail";
  private static final String LOG_TAG = "PayCallback";
  /**
   * logError writes through this logger at warn level, logInfo at info level.
   */
  private static final LoggerFactory2.Logger2 LOG = EPayLogger.createModule(LOG_TAG, true);
  /**
   * Holds the instance currently registered for each Activity, so a new PayCallback for the same
   * Activity can unregister the previous one; start() adds the entry and finishPay removes it.
   */
  private static final Map<Activity, PayCallback> INSTANCES = new HashMap<>();

  /**
   * Weak, so a running payment does not keep the Activity alive; every handler that needs it
   * checks for null.
   */
  @NonNull
  private final WeakReference<Activity> activityRef;
  @NonNull
  private final CashierParams<? extends CashierOutcome> payParams;
  @NonNull
  private final me.ele.pay.callback.PayCallback payCallback;
  @NonNull
  private final PayChannel thirdParty;
  @NonNull
  private final String bizId;
  @NonNull
  private final String payContext;
  @NonNull
  private final String payToken;
  /**
   * Built once from the Activity; pollResult shows it and it is dismissed by the delayed launch
   * check, cancelBlocking, the poll-stop paths and finishPay.
   */
  private final LoadingDialog2 loadingDialog;
  /**
   * true - 表示调用{@link PayCallback #start}方法尚未结束（未调用{@link PayCallback #onPayFailure}，
   * {@link PayCallback #onPayAbort(String, String, String)}，{@link PayCallback #onPaySuccess}
   * 任意一个回调方法）
   */
  private final AtomicBoolean payPending = new AtomicBoolean(false);
  /**
   * true - Activity已进入后台，支付回调结果需等Activity恢复后再处理
   */
  private final AtomicBoolean activityPending = new AtomicBoolean(false);
  /**
   * Filled only while activityPending is true; a later result replaces an earlier one,
   * onActivityResumed consumes it and finishPay clears it.
   */
  private final AtomicReference<PendingResult> pendingResult = new AtomicReference<>(null);
  /**
   * Drives polling: its ticks re-check whether polling should go on, and its finish starts the
   * result query.
   */
  private final CountDownProvider payChecker = new CountdownTicker(1234L, 100L);
  /**
   * One-shot guard shared by executePendingPoll and cancelBlocking: whichever claims it first
   * acts, and the other becomes a no-op. It is never reset.
   */
  private AtomicBoolean resultHandled = new AtomicBoolean(false);
  /**
   * The delayed launch check posted by showBlockingLoading, kept so cancelBlocking can cancel it.
   */
  private Runnable blockingTask;
  /**
   * Wall-clock times from System.currentTimeMillis; both are 0 until the first pause or resume,
   * which is what the "< 1000" and "> 1000" checks test.
   */
  private long pausedAt;
  private long resumedAt;
  private String sceneName;

  /**
   * Stores the inputs and builds the loading dialog. If another instance is still registered for
   * this Activity, its lifecycle callbacks are removed so only one instance reacts to the
   * Activity; start() then replaces its map entry.
   */
  PayCallback(@NonNull Activity activity,
      @NonNull CashierParams<? extends CashierOutcome> payParams,
      @NonNull me.ele.pay.callback.PayCallback payCallback,
      @NonNull PayChannel thirdParty,
      @NonNull String bizId,
      @NonNull String payContext,
      @NonNull String payToken) {
    this.activityRef = new WeakReference<>(activity);
    this.payParams = payParams;
    // The cashier params carry no scene name, so it stays "unknown". A "shangou-weex" scene
    // skips the loading dialog and every compensating poll.
    sceneName = "unknown";
    this.payCallback = payCallback;
    this.thirdParty = thirdParty;
    this.bizId = bizId;
    this.payContext = payContext;
    this.payToken = payToken;
    loadingDialog = LoadingDialog2.createBuilder(activity).setMessage("支付中").build();

    PayCallback pc = INSTANCES.get(activity);
    if (pc != null) {
      BaseApplication.get().unregisterActivityLifecycleCallbacks(pc);
      BaseApplication.get().unregisterApplicationLifecycleCallbacksForApp(pc);
    }
  }

  /**
   * Begins the session. If the Activity is already gone, it returns before registering, so
   * payPending stays false and no lifecycle event or poll ever acts for this instance. The launch
   * check is scheduled before registration, and payPending is set before the listeners can receive
   * events.
   */
  void start() {
    WmLogger.log(LOG_TAG, "pay");
    Activity activity = activityRef.get();
    if (activity == null) {
      logError("---[pay]---myActivity-is-null---");
      return;
    }
    showBlockingLoading();
    INSTANCES.put(activity, this);
    payPending.set(true);
    BaseApplication.get().registerActivityLifecycleCallbacks(this);
    BaseApplication.get().registerApplicationLifecycleCallbacksForApp(this);
  }

  /**
   * Does not show the dialog itself. When the blocking switch is on, it posts executePendingPoll
   * to a sub thread after the configured block duration; otherwise nothing is scheduled.
   */
  private void showBlockingLoading() {
    PayConfig payConfig = PayConfig.getInstance();
    if (payConfig.isBlockUserWhenPaying()) {
      logError("---[pay]---show blocking loading---" + this);
      blockingTask = () -> executePendingPoll();
      SubThread.postDelayed(blockingTask, payConfig.getBlockUserDuration());
    } else {
      logError("---[pay]---blocking switch is false---");
    }
  }

  /**
   * Runs only if neither a result nor a stop or destroy cancelled it first. If the Activity is not
   * marked as backgrounded, the app was never paused or the pause was short, and resultHandled can
   * be claimed, it dismisses the dialog and reports a failed third-party launch. Example: paused
   * at 10000 and resumed at 10500 gives 500 < 2000, so a failed launch is reported. A pause with
   * no resume yet gives a negative difference, which also counts. Paused at 10000 and resumed at
   * 13000 only logs.
   */
  private void executePendingPoll() {
    LOG.error("---[pay]---exec poll result task---");
    if (!activityPending.get()) {
      if ((pausedAt < 1000 || resumedAt - pausedAt < 2000) && resultHandled.compareAndSet(false,
          true)) {
        LOG.error("---execute pending poll result task--->");
        loadingDialog.dismiss();
        logError("---[pay]---dismiss loading dialog---");
        reportLaunch(thirdParty.name(), false);
        LOG.error("---[pay]---send launch failed event---");
        return;
      }
    }
    LOG.error("---[pay]---not onResumed, not poll result-----activityPending:--" + activityPending
        + "--mPausedTimestamp->" + pausedAt + "--mResumedTimestamp->" + resumedAt);
  }

  /**
   * Acts only with the blocking switch on and only once per instance. Claiming resultHandled stops
   * the delayed launch check from reporting; it then dismisses a showing dialog and cancels the
   * posted task.
   */
  private void cancelBlocking() {
    if (PayConfig.getInstance().isBlockUserWhenPaying()) {
      if (resultHandled.compareAndSet(false, true)) {
        logError("---[pay]---cancel blocking task---");
        if (loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }

        if (blockingTask != null) {
          // 取消任务
          SubThread.cancel(blockingTask);
        }
      }
    }
  }

  /**
   * Ends the session: removes the map entry if the Activity is still alive, unregisters both
   * listeners, clears all pending state and stops the countdown. Every path that forwards a result
   * calls this first, so later lifecycle events no longer act on this payment.
   */
  private void finishPay() {
    // The dismiss is posted to the main thread because callers may run elsewhere, such as query
    // callbacks.
    WmLogger.log(LOG_TAG, "done");
    Activity activity = activityRef.get();
    if (activity != null && INSTANCES.containsKey(activity)) {
      INSTANCES.remove(activity);
    }
    BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
    BaseApplication.get().unregisterApplicationLifecycleCallbacksForApp(this);
    payPending.set(false);
    pendingResult.set(null);
    activityPending.set(false);
    payChecker.reset();
    payChecker.stop();
    MainThread2.runOnMainThread(loadingDialog::dismiss);
  }

  /**
   * Forwards the start and tells the state monitor that the third-party payment was launched.
   */
  @Override
  public void onPayStart() {
    payCallback.onPayStart();
    PayStateMonitor.getInstance3().launchThirdPay();
  }

  @Override
  public void onPaySuccess(String bizCode, String rawCode, String message) {
    onPayProcessing(bizCode, rawCode, message, 0);
  }

  @Override
  public void onPayProcessing(String bizCode, String rawCode, String message, int attempt) {
    WmLogger.log(LOG_TAG, "onPaySuccess");
    logSection("---[onPaySuccess]----------------------------------------------------------------------");
    logInfo("---[onPaySuccess]---bizCode-----------" + bizCode);
    logInfo("---[onPaySuccess]---rawCode-----------" + rawCode);
    logInfo("---[onPaySuccess]---message-----------" + message);
    logInfo("---[onPaySuccess]---activityPending---" + activityPending);
    cancelBlocking();
    if (activityPending.get()) {
      WmLogger.log(LOG_TAG, "set pendingResult");
      pendingResult.set(
          new PendingResult(PendingResult.Outcome.SUCCEED, payCallback, bizCode, rawCode, message,
              attempt));
    } else {
      finishPay();
      payCallback.onPayProcessing(bizCode, rawCode, message, attempt);
    }
    PayStateMonitor.getInstance3().onPayFinished();
  }

  @Override
  public void onPayFailure(String bizCode, String rawCode, String message) {
    onPayRetry(bizCode, rawCode, message, 0);
  }

  @Override
  public void onPayRetry(String bizCode, String rawCode, String message, int attempt) {
    WmLogger.log(LOG_TAG, "onPayFailure");
    logErrorSection("---[onPayFailure]----------------------------------------------------------------------");
    logError("---[onPayFailure]---bizCode-----------" + bizCode);
    logError("---[onPayFailure]---rawCode-----------" + rawCode);
    logError("---[onPayFailure]---message-----------" + message);
    logError("---[onPayFailure]---activityPending---" + activityPending);
    cancelBlocking();
    if (activityPending.get()) {
      pendingResult.set(
          new PendingResult(PendingResult.Outcome.FAIL, payCallback, bizCode, rawCode, message,
              attempt));
    } else {
      finishPay();
      payCallback.onPayRetry(bizCode, rawCode, message, attempt);
    }
    PayStateMonitor.getInstance3().onPayFail(message);
  }

  @Override
  public void onPayAbort(String bizCode, String rawCode, String message) {
    onPayTimeout(bizCode, rawCode, message, 0);
  }

  @Override
  public void onPayTimeout(String bizCode, String rawCode, String message, int attempt) {
    WmLogger.log(LOG_TAG, "onPayAbort");
    logErrorSection("---[onPayAbort]------------------------------------------------------------------------");
    logError("---[onPayAbort]---bizCode-----------" + bizCode);
    logError("---[onPayAbort]---rawCode-----------" + rawCode);
    logError("---[onPayAbort]---message-----------" + message);
    logError("---[onPayAbort]---activityPending---" + activityPending);
    cancelBlocking();
    if (activityPending.get()) {
      LogUtil2.error("me.ele.hd", "---onPayAbort activityPending---->");
      pendingResult.set(
          new PendingResult(PendingResult.Outcome.ABORT, payCallback, bizCode, rawCode, message,
              attempt));
    } else {
      // Example: onPayAbort passes attempt 0, so with the switch on this polls. A call with
      // attempt 1 goes to the else branch and is forwarded.
      if (PayConfig.getInstance().isCompensatePoll()
          && (attempt < 1) && !sceneName.contains("shangou-weex")) {
        pollResult();
        LogUtil2.error("me.ele.hd", "---onPayAbort pollresult---->");
      } else {
        finishPay();
        payCallback.onPayTimeout(bizCode, rawCode, message, attempt);
        LogUtil2.error("me.ele.hd", "---onPayAbort onPayAbort---->");
      }
    }
    PayStateMonitor.getInstance3().onPayCancel();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    WmLogger.log(LOG_TAG, "onActivityCreated");
    logSection("---[onActivityCreated]-----------------------------------------------------------------");
    logInfo("---[onActivityCreated]---activity-------------" + activity);
    logInfo("---[onActivityCreated]---savedInstanceState---" + savedInstanceState);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    WmLogger.log(LOG_TAG, "onActivityStarted");
    logSection("---[onActivityStarted]-----------------------------------------------------------------");
    logInfo("---[onActivityStarted]---activity---" + activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    WmLogger.log(LOG_TAG, "onActivityResumed");
    logSection("---[onActivityResumed]-----------------------------------------------------------------" + System
        .currentTimeMillis());
    logInfo("---[onActivityResumed]---activity---" + activity);
    resumedAt = System.currentTimeMillis();
    Activity myActivity = activityRef.get();
    if (myActivity == null) {
      logInfo("---[onActivityResumed]---myActivity-is-null---");
      return;
    }
    if (!myActivity.equals(activity)) {
      logInfo("---[onActivityResumed]---activity-is-not-equals---");
      return;
    }
    if (ActivityUtils2.isFinished(activity)) {
      logInfo("---[onActivityResumed]---activity-is-finished---");
      return;
    }
    if (!payPending.get()) {
      logInfo("---[onActivityResumed]---pending.get-is-false---");
      return;
    }
    if (!activityPending.get()) {
      logInfo("---[onActivityResumed]---activityPending.get-is-false---");
      return;
    }
    PendingResult result = pendingResult.get();
    if (result != null) {
      // Example: a FAIL stored while the Activity was in the background is not delivered directly
      // outside shangou-weex; it is re-checked by polling.
      if (PayConfig.getInstance().isCompensatePoll() && result.status
          .equals(PendingResult.Outcome.SUCCEED)) {
        WmLogger.log(LOG_TAG, "pendingResult-is-not-null");
        logInfo("---[onActivityResumed]---pendingResult-is-not-null---" + result.status);
        finishPay();
        result.invoke();
        return;
      } else {
        if (!sceneName.contains("shangou-weex")) {
          pollResult();
        } else {
          finishPay();
          result.invoke();
        }
      }
    }
    // Cleared before polling so the countdown ticks, which stop on activityPending, let the poll
    // run.
    activityPending.set(false);

    // With blocking on, short pauses are left to the delayed launch check. Example: paused at
    // 10000 and resumed at 13500 gives 3500 >= 2000, so it polls; resumed at 11000 gives 1000, so
    // it does not.
    if (PayConfig.getInstance().isBlockUserWhenPaying()) {
      // 暂停超过2秒后恢复才轮询
      if (pausedAt > 1000 && resumedAt - pausedAt >= 2000) {
        pollResult();
      }
    } else {
      pollResult();
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    WmLogger.log(LOG_TAG, "onActivityPaused");
    logSection(
        "---[onActivityPaused]------------------------------------------------------------------" + System
            .currentTimeMillis());
    logInfo("---[onActivityPaused]---activity---" + activity);
    pausedAt = System.currentTimeMillis();
    if (PayChannel.WEIXIN.equals(thirdParty)) {
      handleBackground(activity);
    }
    if (PayChannel.UNIONPAY.equals(thirdParty)) {
      handleBackground(activity);
    }
    if (PayConfig.getInstance().isBlockUserWhenPaying() && PayChannel.ALIPAY.equals(thirdParty)) {
      handleBackground(activity);
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    WmLogger.log(LOG_TAG, "onActivityStopped");
    logSection("---[onActivityStopped]-----------------------------------------------------------------");
    logInfo("---[onActivityStopped]---activity---" + activity);
    cancelBlocking();
    if (!PayConfig.getInstance().isBlockUserWhenPaying() && PayChannel.ALIPAY.equals(thirdParty)) {
      handleBackground(activity);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    WmLogger.log(LOG_TAG, "onActivitySaveInstanceState");
    logSection("---[onActivitySaveInstanceState]-------------------------------------------------------");
    logInfo("---[onActivitySaveInstanceState]---activity---" + activity);
    logInfo("---[onActivitySaveInstanceState]---outState---" + outState);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    WmLogger.log(LOG_TAG, "onActivityDestroyed");
    logSection("---[onActivityDestroyed]---------------------------------------------------------------");
    logInfo("---[onActivityDestroyed]---activity---" + activity);
    cancelBlocking();
    Activity myActivity = activityRef.get();
    if (myActivity == null) {
      logInfo("---[onActivityDestroyed]---myActivity-is-null---");
      return;
    }
    if (!myActivity.equals(activity)) {
      logInfo("---[onActivityDestroyed]---activity-is-not-equals---");
      return;
    }
    MainThread2.post(() -> finishPay());
  }

  /**
   * Sets activityPending only for our own live, unfinished Activity while a payment is in flight.
   * While the flag is set, results are stored and polling ticks stop.
   */
  private void handleBackground(Activity activity) {
    WmLogger.log(LOG_TAG, "onActivityBackground");
    logSection("---[onActivityBackground]--------------------------------------------------------------");
    logInfo("---[onActivityBackground]---activity---" + activity);
    Activity myActivity = activityRef.get();
    if (myActivity == null) {
      logInfo("---[onActivityBackground]---myActivity-is-null---");
      return;
    }
    if (!myActivity.equals(activity)) {
      logInfo("---[onActivityBackground]---activity-is-not-equals---");
      return;
    }
    if (ActivityUtils2.isFinished(activity)) {
      logInfo("---[onActivityBackground]---activity-is-finished---");
      return;
    }
    if (!payPending.get()) {
      WmLogger.log(LOG_TAG, "payPending.get-is-false");
      logInfo("---[onActivityBackground]---this.payPending.get-is-false---");
      return;
    }
    activityPending.set(true);
  }

  /**
   * 计数任务启动，轮询支付结果
   */
  private void pollResult() {
    WmLogger.log(LOG_TAG, "pollResult");
    logSection(
        "---[pollResult]------------------------------------------------------------------------");
    if (!canPoll()) {
      logInfo("---[pollResult]---canPoll-is-false---");
      return;
    }

    // The shangou-weex scene polls without showing the dialog.
    if (!sceneName.contains("shangou-weex")) {
      loadingDialog.show();
    }

    // 如果计数任务正在进行则先取消
    payChecker.reset();
    payChecker.stop();
    // Each tick re-validates state on the main thread, and the finish triggers the server query.
    payChecker.addListener(new CountDownProvider.CountDownListener() {

      @Override
      public void onTick(long millisUntilFinished) {
        WmLogger.log(LOG_TAG, "onTick");
        logSection("---[pollResult.payChecker.onTick]-----------------------------------------");
        logInfo("---[pollResult.payChecker.onTick]---ms---" + millisUntilFinished);
        MainThread2.runOnMainThread(() -> checkOnTick());
      }

      // Stops polling when the Activity is finished, when the session has ended, or when the
      // Activity went to the background; a later resume can start polling again.
      private void checkOnTick() {
        if (ActivityUtils2.isRefFinished(activityRef)) {
          logInfo("---[pollResult.payChecker.onTick]---activity-is-finished---");
          MainThread2.post(() -> stopPollingOnActivityFinished());
          return;
        }
        if (!payPending.get() || activityPending.get()) {
          logInfo("---[pollResult.payChecker.onTick]---pending.get-is---" + payPending.get()
              + "-activityPending-" + activityPending.get());
          MainThread2.post(() -> stopPollingOnPending());
        }
      }

      // Stops the countdown and hides the dialog but leaves payPending as it is, so no result is
      // forwarded from here.
      private void stopPollingOnActivityFinished() {
        payChecker.reset();
        payChecker.stop();
        loadingDialog.dismiss();
      }

      // Same stop as above, used when the payment is no longer pending or the Activity is
      // backgrounded.
      private void stopPollingOnPending() {
        payChecker.reset();
        payChecker.stop();
        loadingDialog.dismiss();
      }

      @Override
      public void onFinish() {
        WmLogger.log(LOG_TAG, "onFinish");
        logSection("---[pollResult.payChecker.onFinish]---------------------------------------");
        cancelBlocking();
        MainThread2.runOnMainThread(this::queryPayResult);
      }

      // Skips the query if the Activity is finished or the session has ended. It copies the
      // cashier query params with an empty second argument. If there are no params, or they are
      // not usable, or the Activity is gone, it reports the result as pending instead.
      private void queryPayResult() {
        if (ActivityUtils2.isRefFinished(activityRef)) {
          logInfo("---[pollResult.payChecker.onFinish]---activity-is-finished---");
          return;
        }
        if (!payPending.get()) {
          logInfo("---[pollResult.payChecker.onFinish]---pending.get-is-false---");
          return;
        }
        // 查询次数或间隔过小时改用默认查询参数
        OrderQueryParams orderQuery = payParams.queryParams;
        // queryParams is null when payParams carries no query params, and null goes to the
        // not-available branch below.
        PollQueryParams queryParams = orderQuery == null ? null : new PollQueryParams(orderQuery.orderNos, "",
            orderQuery.queryScene, orderQuery.queryCount, orderQuery.queryInterval);
        WmLogger.log(LOG_TAG, "queryParams=" + payParams.toString());
        if (queryParams != null && "SDK_EXEC_QUERY"
            .equals(queryParams.queryScene)) {
          // Example: count 0 with interval 500, or count 3 with interval 5, both become count 1
          // and interval 1. Count 3 with interval 10 is kept unchanged.
          if (queryParams.queryCount < 1 || queryParams.queryInterval < 10L) {
            WmLogger.log(LOG_TAG, "setDefault queryParams");
            queryParams = queryParams.toBuilder()
                .setQueryCount(1)
                .setQueryInterval(1L)
                .build();
          }
        }
        if (!DataAvailability.isAvailable(queryParams)) {
          logError("---[pollResult.payChecker.onFinish]---queryParams-is-not-available---");
          onPayPending(payContext);
          return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
          logError("---[pollResult.payChecker.onFinish]---activity-is-null---");
          onPayPending(payContext);
          return;
        }
        // The query shares the loading dialog and returns its outcome through handleQueryResult.
        new PayResultQuery(activity,
            payParams,
            queryParams,
            (status, attempt) -> handleQueryResult(status, attempt),
            loadingDialog,
            false,
            bizId, payContext, payToken).start();
      }

      // Feeds query outcomes back into the same handlers as SDK results, so the background storage
      // and finishPay rules apply to them too. Any status other than SUCCEEDED or FAILED is
      // treated as unknown.
      private void handleQueryResult(PayResultQuery.PayStatus status, int attempt) {
        switch (status) {
          case SUCCEEDED:
            onPayProcessing(QUERY_TAG, QUERY_TAG, "支付成功", attempt);
            SlsUtils.traceEvent("querySuccess", payParams);
            break;
          case FAILED:
            onPayRetry(QUERY_TAG, FAIL_CODE, "支付失败", attempt);
            SlsUtils.traceEvent("queryFail", payParams);
            break;
          default:
            onQueryUnknown(payContext, attempt);
            SlsUtils.traceEvent("queryUnknown", payParams);
            break;
        }
      }
    });
    payChecker.start();
  }

  /**
   * Every switch is read on each call, so config changes apply to the next poll. The master switch
   * is checked first, then the stage and channel switches. Example: master on, Pre switch off and
   * payContext equal to the PRE value gives false. UNIONPAY and BALANCESETPWDPAY are limited only
   * by the master and stage switches.
   */
  private boolean canPoll() {
    WmLogger.log(LOG_TAG, "canPoll");
    logSection("---[canPoll]---------------------------------------------------------------------------");

    PayCallbackSwitch payCallbackSwitch = PayCallbackSwitch.getInstance();
    boolean isPayCallbackPoll = payCallbackSwitch.isPayCallbackPollEnabled();
    boolean isPayCallbackPollPre = payCallbackSwitch.isPayCallbackPollPreEnabled();
    boolean isPayCallbackPollPost = payCallbackSwitch.isPayCallbackPollPostEnabled();
    boolean isPayCallbackPollAlipay = payCallbackSwitch.isPayCallbackPollAlipayEnabled();
    boolean isPayCallbackPollWeixin = payCallbackSwitch.isPayCallbackPollWeixinEnabled();

    logInfo("---[canPoll]---isPayCallbackPoll---------" + isPayCallbackPoll);
    logInfo("---[canPoll]---isPayCallbackPollPre------" + isPayCallbackPollPre);
    logInfo("---[canPoll]---isPayCallbackPollPost-----" + isPayCallbackPollPost);
    logInfo("---[canPoll]---isPayCallbackPollAlipay---" + isPayCallbackPollAlipay);
    logInfo("---[canPoll]---isPayCallbackPollWeixin---" + isPayCallbackPollWeixin);
    logInfo("---[canPoll]---__context__---------------" + payContext);
    logInfo("---[canPoll]---thirdParty----------------" + thirdParty);

    if (!isPayCallbackPoll) {
      return false;
    }

    if (!isPayCallbackPollPre && PayStage.PRE.value.equals(payContext)) {
      return false;
    }

    if (!isPayCallbackPollPost && PayStage.POST.value.equals(payContext)) {
      return false;
    }

    if (!isPayCallbackPollAlipay && PayChannel.ALIPAY.equals(thirdParty)) {
      return false;
    }

    if (!isPayCallbackPollWeixin && PayChannel.WEIXIN.equals(thirdParty)) {
      return false;
    }

    return true;
  }

  /**
   * In the PRE stage an unconfirmed result goes to the abort path, which at attempt 0 can start
   * another poll when compensate polling is on. In other stages it goes to the failure path.
   */
  private void onPayPending(@NonNull String payContext) {
    WmLogger.log(LOG_TAG, "onPayPending");
    if (PayStage.PRE.value.equals(payContext)) {
      onPayTimeout(PENDING_TAG, PENDING_TAG, "结果待确认", 0);
    } else {
      onPayRetry(PENDING_TAG, PENDING_TAG, "结果待确认", 0);
    }
  }

  /**
   * Same routing as onPayPending, but it carries the query's attempt and QUERY_TAG codes.
   */
  private void onQueryUnknown(@NonNull String payContext, int attempt) {
    WmLogger.log(LOG_TAG, "onQueryUnknown");
    if (PayStage.PRE.value.equals(payContext)) {
      onPayTimeout(QUERY_TAG, QUERY_TAG, "结果待确认", attempt);
    } else {
      onPayRetry(QUERY_TAG, QUERY_TAG, "结果待确认", attempt);
    }
  }

  /**
   * Chooses when the Activity counts as backgrounded and which poll switch applies.
   */
  enum PayChannel {
    ALIPAY, WEIXIN, UNIONPAY, BALANCESETPWDPAY
  }

  /**
   * The empty line first separates sections in the log.
   */
  private static void logSection(@NonNull String message) {
    logInfo("");
    logInfo(message);
  }

  private static void logErrorSection(@NonNull String message) {
    logError("");
    logError(message);
  }

  private static void logInfo(@NonNull String message) {
    LOG.info(message);
  }

  /**
   * Logs at warn level, not error.
   */
  private static void logError(@NonNull String message) {
    LOG.warn(message);
  }

  /**
   * Sends a launch-monitor trace event at error level with payMethod, result and, when known, the
   * top Activity's simple class name. The value is 1 for success and 0 for failure;
   * executePendingPoll calls it with failure.
   */
  public void reportLaunch(String payMethod, boolean success) {
    HashMap<String, String> tags = new HashMap<>();
    tags.put("payMethod", payMethod);
    tags.put("result", success ? "success" : "fail");
    Activity topActivity = ActivityTracker.getInstance2().getCurrentActivity();
    if (topActivity != null) {
      LOG.warn("topActivity: " + topActivity.getClass().getSimpleName());
      tags.put("topActivity", topActivity.getClass().getSimpleName());
    }
    HashMap<String, Number> values = new HashMap<>();
    values.put("value", success ? 1 : 0);
    TraceEvent.of("monitor_third_party_launch_v2", values)
        .setLevel(LogLevel2.Error)
        .setModule("pay_sdk")
        .setTags(tags)
        .send("pay_sdk", "12.0.4");
  }

  /**
   * The four application-level callbacks are registered in start() but do nothing.
   */
  @Override
  public void onApplicationBroughtToBackground(Activity activity) {

  }

  @Override
  public void onApplicationBroughtToForeground(Activity activity, long startCostTime) {

  }

  @Override
  public void onApplicationEnter(Activity activity, Bundle bundle) {

  }

  @Override
  public void onApplicationExit() {

  }

  /**
   * 待回调的支付结果，为成功/失败/取消三者之一
   */
  public static final class PendingResult {

    /**
     * Selects which method of the wrapped callback invoke calls.
     */
    @NonNull
    private final Outcome status;
    /**
     * The wrapped callback captured when the result was stored, not looked up at delivery time.
     */
    @NonNull
    private final me.ele.pay.callback.PayCallback payCallback;
    private final String bizCode;
    private final String rawCode;
    private final String message;
    private final int attempt;

    private PendingResult(@NonNull Outcome status,
        @NonNull me.ele.pay.callback.PayCallback payCallback,
        String bizCode, String rawCode, String message, int attempt) {
      this.status = status;
      this.payCallback = payCallback;
      this.bizCode = bizCode;
      this.rawCode = rawCode;
      this.message = message;
      this.attempt = attempt;
    }

    /**
     * Maps the stored outcome back to the wrapped callback: SUCCEED to onPayProcessing, FAIL to
     * onPayRetry and ABORT to onPayTimeout. Callers run finishPay just before this.
     */
    private void invoke() {
      WmLogger.log(LOG_TAG, "invoke");
      switch (status) {
        case SUCCEED:
          payCallback.onPayProcessing(bizCode, rawCode, message, attempt);
          break;
        case FAIL:
          payCallback.onPayRetry(bizCode, rawCode, message, attempt);
          break;
        default:
          WmLogger.log(LOG_TAG, "onPayAbort");
          payCallback.onPayTimeout(bizCode, rawCode, message, attempt);
          break;
      }
    }

    /**
     * Private, so only this class can build or inspect stored results.
     */
    private enum Outcome {SUCCEED, FAIL, ABORT}
  }
}
