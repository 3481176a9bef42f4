/*
 * Turns checkout parameters from an Android Bundle or a router request into an immutable
 * CheckoutParams, and back into a Bundle. fromBundle and fromScheme read the same six keys, fill
 * an empty payEntrance with DEFAULT_PAY_ENTRANCE and an empty from with PayRoute.ROUTE.value, then
 * hand off to create. create runs isAvailable and returns null when the rule fails. toBundle
 * writes only non-empty fields under the same keys, so fromBundle reading its output gets back the
 * same non-empty values, while fields that were empty come back as null.
 */
package me.ele.epay.impl.cashier;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.router.RouteRequest;

/**
 * Scheme params
 */
public final class CheckoutParams implements DataAvailability {

    private static final String LOG_TAG = "PostParams";
    private static final boolean LOG_ENABLED = true;

    /**
     * The same key names are used to read a Bundle, to read a RouteRequest and to write in
     * toBundle, so renaming one breaks the round trip between toBundle and fromBundle.
     */
    public static final String KEY_CHECKOUT_ORDER_NOS = "checkoutOrderNos";
    public static final String KEY_TERM_NOS = "termNos";
    public static final String KEY_RETURN_URL = "returnUrl";
    public static final String KEY_PAY_ENTRANCE = "payEntrance";
    public static final String KEY_FROM = "__from__";
    public static final String KEY_TOKEN = "__token__";

    /**
     * Both factories substitute this whenever the payEntrance key is null or empty, so a caller
     * need not supply that key for create to succeed.
     */
    public static final String DEFAULT_PAY_ENTRANCE = "ELE_APP";

    @Nullable
    public final String checkoutOrderNos;
    /**
     * Either this or checkoutOrderNos may be null or empty, but isAvailable rejects the case where
     * both are.
     */
    @Nullable
    public final String termNos;
    /**
     * Declared non-null because create refuses to construct an instance when returnUrl is null or
     * empty.
     */
    @NonNull
    public final String returnUrl;
    @NonNull
    public final String payEntrance;

    /**
     * Falls back to PayRoute.ROUTE.value when missing, so it is never empty on instances from
     * fromBundle or fromScheme.
     */
    @NonNull
    public final String from;
    /**
     * Optional and not part of the availability check; toBundle drops it when empty.
     */
    @Nullable
    public final String token;

    @Override
    @NonNull
    public String toString() {
        return "{" +
                "checkoutOrderNos: " + checkoutOrderNos + ", " +
                "termNos: " + termNos + ", " +
                "returnUrl: " + returnUrl + ", " +
                "payEntrance: " + payEntrance + ", " +
                "__from__: " + from + ", " +
                "__token__: " + token + "}";
    }

    private CheckoutParams(@Nullable String checkoutOrderNos,
                           @Nullable String termNos,
                           @NonNull String returnUrl,
                           @NonNull String payEntrance,
                           @NonNull String from,
                           @Nullable String token) {
        this.checkoutOrderNos = checkoutOrderNos;
        this.termNos = termNos;
        this.returnUrl = returnUrl;
        this.payEntrance = payEntrance;
        this.from = from;
        this.token = token;
    }

    /**
     * Applies the same rule create checked before construction, so an instance from fromBundle or
     * fromScheme always reports true.
     */
    @Override
    public boolean available() {
        return isAvailable(this.checkoutOrderNos, this.termNos, this.returnUrl, this.payEntrance);
    }

    @Nullable
    public static CheckoutParams fromBundle(@NonNull Bundle bundle) {
        logSection("---[fromBundle]------------------------------------------------------------------------");
        logInfo("---[fromBundle]---bundle---" + bundle);
        String checkoutOrderNos = bundle.getString(KEY_CHECKOUT_ORDER_NOS);
        String termNos = bundle.getString(KEY_TERM_NOS);
        String returnUrl = bundle.getString(KEY_RETURN_URL);
        String payEntrance = bundle.getString(KEY_PAY_ENTRANCE);
        String from = bundle.getString(KEY_FROM);
        String token = bundle.getString(KEY_TOKEN);

        // Defaults are applied before create validates. For example, a bundle with only termNos
        // and returnUrl set yields payEntrance DEFAULT_PAY_ENTRANCE and from PayRoute.ROUTE.value,
        // and passes the check.
        return create(checkoutOrderNos, termNos, returnUrl, TextUtils.isEmpty(payEntrance) ? DEFAULT_PAY_ENTRANCE : payEntrance,
                TextUtils.isEmpty(from) ? PayRoute.ROUTE.value : from, token);
    }


