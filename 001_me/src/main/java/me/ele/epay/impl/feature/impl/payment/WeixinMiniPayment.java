/*
 * Starts a WeChat payment by opening a WeChat mini program and turns the outcome into cashier
 * calls. pay first checks that WeChat is available and then that the params match
 * WeixinMiniPaymentParams. It then builds a BizPayCallback whose outcome methods map bizCode and
 * message to cashier causes and toasts. Two config switches choose the launch path. With both on,
 * the callback is wrapped in a PayCallback for the WEIXIN channel and the mini program is opened
 * from a task given to TaskExecutor2; otherwise it is opened directly with the bare callback. Both
 * paths record a launch trace event after the launch call.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.AppConfig2;
import me.ele.base.task.TaskExecutor2;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory;
import me.ele.epay.impl.config.EpayConfig;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.params2.WeixinMiniPaymentParams;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.pay.callback.BizPayCallback;
import me.ele.pay.thirdparty.WeixinPayApi;
import me.ele.wm.utils.LogUtils2;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public class WeixinMiniPayment extends BasePayment {

    /**
     * Each method first asks AndroidInstantRuntime whether a replacement is registered for its
     * key; if so, the call is forwarded with its arguments through this field and the local body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "WeixinMiniPayment";
    private static final boolean debugEnabled = true;
    /**
     * Shared logger behind logInfo, which writes at info level, and logError, which writes at warn
     * level.
     */
    private static final LoggerFactory.Logger2 logger = EPayLogger.getLogger(TAG);

    public WeixinMiniPayment() {
        super(TAG);
        // The WeChat app id from AppConfig2 is set on WeixinPayApi each time an instance is built,
        // so it is in place before any pay call on that instance.
        WeixinPayApi.setAppId(AppConfig2.Keys.WEIXIN_APP_ID);
    }

    @Override
    public void pay(@NonNull final Activity activity, @NonNull final PayParams<? extends PaymentParams> payParams, @NonNull final String orderId, @NonNull final String bizType, @NonNull final String source) {
        if (AndroidInstantRuntime.support($ipChange, "17021")) {
            $ipChange.ipc$dispatch("17021", new Object[]{this, activity, payParams, orderId, bizType, source});
            return;
        }
        // Base setup runs before both checks, so it still happens when WeChat is missing or the
        // params are rejected.
        super.pay(activity, payParams, orderId, bizType, source);
        // Availability is checked before the params. Without usable WeChat, the cashier gets
        // abortPay with PAY_THIRD_PARTY_NOT_SUPPORTED and a "WeChat not installed or version too
        // low" toast, and nothing is launched.
        if (!WeixinPayApi.getInstance().isAvailable()) {
            PaymentFeatures.getInstance().getCashier()
                    .abortPay(activity, CashierAbortCause.PAY_THIRD_PARTY_NOT_SUPPORTED, "支付失败\n微信未安装或者微信版本太低", "[WeixinPayment.pay].abort...isWXPaySupported.is.false..."
                        , payParams, orderId, bizType, source);
            return;
        }

        // On a failed check only a warn line is logged; no cashier call follows and no mini
        // program is opened.
        if (!CashierParamsChecker.check(TAG, activity, payParams, WeixinMiniPaymentParams.class, orderId, bizType, source)) {
            logError("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        BizPayCallback callback = new BizPayCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "16985")) {
                    $ipChange.ipc$dispatch("16985", new Object[]{this});
                    return;
                }
                // "wechat" is the channel name reported to the cashier when the payment starts.
                PaymentFeatures.getInstance().getCashier().onPayStart(activity, payParams, "wechat", orderId, bizType, source);
            }

            @Override
            public void onPaySuccess(String bizCode, String message, String pm) {
                if (AndroidInstantRuntime.support($ipChange, "16978")) {
                    $ipChange.ipc$dispatch("16978", new Object[]{this, bizCode, message, pm});
                    return;
                }
                    // With no request code at this entry point, 0 is passed and the handle method
                    // forwards it to the cashier unchanged.
                    handlePaySuccess(bizCode,message,pm,0);
            }

            @Override
            public void handlePaySuccess(String bizCode, String message, String pm,int requestCode) {
                if (AndroidInstantRuntime.support($ipChange, "16981")) {
                    $ipChange.ipc$dispatch("16981", new Object[]{this, bizCode, message, pm, requestCode});
                    return;
                }
                // logSection3 writes a blank info line before the header; bizCode, raw code and
                // message then each go out on their own info line.
                logSection3("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
                logInfo("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                logInfo("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + message);
                logInfo("---[pay]---[BizPayCallback.onPaySuccess]---message---" + pm);
                PaymentFeatures.getInstance().getCashier().onPaySucceed(activity, "[WeixinPayment.pay].succeed..." + "BizPayCallback.onPaySuccess." + successMessage(bizCode, message, pm) + "...", payParams, orderId, bizType, source, null,requestCode);
            }

            @Override
            public void onPayFailure(String bizCode, String message, String pm) {
                if (AndroidInstantRuntime.support($ipChange, "16963")) {
                    $ipChange.ipc$dispatch("16963", new Object[]{this, bizCode, message, pm});
                    return;
                }
                    handlePayFailure(bizCode,message,pm,0);
            }

            @Override
            public void handlePayFailure(String bizCode, String message, String pm,int requestCode) {
                if (AndroidInstantRuntime.support($ipChange, "16970")) {
                    $ipChange.ipc$dispatch("16970", new Object[]{this, bizCode, message, pm, requestCode});
                    return;
                }
                logError("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
                logError("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                logError("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + message);
                logError("---[pay]---[BizPayCallback.onPayFailure]---message---" + pm);
                // Any bizCode besides the two markers gives PAY_THIRD_PARTY with the generic
                // "payment error, please pay again" toast; "__pending__" swaps only the cause, to
                // PAY_PENDING.
                String toast = "支付异常\n请重新支付";
                CashierErrorCause errorCause = CashierErrorCause.PAY_THIRD_PARTY;
                if ("__pending__".equals(bizCode)) {
                    errorCause = CashierErrorCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    errorCause = CashierErrorCause.QUERY_RESULT_UNKNOWN;
                    toast = "支付失败\n请重新支付";
                }
                // The raw third-party message travels to onPayFail in the bundle under
                // "THRIDPARTY_ERROR_CODE".
                Bundle bundle = new Bundle();
                bundle.putString("THRIDPARTY_ERROR_CODE", message);
                PaymentFeatures.getInstance().getCashier().onPayFail(
                        activity, errorCause, toast,
                        "[WeixinPayment.pay].fail..." + "BizPayCallback.onPayFailure." + failureMessage(bizCode, message, pm) + "...",
                        payParams, orderId, bizType, source, bundle,requestCode
                );
            }

            @Override
            public void onPayAbort(String bizCode, String message, String pm) {
                if (AndroidInstantRuntime.support($ipChange, "16944")) {
                    $ipChange.ipc$dispatch("16944", new Object[]{this, bizCode, message, pm});
                    return;
                }
                    handlePayAbort(bizCode,message,pm,0);
            }

            @Override
            public void handlePayAbort(String bizCode, String message, String pm,int requestCode) {
                if (AndroidInstantRuntime.support($ipChange, "16950")) {
                    $ipChange.ipc$dispatch("16950", new Object[]{this, bizCode, message, pm, requestCode});
                    return;
                }
                logError("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
                logError("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                logError("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + message);
                logError("---[pay]---[BizPayCallback.onPayAbort]---message---" + pm);
                // Pending and query aborts keep the "not completed, result pending" toast; every
                // other bizCode, null included, is treated as a user cancel and the toast is
                // emptied.
                String toast = "支付未完成\n结果待确认";
                CashierAbortCause abortCause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
                if ("__pending__".equals(bizCode)) {
                    abortCause = CashierAbortCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    abortCause = CashierAbortCause.QUERY_RESULT_UNKNOWN;
                } else {
                    toast = "";
                }
                PaymentFeatures.getInstance().getCashier().onPayAbort(
                        activity, abortCause, toast,
                        "[WeixinPayment.pay].abort..." + "BizPayCallback.onPayAbort." + abortMessage(bizCode, message, pm) + "...",
                        payParams, orderId, bizType, source, null,requestCode
                );
            }
        };

        // The cast assumes the params type that was passed to the check above; its miniAppName and
        // path pick the mini program to open.
        final WeixinMiniPaymentParams miniParams = (WeixinMiniPaymentParams) payParams.paymentParams;
        // A null appId becomes an empty string, so launchMiniProgram never gets null for it.
        final String appId = null == payParams.appId ? "" : payParams.appId;
        // Both switches are read from EpayConfig on every call, so a change between payments
        // alters the path taken by the next one.
        boolean isPayCallback = EpayConfig.getInstance().isPayCallback();
        boolean isPayCallbackWeixin = EpayConfig.getInstance().isPayCallbackWeixin();
        logInfo("---[pay]---isPayCallback---------" + isPayCallback);
        logInfo("---[pay]---isPayCallbackWeixin---" + isPayCallbackWeixin);
        // 两个开关都开启时，用包装后的回调在任务线程中拉起小程序
        if (isPayCallback && isPayCallbackWeixin) {
            final PayCallback payCallback =
                    new PayCallback(activity, payParams, callback, PayCallback.PayChannel.WEIXIN, orderId, bizType, source);
            // pay() runs on the calling thread before the task is posted, so it always comes ahead
            // of the launch.
            payCallback.pay();
            TaskExecutor2.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "16878")) {
                        $ipChange.ipc$dispatch("16878", new Object[]{this});
                        return;
                    }
                    LogUtils2.logInfo(TAG,"WeixinApi pay");
                    // Inside the task, the wrapper rather than the bare callback receives the
                    // WeChat result, and reportLaunch runs right after the launch call on the same
                    // thread.
                    WeixinPayApi.getInstance().launchMiniProgram(activity, appId,miniParams.miniAppName,miniParams.path, payCallback);
                    reportLaunch(miniParams.miniAppName,miniParams.path);
                }
            });
            // This is logged as soon as the task is handed over, which may be before the task has
            // run.
            LogUtils2.logInfo(TAG,"weixin pay start");
        } else {
            // With either switch off, the bare callback goes straight to WeixinPayApi, and both
            // the launch and the report run on the calling thread.
            WeixinPayApi.getInstance().launchMiniProgram(activity, appId, miniParams.miniAppName,miniParams.path,callback);
            reportLaunch(miniParams.miniAppName,miniParams.path);
        }
    }

    /**
     * Puts an empty info line before the section text so each section stands apart in the log.
     */
    private static void logSection3(@NonNull final String section) {
        if (AndroidInstantRuntime.support($ipChange, "16996")) {
            $ipChange.ipc$dispatch("16996", new Object[]{section});
            return;
        }
        logInfo("");
        logInfo(section);
    }

    private static void logInfo(@NonNull final String line) {
        if (AndroidInstantRuntime.support($ipChange, "17001")) {
            $ipChange.ipc$dispatch("17001", new Object[]{line});
            return;
        }
        logger.info(line);
    }

    private static void logError(@NonNull final String line) {
        if (AndroidInstantRuntime.support($ipChange, "17011")) {
            $ipChange.ipc$dispatch("17011", new Object[]{line});
            return;
        }
        logger.warn(line);
    }

    /**
     * 上报拉起微信小程序的埋点
     */
    public void reportLaunch(String appName, String fullPath) {
        if (AndroidInstantRuntime.support($ipChange, "17040")) {
            $ipChange.ipc$dispatch("17040", new Object[]{this, appName, fullPath});
            return;
        }
        // Sends a "monitor_wx_mini_launch" trace event at Error level for module "pay_sdk", with a
        // fixed property path=wxMiniLaunch and the mini program name and path as extras. It is
        // sent for every launch attempt, whatever the result.
        HashMap<String,String> property = new HashMap<>();
        property.put("path","wxMiniLaunch");
        TraceEvent.create("monitor_wx_mini_launch", (HashMap) null)
                .level(LogLevel2.Error)
                .module("pay_sdk")
                .properties(property)
                .extras(new HashMap<String, Object>(){
                    {
                        // The anonymous HashMap subclass fills itself in an instance initializer
                        // that reads the method parameters, which are effectively final.
                        put("appName", appName);
                        put("fullPath", fullPath);
                    }
                })
                .report("pay_sdk", "11.13.1.1");
    }

}
