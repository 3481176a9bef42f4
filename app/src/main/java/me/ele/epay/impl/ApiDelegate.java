/*
 * Hands out six payment-entry delegates, each a method reference that forwards its call to one
 * feature object obtained from the CashierFeatures singleton. The cashier launcher passes its six
 * arguments straight to the pay feature's startPay and returns that String, while the five route
 * delegates each pass their RouteRequest to one feature's execute. The route mapping is post to
 * launch, post-get-url to result, password-page-back to refund, merge-pay to error and
 * standard-pay to cancel. The delegates are created once per ApiDelegate instance, and each getter
 * returns that same object on every call.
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
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.router.RouteRequest;

public final class ApiDelegate {
    /**
     * Each delegate field is built when the instance is constructed, so the getters never return
     * null and never allocate; the features themselves are looked up only when a delegate is
     * invoked.
     */
    private final CashierLauncher.Delegate launcherDelegate = ApiDelegate::launchCashier;
    private final CashierPostRoute.Delegate postDelegate = ApiDelegate::routePost;
    private final CashierPostGetUrlRoute.Delegate postGetUrlDelegate = ApiDelegate::routePostGetUrl;
    private final CashierPasswordPageBackRoute.Delegate passwordPageBackDelegate = ApiDelegate::routePasswordPageBack;

    private final CashierMergePayRoute.Delegate mergePayDelegate = ApiDelegate::routeMergePay;
    private final StandardPayRoute.Delegate standardPayDelegate = ApiDelegate::routeStandardPay;

    /**
     * The holder class is initialized by the JVM only on its first access here, so the single
     * instance is created lazily and exactly once.
     */
    public static ApiDelegate getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ApiDelegate instance = new ApiDelegate();

        /**
         * Throwing keeps the holder from ever being instantiated, even by reflection; only its
         * static field is used.
         */
        private SingletonHolder() {
            throw new UnsupportedOperationException("ApiDelegate");
        }
    }

    private static String launchCashier(Activity activity, String order_url, CashierCallback callback, JSONObject returnObj,
        String extra, String isUseNewCashier) {
        // The feature is fetched from CashierFeatures on every launch rather than cached, so it
        // reflects whatever that singleton currently returns.
        return CashierFeatures.getInstance().getPayFeature().startPay(activity, order_url, callback, returnObj, extra, isUseNewCashier);
    }

    private static void routePost(RouteRequest request) {
        CashierFeatures.getInstance().getLaunchFeature().execute(request);
    }

    private static void routePostGetUrl(RouteRequest request) {
        CashierFeatures.getInstance().getResultFeature().execute(request);
    }

    private static void routePasswordPageBack(RouteRequest request) {
        CashierFeatures.getInstance().getRefundFeature().execute(request);
    }

    private static void routeMergePay(RouteRequest request) {
        CashierFeatures.getInstance().getErrorFeature().execute(request);
    }

    private static void routeStandardPay(RouteRequest request) {
        CashierFeatures.getInstance().getCancelFeature().execute(request);
    }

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
}
