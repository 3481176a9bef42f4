/*
 * Runs a balance payment guarded by a payment password, from the cashier's start call to a succeed
 * or abort report to the shared token store. start validates the cashier params and records a
 * monitor event. It then uses the pre-pay actionCode to pick one of three dialogs: a set-password
 * guide, an account-locked dialog, or the password input. When the input dialog closes with a
 * password, the password is signed with the payment token and sent through PasswordVerifyMtop.
 * VerifyCallback then reports success or loops back into the mismatch, lock or tip dialogs. The
 * activity, cashier params, from, context and session token travel through each step so whichever
 * branch ends the flow can hand them to the token store or the password page.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.payment2.ElemePaymentParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.payment.password.PasswordErrorCode;
import me.ele.epay.impl.payment.password.PasswordScene;
import me.ele.epay.impl.helper.ActivityUtils2;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.helper.PasswordPageManager;
import me.ele.epay.impl.mtop.PasswordVerifyMtop;
import me.ele.epay.impl.component.PaymentComponents;
import me.ele.epay.impl.ui.dialog.AccountLockedDialogs;
import me.ele.epay.impl.ui.dialog.InputPasswordDlg;
import me.ele.epay.impl.ui.dialog.PasswordErrorDialogs;
import me.ele.epay.impl.ui.dialog.SetPasswordGuideDlg;
import me.ele.epay.xele.mtop.Callback;
import me.ele.pay.network.SignUtil;
import me.ele.service.account.AccountFacade;

/**
 * 饿了么余额支付
 */
public final class ElemePayment extends BasePayment {

    //-----------------------------------------------日志打印-------------------------------------------------
    private static final String TAG = "ElemePayment";

    private static final boolean DEBUG_ENABLED = false;

    /**
     * Used only through the static helpers at the end of the class: logInfo3 writes at info level
     * and logError at warn level.
     */
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getLogger(TAG, true);



    //-----------------------------------------------公开接口-------------------------------------------------
    public ElemePayment() {
        // BasePayment receives TAG as this payment's name.
        super(TAG);
    }

