/*
 * Keeps payment transactions pending under tokens and delivers each one's outcome. transact stores
 * the caller's IntermediateResult under a new numeric string token and stamps a start time. A
 * later succeed, fail or abort with that token removes the entry and builds a Bundle describing
 * the outcome. It then reports that Bundle to tracing, monitoring, event and checkout-status
 * trackers, may show a toast or an alert, and finally hands the outcome to a callback or, on
 * success only, to a result URL. The token map and start time are shared state, and transact,
 * succeed, fail and abort are synchronized on the instance.
 */
package me.ele.epay.impl.feature.impl.transact;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.PaganiniTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.design.dialog.ElemeDialog;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory;
import me.ele.epay.impl.config.EPayHiddenSuccessToastConfig;
import me.ele.epay.impl.feature.cashier.CashierFeature;
import me.ele.epay.impl.monitor.MonitorHub;
import me.ele.epay.impl.monitor.PayEventReporter;
import me.ele.epay.impl.monitor.PayMonitor;
import me.ele.epay.impl.monitor.PayTracker;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.intermediate.CashierCallbackResult;
import me.ele.epay.impl.intermediate.IntermediateResult;
import me.ele.epay.impl.intermediate.ResultUrlResult;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ToastHelper;
import me.ele.wm.utils.LogUtils2;

/**
 * CashierFeature implementation that pairs each transact call with one later completion call using
 * the returned token; an entry leaves the map on the first completion, so any repeat completion
 * with the same token finds nothing.
 */
public final class TransactorImpl implements CashierFeature {

    private static final String TAG = "TransactorImpl";

    /**
     * Logging switches; with DEBUG true and RELEASE false, the section helpers, logInfo and
     * logError all write to LOGGER.
     */
    private static final boolean DEBUG = true;
    private static final boolean RELEASE = false;

    /**
     * Module logger used by the logInfo and logError helpers at the bottom of the class; direct
     * LogUtils2 calls bypass it and the DEBUG switch.
     */
    private static final LoggerFactory.Logger2 LOGGER = EPayLogger.getModuleLogger(
            TAG, true
    );

    /**
     * Source of tokens; it is per instance, starts at 0 and is never reset, so tokens are unique
     * for the life of one instance.
     */
    private long tokenCounter;
    private long startTime;  // 最近一次发起交易的时间，用于计算支付耗时
    /**
     * Pending transactions keyed by token; completions remove their entry, while launchThirdPay
     * only reads it, so the entry stays for the final outcome.
     */
    private final Map<String, IntermediateResult> pendingTransactions = new HashMap<>();

    /**
     * Registers a transaction and returns its token; the caller must pass that token to exactly
     * one of succeed, fail or abort for the result to be delivered.
     */
    @NonNull
    @Override
    public synchronized String transact(
            @NonNull final Context context,
            @NonNull final IntermediateResult transaction,
            @NonNull final String what,
            @NonNull final String from) {

        logSection("---[transact]--------------------------------------------------------------------------");
        logInfo("---[transact]---context-------" + context);                      /* --context------- */
        logInfo("---[transact]---transaction---" + transaction);                 /* --transaction--- */
        logInfo("---[transact]---what----------" + what);                        /* --what---------- */
        logInfo("---[transact]---__from__------" + from);                        /* --__from__------ */

        // Post-increment hands out the current value, so the first call returns "0", the next "1",
        // and so on.
        final String token = String.valueOf(tokenCounter++);
        // Overwritten on every transact; a completion for an older token therefore measures its
        // duration from the most recent transact, not its own.
        startTime = System.currentTimeMillis();
        logInfo("---[transact]---__token__-----" + token);                       /* --__token__----- */

        // The trace Bundle only holds string forms of the arguments; the transaction object itself
        // is kept in the map below.
        PayTracker.trace("TransactorImpl.transact", buildTransactBundle(context, transaction, what, from).toString());

        // Stored after tracing; a duplicate token cannot occur because the counter only moves
        // forward.
        pendingTransactions.put(token, transaction);
        return token;
    }

