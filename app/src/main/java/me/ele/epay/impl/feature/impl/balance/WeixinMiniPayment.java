/*
 * Pays by launching a WeChat mini program. The constructor registers the app id with
 * WeixinPayHandler before any pay call. pay aborts when WeChat payment is unavailable, then
 * validates the params. It builds a BizPayCallback that maps outcome codes to cashier succeed,
 * fail or abort calls. Two PayCallbackSwitch flags then choose the launch path: a PayCallback
 * wrapper launched on a TaskCoordinator task, or bizCallback passed directly. Either way, a trace
 * event is sent after the launch call.
 */
package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.base.AppConfig2;
import me.ele.base.task.TaskCoordinator;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.params.WeixinMiniPaymentParams;
import me.ele.epay.impl.config.PayCallbackSwitch;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.pay.callback.BizPayCallback;
import me.ele.pay.thirdparty.WeixinPayHandler;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public class WeixinMiniPayment extends AbstractPayment {

  private static final String NAME = "WeixinMiniPayment";
  private static final boolean LOG_ENABLED = true;
  private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(NAME);

  public WeixinMiniPayment() {
    super(NAME);
    WeixinPayHandler.setWeixinAppId(AppConfig2.CREDENTIALS.appId);
  }

  @Override
  public void pay(@NonNull final Activity activity,
      @NonNull final CashierParams<? extends CashierOutcome> params, @NonNull final String bizId,
      @NonNull final String orderId,
      @NonNull final String requestId) {
    super.pay(activity, params, bizId, orderId, requestId);

    // The availability check runs before the params check, so an abort with
    // PAY_THIRD_PARTY_NOT_SUPPORTED is reported even when the params are invalid.
    if (!WeixinPayHandler.getInstance().isPayAvailable()) {
      CashierFeatures.getInstance().getCashierFeature()
          .abort(activity, CashierAbortCause.PAY_THIRD_PARTY_NOT_SUPPORTED, "支付失败\n微信未安装或者微信版本太低",
              "[WeixinPayment.pay].abort...isWXPaySupported.is.false...", params, bizId, orderId,
              requestId);
      return;
    }

    // The checker is given WeixinMiniPaymentParams.class, and the cast of params.paymentParams
    // below depends on this check having passed.
    if (!CashierParamsChecker
        .check(NAME, activity, params, WeixinMiniPaymentParams.class, bizId, orderId, requestId)) {
      logError("---[pay]--CashierParamsChecker.check-return-false---");
      return;
    }

    BizPayCallback bizCallback = new BizPayCallback() {
      @Override
      public void onPayStart() {
        CashierFeatures.getInstance().getCashierFeature()
            .launchThirdPay(activity, params, "wechat", bizId, orderId, requestId);
      }

      @Override
      public void onPaySuccess(String bizCode, String rawCode,
          String message) {
        // Three-argument callbacks forward to their four-argument variants with an impactOnBalance
        // of 0. The log labels keep the older success, failure and abort names.
        onPayProcessing(bizCode, rawCode, message, 0);
      }

      @Override
      public void onPayProcessing(String bizCode, String rawCode, String message,
          int impactOnBalance) {
        logBlock("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
        logInfo("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
        logInfo("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
        logInfo("---[pay]---[BizPayCallback.onPaySuccess]---message---" + message);
        CashierFeatures.getInstance().getCashierFeature()
            .succeed(activity,
                "[WeixinPayment.pay].succeed...BizPayCallback.onPaySuccess." + describeSuccess(bizCode,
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
        logError("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
        logError("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
        logError("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
        logError("---[pay]---[BizPayCallback.onPayFailure]---message---" + message);
        CashierErrorCause cause;
        String hint = "支付异常\n请重新支付";
        if ("__pending__".equals(bizCode)) {
          cause = CashierErrorCause.PAY_PENDING;
        } else if ("__query__".equals(bizCode)) {
          cause = CashierErrorCause.QUERY_RESULT_UNKNOWN;
          hint = "支付失败\n请重新支付";
        } else {
          cause = CashierErrorCause.PAY_THIRD_PARTY;
        }
        final Bundle extras = new Bundle();
        // The raw third-party code goes to the cashier feature in the extras bundle, even when it
        // is null.
        extras.putString("THRIDPARTY_ERROR_CODE", rawCode);
        CashierFeatures.getInstance().getCashierFeature()
            .fail(activity, cause, hint, "[WeixinPayment.pay].fail...BizPayCallback.onPayFailure."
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
        logError("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
        logError("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
        logError("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
        logError("---[pay]---[BizPayCallback.onPayAbort]---message---" + message);
        CashierAbortCause cause;
        String hint = "支付未完成\n结果待确认";
        if ("__pending__".equals(bizCode)) {
          cause = CashierAbortCause.PAY_PENDING;
        } else if ("__query__".equals(bizCode)) {
          cause = CashierAbortCause.QUERY_RESULT_UNKNOWN;
        } else {
          // Any bizCode other than the two markers counts as a user cancel with an empty hint.
          cause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
          hint = "";
        }
        CashierFeatures.getInstance().getCashierFeature()
            .abort(activity, cause, hint,
                "[WeixinPayment.pay].abort...BizPayCallback.onPayAbort." + describeAbort(bizCode,
                    rawCode, message) + "...", params, bizId, orderId, requestId, null,
                impactOnBalance);
      }
    };

    //start pay
    final WeixinMiniPaymentParams payParams = (WeixinMiniPaymentParams) params.paymentParams;
    // The launch's pay method name is the pay option code; a null one is passed as "".
    final String userId = params.payOption == null ? "" : params.payOption;
    // Both flags are read once per pay call, so a change to a switch takes effect only on the next
    // payment.
    boolean isPayCallback = PayCallbackSwitch.getInstance().isPayCallbackEnabled();
    boolean isPayCallbackWeixin = PayCallbackSwitch.getInstance().isPayCallbackWeixinEnabled();
    logInfo("---[pay]---isPayCallback---------" + isPayCallback);
    logInfo("---[pay]---isPayCallbackWeixin---" + isPayCallbackWeixin);
    // Only when both switches are on is the result routed through a PayCallback wrapper
    if (isPayCallback && isPayCallbackWeixin) {
      // The wrapper is tagged with the WEIXIN channel and started before the task is queued. It is
      // the callback handed to launchMiniProgram on this path.
      PayCallback payCallback = new PayCallback(activity, params, bizCallback,
          PayCallback.PayChannel.WEIXIN, bizId, orderId, requestId);
      payCallback.start();
      // The launch and its trace event run inside the coordinator task instead of inline, so the
      // "weixin pay start" log below may be written before the mini program is launched.
      TaskCoordinator.execute(new Runnable() {
        @Override
        public void run() {
          WmLogger.info(NAME, "WeixinApi pay");
          WeixinPayHandler.getInstance().launchMiniProgram(activity, userId, payParams.miniAppName,
              payParams.path, payCallback);
          reportMiniLaunch(payParams.miniAppName, payParams.path);
        }
      });
      WmLogger.info(NAME, "weixin pay start");
    } else {
      // With either switch off, bizCallback itself receives the launch outcome, and no PayCallback
      // is created or started.
      WeixinPayHandler.getInstance().launchMiniProgram(activity, userId, payParams.miniAppName,
          payParams.path, bizCallback);
      reportMiniLaunch(payParams.miniAppName, payParams.path);
    }
  }

  /**
   * Writes an empty info line before the message, so the success block stands apart from earlier
   * output.
   */
  private static void logBlock(@NonNull final String message) {
    logInfo("");
    logInfo(message);
  }

  private static void logInfo(@NonNull final String message) {
    LOGGER.info(message);
  }

  private static void logError(@NonNull final String message) {
    LOGGER.warn(message);
  }

  /**
   * Sends the launch event at Error level in the "pay_sdk" module. The tag "path" is always the
   * fixed value "wxMiniLaunch", while the real mini-program name and path travel in the extra map.
   */
  public void reportMiniLaunch(String miniAppName, String path) {
    HashMap<String, String> attributes = new HashMap<>();
    attributes.put("path", "wxMiniLaunch");
    // The extras come from an anonymous HashMap subclass whose initializer block captures both
    // parameters.
    TraceEvent.of("monitor_wx_mini_launch", (HashMap) null)
        .setLevel(LogLevel2.Error).setModule("pay_sdk")
        .setTags(attributes)
        .setExtra(new HashMap<String, Object>() {
          {
            put("appName", miniAppName);
            put("fullPath", path);
          }
        }).send("pay_sdk", "12.0.4");
  }
}
