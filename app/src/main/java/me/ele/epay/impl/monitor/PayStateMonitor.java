/*
 * Tracks one payment attempt from its start until an outcome is known, then reports it as a trace
 * event and a custom tracking event. startPay resets state through init, records the starting
 * activity, and registers app and activity lifecycle callbacks, plus an optional push listener.
 * Lifecycle callbacks and delayed detect tasks set the launch flags (third-party app, H5 page,
 * pay-guide entrance) and the launch duration. onPaySuccess, onPayFail, onPayCancel, destruction
 * of the recorded third-party activity, or a five-minute delayed task all lead to reportToSls.
 * That method clears reportPending before sending, so later calls return early until the next
 * startPay.
 */
package me.ele.epay.impl.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.agoo.ListenerRegistry;
import me.ele.base.agoo.ResultCallback;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.async.SubThread;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

/**
 * 监控发起支付到拉起第三方支付的时间，支付结果，跳转的组件
 */
@SuppressWarnings("all")
public class PayStateMonitor implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {

    /**
     * Lazily created shared monitor. Its fields are written from lifecycle callbacks and from
     * SubThread tasks, and only the reporting step synchronizes.
     */
    private static PayStateMonitor instance;
    private static final String TAG = "";
    /**
     * Module logger used for the step-by-step info and warn traces below.
     */
    private static final LoggerFactory2.Logger2 log = EPayLogger.createModule(TAG, true);
    private ResultCallback pushListener;
    private boolean paySuccess;
    private boolean payCancel;
    private String payOptionCode;
    private boolean launchThirdApp;
    private boolean launchH5;
    /**
     * init does not reset this flag, unlike the other launch flags, so once set it stays true for
     * later payments in the same process.
     */
    private boolean launchPayEntranceActivity;
    private String payErrorCode = "";
    private String cashierType;
    private String sceneName = "unknown";
    private String brand = "unknown";
    private String model = "unknown";
    // true - 确认接收报告 false - 放弃上报
    private volatile Boolean reportPending = false;
    private boolean hasBackgroundEvent;
    /**
     * Created once and reused. The lambda keeps the checkLastStop value of the first
     * scheduleDetect call, so every later repost runs with that same value.
     */
    private Runnable detectTask;
    /**
     * Holds only the most recently posted delayed report, which startPay and reportToSls cancel.
     */
    private Runnable delayReportTask;
    /**
     * Weak reference to the activity that was current when launchThirdPay ran. Destroy and stop
     * checks compare against it by identity.
     */
    private WeakReference<Activity> thirdPayActivity;
    private WeakReference<Activity> startActivity;
    /**
     * Epoch milliseconds set by init. It is the base for the 12-minute cancel window, the 4-second
     * destroy check, the 15-minute report cutoff and launchDuration.
     */
    private long startTime;
    /**
     * Refreshed only in startPay. Every other entry point returns early while it is false.
     */
    private boolean enabled = false;
    /**
     * Milliseconds from start to the first background event; 0 means not yet measured. It is
     * reported only when it is between 1 and 9999.
     */
    private long launchDuration = 0L;
    private String extraInfo;
    private String payExtra;
    private boolean appInstalled;

    private PayStateMonitor() {
    }