    /**
     * Forwards with null extras, so monitoring is never skipped through this overload.
     */
    @Override
    public synchronized boolean succeed(@NonNull final Context context,
                           @NonNull final String what,
                           @Nullable final PayParams<? extends PaymentParams> params,
                           @NonNull final String from,
                           @NonNull final String bizContext,
                           @NonNull final String token) {

        return succeed(context, what, params, from, bizContext, token, null);
    }

    @Override
    public synchronized boolean succeed(@NonNull final Context context,
                           @NonNull final String what,
                           @Nullable final PayParams<? extends PaymentParams> params,
                           @NonNull final String from,
                           @NonNull final String bizContext,
                           @NonNull final String token,
                           @Nullable final Bundle extras) {

        // Forwards with page mode 0 for callers that do not supply one.
        return succeed(context, what, params, from, bizContext, token, extras, 0);
    }

    /**
     * Full success path: consume the token, report unless told to skip, show the success toast for
     * non-intermediate results, then notify the callback or open the result URL. Returns true only
     * when a known result type was notified.
     */
    @Override
    public synchronized boolean succeed(@NonNull final Context context,
                           @NonNull final String what,
                           @Nullable final PayParams<? extends PaymentParams> params,
                           @NonNull final String from,
                           @NonNull final String bizContext,
                           @NonNull final String token,
                           @Nullable final Bundle extras,
                           int pageMode) {

        LogUtils2.logInfo(TAG, "succeed");
        logSection("---[succeed]---------------------------------------------------------------------------");
        logInfo("---[succeed]---context-------" + context);                   /* --context------- */
        logInfo("---[transact]---what---------" + what);                      /* --what---------- */
        logInfo("---[transact]---params-------" + params);                    /* --params-------- */
        logInfo("---[succeed]---__from__------" + from);                     /* --__from__------ */
        logInfo("---[succeed]---__context__---" + bizContext);               /* --__context__---- */
        logInfo("---[succeed]---__token__-----" + token);                    /* --__token__----- */


        // remove, not get, so this token cannot be completed twice; result is null when the token
        // was never issued or already consumed.
        final IntermediateResult result = pendingTransactions.remove(token);
        logInfo("---[succeed]---transaction---" + result);              /* --transaction--- */

        // Built before the null check, so tracing and reporting still happen for an unknown token
        // and record the transaction as "null".
        final Bundle data = buildSucceedBundle(context, what, params, result, from, bizContext, token);
        PayTracker.trace("TransactorImpl.succeed", data.toString());

        // extras 中 IGNORE_MONITOR 为 true 时不上报监控与埋点
        boolean ignoreMonitor = extras != null && extras.getBoolean("IGNORE_MONITOR");
        // Monitor, event reporter, duration and checkout status are all inside this guard; tracing
        // above is not, so it runs even when IGNORE_MONITOR is set.
        if (!ignoreMonitor) {
            MonitorHub.Holder.get().getMonitor().reportSucceed(context, what, params, result, from, bizContext, token);
            PayEventReporter.reportSucceed(params, from, bizContext, pageMode);
            // 支付耗时（埋点耗时）
            if (params != null && !TextUtils.isEmpty(params.monitorName)) {
                // Duration is only reported when a monitor name is set; it is now minus the last
                // transact time, for example 1500 ms when transact ran 1.5 s earlier.
                PayMonitor.reportDuration(params.monitorName, "SUCCESS", System.currentTimeMillis() - startTime);
            }

            // 收银台支付状态埋点
            reportCheckoutStatus(data, true);
        }

        // Reporting has already run by this point; only the toast and the delivery to the caller
        // are skipped for an unknown token.
        if (result == null) {
            logError("---[succeed]---transaction-is-null---");               /* --transaction-is-null--- */
            return false;
        }

        // Intermediate results get no toast; the decision for final results is made in
        // showPaySuccessToast.
        if (!result.intermediate) {
            // paySuccessToast
            showPaySuccessToast(params, result);
        }

        // The callback receives the same Bundle that was traced and reported.
        if (result instanceof CashierCallbackResult) {
            ((CashierCallbackResult) result).callback.onSucceeded(data);
        } else if (result instanceof ResultUrlResult) {
            // Result code 1 is appended to the result URL, which is then dispatched as a scheme.
            routeResult(context, result, 1);
        } else {
            // Any other IntermediateResult subtype is not notified; the token has still been
            // consumed.
            logError("---[succeed]---transaction-is-unknown-type---");       /* --transaction-is-unknown-type--- */
            return false;
        }

        return true;
    }

