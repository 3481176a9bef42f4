/*
 * Keeps a registry of pending cashier transactions and delivers each one's final outcome. transact
 * stores an IntermediateResult under a new numeric-string token. A later succeed, fail or abort
 * call with that token removes the entry, logs its arguments, builds a Bundle of string fields and
 * reports it to the realtime, stat, pay-result and pay-duration monitors and to
 * SecurityGuardHelper. It then decides whether to show a toast and either calls the
 * CallbackResult's callback or, for a UrlResult success, dispatches the result URL with a result
 * code. The shorter overloads pass a null bundle and code 0 down to the longest overload. transact
 * and the outcome methods are synchronized on the instance because they share the token map, the
 * sequence counter and the start time.
 */
package me.ele.epay.impl.feature.impl.cashier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SecurityGuardHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.design.dialog.DesignDialog;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.config.HiddenSuccessToastSwitch;
import me.ele.epay.impl.feature.error.ErrorFeature;
import me.ele.epay.impl.monitor.PayDurationMonitor;
import me.ele.epay.impl.monitor.PayResultMonitor;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.monitor.StatMonitor2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.result.CallbackResult;
import me.ele.epay.impl.result.UrlResult;
import me.ele.epay.impl.result.IntermediateResult;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ToastUtils2;
import me.ele.wm.utils.WmLogger;

/**
 * Outcomes for a token go to whichever IntermediateResult subtype was registered for it:
 * CallbackResult gets callback calls, UrlResult gets URL dispatch on success, and any other
 * subtype only gets a false return.
 */
public final class TransactorImpl implements ErrorFeature {

    /**
     * Read at the top of every method. When AndroidInstantRuntime.support accepts it for the
     * method's id, the arguments go to ipc$dispatch and its result is returned in place of the
     * method's own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "TransactorImpl";

    /**
     * ENABLED and DISABLED serve both as the logger's on/off flag and as the true/false results of
     * the outcome methods.
     */
    private static final boolean ENABLED = true;
    private static final boolean DISABLED = false;

    /**
     * Code passed on by the shorter succeed, fail and abort overloads when the caller gives none.
     */
    private static final int DEFAULT_CODE = 0;
    /**
     * Appended as the pay_result_code query value when a UrlResult succeeds.
     */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_ABORT = 2;

    /**
     * Shared by logInfo, which logs at info level, and logError, which logs at warn level.
     */
    private static final LoggerFactory2.Logger2 LOG = EPayLogger.createModule(TAG, ENABLED);

    /**
     * Starts at 0 and is post-incremented in transact, so the tokens handed out are "0", "1", "2"
     * and so on for this instance.
     */
    private long transactionSeq;
    /**
     * Set by every transact call. Each outcome method subtracts it from the current time to get
     * the pay duration it records.
     */
    private long startTime;
    /**
     * Maps each token to its transaction. An entry lives from transact until the first succeed,
     * fail or abort for that token removes it.
     */
    private final Map<String, IntermediateResult> transactions = new HashMap<>(); // 创建一个集合，用于存储交易信息