    /**
     * Returns the shared monitor, creating it on first use inside a lock on the class.
     */
    public static PayStateMonitor getInstance3() {
        if (instance == null) {
            synchronized (PayStateMonitor.class) {
                if (instance == null) {
                    instance = new PayStateMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the A/B switch at the start of each startPay, so a changed value applies from the next
     * payment on.
     */
    private void readEnableConfig() {
        enabled = AbTestHelper.isTargetValueNew("monitorPayStateV2", "enable",
                "1", "1");
    }

    /**
     * Resets per-payment state and sets reportPending to true so that one report can be sent. It
     * captures the device brand, model and start time. Callbacks left over from an earlier round
     * are unregistered so startPay can register them again exactly once.
     */
    private void init(String sceneName, String cashierType, String payOptionCode, String extraInfo, String payExtra, boolean appInstalled) {
        LogUtil2.error(TAG, "--AlscPayStateMonitor init-->");
        if (!enabled) {
            return;
        }
        reportPending = true;
        paySuccess = false;
        payCancel = false;
        launchThirdApp = false;
        launchH5 = false;
        payErrorCode = "";
        this.cashierType = cashierType;
        this.payOptionCode = payOptionCode;
        this.payExtra = payExtra;
        this.extraInfo = extraInfo;
        this.appInstalled = appInstalled;
        this.sceneName = sceneName;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.hasBackgroundEvent = false;
        this.startTime = System.currentTimeMillis();
        this.launchDuration = 0;
        unregisterCallbacks();
    }

    public void startPay(String sceneName, String cashierType, String payOptionCode, String extraInfo, String payExtra, boolean appInstalled) {
        readEnableConfig();
        if (!enabled) {
            return;
        }

        // 如果没有上报要立马上一次埋点
        if (reportPending) {
            // A previous round that is still pending and has a delayed task is flushed now. The
            // task is cancelled and run synchronously, which sends it with isDelayReport true and
            // clears reportPending. That lets the new round start below.
            if (delayReportTask != null) {
                SubThread.cancel(delayReportTask);
                delayReportTask.run();
                delayReportTask = null;
                log.info("--execute delay task when startPay-->");
            }
        }

        // If the previous round is still pending but has no delayed task, reportPending stays true
        // and this startPay is ignored.
        if (!reportPending) {
            init(sceneName, cashierType, payOptionCode, extraInfo, payExtra, appInstalled);
            // 支付发起界面
            startActivity = new WeakReference<>(ActivityTracker.getInstance2().getCurrentActivity());
            BaseApplication.get().registerApplicationLifecycleCallbacksForApp(this);
            BaseApplication.get().registerActivityLifecycleCallbacks(this);

            // The push listener is added only when the remote config value is "1"; the default "0"
            // disables it.
            if ("1".equals(EConfig.instance().getConfig("alsc_pay", "enableMonitorResultFromPush", "0"))) {
                pushListener = new ResultCallback() {
                    @Override
                    public void onResult(String pushMessage) {
                        LogUtil2.error("", "--pushMessage-->" + pushMessage);
                        try {
                            if (!TextUtils.isEmpty(pushMessage)) {
                                JSONObject message = JSONObject.parseObject(pushMessage);
                                String title = message.getString("title");
                                if (!TextUtils.isEmpty(title)) {
                                    // A title containing either fixed substring counts as a
                                    // push-confirmed success. The listener then removes itself so
                                    // a second push cannot report again.
                                    if (title.contains("") || title.contains("")) {
                                        onPaySuccess(true);
                                        ListenerRegistry.getInstance().removeListener(pushListener);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                ListenerRegistry.getInstance().addListener(pushListener);
            }

            log.info("--AlscPayStateMonitor startPay-->");
        }
    }

    /**
     * Call this just before handing off to the third-party payment. The current activity is
     * recorded for the identity checks in onActivityDestroyed and checkTopActivityStopped.
     */
    public void launchThirdPay() {
        if (!enabled) {
            return;
        }
        // 即将跳转的第三方支付界面
        thirdPayActivity = new WeakReference<>(ActivityTracker.getInstance2().getCurrentActivity());
        checkLaunchH5(ActivityTracker.getInstance2().getCurrentActivity());
        log.info("--AlscPayStateMonitor launchThirdPay-->" + (launchH5 ? "launch H5" : "")
                + "-topActivity->" + ActivityTracker.getInstance2().getCurrentActivity());
    }

    // 支付完成，按支付成功处理
    public void onPayFinished() {
        // A finished payment is reported as a success that did not come from push.
        onPaySuccess(false);
    }

    // 支付成功
    public void onPaySuccess(boolean resultFromPush) {
        if (!enabled) {
            return;
        }
        // A known result implies the third-party side was reached, so the launch counts as
        // successful.
        launchThirdApp = true;
        paySuccess = true;
        payCancel = false;
        if (pushListener != null)
            ListenerRegistry.getInstance().removeListener(pushListener);
        log.info("--AlscPayStateMonitor onPaySuccess-->" + (launchH5 ? "launch H5" : "")
                + "-topActivity->" + ActivityTracker.getInstance2().getCurrentActivity());
        // Sends only if the round is still pending. A push success that arrives after another
        // result has been reported is dropped.
        reportToSls(false, resultFromPush);
    }

    // 支付失败
    public void onPayFail(String errorCode) {
        if (!enabled) {
            return;
        }
        launchThirdApp = true;
        paySuccess = false;
        payCancel = false;
        payErrorCode = errorCode;
        if (pushListener != null)
            ListenerRegistry.getInstance().removeListener(pushListener);
        log.info("--AlscPayStateMonitor onPayFail-->" + (launchH5 ? "launch H5" : "")
                + "-topActivity->" + ActivityTracker.getInstance2().getCurrentActivity());
        // Failure reports at once with the given error code. An empty code is sent as "unknown".
        reportNow();
    }

    // 支付取消
    public void onPayCancel() {
        if (!enabled) {
            return;
        }
        // 12分钟内的取消才认为是在支付界面取消
        if (System.currentTimeMillis() - startTime <= 12 * 1000 * 60) {
            // 12 * 1000 * 60 = 720000 ms. A later cancel changes no flags and sends nothing, so
            // the round stays pending until the delayed task or the next startPay.
            launchThirdApp = true;
            paySuccess = false;
            payCancel = true;
            log.info("--AlscPayStateMonitor cancel-->" + (launchH5 ? "launch H5" : "")
                    + "-topActivity->" + ActivityTracker.getInstance2().getCurrentActivity());
            reportNow();
        }
        // The push listener is removed whether or not the cancel was inside the window.
        if (pushListener != null)
            ListenerRegistry.getInstance().removeListener(pushListener);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onApplicationBroughtToForeground(Activity top, long ms) {
    }

    @Override
    public void onApplicationBroughtToBackground(Activity top) {
        // Going to the background counts as evidence that another app took over. Only the first
        // event sets the duration: with a start at 1000 ms and a background event at 2500 ms,
        // launchDuration is 1500.
        hasBackgroundEvent = true;
        launchThirdApp = true;
        if (launchDuration == 0)
            launchDuration = System.currentTimeMillis() - startTime;
        checkLaunchH5(top);
        log.info("--AlscPayStateMonitor onBackground-->" + (launchH5 ? "launch H5" : "")
                + "-topActivity->" + ActivityTracker.getInstance2().getCurrentActivity()
                + "---->" + System.currentTimeMillis());
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle intent) {
    }

    @Override
    public void onApplicationExit() {
    }

    /**
     * Matches the exact class name of one H5 pay activity and sets both launchH5 and
     * launchThirdApp. A non-match only logs and never clears flags set earlier.
     */
    private void checkLaunchH5(Activity top) {
        if (!enabled) {
            return;
        }
        if (top != null) {
            String topComponentName = top.getClass().getName();
            if (topComponentName.equals("com.alipay.sdk.app.H5PayActivity")) {
                launchH5 = true;
                launchThirdApp = true;
                log.info("-checkTopActivityWhenPausedAndStop mLaunchSuccess:true, mLaunchH5:true->");
            } else {
                log.warn("check not H5PayActivity: " + top);
            }
        }
    }

    // 判断当前顶部界面是否为第三方支付界面
    private void checkTopActivityStopped(Activity topActivity) {
        // When the current top activity is the recorded third-party activity, the launch is marked
        // as an app launch and launchH5 is cleared. This overrides an earlier H5 detection.
        if (!enabled) {
            return;
        }
        if (topActivity != null) {
            if (thirdPayActivity != null && thirdPayActivity.get() != null && thirdPayActivity.get() == topActivity) {
                launchThirdApp = true;
                launchH5 = false;
                log.info("-checkTopActivityWhenPausedAndStop mLaunchSuccess:true, mLaunchH5:false->");
            } else {
                log.info(" not checkTopActivityWhenPausedAndStop: " + ((thirdPayActivity != null && thirdPayActivity.get() != null) ? thirdPayActivity.get().toString() : "null"));
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // A resume schedules detection without the stop check. Because of how detectTask is
        // reused, this only applies if it is the first call.
        scheduleDetect(false);
        String activityName = activity.getClass().getName();
        // The pay-guide entrance flag takes priority over H5 and app in both reports.
        if (activityName.equals("com.alipay.sdk.app.APayEntranceActivity")) {//是否通过支付引导跳转到支付页面
            launchPayEntranceActivity = true;
        }
        log.info("-AlscPayStateMonitor onActivityResumed topActivity:->" + ActivityTracker.getInstance2().getCurrentActivity() + "-->" + activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Pause and stop ask for the stop check too, but a detect task created earlier keeps its
        // original flag.
        scheduleDetect(true);
        String activityName = activity.getClass().getName();
        if (activityName.equals("com.alipay.sdk.app.APayEntranceActivity")) {//是否通过支付引导跳转到支付页面
            launchPayEntranceActivity = true;
        }
        log.info("-AlscPayStateMonitor onActivityPaused topActivity:->" + ActivityTracker.getInstance2().getCurrentActivity() +
                "----->" + System.currentTimeMillis() + "-->" + activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        scheduleDetect(true);
        String activityName = activity.getClass().getName();
        if (activityName.equals("com.alipay.sdk.app.APayEntranceActivity")) {//是否通过支付引导跳转到支付页面
            launchPayEntranceActivity = true;
        }
        log.info("-AlscPayStateMonitor onActivityStopped topActivity:->" + ActivityTracker.getInstance2().getCurrentActivity() +
                "----->" + System.currentTimeMillis() + "-->" + activity);
    }

    // 延迟检测顶部界面；首次调用只创建任务，之后的调用重新投递
    private void scheduleDetect(boolean checkLastStop) {
        // Cancel-then-repost debounces bursts of lifecycle events into a single detection 2000 ms
        // after the last one. The very first call only builds the task.
        if (!enabled) {
            return;
        }
        if (detectTask == null) {
            detectTask = () -> detectTopActivity(checkLastStop);
        } else {
            SubThread.cancel(detectTask);
            SubThread.postDelayed(detectTask, 2000);
        }
    }

    // 延迟检测的任务
    private void detectTopActivity(boolean checkLastStop) {
        // Runs on SubThread against whatever activity is current after the delay. The H5 check
        // always runs; the stop check runs only when the flag is set.
        checkLaunchH5(ActivityTracker.getInstance2().getCurrentActivity());
        if (checkLastStop) {
            checkTopActivityStopped(ActivityTracker.getInstance2().getCurrentActivity());
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (!enabled) {
            return;
        }
        log.info("--onActivityDestroyed-->" + thirdPayActivity + "-->" +
                (thirdPayActivity == null ? null : thirdPayActivity.get()) + "-->" + activity);
        // Destruction of the recorded third-party activity ends tracking: callbacks are
        // unregistered, pending detection is cancelled, and a report is sent at once.
        if (thirdPayActivity != null && thirdPayActivity.get() != null && thirdPayActivity.get() == activity) {
            unregisterCallbacks();
            if (detectTask != null) {
                SubThread.cancel(detectTask);
                log.info("-cancel delay detect task onActivityDestroy->");
            }
            log.info("-AlscPayStateMonitor onActivityDestroyed topActivity:->" + ActivityTracker.getInstance2().getCurrentActivity());
            // Both branches report. For example, a destroy 3 s after start first marks
            // launchThirdApp true; at 6 s the flags are sent as they were detected.
            if (startTime > 0 && System.currentTimeMillis() - startTime > 4 * 1000) {
                reportNow();
            } else {
                launchThirdApp = true;
                reportNow();
            }
        }
        // Runs for every destroyed activity while the callbacks are registered. It does nothing
        // once the round has been reported.
        scheduleDelayReport();
        log.info("-AlscPayStateMonitor onActivityDestroyed delay report to sls->");
    }

    /**
     * Detaches both lifecycle registrations and the push listener. It is called from init, from
     * reportToSls, and when the third-party activity is destroyed.
     */
    private void unregisterCallbacks() {
        BaseApplication.get().unregisterApplicationLifecycleCallbacksForApp(this);
        BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
        if (pushListener != null) {
            ListenerRegistry.getInstance().removeListener(pushListener);
        }
    }

    private void scheduleDelayReport() {
        // 开关
        if (!enabled) {
            return;
        }
        // 如果已经确定状态，上报直接返回
        if (!reportPending) {
            log.info("--cancel delay report task because has executed process-->");
            return;
        }
        delayReportTask = () -> reportDelayed();
        // 5 * 1000 * 60 = 300000 ms. Each call posts a new task and keeps only its reference;
        // older tasks still run but do nothing once reportPending is false.
        SubThread.postDelayed(delayReportTask, 5 * 1000 * 60);
    }

    /**
     * The fallback report for a round with no explicit result, marked with isDelayReport true.
     */
    private void reportDelayed() {
        if (reportPending) {
            reportToSls(true, false);
            log.info("-execute delayed report task->");
        }
    }

    // 立即上报
    private void reportNow() {
        // Reports with isDelayReport and resultFromPush both false.
        reportToSls(false, false);
    }

    /**
     * A custom tracking event that mirrors the trace tags. Unlike the trace, payResult here
     * separates cancel: paySuccess false with payCancel true gives "cancel".
     */
    private void trackLaunch() {
        // 定制字段
        UTTrackerUtil.customAdvance("19997", "monitor_pay_app_launch",
                new HashMap<String, String>() {
                    {
                        put("payResult", paySuccess ? "success" : (payCancel ? "cancel" : "fail"));// 支付成功还是失败
                        put("payErrorCode", TextUtils.isEmpty(payErrorCode) ? "unknown" : payErrorCode);//失败时的错误码
                        put("cashierType", cashierType);//支付渠道
                        put("payOptionCode", payOptionCode);//支付方式
                        put("sceneName", !TextUtils.isEmpty(sceneName) ? sceneName : "unknown");//支付场景
                        put("brand", brand);// 手机品牌
                        put("model", model);// 手机型号

                        // The duration is sent only when it was measured and is under 10 s; 0 and
                        // outliers are omitted.
                        if (launchDuration > 0 && launchDuration < 10000) {
                            put("launchDuration", "" + launchDuration);
                        }
                        // Priority order is pay-guide, then H5, then app; with none of them set
                        // the launch is recorded as "fail".
                        if (launchPayEntranceActivity) {
                            put("thirdAppLaunchType", "payGuide");
                        } else if (launchH5) {
                            put("thirdAppLaunchType", "");
                        } else if (launchThirdApp) {
                            put("thirdAppLaunchType", "app");
                        } else {
                            put("thirdAppLaunchType", "fail");
                        }
                        put("appInstalled", appInstalled ? "true" : "false");//是否安装了支付应用
                        put("", payExtra);
                    }
                }
        );
    }

    /**
     * Checks run in order: switch, pending flag, then a 15-minute cutoff. After that the delayed
     * task is cancelled and callbacks are unregistered. Inside the lock, the flag is rechecked and
     * cleared before the tags, fields and extra data are built and sent.
     */
    private void reportToSls(boolean delayReport, boolean resultFromPush) {
        log.info("" + enabled + "-->" + reportPending + "-->" + delayReport);
        if (!enabled) {
            return;
        }
        if (!reportPending) {
            log.warn("-give up reportToSls because has executed->");
            return;
        }
        long interval = System.currentTimeMillis() - startTime;
        // 如果超过15分钟不必上报
        if (interval > 15 * 1000 * 60) {
            // 15 * 1000 * 60 = 900000 ms. Past that, the round is closed without sending, so later
            // results and the delayed task do nothing.
            reportPending = false;
            return;
        }
        if (delayReportTask != null) {
            SubThread.cancel(delayReportTask);
            log.warn("-cancel delay report task when report at now->");
        }
        // 立即注销回调
        unregisterCallbacks();
        // 后续可能的回调可能与当前状态不是同一个状态，后续回调也要忽略
        synchronized (reportPending) {
            // The second check stops two callers that both passed the first check from sending
            // twice.
            if (!reportPending) {
                return;
            } else {
                reportPending = false;
            }
            HashMap<String, String> tags = new HashMap<>();
            // Only success or fail appears here; a cancel shows up through the payCancel field.
            tags.put("payResult", paySuccess ? "success" : "fail");// 支付成功还是失败
            tags.put("payErrorCode", TextUtils.isEmpty(payErrorCode) ? "unknown" : payErrorCode);//失败时的错误码
            tags.put("cashierType", cashierType);//支付渠道
            tags.put("payOptionCode", payOptionCode);//支付方式
            tags.put("sceneName", TextUtils.isEmpty(sceneName) ? "unknown" : sceneName);//支付场景
            tags.put("brand", brand);// 手机品牌
            tags.put("model", model);// 手机型号
            tags.put("isDelayReport", delayReport + "");
            tags.put("resultFromPush", resultFromPush + "");
            if (launchPayEntranceActivity) {
                tags.put("thirdAppLaunchType", "payGuide");
            } else if (launchH5) {
                tags.put("thirdAppLaunchType", "");
            } else if (launchThirdApp) {
                tags.put("thirdAppLaunchType", "app");
            } else {
                tags.put("thirdAppLaunchType", "fail");
            }
            tags.put("appInstalled", appInstalled ? "true" : "false");

            HashMap<String, Number> fields = new HashMap<>();
            fields.put("paySuccess", paySuccess ? 1 : 0);
            fields.put("payCancel", payCancel ? 1 : 0);
            fields.put("launchH5", launchH5 ? 1 : 0);
            fields.put("launchThirdApp", launchThirdApp ? 1 : 0);
            // Counts as launched if either the app or the H5 path was detected.
            fields.put("launchSuccess", launchThirdApp || launchH5 ? 1 : 0);
            if (launchDuration > 0 && launchDuration < 10000)
                fields.put("launchDuration", launchDuration);

            HashMap<String, Object> extra = new HashMap<>();
            extra.put("extraInfo", extraInfo);
            extra.put("", payExtra);

            // Sends the trace at Error level under the pay_sdk module, with the tags, numeric
            // fields and extra data built above.
            TraceEvent.of("monitor_pay_app_launch", fields)
                    .setLevel(LogLevel2.Error)
                    .setModule("pay_sdk")
                    .setTags(tags)
                    .setExtra(extra)
                    .send("pay_sdk", "12.0.4");


            // The debug dump and the custom event run only after a real send, still inside the
            // lock.
            logResult();
            trackLaunch();
        }
    }

    /**
     * Dumps every tracked flag and value for one round to the error log.
     */
    private void logResult() {
        LogUtil2.error(TAG, "-result:->{" + "\n" +
                " mPaySuccess: " + paySuccess + "\n" +
                " mPayCancel: " + payCancel + "\n" +
                " mLaunchSuccess: " + launchThirdApp + "\n" +
                " mLaunchH5: " + launchH5 + "\n" +
                " mPayErrorCode: " + payErrorCode + "\n" +
                " mCashierType: " + cashierType + "\n" +
                " mPayOptionCode: " + payOptionCode + "\n" +
                " mSceneName: " + sceneName + "\n" +
                " mBrand: " + brand + "\n" +
                " mModel: " + model + "\n" +
                " hasBackgroundEvent: " + hasBackgroundEvent + "\n" +
                " isAppInstalled: " + appInstalled + "\n" +
                " mLaunchPayEntranceActivity: " + launchPayEntranceActivity + "\n" +
                " extraInfo: " + extraInfo + "\n" +
                "}");
    }
}