    /**
     * Forwards with null extras; fail has no IGNORE_MONITOR check, so extras here only reach the
     * event reporter.
     */
    @Override
    public synchronized boolean fail(@NonNull final Context context,
                        @NonNull final CashierErrorCause cause,
                        @NonNull final String message,
                        @NonNull final String what,
                        @Nullable final PayParams<? extends PaymentParams> params,
                        @NonNull final String from,
                        @NonNull final String bizContext,
                        @NonNull final String token) {

        return fail(context, cause, message, what, params, from, bizContext, token, null);
    }

    @Override
    public synchronized boolean fail(@NonNull final Context context,
                        @NonNull final CashierErrorCause cause,
                        @NonNull final String message,
                        @NonNull final String what,
                        @Nullable final PayParams<? extends PaymentParams> params,
                        @NonNull final String from,
                        @NonNull final String bizContext,
                        @NonNull final String token,
                        @Nullable final Bundle extras) {

        // Forwards with page mode 0.
        return fail(context, cause, message, what, params, from, bizContext, token, extras, 0);
    }

    /**
     * Full failure path: consume the token, always report, show the message as a notice for
     * non-intermediate results unless the call came from JS, then notify the callback. A
     * result-URL transaction gets no navigation on failure.
     */
    @Override
    public synchronized boolean fail(@NonNull final Context context,
                        @NonNull final CashierErrorCause cause,
                        @NonNull final String message,
                        @NonNull final String what,
                        @Nullable final PayParams<? extends PaymentParams> params,
                        @NonNull final String from,
                        @NonNull final String bizContext,
                        @NonNull final String token,
                        @Nullable final Bundle extras,
                        int pageMode) {
        LogUtils2.logInfo(TAG, "fail");
        logErrorSection("---[fail]------------------------------------------------------------------------------");
        logError("---[fail]---context-------" + context);                         /* --context------- */
        logError("---[fail]---cause---------" + cause);                           /* --cause--------- */
        logError("---[fail]---message-------" + message);                         /* --message------- */
        logError("---[fail]---what----------" + what);                            /* --what---------- */
        logError("---[fail]---params--------" + params);                          /* --params-------- */
        logError("---[fail]---__from__------" + from);                           /* --__from__------ */
        logError("---[fail]---__context__---" + bizContext);                     /* --__context__---- */
        logError("---[fail]---__token__-----" + token);                          /* --__token__----- */

        // Same one-shot removal as succeed; a repeat fail for the same token returns false after
        // reporting again.
        final IntermediateResult result = pendingTransactions.remove(token);
        logError("---[fail]---transaction---" + result);                    /* --transaction--- */

        final Bundle data = buildFailBundle(context, cause, message, what, params, result, from, bizContext, token);
        // Failures are traced at error level, unlike the info-level trace on success.
        PayTracker.error("TransactorImpl.fail", data.toString());
        // Unlike succeed and abort, these reports are unconditional, and extras are passed to the
        // event reporter instead of being read here.
        MonitorHub.Holder.get().getMonitor().reportFail(context, cause, message, what, params, result, from, bizContext, token);
        PayEventReporter.reportFail(params, from, bizContext, cause, extras, pageMode);
        // 支付耗时（埋点耗时）
        if (params != null && !TextUtils.isEmpty(params.monitorName)) {
            // Labelled "FAIL", measured from the most recent transact.
            PayMonitor.reportDuration(params.monitorName, "FAIL", System.currentTimeMillis() - startTime);
        }

        // 收银台支付状态埋点
        reportCheckoutStatus(data, false);

        // Reached after all reporting; only the toast and callback are skipped.
        if (result == null) {
            logError("---[fail]---transaction-is-null---");                      //* --transaction-is-null--- */
            return false;
        }

        // The JS check matches any source string containing "fromJS", not just an exact value.
        if (!result.intermediate) {
            if (params != null && params.source != null && params.source.contains("fromJS")) {
                // 来自 JS 的调用不展示失败 toast
                LogUtils2.logInfo(TAG, "fromJS hide fail toast");
            } else {
                // An empty message shows nothing rather than a blank notice.
                if (!TextUtils.isEmpty(message)) {
                    ToastHelper.showNotice(message);
                }
            }
        }

        // The callback gets the cause, the message and the same Bundle that was reported.
        if (result instanceof CashierCallbackResult) {
            ((CashierCallbackResult) result).callback.onFailed(cause, message, data);
        } else if (result instanceof ResultUrlResult) {
            // do nothing
        } else {
            // Unknown subtypes return false, although the toast may already have shown.
            logError("---[fail]---transaction-is-unknown-type---");       /* --transaction-is-unknown-type--- */
            return false;
        }

        return true;
    }

