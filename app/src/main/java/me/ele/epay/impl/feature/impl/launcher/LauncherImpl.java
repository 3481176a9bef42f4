/*
 * Starts a cashier payment from launcher parameters and routes it to a cashier feature picked by
 * the runtime type of the parsed payment params. A transaction token is opened first and passed to
 * every later success, fail or abort call. Invalid params, a pending pay-result tip, a missing
 * UnionPay app or an unknown params type end the launch early through the shared cashier feature.
 * For post-payment params, the target url gains the route and token. Behind an A/B flag, a
 * one-shot local broadcast receiver then turns the post cashier's result into succeed, fail or
 * abort.
 */
package me.ele.epay.impl.feature.impl.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierCallback;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.cashier.PayRoute;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.params.BalancePayParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.cashier.params.CheckFeatureParams;
import me.ele.epay.impl.params.PostPaymentParams;
import me.ele.epay.impl.cashier.params.QueryFeatureParams;
import me.ele.epay.impl.params.QueryPaymentParams;
import me.ele.epay.impl.cashier.params.TagFeatureParams;
import me.ele.epay.impl.params.UnionPaymentParams;
import me.ele.epay.impl.params.WeixinMiniPaymentParams;
import me.ele.epay.impl.params.WeixinPaymentParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.result.CallbackResult;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.feature.impl.balance.AlipayPayment;
import me.ele.epay.impl.feature.payment.PaymentFeature;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.LauncherUtils;
import me.ele.epay.utils.CashierUtils;
import me.ele.epay.utils.SlsUtils;
import me.ele.epay.xele.json.JsonUtil2;
import me.ele.wm.utils.WmLogger;

public final class LauncherImpl implements PaymentFeature {

    private static final String TAG = "LauncherImpl";

    /**
     * Passed to the logger factory when the module logger is created.
     */
    private static final boolean DEBUG = true;


    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.createModule(TAG, DEBUG);

    @Override
    public void startPayAsync(@NonNull Activity activity, @NonNull String params, @NonNull CashierCallback callback, @Nullable JSONObject extras) {
        // The async entry always runs in the PRE stage on the LAUNCHER route, so the
        // CallbackResult built in startPay gets false as its first argument.
        startPay(activity, params, callback, extras, PayStage.PRE.value, PayRoute.LAUNCHER.value);
    }

