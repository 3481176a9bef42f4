/*
 * Carries the parameters of a pay request, read either from a routed Request2 or from an Android
 * Bundle, and writes them back into a Bundle. Both readers fetch the same six keys and fill in
 * payEntrance and from when they are empty. They then pass everything to create, which returns
 * null unless isAvailable accepts the values. Because every instance comes from create, each
 * object has a non-empty returnUrl and payEntrance and at least one non-empty order-number string.
 * toBundle and fromBundle use the same keys, so a bundle written by one can be read by the other.
 */
package me.ele.epay.impl.params;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.cashier.PayRoute;
import me.ele.epay.impl.password.LogUtils2;
import me.ele.epay.mtop.model.Validatable;
import me.ele.router.Request2;

final public class PostParams2 implements Validatable {

    /**
     * These keys name both the scheme query parameters and the Bundle entries, so fromScheme,
     * fromBundle and toBundle stay in step; changing a key changes all three formats at once.
     */
    public static final String keyCheckoutOrderNos = "checkoutOrderNos";
    public static final String keyTermNos = "termNos";
    public static final String keyReturnUrl = "returnUrl";
    public static final String keyPayEntrance = "payEntrance";
    /**
     * __from__ and __token__ are read and carried through, but neither takes part in validation.
     */
    public static final String keyFrom = "__from__";
    public static final String keyToken = "__token__";
    /**
     * Substituted for an empty payEntrance in both readers, which is why payEntrance never fails
     * validation when the value comes in through them.
     */
    public static final String defaultPayEntrance = "ELE_APP";

    private static final String logTag = "PostParams";
    /**
     * Every log helper and log call checks this constant; while it is true, each step of reading
     * and validating is logged.
     */
    private static final boolean enabled = true;

    /**
     * This or termNos may be null, but create rejects the pair when both are empty.
     */
    @Nullable
    final public String checkoutOrderNos;

    @Nullable
    final public String termNos;

    /**
     * Non-empty in every instance, since create constructs only after isAvailable has checked it.
     */
    @NonNull
    final public String returnUrl;

    @NonNull
    final public String payEntrance;

    /**
     * Holds __from__, or PayRoute.ROUTE.value when the incoming value was empty.
     */
    @NonNull
    final public String from;

    @Nullable
    final public String token;

    /**
     * Private, so instances come only through create and its validation.
     */
    private PostParams2(
            @Nullable String checkoutOrderNos,
            @Nullable String termNos,
            @NonNull String returnUrl,
            @NonNull String payEntrance,
            @NonNull String from,
            @Nullable String token
    ) {
        this.checkoutOrderNos = checkoutOrderNos;
        this.termNos = termNos;
        this.returnUrl = returnUrl;
        this.payEntrance = payEntrance;
        this.from = from;
        this.token = token;
    }

    @Override
    @NonNull
    public String toString() {
        // Lists all six fields under their key names; null fields print as "null".
        return ""
            + "{"
            + "checkoutOrderNos: " + checkoutOrderNos
            + ", " + "termNos: " + termNos
            + ", " + "returnUrl: " + returnUrl
            + ", " + "payEntrance: " + payEntrance
            + ", " + "__from__: " + from
            + ", " + "__token__: " + token
            + "}"
            ;
    }

    @Override
    public boolean available() {
        // Runs the same check create used, so it returns true for any instance built here; from
        // and token are not part of it.
        return isAvailable(checkoutOrderNos, termNos, returnUrl, payEntrance);
    }

    @Nullable
    public static PostParams2 fromScheme(@NonNull Request2 request) {
        if (enabled) logInfo("---[fromScheme]------------------------------------------------------------------------");

        if (enabled) logInfo("---[fromScheme]---scheme---" + request);

        // Empty and null values are treated alike, both by TextUtils.isEmpty in the defaults below
        // and by isAvailable.
        String checkoutOrderNos = request.getString(keyCheckoutOrderNos);
        String termNos = request.getString(keyTermNos);
        String returnUrl = request.getString(keyReturnUrl);
        String payEntrance = request.getString(keyPayEntrance);
        String from = request.getString(keyFrom);
        String token = request.getString(keyToken);

        // Defaults are applied before validation, so a missing payEntrance never makes these entry
        // points return null. from falls back to PayRoute.ROUTE.value so the @NonNull field always
        // holds a value.
        payEntrance = TextUtils.isEmpty(payEntrance) ? defaultPayEntrance : payEntrance;
        from = TextUtils.isEmpty(from) ? PayRoute.ROUTE.value : from;

        return create(checkoutOrderNos, termNos, returnUrl, payEntrance, from, token);
    }

