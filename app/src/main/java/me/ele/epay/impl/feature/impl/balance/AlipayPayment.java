/*
 * Starts an Alipay payment for the cashier and maps the SDK's outcome back onto the shared
 * ErrorFeature from CashierFeatures.getCashierFeature(). pay() runs the base class, validates its
 * inputs with CashierParamsChecker against PayParams, and builds an anonymous PayCallback that
 * reports start, success, failure and abort. It then calls AlipayPayApi.payWithCallback, either
 * with that callback directly or through a polling balance PayCallback when both PayCallbackSwitch
 * flags are on. Last, it records the start with PayStateMonitor. The three-argument success,
 * failure and abort callbacks forward to onPayProcessing, onPayRetry and onPayTimeout with state
 * 0. registerAlipay registers the app with AlipayApi and sends one monitoring event.
 */
package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.AlipayApi;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.cashier.params.PayParams;
import me.ele.epay.impl.config.PayCallbackSwitch;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.feature.error.ErrorFeature;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.monitor.PayStateMonitor;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.thirdparty.AlipayPayApi;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public final class AlipayPayment extends AbstractPayment {

    /**
     * Hook checked at the top of every method of this class; the anonymous callback declares its
     * own.
     */
    private static transient IpChange $ipChange;

    /**
     * Passed to the base class, to the params checker, to WmLogger and to the module logger, so
     * all of them report under one name.
     */
    private static final String TAG = "AlipayPayment";

    private static final boolean ENABLED = true;

    /**
     * Module logger shared by logWarn and logError, created with ENABLED set to true.
     */
    private static final LoggerFactory2.Logger2 logger = EPayLogger.createModule(TAG, ENABLED);

    public AlipayPayment() {
        super(TAG);
    }

    /**
     * Writes message through the module logger's info method.
     */
    private static void logWarn(@NonNull String message) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33364")) {
            ipChange.ipc$dispatch("33364", new Object[]{message});
            return;
        }

        logger.info(message);
    }

    /**
     * Writes message through the module logger's warn method.
     */
    private static void logError(@NonNull String message) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33370")) {
            ipChange.ipc$dispatch("33370", new Object[]{message});
            return;
        }
        logger.warn(message);
    }

    @Override
    public void pay(@NonNull final Activity activity, @NonNull final CashierParams<? extends CashierOutcome> params,
                    @NonNull final String bizId, @NonNull final String payToken, @NonNull final String cashierType) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33376")) {
            ipChange.ipc$dispatch("33376", new Object[]{this, activity, params, bizId, payToken, cashierType});
            return;
        }

        // The base class runs before validation, so its work is done even when the check below
        // rejects the inputs.
        super.pay(activity, params, bizId, payToken, cashierType);

        // On false, the method returns before any SDK call, monitor entry or ErrorFeature report
        // made in this method.
        if (!CashierParamsChecker.check(TAG, activity, params, PayParams.class, bizId, payToken, cashierType)) {

            logError("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        // Turns SDK results into ErrorFeature calls. It captures activity, params, bizId, payToken
        // and cashierType, so every report carries the same payment identity.
        final PayCallback payCallback = new PayCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onPayStart() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33465")) {
                    ipChange.ipc$dispatch("33465", new Object[]{this});
                    return;
                }

                WmLogger.log(TAG, "onPayStart");

                // Tells the shared ErrorFeature that the third-party step has begun, naming the
                // channel "alipay".
                CashierFeatures.getInstance().getCashierFeature()
                        .launchThirdPay(activity, params, "alipay", bizId, payToken, cashierType);
            }

            @Override
            public void onPaySuccess(final @NonNull String bizCode, final @NonNull String rawCode, final @Nullable String message) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33454")) {
                    ipChange.ipc$dispatch("33454", new Object[]{this, bizCode, rawCode, message});
                    return;
                }

                // Reuses onPayProcessing with state 0, so both entry points end in the same
                // succeed call.
                onPayProcessing(bizCode, rawCode, message, 0);
            }

            @Override
            public void onPayProcessing(final @NonNull String bizCode, final @NonNull String rawCode, final @Nullable String message, final int state) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33458")) {
                    ipChange.ipc$dispatch("33458", new Object[]{this, bizCode, rawCode, message, state});
                    return;
                }

                // This text says onPaySuccess for both entry points, because onPaySuccess
                // delegates here.
                WmLogger.log(TAG, "onPaySuccess");

                logWarn("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
                logWarn("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                logWarn("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
                logWarn("---[pay]---[BizPayCallback.onPaySuccess]---message---" + message);

                // Success passes a null extras Bundle and forwards state unchanged.
                CashierFeatures.getInstance().getCashierFeature()
                        .succeed(activity, "[AlipayPayment.pay].succeed...BizPayCallback.onPaySuccess."
                                + describeSuccess(bizCode, rawCode, message) + "...", params, bizId, payToken, cashierType, null, state);
            }

            @Override
            public void onPayFailure(final @NonNull String bizCode, final @NonNull String rawCode, final @Nullable String message) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33442")) {
                    ipChange.ipc$dispatch("33442", new Object[]{this, bizCode, rawCode, message});
                    return;
                }

                // Reuses onPayRetry with state 0, so both failure entry points share one mapping.
                onPayRetry(bizCode, rawCode, message, 0);
            }

            @Override
            public void onPayRetry(final @NonNull String bizCode, final @NonNull String rawCode, final @Nullable String message, final int state) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33446")) {
                    ipChange.ipc$dispatch("33446", new Object[]{this, bizCode, rawCode, message, state});
                    return;
                }

                WmLogger.log(TAG, "onPayFailure");

                logError("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
                logError("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                logError("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
                logError("---[pay]---[BizPayCallback.onPayFailure]---message---" + message);

                CashierErrorCause errorCause;
                String errMessage = "支付异常\n请重新支付";
                // Mapping by bizCode: "__pending__" gives PAY_PENDING with the default message,
                // and "__query__" gives QUERY_RESULT_UNKNOWN with its own message. Every other
                // value gives PAY_THIRD_PARTY, null included, since equals is called on the
                // literal.
                if ("__pending__".equals(bizCode)) {
                    errorCause = CashierErrorCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    errorCause = CashierErrorCause.QUERY_RESULT_UNKNOWN;
                    errMessage = "支付失败\n请重新支付";
                } else {
                    errorCause = CashierErrorCause.PAY_THIRD_PARTY;
                }

                // Only the failure path sends extras: the SDK's rawCode under
                // ErrorFeature.THIRDPARTY_ERROR_CODE.
                Bundle message2 = new Bundle();
                message2.putString(ErrorFeature.THIRDPARTY_ERROR_CODE, rawCode);
                CashierFeatures.getInstance().getCashierFeature()
                        .fail(activity, errorCause, errMessage, "[AlipayPayment.pay].fail...BizPayCallback.onPayFailure."
                                + describeFailure(bizCode, rawCode, message) + "...", params, bizId, payToken, cashierType, message2, state);
            }

            @Override
            public void onPayAbort(final @NonNull String bizCode, final @NonNull String rawCode, final @Nullable String message) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33429")) {
                    ipChange.ipc$dispatch("33429", new Object[]{this, bizCode, rawCode, message});
                    return;
                }

                // Reuses onPayTimeout with state 0.
                onPayTimeout(bizCode, rawCode, message, 0);
            }

            @Override
            public void onPayTimeout(final @NonNull String bizCode, final @NonNull String rawCode, final @Nullable String message, final int state) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33435")) {
                    ipChange.ipc$dispatch("33435", new Object[]{this, bizCode, rawCode, message, state});
                    return;
                }

                WmLogger.log(TAG, "onPayAbort");

                logError("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
                logError("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                logError("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
                logError("---[pay]---[BizPayCallback.onPayAbort]---message---" + message);

                CashierAbortCause abortCause;
                String errMessage = "支付未完成\n结果待确认";
                // Same bizCode tests as the failure path, but the fallback is a user cancel with
                // an empty message, while "__pending__" and "__query__" keep the default message.
                if ("__pending__".equals(bizCode)) {
                    abortCause = CashierAbortCause.PAY_PENDING;
                } else if ("__query__".equals(bizCode)) {
                    abortCause = CashierAbortCause.QUERY_RESULT_UNKNOWN;
                } else {
                    abortCause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
                    errMessage = "";
                }

                // Abort also passes null extras and forwards state unchanged.
                CashierFeatures.getInstance().getCashierFeature()
                        .abort(activity, abortCause, errMessage, "[AlipayPayment.pay].abort...BizPayCallback.onPayAbort."
                                + describeAbort(bizCode, rawCode, message) + "...", params, bizId, payToken, cashierType, null, state);
            }
        };

        // The check above is given PayParams.class. This cast relies on params.paymentParams matching
        // that class.
        final PayParams payParams = (PayParams) params.paymentParams;
        // The SDK call's pay method name is the pay option code, "" when it is missing.
        // PayStateMonitor below still receives params.payOption as it is, which may be null.
        final String orderInfo = null != params.payOption ? params.payOption : "";

        // Both switches are read on every pay call, so a change takes effect on the next payment.
        boolean isPayCallback = PayCallbackSwitch.getInstance().isPayCallbackEnabled();
        boolean isPayCallbackAlipay = PayCallbackSwitch.getInstance().isPayCallbackAlipayEnabled();

        logWarn("---[pay]---isPayCallback---------" + isPayCallback);
        logWarn("---[pay]---isPayCallbackAlipay---" + isPayCallbackAlipay);

        // Polling is used only when both switches are on. the balance PayCallback then receives the SDK
        // results instead of payCallback, which it is given along with the Alipay channel. It is
        // started before payWithCallback. With either switch off, the SDK reports straight to
        // payCallback.
        if (isPayCallback && isPayCallbackAlipay) {
            // Fully qualified because the single-type import of me.ele.pay.callback.PayCallback
            // shadows the simple name of this same-package class.
            me.ele.epay.impl.feature.impl.balance.PayCallback pollCallback = new me.ele.epay.impl.feature.impl.balance.PayCallback(activity, params, payCallback,
                    me.ele.epay.impl.feature.impl.balance.PayCallback.PayChannel.ALIPAY, bizId, payToken, cashierType);
            pollCallback.start();

            // Same SDK arguments as the direct branch; only the callback differs.
            AlipayPayApi.getInstance()
                    .payWithCallback(activity, orderInfo, "", payParams.tradeNo, pollCallback);
        } else {
            AlipayPayApi.getInstance().payWithCallback(activity, orderInfo, "", payParams.tradeNo, payCallback);
        }

        // The cashier params carry no scene name and no detail code, so both report "unknown".
        String scene = "unknown";
        String code = "unknown";
        // Runs after the SDK call in both branches and records whether the Alipay app is
        // installed.
        PayStateMonitor.getInstance3()
                .startPay(scene, params.cashierType, params.payOption, payParams.tradeNo, code, AlipayPayApi.isAlipayInstalled());
    }

    /**
     * Static setup, independent of any payment: registers with AlipayApi, passing null as the
     * second argument, then reports one launch event.
     */
    public static void registerAlipay(Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33391")) {
            ipChange.ipc$dispatch("33391", new Object[]{context});
            return;
        }

        AlipayApi.registerApp(context, null);

        // Double-brace initialization builds anonymous HashMap subclasses; inside this static
        // method they hold no enclosing instance.
        TraceEvent.of("monitor_pay_app_launch", new HashMap<String, Number>() {
            {
                // One count of 1 per registration, sent at Error level under module "pay_sdk".
                put(("value"), 1);
            }
        }).setLevel(LogLevel2.Error)
                .setModule("pay_sdk")
                .setTags(new HashMap<String, String>() {
                    {
                        // Tag marking the event as coming from this pre-launch registration.
                        put("preLaunchAlipayService", "true");
                    }
                })
                .send("pay_sdk", "12.0.4");
    }
}
