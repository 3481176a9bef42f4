/*
 * Starts a UnionPay payment from the cashier. It validates the params, builds a BizPayCallback
 * that turns each outcome code into a cashier succeed, fail or abort call, and wraps that callback
 * in a PayCallback. The wrapper and the transaction number are stored on UnionPayEntryActivity
 * through static setters, and only then is that activity started. The start is then reported to
 * PayStateMonitor. The static setters are shared state, so they must stay ahead of startActivity.
 */
package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import me.ele.epay.activity.UnionPayEntryActivity;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.params.UnionPaymentParams;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.monitor.PayStateMonitor;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.utils.SlsUtils;
import me.ele.pay.callback.BizPayCallback;
import me.ele.pay.callback.PayCallbackNotifier;
import me.ele.wm.utils.WmLogger;

public final class UnionPayment extends AbstractPayment {

  private static final String NAME = "UnionPayment";
  private static final boolean LOG_ENABLED = true;
  private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.createModule(NAME, LOG_ENABLED);

  public UnionPayment() {
    super(NAME);
  }

  @Override
  public void pay(@NonNull final Activity activity,
      @NonNull final CashierParams<? extends CashierOutcome> params, @NonNull final String bizId,
      @NonNull final String orderId,
      @NonNull final String requestId) {
    super.pay(activity, params, bizId, orderId, requestId);
    WmLogger.info(NAME, "pay 2");

    // The checker is given UnionPaymentParams.class, and the later casts of params.paymentParams
    // depend on this check having passed. On failure the method only logs and traces, then returns
    // before any callback exists.
    if (!CashierParamsChecker
        .check(NAME, activity, params, UnionPaymentParams.class, bizId, orderId, requestId)) {
      WmLogger.info(NAME, "CashierParamsChecker check fail");
      logError("---[pay]--CashierParamsChecker.check-return-false---");

      SlsUtils.traceEvent("paramsFail",params);
      return;
    }

    // Each three-argument callback forwards to its four-argument variant with an impactOnBalance
    // of 0. Success is handled in onPayProcessing, failure in onPayRetry and abort in
    // onPayTimeout.
    BizPayCallback bizCallback = new BizPayCallback() {
      @Override
      public void onPayStart() {
        CashierFeatures.getInstance().getCashierFeature()
            .launchThirdPay(activity, params, "unionPay", bizId, orderId, requestId);
      }

      @Override
      public void onPaySuccess(String bizCode, String rawCode,
          String message) {
        onPayProcessing(bizCode, rawCode, message, 0);
      }

      @Override
      public void onPayProcessing(String bizCode, String rawCode, String message,
          int impactOnBalance) {
        WmLogger.info(NAME, "onPaySuccess");
        CashierFeatures.getInstance().getCashierFeature()
            .succeed(activity,
                "[UnionPayment.pay].succeed...BizPayCallback.onPaySuccess." + describeSuccess(bizCode,
                    rawCode, message) + "...", params, bizId, orderId, requestId, null,
                impactOnBalance);
      }

      @Override
      public void onPayFailure(String bizCode, String rawCode, String message) {
        onPayRetry(bizCode, rawCode, message, 0);
      }

      @Override
      public void onPayRetry(String bizCode, String rawCode, String message,
          int impactOnBalance) {
        WmLogger.info(NAME, "onPayFailure");
        CashierErrorCause cause;
        String hint = "支付异常\n请重新支付";
        // Comparing against the literal first means a null bizCode does not throw; it falls to
        // PAY_THIRD_PARTY.
        if ("__pending__".equals(bizCode)) {
          cause = CashierErrorCause.PAY_PENDING;
        } else if ("__query__".equals(bizCode)) {
          // Only a "__query__" bizCode with rawCode "fail" gives QUERY_RESULT_FAILED. With bizCode
          // "__query__" and rawCode null or "timeout", the result is QUERY_RESULT_UNKNOWN with the
          // pending-result hint.
          if ("fail".equals(rawCode)) {
            cause = CashierErrorCause.QUERY_RESULT_FAILED;
            hint = "支付失败\n请重新支付";
          } else {
            cause = CashierErrorCause.QUERY_RESULT_UNKNOWN;
            hint = "支付未完成\n结果待确认";
          }
        } else {
          cause = CashierErrorCause.PAY_THIRD_PARTY;
        }
        final Bundle extras = new Bundle();
        // The third-party raw code goes to the cashier feature in the extras bundle, even when it
        // is null.
        extras.putString("THRIDPARTY_ERROR_CODE", rawCode);
        CashierFeatures.getInstance().getCashierFeature()
            .fail(activity, cause, hint, "[AlipayPayment.pay].fail...BizPayCallback.onPayFailure."
                + describeFailure(bizCode, rawCode, message) + "...", params, bizId, orderId,
                requestId, extras, impactOnBalance);
      }

      @Override
      public void onPayAbort(String bizCode, String rawCode, String message) {
        onPayTimeout(bizCode, rawCode, message, 0);
      }

      @Override
      public void onPayTimeout(String bizCode, String rawCode, String message,
          int impactOnBalance) {
        WmLogger.info(NAME,
            "onPayAbort bizCode=" + bizCode + " rawCode=" + rawCode + " message=" + message);
        CashierAbortCause cause;
        String hint = "支付未完成\n结果待确认";
        if ("__pending__".equals(bizCode)) {
          cause = CashierAbortCause.PAY_PENDING;
        } else if ("__query__".equals(bizCode)) {
          cause = CashierAbortCause.QUERY_RESULT_UNKNOWN;
        } else {
          // Any bizCode other than the two markers is treated as the user cancelling, and the hint
          // is cleared to an empty string.
          cause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
          hint = "";
        }
        CashierFeatures.getInstance().getCashierFeature()
            .abort(activity, cause, hint,
                "[UnionPayment.pay].abort...BizPayCallback.onPayAbort." + describeAbort(bizCode,
                    rawCode, message) + "...", params, bizId, orderId, requestId, null,
                impactOnBalance);
      }
    };
    //startPay
    WmLogger.info(NAME, "startPay");
    // bizCallback is passed nowhere else, so outcomes reach it only through this wrapper, which is
    // tagged with the UNIONPAY channel.
    final PayCallback payCallback = new PayCallback(activity, params, bizCallback,
        PayCallback.PayChannel.UNIONPAY, bizId, orderId, requestId);
    payCallback.start();

    UnionPayEntryActivity.setPayCallback(payCallback);
    UnionPayEntryActivity.setTN(UnionPaymentParams.class.cast(params.paymentParams).tn);
    PayCallbackNotifier.notifyStart(payCallback);
    Intent intent = new Intent();
    intent.setClass(activity, UnionPayEntryActivity.class);
    // The intent is started after both static setters, so the callback and the transaction number
    // are already in place when the entry activity is created.
    activity.startActivity(intent);

      // The cashier params carry no scene name and no device info, so both report "unknown".
      String sceneName = "unknown";
      String deviceModel = "unknown";

      // The monitor takes the cashier type and pay option code from params.
      PayStateMonitor.getInstance3().startPay(sceneName, params.cashierType, params.payOption, ((UnionPaymentParams) params.paymentParams).tn,
              deviceModel, true);

  }

  private static void logInfo(@NonNull final String message) {
    LOGGER.info(message);
  }

  private static void logError(@NonNull final String message) {
    LOGGER.warn(message);
  }
}