    @Override
    public String startPay(@NonNull final Activity activity, @NonNull final String params, @NonNull CashierCallback callback, @Nullable JSONObject extras, @NonNull String payMode, @NonNull String from) {

        WmLogger.log(TAG, "launch params=" + params);

        logSection("---[launch]----------------------------------------------------------------------------");
        logInfo("---[launch]---activity----" + activity);
        logInfo("---[launch]---params------" + params);
        logInfo("---[launch]---callback----" + callback);


        AlipayPayment.registerAlipay(activity);

        // The first argument is true only when payMode differs from the PRE stage value, so
        // startPayAsync launches always pass false.
        CallbackResult cashierCallback = new CallbackResult(!PayStage.PRE.value.equals(payMode), callback);
        // Every later fail, abort or dispatch call uses this token, and startPay returns it on
        // every path, including early exits.
        String token = CashierFeatures.getInstance().getCashierFeature().transact(activity, cashierCallback, "[LauncherImpl.launch].transact...", from);
        logInfo("---[launch]---__from__----" + from);
        logInfo("---[launch]---__token__---" + token);


        // This may yield null. The availability check below treats null like unusable params.
        CashierParams cashierParams = LauncherUtils.fromLauncher(params, extras);

        if (cashierParams != null) {
            WmLogger.log(TAG, "cashierParams=" + cashierParams.toString());
        }

        logInfo("---[launch]---cashierParams---" + cashierParams);
        SlsUtils.traceEvent("enterLaunch", cashierParams);

        // On failure the cashier feature is told the params are invalid and no payment feature
        // runs.
        if (!DataAvailability.isAvailable(cashierParams)) {
            logError("---[launch]---cashierParams-is-not-available---");
            CashierFeatures.getInstance().getCashierFeature().fail(activity, CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[LauncherImpl.launch].fail...cashierParams.is.not.available...",
                    cashierParams, from, payMode, token);
            // With no parsed params, the error trace carries the raw launch string instead of the
            // params object.
            if (cashierParams == null) {
                SlsUtils.traceError("paramsFail", "", params);
            } else {
                SlsUtils.traceEvent("paramsFail", cashierParams);
            }
            return token;
        }

        // The launch options are read from the raw launch params text.
        JSONObject launchJson = cashierParams.origin == null ? null : JsonUtil2.parseObject(cashierParams.origin);
        // Both lookups stay null-safe: a missing origin or a missing "options" object leaves
        // options null, so no tip is shown.
        JSONObject options = launchJson == null ? null : JsonUtil2.getJsonObject(launchJson, "options");

        final String payResultTipsKey = "payResultTips";
        String payResultTips = "";
        // If the key is absent, getString returns null, which TextUtils.isEmpty below also treats
        // as empty.
        if (options != null) {
            payResultTips = options.getString(payResultTipsKey);
        }
        String result = cashierParams.payStatus;
        // A tip is shown only when payStatus is not exactly "SUCCESS", and a null payStatus counts
        // as not SUCCESS. The dialog can't be cancelled or touched away, so dismissing it is the
        // only way on.
        if (!TextUtils.isEmpty(payResultTips) && !"SUCCESS".equals(result)) {
            DesignDialog alertDialog = DesignDialog.builder(activity)
                    .title((CharSequence) "温馨提示")
                    .content(payResultTips)
                    .positiveText("知道了")
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .autoDismiss(true)
                    .build();
            // The lambda needs an effectively final copy because payResultTips is reassigned
            // above.
            String finalPayResultTips = payResultTips;
            // The failure is reported only after the dialog closes, not when it appears.
            alertDialog.setOnDismissListener(dialog -> showPayResultFailed(activity, finalPayResultTips, cashierParams, from, payMode, token, dialog));
            DialogDisplayer.showDialog(alertDialog);
            // Returning here skips the dispatch below, so a tip ends the launch without any
            // payment feature running.
            return token;
        }
        // Dispatch order matters if one params class extends another: the first matching
        // instanceof wins. Any type not listed falls through to the invalid-param failure.
        ParsableParams paymentParams = cashierParams.paymentParams;
        if (paymentParams instanceof QueryFeatureParams) {
            CashierFeatures.getInstance().getQueryFeature().pay(activity, cashierParams, from, payMode, token);
        } else if (paymentParams instanceof CheckFeatureParams) {
            CashierFeatures.getInstance().getCheckFeature().pay(activity, cashierParams, from, payMode, token);
        } else if (paymentParams instanceof TagFeatureParams) {
            CashierFeatures.getInstance().getTagFeature().pay(activity, cashierParams, from, payMode, token);
        } else if (paymentParams instanceof WeixinMiniPaymentParams) {
            CashierFeatures.getInstance().getLogFeature().pay(activity, cashierParams, from, payMode, token);
        } else if (paymentParams instanceof WeixinPaymentParams) {
            CashierFeatures.getInstance().getRetryFeature().pay(activity, cashierParams, from, payMode, token);
        } else if (paymentParams instanceof BalancePayParams) {
            CashierFeatures.getInstance().getTimeoutFeature().pay(activity, cashierParams, from, payMode, token);
        } else if (paymentParams instanceof QueryPaymentParams) {
            CashierFeatures.getInstance().getMonitorFeature().pay(activity, cashierParams, from, payMode, token);
        } else if (paymentParams instanceof PostPaymentParams) {
            // Pass __from__ and __token__ on to the post-payment page url
            CashierParams params3 = withLaunchParams(cashierParams, from, token);
            // The reward feature gets the rewritten params, while the token and route are passed
            // unchanged as well.
            CashierFeatures.getInstance().getRewardFeature().pay(activity, params3, from, payMode, token);
            // Without this flag, no receiver is registered and the post cashier's result broadcast
            // is not handled here.
            if (AbTestHelper.isTargetValueNew("enableLMagexCashierAndroidV2", "enable", "1", "1")) {
                // Wait for the pay result broadcast of the post cashier, then unregister
                LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Only a HashMap extra is read. Any other type, or no extra, leaves s
                        // empty.
                        Serializable serializableExtra = intent.getSerializableExtra("params");
                        String s = "";
                        if (serializableExtra != null) {
                            try {
                                if (serializableExtra instanceof HashMap) {
                                    HashMap<?, ?> parsedMap = (HashMap<?, ?>) serializableExtra;
                                    // If "resultType" is missing, get returns null and toString
                                    // throws. The catch keeps s as "", so handlePostResult aborts
                                    // as a user cancel.
                                    s = parsedMap.get("resultType").toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The route passed here is always LAUNCHER, not the from value this launch
                        // was started with.
                        handlePostResult(context, s, token, PayRoute.LAUNCHER.value);
                        // Unregistering after the first broadcast makes the receiver one-shot, so
                        // a later broadcast for another payment won't reach this token.
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    }
                }, new IntentFilter("NotifiCheckoutPostCashierPayResult"));
            }

        } else if (paymentParams instanceof UnionPaymentParams) {
            // The dialog and the abort happen before the notice feature is reached.
            boolean unionPayAvailable = CashierUtils.hasUnionPayApp();

            if (!unionPayAvailable) {
                // The abort from this dialog always uses the PRE stage, whatever payMode this
                // launch had.
                showUnionPayNotInstalledAlert(activity, cashierParams, from, token);
                SlsUtils.traceEvent("notInstall", cashierParams);
                return token;
            }
            CashierFeatures.getInstance().getNoticeFeature().pay(activity, cashierParams, from, payMode, token);
        } else {

            // Reached when paymentParams is null or of a type not checked above.
            logError("---[launch]---paymentParams-is-invalid---");
            CashierFeatures.getInstance().getCashierFeature().fail(activity, CashierErrorCause.INVALID_PARAM, "支付失败\n请重新支付",
                    "[LauncherImpl.launch].fail...paymentParams.is.unknown...",
                    cashierParams, from, payMode, token);
        }


        return token;
    }

