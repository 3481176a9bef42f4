/*
 * Runs a balance payment from checked cashier params to a single succeed, fail or abort report
 * through the cashier feature. pay() picks one path from the password state: a set-password flow
 * (a delegated PayCallback plus an empty-balance guide and countdown, or a guide dialog), the
 * account-locked dialog, or password entry. Password entry fetches a fresh token, shows the input
 * dialog, signs the password and sends a verify request. Its VerifyCallback can loop back into
 * entry on a retryable mismatch. The instance keeps the activity, the delegate and the countdown,
 * which the SDK-style callbacks share: each cancels the countdown and forwards to the delegate
 * when there is one.
 */
package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import me.ele.base.log.LogUtil;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.countdown.CountdownTicker;
import me.ele.epay.async.MainThread2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.cashier.ResponseSource;
import me.ele.epay.impl.params.BalancePayParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.payment.password.PasswordScene;
import me.ele.epay.impl.payment.password.PasswordErrorCode;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.mtop.PasswordVerifyMtop;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.epay.impl.mtop.QueryTokenMtop;
import me.ele.epay.impl.ui.dialog.AccountLockedDialog;
import me.ele.epay.impl.ui.dialog.InputPasswordDlgV2;
import me.ele.epay.impl.ui.dialog.PasswordErrorDialog;
import me.ele.epay.impl.ui.dialog.PayDialog;
import me.ele.epay.impl.ui.dialog.PayDialogResult;
import me.ele.epay.impl.ui.dialog.SetPasswordGuideDlg;
import me.ele.epay.impl.util.ActivityUtils2;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ParamsUtils;
import me.ele.epay.impl.util.PasswordPageManager;
import me.ele.epay.xele.json.JsonUtil2;
import me.ele.epay.xele.mtop.Callback;
import me.ele.pay.api2.SignUtils;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.wm.utils.WmLogger;

/**
 * 余额支付
 */
public final class BalancePayment extends AbstractPayment implements me.ele.pay.callback.PayCallback, BalancePayFeature {

    /**
     * Used as the log module name, the base class tag and the tag handed to the params checker and
     * WmLogger.
     */
    private static final String TAG = "ElemePayment";
    /**
     * Remote config group read in launchEmptyBalanceGuide; EMPTY_URL_KEY is looked up in it to
     * choose between the built-in popup and a configured url.
     */
    private static final String CONFIG_GROUP = "wm_balance_pay";
    private static final String EMPTY_URL_KEY = "balance_pay_empty_url";
    private static final boolean DEBUG = false;
    /**
     * Shared by every static helper through logInfo and logError; created once per class with TAG
     * as module.
     */
    private static final LoggerFactory2.Logger2 logger = EPayLogger.createModule(TAG, true);
    /**
     * Per-activity decision whether the no-password guide is shown; weak keys let an entry go away
     * with its activity. A missing entry means the persisted counter has not yet been consulted
     * for that activity, and onInputPasswordDismiss overwrites the entry with the dialog's switch
     * state.
     */
    private static WeakHashMap<Activity, Boolean> noPasswordGuideCounts = new WeakHashMap<>();
    /**
     * Set in pay() after the params check passes; finishActivity reads it, so the countdown's
     * finish relies on pay() having run first.
     */
    private Activity activity;
    /**
     * Created only in the new set-password flow; while it is null the SDK callbacks below only
     * cancel the countdown.
     */
    private PayCallback balancePayHelper;
    /**
     * One ticker is kept at a time: startCountDown resets the previous one before replacing it,
     * and cancelCountDown resets and stops it.
     */
    private CountdownTicker countDownHelper;
    /**
     * Deadline in epoch seconds, set only in the new set-password flow in the PRE context; while
     * it is 0, startCountDown skips the ticker.
     */
    private long payDeadlineSecs;