    /**
     * Returns the token that callers must pass back as __token__ to launchThirdPay and to the
     * outcome methods.
     */
    @NonNull
    @Override
    public synchronized String transact(@NonNull Context context, @NonNull IntermediateResult transaction, @NonNull String what, @NonNull String from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33725")) {
            return (String) ipChange.ipc$dispatch("33725", new Object[]{this, context, transaction, what, from});
        }
        {
            //打印交易参数
            logSeparator("---[transact]--------------------------------------------------------------------------");
            logInfo("---[transact]---context-------" + context);
            logInfo("---[transact]---transaction---" + transaction);
            logInfo("---[transact]---what----------" + what);
            logInfo("---[transact]---__from__------" + from);
            final String token = String.valueOf(transactionSeq++); //transactionSeq是一个数量变量，用于标记和跟踪交易流的生成
            // Written before the entry is stored, so the duration measured by an outcome method
            // includes everything after this point.
            startTime = System.currentTimeMillis();
            logInfo("---[transact]---__token__-----" + token);

            //上报埋点
            RealtimeMonitor.recordEvent("TransactorImpl.transact", buildTransactBundle(context, transaction, what, from).toString());
            // Tokens come from an ever-increasing counter, so this put adds a new entry rather
            // than replacing a live one.
            transactions.put(token, transaction);
            return token;
        }
    }

    /**
     * Shortest succeed form. It passes a null bundle, so the IGNORE_MONITOR check below reads as
     * false.
     */
    @Override
    public synchronized boolean succeed(@NonNull Context context, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String __context__, @NonNull String __token__) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33681")) {
            return (Boolean) ipChange.ipc$dispatch("33681", new Object[]{this, context, what, params, from, __context__, __token__});
        }
        return succeed(context, what, params, from, __context__, __token__, null/*bundle*/);
    }

    /**
     * Fills in DEFAULT_CODE (0) as the code reported to PayResultMonitor.
     */
    @Override
    public synchronized boolean succeed(@NonNull Context context, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String __context__, @NonNull String __token__, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33686")) {
            return (Boolean) ipChange.ipc$dispatch("33686", new Object[]{this, context, what, params, from, __context__, __token__, bundle});
        }
        return succeed(context, what, params, from, __context__, __token__, bundle, DEFAULT_CODE/*code*/);
    }

    /**
     * Returns true only when a registered CallbackResult was called or a UrlResult was routed. It
     * returns false for an unknown or already-finished token and for any other transaction type.
     */
    @Override
    public synchronized boolean succeed(@NonNull Context context, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String __context__, @NonNull String __token__, @Nullable Bundle bundle, int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33697")) {
            return (Boolean) ipChange.ipc$dispatch("33697", new Object[]{this, context, what, params, from, __context__, __token__, bundle, code});
        }
        {
            WmLogger.log(TAG, "succeed");
            logSeparator("---[succeed]---------------------------------------------------------------------------");
            logInfo("---[succeed]---context-------" + context);
            logInfo("---[transact]---what---------" + what);
            logInfo("---[transact]---params-------" + params);
            logInfo("---[succeed]---__from__------" + from);
            logInfo("---[succeed]---__context__---" + __context__);
            logInfo("---[succeed]---__token__-----" + __token__);
            // Removing the entry first means a second succeed, fail or abort with the same token
            // finds null. That second call still reports to the monitors but does not toast or
            // call back.
            final IntermediateResult transaction = transactions.remove(__token__);
            logInfo("---[succeed]---transaction---" + transaction);

            // Built even when the transaction is null; its transaction field then holds the text
            // "null".
            Bundle successBundle = buildSucceedBundle(context, what, params, transaction, from, __context__, __token__);

            // The realtime event is sent whatever the caller's bundle says.
            RealtimeMonitor.recordEvent("TransactorImpl.succeed", successBundle.toString());

            // A missing key or a null bundle gives false, so monitoring stays on unless the caller
            // puts IGNORE_MONITOR=true in the extra bundle.
            boolean ignoreMonitor = bundle != null && bundle.getBoolean("IGNORE_MONITOR");

            if (!ignoreMonitor) {
                StatMonitor2.TxnStatMonitor.getInstance().getOverview().reportSucceeded(context, what, params, transaction, from, __context__, __token__);
                PayResultMonitor.recordPaySuccessWithPoll(params, from, __context__, code);
                // Duration is recorded only when payOption is non-empty. Example: startTime 1000
                // and now 3500 records 2500 ms under SUCCESS.
                if (params != null && !TextUtils.isEmpty(params.payOption)) {
                    PayDurationMonitor.recordPayDuration(params.payOption, "SUCCESS", System.currentTimeMillis() - startTime);
                }
                // Tracks act_status=true along with tbOrderNos when the success bundle carries it.
                trackStatus(successBundle, ENABLED);
            }

            // Monitoring has already run for this token, but with no registered transaction there
            // is nothing to toast or call back.
            if (transaction == null) {
                logError("---[succeed]---transaction-is-null---");
                return DISABLED;
            }

            boolean ret;
            // Intermediate results get no success toast. The callback or route below still runs
            // for them.
            if (!transaction.intermediate) {
                showPaySuccessToast(params, transaction);
            }
            if (transaction instanceof CallbackResult) {
                CallbackResult businessTransaction = (CallbackResult) transaction;
                // The callback receives the same bundle that was sent to the monitors, including
                // tbOrderNos when present.
                businessTransaction.callback.onSucceeded(successBundle);
                ret = ENABLED;
            } else if (transaction instanceof UrlResult) {
                // Opens the transaction's resultUrl with pay_result_code=1 appended.
                handleRouteResult(context, transaction, RESULT_SUCCESS);
                ret = ENABLED;
            } else {
                logError("---[succeed]---transaction-is-unknown-type---");
                ret = DISABLED;
            }
            return ret;
        }
    }

    /**
     * Shortest fail form. It delegates with a null bundle.
     */
    @Override
    public synchronized boolean fail(@NonNull Context context, @NonNull CashierErrorCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String __context__, @NonNull String __token__) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33531")) {
            return (Boolean) ipChange.ipc$dispatch("33531", new Object[]{this, context, cause, message, what, params, from, __context__, __token__});
        }
        return fail(context, cause, message, what, params, from, __context__, __token__, null/*bundle*/);
    }

    /**
     * Fills in DEFAULT_CODE (0) as the code reported to PayResultMonitor.
     */
    @Override
    public synchronized boolean fail(@NonNull Context context, @NonNull CashierErrorCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String __context__, @NonNull String __token__, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33538")) {
            return (Boolean) ipChange.ipc$dispatch("33538", new Object[]{this, context, cause, message, what, params, from, __context__, __token__, bundle});
        }
        return fail(context, cause, message, what, params, from, __context__, __token__, bundle, DEFAULT_CODE/*code*/);
    }

    /**
     * Unlike succeed and abort, this path has no IGNORE_MONITOR check. The caller's bundle only
     * reaches PayResultMonitor, and all monitors always run. The return value follows the same
     * rules as succeed.
     */
    @Override
    public synchronized boolean fail(@NonNull Context context, @NonNull CashierErrorCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String __context__, @NonNull String __token__, @Nullable Bundle bundle, int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33556")) {
            return (Boolean) ipChange.ipc$dispatch("33556", new Object[]{this, context, cause, message, what, params, from, __context__, __token__, bundle, code});
        }
        {
            WmLogger.log(TAG, "fail");
            logErrorSeparator("---[fail]------------------------------------------------------------------------------");
            logError("---[fail]---context-------" + context);
            logError("---[fail]---cause---------" + cause);
            logError("---[fail]---message-------" + message);
            logError("---[fail]---what----------" + what);
            logError("---[fail]---params--------" + params);
            logError("---[fail]---__from__------" + from);
            logError("---[fail]---__context__---" + __context__);
            logError("---[fail]---__token__-----" + __token__);
            // Consumes the token so that later outcome calls for it find nothing.
            final IntermediateResult transaction = transactions.remove(__token__);
            logError("---[fail]---transaction---" + transaction);
            // Adds cause and message to the same fields the success bundle has.
            Bundle failBundle = buildFailBundle(context, cause, message, what, params, transaction, from, __context__, __token__);
            RealtimeMonitor.recordCounter("TransactorImpl.fail", failBundle.toString());
            StatMonitor2.TxnStatMonitor.getInstance().getOverview().reportFailed(context, cause, message, what, params, transaction, from, __context__, __token__);
            PayResultMonitor.recordPayFailureWithPoll(params, from, __context__, cause, bundle, code);
            if (params != null && !TextUtils.isEmpty(params.payOption)) {
                // Example: payOption "x", startTime 2000 and now 2600 records 600 ms under FAIL.
                PayDurationMonitor.recordPayDuration(params.payOption, "FAIL", System.currentTimeMillis() - startTime);
            }
            // Tracks act_status=false.
            trackStatus(failBundle, DISABLED);

            // No toast and no callback without a registered transaction. The monitors above have
            // already run.
            if (transaction == null) {
                logError("---[fail]---transaction-is-null---");
                return DISABLED;
            }

            boolean ret;
            if (!transaction.intermediate) {
                // No failure toast when the launch params text (origin) contains "fromJS", when
                // the message is empty, or when the scene name contains "shangou-weex". Callbacks
                // are still invoked in all these cases.
                if (params != null && params.origin != null && params.origin.contains("fromJS")) {
                    WmLogger.log(TAG, "fromJS hide fail toast");
                } else {
                    // An empty message would give a blank toast, so none is shown.
                    if (TextUtils.isEmpty(message)) {
                        // ignore
                    } else {
                        // The cashier params carry no scene name, so the scene is "unknown".
                        String curSceneName = "unknown";
                        if (!curSceneName.contains("shangou-weex")) {
                            ToastUtils2.showError(message);
                        }
                    }
                }
            }
            if (transaction instanceof CallbackResult) {
                CallbackResult businessTransaction = (CallbackResult) transaction;
                // The callback gets the raw cause and message as well as the bundle that holds
                // them as text.
                businessTransaction.callback.onFailed(cause, message, failBundle);
                ret = ENABLED;
            } else if (transaction instanceof UrlResult) {
                ret = ENABLED;
            } else {
                logError("---[fail]---transaction-is-unknown-type---");
                ret = DISABLED;
            }
            return ret;
        }
    }

    /**
     * Shortest abort form. It delegates with a null bundle.
     */
    @Override
    public synchronized boolean abort(@NonNull Context context, @NonNull CashierAbortCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String __context__, @NonNull String __token__) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33476")) {
            return (Boolean) ipChange.ipc$dispatch("33476", new Object[]{this, context, cause, message, what, params, from, __context__, __token__});
        }
        return abort(context, cause, message, what, params, from, __context__, __token__, null/*bundle*/);
    }

    /**
     * Fills in DEFAULT_CODE (0) as the code reported to PayResultMonitor.
     */
    @Override
    public synchronized boolean abort(@NonNull Context context, @NonNull CashierAbortCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String __context__, @NonNull String __token__, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33489")) {
            return (Boolean) ipChange.ipc$dispatch("33489", new Object[]{this, context, cause, message, what, params, from, __context__, __token__, bundle});
        }
        return abort(context, cause, message, what, params, from, __context__, __token__, bundle, DEFAULT_CODE/*code*/);
    }

    /**
     * Follows the same path as succeed: remove the token, build the bundle, send the realtime
     * counter, and run the other monitors unless IGNORE_MONITOR is set. What follows depends on
     * the dialog condition.
     */
    @Override
    public synchronized boolean abort(@NonNull Context context, @NonNull CashierAbortCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String from, @NonNull String __context__, @NonNull String __token__, @Nullable Bundle bundle, int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33500")) {
            return (Boolean) ipChange.ipc$dispatch("33500", new Object[]{this, context, cause, message, what, params, from, __context__, __token__, bundle, code});
        }
        {
            WmLogger.log(TAG, "abort");
            logErrorSeparator("---[abort]-----------------------------------------------------------------------------");
            // The arguments go to WmLogger rather than to LOG, which the other outcome methods
            // use.
            WmLogger.log(TAG, "---[abort]---context-------" + context);
            WmLogger.log(TAG, "---[abort]---cause---------" + cause);
            WmLogger.log(TAG, "---[abort]---message-------" + message);
            WmLogger.log(TAG, "---[abort]---what----------" + what);
            WmLogger.log(TAG, "---[abort]---params--------" + params);
            WmLogger.log(TAG, "---[abort]---__from__------" + from);
            WmLogger.log(TAG, "---[abort]---__context__---" + __context__);
            WmLogger.log(TAG, "---[abort]---__token__-----" + __token__);

            // Consumes the token so that later outcome calls for it find nothing.
            IntermediateResult transaction = transactions.remove(__token__);
            Bundle abortBundle = buildAbortBundle(context, cause, message, what, params, transaction, from, __context__, __token__);

            RealtimeMonitor.recordCounter("TransactorImpl.abort", abortBundle.toString());

            // Only the caller's extra bundle is read for IGNORE_MONITOR; the built abortBundle is
            // not.
            boolean ignoreMonitor = bundle != null && bundle.getBoolean("IGNORE_MONITOR");
            if (!ignoreMonitor) {
                StatMonitor2.TxnStatMonitor.getInstance().getOverview().reportAborted(context, cause, message, what, params, transaction, from, __context__, __token__);
                PayResultMonitor.recordPayCancelWithPoll(params, from, __context__, cause, code);
                if (params != null && !TextUtils.isEmpty(params.payOption)) {
                    // Abort durations are recorded under the same FAIL label as failures.
                    PayDurationMonitor.recordPayDuration(params.payOption, "FAIL", System.currentTimeMillis() - startTime);
                }
                // Tracks act_status=false.
                trackStatus(abortBundle, DISABLED);
            }

            // Without a registered transaction there is no toast, dialog or callback, and false is
            // returned.
            if (transaction == null) {
                logError("---[abort]---transaction-is-null---");
                WmLogger.log(TAG, "transaction-is-null");
                return DISABLED;
            }

            // Logged only after the null check, since toString needs a non-null transaction.
            WmLogger.log(TAG, "---[abort]---transaction---" + transaction.toString());

            // The cashier params carry no scene name, so the scene is "unknown".
            String curSceneName = "unknown";

            WmLogger.log(TAG, "intermediate=" + transaction.intermediate);
            boolean ret;
            // The confirmation dialog is used only when params asks for it and the result is
            // QUERY_RESULT_UNKNOWN. No cashier param asks for it in this version, so the toast
            // branch below runs. In this branch no toast is shown, and onAborted is deferred to
            // showAbortDialog. The method still returns true before the callback has run.
            final boolean alertUnknownResult = false;
            if (params != null && alertUnknownResult && cause == CashierAbortCause.QUERY_RESULT_UNKNOWN) {
                WmLogger.log(TAG, "show alert");
                showAbortDialog(context, transaction, cause, message, abortBundle, curSceneName);
                if (transaction instanceof CallbackResult) {

                    ret =  ENABLED;
                } else if (transaction instanceof UrlResult) {
                    ret =  ENABLED;
                } else {
                    logError("---[abort]---transaction-is-unknown-type---");
                    ret =  DISABLED;
                }
            } else {
                // The abort toast is shown only for non-intermediate results.
                if (!transaction.intermediate && !curSceneName.contains("shangou-weex")) {
                    ToastUtils2.showError(message);
                }

                if (transaction instanceof CallbackResult) {
                    CallbackResult businessTransaction = (CallbackResult) transaction;
                    // On this path the callback runs at once, so it has finished before true is
                    // returned.
                    businessTransaction.callback.onAborted(cause, message, abortBundle);
                    ret =  ENABLED;
                } else if (transaction instanceof UrlResult) {
                    // A UrlResult is not routed on abort, but the call still counts as handled.
                    ret =  ENABLED;
                } else {
                    logError("---[abort]---transaction-is-unknown-type---");
                    ret =  DISABLED;
                }
            }
            return ret;
        }
    }

    /**
     * Tells a CallbackResult that a third-party payment is starting. It uses get rather than
     * remove, so the token stays registered for the later outcome call. An unknown token or a
     * UrlResult does nothing.
     */
    @Override
    public void launchThirdPay(@NonNull Context context, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String what, @NonNull String from, @NonNull String __context__, @NonNull String __token__) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33612")) {
            ipChange.ipc$dispatch("33612", new Object[]{this, context, params, what, from, __context__, __token__});
            return;
        }
        IntermediateResult transaction = transactions.get(__token__);
        if (transaction instanceof CallbackResult) {
            CallbackResult thirdPayTransaction = (CallbackResult) transaction;
            // This bundle has no transaction, cause or tbOrderNos fields.
            thirdPayTransaction.callback.onLaunchThirdPay(buildBundle(context, params, what, from, __context__, __token__));
        }
    }

    /**
     * In a scene whose name contains "shangou-weex" it calls onAborted at once. Otherwise it shows
     * a dialog and calls onAborted only when the positive button is tapped. It returns before that
     * tap, so abort's caller cannot rely on the callback having run.
     */
    private void showAbortDialog(Context context, IntermediateResult transaction, CashierAbortCause cause, String message, Bundle abortBundle, String curSceneName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33670")) {
            ipChange.ipc$dispatch("33670", new Object[]{this, context, transaction, cause, message, abortBundle, curSceneName});
            return;
        }
        if (curSceneName.contains("shangou-weex")) {
            if (transaction instanceof CallbackResult) {
                CallbackResult businessTransaction = (CallbackResult) transaction;
                businessTransaction.callback.onAborted(cause, message, abortBundle);
            } else if (transaction instanceof UrlResult) {
            } else {
                WmLogger.log(TAG, "---[abort]---transaction-is-unknown-type---");
            }
        } else {
            // The dialog text reads "Payment result is being confirmed, please check later on the
            // order details page", and the button text reads "Got it".
            DesignDialog alertDialog = DesignDialog.builder(context)
                    .setContent((CharSequence) "支付结果确认中，请稍后在订单详情页查看")
                    .setPositiveText("知道了")
                    .setCloseable(true)
                    .setPositiveListener(new DesignDialog.DialogClickListener() {

                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DesignDialog alertDialog) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "33450")) {
                                ipChange.ipc$dispatch("33450", new Object[]{this, alertDialog});
                                return;
                            }
                            // Dismissed before the callback, so the dialog is gone even if
                            // onAborted throws.
                            alertDialog.dismiss();
                            if (transaction instanceof CallbackResult) {
                                CallbackResult businessTransaction = (CallbackResult) transaction;
                                businessTransaction.callback.onAborted(cause, message, abortBundle);
                            } else if (transaction instanceof UrlResult) {
                            } else {
                                WmLogger.log(TAG, "---[abort]---transaction-is-unknown-type---");
                            }
                        }
                    })
                    .setCancelable(false)
                    .setOutsideCancelable(false)
                    .build();
            alertDialog.show();
        }
    }

    /**
     * Casts without checking, so callers must pass a UrlResult; succeed checks this with
     * instanceof first.
     */
    private static void handleRouteResult(@NonNull Context context, @NonNull IntermediateResult transaction, int result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33602")) {
            ipChange.ipc$dispatch("33602", new Object[]{context, transaction, result});
            return;
        }
        logSeparator("---[handleRouteResult]-----------------------------------------------------------------");
        logInfo("---[handleRouteResult]---context-------" + context);
        logInfo("---[handleRouteResult]---transaction---" + transaction);
        logInfo("---[handleRouteResult]---result--------" + result);
        final UrlResult routeTransaction = (UrlResult) transaction;
        final Uri.Builder uriBuilder = Uri.parse(routeTransaction.resultUrl).buildUpon();
        uriBuilder.appendQueryParameter("pay_result_code", String.valueOf(result));
        final String url = uriBuilder.build().toString();
        logInfo("---[handleRouteResult]---url-----------" + url);
        // SchemeDispatcher.dispatchUrl receives the final URL together with the caller's context.
        SchemeDispatcher.dispatchUrl(context, url);
    }

    /**
     * Records only the start-of-transaction fields. context and transaction are written with
     * toString, so both must be non-null.
     */
    @NonNull
    private static Bundle buildTransactBundle(@NonNull Context context, @NonNull IntermediateResult transaction, @NonNull String what, @NonNull String from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33728")) {
            return (Bundle) ipChange.ipc$dispatch("33728", new Object[]{context, transaction, what, from});
        }
        final Bundle bundle = new Bundle();
        bundle.putString("context", context.toString());
        bundle.putString("transaction", transaction.toString());
        bundle.putString("what", what);
        bundle.putString("__from__", from);
        return bundle;
    }

    /**
     * A null params or transaction is written as the text "null", not left out. tbOrderNos is
     * added only when queryParams exists, and trackStatus reads it from there.
     */
    @NonNull
    private static Bundle buildSucceedBundle(@NonNull Context context, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @Nullable IntermediateResult transaction, @NonNull String from, @NonNull String __context__, @NonNull String __token__) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33712")) {
            return (Bundle) ipChange.ipc$dispatch("33712", new Object[]{context, what, params, transaction, from, __context__, __token__});
        }
        Bundle bundle = new Bundle();
        bundle.putString("context", context.toString());
        bundle.putString("what", what);
        bundle.putString("params", params == null ? "null" : params.toString());
        bundle.putString("transaction", transaction == null ? "null" : transaction.toString());
        bundle.putString("__from__", from);
        bundle.putString("__context__", __context__);
        bundle.putString("__token__", __token__);
        if (params != null && params.queryParams != null) {
            bundle.putString("tbOrderNos", params.queryParams.orderNos);
        }
        return bundle;
    }

    /**
     * Used only by launchThirdPay. params may be null and is then written as "null".
     */
    @NonNull
    private static Bundle buildBundle(@NonNull Context context, @Nullable CashierParams<? extends CashierOutcome> params, @NonNull String what, @NonNull String from, @NonNull String __context__, @NonNull String __token__) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33720")) {
            return (Bundle) ipChange.ipc$dispatch("33720", new Object[]{context, params, what, from, __context__, __token__});
        }
        Bundle bundle = new Bundle();
        bundle.putString("context", context.toString());
        bundle.putString("what", what);
        bundle.putString("params", params == null ? "null" : params.toString());
        bundle.putString("__from__", from);
        bundle.putString("__context__", __context__);
        bundle.putString("__token__", __token__);
        return bundle;
    }

    /**
     * Has the same field rules as buildSucceedBundle plus cause and message. cause is written with
     * toString, so it must be non-null.
     */
    @NonNull
    private static Bundle buildFailBundle(@NonNull Context context, @NonNull CashierErrorCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @Nullable IntermediateResult transaction, @NonNull String from, @NonNull String __context__, @NonNull String __token__) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33573")) {
            return (Bundle) ipChange.ipc$dispatch("33573", new Object[]{context, cause, message, what, params, transaction, from, __context__, __token__});
        }
        Bundle bundle = new Bundle();
        bundle.putString("context", context.toString());
        bundle.putString("cause", cause.toString());
        bundle.putString("message", message);
        bundle.putString("what", what);
        bundle.putString("params", params == null ? "null" : params.toString());
        bundle.putString("transaction", transaction == null ? "null" : transaction.toString());
        bundle.putString("__from__", from);
        bundle.putString("__context__", __context__);
        bundle.putString("__token__", __token__);
        // If orderNos itself is null, the key holds a null string, and trackStatus then leaves
        // tbOrderNos out of its map.
        if (params != null && params.queryParams != null) {
            bundle.putString("tbOrderNos", params.queryParams.orderNos);
        }
        return bundle;
    }

    /**
     * Produces the same keys as buildFailBundle, with the abort cause written in place of the
     * error cause.
     */
    @NonNull
    private static Bundle buildAbortBundle(@NonNull Context context, @NonNull CashierAbortCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends CashierOutcome> params, @Nullable IntermediateResult transaction, @NonNull String from, @NonNull String __context__, @NonNull String __token__) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33512")) {
            return (Bundle) ipChange.ipc$dispatch("33512", new Object[]{context, cause, message, what, params, transaction, from, __context__, __token__});
        }
        Bundle bundle = new Bundle();
        bundle.putString("context", context.toString());
        bundle.putString("cause", cause.toString());
        bundle.putString("message", message);
        bundle.putString("what", what);
        bundle.putString("params", params == null ? "null" : params.toString());
        bundle.putString("transaction", transaction == null ? "null" : transaction.toString());
        bundle.putString("__from__", from);
        bundle.putString("__context__", __context__);
        bundle.putString("__token__", __token__);
        if (params != null && params.queryParams != null) {
            bundle.putString("tbOrderNos", params.queryParams.orderNos);
        }
        return bundle;
    }

    /**
     * Sends one SecurityGuardHelper event per outcome. act_status is true only for succeed, and
     * tbOrderNos is included only when the bundle holds a non-null value for it.
     */
    private void trackStatus(@Nullable Bundle bundle, boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33659")) {
            ipChange.ipc$dispatch("33659", new Object[]{this, bundle, isSuccess});
            return;
        }
        Map<String, Object> ext = new HashMap<>();
        if (bundle != null) {
            String tbOrderNos = bundle.getString("tbOrderNos");
            if (tbOrderNos != null) {
                ext.put("tbOrderNos", tbOrderNos);
            }
        }
        ext.put("act_status", isSuccess);
        SecurityGuardHelper.track("WM_CHECKOUT_COUNTER_ANDROID", ext);
    }

    /**
     * The toast stays hidden when the remote switch is on, when a UrlResult's resultUrl has the
     * exact scheme, host and scene_name checked below, when nextUrlExtData.hiddenSuccessToast is
     * exactly "true", or when origin contains "fromJS". Otherwise "Payment succeeded" is shown.
     */
    private void showPaySuccessToast(@Nullable CashierParams<? extends CashierOutcome> params, @NonNull IntermediateResult transaction) {
        IpChange ipChange = $ipChange;
        // Declared before the dispatch check so the catch block below can fall back to the value
        // reached so far.
        boolean hiddenSuccessToast = false;
        if (AndroidInstantRuntime.support(ipChange, "33639")) {
            ipChange.ipc$dispatch("33639", new Object[]{this, params, transaction});
            return;
        }

        WmLogger.log("TransactorImpl", "paySuccessToast transaction=" + transaction + "params=" + params);

        // The cashier params carry no scene name, so the scene is "unknown".
        String curSceneName = "unknown";
        if (curSceneName.contains("shangou-weex")) {
            return;
        }
        try {
            hiddenSuccessToast = HiddenSuccessToastSwitch.getInstance().isHiddenSuccessToastEnabled();
            logInfo("paySuccessToast EPayHiddenSuccessToastConfig.instance().isHidden()=" + hiddenSuccessToast);
            if (!hiddenSuccessToast) { // 支持开关控制
                // The resultUrl check runs only while the switch leaves the toast visible; if the
                // switch already hides it, nothing more is needed.
                if (transaction instanceof UrlResult) {
                    UrlResult routeTransaction = (UrlResult) transaction;
                    String returnUrl = routeTransaction.resultUrl;
                    logInfo("paySuccessToast transaction is UrlResult, returnUrl=" + returnUrl);
                    if (!TextUtils.isEmpty(returnUrl)) {
                        Uri uri = Uri.parse(returnUrl);
                        String scheme = uri.getScheme();
                        String host = uri.getHost();
                        String sceneName = uri.getQueryParameter("scene_name");
                        // TextUtils.equals is null-safe and case-sensitive, so a URL with no
                        // scheme, host or scene_name simply fails to match.
                        if (TextUtils.equals(scheme, "eleme")
                                && TextUtils.equals(host, "lmagex")
                                && TextUtils.equals(sceneName, "ELEME_ORDERED_PAGE")) {
                            logInfo("paySuccessToast UrlResult hiddenSuccessToast true");
                            hiddenSuccessToast = true; // 隐藏成功提示
                        }
                    }
                }
            }
            if (!hiddenSuccessToast) {
                if (params != null && params.nextUrlExtData != null) {
                    String hiddenSuccessToastUrlSchemaValue = params.nextUrlExtData.hiddenSuccessToast;
                    // Only the exact lowercase text "true" hides the toast; "TRUE" or a null value
                    // does not.
                    if (TextUtils.equals("true", hiddenSuccessToastUrlSchemaValue)) {
                        logInfo("paySuccessToast nextUrlExtData hiddenSuccessToast true");
                        hiddenSuccessToast = true; // 隐藏成功提示
                    }
                }
            }
            // Runs even when an earlier check has already hidden the toast; setting the flag again
            // changes nothing.
            if (params != null && params.origin != null && params.origin.contains("fromJS")) {
                WmLogger.log(TAG, "fromJS hide success toast");
                hiddenSuccessToast = true;
            }
        } catch (Exception e) {
            logError("paySuccessToast front logic error, e=" + e);
        }
        WmLogger.log(TAG, "hiddenSuccessToast=" + hiddenSuccessToast);
        if (!hiddenSuccessToast) {
            ToastUtils2.showSuccess("支付成功");
        }
    }

    /**
     * The empty line before the header sets each call's block apart in the info log.
     */
    private static void logSeparator(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33594")) {
            ipChange.ipc$dispatch("33594", new Object[]{message});
            return;
        }
        logInfo("");
        logInfo(message);
    }

    /**
     * Same as logSeparator, but at warn level for the fail and abort blocks.
     */
    private static void logErrorSeparator(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33599")) {
            ipChange.ipc$dispatch("33599", new Object[]{message});
            return;
        }
        logError("");
        logError(message);
    }

    /**
     * All info-level output from this class goes through LOG, which was created with ENABLED.
     */
    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33629")) {
            ipChange.ipc$dispatch("33629", new Object[]{message});
            return;
        }
        LOG.info(message);
    }

    /**
     * Despite the name, messages are written at warn level through LOG.warn.
     */
    private static void logError(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33637")) {
            ipChange.ipc$dispatch("33637", new Object[]{message});
            return;
        }
        LOG.warn(message);
    }
}
