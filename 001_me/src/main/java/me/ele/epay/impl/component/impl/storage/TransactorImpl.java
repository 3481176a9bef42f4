/*
 * Registers pending payment transactions under increasing string tokens and later settles each
 * token with a success, failure or abort outcome. describeError stores the transaction and returns
 * its token. The tryHandle, handleError and handleAbort families remove that token again, build a
 * Bundle describing the outcome and send it to the realtime, statistics, pay and risk monitors.
 * They then show a user message for non-intermediate transactions and notify the transaction,
 * either through its callback or, on success, by dispatching its result URL. Every public entry
 * point is synchronized on the instance, which guards the shared map and token counter, so a token
 * must be registered before its outcome can reach a transaction.
 */
package me.ele.epay.impl.component.impl.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.RiskTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.result.CallbackResult;
import me.ele.epay.impl.result.IntermediateResult;
import me.ele.epay.impl.result.UrlResult;
import me.ele.epay.impl.error.ThirdPartyErrorHandler;
import me.ele.epay.impl.config.HiddenSuccessToastSwitch;
import me.ele.epay.impl.helper.LogUtils;
import me.ele.epay.impl.helper.MessageUtils2;
import me.ele.epay.impl.monitor.PayMonitor;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.monitor.StatMonitor;

/**
 * The pending map and the token counter are instance fields, so each instance has its own token
 * space and a token issued by one instance finds nothing in another.
 */
public final class TransactorImpl implements ThirdPartyErrorHandler {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "TransactorImpl";
    /**
     * Passed to the logger to turn logging on, and also reused as the true value that marks an
     * outcome as handled.
     */
    private static final boolean ENABLE_LOG = true;
    /**
     * Used as the false starting value of each handled flag.
     */
    private static final boolean FLAG_DISABLED = false;
    private static final LoggerFactory2.Logger2 LOGGER;

    static {
        // Class-load tracking calls run once, before LOGGER is created.
        ReportUtil.addClassCallTime(-1831982403);
        ReportUtil.addClassCallTime(-1600864842);
        // The logger is tagged with the class tag, and logInfo and logError write through it.
        LOGGER = LogUtils.getLogger(TAG, (boolean) ENABLE_LOG);
    }

    // Pending transactions keyed by the token handed out when they were registered
    private final Map<String, IntermediateResult> pendingTransactions = new HashMap<>();

    /**
     * Starts at 0 and is post-incremented, so the first registration gets "0", the second "1", and
     * so on. It is only read and written under the instance lock.
     */
    private long nextToken;

    @NonNull
    @Override
    public synchronized String describeError(
            @NonNull Context context,
            @NonNull IntermediateResult transaction,
            @NonNull String what,
            @NonNull String from
    ) {
        // When the runtime hook reports support for this id, the whole call is delegated to
        // ipChange and its result returned; the body below runs only otherwise. The same guard
        // opens every method in this class.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45486")) {
            return (String) ipChange.ipc$dispatch("45486", new Object[]{this, context, transaction, what, from});
        }

        logSection("---[transact]--------------------------------------------------------------------------");
        logInfo("---[transact]---context-------" + context);
        logInfo("---[transact]---transaction---" + transaction);
        logInfo("---[transact]---what----------" + what);
        logInfo("---[transact]---__from__------" + from);

        // String.valueOf on the old counter value: with nextToken at 5, the token is "5" and the
        // counter becomes 6.
        final String token = String.valueOf(nextToken++);
        logInfo("---[transact]---__token__-----" + token);

        // The event is recorded before the transaction is stored, using a bundle of the context,
        // transaction, what and from strings.
        RealtimeMonitor.recordEvent(
                "TransactorImpl.transact",
                buildTransactBundle(context, transaction, what, from).toString()
        );