    public BalancePayment() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull Activity activity, @NonNull final CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String context, @NonNull String token) {
        // The base call runs before validation, so it happens even when the check below rejects
        // the params.
        super.pay(activity, params, from, context, token);
        // The check is given BalancePayParams.class, and the cast below relies on paymentParams
        // being that type. On a failed check nothing is reported from here and the activity field
        // is not updated.
        if (!CashierParamsChecker.check(TAG, activity, params, BalancePayParams.class, from, context, token)) {
            logError("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }
        this.activity = activity;

        // 1. fetches necessary fields.
        final BalancePayParams balancePayParams = (BalancePayParams) params.paymentParams;
        // Reported once per pay() call, before any branch, tagged with the pre-pay number.
        reportTradeMonitor(balancePayParams.prePayNo);
        // 2. guides to set a password.
        final boolean passwordNotSet = isPasswordNotSet(balancePayParams.passwordState);
        if (passwordNotSet) {
            // The new flow hands the set-password payment to a PayCallback and opens the
            // empty-balance guide at the same time. Otherwise only the set-password guide dialog
            // is shown.
            if (AbTestHelper.isTargetValueSimple("newBalancePay", "enable")) {
                // The delegate maps outcomes onto the cashier feature: processing reports succeed
                // with the error code, retry reports fail as a third-party error with rawCode in
                // the bundle, and timeout reports abort as a third-party user cancel.
                balancePayHelper = new PayCallback(activity, params, new me.ele.pay.callback.PayCallback() {
                    @Override
                    public void onPaySuccess(String bizCode, String rawCode, String message) {
                        onPayTimeout(bizCode, rawCode, message, 0);
                    }

                    @Override
                    public void onPayFailure(String bizCode, String rawCode, String message) {
                        onPayRetry(bizCode, rawCode, message, 0);
                    }

                    @Override
                    public void onPayAbort(String bizCode, String rawCode, String message) {
                        onPayTimeout(bizCode, rawCode, message, 0);
                    }

                    @Override
                    public void onPayProcessing(String bizCode, String rawCode, String message, int errorCode) {
                        WmLogger.log(TAG, "onPaySuccess");
                        logInfo("---[pay]---[BizPayCallback.onPaySuccess]-------------------------------------------");
                        logInfo("---[pay]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                        logInfo("---[pay]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
                        logInfo("---[pay]---[BizPayCallback.onPaySuccess]---message---" + message);
                        CashierFeatures.getInstance().getCashierFeature().succeed(activity, "[ElemePayment.pay].succeed..." + "BizPayCallback.onPaySuccess." + describeSuccess(bizCode, rawCode, message) + "...", params, from, context, token, null, errorCode);
                    }

                    @Override
                    public void onPayRetry(String bizCode, String rawCode, String message, int errorCode) {
                        WmLogger.log(TAG, "onPayFailure");
                        logError("---[pay]---[BizPayCallback.onPayFailure]-------------------------------------------");
                        logError("---[pay]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                        logError("---[pay]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
                        logError("---[pay]---[BizPayCallback.onPayFailure]---message---" + message);
                        CashierErrorCause error = CashierErrorCause.PAY_THIRD_PARTY;
                        Bundle thirdPartErrorBundle = new Bundle();
                        // The third-party raw code reaches the cashier feature under this bundle
                        // key, so any reader has to use the key string exactly as written here.
                        thirdPartErrorBundle.putString("THRIDPARTY_ERROR_CODE", rawCode);
                        CashierFeatures.getInstance().getCashierFeature().fail(activity, error, "支付异常\n请重新支付", "[ElemePayment.pay].fail..." + "ElemePayment.onPayFailure." + describeFailure(bizCode, rawCode, message) + "...", params, from, context, token, thirdPartErrorBundle, errorCode);
                    }

                    @Override
                    public void onPayTimeout(String bizCode, String rawCode, String message, int errorCode) {
                        WmLogger.log(TAG, "onPayAbort");
                        logError("---[pay]---[BizPayCallback.onPayAbort]---------------------------------------------");
                        logError("---[pay]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                        logError("---[pay]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
                        logError("---[pay]---[BizPayCallback.onPayAbort]---message---" + message);
                        final CashierAbortCause cause = CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL;
                        CashierFeatures.getInstance().getCashierFeature().abort(activity, cause, "", "[ElemePayment.pay].abort..." + "BizPayCallback.onPayAbort." + describeAbort(bizCode, rawCode, "") + "...", params, from, context, token, null, errorCode);
                    }
                }, PayCallback.PayChannel.BALANCESETPWDPAY, from, context, token);
                // This class's own result callbacks forward to this delegate by calling its
                // onPayProcessing, onPayRetry and onPayTimeout.
                balancePayHelper.start();

                // The guide gets the launch JSON's payParams and extraMap, read from the raw launch params.
                final JSONObject launchJson = params.origin == null ? null : JsonUtil2.parseObject(params.origin);
                launchEmptyBalanceGuide(activity, launchJson == null ? null : JsonUtil2.getJsonObject(launchJson, "payParams"),
                        launchJson == null ? null : ParamsUtils.getExtraMap(ResponseSource.LAUNCHER, launchJson));
                // The countdown runs only when the pay context is the PRE stage; in any other
                // context payDeadlineSecs keeps its earlier value and no ticker starts.
                if (PayStage.PRE.value.equals(context)) {
                    // Example: currentTimeMillis 5,000,400 rounds to 5000 s; with countDownSecs
                    // 900 the deadline becomes 5900.
                    payDeadlineSecs = Math.round(System.currentTimeMillis() / 1000.0) + balancePayParams.countDownSecs;
                    startCountDown(activity, params, from, context, token);
                }
            } else {
                // Old flow: the guide dialog's dismiss cause decides between opening the
                // set-password page and aborting as a user cancel.
                showSetPasswordGuide(activity, params, balancePayParams.url, from, context, token);
            }
        } else {
            // 3. guides to unlock balance.
            final boolean passwordAttemptsLeft = isPasswordAttemptsLeft(balancePayParams.passwordState,
                    balancePayParams.restPasswordAttempts);
            // True when the state reports a mismatch with no attempts left, or attempts exceeded;
            // the user then gets the locked dialog instead of the password input.
            if (passwordAttemptsLeft) {
                unlockBalance(activity, params, balancePayParams.url, from, context, token);
            } else {
                // 4. enter password and verify it.
                long currentTimeSecs = Math.round(System.currentTimeMillis() / 1000.0);
                long payTimeoutTsSecs = currentTimeSecs + balancePayParams.countDownSecs;
                enterPassword(activity, params, balancePayParams.prePayNo, balancePayParams.token, balancePayParams.totalAmount, balancePayParams.url, payTimeoutTsSecs, from, context, token, balancePayParams.freePayEnabled, balancePayParams.promotionTip, balancePayParams.discountAmount);
            }
        }
    }

    /**
     * 支付倒计时
     *
     * @param activity{Activity}
     * @param params{CashierParams}
     */
    private void startCountDown(final Activity activity, final CashierParams<? extends CashierOutcome> params, String from, String context, String token) {
        // On finish, when the flag is on, the payment activity is first brought back to the top,
        // and the timeout abort runs 200 ms later on the main thread; with the flag off only the
        // delayed abort runs. The flag is read again at finish time.
        CountDownProvider.CountDownListener countDownListener = new CountDownProvider.CountDownListener() {
            @Override
            public void onFinish() {
                if (AbTestHelper.isTargetValueSimple("newBalancePay", "enable")) {
                    finishActivity();
                }
                MainThread2.postDelayed(() -> abortOnPayTimeout(activity, params, from, context, token), 200L);
            }

            // Reports PAY_TIMEOUT with the reorder message, using the activity handed to the
            // listener rather than the field.
            private void abortOnPayTimeout(Activity activity, final CashierParams<? extends CashierOutcome> params, String from, String context, String token) {
                final CashierAbortCause cause = CashierAbortCause.PAY_TIMEOUT;
                CashierFeatures.getInstance().getCashierFeature().abort(activity, cause, "支付超时\n请重新下单", "[ElemePayment.setPassword].abort..." + "onCountTimeDown." + "cause.is.PAY_TIMEOUT...", params, from, context, token);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };

        // A zero deadline means no countdown; a ticker left from an earlier call is reset before
        // being replaced.
        if (payDeadlineSecs > 0) {
            if (countDownHelper != null) {
                countDownHelper.reset();
            }
            // The deadline goes to the ticker in milliseconds with a 1000 ms interval; onTick is
            // empty, so only onFinish has an effect.
            countDownHelper = new CountdownTicker(payDeadlineSecs * 1000L, 1000L);
            countDownHelper.setListener(countDownListener);
            countDownHelper.start();
        }
    }

    /**
     * Opens the empty-balance guide with a params JSON holding payParams and payExtraMap, either
     * of which may be null.
     */
    private void launchEmptyBalanceGuide(Context context, JSONObject payParams, JSONObject payExtraMap) {
        JSONObject params = new JSONObject();
        params.put("payParams", payParams);
        params.put("payExtraMap", payExtraMap);
        final Map<String, String> balancePayConfig = OrangeConfig.getInstance().getConfigs(CONFIG_GROUP);
        // Without the config group or the key, the built-in popup route opens with type 4, the
        // empty-balance scene name, the params marked actionType notSetPassword, and a fixed
        // bottom-sheet style given as JSON.
        if (balancePayConfig == null || !balancePayConfig.containsKey(EMPTY_URL_KEY)) {
            params.put("actionType", "notSetPassword");
            ActivitySchemeRequest.createFromString(context, "eleme://waimai_popup_alert")
                    .addParam("type", Integer.valueOf(4))
                    .addParam("scene_name", "ELEME_BALANCE_PAY_EMPTY")
                    .addParam("params", params.toJSONString())
                    .addParam("popup", "{\"margin\":{\"top\":\"auto\"},\"contentHeight\":550,\"cornerRadius\":{\"top-left\":12,\"top-right\":12},\"mask\":{\"color\":\"#7F000000\"},\"disableAutoClose\":true,\"maskColor\":\"#80000000\",\"contentBackgroundColor\":\"#FFFFFF\"}")
                    .open();
            return;
        }
        // A key that is present with an empty value opens nothing at all.
        final String emptyUrl = balancePayConfig.get(EMPTY_URL_KEY);
        if (!TextUtils.isEmpty(emptyUrl)) {
            final Uri emptyUri = Uri.parse(emptyUrl);
            // The configured url's own params query value is merged over the built params, so a
            // key found in both keeps the configured value.
            String showParams = emptyUri.getQueryParameter("params");
            try {
                JSONObject jsonObject = JSONObject.parseObject(showParams);
                params.putAll(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The url is rebuilt from its scheme, authority, path and fragment, then each distinct
            // query name is copied with its first value, and only the params value is swapped for
            // the merged JSON. Example: ?params={"a":1}&x=2 becomes
            // ?params={payParams,payExtraMap,a:1}&x=2. A url without a params query key never
            // carries payParams at all.
            final Uri.Builder builder = new Uri.Builder()
                    .scheme(emptyUri.getScheme())
                    .authority(emptyUri.getAuthority())
                    .path(emptyUri.getPath())
                    .fragment(emptyUri.getFragment());
            for (String key : emptyUri.getQueryParameterNames()) {
                if ("params".equals(key)) {
                    builder.appendQueryParameter("params", params.toJSONString());
                } else {
                    builder.appendQueryParameter(key, emptyUri.getQueryParameter(key));
                }
            }
            final Uri build = builder.build();
            ActivitySchemeRequest.createFromUri(context, build).open();
        }
    }

    /**
     * Brings the stored payment activity back to the front when another activity is current:
     * CLEAR_TOP with SINGLE_TOP finishes the activities above it and reuses the existing instance.
     * When it is already current nothing happens.
     */
    private void finishActivity() {
        if (activity != ActivityTracker.getInstance().getCurrentActivity()) {
            Intent intent = new Intent(activity, activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            LogUtil.error("me.ele.hd", "---finish up activity--->");
        }
    }

    /**
     * SDK callbacks without an error code are forwarded with code 0.
     */
    @Override
    public void onPaySuccess(String bizCode, String rawCode, String message) {
        onPayProcessing(bizCode, rawCode, message, 0);
    }

    @Override
    public void onPayProcessing(String bizCode, String rawCode, String message, int errorCode) {
        // The countdown is cancelled first so the ticker does not report a timeout after a result
        // has arrived; the result is then forwarded to the delegate if one exists. The retry and
        // timeout paths below follow the same order.
        cancelCountDown();
        if (balancePayHelper != null) {
            balancePayHelper.onPayProcessing(bizCode, rawCode, message, errorCode);
        }
    }

    @Override
    public void onPayFailure(String bizCode, String rawCode, String message) {
        onPayRetry(bizCode, rawCode, message, 0);
    }

    @Override
    public void onPayRetry(String bizCode, String rawCode, String message, int errorCode) {
        cancelCountDown();
        if (balancePayHelper != null) {
            balancePayHelper.onPayRetry(bizCode, rawCode, message, errorCode);
        }
    }

    @Override
    public void onPayAbort(String bizCode, String rawCode, String message) {
        onPayTimeout(bizCode, rawCode, message, 0);
    }

    @Override
    public void onPayTimeout(String bizCode, String rawCode, String message, int errorCode) {
        cancelCountDown();
        if (balancePayHelper != null) {
            balancePayHelper.onPayTimeout(bizCode, rawCode, message, errorCode);
        }
    }

    /**
     * Results reported by the set-password page go the same way as the SDK's: success as
     * processing, failure as retry, cancel as timeout.
     */
    @Override
    public void onPaySuccess(String bizCode, String rawCode, String message, int errorCode) {
        onPayProcessing(bizCode, rawCode, message, errorCode);
    }

    @Override
    public void onPayFailed(String bizCode, String rawCode, String message, int errorCode) {
        onPayRetry(bizCode, rawCode, message, errorCode);
    }

    @Override
    public void onPayCanceled(String bizCode, String rawCode, String message, int errorCode) {
        onPayTimeout(bizCode, rawCode, message, errorCode);
    }

    /**
     * Resets and stops the ticker; any exception from either is printed and swallowed, so the
     * result callbacks still go on to the delegate.
     */
    private void cancelCountDown() {
        try {
            if (countDownHelper != null) {
                countDownHelper.reset();
                countDownHelper.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one custom tracking event with the trade type, the pre-pay number and the traffic
     * source.
     */
    private void reportTradeMonitor(String prePayNo) {
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("tradeType", "yuepay");
        dimensions.put("tradeId", prePayNo);
        dimensions.put("ltrafficSrc", LTrafficUtil.getTrafficSrc());
        UTTrackerUtil.customAdvance("19997", "TradePay_Monitor", dimensions);
    }

    /**
     * Logs the inputs with the token masked, then shows the guide dialog; all further handling
     * happens in its dismiss listener.
     */
    private static void showSetPasswordGuide(
            @NonNull final Activity activity,
            @NonNull final CashierParams<? extends CashierOutcome> params,
            @NonNull final String url,
            @NonNull final String from,
            @NonNull final String context,
            @NonNull final String token) {

        logSection("---[setPassword]-----------------------------------------------------------------------");
        logInfo("---[setPassword]---activity------" + activity);
        logInfo("---[setPassword]---params--------" + params);
        logInfo("---[setPassword]---url-----------" + url);
        logInfo("---[setPassword]---__from__------" + from);
        logInfo("---[setPassword]---__context__---" + context);
        logInfo("---[setPassword]---__token__-----" + maskToken(token));

        final SetPasswordGuideDlg dlg = SetPasswordGuideDlg.newInstance();
        dlg.setDismissListener((dialogInterface) ->
                onSetPasswordGuideDismiss(
                        dlg, activity, params, url, from, context, token, dialogInterface));
        dlg.showDialog(activity);
    }

    private static void onSetPasswordGuideDismiss(SetPasswordGuideDlg dlg, Activity activity,
                                                  CashierParams<? extends CashierOutcome> params, String url,
                                                  String from, String context, String token,
                                                  DialogInterface dialogInterface) {
        logSection("---[setPassword.SetPasswordGuideDlg.OnDismissListener]-------------------------------");
        // Only GO_PASSWORD_PAGE opens the set-password page; any other cause, a null one included,
        // aborts as USER_CANCEL with the cause written into the trace text.
        final SetPasswordGuideDlg.DismissCause cause = dlg.getDismissCause();
        logInfo("---[setPassword.SetPasswordGuideDlg.OnDismissListener]---cause---" + cause);
        if (SetPasswordGuideDlg.DismissCause.GO_PASSWORD_PAGE == cause) {
            launchPasswordPage(activity, params, url, PasswordScene.SET, from, context, token);
        } else {
            CashierFeatures.getInstance().getCashierFeature().abort(activity, CashierAbortCause
                    .USER_CANCEL, "", "[ElemePayment.setPassword].abort..." + "OnDismissListener." +
                    "cause.is." + cause + "...", params, from, context, token);
        }
    }

    /**
     * Shows the account-locked dialog. Close and cancel both end the payment through fail with
     * PASSWORD_ATTEMPTS_EXCEEDED, and reset opens the forget-password page with the given url.
     */
    private static void unlockBalance(
            @NonNull final Activity activity,
            @NonNull final CashierParams<? extends CashierOutcome> params,
            @NonNull final String url,
            @NonNull final String from,
            @NonNull final String context,
            @NonNull final String token) {

        logSection("---[unlockBalance]---------------------------------------------------------------------");
        logInfo("---[unlockBalance]---activity------" + activity);
        logInfo("---[unlockBalance]---params--------" + params);
        logInfo("---[unlockBalance]---url-----------" + url);
        logInfo("---[unlockBalance]---__from__------" + from);
        logInfo("---[unlockBalance]---__context__---" + context);
        logInfo("---[unlockBalance]---__token__-----" + maskToken(token));

        AccountLockedDialog.showAccountLockedDialog(activity,
                (view) -> onUnlockCloseClicked(activity, params, from, context, token, view),
                (dialogInterface, i) ->
                        onUnlockCancelClicked(activity, params, from, context, token, dialogInterface, i),
                (dialogInterface, i) ->
                        onUnlockResetClicked(
                                activity, params, url, from, context, token, dialogInterface, i));
    }

    private static void onUnlockCloseClicked(Activity activity,
                                             CashierParams<? extends CashierOutcome> params,
                                             String from, String context, String token, View view) {
        logSection("---[unlockBalance.onCloseClickListener]------------------------------------------");
        CashierFeatures.getInstance().getCashierFeature()
                .fail(activity, CashierErrorCause.PASSWORD_ATTEMPTS_EXCEEDED,
                        "支付未完成\n请重新支付", "[ElemePayment.unlockBalance].abort..." +
                                "onCloseClickListener...", params, from, context, token);
    }

    private static void onUnlockCancelClicked(Activity activity,
                                              CashierParams<? extends CashierOutcome> params,
                                              String from, String context, String token,
                                              DialogInterface dialogInterface, int i) {
        logSection("---[unlockBalance.onCancelClickListener]-----------------------------------------");
        CashierFeatures.getInstance().getCashierFeature()
                .fail(activity, CashierErrorCause.PASSWORD_ATTEMPTS_EXCEEDED,
                        "支付未完成\n请重新支付", "[ElemePayment.unlockBalance].abort..." +
                                "onCancelClickListener...", params, from, context, token);
    }

    private static void onUnlockResetClicked(Activity activity,
                                             CashierParams<? extends CashierOutcome> params,
                                             String url, String from, String context, String token,
                                             DialogInterface dialogInterface, int i) {
        logSection("---[unlockBalance.onResetClickListener]------------------------------------------");
        // launchPasswordPage reports an abort itself if the page cannot start; otherwise nothing
        // is reported from here.
        launchPasswordPage(activity, params, url, PasswordScene.FORGET, from, context, token);
    }

    /**
     * Shows the server's result tips and ends the payment as PAY_ELEME_TIP_DIALOG once the dialog
     * goes away.
     */
    private static void showFailTipDialog(@NonNull final Activity activity, @NonNull final CashierParams<? extends CashierOutcome> params,
                                          @NonNull final String from, @NonNull final String context, @NonNull final String token, @NonNull final String payResultTips) {
        logSection("---[showFailTipDialog]---------------------------------------------------------------------");
        logInfo("---[showFailTipDialog]---activity------" + activity);
        logInfo("---[showFailTipDialog]---params--------" + params);
        logInfo("---[showFailTipDialog]---__from__------" + from);
        logInfo("---[showFailTipDialog]---__context__---" + context);
        logInfo("---[showFailTipDialog]---__token__-----" + maskToken(token));

        // Back does not cancel it, but a touch outside closes it; the dismiss listener below
        // reports the same fail however the dialog is dismissed.
        final DesignDialog dialog = DesignDialog.builder(activity)
                .setTitle("温馨提示")
                .setContent(payResultTips)
                .setPositiveText("知道了")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .build();
        DialogDisplayer.showDialog(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CashierFeatures.getInstance().getCashierFeature()
                        .fail(activity, CashierErrorCause.PAY_ELEME_TIP_DIALOG,
                                "", "[ElemePayment.showFailTipDialog].fail..." +
                                        "showResultTips...", params, from, context, token);
            }
        });
    }

    /**
     * 输入密码
     *
     * @param activity{Activity}
     * @param params{CashierParams}
     * @param prePayNo{预支付 流水号}
     * @param token{支付token}
     * @param url{需要跳转的地址}
     * @param payTimeoutTsSecs{支付截止时间}
     */
    private static void enterPassword(
            @NonNull Activity activity,
            @NonNull CashierParams<? extends CashierOutcome> params,
            @NonNull String prePayNo,
            @NonNull String token,
            long totalAmount,
            @NonNull String url,
            long payTimeoutTsSecs,
            @NonNull String from,
            @NonNull String context,
            @NonNull String payToken,
            boolean freePayEnabled,
            @Nullable PostBizData.PayOptionInfo.PromotionTipCO promotionTip,
            long discountAmount) {

        logSection("---[enterPassword]---------------------------------------------------------------------");
        logInfo("---[enterPassword]---activity-----------" + activity);
        logInfo("---[enterPassword]---params-------------" + params);
        logInfo("---[enterPassword]---prePayNo-----------" + prePayNo);
        logInfo("---[enterPassword]---token--------------" + maskToken(token));
        logInfo("---[enterPassword]---totalAmount--------" + totalAmount);
        logInfo("---[enterPassword]---url----------------" + url);
        logInfo("---[enterPassword]---payTimeoutTsSecs---" + payTimeoutTsSecs);
        logInfo("---[enterPassword]---__from__-----------" + from);
        logInfo("---[enterPassword]---__context__--------" + context);
        logInfo("---[enterPassword]---__token__----------" + maskToken(payToken));

        // Example in the PRE context: a deadline of 5900 and now 5300 give the dialog 600 seconds;
        // in any other context it gets 0. leftSecs is not clamped, so a passed deadline yields a
        // negative value.
        final long nowTsSecs = Math.round(System.currentTimeMillis() / 1000.0d);
        final long leftSecs = payTimeoutTsSecs - nowTsSecs;
        final long secs = PayStage.PRE.value.equals(context) ? leftSecs : 0;

        logInfo("---[enterPassword]---leftSecs-----------" + leftSecs);

        logInfo("---[enterPassword]---secs---------------" + secs);

        // A fresh token is fetched before the dialog opens, and both outcomes of that request lead
        // to the dialog.
        changeToken(activity, params, prePayNo, token, totalAmount, url, payTimeoutTsSecs, from, context, payToken, freePayEnabled, promotionTip, discountAmount, secs);
    }


    private static void changeToken(final Activity activity,
                                    final CashierParams<? extends CashierOutcome> params,
                                    final String prePayNo, final String token,
                                    final long totalAmount, final String url, final long payTimeoutTsSecs,
                                    final String from, final String context, final String payToken,
                                    final boolean freePayEnabled, @Nullable final PostBizData.PayOptionInfo.PromotionTipCO promotionTip, final long discountAmount,
                                    final long secs) {
        logInfo("---[changeToken]---oldToken---------------" + maskToken(token));
        // The token query is keyed by the pre-pay number only.
        QueryTokenMtop.RequestData reqData = new QueryTokenMtop.RequestData(prePayNo);
        Callback queryTokenCallback = new Callback() {

            @Override
            public boolean available() {
                // Reports the callback as unavailable once the activity has finished.
                return !ActivityUtils2.isFinished(activity);
            }

            @Override
            public void onSucceeded(@NonNull Object response, @NonNull OriginSuccess originSuccess) {
                handleTokenResponse((QueryTokenMtop.Data) response, originSuccess);
            }

            public void handleTokenResponse(@NonNull QueryTokenMtop.Data data,
                                            @NonNull OriginSuccess originSuccess) {
                logInfo("---[changeToken]---response token---------------" + maskToken(data.token));
                // An empty token in the response falls back to the token passed in.
                showInputPasswordDialog(activity, params, prePayNo, !TextUtils.isEmpty(data.token) ? data.token : token, totalAmount, url, payTimeoutTsSecs, from, context, payToken, freePayEnabled, promotionTip, discountAmount, secs);
            }

            @Override
            public void onFailed(@NonNull Error error, @NonNull OriginFailure originFailure) {
                logInfo("---[changeToken]---mtop fail, use old token---------------" + maskToken(token));
                // A failed query does not end the payment; the earlier token is used instead.
                showInputPasswordDialog(activity, params, prePayNo, token, totalAmount, url, payTimeoutTsSecs, from, context, payToken, freePayEnabled, promotionTip, discountAmount, secs);
            }
        };

        QueryTokenMtop mtop = new QueryTokenMtop(reqData, queryTokenCallback);
        mtop.send();
    }

    private static void showInputPasswordDialog(final Activity activity,
                                                final CashierParams<? extends CashierOutcome> params,
                                                final String prePayNo, final String token,
                                                final long totalAmount, final String url, final long payTimeoutTsSecs,
                                                final String from, final String context, final String payToken,
                                                final boolean freePayEnabled, @Nullable final PostBizData.PayOptionInfo.PromotionTipCO promotionTip, final long discountAmount,
                                                final long secs) {
        // Cast without a type check; this method is reached only through enterPassword with the
        // params that pay() already checked.
        final BalancePayParams balancePayParams = (BalancePayParams) params.paymentParams;
        boolean showNoPasswordGuide = false;
        // The persisted counter caps the guide at three activities: stored counts 0, 1 and 2 show
        // it and store 1, 2 and 3, and from 3 on the activity is marked false. Within one activity
        // the first decision is reused until a dismiss replaces it with the switch state.
        if (balancePayParams.showNoPasswordGuide) {
            if (noPasswordGuideCounts.get(activity) == null) {
                int guideCount = Hawk.get("epay_balance_no_pwd_guide_count", 0);
                if (guideCount < 3) {
                    noPasswordGuideCounts.put(activity, true);
                    Hawk.put("epay_balance_no_pwd_guide_count", guideCount + 1);
                } else {
                    noPasswordGuideCounts.put(activity, false);
                }
            }
            // The entry is always set by this point, so the unboxing never meets null.
            showNoPasswordGuide = noPasswordGuideCounts.get(activity);
        }
        // The dialog gets both the raw showNoPasswordGuide flag and the capped decision computed
        // above, plus the seconds computed in enterPassword.
        final PayDialog dialog = InputPasswordDlgV2.create(activity, totalAmount, secs, freePayEnabled, discountAmount, promotionTip, context, balancePayParams.balanceTipTitle, balancePayParams.showNoPasswordGuide,
                // The dialog opens its agreement popup only for a non-empty agreement url.
                balancePayParams.showAgreement ? balancePayParams.url : null, showNoPasswordGuide);
        // Every outcome of the dialog is handled in its dismiss listener, keyed on the result the
        // dialog recorded.
        dialog.setOnDismissListener((dialogInterface) ->
                onInputPasswordDismiss(dialog, activity, params, from, context, payToken, prePayNo,
                        token, url, payTimeoutTsSecs, dialogInterface));
        dialog.show();
    }

    private static void onInputPasswordDismiss(PayDialog dialog, Activity activity,
                                               CashierParams<? extends CashierOutcome> params, String from,
                                               String context, String payToken, String prePayNo,
                                               String token, String url, long payTimeoutTsSecs,
                                               DialogInterface dialogInterface) {
        logInfo("---[enterPassword.InputPasswordDlg.OnDismissListener]--------------------------------");
        final PayDialogResult cause = dialog.getResult();
        logInfo("---[enterPassword.InputPasswordDlg.OnDismissListener]---cause---" + cause);
        // Stored before the switch on the result, so the next dialog in this activity starts with
        // the switch state the user left.
        noPasswordGuideCounts.put(activity, dialog.isSwitchOn());
        switch (cause) {
            case PASSWORD_ENTERED: {
                // verifyPassword receives dialog.getDialogId() as its password and the switch
                // state as freePayEnabled, in place of the params' freePayEnabled.
                verifyPassword(
                        activity,
                        params,
                        prePayNo,
                        token,
                        dialog.getDialogId(),
                        url,
                        payTimeoutTsSecs,
                        from,
                        context,
                        payToken, dialog.isSwitchOn());
                break;
            }
            // The forgot click is tracked, then the forget-password page opens with the payment
            // url.
            case PASSWORD_FORGOT: {
                trackForgetPasswordClick();
                launchPasswordPage(activity, params, url, PasswordScene.FORGET, from, context, payToken);
                break;
            }
            // Closing is tracked and reported as a user-cancel abort with no message.
            case USER_CANCELED: {
                trackClosePasswordClick();
                CashierFeatures.getInstance().getCashierFeature().abort(activity,
                        CashierAbortCause.USER_CANCEL, "", "[ElemePayment.enterPassword].abort..." +
                                "OnDismissListener." + "cause.is.USER_CANCELED...", params,
                        from, context, payToken);
                break;
            }
            // A timeout reported by the dialog aborts with the reorder message, the same report
            // the set-password countdown makes.
            case PAY_TIMEOUT: {
                CashierFeatures.getInstance().getCashierFeature().abort(activity,
                        CashierAbortCause.PAY_TIMEOUT, "支付超时\n请重新下单", "[ElemePayment.enterPassword]" +
                                ".abort..." + "OnDismissListener." + "cause.is.PAY_TIMEOUT...",
                        params, from, context, payToken);
                break;
            }
            // Any other result ends the payment as a PAY_ELEME fail.
            default: {
                logError("---[enterPassword]---cause-is-unknown---");
                CashierFeatures.getInstance().getCashierFeature().fail(activity,
                        CashierErrorCause.PAY_ELEME, "支付异常\n请重新支付", "[ElemePayment.enterPassword]" +
                                ".fail..." + "OnDismissListener." + "cause.is.unknown...",
                        params, from, context, payToken);
                break;
            }
        }
    }

    /**
     * 验证密码
     *
     * @param activity{Activity}
     * @param params{CashierParams}
     * @param prePayNo{预支付 流水号}
     * @param token{支付token}
     * @param password{密码}
     * @param url{需要跳转的地址}
     * @param payTimeoutTsSecs{支付截止时间}
     */
    private static void verifyPassword(
            @NonNull final Activity activity,
            @NonNull final CashierParams<? extends CashierOutcome> params,
            @NonNull final String prePayNo,
            @NonNull final String token,
            @NonNull final String password,
            @NonNull final String url,
            long payTimeoutTsSecs, @NonNull String from, @NonNull String context, @NonNull String payToken, @NonNull boolean freePayEnabled) {

        logSection("---[verify]----------------------------------------------------------------------------");
        logInfo("---[verify]---activity-----------" + activity);
        logInfo("---[verify]---params-------------" + params);
        logInfo("---[verify]---prePayNo-----------" + prePayNo);
        logInfo("---[verify]---token--------------" + maskToken(token));
        logInfo("---[verify]---url----------------" + url);
        logInfo("---[verify]---payTimeoutTsSecs---" + payTimeoutTsSecs);
        logInfo("---[verify]---__from__-----------" + from);
        logInfo("---[verify]---__context__--------" + context);
        logInfo("---[verify]---__token__----------" + maskToken(payToken));

        // The password is signed with the current token; if signing throws, the payment ends as
        // INVALID_PARAM and no request is sent.
        final String encryptedPassword;
        try {
            encryptedPassword = SignUtils.sign(password, token);
        } catch (Throwable e) {
            logError("---[verify]---encryptPasswordError---" + e);
            CashierFeatures.getInstance().getCashierFeature().fail(activity,
                    CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付", "[ElemePayment.verify].fail..." +
                            "encryptPasswordError." + e + "...", params, from, context, payToken);
            return;
        }

        final Dialog verifyDialog = LoadingDialog2.createBuilder(activity).setMessage("支付中").build();

        // The verify request's payOption comes from the cashier params, not from the balance outcome.
        final String bizId = params.payOption;
        // The request carries the encrypted password, the token used to sign it, and the
        // switch-driven freePayEnabled.
        final PasswordVerifyMtop.RequestData reqData = new PasswordVerifyMtop.RequestData(bizId,
                prePayNo, encryptedPassword, token, freePayEnabled);

        // The url is passed in the position of VerifyCallback's payFrom, and payFrom is what the
        // later pages use as their url.
        final VerifyCallback vCallback =
                new VerifyCallback(activity, params, prePayNo, token, url, payTimeoutTsSecs,
                        verifyDialog, from, context, payToken);

        final PasswordVerifyMtop mtop = new PasswordVerifyMtop(reqData, vCallback);

        logInfo("---[verify]---before-loadingDlg-show---");

        logInfo("---[verify]---after-loadingDlg-show---");

        mtop.send();
    }

    /**
     * Turns the verify response into one of: succeed, the mismatch dialog, the locked dialog, a
     * tip dialog, or a fail. It keeps this attempt's inputs so a re-entry can start a new attempt
     * with the same deadline.
     */
    public static class VerifyCallback implements Callback {
        @NonNull
        private final Activity activity;
        @NonNull
        private final CashierParams<? extends CashierOutcome> cashierParams;
        @NonNull
        private final String prePayNo;
        @NonNull
        private final String payFrom;
        @NonNull
        private final String token;
        /**
         * Absolute deadline in epoch seconds from pay(), reused on re-entry.
         */
        private final long payTimeoutTs;
        @NonNull
        private final Dialog loadingDialog;
        @NonNull
        private final String from;
        @NonNull
        private final String payContext;
        @NonNull
        private final String payToken;

        private VerifyCallback(@NonNull final Activity activity,
                               @NonNull final CashierParams<? extends CashierOutcome> cashierParams,
                               @NonNull final String prePayNo,
                               @NonNull final String token, @NonNull final String payFrom,
                               final long payTimeoutTs, @NonNull final Dialog loadingDialog,
                               @NonNull final String from, @NonNull final String payContext,
                               @NonNull final String payToken) {
            this.activity = activity;
            this.cashierParams = cashierParams;
            this.prePayNo = prePayNo;
            this.token = token;
            this.payFrom = payFrom;
            this.payTimeoutTs = payTimeoutTs;
            this.loadingDialog = loadingDialog;
            this.from = from;
            this.payContext = payContext;
            this.payToken = payToken;
        }

        @Override
        public boolean available() {
            return !ActivityUtils2.isFinished(activity);
        }

        @Override
        public void onSucceeded(@NonNull Object data, @NonNull OriginSuccess originSuccess) {
            onVerifySucceeded((PasswordVerifyMtop.ResponseData) data, originSuccess);
        }

        public void onVerifySucceeded(@NonNull final PasswordVerifyMtop.ResponseData data,
                                      @NonNull final OriginSuccess originSuccess) {

            logSection("---[VCallback.onSucceeded]-----------------------------------------------------------");
            logInfo("---[VCallback.onSucceeded]---data-----" + data);
            logInfo("---[VCallback.onSucceeded]---origin---" + originSuccess);

            logInfo("---[VCallback.onSucceeded]---before-loadingDlg-dismiss---");

            logInfo("---[VCallback.onSucceeded]---after-loadingDlg-dismiss---");

            // Only the exact status SUCCESS succeeds; anything else, null included, goes through
            // the action-code checks.
            if ("SUCCESS".equals(data.payStatus)) {
                CashierFeatures.getInstance().getCashierFeature().succeed(activity,
                        "[ElemePayment.VCallback.onSucceeded].succeed..." +
                                "data.payStatus.is.SUCCESS...",
                        cashierParams, from, this.payContext, this.payToken);
            } else {
                logError("---[VCallback.onSucceeded]---data.payStatus-is-not-SUCCESS---");
                long totalAmount = 0L;
                boolean freePayEnabled = false;
                long discountAmount = 0L;
                PostBizData.PayOptionInfo.PromotionTipCO promotionTip = null;
                // Amounts for a re-entered dialog come from the original params; if they are not
                // BalancePayParams the dialog gets zero amounts, no free pay and no promotion tip.
                if (cashierParams.paymentParams != null && cashierParams.paymentParams instanceof BalancePayParams) {
                    BalancePayParams params = (BalancePayParams) cashierParams.paymentParams;
                    totalAmount = params.totalAmount;
                    freePayEnabled = params.freePayEnabled;
                    discountAmount = params.discountAmount;
                    promotionTip = params.promotionTip;
                }
                handleVerifyResponse(data, totalAmount, freePayEnabled, promotionTip, discountAmount);
            }
        }

        @Override
        public void onFailed(@NonNull Error error, @NonNull OriginFailure originFailure) {
            logSectionError("---[VCallback.onFailed]--------------------------------------------------------------");
            logError("---[VCallback.onFailed]---error----" + error);
            logError("---[VCallback.onFailed]---origin---" + originFailure);

            logInfo("---[VCallback.onFailed]---before-loadingDlg-dismiss---");

            logInfo("---[VCallback.onFailed]---after-loadingDlg-dismiss---");
            // A request failure is not retried; it ends the payment as a PAY_ELEME fail.
            CashierFeatures.getInstance().getCashierFeature().fail(activity,
                    CashierErrorCause.PAY_ELEME, "支付异常\n请重新支付", "[ElemePayment.VCallback.onFailed]" +
                            ".fail..." + "error.is." + error + "...", cashierParams, from,
                    this.payContext, this.payToken);
        }

        private void handleVerifyResponse(@NonNull final PasswordVerifyMtop.ResponseData data,
                                          final long totalAmount,
                                          final boolean freePayEnabled,
                                          @Nullable final PostBizData.PayOptionInfo.PromotionTipCO promotionTip,
                                          final long discountAmount) {
            logSection("---[VCallback.next]------------------------------------------------------------------");
            logSection("---[VCallback.next]---responseData---" + data);
            // Checks run in this order: retryable mismatch, exhausted or exceeded attempts, empty
            // action code with tips, then anything else. Example: a mismatch with 2 attempts left
            // shows the error dialog, and the same code with 0 left opens the locked dialog.
            if (isPasswordMismatchRetryable(data.actionCode, data.restPasswordAttempts)) {
                PasswordErrorDialog.showPasswordErrorDialog(activity, data.restPasswordAttempts,
                        view -> onPasswordMismatchClose(view),
                        (dialogInterface, i) ->
                                onPasswordMismatchForgot(dialogInterface, i),
                        (dialogInterface, i) -> {
                            onPasswordMismatchReenter(
                                    data,
                                    totalAmount,
                                    freePayEnabled,
                                    promotionTip,
                                    discountAmount, dialogInterface, i);
                        });
            } else if (isPasswordAttemptsLeft(data.actionCode, data.restPasswordAttempts)) {
                // payFrom holds the url that verifyPassword passed in.
                unlockBalance(activity, cashierParams, payFrom, from, payContext, payToken);
            } else if (isTokenMissing(data.actionCode, data.payResultTips)) {
                // Reached only when the response has no action code but does carry tips text.
                showFailTipDialog(activity, cashierParams, from, payContext, payToken,
                        data.payResultTips);
            } else {
                CashierFeatures.getInstance().getCashierFeature().fail(activity,
                        CashierErrorCause.PAY_ELEME, "支付异常\n请重新支付", "[ElemePayment.VCallback" +
                                ".next]" + ".fail..." + "responseData.actionCode.is.unknown...",
                        cashierParams, from, payContext, payToken);
            }
        }

        /**
         * Closing the mismatch dialog ends the payment as PASSWORD_MISMATCH with the retry
         * message.
         */
        private void onPasswordMismatchClose(View view) {
            logSection("---[VCallback.next.passwordMismatch.onCloseClickListener]--------------------");
            CashierFeatures.getInstance().getCashierFeature().fail(activity,
                    CashierErrorCause.PASSWORD_MISMATCH, "密码错误\n请重新支付", "[ElemePayment" +
                            ".VCallback.next]" + ".fail..." + "passwordMismatch.onCloseClickListener...",
                    cashierParams, from, payContext, payToken);
        }

        private void onPasswordMismatchForgot(DialogInterface dialogInterface, int i) {
            logSection("---[VCallback.next.passwordMismatch.onPasswordForgotListener]----------------");
            launchPasswordPage(activity, cashierParams, payFrom, PasswordScene.FORGET, from, this.payContext, this.payToken);
        }

        private void onPasswordMismatchReenter(PasswordVerifyMtop.ResponseData data,
                                               long totalAmount,
                                               boolean freePayEnabled,
                                               @Nullable PostBizData.PayOptionInfo.PromotionTipCO promotionTip,
                                               long discountAmount,
                                               DialogInterface dialogInterface, int i) {
            logSection("---[VCallback.next.passwordMismatch.onReenterClickListener]------------------");
            // Starts a new attempt with the response token and the original deadline;
            // enterPassword recomputes the seconds left, and changeToken fetches a fresh token
            // again before the dialog shows.
            enterPassword(
                    activity,
                    cashierParams,
                    prePayNo,
                    data.token,
                    totalAmount,
                    payFrom,
                    payTimeoutTs,
                    from, this.payContext, this.payToken, freePayEnabled, promotionTip, discountAmount);
        }
    }

    /**
     * The constant's value is the receiver of equals, so a null state simply yields false.
     */
    private static boolean isPasswordNotSet(@Nullable String passwordState) {
        return PasswordErrorCode.PASSWORD_NOT_SET.value.equals(passwordState);
    }

    /**
     * True for a mismatch with at least one attempt left.
     */
    private static boolean isPasswordMismatchRetryable(@Nullable String passwordState,
                                                       int restPasswordAttempts) {
        return PasswordErrorCode.PASSWORD_MISMATCH.value.equals(passwordState)
                && restPasswordAttempts > 0;
    }

    /**
     * True when a mismatch leaves zero or fewer attempts, or when the state says attempts exceeded
     * whatever the count; callers route this case to the locked dialog.
     */
    private static boolean isPasswordAttemptsLeft(@Nullable String passwordState,
                                                  int restPasswordAttempts) {
        return (PasswordErrorCode.PASSWORD_MISMATCH.value.equals(passwordState)
                && restPasswordAttempts <= 0)
                || PasswordErrorCode.PASSWORD_ATTEMPTS_EXCEEDED.value.equals(passwordState);
    }

    /**
     * True when the code is null or empty and the tips are non-empty; both empty gives false.
     */
    private static boolean isTokenMissing(@Nullable String passwordState,
                                          @Nullable String payResultTips) {
        return TextUtils.isEmpty(passwordState) && !TextUtils.isEmpty(payResultTips);
    }

    /**
     * Reports an abort only when the manager cannot launch the page; on a launch this method
     * reports nothing.
     */
    private static void launchPasswordPage(
            @NonNull Activity activity,
            @NonNull CashierParams<? extends CashierOutcome> params,
            @NonNull String url,
            @NonNull PasswordScene op,
            @NonNull String from, @NonNull String context, @NonNull String token) {

        final PasswordPageManager passwordPageManager = PasswordPageManager.getInstance();
        final boolean result =
                passwordPageManager.launch(activity, url, op, from, context, token);
        if (!result) {
            CashierFeatures.getInstance().getCashierFeature().abort(activity,
                    CashierAbortCause.PASSWORD_PAGE_LAUNCH_FAILED, "支付未完成\n请重新支付",
                    "[launchPasswordPage].abort..." + "PasswordPageManager.launch.fail...",
                    params, from, context, token);
        }
    }

    /**
     * The user id is added only when the account service is available; the click is sent with spm
     * c forgetpassword and d 1.
     */
    private static void trackForgetPasswordClick() {
        final HashMap<String, String> map = new HashMap<>();
        AccountFacade service = BaseApplication.getInstance(AccountFacade.class);
        if (null != service) {
            map.put("user_id", service.getUserId());
        }
        UTTrackerUtil.BaseSpmTrackable trackable = new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmd() {
                return "1";
            }

            @Override
            public String getSpmc() {
                return "forgetpassword";
            }
        };
        UTTrackerUtil.trackClick("button-forgetpassword", map, trackable);
    }

    /**
     * Same shape as trackForgetPasswordClick, with spm c closepasswordpopups for the close click.
     */
    private static void trackClosePasswordClick() {
        final HashMap<String, String> map = new HashMap<>();
        AccountFacade service = BaseApplication.getInstance(AccountFacade.class);
        if (null != service) {
            map.put("user_id", service.getUserId());
        }
        UTTrackerUtil.BaseSpmTrackable trackable = new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmd() {
                return "1";
            }

            @Override
            public String getSpmc() {
                return "closepasswordpopups";
            }
        };
        UTTrackerUtil.trackClick("button-closepasswordpopups", map, trackable);
    }

    /**
     * A blank line before the content sets off a section in the log.
     */
    private static void logSection(@NonNull final String content) {
        logInfo("");
        logInfo(content);
    }

    private static void logSectionError(@NonNull final String content) {
        logError("");
        logError(content);
    }

    private static void logInfo(@NonNull final String content) {
        logger.info(content);
    }

    /**
     * Errors are logged at warn level.
     */
    private static void logError(@NonNull final String content) {
        logger.warn(content);
    }

    // Keeps token values out of the log; only tells whether one is present.
    private static String maskToken(@Nullable final String token) {
        return TextUtils.isEmpty(token) ? String.valueOf(token) : "***";
    }
}