    /**
     * The order of checks matters: params are validated before the cast, the not-set check runs
     * before the lock check, and only a password that is neither unset nor locked reaches the
     * input dialog. Once validation passes, each branch returns after opening exactly one dialog,
     * and that dialog's listeners carry the flow on.
     */
    @Override
    public void start(@NonNull final Activity activity,
                      @NonNull final CashierParams<? extends ParsableParams> cashierParams,
                      @NonNull final String from,
                      @NonNull final String context,
                      @NonNull final String token) {
        // The base start runs before validation, so it sees every call, including ones whose
        // params are then rejected.
        super.start(activity, cashierParams, from, context, token);

        //[1]入参有效性判断
        if (!CashierParamsChecker.checkParams(TAG, activity, cashierParams,
                ElemePaymentParams.class, from, context, token)) {
            // On rejected params nothing is shown and no outcome is reported from this method; the
            // checker has already received TAG and every input.
            logError("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        // The cast depends on the checker having been given ElemePaymentParams.class as the
        // expected payment params type.
        final ElemePaymentParams params = (ElemePaymentParams) cashierParams.paymentParams;

        //[2]支付监控
        trackPayMonitor(params.prePayNo);

        //[3]设置密码
        if (isPasswordNotSet(params.actionCode)) {
            // An unset password sends the user to the guide even if other fields would allow
            // payment.
            showSetPasswordGuide(activity, cashierParams, params.targetUrl, from, context, token);
            return;
        }

        //[4]解锁余额
        if (isPasswordLocked(params.actionCode, params.restPasswordAttempts)) {
            // A lock reported already by the pre-pay params skips the input dialog entirely and
            // goes straight to the unlock choice.
            showUnlockBalance(activity, cashierParams, params.targetUrl, from, context, token);
            return;
        }

        //[5]输入密码
        final long nowTsSecs = Math.round(System.currentTimeMillis() / 1000.0);
        // The deadline is an absolute count of seconds: now, rounded to whole seconds, plus
        // payRemainSeconds. With payRemainSeconds 900 the deadline is now+900. If the user reaches
        // enterPassword again 120 seconds later after a mismatch, leftSecs is recomputed as 780.
        // params.token is the payment token used for signing, separate from the session token
        // passed last.
        enterPassword(activity, cashierParams, params.prePayNo, params.token, params.totalAmount, params.targetUrl,
                nowTsSecs + params.payRemainSeconds, from, context, token);
    }

    /**
     * Records one TradePay_Monitor event for each start that passes validation, with the pre-pay
     * number as the trade id and the current traffic source.
     */
    private void trackPayMonitor(final String prePayNo) {
        Map<String, String> utMap = new HashMap<>();
        utMap.put("tradeType", "yuepay");
        utMap.put("tradeId", prePayNo);
        utMap.put("ltrafficSrc", LTrafficUtil.getTrafficSrc());
        UTTrackerUtil.trackEvent("TradePay_Monitor", utMap);
    }



    //-----------------------------------------------设置密码-------------------------------------------------
    private static void showSetPasswordGuide(@NonNull final Activity activity,
                                             @NonNull final CashierParams<? extends ParsableParams> cashierParams,
                                             @NonNull final String url,
                                             @NonNull final String from,
                                             @NonNull final String context,
                                             @NonNull final String token) {
        // These logInfo3 calls only write through LOGGER and do not affect the flow.
        logHeader("---[setPassword]-----------------------------------------------------------------------");
        logInfo3("---[setPassword]---activity------" + activity);
        logInfo3("---[setPassword]---params--------" + cashierParams);
        logInfo3("---[setPassword]---url-----------" + url);
        logInfo3("---[setPassword]---__from__------" + from);
        logInfo3("---[setPassword]---__context__---" + context);
        logInfo3("---[setPassword]---__token__-----" + token);

        final SetPasswordGuideDlg dialog = SetPasswordGuideDlg.newInstance();
        // The listener is set before the dialog is shown, so any dismissal, not only a button
        // press, reaches onSetPasswordGuideDismissed, which reads the cause from the same dialog
        // instance.
        dialog.setDismissListener(d -> onSetPasswordGuideDismissed(dialog, activity, cashierParams, url, from,
                context, token, d));
        dialog.showInActivity(activity);
    }

    /**
     * Only the GO_PASSWORD_PAGE cause leads on to the set-password page. Every other cause,
     * including null, since the constant is compared by identity, is reported as a user cancel
     * with an empty message.
     */
    private static void onSetPasswordGuideDismissed(final SetPasswordGuideDlg dialog,
                                                    final Activity activity,
                                                    final CashierParams cashierParams,
                                                    final String url,
                                                    final String from,
                                                    final String context,
                                                    final String token,
                                                    final DialogInterface d) {
        logHeader("---[setPassword.SetPasswordGuideDlg.OnDismissListener]-------------------------------");

        //判断取消的原因
        final SetPasswordGuideDlg.DismissCause cause = dialog.getCancelCause();
        logInfo3("---[setPassword.SetPasswordGuideDlg.OnDismissListener]---cause---" + cause);

        if (SetPasswordGuideDlg.DismissCause.GO_PASSWORD_PAGE == cause) {
            // Opens the page in the SET scene; if the launch fails, launchPasswordPage aborts the
            // flow itself.
            launchPasswordPage(activity, cashierParams, url, PasswordScene.SET, from, context, token);
        } else {
            // The detail string embeds the cause, so the abort log shows which dismissal ended the
            // flow.
            PaymentComponents.getInstance().getTokenStore().abort(
                    activity,
                    CashierAbortCause.USER_CANCEL,
                    "",
                    "[ElemePayment.setPassword].abort...OnDismissListener.cause.is." + cause + "...",
                    cashierParams,
                    from,
                    context,
                    token
            );
        }
    }



    //-----------------------------------------------解锁余额-------------------------------------------------
    private static void showUnlockBalance(@NonNull final Activity activity,
                                          @NonNull final CashierParams<? extends ParsableParams> cashierParams,
                                          @NonNull final String url,
                                          @NonNull final String from,
                                          @NonNull final String context,
                                          @NonNull final String token) {
        // Reached from start when the pre-pay params already show a lock, and from VerifyCallback
        // after a verify response that locks the account.
        logHeader("---[unlockBalance]---------------------------------------------------------------------");
        logInfo3("---[unlockBalance]---activity------" + activity);
        logInfo3("---[unlockBalance]---params--------" + cashierParams);
        logInfo3("---[unlockBalance]---url-----------" + url);
        logInfo3("---[unlockBalance]---__from__------" + from);
        logInfo3("---[unlockBalance]---__context__---" + context);
        logInfo3("---[unlockBalance]---__token__-----" + token);

        // Close and cancel both end the flow, while reset leads to the forget-password page; each
        // listener carries the flow context captured here.
        AccountLockedDialogs.showAccountLockedDialog(
                activity,
                v -> onUnlockCloseClick(activity, cashierParams, from, context, token, v),
                (d, w) -> onUnlockCancelClick(activity, cashierParams, from, context, token, d, w),
                (d, w) -> onUnlockResetClick(activity, cashierParams, url, from, context, token, d, w)
        );
    }

    /**
     * Close and cancel abort with the same cause, PASSWORD_ATTEMPTS_EXCEEDED, and the same
     * message; only the detail string tells them apart in the log.
     */
    private static void onUnlockCloseClick(final Activity activity,
                                           final CashierParams cashierParams,
                                           final String from,
                                           final String context,
                                           final String token,
                                           final View v) {
        logHeader("---[unlockBalance.onCloseClickListener]------------------------------------------");
        PaymentComponents.getInstance().getTokenStore().abort(
                activity,
                CashierErrorCause.PASSWORD_ATTEMPTS_EXCEEDED,
                "支付未完成\n请重新支付",
                "[ElemePayment.unlockBalance].abort...onCloseClickListener...",
                cashierParams,
                from,
                context,
                token
        );
    }

    private static void onUnlockCancelClick(final Activity activity,
                                            final CashierParams cashierParams,
                                            final String from,
                                            final String context,
                                            final String token,
                                            final DialogInterface d,
                                            final int w) {
        logHeader("---[unlockBalance.onCancelClickListener]-----------------------------------------");
        PaymentComponents.getInstance().getTokenStore().abort(
                activity,
                CashierErrorCause.PASSWORD_ATTEMPTS_EXCEEDED,
                "支付未完成\n请重新支付",
                "[ElemePayment.unlockBalance].abort...onCancelClickListener...",
                cashierParams,
                from,
                context,
                token
        );
    }

    private static void onUnlockResetClick(final Activity activity,
                                           final CashierParams cashierParams,
                                           final String url,
                                           final String from,
                                           final String context,
                                           final String token,
                                           final DialogInterface d,
                                           final int w) {
        logHeader("---[unlockBalance.onResetClickListener]------------------------------------------");
        // Reset opens the password page in the FORGET scene with the flow's url; a failed launch
        // aborts inside launchPasswordPage.
        launchPasswordPage(activity, cashierParams, url, PasswordScene.FORGET,
                from, context, token);
    }




    /**
     * 密码校验失败, 展示失败原因
     */
    private static void showFailTipDialog(@NonNull final Activity activity,
                                          @NonNull final CashierParams<? extends ParsableParams> cashierParams,
                                          @NonNull final String from,
                                          @NonNull final String context,
                                          @NonNull final String token,
                                          @NonNull final String tips) {
        // Reached only from handlePasswordResponse when the verify response has an empty
        // actionCode but carries tip text; that text becomes the dialog message.
        logHeader("---[showFailTipDialog]---------------------------------------------------------------------");
        logInfo3("---[showFailTipDialog]---activity------" + activity);
        logInfo3("---[showFailTipDialog]---params--------" + cashierParams);
        logInfo3("---[showFailTipDialog]---__from__------" + from);
        logInfo3("---[showFailTipDialog]---__context__---" + context);
        logInfo3("---[showFailTipDialog]---__token__-----" + token);

        // Whichever way this dialog closes, the dismiss listener below aborts with
        // PAY_ELEME_TIP_DIALOG, so the tip dialog always ends the flow rather than allowing a
        // retry.
        final DesignDialog designDialog = DesignDialog
                .builder(activity)
                .title("温馨提示")
                .message(tips)
                .positiveButton("知道了")
                .cancelable(false)
                .canceledOnTouchOutside(true)
                .build();

        DialogDisplayer.showDialog(designDialog);
        // The dismiss listener is attached right after the dialog is shown.
        designDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                PaymentComponents.getInstance().getTokenStore().abort(
                        activity,
                        CashierErrorCause.PAY_ELEME_TIP_DIALOG,
                        "支付异常\n请重新支付",
                        "[ElemePayment.showFailTipDialog].fail...showResultTips...",
                        cashierParams,
                        from,
                        context,
                        token
                );
            }
        });
    }



    //-----------------------------------------------输入密码-------------------------------------------------
    private static void enterPassword(@NonNull final Activity                                  activity,
                                      @NonNull final CashierParams<? extends ParsableParams>   cashierParams,
                                      @NonNull final String                                    prePayNo,
                                      @NonNull final String                                    token,
                                      final long                                               totalAmount,
                                      @NonNull final String                                    url,
                                      final long                                               payTimeoutTs,
                                      @NonNull final String                                    from,
                                      @NonNull final String                                    context,
                                      @NonNull final String                                    sessionToken) {
        logHeader("---[enterPassword]---------------------------------------------------------------------");
        logInfo3("---[enterPassword]---activity-----------" + activity);
        logInfo3("---[enterPassword]---params-------------" + cashierParams);
        logInfo3("---[enterPassword]---prePayNo-----------" + prePayNo);
        logInfo3("---[enterPassword]---token--------------" + token);
        logInfo3("---[enterPassword]---totalAmount--------" + totalAmount);
        logInfo3("---[enterPassword]---url----------------" + url);
        logInfo3("---[enterPassword]---payTimeoutTsSecs---" + payTimeoutTs);
        logInfo3("---[enterPassword]---__from__-----------" + from);
        logInfo3("---[enterPassword]---__context__--------" + context);
        logInfo3("---[enterPassword]---__token__----------" + sessionToken);

        // leftSecs can be zero or negative once the deadline has passed; it is passed on
        // unchanged, with no clamping.
        final long leftSecs = payTimeoutTs - Math.round(System.currentTimeMillis() / 1000.0);
        long secs = 0L;
        // equals is called on the constant, so a null context gives false. Outside the pre-order
        // stage secs stays 0, and that is the countdown InputPasswordDlg receives. In the PRE
        // stage with leftSecs 780, the dialog gets a 780-second countdown.
        if (PayStage.PRE.value.equals(context)) { //只在预下单阶段倒计时
            secs = leftSecs;
        }
        logInfo3("---[enterPassword]---leftSecs-----------" + leftSecs);
        logInfo3("---[enterPassword]---secs---------------" + secs);

        final InputPasswordDlg dialog = InputPasswordDlg.newInstance(activity, totalAmount, secs);

        // As with the guide, the dismiss listener reads the close reason from the dialog itself,
        // so every way the dialog closes goes through onEnterPasswordDismissed.
        dialog.setOnDismissListener(d -> onEnterPasswordDismissed(dialog, activity, cashierParams, from, context,
                sessionToken, prePayNo, token, url, payTimeoutTs, d));
        dialog.show();
    }

    /**
     * Turns the input dialog's close reason into the next step. Two tokens are kept apart: token
     * is the payment token that signs the password, and sessionToken is the cashier token given to
     * the token store and the password page.
     */
    private static void onEnterPasswordDismissed(final InputPasswordDlg dialog,
                                                 final Activity activity,
                                                 final CashierParams cashierParams,
                                                 final String from,
                                                 final String context,
                                                 final String sessionToken,
                                                 final String prePayNo,
                                                 final String token,
                                                 final String url,
                                                 final long payTimeoutTs,
                                                 final DialogInterface d) {
        logInfo3("---[enterPassword.InputPasswordDlg.OnDismissListener]--------------------------------");

        //判断取消的原因
        final InputPasswordDlg.CloseReason closeReason = dialog.getCloseReason();
        logInfo3("---[enterPassword.InputPasswordDlg.OnDismissListener]---cause---" + closeReason);

        switch (closeReason) {
            // A forgot click is tracked first, then the FORGET password page opens.
            case PASSWORD_FORGOT:
                trackForgetPasswordClick();
                launchPasswordPage(activity, cashierParams, url, PasswordScene.FORGET, from, context, sessionToken);
                break;

            // A user cancel is tracked as a close click and reported with
            // CashierAbortCause.USER_CANCEL and an empty message.
            case USER_CANCELED:
                trackClosePasswordClick();
                PaymentComponents.getInstance().getTokenStore().abort(
                        activity,
                        CashierAbortCause.USER_CANCEL,
                        "",
                        "[ElemePayment.enterPassword].abort...OnDismissListener.cause.is.USER_CANCELED...",
                        cashierParams,
                        from,
                        context,
                        sessionToken
                );
                break;

            // A timeout has its own abort cause and a message asking for a new order, unlike the
            // re-pay message used by the other failures.
            case PAY_TIMEOUT:
                PaymentComponents.getInstance().getTokenStore().abort(
                        activity,
                        CashierAbortCause.PAY_TIMEOUT,
                        "支付超时\n请重新下单",
                        "[ElemePayment.enterPassword].abort...OnDismissListener.cause.is.PAY_TIMEOUT...",
                        cashierParams,
                        from,
                        context,
                        sessionToken
                );
                break;

            // Only this branch moves the payment forward; the password is read from the dialog
            // after it has closed.
            case PASSWORD_ENTERED:
                verify(activity, cashierParams, prePayNo, token, dialog.getPassword(), url, payTimeoutTs, from, context,
                        sessionToken);
                break;

            // Any other close reason is treated as an unknown error and ends the flow.
            default:
                logError("---[enterPassword]---cause-is-unknown---");
                PaymentComponents.getInstance().getTokenStore().abort(
                        activity,
                        CashierErrorCause.PAY_ELEME, //支付异常-未知错误
                        "支付异常\n请重新支付",
                        "[ElemePayment.enterPassword].fail...OnDismissListener.cause.is.unknown...",
                        cashierParams,
                        from,
                        context,
                        sessionToken
                );
                break;
        }
    }



    //-----------------------------------------------处理密码-------------------------------------------------
    private static void verify(@NonNull final Activity                                activity,
                               @NonNull final CashierParams<? extends ParsableParams> cashierParams,
                               @NonNull final String                                  prePayNo,
                               @NonNull final String                                  token,
                               @NonNull final String                                  password,
                               @NonNull final String                                  url,
                               final long                                             payTimeoutTs,
                               @NonNull final String                                  from,
                               @NonNull final String                                  context,
                               @NonNull final String                                  sessionToken) {
        // Signing happens before anything else is built. Because Throwable is caught, any failure
        // of SignUtil.sign, errors included, aborts with INVALID_PARAM and returns before a
        // request exists.
        logHeader("---[verify]----------------------------------------------------------------------------");
        logInfo3("---[verify]---activity-----------" + activity);
        logInfo3("---[verify]---params-------------" + cashierParams);
        logInfo3("---[verify]---prePayNo-----------" + prePayNo);
        logInfo3("---[verify]---token--------------" + token);
        logInfo3("---[verify]---url----------------" + url);
        logInfo3("---[verify]---payTimeoutTsSecs---" + payTimeoutTs);
        logInfo3("---[verify]---__from__-----------" + from);
        logInfo3("---[verify]---__context__--------" + context);
        logInfo3("---[verify]---__token__----------" + sessionToken);

        //通过"支付token"来加密"密码明文"
        String encryptedPassword;
        try {
            encryptedPassword = SignUtil.sign(password, token);
        } catch (final Throwable throwable) {
            logError("---[verify]---encryptPasswordError---" + throwable);
            PaymentComponents.getInstance().getTokenStore().abort(
                    activity,
                    CashierErrorCause.INVALID_PARAM,//参数错误-密码加密失败
                    "支付异常\n请重新支付",
                    "[ElemePayment.verify].fail...encryptPasswordError." + throwable + "...",
                    cashierParams,
                    from,
                    context,
                    sessionToken
            );
            return;
        }

        //"等待校验密码的结果"的加载框
        final LoadingDialog2 loadingDialog = LoadingDialog2.builder(activity).message("支付中").build();

        //校验"饿了么密码"
        final PasswordVerifyMtop.RequestData data = new PasswordVerifyMtop.RequestData(cashierParams.payOption, prePayNo,
                encryptedPassword, token);
        // The callback gets everything needed to continue later: the deadline and url for retry
        // and lock handling, the loading dialog built above, and the session context for the token
        // store.
        final Callback callback = new VerifyCallback(activity, cashierParams, prePayNo, token, url, payTimeoutTs,
                loadingDialog, from, context, sessionToken);
        // The request combines the cashier's payOption, the pre-pay number, the signed password
        // and the payment token; after send, results arrive on the callback.
        final PasswordVerifyMtop mtop = new PasswordVerifyMtop(data, callback);

        logInfo3("---[verify]---before-loadingDlg-show---");
        logInfo3("---[verify]---after-loadingDlg-show---");

        //发起远程校验
        mtop.send();
    }

    /**
     * Continues the flow once the verify request returns. It holds the same flow context as the
     * static methods, so a retry or a lock can reuse them. The class is public, but its
     * constructor is private, so only this payment creates instances.
     */
    public static class VerifyCallback implements Callback {

        @NonNull private final  Activity                                activity;
        @NonNull private final  CashierParams<? extends ParsableParams> cashierParams;
        @NonNull private final  String                                  prePayNo;
        @NonNull private final  String                                  token;
        @NonNull private final  String                                  url;
        /**
         * Absolute deadline in seconds, carried unchanged into re-entry so the countdown keeps the
         * first deadline.
         */
        private final           long                                    payTimeoutTs;
        @NonNull private final  Dialog                                  loadingDialog;
        @NonNull private final  String                                  from;
        @NonNull private final  String                                  context;
        @NonNull private final  String                                  sessionToken;

        /**
         * The response object is cast to PasswordVerifyMtop.ResponseData, the request type this
         * callback is paired with.
         */
        @Override
        public void onSucceeded(@NonNull final Object data, @NonNull final OriginSuccess origin) {
            handleSuccess((PasswordVerifyMtop.ResponseData) data, origin);
        }

        /**
         * Availability is tied to the activity: it turns false once ActivityUtils2 reports the
         * activity finished.
         */
        @Override
        public boolean available() {
            return !ActivityUtils2.isFinished(activity);
        }

        private VerifyCallback(@NonNull final Activity                                activity,
                               @NonNull final CashierParams<? extends ParsableParams> cashierParams,
                               @NonNull final String                                  prePayNo,
                               @NonNull final String                                  token,
                               @NonNull final String                                  url,
                               final long                                             payTimeoutTs,
                               @NonNull final Dialog                                  loadingDialog,
                               @NonNull final String                                  from,
                               @NonNull final String                                  context,
                               @NonNull final String                                  sessionToken) {
            this.activity = activity;
            this.cashierParams = cashierParams;
            this.prePayNo = prePayNo;
            this.token = token;
            this.url = url;
            this.payTimeoutTs = payTimeoutTs;
            this.loadingDialog = loadingDialog;
            this.from = from;
            this.context = context;
            this.sessionToken = sessionToken;
        }

        /**
         * A transport success is not a payment success. Only a payStatus exactly equal to SUCCESS
         * reports succeed; any other value, null included, goes to handlePasswordResponse.
         */
        public void handleSuccess(@NonNull final PasswordVerifyMtop.ResponseData data,
                                  @NonNull final OriginSuccess                   origin) {
            logHeader("---[VCallback.onSucceeded]-----------------------------------------------------------");
            logInfo3("---[VCallback.onSucceeded]---data-----" + data);
            logInfo3("---[VCallback.onSucceeded]---origin---" + origin);

            logInfo3("---[VCallback.onSucceeded]---before-loadingDlg-dismiss---");
            logInfo3("---[VCallback.onSucceeded]---after-loadingDlg-dismiss---");

            //[1]判断支付结果状态是否是"SUCCESS"成功
            if ("SUCCESS".equals(data.payStatus)) {
                PaymentComponents.getInstance().getTokenStore().succeed(
                        activity,
                        "[ElemePayment.VCallback.onSucceeded].succeed...data.payStatus.is.SUCCESS...",
                        cashierParams,
                        from,
                        context,
                        sessionToken
                );
                return;
            }

            //[2]data.payStatus为"非success"状态, 下一步根据"data.actionCode"来分情况判断
            logError("---[VCallback.onSucceeded]---data.payStatus-is-not-SUCCESS---");
            handlePasswordResponse(data);
        }

        /**
         * A failed request ends the flow with PAY_ELEME and no retry; the error appears only in
         * the detail string.
         */
        @Override
        public void onFailed(@NonNull final Error error, @NonNull final OriginFailure origin) {
            logErrorHeader("---[VCallback.onFailed]--------------------------------------------------------------");
            logError("---[VCallback.onFailed]---error----" + error);
            logError("---[VCallback.onFailed]---origin---" + origin);

            logInfo3("---[VCallback.onFailed]---before-loadingDlg-dismiss---");
            logInfo3("---[VCallback.onFailed]---after-loadingDlg-dismiss---");

            //支付异常-请求失败
            PaymentComponents.getInstance().getTokenStore().abort(
                    activity,
                    CashierErrorCause.PAY_ELEME,
                    "支付异常\n请重新支付",
                    "[ElemePayment.VCallback.onFailed].fail...error.is." + error + "...",
                    cashierParams,
                    from,
                    context,
                    sessionToken
            );
        }

        /**
         * Classifies a non-success response in a fixed order. A mismatch with attempts left shows
         * the error dialog, and a mismatch with none left, or the attempts-exceeded code, shows
         * the unlock dialog. An empty actionCode with tip text shows the tip, and anything else
         * aborts. For example, a mismatch with restPasswordAttempts 2 gives the error dialog, and
         * the same with 0 gives the unlock dialog.
         */
        private void handlePasswordResponse(@NonNull final PasswordVerifyMtop.ResponseData data) {
            logHeader("---[VCallback.next]------------------------------------------------------------------");
            logHeader("---[VCallback.next]---responseData---" + data);

            if (hasMismatchAttemptsLeft(data.actionCode, data.restPasswordAttempts)) {
                // The three listeners are instance methods, so they reuse this callback's flow
                // context.
                PasswordErrorDialogs.showPasswordErrorDialog(
                        activity,
                        data.restPasswordAttempts,
                        v -> onPasswordMismatchClose(v),
                        (d, w) -> onPasswordForgot(d, w),
                        (d, w) -> onPasswordReenter(data, d, w)
                );
            } else if (isPasswordLocked(data.actionCode, data.restPasswordAttempts)) {
                showUnlockBalance(activity, cashierParams, url, from, context, sessionToken);
            } else if (hasMissingPrePayNo(data.actionCode, data.payResultTips)) {
                // The response's payResultTips becomes the message of the tip dialog.
                showFailTipDialog(activity, cashierParams, from, context, sessionToken, data.payResultTips);
            } else {
                PaymentComponents.getInstance().getTokenStore().abort(
                        activity,
                        CashierErrorCause.PAY_ELEME,
                        "支付异常\n请重新支付",
                        "[ElemePayment.VCallback.next].fail...responseData.actionCode.is.unknown...",
                        cashierParams,
                        from,
                        context,
                        sessionToken
                );
            }
        }

        /**
         * Closing the error dialog ends the flow with PASSWORD_MISMATCH instead of offering
         * another try.
         */
        private void onPasswordMismatchClose(final View view) {
            logHeader("---[VCallback.next.passwordMismatch.onCloseClickListener]--------------------");
            PaymentComponents.getInstance().getTokenStore().abort(
                    activity,
                    CashierErrorCause.PASSWORD_MISMATCH,
                    "密码错误\n请重新支付",
                    "[ElemePayment.VCallback.next].fail...passwordMismatch.onCloseClickListener...",
                    cashierParams,
                    from,
                    context,
                    sessionToken
            );
        }

        /**
         * Forgot from the error dialog opens the same FORGET page as from the input dialog.
         */
        private void onPasswordForgot(final DialogInterface d, final int w) {
            logHeader("---[VCallback.next.passwordMismatch.onPasswordForgotListener]----------------");
            launchPasswordPage(activity, cashierParams, url, PasswordScene.FORGET, from, context, sessionToken);
        }

        private void onPasswordReenter(final PasswordVerifyMtop.ResponseData data,
                                       final DialogInterface d,
                                       final int w) {
            logHeader("---[VCallback.next.passwordMismatch.onReenterClickListener]------------------");
            // Re-entry takes token and totalAmount from the verify response, so the next signing
            // uses the response's token. prePayNo, url and payTimeoutTs stay as first given, so
            // the countdown keeps its original deadline.
            enterPassword(activity, cashierParams, prePayNo, data.token, data.totalAmount, url, payTimeoutTs,
                    from, context, sessionToken);
        }

    }



    /**
     * Shared by the set, reset and forgot paths. The launch result is the only check here: a false
     * from PasswordPageManager aborts with PASSWORD_PAGE_LAUNCH_FAILED, and a true result reports
     * nothing from this method.
     */
    private static void launchPasswordPage(@NonNull final Activity                                  activity,
                                           @NonNull final CashierParams<? extends ParsableParams>   cashierParams,
                                           @NonNull final String                                    url,
                                           @NonNull final PasswordScene                             scene,
                                           @NonNull final String                                    from,
                                           @NonNull final String                                    context,
                                           @NonNull final String                                    token) {
        if (!PasswordPageManager.getInstance().launch(activity, url, scene, from, context, token)) {
            PaymentComponents.getInstance().getTokenStore().abort(
                    activity,
                    CashierAbortCause.PASSWORD_PAGE_LAUNCH_FAILED,
                    "支付未完成\n请重新支付",
                    "[launchPasswordPage].abort...PasswordPageManager.launch.fail...",
                    cashierParams,
                    from,
                    context,
                    token
            );
        }
    }




    //-----------------------------------------------辅助方法-------------------------------------------------
    private static boolean isPasswordNotSet(@Nullable final String actionCode) {
        // equals is called on the constant, so a null actionCode gives false.
        return PasswordErrorCode.PASSWORD_NOT_SET.value.equals(actionCode);
    }

    private static boolean hasMismatchAttemptsLeft(@Nullable final String actionCode, final int restAttempts) {
        // This covers the mismatch cases that isPasswordLocked leaves out, those with restAttempts
        // of 1 or more, so no mismatch response falls into both checks.
        return PasswordErrorCode.PASSWORD_MISMATCH.value.equals(actionCode) && restAttempts > 0;
    }

    private static boolean isPasswordLocked(@Nullable final String actionCode, final int restAttempts) {
        // restAttempts matters only for the mismatch code; the attempts-exceeded code means locked
        // whatever the count. A mismatch with restAttempts 0 or negative also counts as locked.
        return (PasswordErrorCode.PASSWORD_MISMATCH.value.equals(actionCode) && restAttempts<=0) ||
                PasswordErrorCode.PASSWORD_ATTEMPTS_EXCEEDED.value.equals(actionCode);
    }

    /**
     * 第一个值为空且第二个值不为空
     */
    private static boolean hasMissingPrePayNo(@Nullable final String prePayNo, @Nullable final String token) {
        // handlePasswordResponse passes actionCode first and payResultTips second.
        // TextUtils.isEmpty treats null and zero-length alike, so a null first value with tip text
        // gives true, and any non-empty first value gives false.
        return TextUtils.isEmpty(prePayNo) && !TextUtils.isEmpty(token);
    }


    /**
     * The current user id is added when an AccountFacade is available; without one, the click is
     * still tracked with an empty property map.
     */
    private static void trackForgetPasswordClick() {
        HashMap<String, String> properties = new HashMap<>();
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            properties.put("user_id", accountFacade.getUserId());
        }

        // The provider supplies the spm c and d segments for this click.
        UTTrackerUtil.trackClick("button-forgetpassword", properties, new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpmc() {
                return "forgetpassword";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }


    /**
     * Same shape as trackForgetPasswordClick, for closing the password input dialog.
     */
    private static void trackClosePasswordClick() {
        HashMap<String, String> properties = new HashMap<>();
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            properties.put("user_id", accountFacade.getUserId());
        }

        // 点击一次记一次
        UTTrackerUtil.trackClick("button-closepasswordpopups", properties, new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpmc() {
                return "closepasswordpopups";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    //---------------------------------------------------------------------------------------------------
    private static void logHeader(@NonNull final String header) {
        // A blank log line before each header separates blocks in the log output.
        logInfo3("");
        logInfo3(header);
    }

    private static void logErrorHeader(@NonNull final String header) {
        logError("");
        logError(header);
    }

    private static void logInfo3(@NonNull final String msg) {
        LOGGER.info(msg);
    }

    /**
     * Messages reported as errors are written at warn level.
     */
    private static void logError(@NonNull final String msg) {
        LOGGER.warn(msg);
    }

}