    /**
     * Forwards with null extras, so monitoring is not skipped.
     */
    @Override
    public synchronized boolean abort(@NonNull final Context context,
                         @NonNull final CashierAbortCause cause,
                         @NonNull final String message,
                         @NonNull final String what,
                         @Nullable final PayParams<? extends PaymentParams> params,
                         @NonNull final String from,
                         @NonNull final String bizContext,
                         @NonNull final String token) {

        return abort(context, cause, message, what, params, from, bizContext, token, null);
    }

    @Override
    public synchronized boolean abort(@NonNull final Context context,
                         @NonNull final CashierAbortCause cause,
                         @NonNull final String message,
                         @NonNull final String what,
                         @Nullable final PayParams<? extends PaymentParams> params,
                         @NonNull final String from,
                         @NonNull final String bizContext,
                         @NonNull final String token,
                         @Nullable final Bundle extras) {

        return abort(context, cause, message, what, params, from, bizContext, token, extras, 0);
    }

    /**
     * Full abort path: consume the token, report unless told to skip, then either show a blocking
     * alert that defers the callback or show the message as a notice and notify at once. The alert
     * branch applies only when params allow alerts and the cause is QUERY_RESULT_UNKNOWN.
     */
    @Override
    public synchronized boolean abort(@NonNull final Context context,
                         @NonNull final CashierAbortCause cause,
                         @NonNull final String message,
                         @NonNull final String what,
                         @Nullable final PayParams<? extends PaymentParams> params,
                         @NonNull final String from,
                         @NonNull final String bizContext,
                         @NonNull final String token,
                         @Nullable final Bundle extras,
                         int pageMode) {

        LogUtils2.logInfo(TAG, "abort");
        logErrorSection("---[abort]-----------------------------------------------------------------------------");
        LogUtils2.logInfo(TAG, "---[abort]---context-------" + context);                         /* --context------- */
        LogUtils2.logInfo(TAG, "---[abort]---cause---------" + cause);                           /* --cause--------- */
        LogUtils2.logInfo(TAG, "---[abort]---message-------" + message);                         /* --message------- */
        LogUtils2.logInfo(TAG, "---[abort]---what----------" + what);                            /* --what---------- */
        LogUtils2.logInfo(TAG, "---[abort]---params--------" + params);                          /* --params-------- */
        LogUtils2.logInfo(TAG, "---[abort]---__from__------" + from);                           /* --__from__------ */
        LogUtils2.logInfo(TAG, "---[abort]---__context__---" + bizContext);                     /* --__context__---- */
        LogUtils2.logInfo(TAG, "---[abort]---__token__-----" + token);                          /* --__token__----- */

        // Same one-shot removal; unlike fail, abort logs the transaction only after the null
        // check, because it calls toString on it.
        final IntermediateResult result = pendingTransactions.remove(token);

        final Bundle data = buildAbortBundle(context, cause, message, what, params, result, from, bizContext, token);
        PayTracker.error("TransactorImpl.abort", data.toString());

        // Same opt-out key that succeed reads; when true, monitor, event, duration and checkout
        // status reports are all skipped, but tracing above is not.
        boolean ignoreMonitor = extras != null && extras.getBoolean("IGNORE_MONITOR");
        if (!ignoreMonitor) {
            MonitorHub.Holder.get().getMonitor().reportAbort(context, cause, message, what, params, result, from, bizContext, token);
            PayEventReporter.reportAbort(params, from, bizContext, cause, pageMode);
            // 支付耗时（埋点耗时）
            if (params != null && !TextUtils.isEmpty(params.monitorName)) {
                // Aborts are recorded under the "FAIL" label too, so duration stats do not tell
                // them apart from failures.
                PayMonitor.reportDuration(params.monitorName, "FAIL", System.currentTimeMillis() - startTime);
            }

            // 收银台支付状态埋点
            reportCheckoutStatus(data, false);
        }

        // With an unknown token no alert or toast is shown, even when the cause would call for the
        // alert.
        if (result == null) {
            logError("---[abort]---transaction-is-null---");                      //* --transaction-is-null--- */
            LogUtils2.logInfo(TAG, "transaction-is-null");
            return false;
        }

        LogUtils2.logInfo(TAG, "---[abort]---transaction---" + result.toString());                    /* --transaction--- */
        LogUtils2.logInfo(TAG, "intermediate=" + result.intermediate);

        // 支付结果未知时弹窗提示，关闭弹窗后再回调
        if (params != null && params.shouldShowAlert() && cause == CashierAbortCause.QUERY_RESULT_UNKNOWN) {
            // The dialog is shown before the type check, so an unknown result type still sees it
            // but gets no callback and makes this method return false.
            LogUtils2.logInfo(TAG, "show alert");
            showAbortAlert(context, result, cause, message, data);

            // For a callback result, onAborted runs from the dialog's button listener, so this
            // method returns true before the caller is notified.
            if (result instanceof CashierCallbackResult) {
                // 回调在弹窗点击后触发
            } else if (result instanceof ResultUrlResult) {
                // do nothing
            } else {
                logError("---[abort]---transaction-is-unknown-type---");       /* --transaction-is-unknown-type--- */
                return false;
            }
            // The notice toast below is skipped on this path; the dialog replaces it.
            return true;
        }

        // Unlike fail, the message is shown even when it is empty and no JS-source check is made.
        if (!result.intermediate) {
            ToastHelper.showNotice(message);
        }

        // Immediate delivery when no alert was shown.
        if (result instanceof CashierCallbackResult) {
            ((CashierCallbackResult) result).callback.onAborted(cause, message, data);
        } else if (result instanceof ResultUrlResult) {
            // do nothing
        } else {
            logError("---[abort]---transaction-is-unknown-type---");       /* --transaction-is-unknown-type--- */
            return false;
        }

        return true;
    }