    @Nullable
    public static PostParams2 fromBundle(@NonNull Bundle bundle) {
        if (enabled) logSection("---[fromBundle]------------------------------------------------------------------------");

        if (enabled) logInfo("---[fromBundle]---bundle---" + bundle);

        // Bundle.getString gives null for an absent key, which is exactly what toBundle leaves
        // behind for an empty field.
        String checkoutOrderNos = bundle.getString(keyCheckoutOrderNos);
        String termNos = bundle.getString(keyTermNos);
        String returnUrl = bundle.getString(keyReturnUrl);
        String payEntrance = bundle.getString(keyPayEntrance);
        String from = bundle.getString(keyFrom);
        String token = bundle.getString(keyToken);

        // Same defaults as fromScheme, so a bundle without payEntrance or __from__ still yields
        // ELE_APP and the route value.
        payEntrance = TextUtils.isEmpty(payEntrance) ? defaultPayEntrance : payEntrance;
        from = TextUtils.isEmpty(from) ? PayRoute.ROUTE.value : from;

        return create(checkoutOrderNos, termNos, returnUrl, payEntrance, from, token);
    }

    @NonNull
    public static Bundle toBundle(@NonNull PostParams2 postParams) {
        Bundle bundle = new Bundle();

        // Empty fields are left out rather than stored as "", so reading back with fromBundle
        // gives null for them. For example, checkoutOrderNos "" with termNos "T1" round-trips to
        // checkoutOrderNos null and termNos "T1", which still passes validation.
        if (!TextUtils.isEmpty(postParams.checkoutOrderNos)) {
            bundle.putString(keyCheckoutOrderNos, postParams.checkoutOrderNos);
        }
        if (!TextUtils.isEmpty(postParams.termNos)) {
            bundle.putString(keyTermNos, postParams.termNos);
        }
        if (!TextUtils.isEmpty(postParams.returnUrl)) {
            bundle.putString(keyReturnUrl, postParams.returnUrl);
        }
        if (!TextUtils.isEmpty(postParams.payEntrance)) {
            bundle.putString(keyPayEntrance, postParams.payEntrance);
        }
        if (!TextUtils.isEmpty(postParams.from)) {
            bundle.putString(keyFrom, postParams.from);
        }
        if (!TextUtils.isEmpty(postParams.token)) {
            bundle.putString(keyToken, postParams.token);
        }

        return bundle;
    }

    /**
     * The single path to a new instance. It logs every input and returns null when isAvailable
     * fails, so callers of fromScheme and fromBundle must handle null. returnUrl and payEntrance
     * are nullable here because the check guarantees them, not the caller.
     */
    @Nullable
    private static PostParams2 create(
            @Nullable String checkoutOrderNos,
            @Nullable String termNos,
            @Nullable String returnUrl,
            @Nullable String payEntrance,
            @NonNull String from,
            @Nullable String token
    ) {
        if (enabled) logSection("---[create]----------------------------------------------------------------------------");

        if (enabled) logInfo("---[create]---checkoutOrderNos---" + checkoutOrderNos);
        if (enabled) logInfo("---[create]---termNos------------" + termNos);
        if (enabled) logInfo("---[create]---returnUrl----------" + returnUrl);
        if (enabled) logInfo("---[create]---payEntrance--------" + payEntrance);
        if (enabled) logInfo("---[create]---__from__-----------" + from);
        if (enabled) logInfo("---[create]---__token__----------" + token);

        if (!isAvailable(checkoutOrderNos, termNos, returnUrl, payEntrance)) {
            if (enabled) logWarn("---[create]---check-return-false---");

            return null;
        }

        return new PostParams2(
            checkoutOrderNos, termNos, returnUrl, payEntrance, from, token
        );
    }

    private static boolean isAvailable(
            @Nullable String checkoutOrderNos, @Nullable String termNos,
            @Nullable String returnUrl,
            @Nullable String payEntrance
    ) {
        // Example: checkoutOrderNos null, termNos "A", returnUrl "r" and payEntrance "ELE_APP"
        // give (true && false) || false || false = false, so available is true. With returnUrl ""
        // the result is false and create returns null.
        boolean checkoutOrderNosEmpty = TextUtils.isEmpty(checkoutOrderNos);
        boolean termNosEmpty = TextUtils.isEmpty(termNos);
        boolean returnUrlEmpty = TextUtils.isEmpty(returnUrl);
        boolean payEntranceEmpty = TextUtils.isEmpty(payEntrance);

        // at least one of the order numbers is needed, plus return url and pay entrance
        boolean available = !(
            (checkoutOrderNosEmpty && termNosEmpty)
                || returnUrlEmpty || payEntranceEmpty
        );

        // The result goes out through the error-level helper whether it is true or false.
        if (enabled) logWarn("---[check]---available----------" + available);

        return available;
    }

    /**
     * Writes an empty line before the message so each section stands apart in the debug log.
     */
    private static void logSection(@NonNull String message) {
        if (!enabled) return;

        logInfo("");
        logInfo(message);
    }

    /**
     * Debug-level output through LogUtils2 under the tag "PostParams".
     */
    private static void logInfo(@NonNull String message) {
        if (!enabled) return;

        LogUtils2.debug(logTag, message);
    }

    private static void logWarn(@NonNull String message) {
        if (!enabled) return;

        LogUtils2.error(logTag, message);
    }

}
