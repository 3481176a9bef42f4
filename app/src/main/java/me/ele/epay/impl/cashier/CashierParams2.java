/*
 * Builds and validates the parameter set for opening a cashier, read from either a router request
 * or an Android Bundle and written back to a Bundle. Both readers fetch the same six keys, fill in
 * defaults for the pay entrance and the caller marker, then pass everything to create. create
 * returns an instance only when checkRequired accepts the values. Every method first checks the
 * shared static IpChange hook and, if it supports that method's id, returns the dispatcher's
 * result instead of running the body.
 */
package me.ele.epay.impl.cashier;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.provider.Availability;
import me.ele.epay.impl.helper.LogUtils2;
import me.ele.router.UriRequest;

/**
 * Immutable holder; all fields are set once in the private constructor, so instances only come
 * from create, which has already run the required-field check.
 */
public final class CashierParams2 implements Availability {

    /**
     * Shared by every method: when set and it supports a method's id, that method hands its
     * arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Key names shared by fromScheme, fromBundle and toBundle, so a Bundle written by toBundle is
     * read back under the same keys.
     */
    public static final String CHECKOUT_ORDER_NOS_KEY = "checkoutOrderNos";
    public static final String TERM_NOS_KEY = "termNos";
    public static final String RETURN_URL_KEY = "returnUrl";
    public static final String PAY_ENTRANCE_KEY = "payEntrance";
    public static final String FROM_KEY = "__from__";
    public static final String TOKEN_KEY = "__token__";

    /**
     * Compile-time gate for logInfo and logWarn; when false both drop every message.
     */
    private static final boolean LOG_ENABLED = true;

    private static final String LOG_TAG = "PostParams";

    /**
     * Used by both readers whenever the incoming pay entrance is null or empty.
     */
    private static final String DEFAULT_PAY_ENTRANCE = "ELE_APP";

    static {
        ReportUtil.addClassCallTime(1168518293);
        ReportUtil.addClassCallTime(1326967836);
    }

    /**
     * May be empty when termNos is present; checkRequired rejects the case only when both are
     * empty.
     */
    @Nullable
    public final String checkoutOrderNos;

    @Nullable
    public final String termNos;

    /**
     * Non-null in practice because create refuses an empty return URL.
     */
    @NonNull
    public final String returnUrl;

    @NonNull
    public final String payEntrance;

    /**
     * Never empty when built through the readers, which fall back to PayRoute.ROUTE.value.
     */
    @NonNull
    public final String from;

    @Nullable
    public final String token;

    /**
     * Stores the values as given; validation happens earlier in create, not here.
     */
    private CashierParams2(
            @Nullable final String checkoutOrderNos,
            @Nullable final String termNos,
            @NonNull final String returnUrl,
            @NonNull final String payEntrance,
            @NonNull final String from,
            @Nullable final String token
    ) {
        this.checkoutOrderNos = checkoutOrderNos;
        this.termNos = termNos;
        this.returnUrl = returnUrl;
        this.payEntrance = payEntrance;
        this.from = from;
        this.token = token;
    }