    @Nullable
    public static CheckoutParams fromScheme(@NonNull RouteRequest routeRequest) {
        logInfo("---[fromScheme]------------------------------------------------------------------------");
        logInfo("---[fromScheme]---scheme---" + routeRequest);
        String checkoutOrderNos = routeRequest.getString(KEY_CHECKOUT_ORDER_NOS);
        String termNos = routeRequest.getString(KEY_TERM_NOS);
        String returnUrl = routeRequest.getString(KEY_RETURN_URL);
        String payEntrance = routeRequest.getString(KEY_PAY_ENTRANCE);
        String from = routeRequest.getString(KEY_FROM);
        String token = routeRequest.getString(KEY_TOKEN);

        // Mirrors the defaults in fromBundle, so both sources give the same field values for the
        // same key values.
        return create(checkoutOrderNos, termNos, returnUrl, TextUtils.isEmpty(payEntrance) ? DEFAULT_PAY_ENTRANCE : payEntrance,
                TextUtils.isEmpty(from) ? PayRoute.ROUTE.value : from, token);
    }

    @NonNull
    public static Bundle toBundle(@NonNull CheckoutParams postParams) {
        Bundle bundle = new Bundle();
        // Each field is written only when non-empty, so an absent key reads back as null rather
        // than as an empty string.
        if (!TextUtils.isEmpty(postParams.checkoutOrderNos)) {
            bundle.putString(KEY_CHECKOUT_ORDER_NOS, postParams.checkoutOrderNos);
        }
        if (!TextUtils.isEmpty(postParams.termNos)) {
            bundle.putString(KEY_TERM_NOS, postParams.termNos);
        }
        if (!TextUtils.isEmpty(postParams.returnUrl)) {
            bundle.putString(KEY_RETURN_URL, postParams.returnUrl);
        }
        if (!TextUtils.isEmpty(postParams.payEntrance)) {
            bundle.putString(KEY_PAY_ENTRANCE, postParams.payEntrance);
        }
        if (!TextUtils.isEmpty(postParams.from)) {
            bundle.putString(KEY_FROM, postParams.from);
        }
        if (!TextUtils.isEmpty(postParams.token)) {
            bundle.putString(KEY_TOKEN, postParams.token);
        }
        return bundle;
    }

    /**
     * Sole caller of the private constructor; logs every incoming field, then returns null instead
     * of an instance when isAvailable fails.
     */
    @Nullable
    private static CheckoutParams create(@Nullable String checkoutOrderNos,
                                         @Nullable String termNos,
                                         @Nullable String returnUrl,
                                         @Nullable String payEntrance,
                                         @NonNull String from,
                                         @Nullable String token) {
        logSection("---[create]----------------------------------------------------------------------------");
        logInfo("---[create]---checkoutOrderNos---" + checkoutOrderNos);
        logInfo("---[create]---termNos------------" + termNos);
        logInfo("---[create]---returnUrl----------" + returnUrl);
        logInfo("---[create]---payEntrance--------" + payEntrance);
        logInfo("---[create]---__from__-----------" + from);
        logInfo("---[create]---__token__----------" + token);

        if (!isAvailable(checkoutOrderNos, termNos, returnUrl, payEntrance)) {
            logDebug("---[create]---check-return-false---");
            return null;
        }

        return new CheckoutParams(checkoutOrderNos, termNos, returnUrl, payEntrance, from, token);
    }

    // Needs checkoutOrderNos or termNos, plus returnUrl and payEntrance
    private static boolean isAvailable(@Nullable String checkoutOrderNos,
                                       @Nullable String termNos,
                                       @Nullable String returnUrl,
                                       @Nullable String payEntrance) {
        boolean checkoutOrderNosEmpty = TextUtils.isEmpty(checkoutOrderNos);
        boolean termNosEmpty = TextUtils.isEmpty(termNos);
        boolean returnUrlEmpty = TextUtils.isEmpty(returnUrl);
        boolean payEntranceEmpty = TextUtils.isEmpty(payEntrance);

        // Worked case: checkoutOrderNos null, termNos "T", returnUrl "u" and payEntrance "p" give
        // (true && false) || false || false = false, negated to true. With termNos also null, the
        // first group is true and the result is false.
        boolean available = !((checkoutOrderNosEmpty && termNosEmpty) || returnUrlEmpty || payEntranceEmpty);

        logDebug("---[check]---available----------" + available);
        return available;
    }

    /**
     * Logs an empty line before the message to set sections apart in the log.
     */
    private static void logSection(@NonNull String msg) {
        if (LOG_ENABLED) {
            logInfo("");
            logInfo(msg);
        }
    }

    /**
     * Both helpers check the constant LOG_ENABLED; logInfo writes through LogUtils2.warn and
     * logDebug through LogUtils2.error.
     */
    private static void logInfo(@NonNull String msg) {
        if (LOG_ENABLED) {
            LogUtils2.warn(LOG_TAG, msg);
        }
    }

    private static void logDebug(@NonNull String msg) {
        if (LOG_ENABLED) {
            LogUtils2.error(LOG_TAG, msg);
        }
    }
}