    /**
     * The dialog argument and the tip text only feed the log message. The user-facing message is
     * empty because the tip was already shown.
     */
    private static void showPayResultFailed(Activity activity, String payResultTips, CashierParams cashierParams, String from, String payMode, String token, DialogInterface dialog) {
        CashierFeatures.getInstance().getCashierFeature()
                .fail(activity, CashierErrorCause.PAY_RESULT_FAILED, "",
                        "[LauncherImpl.launch].fail...payResultTips..." + payResultTips,
                        cashierParams, from, payMode, token);
    }


    /**
     * Unlike the tip dialog, this one is shown directly rather than through DialogDisplayer. The
     * abort happens only when the positive button is clicked.
     */
    private void showUnionPayNotInstalledAlert(final Activity activity, CashierParams<? extends CashierOutcome> cashierParams, String from, String token) {
        WmLogger.log(TAG, "showUnionAppNotFindAlert");
        DesignDialog alertDialog = DesignDialog.builder(activity)
                .title((CharSequence) "您尚未安装云闪付或云闪付版本过低,请选择其他支付方式")
                .positiveText("知道了")
                .autoDismiss(true)
                .onPositive(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        CashierFeatures.getInstance().getCashierFeature()
                                .abort(activity, CashierAbortCause.UNION_PAY_NOT_INSTALL, "",
                                        "[LauncherImpl.launch].fail...unionPay not installed...",
                                        cashierParams, from, PayStage.PRE.value, token);
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
        alertDialog.show();

    }

    /**
     * The caller must pass params whose paymentParams is a PostPaymentParams, or the cast throws
     * ClassCastException.
     */
    private static CashierParams<? extends CashierOutcome> withLaunchParams(CashierParams<? extends CashierOutcome> cashierParams, @NonNull final String from, @NonNull final String token) {
        PostPaymentParams postPaymentParams = (PostPaymentParams) cashierParams.paymentParams;
        // Query parameters appended to the post-payment url
        final String tokenParamName = "__token__";
        final String fromParamName = "__from__";
        // An empty or null url is left untouched, so the reward feature gets the original params
        // without route or token.
        if (TextUtils.isEmpty(postPaymentParams.url)) {
            return cashierParams;
        }
        // Existing query parameters are kept and the values are encoded. For example, with route F
        // and token T, a url ending in "?a=1" becomes
        // "?a=1&__from__=F&__token__=T&launchFromCheckout=true".
        String url = Uri.parse(postPaymentParams.url).buildUpon()
                .appendQueryParameter(fromParamName, from)
                .appendQueryParameter(tokenParamName, token)
                .appendQueryParameter("launchFromCheckout", "true")
                .build()
                .toString();

        // A new PostPaymentParams and CashierParams are built through their builders, and all
        // other fields come from the originals.
        PostPaymentParams element = postPaymentParams.builder().setUrl(url).build();
        return (CashierParams<? extends CashierOutcome>) cashierParams.toBuilder().setPaymentParams(element).build();
    }


    /**
     * The empty line first sets each launch's log section apart from earlier output.
     */
    private static void logSection(@NonNull String section) {
        logInfo("");
        logInfo(section);
    }

    private static void logInfo(@NonNull String message) {
        LOGGER.info(message);
    }

    private static void logError(@NonNull String message) {
        // Errors are logged at warn level.
        LOGGER.warn(message);
    }

    /**
     * The result string is matched exactly and by case, so "SUCCESS" or any other text falls into
     * the user-cancel branch.
     */
    private void handlePostResult(Context context, String result, String token, String from) {
        boolean success = TextUtils.equals(result, "success");
        boolean unknown = TextUtils.equals(result, "unknown");

        Bundle extras = new Bundle();
        // Success and unknown results are sent with IGNORE_MONITOR true. Only the cancel branch
        // below resets it to false.
        extras.putBoolean("IGNORE_MONITOR", true);

        if (success) {
            CashierFeatures.getInstance().getCashierFeature()
                    .succeed(context, "[CashierPostActivity.onDestroy].succeed.payDone.is.true...",
                            null, from, PayStage.POST.value, token, extras);
        } else {
            if (unknown) {
                CashierFeatures.getInstance().getCashierFeature()
                        .fail(context, CashierErrorCause.QUERY_RESULT_UNKNOWN, "支付未完成\n结果待确认",
                                "[CashierPostActivity.onDestroy].fail.payUnknown...",
                                null, from, PayStage.POST.value, token, extras);
            } else {
                // For example, an empty result from a missing "resultType" lands here and is
                // reported as a user cancel with monitoring left on.
                extras.putBoolean("IGNORE_MONITOR", false);
                CashierFeatures.getInstance().getCashierFeature()
                        .abort(context, CashierAbortCause.USER_CANCEL, "支付未完成\n请重新支付",
                                "[CashierPostActivity.onDestroy].abort.payDone.is.false...",
                                null, from, PayStage.POST.value, token, extras);
            }
        }
    }
}
