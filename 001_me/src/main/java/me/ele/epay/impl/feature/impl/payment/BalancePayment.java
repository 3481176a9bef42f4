/*
 * Drives a payment from the account balance. pay() checks the cashier parameters, then branches on
 * the server's action code into one of three paths: set a password, unlock a locked balance, or
 * refresh a token and collect the password. Dialog dismiss listeners and the verify callback carry
 * each path forward. Outcomes are reported to the cashier through PaymentFeatures with the same
 * from, context and cashier-token values. Behind an AB switch, the password-not-set path instead
 * hands results to a BalancePayFlow, to which this object's own PayCallback methods forward after
 * stopping a pay countdown. Most steps are static; only the host activity, the countdown, its
 * deadline and the flow object live on the instance.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.ElemeDialog;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory;
import me.ele.epay.countdown.Countdown;
import me.ele.epay.countdown.CountdownController;
import me.ele.epay.looper.main.MainLooper;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.mtop.PasswordVerifyMtop;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.epay.impl.mtop.QueryTokenMtop;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params.PayStage;
import me.ele.epay.impl.params.password.PasswordResult;
import me.ele.epay.impl.params.password.PasswordType;
import me.ele.epay.impl.params2.ElemePaymentParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.password.ActivityUtils2;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.PasswordPageManager;
import me.ele.epay.impl.ui.dialog.AccountLockDialogs;
import me.ele.epay.impl.ui.dialog.DialogResult;
import me.ele.epay.impl.ui.dialog.InputPasswordDialog;
import me.ele.epay.impl.ui.dialog.InputPasswordDlgV2;
import me.ele.epay.impl.ui.dialog.PasswordErrorDialogs;
import me.ele.epay.impl.ui.dialog.SetPasswordGuideDlg;
import me.ele.epay.xele.mtop.Callback;
import me.ele.pay.util.SignUtils;
import me.ele.router2.SchemeRouteBuilder;
import me.ele.service.account.AccountBridge;
import me.ele.wm.utils.LogUtils2;

/**
 * Also implements the PayCallback that relays results into balancePayFlow in the AB-enabled
 * set-password path. Until pay() has created that flow, these callbacks do nothing beyond
 * cancelling the countdown.
 */
public final class BalancePayment extends BasePayment implements me.ele.pay.callback.PayCallback {



    /**
     * Tag passed to the base class, to LogUtils2 and to the module logger, so all logs of this
     * payment share one name.
     */
    private static final String PAY_TAG = "ElemePayment";
    /**
     * Module logger shared by the static log helpers at the end of the class; logError writes
     * through it at warn level.
     */
    private static final LoggerFactory.Logger logger =EPayLogger.getModuleLogger(PAY_TAG, true);
    /**
     * Host activity, stored by pay() only after the parameter check passes and read by
     * returnToHostActivity; it stays null if pay() returned early.
     */
    private Activity activity;
    /**
     * Countdown for the new set-password path: replaced on each startPayCountdown, and reset and
     * stopped by cancelCountdown when a result arrives.
     */
    private CountdownController countDownTimer;

    //余额新老支付回调聚合
    private BalancePayFlow balancePayFlow;


    /**
     * Registers PAY_TAG with BasePayment; no other state is set until pay().
     */
    public BalancePayment() {
        super(PAY_TAG);
    }