    /**
     * Tells a callback-based transaction that a third-party payment is being launched; it reads
     * the entry without removing it, does nothing for an unknown token or a result-URL
     * transaction, and does not report to any monitor.
     */
    @Override
    public void launchThirdPay(@NonNull final Context context,
                               @Nullable final PayParams<? extends PaymentParams> params,
                               @NonNull final String what,
                               @NonNull final String from,
                               @NonNull final String bizContext,
                               @NonNull final String token) {

        final IntermediateResult result = pendingTransactions.get(token);
        // instanceof is false for null, so a missing token needs no separate check.
        if (result instanceof CashierCallbackResult) {
            ((CashierCallbackResult) result).callback.onLaunchThirdPay(
                    buildThirdPayBundle(context, params, what, from, bizContext, token)
            );
        }
    }

    /**
     * Shows a dialog that can only be closed with its positive button or the back key; only the
     * button press delivers onAborted, using the values captured at abort time.
     */
    private void showAbortAlert(Context context, IntermediateResult transaction, CashierAbortCause cause, String message, Bundle data) {
        // Cancelable but not on outside touch and with the close icon hidden, so a back press
        // dismisses it without firing the listener and the callback never runs.
        ElemeDialog.newBuilder(context)
                .setMessage("支付结果确认中，请稍后在订单详情页查看")
                .setPositiveText("知道了")
                .setCancelable(true)
                .setPositiveListener(new ElemeDialog.ButtonClickListener() {
                    // Dismisses first, then notifies, so the callback runs with the dialog already
                    // gone.
                    @Override
                    public void onClick(ElemeDialog dialog) {
                        dialog.dismiss();

                        // Same type dispatch as abort, with no return value; an unknown type is
                        // only logged.
                        if (transaction instanceof CashierCallbackResult) {
                            ((CashierCallbackResult) transaction).callback.onAborted(cause, message, data);
                        } else if (transaction instanceof ResultUrlResult) {
                            // do nothing
                        } else {
                            LogUtils2.logInfo(TAG, "---[abort]---transaction-is-unknown-type---");       /* --transaction-is-unknown-type--- */
                        }
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCloseVisible(false)
                .create()
                .show();
    }

    /**
     * Appends the result code as a query parameter to the transaction's result URL and dispatches
     * it; the caller must pass a ResultUrlResult, since it is cast without a check.
     */
    private static void routeResult(@NonNull final Context context,
                                    @NonNull final IntermediateResult transaction,
                                    final int result) {

        logSection("---[handleRouteResult]-----------------------------------------------------------------");
        logInfo("---[handleRouteResult]---context-------" + context);                  /* --context------- */
        logInfo("---[handleRouteResult]---transaction---" + transaction);             /* --transaction--- */
        logInfo("---[handleRouteResult]---result--------" + result);                            /* --result-------- */

        // buildUpon keeps the existing scheme, path and query, so a URL whose query is a=b ends up
        // with a=b&pay_result_code=1.
        final Uri source = Uri.parse(((ResultUrlResult) transaction).resultUrl);
        final Uri.Builder builder = source.buildUpon();
        // appendQueryParameter adds rather than replaces, so a URL that already carries
        // pay_result_code gets a second one.
        builder.appendQueryParameter("pay_result_code", String.valueOf(result));

        final String url = builder.build().toString();
        logInfo("---[handleRouteResult]---url-----------" + url);                               /* --url----------- */

        // Dispatching is left to the scheme dispatcher; this class does not check whether anything
        // handles the URL.
        SchemeDispatcher.dispatch(context, url);
    }

    /**
     * Trace payload for transact; only string forms are stored, so the Bundle can be turned into
     * text safely.
     */
    @NonNull
    private static Bundle buildTransactBundle(@NonNull final Context context,
                                              @NonNull final IntermediateResult transaction,
                                              @NonNull final String what,
                                              @NonNull final String from) {
        final Bundle extras = new Bundle();
        extras.putString("context", context.toString());
        extras.putString("transaction", transaction.toString());
        extras.putString("what", what);
        extras.putString("__from__", from);
        return extras;
    }

    /**
     * Outcome payload for succeed, shared by tracing, the callback and reportCheckoutStatus; null
     * params or transaction become the literal "null".
     */
    @NonNull
    private static Bundle buildSucceedBundle(@NonNull final Context context,
                                             @NonNull final String what,
                                             @Nullable final PayParams<? extends PaymentParams> params,
                                             @Nullable final IntermediateResult transaction,
                                             @NonNull final String from,
                                             @NonNull final String bizContext,
                                             @NonNull final String token) {

        final Bundle data = new Bundle();
        {
            data.putString("context", context.toString());                                /* --context------- */
            data.putString("what", what);                                                 /* --what---------- */
            data.putString("params", params == null ? "null" : params.toString());        /* --params-------- */
            data.putString("transaction", transaction != null ? transaction.toString() : "null"); /* --transaction--- */
            data.putString("__from__", from);                                             /* --__from__------ */
            data.putString("__context__", bizContext);                                      /* --__context__---- */
            data.putString("__token__", token);                                            /* --__token__----- */

            // 附带订单号，供收银台埋点使用
            if (params != null && params.tbOrder != null) {
                // This key is the one reportCheckoutStatus reads back; it is absent when params or
                // tbOrder is null.
                data.putString("tbOrderNos", params.tbOrder.orderNos);
            }
        }

        return data;
    }

    /**
     * Payload for onLaunchThirdPay; it has no transaction or order numbers because the transaction
     * stays pending.
     */
    @NonNull
    private static Bundle buildThirdPayBundle(@NonNull final Context context,
                                              @Nullable final PayParams<? extends PaymentParams> params,
                                              @NonNull final String what,
                                              @NonNull final String from,
                                              @NonNull final String bizContext,
                                              @NonNull final String token) {
        final Bundle data = new Bundle();
        {
            data.putString("context", context.toString());
            data.putString("what", what);
            data.putString("params", params == null ? "null" : params.toString());
            data.putString("__from__", from);
            data.putString("__context__", bizContext);
            data.putString("__token__", token);
        }
        return data;
    }

    /**
     * Failure payload; same keys as the success one plus cause and message, with cause stored
     * through toString.
     */
    @NonNull
    private static Bundle buildFailBundle(@NonNull final Context context,
                                          @NonNull final CashierErrorCause cause,
                                          @NonNull final String message,
                                          @NonNull final String what,
                                          @Nullable final PayParams<? extends PaymentParams> params,
                                          @Nullable final IntermediateResult transaction,
                                          @NonNull final String from,
                                          @NonNull final String bizContext,
                                          @NonNull final String token) {

        final Bundle data = new Bundle();
        {
            data.putString("context", context.toString());                                /* --context------- */
            data.putString("cause", cause.toString());                                    /* --cause--------- */
            data.putString("message", message);                                           /* --message------- */
            data.putString("what", what);                                                 /* --what---------- */
            data.putString("params", params == null ? "null" : params.toString());        /* --params-------- */
            data.putString("transaction", transaction != null ? transaction.toString() : "null"); /* --transaction--- */
            data.putString("__from__", from);                                             /* --__from__------ */
            data.putString("__context__", bizContext);                                      /* --__context__---- */
            data.putString("__token__", token);                                            /* --__token__----- */

            // 附带订单号，供收银台埋点使用
            if (params != null && params.tbOrder != null) {
                data.putString("tbOrderNos", params.tbOrder.orderNos);
            }
        }
        return data;
    }

    /**
     * Abort payload with the same layout as the failure one; it is also captured by the alert
     * listener for deferred delivery.
     */
    @NonNull
    private static Bundle buildAbortBundle(@NonNull final Context context,
                                           @NonNull final CashierAbortCause cause,
                                           @NonNull final String message,
                                           @NonNull final String what,
                                           @Nullable final PayParams<? extends PaymentParams> params,
                                           @Nullable final IntermediateResult transaction,
                                           @NonNull final String from,
                                           @NonNull final String bizContext,
                                           @NonNull final String token) {

        final Bundle data = new Bundle();
        {
            data.putString("context", context.toString());                                /* --context------- */
            data.putString("cause", cause.toString());                                    /* --cause--------- */
            data.putString("message", message);                                           /* --message------- */
            data.putString("what", what);                                                 /* --what---------- */
            data.putString("params", params == null ? "null" : params.toString());        /* --params-------- */
            data.putString("transaction", transaction != null ? transaction.toString() : "null"); /* --transaction--- */
            data.putString("__from__", from);                                             /* --__from__------ */
            data.putString("__context__", bizContext);                                      /* --__context__---- */
            data.putString("__token__", token);                                            /* --__token__----- */

            // 附带订单号，供收银台埋点使用
            if (params != null && params.tbOrder != null) {
                data.putString("tbOrderNos", params.tbOrder.orderNos);
            }
        }
        return data;
    }

    // 收银台支付状态埋点
    private void reportCheckoutStatus(@Nullable Bundle params, boolean isSuccess) {
        // Builds the checkout-status event from the outcome Bundle; the order numbers are only
        // attached when the builder stored them.
        Map<String, Object> attachData = new HashMap<>();
        if (params != null) {
            String backData = params.getString("tbOrderNos");
            if (backData != null) {
                attachData.put("tbOrderNos", backData);
            }
        }

        // Success is recorded as true, while fail and abort both record false.
        attachData.put("act_status", isSuccess);
        // Sent under a fixed event name whatever the outcome; the attachData map holds one or two
        // entries.
        PaganiniTracker.track("WM_CHECKOUT_COUNTER_ANDROID", attachData);
    }

    /**
     * 支付成功时 是否显示toast
     */
    private void showPaySuccessToast(@Nullable PayParams<? extends PaymentParams> params, @NonNull IntermediateResult transaction) {
        LogUtils2.logInfo(TAG, "paySuccessToast transaction=" + transaction + "params=" + params);
        // Starts as shown; each check below can only turn it off, never back on.
        boolean toast = true;
        try {
            // 配置要求隐藏时不展示
            toast = !EPayHiddenSuccessToastConfig.instance().isHidden();
            // The logged value is the inverse of toast, which is the config's hidden flag.
            logInfo("paySuccessToast EPayHiddenSuccessToastConfig.instance().isHidden()=" + !toast);
            // For result-URL transactions, the URL is parsed so it can be compared with one fixed
            // scheme, host and scene_name.
            if (toast && transaction instanceof ResultUrlResult) {
                String returnUrl = ((ResultUrlResult) transaction).resultUrl;
                logInfo("paySuccessToast transaction is RouteTransaction, returnUrl=" + returnUrl);
                if (!TextUtils.isEmpty(returnUrl)) {
                    Uri uri = Uri.parse(returnUrl);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    String sceneName = uri.getQueryParameter("scene_name");
                    // All three parts must match exactly; TextUtils.equals treats a missing part
                    // as null, so such a URL keeps the toast.
                    if (TextUtils.equals(scheme, "eleme") &&
                            TextUtils.equals(host, "lmagex") &&
                            TextUtils.equals(sceneName, "ELEME_ORDERED_PAGE")) {
                        logInfo("paySuccessToast RouteTransaction hiddenSuccessToast true");
                        toast = false;
                    }
                }
            }

            // nextUrlExtData 要求隐藏时不展示
            if (toast && params != null) {
                // Only the exact string "true" hides the toast; any other value, or a null
                // nextUrlExtData, leaves it alone.
                if (params.nextUrlExtData != null && TextUtils.equals("true", params.nextUrlExtData.value)) {
                    logInfo("paySuccessToast nextUrlExtData hiddenSuccessToast true");
                    toast = false;
                }
            }

            // Unlike the checks above, this runs even when toast is already false, with the same
            // result.
            if (params != null && params.source != null && params.source.contains("fromJS")) {
                // 来自 JS 的调用不展示成功 toast
                LogUtils2.logInfo(TAG, "fromJS hide success toast");
                toast = false;
            }
        } catch (Exception e) {
            // Any exception keeps whatever toast held at that point; for example, if the config
            // lookup throws, toast is still true and the toast is shown.
            logError("paySuccessToast front logic error, e=" + e);
        }

        // Named inverse of toast, used only for the log line and the check below.
        boolean hiddenSuccessToast = !toast;
        LogUtils2.logInfo(TAG, "hiddenSuccessToast=" + hiddenSuccessToast);
        if (!hiddenSuccessToast) {
            ToastHelper.showInfo("支付成功");
        }
    }

    /**
     * Writes an empty line before the title so sections stand apart in the log; both lines go
     * through logInfo and so depend on DEBUG alone.
     */
    private static void logSection(@NonNull final String title) {
        if (DEBUG || RELEASE) {
            logInfo("");
            logInfo(title);
        }
    }

    /**
     * Error-level counterpart of logSection, used to open the fail and abort sections.
     */
    private static void logErrorSection(@NonNull final String title) {
        if (DEBUG || RELEASE) {
            logError("");
            logError(title);
        }
    }

    /**
     * Logs at info level only while DEBUG is true; RELEASE has no effect here.
     */
    private static void logInfo(@NonNull final String message) {
        if (DEBUG) {
            LOGGER.info(message);
        }
    }

    /**
     * Written at warn level while either switch is true.
     */
    private static void logError(@NonNull final String message) {
        if (DEBUG || RELEASE) {
            LOGGER.warn(message);
        }
    }

}
