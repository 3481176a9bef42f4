/*
 * Hands out one shared set of delegate objects that forward cashier launches and routed payment
 * requests into PaymentFeatures. Each delegate field is a lambda bound to one private static
 * method. That method calls PaymentFeatures.getInstance() at call time and passes its arguments
 * straight to a launcher or notifier. The instance holds no mutable state.
 */
package me.ele.epay.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.api.CashierCallback;
import me.ele.epay.api.CashierLauncher;
import me.ele.epay.api.CashierMergePayRoute;
import me.ele.epay.api.CashierPasswordPageBackRoute;
import me.ele.epay.api.CashierPostGetUrlRoute;
import me.ele.epay.api.CashierPostRoute;
import me.ele.epay.api.StandardPayRoute;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.router.Request2;

public final class CashierApiDelegate {

    /**
     * Lambda arguments pass through by position: the fourth becomes payInfo, the fifth bizTypeName
     * and the sixth scene in launchCashier.
     */
    private final CashierLauncher.Delegate launcherDelegate =
            (activity, tnx, callback, preInfo, tenx, encryped) ->
                    launchCashier(activity, tnx, callback, preInfo, tenx, encryped);
    /**
     * Each route delegate below hands its Request2 unchanged to one notifier's route method and
     * returns nothing.
     */
    private final CashierPostRoute.Delegate postDelegate =
            request -> routePost(request);
    private final CashierPostGetUrlRoute.Delegate postGetUrlDelegate =
            request -> routePostGetUrl(request);
    private final CashierPasswordPageBackRoute.Delegate passwordPageBackDelegate =
            request -> routePasswordPageBack(request);
    private final CashierMergePayRoute.Delegate mergePayDelegate = request -> routeMergePay(request);
    private final StandardPayRoute.Delegate standardPayDelegate = request -> routeStandardPay(request);

    /**
     * The object is built on the first call through the holder class, and later calls return the
     * same object.
     */
    public static CashierApiDelegate getInstance() {
        return ApiDelegateHolder.instance;
    }

    /**
     * Returns whatever string the launcher produces. The feature lookup runs on every launch, not
     * once when the delegate is built.
     */
    private static String launchCashier(Activity activity, String trade, CashierCallback callback, JSONObject payInfo, String bizTypeName, String scene) {
        return PaymentFeatures.getInstance().getLauncher().launch(activity, trade, callback, payInfo, bizTypeName, scene);
    }

    private static void routePost(Request2 request) {
        PaymentFeatures.getInstance().getNotifier().route(request);
    }

    private static void routePostGetUrl(Request2 request) {
        PaymentFeatures.getInstance().getErrorNotifier().route(request);
    }

    private static void routePasswordPageBack(Request2 request) {
        PaymentFeatures.getInstance().getSuccessNotifier().route(request);
    }

    private static void routeMergePay(Request2 request) {
        PaymentFeatures.getInstance().getAbortNotifier().route(request);
    }

    private static void routeStandardPay(Request2 request) {
        PaymentFeatures.getInstance().getPayNotifier().route(request);
    }

    /**
     * Getters return the same lambda object on every call.
     */
    @NonNull
    public CashierLauncher.Delegate getLauncherDelegate() {
        return launcherDelegate;
    }

    @NonNull
    public CashierPostGetUrlRoute.Delegate getPostGetUrlDelegate() {
        return postGetUrlDelegate;
    }

    @NonNull
    public CashierPostRoute.Delegate getPostDelegate() {
        return postDelegate;
    }

    @NonNull
    public CashierPasswordPageBackRoute.Delegate getPasswordPageBackDelegate() {
        return passwordPageBackDelegate;
    }

    @NonNull
    public CashierMergePayRoute.Delegate getMergePayDelegate() {
        return mergePayDelegate;
    }

    @NonNull
    public StandardPayRoute.Delegate getStandardPayDelegate() {
        return standardPayDelegate;
    }

    /**
     * The JVM initializes this class only when getInstance first reads instance, and class
     * initialization runs once, so concurrent first callers share one object. The constructor
     * throws to block instances of the holder itself.
     */
    private static class ApiDelegateHolder {
        private static final CashierApiDelegate instance = new CashierApiDelegate();

        private ApiDelegateHolder() {
            throw new UnsupportedOperationException("ApiDelegate");
        }
    }

}