    /**
     * Entry point. The order is: base bookkeeping, parameter check, trade tracking, then exactly
     * one of three branches, chosen from payParams.actionCode and restPasswordAttempts.
     */
    @Override
    public void pay(@NonNull final Activity activity,
                    @NonNull final PayParams<? extends PaymentParams> params,
                    @NonNull final String from,
                    @NonNull final String context,
                    @NonNull final String token)
    {
        // The base pay runs before the check, so it also sees parameters that the check then
        // rejects.
        super.pay(activity, params, from, context, token);

        // The check is given the expected params class. When it returns false, this method only
        // logs and returns, leaving activity unset and no flow started.
        final boolean nonEmptyParams = CashierParamsChecker.check(
            PAY_TAG,
            activity,
            params,
            ElemePaymentParams.class,
            from,
            context,
            token
        );

        if (!nonEmptyParams) {
            logError("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        // The host activity is kept only after validation, so returnToHostActivity and the
        // countdown refer to a checked call.
        this.activity = activity;

        // The cast relies on the check above having accepted paymentParams as that class.
        final ElemePaymentParams payParams = (ElemePaymentParams) params.paymentParams;

        // Sends one trade monitor event for each checked balance payment, before branching, keyed
        // by prePayNo.
        reportTradeMonitor(payParams.prePayNo);
        // Branch order matters. A not-set code is tested first, then a mismatch with no attempts
        // left or an exceeded code; any other code, including null or empty, takes the normal
        // password path.
        if (BalancePayment.isPasswordNotSet(payParams.actionCode)) {
            //余额支付方式 - 新老流程ABTest
            if(AbTestHelper.isTargetValueSimple("newBalancePay","enable")){
                // This anonymous callback turns flow results into cashier reports. Each
                // three-argument method delegates with confirmSource 0, so the four-argument
                // methods hold the logic. It closes over the pay() arguments, not over the fields.
                balancePayFlow = new BalancePayFlow(activity, params, new me.ele.pay.callback.PayCallback() {
                    @Override
                    public void onPaySuccess(String bizMessage, String thirdPartyCode, String thirdPartyMessage) {
                        paySucceeded(bizMessage,thirdPartyCode,thirdPartyMessage,0);
                    }

                    @Override
                    public void paySucceeded(String bizMessage, String thirdPartyCode, String thirdPartyMessage, int confirmSource) {
                        LogUtils2.logInfo(PAY_TAG,"onPaySuccess");
                        BalancePayment.logInfo("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
                        BalancePayment.logInfo("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizMessage);
                        BalancePayment.logInfo("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + thirdPartyCode);
                        BalancePayment.logInfo("---[pay]---[BizPayCallback.onPaySuccess]---message---" + thirdPartyMessage);

                        // successMessage folds the three codes into the debug text; the cashier
                        // gets a null Bundle and the caller's confirmSource.
                        final String message = BasePayment.successMessage(bizMessage, thirdPartyCode, thirdPartyMessage);
                        PaymentFeatures.getInstance().getCashier().notifyResult(
                                activity,
                                "[ElemePayment.pay]." + "succeed..." + "BizPayCallback.onPaySuccess." + message + "...",
                                params,
                                from,
                                context,
                                token,
                                null,
                                confirmSource
                        );
                    }

                    @Override
                    public void onPayFailure(String bizMessage, String thirdPartyCode, String thirdPartyMessage) {
                        payFailed(bizMessage,thirdPartyCode,thirdPartyMessage,0);
                    }

                    @Override
                    public void payFailed(String bizMessage, String thirdPartyCode, String thirdPartyMessage, int confirmSource) {
                        LogUtils2.logInfo(PAY_TAG,"onPayFailure");
                        BalancePayment.logError("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
                        BalancePayment.logError("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizMessage);
                        BalancePayment.logError("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + thirdPartyCode);
                        BalancePayment.logError("---[pay]---[BizPayCallback.onPayFailure]---message---" + thirdPartyMessage);

                        // Failures are always classed as PAY_THIRD_PARTY. The raw third-party code
                        // also travels in a Bundle under the key exactly as spelled here, which
                        // receivers must match.
                        final String causeMessage = BasePayment.failureMessage(bizMessage, thirdPartyCode, thirdPartyMessage);
                        final CashierErrorCause causeObject = CashierErrorCause.PAY_THIRD_PARTY;
                        final String toastMessage = "\u652f\u4ed8\u5f02\u5e38\n\u8bf7\u91cd\u65b0\u652f\u4ed8" ;
                        final Bundle payResultTags = new Bundle();
                        payResultTags.putString("THRIDPARTY_ERROR_CODE", thirdPartyCode);
                        PaymentFeatures.getInstance().getCashier().notifyResult(
                                activity,
                                causeObject,
                                toastMessage,
                                "[ElemePayment.pay]." + "fail..." + "ElemePayment.onPayFailure." + causeMessage + "...",
                                params,
                                from,
                                context,
                                token,
                                payResultTags,
                                confirmSource
                        );
                    }

                    @Override
                    public void onPayAbort(String bizMessage, String thirdPartyCode, String thirdPartyMessage) {
                        payAborted(bizMessage,thirdPartyCode,thirdPartyMessage,0);
                    }

                    @Override
                    public void payAborted(String bizMessage, String thirdPartyCode, String thirdPartyMessage, int confirmSource) {
                        LogUtils2.logInfo(PAY_TAG,"onPayAbort");
                        BalancePayment.logError("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
                        BalancePayment.logError("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizMessage);
                        BalancePayment.logError("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + thirdPartyCode);
                        BalancePayment.logError("---[pay]---[BizPayCallback.onPayAbort]---message---" + thirdPartyMessage);

                        // Aborts pass an empty third message to abortMessage and an empty toast.
                        // They are always classed as PAY_THIRD_PARTY_USER_CANCEL, whatever the
                        // codes say.
                        final String causeMessage = BasePayment.abortMessage(bizMessage, thirdPartyCode, "");
                        final CashierAbortCause causeObject = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
                        final String toastMessage = "";

                        PaymentFeatures.getInstance().getCashier().notifyResult(
                                activity,
                                causeObject,
                                toastMessage,
                                "[ElemePayment.pay]." + "abort..." + "BizPayCallback.onPayAbort." + causeMessage + "...",
                                params,
                                from,
                                context,
                                token,
                                null,
                                confirmSource
                        );
                    }
                }, BalancePayFlow.PayChannel.BALANCESETPWDPAY,from,context,token);
                // finish() is called on the flow right after construction, before the empty
                // password page opens. The field still holds the instance, so the PayCallback
                // methods below can forward to it.
                balancePayFlow.finish();

                // Opens the page with the raw pay params JSON and the extra map;
                // openEmptyPasswordPage decides between the configured URL and the popup.
                openEmptyPasswordPage(activity,params.payParamsJson,params.payExtraMap);

                // The countdown runs only in the PRE stage; in any other context payTimeoutTs
                // keeps its previous value and no countdown starts.
                if(PayStage.PRE.value.equals(context)){
                    // Deadline in whole epoch seconds: current millis are rounded to the nearest
                    // second and payRemainSeconds is added. Example: 5,499 ms rounds to 5 s and
                    // 5,500 ms to 6 s, so with 900 remaining seconds the deadline is 905 or 906.
                    final long payTimeoutTs = Math.round(System.currentTimeMillis() / 1000D) + payParams.payRemainSeconds;
                    this.payTimeoutTs = payTimeoutTs;
                    // Starts after the page has opened, and reads the field just written rather
                    // than the local.
                    startPayCountdown(
                            activity,
                            params,
                            from,
                            context,
                            token
                    );
                }
            }else {
                // Old flow: a guide dialog that can route to the set-password page using
                // targetUrl.
                showSetPasswordGuide(
                        activity,
                        params,
                        payParams.targetUrl,
                        from,
                        context,
                        token
                );
            }


        } else if (BalancePayment.isPasswordMismatchOrExceeded(payParams.actionCode, payParams.restPasswordAttempts)) {

            // Reached when the server reports attempts exceeded, or a mismatch with no attempts
            // left. The dialog offers a reset through the forget-password page.
            showUnlockBalanceDialog(
                activity,
                params,
                payParams.targetUrl,
                from,
                context,
                token
            );

        } else {

            // Same rounding as the set-password branch, but kept local: this path passes the
            // deadline down as an argument and never touches the field or the countdown
            // controller.
            final long payTimeoutTs = Math.round(System.currentTimeMillis() / 1000D) + payParams.payRemainSeconds;
            // The cashier token is pay()'s token argument. It is distinct from payParams.token,
            // which is the token later used for signing the password.
            queryTokenThenEnterPassword(
                activity,
                params,
                payParams.prePayNo,
                payParams.token,
                payParams.totalAmount,
                payParams.targetUrl,
                payTimeoutTs,
                from,
                context,
                token,
                payParams.needDisplayOriginalAmount,
                payParams.promotionTip,
                payParams.originalAmount
            );

        }

    }

    /**
     * Deadline in epoch seconds read by startPayCountdown. It defaults to 0, which skips the
     * countdown, and only the new set-password branch writes it.
     */
    private long payTimeoutTs;

    /**
     * Builds a listener and, when a deadline exists, a fresh CountdownController. onTick does
     * nothing; only expiry matters.
     */
    private void startPayCountdown(
        final Activity activity,
        final PayParams<? extends PaymentParams> params,
        final String from,
        final String context,
        final String token
    ) {
        final Countdown.CountDownListener listener = new Countdown.CountDownListener() {

            @Override
            public void onTick(long millisUntilFinished) {



            }

            // On expiry, if the new flow is enabled, the host activity is brought back to the
            // front first.
            @Override
            public void onFinish() {
                if(AbTestHelper.isTargetValueSimple("newBalancePay","enable")) {
                    returnToHostActivity();
                }
                // The timeout report is posted 200 ms later on the main thread, so it runs after
                // returnToHostActivity has issued its intent.
                MainLooper.postDelayedOnMainThread(() -> abortForTimeout(activity, params, from, context, token), 200);
            }

            // Reports PAY_TIMEOUT with a timeout toast, using the pay() arguments captured by the
            // listener rather than the fields.
            private void abortForTimeout(
                final Activity activity,
                final PayParams<? extends PaymentParams> params,
                final String from,
                final String context,
                final String token
            ) {

                PaymentFeatures.getInstance().getCashier().notifyResult(
                    activity,
                    CashierAbortCause.PAY_TIMEOUT,
                    "支付超时\n请重新下单",
                    "[ElemePayment.setPassword]." + "abort..." + "onCountTimeDown.cause.is.PAY_TIMEOUT...",
                    params,
                    from,
                    context,
                    token

                );

            }


        };


        //倒计时
        if (payTimeoutTs > 0) {
            // A previous controller is reset before the field is overwritten, since after that it
            // can no longer be reached.
            if (countDownTimer != null) {
                countDownTimer.reset();
            }
            // The seconds value is multiplied by 1000 for the controller, with a 1000 ms step.
            countDownTimer = new CountdownController(payTimeoutTs * 1000, 1000);
            countDownTimer.setListener(listener);
            countDownTimer.start();
        }

    }


    /**
     * 余额设置密码空页面
     */
    private void openEmptyPasswordPage(final Context context, final JSONObject params,final JSONObject payExtra){
        // The payload is built first. It is then either sent as the popup's params argument or
        // merged with the configured URL's params.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("payParams",params);
        jsonObject.put("payExtraMap",payExtra);
        // A remote config group and key choose the target; a missing group or a missing key falls
        // back to the popup route.
        final Map<String,String> balanceConfigs = OrangeConfig.getInstance().getConfigs(BALANCE_CONFIG_GROUP);
        if(balanceConfigs == null || !balanceConfigs.containsKey(EMPTY_URL_KEY)){
            //无配置降级弹窗
            jsonObject.put("actionType","notSetPassword");
            // Popup fallback: actionType notSetPassword is added only here, and the payload is
            // serialised into the params argument alongside a fixed bottom-sheet layout.
            SchemeRouteBuilder.of(context, "eleme://waimai_popup_alert")
                    .addParam("type",4)
                    .addParam("scene_name","ELEME_BALANCE_PAY_EMPTY")
                    .addParam("params",jsonObject.toJSONString())
                    //构造Popup参数
                    .addParam("popup","{\"margin\":{\"top\":\"auto\"},\"contentHeight\":550,\"cornerRadius\":{\"top-left\":12,\"top-right\":12},\"mask\":{\"color\":\"#7F000000\"},\"disableAutoClose\":true,\"maskColor\":\"#80000000\",\"contentBackgroundColor\":\"#FFFFFF\"}")
                    .navigate();
        }else {
            //正常空页面跳转
            String url = balanceConfigs.get(EMPTY_URL_KEY);
            // If the key is present but its URL is empty, nothing opens: no page and no popup.
            if (!TextUtils.isEmpty(url)) {
                final Uri rootUri = Uri.parse(url);
                // The URL's own params query value is parsed as JSON and merged with putAll, so
                // its keys overwrite payParams, payExtraMap or any other key of the same name. A
                // parse failure is printed, and the payload stays unmerged.
                final String urlParams = rootUri.getQueryParameter("params");
                try {
                    JSONObject par = JSONObject.parseObject(urlParams);
                    jsonObject.putAll(par);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rebuilds the URI from scheme, authority, path and fragment, then copies the
                // query parameters one by one.
                Uri.Builder builder = new Uri.Builder().scheme(rootUri.getScheme())
                        .authority(rootUri.getAuthority())
                        .path(rootUri.getPath())
                        .fragment(rootUri.getFragment());
                // The merged JSON reaches the target only when the configured URL already has a
                // params key; without one the payload is dropped. getQueryParameterNames yields
                // unique names, so each name is copied once with its first value.
                for (String key : rootUri.getQueryParameterNames()) {
                    if ("params".equals(key)) {
                        builder.appendQueryParameter(key, jsonObject.toJSONString());
                    } else {
                        builder.appendQueryParameter(key, rootUri.getQueryParameter(key));
                    }
                }
                // Navigates with the rebuilt URI; this method reports nothing to the cashier on
                // either route.
                SchemeRouteBuilder.of(context, builder.build()).navigate();
            }
        }
    }

    /**
     * Config group read in openEmptyPasswordPage.
     */
    private static final String BALANCE_CONFIG_GROUP = "wm_balance_pay";
    /**
     * Key in that group whose value is the URL of the empty password page.
     */
    private static final String EMPTY_URL_KEY = "balance_pay_empty_url";


    /**
     * Sends a custom tracking event with the trade type, prePayNo as trade id and the current
     * traffic source; the event id and name are passed as given.
     */
    private void reportTradeMonitor(final String prePayNo){
        HashMap<String,String> params = new HashMap<>() ;
        params.put("tradeType","yuepay");
        params.put("tradeId",prePayNo);
        params.put("ltrafficSrc", LTrafficUtil.getTrafficSrc());
        UTTrackerUtil.customAdvance("19997","TradePay_Monitor",params);
    }


/*
	=================================================
	=================================================
	= 弹出设置密码窗口 ♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨ =
	=================================================
	=================================================
	*/

    private static void showSetPasswordGuide(
        @NonNull final Activity activity,
        @NonNull final PayParams<? extends PaymentParams> params,
        @NonNull final String url,
        @NonNull final String from,
        @NonNull final String context,
        @NonNull final String token
    ) {

        // Guide for a user with no password (old flow). Every way of closing the dialog goes
        // through onSetPasswordGuideDismiss, which reads the cause the dialog recorded.
        BalancePayment.logSection2("---[setPassword]-----------------------------------------------------------------------");
        BalancePayment.logInfo("---[setPassword]---activity------" + activity);
        BalancePayment.logInfo("---[setPassword]---params--------" + params);
        BalancePayment.logInfo("---[setPassword]---url-----------" + url);
        BalancePayment.logInfo("---[setPassword]---__from__------" + from);
        BalancePayment.logInfo("---[setPassword]---__context__---" + context);
        BalancePayment.logInfo("---[setPassword]---__token__-----" + token);

        final SetPasswordGuideDlg guideDlg = SetPasswordGuideDlg.newInstance();
        // The listener is set before show8 and gets the dialog instance itself so it can call
        // getCause.
        guideDlg.setOnDismissListener(
            (final DialogInterface guideDlgSelf) -> BalancePayment.onSetPasswordGuideDismiss(
                guideDlg,
                activity,
                params,
                url,
                from,
                context,
                token,
                guideDlgSelf
            )
        );
        guideDlg.show8(activity);

    }


    /**
     * Only GO_PASSWORD_PAGE continues to the SET password page. Any other cause, including null,
     * is reported as USER_CANCEL, with the cause in the debug text.
     */
    private static void onSetPasswordGuideDismiss(
        SetPasswordGuideDlg guideDlg,
        final Activity activity,
        final PayParams<? extends PaymentParams> params,
        final String url,
        final String from,
        final String context,
        final String token,
        final DialogInterface guideDlgSelf
    ) {

        BalancePayment.logSection2("---[setPassword.SetPasswordGuideDlg.OnDismissListener]-------------------------------");
        final SetPasswordGuideDlg.DismissCause cause = guideDlg.getCause();
        BalancePayment.logInfo("---[setPassword.SetPasswordGuideDlg.OnDismissListener]---cause---" + cause);

        if (SetPasswordGuideDlg.DismissCause.GO_PASSWORD_PAGE == cause) {

            BalancePayment.launchPasswordPage(
                activity,
                params,
                url,
                PasswordType.SET,
                from,
                context,
                token
            );

        } else {

            PaymentFeatures.getInstance().getCashier().notifyResult(
                activity,
                CashierAbortCause.USER_CANCEL,
                "",
                "[ElemePayment.setPassword]." + "abort..." + "OnDismissListener.cause.is." + cause + "...",
                params,
                from,
                context,
                token
            );

        }

    }


/*
	===============================================
	===============================================
	= 解锁余额 ♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨ =
	===============================================
	===============================================
	*/

    private static void showUnlockBalanceDialog(
        @NonNull final Activity activity,
        @NonNull final PayParams<? extends PaymentParams> params,
        @NonNull final String url,
        @NonNull final String from,
        @NonNull final String context,
        @NonNull final String token
    ) {

        // Locked-balance dialog. Close and cancel both end the payment as
        // PASSWORD_ATTEMPTS_EXCEEDED, while reset opens the FORGET password page. The lambdas only
        // capture values; no payment state lives in the dialog.
        BalancePayment.logSection2("---[unlockBalance]---------------------------------------------------------------------");
        BalancePayment.logInfo("---[unlockBalance]---activity------" + activity);
        BalancePayment.logInfo("---[unlockBalance]---params--------" + params);
        BalancePayment.logInfo("---[unlockBalance]---url-----------" + url);
        BalancePayment.logInfo("---[unlockBalance]---__from__------" + from);
        BalancePayment.logInfo("---[unlockBalance]---__context__---" + context);
        BalancePayment.logInfo("---[unlockBalance]---__token__-----" + token);

        final android.view.View.OnClickListener onCloseClickListener = (final android.view.View closeButton) -> BalancePayment.onUnlockCloseClick(
            activity,
            params,
            from,
            context,
            token,
            closeButton
        );
        final DialogInterface.OnClickListener onCancelClickListener = (final DialogInterface self, final int which) -> BalancePayment.onUnlockCancelClick(
            activity,
            params,
            from,
            context,
            token,
            self,
            which
        );
        final DialogInterface.OnClickListener onResetClickListener = (final DialogInterface self, final int which) -> BalancePayment.onUnlockResetClick(
            activity,
            params,
            url,
            from,
            context,
            token,
            self,
            which
        );
        AccountLockDialogs.showAccountLocked(
            activity,
            onCloseClickListener,
            onCancelClickListener,
            onResetClickListener
        );

    }


    /**
     * Close-button path. It reports the same error cause and toast as cancel; only the debug text
     * differs.
     */
    private static void onUnlockCloseClick(
        final Activity activity,
        final PayParams<? extends PaymentParams> params,
        final String from,
        final String context,
        final String token,
        final android.view.View closeButton
    ) {

        BalancePayment.logSection2("---[unlockBalance.onCloseClickListener]------------------------------------------");
        PaymentFeatures.getInstance().getCashier().notifyResult(
            activity,
            CashierErrorCause.PASSWORD_ATTEMPTS_EXCEEDED,
            "支付未完成\n请重新支付",
            "[ElemePayment.unlockBalance]." + "abort..." + "onCloseClickListener...",
            params,
            from,
            context,
            token
        );

    }


    /**
     * Cancel-button path; the self and which arguments are not used.
     */
    private static void onUnlockCancelClick(
        final Activity activity,
        final PayParams<? extends PaymentParams> params,
        final String from,
        final String context,
        final String token,
        final DialogInterface self,
        final int which
    ) {

        BalancePayment.logSection2("---[unlockBalance.onCancelClickListener]-----------------------------------------");
        PaymentFeatures.getInstance().getCashier().notifyResult(
            activity,
            CashierErrorCause.PASSWORD_ATTEMPTS_EXCEEDED,
            "支付未完成\n请重新支付",
            "[ElemePayment.unlockBalance]." + "abort..." + "onCancelClickListener...",
            params,
            from,
            context,
            token
        );

    }


    /**
     * Reset path. It reuses launchPasswordPage, which reports PASSWORD_PAGE_LAUNCH_FAILED itself
     * if the page cannot open.
     */
    private static void onUnlockResetClick(
        final Activity activity,
        final PayParams<? extends PaymentParams> params,
        final String url,
        final String from,
        final String context,
        final String token,
        final DialogInterface self,
        final int which
    ) {

        BalancePayment.logSection2("---[unlockBalance.onResetClickListener]------------------------------------------");
        BalancePayment.launchPasswordPage(
            activity,
            params,
            url,
            PasswordType.FORGET,
            from,
            context,
            token
        );

    }


/*
	=======================================================
	=======================================================
	= 结果提醒 ♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨ =
	=======================================================
	=======================================================
	*/

    private static void showFailTipDialog(
        @NonNull final Activity activity,
        @NonNull final PayParams<? extends PaymentParams> params,
        @NonNull final String from,
        @NonNull final String context,
        @NonNull final String token,
        @NonNull final String payResultTips

    ) {

        // Shows the server's payResultTips text when the verify response carries tips but no
        // action code.
        BalancePayment.logSection2("---[showFailTipDialog]---------------------------------------------------------------------");
        BalancePayment.logInfo("---[showFailTipDialog]---activity------" + activity);
        BalancePayment.logInfo("---[showFailTipDialog]---params--------" + params);
        BalancePayment.logInfo("---[showFailTipDialog]---__from__------" + from);
        BalancePayment.logInfo("---[showFailTipDialog]---__context__---" + context);
        BalancePayment.logInfo("---[showFailTipDialog]---__token__-----" + token);

        // Not closeable by a close control, but cancelable by an outside touch.
        final ElemeDialog failTipDlg = ElemeDialog.newBuilder(activity)
            .setTitle((CharSequence) "温馨提示")
            .setContent(payResultTips)
            .setPositiveText("知道了")
            .setCloseable(false)
            .setOutsideCancelable(true)
            .build();
        DialogDisplayer.show(failTipDlg);
        // The listener is attached after show. Once attached, any dismissal ends the payment as
        // PAY_ELEME_TIP_DIALOG with an empty toast.
        failTipDlg.setOnDismissListener(
            new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(final DialogInterface self) {
                    PaymentFeatures.getInstance().getCashier().notifyResult(
                        activity,
                        CashierErrorCause.PAY_ELEME_TIP_DIALOG,
                        "",
                        "[ElemePayment.showFailTipDialog]." + "fail..." + "showResultTips...",
                        params,
                        from,
                        context,
                        token
                    );

                }

            }
        );

    }


/*
	===============================================================
	===============================================================
	= 验证密码（主业务流程） ♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨ =
	===============================================================
	===============================================================
	*/

    /**
     * 刷新token
     */
    private static void queryTokenThenEnterPassword(
        @NonNull final Activity activity,
        @NonNull final PayParams<? extends PaymentParams> params,
        @NonNull final String prePayNo,
        @NonNull final String token,
        final long totalAmount,
        @NonNull final String url,
        final long payTimeoutTs,
        @NonNull final String from,
        @NonNull final String context,
        @NonNull final String cashierToken,
        final boolean needDisplayOriginalAmount,
        @Nullable final PostBizData.PayOptionInfo.PromotionTipCO promotionTipCO,
        final long originalAmount
    ) {

        // Normal password path, step one: refresh the signing token by prePayNo, then show the
        // password dialog whether or not the refresh works.
        BalancePayment.logSection2("---[enterPassword]---------------------------------------------------------------------");
        BalancePayment.logInfo("---[enterPassword]---activity-----------" + activity);
        BalancePayment.logInfo("---[enterPassword]---params-------------" + params);
        BalancePayment.logInfo("---[enterPassword]---prePayNo-----------" + prePayNo);
        BalancePayment.logInfo("---[enterPassword]---token--------------" + token);
        BalancePayment.logInfo("---[enterPassword]---totalAmount--------" + totalAmount);
        BalancePayment.logInfo("---[enterPassword]---url----------------" + url);
        BalancePayment.logInfo("---[enterPassword]---payTimeoutTsSecs---" + payTimeoutTs);
        BalancePayment.logInfo("---[enterPassword]---__from__-----------" + from);
        BalancePayment.logInfo("---[enterPassword]---__context__--------" + context);
        BalancePayment.logInfo("---[enterPassword]---__token__----------" + cashierToken);

        // Seconds left until the deadline, computed once before the request. Example: deadline 905
        // and now 5,499 ms (rounded to 5 s) give 900. Time spent on the token request is not
        // subtracted from what the dialog shows.
        final long leftSecs = payTimeoutTs - Math.round(System.currentTimeMillis() / 1000D);
        final long secs;
        // Only the PRE stage gets a countdown in the dialog; other contexts pass 0.
        if (PayStage.PRE.value.equals(context)) {
            secs = leftSecs;
        } else {
            secs = 0;
        }
        BalancePayment.logInfo("---[enterPassword]---leftSecs-----------" + leftSecs);
        BalancePayment.logInfo("---[enterPassword]---secs---------------" + secs);
        //获取token
        BalancePayment.logInfo("---[changeToken]---oldToken---------------" + token);
        // The token request is keyed only by prePayNo.
        final QueryTokenMtop.RequestData requestData = new QueryTokenMtop.RequestData(prePayNo);
        final Callback queryTokenCallbk = new Callback() {

            @Override
            public void onSucceeded(
                @NonNull final Object data,
                @NonNull final Callback.OriginSuccess origin
            ) {
                handleTokenSuccess((QueryTokenMtop.Data) data, origin);
            }

            @Override
            public boolean available() {
                // False once the host activity is finishing or destroyed.
                return (!ActivityUtils2.isFinishedOrDestroyed(activity));
            }

            // A non-empty token from the response replaces the old one; an empty or null token
            // falls back to the token passed in.
            public void handleTokenSuccess(@NonNull QueryTokenMtop.Data data, @NonNull OriginSuccess origin) {

                //重新设置新的token
                BalancePayment.logInfo("---[changeToken]---response token---------------" + data.token);
                showInputPasswordDialog(
                        activity,
                        params,
                        prePayNo,
                        (TextUtils.isEmpty(data.token) ? token:data.token),
                        totalAmount,
                        url,
                        payTimeoutTs,
                        from,
                        context,
                        cashierToken,
                        needDisplayOriginalAmount,
                        promotionTipCO,
                        originalAmount,
                        secs
                );

            }

            // A failed refresh does not end the payment: the dialog still appears, with the token
            // that came in.
            @Override
            public void onFailed(@NonNull final Callback.Error error, @NonNull final OriginFailure origin) {

                //刷新token不成功用原token展示窗口
                BalancePayment.logInfo("---[changeToken]---mtop fail, use old token---------------" + token);
                showInputPasswordDialog(
                        activity,
                        params,
                        prePayNo,
                        token,
                        totalAmount,
                        url,
                        payTimeoutTs,
                        from,
                        context,
                        cashierToken,
                        needDisplayOriginalAmount,
                        promotionTipCO,
                        originalAmount,
                        secs
                );

            }


        };
        final QueryTokenMtop tokenMtop = new QueryTokenMtop(requestData, queryTokenCallbk);
        // The password dialog is shown only from one of the callbacks above, not by this method
        // directly.
        tokenMtop.send();

    }


    /**
     * 显示输入密码弹窗
     */
    private static void showInputPasswordDialog(
            @NonNull final Activity activity,
            @NonNull final PayParams<? extends PaymentParams> params,
            @NonNull final String prePayNo,
            @NonNull final String token,
            final long totalAmount,
            @NonNull final String url,
            final long payTimeoutTs,
            @NonNull final String from,
            @NonNull final String context,
            @NonNull final String cashierToken,
            final boolean needDisplayOriginalAmount,
            @Nullable final PostBizData.PayOptionInfo.PromotionTipCO promotionTipCO,
            final long originalAmount,
            final long secs
    ){
        final ElemePaymentParams payParams = (ElemePaymentParams) params.paymentParams;

        final boolean guideOn;
        //免密引导展示次数控制
        if(payParams.supportSignEntrance){
            // The guide decision for the sign entrance is made once per activity. The first dialog
            // in an activity consults the persisted counter; later dialogs reuse the map value.
            // Example: a counter of 0, 1 or 2 shows the guide and becomes 1, 2 or 3; at 3 the
            // guide is off and the counter stays.
            if(guideShownMap.get(activity)==null){
                // The counter persists across activities and launches through Hawk, and defaults
                // to 0.
                int guideCount = Hawk.get(BALANCE_NO_PASSWORD_GUIDE_COUNT,0);
                if (guideCount < 3){
                    guideShownMap.put(activity,true);
                    guideCount++;
                    Hawk.put(BALANCE_NO_PASSWORD_GUIDE_COUNT,guideCount);
                }else {
                    guideShownMap.put(activity,false);
                }
            }
            // Read back from the map. onPasswordDialogDismiss overwrites this entry with the
            // dialog's free-pay switch, so a retry in the same activity shows the switch as the
            // user left it.
            guideOn = guideShownMap.get(activity);
        }else {
            // Without a sign entrance no guide is shown and the counter is untouched.
            guideOn = false;
        }

        // secs drives the dialog's own countdown and is 0 outside the PRE stage.
        final InputPasswordDialog inputPasswordDlg = InputPasswordDlgV2.create(activity,
                totalAmount,
                secs,
                needDisplayOriginalAmount,
                originalAmount,
                promotionTipCO,
                context,
                payParams.availableThresholdAmount,
                payParams.supportSignEntrance,
                payParams.agreementUrl,
                guideOn);

        // The dismiss listener carries the signing token, url and deadline on to verification; the
        // dialog records which result closed it.
        inputPasswordDlg.setOnDismissListener(
                (final DialogInterface inputPasswordDlgSelf) -> BalancePayment.onPasswordDialogDismiss(inputPasswordDlg,
                        activity,
                        params,
                        from,
                        context,
                        cashierToken,
                        prePayNo,
                        token,
                        url,
                        payTimeoutTs,
                        inputPasswordDlgSelf)
        );
        inputPasswordDlg.show();
    }

    /**
     * Per-activity guide state. Its weak keys let finished activities drop out, so a new activity
     * consults the counter again.
     */
    private static WeakHashMap<Activity, Boolean> guideShownMap = new WeakHashMap<>();
    /**
     * Hawk key for the number of times the guide has been switched on.
     */
    private static final String BALANCE_NO_PASSWORD_GUIDE_COUNT = "epay_balance_no_pwd_guide_count";


    private static void onPasswordDialogDismiss(
        final InputPasswordDialog inputPasswordDlg,
        final Activity activity,
        final PayParams<? extends PaymentParams> params,
        final String from,
        final String context,
        final String cashierToken,
        final String prePayNo,
        final String token,
        final String url,
        final long payTimeoutTs,
        final DialogInterface inputPasswordDlgSelf
    ) {

        // Dispatches on the dialog's recorded result: end the payment, verify the password, or
        // open the forget page.
        BalancePayment.logInfo("---[enterPassword.InputPasswordDlg.OnDismissListener]--------------------------------");
        final DialogResult cause = inputPasswordDlg.getResult();
        BalancePayment.logInfo("---[enterPassword.InputPasswordDlg.OnDismissListener]---cause---" + cause);
        // Stored before the switch, for every result, so the next dialog in this activity keeps
        // the free-pay choice even after a cancel.
        guideShownMap.put(activity,inputPasswordDlg.isFreePayOn());
        switch (cause) {

            case USER_CANCELED: {
                // The close is tracked before USER_CANCEL is reported.
                trackClosePasswordPopup();
                PaymentFeatures.getInstance().getCashier().notifyResult(
                    activity,
                    CashierAbortCause.USER_CANCEL,
                    "",
                    "[ElemePayment.enterPassword]." + "abort..." + "OnDismissListener.cause.is.USER_CANCELED...",
                    params,
                    from,
                    context,
                    cashierToken
                );
                break;
            }

            case PASSWORD_ENTERED: {

                // Passes the entered password and the free-pay flag. token here is the refreshed
                // signing token; cashierToken is the cashier's token.
                BalancePayment.verifyPassword(
                    activity,
                    params,
                    prePayNo,
                    token,
                    inputPasswordDlg.getPassword(),
                    url,
                    payTimeoutTs,
                    from,
                    context,
                    cashierToken,
                    inputPasswordDlg.isFreePayOn()

                );
                break;
            }

            // The dialog's own countdown ran out; this is reported the same way as the
            // set-password timeout.
            case PAY_TIMEOUT: {

                PaymentFeatures.getInstance().getCashier().notifyResult(
                    activity,
                    CashierAbortCause.PAY_TIMEOUT,
                    "支付超时\n请重新下单",
                    "[ElemePayment.enterPassword]." + "abort..." + "OnDismissListener.cause.is.PAY_TIMEOUT...",
                    params,
                    from,
                    context,
                    cashierToken

                );

                break;
            }

            // Tracks the forgot click, then opens the FORGET page with the same url.
            case PASSWORD_FORGOT: {
                //埋点统计
                trackForgotPassword();

                BalancePayment.launchPasswordPage(
                    activity,
                    params,
                    url,
                    PasswordType.FORGET,
                    from,
                    context,
                    cashierToken

                );

                break;
            }

            // Any other result value fails with PAY_ELEME and a retry toast.
            default: {

                BalancePayment.logError("---[enterPassword]---cause-is-unknown---");
                PaymentFeatures.getInstance().getCashier().notifyResult(
                    activity,
                    CashierErrorCause.PAY_ELEME,
                    "支付异常\n请重新支付",
                    "[ElemePayment.enterPassword]." + "fail..." + "OnDismissListener.cause.is.unknown...",
                    params,
                    from,
                    context,
                    cashierToken
                );

            }

        }

    }


    /**
     * Encrypts the password, builds the verify request and hands the response to
     * PasswordVerifyCallback.
     */
    private static void verifyPassword(
        @NonNull final Activity activity,
        @NonNull final PayParams<? extends PaymentParams> params,
        @NonNull final String prePayNo,
        @NonNull final String token,
        @NonNull final String password,
        @NonNull final String url,
        final long payTimeoutTs,
        @NonNull final String from,
        @NonNull final String context,
        @NonNull final String cashierToken,
        @NonNull final boolean isFreePayOn
    ) {

        BalancePayment.logSection2("---[verify]----------------------------------------------------------------------------");
        BalancePayment.logInfo("---[verify]---activity-----------" + activity);
        BalancePayment.logInfo("---[verify]---params-------------" + params);
        BalancePayment.logInfo("---[verify]---prePayNo-----------" + prePayNo);
        BalancePayment.logInfo("---[verify]---token--------------" + token);
        BalancePayment.logInfo("---[verify]---url----------------" + url);
        BalancePayment.logInfo("---[verify]---payTimeoutTsSecs---" + payTimeoutTs);
        BalancePayment.logInfo("---[verify]---__from__-----------" + from);
        BalancePayment.logInfo("---[verify]---__context__--------" + context);
        BalancePayment.logInfo("---[verify]---__token__----------" + cashierToken);

        final String encodePass;
        // The password and the signing token go to SignUtils.sign. Any Throwable, not only
        // exceptions, ends the payment as INVALID_PARAM, and no request is sent.
        try {
            //加密密码
            encodePass = SignUtils.sign(password, token);
        } catch (Throwable encryptPasswordError) {

            BalancePayment.logError("---[verify]---encryptPasswordError---" + encryptPasswordError);
            PaymentFeatures.getInstance().getCashier().notifyResult(
                activity,
                CashierErrorCause.INVALID_PARAM,
                "支付失败\n请重新支付",
                "[ElemePayment.verify]." + "fail..." + "encryptPasswordError." + encryptPasswordError + "...",
                params,
                from,
                context,
                cashierToken
            );
            return;

        }
        // The loading dialog is built here and handed to the callback, which keeps it as a field.
        final AlscLoadingDialog loadingDlg = AlscLoadingDialog.createBuilder(activity).setMessage("支付中").build();
        // The request pairs the params' payToken with prePayNo, the signed password, the signing
        // token and the free-pay flag chosen in the dialog.
        final String payToken = params.payToken;
        final PasswordVerifyMtop.RequestData requestData = new PasswordVerifyMtop.RequestData(
            payToken,
            prePayNo,
            encodePass,
            token,
            isFreePayOn
        );
        // The callback captures everything needed for a retry, the unlock dialog, the tips dialog
        // or the final report.
        final Callback verifyCallbk = new PasswordVerifyCallback(
            activity,
            params,
            prePayNo,
            token,
            url,
            payTimeoutTs,
            loadingDlg,
            from,
            context,
            cashierToken
        );
        //请求验密接口
        final PasswordVerifyMtop verifyMtop = new PasswordVerifyMtop(requestData, verifyCallbk);

        BalancePayment.logInfo("---[verify]---before-loadingDlg-show---");
        BalancePayment.logInfo("---[verify]---after-loadingDlg-show---");

        // The outcome is decided in PasswordVerifyCallback.
        verifyMtop.send();

    }

    /**
     * Handles the password verification response. Its fields hold the pay() context captured at
     * request time, so a retry after a mismatch can restart the token and dialog steps with the
     * same url and deadline.
     */
    public static class PasswordVerifyCallback implements Callback {

        @NonNull private final Activity activity;
        @NonNull private final PayParams<? extends PaymentParams> payParams;
        @NonNull private final String prePayNo;
        @NonNull private final String token;
        @NonNull private final String url;
        /**
         * Epoch-second deadline, passed through unchanged on retries, so a re-shown dialog keeps
         * counting down to the original deadline.
         */
        private final long payTimeoutTs;
        /**
         * Loading dialog received from verifyPassword.
         */
        @NonNull private final Dialog loadingDialog;
        @NonNull private final String from;
        @NonNull private final String context;
        @NonNull private final String cashierToken;


        /**
         * Private; only verifyPassword builds this callback.
         */
        private PasswordVerifyCallback(
            @NonNull final Activity activity,
            @NonNull final PayParams<? extends PaymentParams> params,
            @NonNull final String prePayNo,
            @NonNull final String token,
            @NonNull final String url,
            final long payTimeoutTs,
            @NonNull final Dialog loadingDialog,
            @NonNull final String from,
            @NonNull final String context,
            @NonNull final String cashierToken
        ) {
            this.activity = activity;
            this.payParams = params;
            this.prePayNo = prePayNo;
            this.token = token;
            this.url = url;
            this.payTimeoutTs = payTimeoutTs;
            this.loadingDialog = loadingDialog;
            this.from = from;
            this.context = context;
            this.cashierToken = cashierToken;
        }


        /**
         * False once the host activity is finishing or destroyed.
         */
        @Override
        public boolean available() {
            return (!ActivityUtils2.isFinishedOrDestroyed(this.activity));
        }


        @Override
        public void onSucceeded(
            @NonNull final Object data,
            @NonNull final OriginSuccess origin
        ) {

            // Casts the payload to the verify response type before handling it.
            this.handleSuccess((PasswordVerifyMtop.ResponseData) data, origin);

        }


        /**
         * Any payStatus other than exactly "SUCCESS", including null, goes to handleNext.
         */
        public void handleSuccess(
            @NonNull final PasswordVerifyMtop.ResponseData data,
            @NonNull final OriginSuccess origin
        ) {

            BalancePayment.logSection2("---[VCallback.onSucceeded]-----------------------------------------------------------");
            BalancePayment.logInfo("---[VCallback.onSucceeded]---data-----" + data);
            BalancePayment.logInfo("---[VCallback.onSucceeded]---origin---" + origin);
            BalancePayment.logInfo("---[VCallback.onSucceeded]---before-loadingDlg-dismiss---");
            BalancePayment.logInfo("---[VCallback.onSucceeded]---after-loadingDlg-dismiss---");
            if ("SUCCESS".equals(data.payStatus)) {

                final String causeMessage = "data.payStatus.is.SUCCESS...";
                // Success report with no toast.
                PaymentFeatures.getInstance().getCashier().notifyResult(
                    this.activity,
                    "[ElemePayment.VCallback.onSucceeded]." + "succeed..." + causeMessage,
                    this.payParams,
                    this.from,
                    this.context,
                    this.cashierToken
                );

            } else {

                BalancePayment.logError("---[VCallback.onSucceeded]---data.payStatus-is-not-SUCCESS---");
                final long totalAmount;
                final boolean needDisplayOriginalAmount;
                final long originalAmount;
                final PostBizData.PayOptionInfo.PromotionTipCO promotionTipCO;
                // Display amounts for a possible re-entry come from the original payment params.
                // When those are not the expected class, zeros and no promotion tip are used.
                final Object paymentParams = this.payParams.paymentParams;
                if (paymentParams != null && paymentParams instanceof ElemePaymentParams) {
                    final ElemePaymentParams elemePaymentParams = (ElemePaymentParams) paymentParams;
                    totalAmount = elemePaymentParams.totalAmount;
                    needDisplayOriginalAmount = elemePaymentParams.needDisplayOriginalAmount;
                    originalAmount = elemePaymentParams.originalAmount;
                    promotionTipCO = elemePaymentParams.promotionTip;
                } else {
                    totalAmount = 0;
                    needDisplayOriginalAmount = false;
                    originalAmount = 0;
                    promotionTipCO = null;
                }
                this.handleNext(
                    data,
                    totalAmount,
                    needDisplayOriginalAmount,
                    promotionTipCO,
                    originalAmount
                );

            }


        }


        /**
         * Request failure ends the payment as PAY_ELEME with a retry toast; no re-entry is
         * offered.
         */
        @Override
        public void onFailed(@NonNull final Error error, @NonNull final OriginFailure origin) {

            BalancePayment.logSectionError("---[VCallback.onFailed]--------------------------------------------------------------");
            BalancePayment.logError("---[VCallback.onFailed]---error----" + error);
            BalancePayment.logError("---[VCallback.onFailed]---origin---" + origin);
            BalancePayment.logInfo("---[VCallback.onFailed]---before-loadingDlg-dismiss---");
            BalancePayment.logInfo("---[VCallback.onFailed]---after-loadingDlg-dismiss---");
            PaymentFeatures.getInstance().getCashier().notifyResult(
                this.activity,
                CashierErrorCause.PAY_ELEME,
                "支付异常\n请重新支付",
                "[ElemePayment.VCallback.onFailed]." + "fail..." + "error.is." + error + "...",
                this.payParams,
                this.from,
                this.context,
                this.cashierToken
            );

        }


        /**
         * Chooses the follow-up from the action code and the attempts left, in a fixed order.
         */
        private void handleNext(
            @NonNull final PasswordVerifyMtop.ResponseData responseData,
            final long totalAmount,
            final boolean needDisplayOriginalAmount,
            @Nullable final PostBizData.PayOptionInfo.PromotionTipCO promotionTipCO,
            final long originalAmount
        ) {

            BalancePayment.logSection2("---[VCallback.next]------------------------------------------------------------------");
            BalancePayment.logSection2("---[VCallback.next]---responseData---" + responseData);

            // This test must come before the unlock test, because both match PASSWORD_MISMATCH.
            // With 2 attempts left this branch offers re-entry; with 0 the next branch shows the
            // unlock dialog.
            if (BalancePayment.isPasswordMismatch(responseData.actionCode, responseData.restPasswordAttempts)) {

                final android.view.View.OnClickListener onCloseClickListener = (final android.view.View closeButton) -> this.onPasswordMismatchClose(closeButton);
                final DialogInterface.OnClickListener onPasswordForgotListener = (DialogInterface self, int which) -> this.onPasswordMismatchForgot(self, which);
                final DialogInterface.OnClickListener onReenterClickListener = (final DialogInterface self, final int which) -> this.onPasswordMismatchReenter(
                    responseData,
                    totalAmount,
                    needDisplayOriginalAmount,
                    promotionTipCO,
                    originalAmount,
                    self,
                    which
                );
                // Shows the attempts left, with close, forgot and re-enter actions.
                PasswordErrorDialogs.showPasswordError(
                    this.activity,
                    responseData.restPasswordAttempts,
                    onCloseClickListener,
                    onPasswordForgotListener,
                    onReenterClickListener
                );

            } else if (BalancePayment.isPasswordMismatchOrExceeded(responseData.actionCode, responseData.restPasswordAttempts)) {

                // Attempts exhausted or exceeded: the same unlock dialog that pay() uses, with the
                // captured url and cashier token.
                BalancePayment.showUnlockBalanceDialog(
                    this.activity,
                    this.payParams,
                    this.url,
                    this.from,
                    this.context,
                    this.cashierToken
                );

            } else if (BalancePayment.hasOnlyPayResultTips(responseData.actionCode, responseData.payResultTips)) {

                // An empty action code with tips text leads to the tips dialog.
                BalancePayment.showFailTipDialog(
                    this.activity,
                    this.payParams,
                    this.from,
                    this.context,
                    this.cashierToken,
                    responseData.payResultTips
                );

            } else {

                // Everything else, such as an unrecognised action code, or no code and no tips,
                // fails with PAY_ELEME.
                PaymentFeatures.getInstance().getCashier().notifyResult(
                    this.activity,
                    CashierErrorCause.PAY_ELEME,
                    "支付异常\n请重新支付",
                    "[ElemePayment.VCallback.next]." + "fail..." + "responseData.actionCode.is.unknown...",
                    this.payParams,
                    this.from,
                    this.context,
                    this.cashierToken
                );

            }

        }


        /**
         * Closing the mismatch dialog ends the payment as PASSWORD_MISMATCH.
         */
        private void onPasswordMismatchClose(android.view.View view) {

            BalancePayment.logSection2("---[VCallback.next.passwordMismatch.onCloseClickListener]--------------------");
            PaymentFeatures.getInstance().getCashier().notifyResult(
                this.activity,
                CashierErrorCause.PASSWORD_MISMATCH,
                "密码错误\n请重新支付",
                "[ElemePayment.VCallback.next]." + "fail..." + "passwordMismatch.onCloseClickListener...",
                this.payParams,
                this.from,
                this.context,
                this.cashierToken
            );

        }


        /**
         * Forgot opens the FORGET page through launchPasswordPage.
         */
        private void onPasswordMismatchForgot(DialogInterface self, int which) {

            BalancePayment.logSection2("---[VCallback.next.passwordMismatch.onPasswordForgotListener]----------------");
            BalancePayment.launchPasswordPage(
                this.activity,
                this.payParams,
                this.url,
                PasswordType.FORGET,
                this.from,
                this.context,
                this.cashierToken
            );

        }


        /**
         * Re-enter restarts from the token refresh. responseData.token becomes the fallback token
         * if the refresh fails or returns none, and the original deadline is kept.
         */
        private void onPasswordMismatchReenter(
            @NonNull final PasswordVerifyMtop.ResponseData responseData,
            final long totalAmount,
            final boolean needDisplayOriginalAmount,
            @Nullable final PostBizData.PayOptionInfo.PromotionTipCO promotionTipCO,
            final long originalAmount,
            final DialogInterface self,
            final int which
        ) {

            BalancePayment.logSection2("---[VCallback.next.passwordMismatch.onReenterClickListener]------------------");
            BalancePayment.queryTokenThenEnterPassword(
                this.activity,
                this.payParams,
                this.prePayNo,
                responseData.token,
                totalAmount,
                this.url,
                this.payTimeoutTs,
                this.from,
                this.context,
                this.cashierToken,
                needDisplayOriginalAmount,
                promotionTipCO,
                originalAmount
            );

        }


    }

    /**
     * 回到发起支付的原界面
     */
    private void returnToHostActivity() {
        // Acts only when another activity is current; if the host is already current, nothing is
        // started.
        if (activity != ActivityTracker.getInstance2().getCurrentActivity()) {
            final Class<?> clazz = activity.getClass();
            final Intent finishIntent = new Intent(activity, clazz);
            // Under standard Android rules, CLEAR_TOP with SINGLE_TOP brings an existing host
            // instance forward and finishes the activities above it, rather than stacking a new
            // one.
            finishIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            final Activity hostActivity = this.activity;
            hostActivity.startActivity(finishIntent);
            Logger2.error("me.ele.hd", "---finish up activity--->");
        }
    }

    /**
     * The three-argument forms pass confirmSource 0 to the four-argument forms.
     */
    @Override
    public void onPaySuccess(String bizCode, String rawCode, String message) {
        paySucceeded(bizCode, rawCode, message, 0);
    }

    @Override
    public void paySucceeded(String bizCode, String rawCode, String message, int confirmSource) {
        // The countdown is stopped before the result is relayed. Forwarding happens only in the
        // new flow; in the old flow balancePayFlow is null and nothing more happens.
        cancelCountdown();
        if(balancePayFlow != null) balancePayFlow.paySucceeded( bizCode,  rawCode,  message,  confirmSource);
    }

    @Override
    public void onPayFailure(String bizCode, String rawCode, String message) {
        payFailed(bizCode, rawCode, message, 0);
    }

    @Override
    public void payFailed(String bizCode, String rawCode, String message, int confirmSource) {
        // Same pattern for a failure: stop the countdown, then relay if a flow exists.
        cancelCountdown();
        if(balancePayFlow != null) balancePayFlow.payFailed( bizCode,  rawCode,  message,  confirmSource);
    }

    @Override
    public void onPayAbort(String bizCode, String rawCode, String message) {
        payAborted(bizCode, rawCode, message, 0);
    }

    @Override
    public void payAborted(String bizCode, String rawCode, String message, int confirmSource) {
        // Same pattern for an abort: stop the countdown, then relay if a flow exists.
        cancelCountdown();
        if(balancePayFlow != null) balancePayFlow.payAborted( bizCode,  rawCode,  message,  confirmSource);
    }

    /**
     * Reset, then stop. Exceptions are printed and swallowed, so the result is still relayed
     * afterwards.
     */
    private void cancelCountdown(){
        try {
            if(countDownTimer != null) {
                countDownTimer.reset();
                countDownTimer.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

/*
	==============================================================
	==============================================================
	= 密码页面启动管理 ♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨ =
	==============================================================
	==============================================================
	*/

    private static void launchPasswordPage(
        @NonNull final Activity activity,
        @NonNull final PayParams<? extends PaymentParams> params,
        @NonNull final String url,
        @NonNull final PasswordType passwordType,
        @NonNull final String from,
        @NonNull final String context,
        @NonNull final String token
    ) {

        // PasswordPageManager opens the page. A false return ends the payment as
        // PASSWORD_PAGE_LAUNCH_FAILED; on success nothing is reported here.
        final boolean launched = PasswordPageManager.getInstance().launch(
            activity,
            url,
            passwordType,
            from,
            context,
            token
        );
        if (!launched) {
            PaymentFeatures.getInstance().getCashier().notifyResult(
                activity,
                CashierAbortCause.PASSWORD_PAGE_LAUNCH_FAILED,
                "支付未完成\n请重新支付",
                "[launchPasswordPage]." + "abort..." + "PasswordPageManager.launch.fail...",
                params,
                from,
                context,
                token
            );
        }

    }


/*
	=======================================
	=======================================
	= 判断条件 ♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨ =
	=======================================
	=======================================
	*/

    private static boolean isPasswordNotSet(@Nullable final String actionCode) {
        // Null and other codes give false, because the constant is the receiver of equals.
        return (PasswordResult.PASSWORD_NOT_SET.value.equals(actionCode));
    }


    private static boolean isPasswordMismatch(@Nullable final String actionCode, final int restPasswordAttempts) {
        // A mismatch with at least one attempt left: (MISMATCH, 1) is true, (MISMATCH, 0) is
        // false.
        return (PasswordResult.PASSWORD_MISMATCH.value.equals(actionCode) && restPasswordAttempts > 0);
    }


    private static boolean isPasswordMismatchOrExceeded(@Nullable final String actionCode, final int restPasswordAttempts) {
        // True for a mismatch with zero or negative attempts, or for exceeded regardless of
        // attempts. Examples: (MISMATCH, 0) is true, (EXCEEDED, 3) is true, (MISMATCH, 2) is
        // false.
        return ((PasswordResult.PASSWORD_MISMATCH.value.equals(actionCode) && restPasswordAttempts <= 0) ||
            PasswordResult.PASSWORD_ATTEMPTS_EXCEEDED.value.equals(actionCode));
    }


    private static boolean hasOnlyPayResultTips(@Nullable final String actionCode, @Nullable final String payResultTips) {
        // True only when the action code is null or empty and the tips text is non-empty.
        return (TextUtils.isEmpty(actionCode) && !TextUtils.isEmpty(payResultTips));
    }


/*
	================================================
	================================================
	= Trackings ♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨♨ =
	================================================
	================================================
	*/

    private static void trackForgotPassword() {

        // user_id is added only when an AccountBridge instance is available; otherwise the click
        // is tracked with empty args.
        final HashMap<String, String> args = new HashMap<>();
        final AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        if (accountBridge != null) {
            args.put("user_id", accountBridge.getUserId());
        }

        // The fixed spmc and spmd values identify this click.
        UTTrackerUtil.trackClick(
            "button-forgetpassword",
            args,
            new UTTrackerUtil.SpmAware() {

                @Override
                @NonNull
                public String getSpmc() {
                    return "forgetpassword";
                }

                @Override
                @NonNull
                public String getSpmd() {
                    return "1";
                }

            }
        );

    }


    /**
     * Same shape as trackForgotPassword, for closing the password dialog.
     */
    private static void trackClosePasswordPopup() {

        final HashMap<String, String> args = new HashMap<>();
        final AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        if (accountBridge != null) {
            args.put("user_id", accountBridge.getUserId());
        }

        UTTrackerUtil.trackClick(
            "button-closepasswordpopups",
            args,
            new UTTrackerUtil.SpmAware() {

                @Override
                @NonNull
                public String getSpmc() {
                    return "closepasswordpopups";
                }

                @Override
                @NonNull
                public String getSpmd() {
                    return "1";
                }

            }
        );

    }


/*
	======================
	======================
	= Logs ♨♨♨♨♨♨♨♨♨♨♨♨ =
	======================
	======================
	*/

    private static void logSection2(@NonNull final String from) {
        // Logs an empty line first, to separate sections in the log.
        BalancePayment.logInfo("");
        BalancePayment.logInfo(from);
    }


    /**
     * Same separator, written at warn level through logError.
     */
    private static void logSectionError(@NonNull final String from) {
        BalancePayment.logError("");
        BalancePayment.logError(from);
    }


    private static void logInfo(@NonNull final String from) {
        {
            // Writes at info level.
            BalancePayment.logger.info(from);
        }
    }


    private static void logError(@NonNull final String from) {
        {
            // Errors are written at warn level.
            BalancePayment.logger.warn(from);
        }
    }


}