        // The caller must pass this token back to exactly one outcome method. Each of those
        // removes the entry, which keeps the map from growing.
        pendingTransactions.put(token, transaction);
        return token;
    }

    @Override
    public synchronized boolean tryHandle(
            @NonNull Context context,
            @NonNull String what,
            @Nullable CashierParams<? extends ParsableParams> params,
            @NonNull String from,
            @NonNull String contextKey,
            @NonNull String token
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45433")) {
            return (Boolean) ipChange.ipc$dispatch("45433", new Object[]{this, context, what, params, from, contextKey, token});
        }

        // Passes a null extra, so IGNORE_MONITOR is false and every monitor report runs.
        return tryHandleWithBundle(context, what, params, from, contextKey, token, null);
    }

    @Override
    public synchronized boolean tryHandleWithBundle(
            @NonNull Context context,
            @NonNull String what,
            @Nullable CashierParams<? extends ParsableParams> params,
            @NonNull String from,
            @NonNull String contextKey,
            @NonNull String token,
            @Nullable Bundle extra
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45455")) {
            return (Boolean) ipChange.ipc$dispatch("45455", new Object[]{this, context, what, params, from, contextKey, token, extra});
        }

        logSection("---[succeed]---------------------------------------------------------------------------");
        logInfo("---[succeed]---context-------" + context);
        logInfo("---[transact]---what---------" + what);
        logInfo("---[transact]---params-------" + params);
        logInfo("---[succeed]---__from__------" + from);
        logInfo("---[succeed]---__context__---" + contextKey);
        logInfo("---[succeed]---__token__-----" + token);

        // Removing rather than reading consumes the token. A second outcome for the same token
        // gets null here, still reports to the monitors with a "null" transaction, and returns
        // false.
        final IntermediateResult transaction = pendingTransactions.remove(token);
        logInfo("---[succeed]---transaction---" + transaction);

        // The same bundle goes to the realtime monitor, to reportCheckout and to the transaction's
        // callback.
        final Bundle bundle = buildSucceedBundle(context, what, params, transaction, from, contextKey, token);

        RealtimeMonitor.recordEvent("TransactorImpl.succeed", bundle.toString());
        // Only a true IGNORE_MONITOR entry in extra skips the statistics, pay and checkout
        // reports. The realtime event above is always recorded.
        boolean ignoreMonitor = extra != null && extra.getBoolean("IGNORE_MONITOR");
        if (!ignoreMonitor) {
            StatMonitor.TxnMonitor.getInstance().getReporter().reportSucceed(
                    context,
                    what,
                    params,
                    transaction,
                    from,
                    contextKey,
                    token
            );
            PayMonitor.reportPaySuccess(params, from, contextKey);
            // Success reports act_status true to the risk tracker.
            reportCheckout(bundle, true);
        }

        // Stays false unless the transaction is delivered to a callback or recognized as a URL
        // result.
        boolean handled = FLAG_DISABLED;

        if (transaction == null) {
            logError("---[succeed]---transaction-is-null---");
        } else {
            // Intermediate transactions get no toast; showPaySuccessToast may still suppress it
            // for final ones.
            if (!transaction.intermediate) {
                showPaySuccessToast(params, transaction);
            }

            // The callback receives the bundle, so it sees the same keys as the monitors,
            // including tbOrderNos when params carry query params.
            if (transaction instanceof CallbackResult) {
                ((CallbackResult) transaction).callback.onSucceeded(bundle);
                handled = ENABLE_LOG;
            } else if (transaction instanceof UrlResult) {
                // Only the success path dispatches the route URL, with pay_result_code set to 1.
                handleRouteResult(context, transaction, RESULT_SUCCESS);
                handled = ENABLE_LOG;
            } else {
                // Any other IntermediateResult subtype is logged and left unhandled, so the method
                // returns false.
                logError("---[succeed]---transaction-is-unknown-type---");
            }
        }

        return handled;
    }

    @Override
    public synchronized boolean handleError(
            @NonNull Context context,
            @NonNull CashierErrorCause cause,
            @NonNull String message,
            @NonNull String what,
            @Nullable CashierParams<? extends ParsableParams> params,
            @NonNull String from,
            @NonNull String contextKey,
            @NonNull String token
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45290")) {
            return (Boolean) ipChange.ipc$dispatch("45290", new Object[]{this, context, cause, message, what, params, from, contextKey, token});
        }

        // Delegates with a null extra, which only reaches the pay failure report.
        return handleErrorWithBundle(context, cause, message, what, params, from, contextKey, token, null);
    }

    @Override
    public synchronized boolean handleErrorWithBundle(@NonNull Context context, @NonNull CashierErrorCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends ParsableParams> params, @NonNull String from, @NonNull String contextKey, @NonNull String token, @Nullable Bundle extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45318")) {
            return (Boolean) ipChange.ipc$dispatch("45318", new Object[]{this, context, cause, message, what, params, from, contextKey, token, extra});
        }

        logFailSection("---[fail]------------------------------------------------------------------------------");
        logError("---[fail]---context-------" + context);
        logError("---[fail]---cause---------" + cause);
        logError("---[fail]---message-------" + message);
        logError("---[fail]---what----------" + what);
        logError("---[fail]---params--------" + params);
        logError("---[fail]---__from__------" + from);
        logError("---[fail]---__context__---" + contextKey);
        logError("---[fail]---__token__-----" + token);

        // Consumes the token as on the success path; an unknown or already used token yields null.
        final IntermediateResult transaction = pendingTransactions.remove(token);
        logError("---[fail]---transaction---" + transaction);

        final Bundle bundle = buildFailBundle(context, cause, message, what, params, transaction, from, contextKey, token);

        // Failures are recorded as a counter rather than an event, keyed by the bundle's string
        // form.
        RealtimeMonitor.recordCounter("TransactorImpl.fail", bundle.toString());
        StatMonitor.TxnMonitor.getInstance().getReporter().reportFail(
                context,
                cause,
                message,
                what,
                params,
                transaction,
                from,
                contextKey,
                token
        );
        // Here extra is only forwarded to the failure report. Unlike success and abort, no
        // IGNORE_MONITOR check gates the failure reporting.
        PayMonitor.reportPayFailure(params, from, contextKey, cause, extra);
        // Failures report act_status false to the risk tracker.
        reportCheckout(bundle, false);

        boolean handled = FLAG_DISABLED;

        if (transaction == null) {
            logError("---[fail]---transaction-is-null---");
        } else {
            if (!transaction.intermediate) {
                // The caller's message text is shown as is for final transactions.
                MessageUtils2.showError(message);
            }

            if (transaction instanceof CallbackResult) {
                ((CallbackResult) transaction).callback.onFailed(cause, message, bundle);
                handled = ENABLE_LOG;
            } else if (transaction instanceof UrlResult) {
                // A URL result counts as handled here without any URL being dispatched.
                handled = ENABLE_LOG;
            } else {
                logError("---[fail]---transaction-is-unknown-type---");
            }
        }

        return handled;
    }

    @Override
    public synchronized boolean handleAbort(
            @NonNull Context context,
            @NonNull CashierAbortCause cause,
            @NonNull String message,
            @NonNull String what,
            @Nullable CashierParams<? extends ParsableParams> params,
            @NonNull String from,
            @NonNull String contextKey,
            @NonNull String token
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45201")) {
            return (Boolean) ipChange.ipc$dispatch("45201", new Object[]{this, context, cause, message, what, params, from, contextKey, token});
        }

        // Delegates with a null extra, so all abort reports run.
        return handleAbortWithBundle(context, cause, message, what, params, from, contextKey, token, null);
    }

    @Override
    public synchronized boolean handleAbortWithBundle(@NonNull Context context, @NonNull CashierAbortCause cause, @NonNull String message, @NonNull String what, @Nullable CashierParams<? extends ParsableParams> params, @NonNull String from, @NonNull String contextKey, @NonNull String token, @Nullable Bundle extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45240")) {
            return (Boolean) ipChange.ipc$dispatch("45240", new Object[]{this, context, cause, message, what, params, from, contextKey, token, extra});
        }

        logFailSection("---[abort]-----------------------------------------------------------------------------");
        logError("---[abort]---context-------" + context);
        logError("---[abort]---cause---------" + cause);
        logError("---[abort]---message-------" + message);
        logError("---[abort]---what----------" + what);
        logError("---[abort]---params--------" + params);
        logError("---[abort]---__from__------" + from);
        logError("---[abort]---__context__---" + contextKey);
        logError("---[abort]---__token__-----" + token);

        // Consumes the token; the removal happens before any reporting, so the bundle records
        // whether it was found.
        final IntermediateResult transaction = pendingTransactions.remove(token);
        logError("---[abort]---transaction---" + transaction);

        final Bundle bundle = buildAbortBundle(context, cause, message, what, params, transaction, from, contextKey, token);

        RealtimeMonitor.recordCounter("TransactorImpl.abort", bundle.toString());
        // As on the success path, IGNORE_MONITOR skips the statistics, pay and checkout reports
        // but not the realtime counter.
        boolean ignoreMonitor = extra != null && extra.getBoolean("IGNORE_MONITOR");
        if (!ignoreMonitor) {
            StatMonitor.TxnMonitor.getInstance().getReporter().reportAbort(
                    context,
                    cause,
                    message,
                    what,
                    params,
                    transaction,
                    from,
                    contextKey,
                    token
            );
            PayMonitor.reportPayAbort(params, from, contextKey, cause);
            // Aborts report act_status false, the same as failures.
            reportCheckout(bundle, false);
        }

        boolean handled = FLAG_DISABLED;

        if (transaction == null) {
            logError("---[abort]---transaction-is-null---");
        } else {
            if (!transaction.intermediate) {
                // Aborts show the message exactly as failures do.
                MessageUtils2.showError(message);
            }

            if (transaction instanceof CallbackResult) {
                ((CallbackResult) transaction).callback.onAborted(cause, message, bundle);
                handled = ENABLE_LOG;
            } else if (transaction instanceof UrlResult) {
                // As with failures, a URL result is marked handled without dispatching anything.
                handled = ENABLE_LOG;
            } else {
                logError("---[abort]---transaction-is-unknown-type---");
            }
        }

        return handled;
    }

    /**
     * Values written into the pay_result_code query parameter by handleRouteResult.
     */
    private static final int RESULT_FAILED = 0;
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_ABORTED = 2;

    private static void handleRouteResult(
            @NonNull Context context,
            @NonNull IntermediateResult transaction,
            int result
    ) {
        // Static, and called only from inside the synchronized success method in this class.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45376")) {
            ipChange.ipc$dispatch("45376", new Object[]{context, transaction, result});
            return;
        }

        logSection("---[handleRouteResult]-----------------------------------------------------------------");
        logInfo("---[handleRouteResult]---context-------" + context);
        logInfo("---[handleRouteResult]---transaction---" + transaction);
        logInfo("---[handleRouteResult]---result--------" + result);

        // The caller has already matched UrlResult with instanceof before passing the transaction,
        // so the cast holds.
        @SuppressWarnings("UnnecessaryLocalVariable")
        final UrlResult t = (UrlResult) transaction;
        Uri.Builder builder = Uri.parse(t.resultUrl).buildUpon();
        builder.appendQueryParameter("pay_result_code", String.valueOf(result));

        final String url = builder.build().toString();
        logInfo("---[handleRouteResult]---url-----------" + url);
        // The finished URL is handed to the scheme dispatcher to open with the given context.
        SchemeDispatcher.dispatchUrl(context, url);
    }

    @NonNull
    private static Bundle buildTransactBundle(
            @NonNull Context context,
            @NonNull IntermediateResult transaction,
            @NonNull String what,
            @NonNull String from
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45496")) {
            return (Bundle) ipChange.ipc$dispatch("45496", new Object[]{context, transaction, what, from});
        }

        // Only the inputs known at registration are recorded; there is no token yet in this
        // bundle.
        final Bundle bundle = new Bundle();
        bundle.putString("context", context.toString());
        bundle.putString("transaction", transaction.toString());
        bundle.putString("what", what);
        bundle.putString("__from__", from);
        return bundle;
    }

    @NonNull
    private static Bundle buildSucceedBundle(
            @NonNull Context context,
            @NonNull String what,
            @Nullable CashierParams<? extends ParsableParams> params,
            @Nullable IntermediateResult transaction,
            @NonNull String from,
            @NonNull String contextKey,
            @NonNull String token
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45477")) {
            return (Bundle) ipChange.ipc$dispatch("45477", new Object[]{context, what, params, transaction, from, contextKey, token});
        }

        final Bundle bundle = new Bundle();
        bundle.putString("context", context.toString());
        bundle.putString("what", what);
        // Nullable values are stored as the string "null" so the bundle's string form and callback
        // keys stay uniform.
        bundle.putString("params", params == null ? "null" : params.toString());
        bundle.putString("transaction", transaction == null ? "null" : transaction.toString());
        bundle.putString("__from__", from);
        bundle.putString("__context__", contextKey);
        bundle.putString("__token__", token);
        // tbOrderNos is copied only when queryParams exists. reportCheckout reads it back, and a
        // null value is dropped there.
        if (params != null && params.queryParams != null) {
            bundle.putString("tbOrderNos", params.queryParams.tbOrderNos);
        }
        return bundle;
    }

    @NonNull
    private static Bundle buildFailBundle(
            @NonNull Context context,
            @NonNull CashierErrorCause cause,
            @NonNull String message,
            @NonNull String what,
            @Nullable CashierParams<? extends ParsableParams> params,
            @Nullable IntermediateResult transaction,
            @NonNull String from,
            @NonNull String contextKey,
            @NonNull String token
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45350")) {
            return (Bundle) ipChange.ipc$dispatch("45350", new Object[]{context, cause, message, what, params, transaction, from, contextKey, token});
        }

        // Same key set as the success bundle plus the failure cause and message.
        final Bundle bundle = new Bundle();
        bundle.putString("context", context.toString());
        bundle.putString("cause", cause.toString());
        bundle.putString("message", message);
        bundle.putString("what", what);
        bundle.putString("params", params == null ? "null" : params.toString());
        bundle.putString("transaction", transaction == null ? "null" : transaction.toString());
        bundle.putString("__from__", from);
        bundle.putString("__context__", contextKey);
        bundle.putString("__token__", token);
        if (params != null && params.queryParams != null) {
            bundle.putString("tbOrderNos", params.queryParams.tbOrderNos);
        }
        return bundle;
    }

    @NonNull
    private static Bundle buildAbortBundle(
            @NonNull Context context,
            @NonNull CashierAbortCause cause,
            @NonNull String message,
            @NonNull String what,
            @Nullable CashierParams<? extends ParsableParams> params,
            @Nullable IntermediateResult transaction,
            @NonNull String from,
            @NonNull String contextKey,
            @NonNull String token
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45259")) {
            return (Bundle) ipChange.ipc$dispatch("45259", new Object[]{context, cause, message, what, params, transaction, from, contextKey, token});
        }

        // Same key set as the fail bundle, with the abort cause in place of the error cause.
        final Bundle bundle = new Bundle();
        bundle.putString("context", context.toString());
        bundle.putString("cause", cause.toString());
        bundle.putString("message", message);
        bundle.putString("what", what);
        bundle.putString("params", params == null ? "null" : params.toString());
        bundle.putString("transaction", transaction == null ? "null" : transaction.toString());
        bundle.putString("__from__", from);
        bundle.putString("__context__", contextKey);
        bundle.putString("__token__", token);
        if (params != null && params.queryParams != null) {
            bundle.putString("tbOrderNos", params.queryParams.tbOrderNos);
        }
        return bundle;
    }

    /**
     * Sends one risk event per reported outcome. act_status carries success (true) or
     * failure/abort (false), plus the order numbers when known.
     */
    private void reportCheckout(@Nullable Bundle bundle, boolean act_status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45426")) {
            ipChange.ipc$dispatch("45426", new Object[]{this, bundle, act_status});
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // A bundle without tbOrderNos, or with a null value under that key, produces a map holding
        // only act_status.
        if (bundle != null) {
            String tbOrderNos = bundle.getString("tbOrderNos");
            if (tbOrderNos != null) {
                params.put("tbOrderNos", tbOrderNos);
            }
        }
        params.put("act_status", act_status);
        RiskTracker.trackEvent("WM_CHECKOUT_COUNTER_ANDROID", params);
    }

    /**
     * Decides whether the success toast is suppressed, using three sources checked in order: the
     * global switch, the route URL and the next-URL extra data.
     */
    private void showPaySuccessToast(@Nullable CashierParams<? extends ParsableParams> params, @NonNull IntermediateResult transaction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45407")) {
            ipChange.ipc$dispatch("45407", new Object[]{this, params, transaction});
            return;
        }

        // Starts false, so the toast is shown unless a check below sets it.
        boolean hasHiddenSuccessToast = false;
        logInfo("paySuccessToast transaction=" + transaction + "params=" + params);
        try {
            // When the switch already says hide, the URL and extra-data checks are skipped.
            hasHiddenSuccessToast = HiddenSuccessToastSwitch.buildKey().isHiddenSuccessToast();
            logInfo("paySuccessToast EPayHiddenSuccessToastConfig.instance().isHidden()=" + hasHiddenSuccessToast);
            if (!hasHiddenSuccessToast) {
                if (transaction instanceof UrlResult) {
                    String returnUrl = ((UrlResult) transaction).resultUrl;
                    logInfo("paySuccessToast transaction is RouteTransaction, returnUrl=" + returnUrl);
                    // An empty or null resultUrl skips URL parsing, and the extra-data check still
                    // runs.
                    if (!TextUtils.isEmpty(returnUrl)) {
                        Uri parse = Uri.parse(returnUrl);
                        String uriScheme = parse.getScheme();
                        String uriHost = parse.getHost();
                        String paramSceneName = parse.getQueryParameter("scene_name");

                        // All three of scheme, host and the scene_name query value must match the
                        // fixed strings for the URL to hide the toast.
                        if (TextUtils.equals(uriScheme, "eleme") && TextUtils.equals(uriHost, "lmagex") && TextUtils.equals(paramSceneName, "ELEME_ORDERED_PAGE")) {
                            hasHiddenSuccessToast = true;
                            logInfo("paySuccessToast RouteTransaction hiddenSuccessToast true");
                        }
                    }
                }

                // Only the exact string "true" in nextUrlExtData.hiddenSuccessToast hides the
                // toast; any other value or a missing field leaves it shown.
                if (!hasHiddenSuccessToast && params != null && params.nextUrlExtData != null && TextUtils.equals("true", params.nextUrlExtData.hiddenSuccessToast)) {
                    hasHiddenSuccessToast = true;
                    logInfo("paySuccessToast nextUrlExtData hiddenSuccessToast true");
                }
            }
        } catch (Exception e) {
            // The flag keeps whatever value it had when the exception was thrown. If the switch
            // lookup throws, it is still false and the toast is shown.
            logError("paySuccessToast front logic error, e=" + e);
        }

        if (!hasHiddenSuccessToast) {
            // Shows the fixed success text once the three suppression checks have all left the
            // flag false.
            MessageUtils2.showMessage("支付成功");
        }
    }

    /**
     * Writes an empty info line before the header so each section stands apart in the log.
     */
    private static void logSection(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45364")) {
            ipChange.ipc$dispatch("45364", new Object[]{message});
            return;
        }

        logInfo("");
        logInfo(message);
    }

    /**
     * The error-level counterpart of logSection, used to open the fail and abort sections.
     */
    private static void logFailSection(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45372")) {
            ipChange.ipc$dispatch("45372", new Object[]{message});
            return;
        }

        logError("");
        logError(message);
    }

    /**
     * All info logging in the class goes through here to the shared LOGGER.
     */
    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45390")) {
            ipChange.ipc$dispatch("45390", new Object[]{message});
            return;
        }

        LOGGER.info(message);
    }

    /**
     * All error logging in the class goes through here to the shared LOGGER.
     */
    private static void logError(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45395")) {
            ipChange.ipc$dispatch("45395", new Object[]{message});
            return;
        }

        LOGGER.error(message);
    }

}