    /**
     * The token is printed unmasked here, unlike the log line in create.
     */
    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45784")) {
            return (String) change.ipc$dispatch("45784", new Object[]{this});
        }
        return "{"
                + "checkoutOrderNos: "
                + this.checkoutOrderNos
                + ", "
                + "termNos: "
                + this.termNos
                + ", "
                + "returnUrl: "
                + this.returnUrl
                + ", "
                + "payEntrance: "
                + this.payEntrance
                + ", "
                + "__from__: "
                + this.from
                + ", "
                + "__token__: "
                + this.token
                + "}";
    }

    /**
     * Re-runs the same rule create used; it drops from and token, and neither affects the result.
     */
    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45644")) {
            return (Boolean) change.ipc$dispatch("45644", new Object[]{this});
        }
        return CashierParams2.checkRequired(
                this.checkoutOrderNos, this.termNos, this.returnUrl, this.payEntrance
        );
    }

    /**
     * Returns null when the required-field check fails, so callers must handle a missing result.
     */
    @Nullable
    public static CashierParams2 fromScheme(@NonNull final UriRequest scheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45720")) {
            return (CashierParams2) change.ipc$dispatch("45720", new Object[]{scheme});
        }

        CashierParams2.logInfo("---[fromScheme]------------------------------------------------------------------------");
        CashierParams2.logInfo("---[fromScheme]---scheme---" + scheme);

        // Missing keys come back as null and are passed on as is, except pay entrance and from,
        // which get defaults below.
        final String checkoutOrderNosValue = scheme.getString(CashierParams2.CHECKOUT_ORDER_NOS_KEY);
        final String termNosValue = scheme.getString(CashierParams2.TERM_NOS_KEY);
        final String returnUrlValue = scheme.getString(CashierParams2.RETURN_URL_KEY);
        final String payEntranceValue = scheme.getString(CashierParams2.PAY_ENTRANCE_KEY);
        final String fromValue = scheme.getString(CashierParams2.FROM_KEY);
        final String tokenValue = scheme.getString(CashierParams2.TOKEN_KEY);
        final String payEntrance;
        final String from;
        // An empty string is treated like a missing value, so payEntrance here is never empty and
        // its part of checkRequired passes for this path.
        if (TextUtils.isEmpty(payEntranceValue)) {
            payEntrance = CashierParams2.DEFAULT_PAY_ENTRANCE;
        } else {
            payEntrance = payEntranceValue;
        }
        // An empty or missing caller marker falls back to the route value, keeping from non-empty
        // as its annotation requires.
        if (TextUtils.isEmpty(fromValue)) {
            from = PayRoute.ROUTE.value;
        } else {
            from = fromValue;
        }
        // Validation and logging live in create, so both readers share one rule.
        return CashierParams2.create(
                checkoutOrderNosValue,
                termNosValue,
                returnUrlValue,
                payEntrance,
                from,
                tokenValue
        );
    }

    /**
     * Mirrors fromScheme over a Bundle, with the same defaults and null result on a failed check.
     */
    @Nullable
    public static CashierParams2 fromBundle(@NonNull final Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45704")) {
            return (CashierParams2) change.ipc$dispatch("45704", new Object[]{bundle});
        }

        CashierParams2.logHeader("---[fromBundle]------------------------------------------------------------------------");
        CashierParams2.logInfo("---[fromBundle]---bundle---" + bundle);

        // Reads what toBundle wrote; fields toBundle skipped for being empty read back as null and
        // are defaulted or checked the same way.
        final String checkoutOrderNosValue = bundle.getString(CashierParams2.CHECKOUT_ORDER_NOS_KEY);
        final String termNosValue = bundle.getString(CashierParams2.TERM_NOS_KEY);
        final String returnUrlValue = bundle.getString(CashierParams2.RETURN_URL_KEY);
        final String payEntranceValue = bundle.getString(CashierParams2.PAY_ENTRANCE_KEY);
        final String fromValue = bundle.getString(CashierParams2.FROM_KEY);
        final String TokenValue = bundle.getString(CashierParams2.TOKEN_KEY);
        final String payEntrance;
        final String from;
        if (TextUtils.isEmpty(payEntranceValue)) {
            payEntrance = CashierParams2.DEFAULT_PAY_ENTRANCE;
        } else {
            payEntrance = payEntranceValue;
        }
        if (TextUtils.isEmpty(fromValue)) {
            from = PayRoute.ROUTE.value;
        } else {
            from = fromValue;
        }
        return CashierParams2.create(
                checkoutOrderNosValue,
                termNosValue,
                returnUrlValue,
                payEntrance,
                from,
                TokenValue
        );
    }

    /**
     * Writes only non-empty fields, so a missing key and an empty value become the same thing
     * after a round trip through fromBundle.
     */
    @NonNull
    public static Bundle toBundle(@NonNull final CashierParams2 params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45766")) {
            return (Bundle) change.ipc$dispatch("45766", new Object[]{params});
        }

        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(params.checkoutOrderNos)) {
            bundle.putString(CashierParams2.CHECKOUT_ORDER_NOS_KEY, params.checkoutOrderNos);
        }
        if (!TextUtils.isEmpty(params.termNos)) {
            bundle.putString(CashierParams2.TERM_NOS_KEY, params.termNos);
        }
        if (!TextUtils.isEmpty(params.returnUrl)) {
            bundle.putString(CashierParams2.RETURN_URL_KEY, params.returnUrl);
        }
        if (!TextUtils.isEmpty(params.payEntrance)) {
            bundle.putString(CashierParams2.PAY_ENTRANCE_KEY, params.payEntrance);
        }
        if (!TextUtils.isEmpty(params.from)) {
            bundle.putString(CashierParams2.FROM_KEY, params.from);
        }
        if (!TextUtils.isEmpty(params.token)) {
            bundle.putString(CashierParams2.TOKEN_KEY, params.token);
        }
        return bundle;
    }

    /**
     * Single place that turns raw values into an instance: it logs each value, then returns null
     * unless checkRequired passes.
     */
    @Nullable
    private static CashierParams2 create(
            @Nullable final String checkoutOrderNos,
            @Nullable final String termNos,
            @Nullable final String returnUrl,
            @Nullable final String payEntrance,
            @NonNull final String from,
            @Nullable final String token
    ) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45677")) {
            return (CashierParams2) change.ipc$dispatch("45677", new Object[]{checkoutOrderNos, termNos, returnUrl, payEntrance, from, token});
        }

        CashierParams2.logHeader("---[create]----------------------------------------------------------------------------");
        CashierParams2.logInfo("---[create]---checkoutOrderNos---" + checkoutOrderNos);
        CashierParams2.logInfo("---[create]---termNos------------" + termNos);
        CashierParams2.logInfo("---[create]---returnUrl----------" + returnUrl);
        CashierParams2.logInfo("---[create]---payEntrance--------" + payEntrance);
        CashierParams2.logInfo("---[create]---__from__-----------" + from);
        // the token itself is masked in the log
        CashierParams2.logInfo("---[create]---__token__----------" + (TextUtils.isEmpty(token) ? token : "******"));

        // Logs a warning before returning null, so a rejected input is visible in the log
        // alongside the values above.
        if (!CashierParams2.checkRequired(checkoutOrderNos, termNos, returnUrl, payEntrance)) {
            CashierParams2.logWarn("---[create]---check-return-false---");
            return null;
        }
        return new CashierParams2(checkoutOrderNos, termNos, returnUrl, payEntrance, from, token);
    }

    /**
     * Accepts when at least one of the two order identifiers is set and both the return URL and
     * the pay entrance are non-empty.
     */
    private static boolean checkRequired(
            @Nullable final String checkoutOrderNos,
            @Nullable final String termNos,
            @Nullable final String returnUrl,
            @Nullable final String payEntrance
    ) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45656")) {
            return (Boolean) change.ipc$dispatch("45656", new Object[]{checkoutOrderNos, termNos, returnUrl, payEntrance});
        }

        // checkoutOrderNos 及 termNos 都为空时, check 才会返回 false
        // 判断返回地址
        // 判断支付入口
        final boolean emptyCheckoutOrderNos = TextUtils.isEmpty(checkoutOrderNos);
        final boolean emptyTermNos = TextUtils.isEmpty(termNos);
        final boolean emptyReturnUrl = TextUtils.isEmpty(returnUrl);
        final boolean emptyPayEntrance = TextUtils.isEmpty(payEntrance);
        // Example: checkoutOrderNos "", termNos "T1", returnUrl "u", payEntrance "ELE_APP" gives
        // (true && false) || false || false = false, negated to true; with both order identifiers
        // empty the inner term is true and the result is false.
        final boolean result = !((emptyCheckoutOrderNos && emptyTermNos) || emptyReturnUrl || emptyPayEntrance);
        CashierParams2.logWarn("---[check]---available----------" + result);
        return result;
    }

    /**
     * Logs an empty line first so each section stands apart in the log.
     */
    private static void logHeader(@NonNull final String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45727")) {
            change.ipc$dispatch("45727", new Object[]{message});
            return;
        }

        CashierParams2.logInfo("");
        CashierParams2.logInfo(message);
    }

    /**
     * Writes at info level under the shared tag, and only while LOG_ENABLED is set.
     */
    private static void logInfo(@NonNull final String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45729")) {
            change.ipc$dispatch("45729", new Object[]{message});
            return;
        }

        if (CashierParams2.LOG_ENABLED) {
            LogUtils2.info(CashierParams2.LOG_TAG, message);
        }
    }

    /**
     * Same gate and tag as logInfo at warn level; checkRequired also uses it for its result when
     * that result is true.
     */
    private static void logWarn(@NonNull final String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45740")) {
            change.ipc$dispatch("45740", new Object[]{message});
            return;
        }

        if (CashierParams2.LOG_ENABLED) {
            LogUtils2.warn(CashierParams2.LOG_TAG, message);
        }
    }
}
