/*
 * Hands out six delegate objects, one per cashier API, whose calls end in the payment components
 * singleton. A caller gets the shared router from getInstance and takes a delegate from one of the
 * getters. Each delegate lambda calls a private static method, which looks up
 * PaymentComponents.getInstance() at call time and forwards the activity, url and callback, or the
 * UriRequest, to one component. The delegates are built once per router and hold no state of their
 * own. Every method first checks the $ipChange hook, and if the hook claims the method, its
 * dispatch result is returned instead.
 */
package me.ele.epay.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.api.CashierCallback;
import me.ele.epay.api.CashierLauncher;
import me.ele.epay.api.CashierMergePayRoute;
import me.ele.epay.api.CashierPasswordPageBackRoute;
import me.ele.epay.api.CashierPostGetUrlRoute;
import me.ele.epay.api.CashierPostRoute;
import me.ele.epay.api.StandardPayRoute;
import me.ele.epay.impl.component.PaymentComponents;
import me.ele.router.UriRequest;

/**
 * Provides the cashier API delegates, which forward to the payment components.
 */
public final class CashierRouter {

    /**
     * Hook checked at the top of every method. When AndroidInstantRuntime.support reports that it
     * handles a method id, that method's arguments go to ipc$dispatch, with this first for
     * instance methods, and its result replaces the normal body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(900853300);
    }

    /**
     * Returns the router held by InstanceHolder. That holder class is initialized, and the router
     * built, on the first call only, and class initialization runs once even when first calls
     * arrive concurrently.
     */
    public static CashierRouter getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45188")) {
            return (CashierRouter) change.ipc$dispatch("45188", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Launch cashier.
     */
    private static void launchCashier(Activity activity, String url, CashierCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45195")) {
            change.ipc$dispatch("45195", new Object[]{activity, url, callback});
            return;
        }
        // The launcher is fetched on every call rather than cached, so whatever PaymentComponents
        // holds at launch time receives the activity, url and callback unchanged.
        PaymentComponents.getInstance()
                .getLauncher().launch(activity, url, callback);
    }

    private static void routePost(UriRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45199")) {
            change.ipc$dispatch("45199", new Object[]{request});
            return;
        }
        // Post requests are routed to the wallet channel.
        PaymentComponents.getInstance()
                .getWalletChannel().route(request);
    }

    private static void routePostGetUrl(UriRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45203")) {
            change.ipc$dispatch("45203", new Object[]{request});
            return;
        }
        // Post-get-url requests are routed to the bank channel.
        PaymentComponents.getInstance()
                .getBankChannel().route(request);
    }

    private static void routePasswordPageBack(UriRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45210")) {
            change.ipc$dispatch("45210", new Object[]{request});
            return;
        }
        // Password-page-back requests are routed to the pre-handler.
        PaymentComponents.getInstance()
                .getPreHandler().route(request);
    }

    private static void routeMergePay(UriRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45214")) {
            change.ipc$dispatch("45214", new Object[]{request});
            return;
        }
        // Merge-pay requests are routed to the QR channel.
        PaymentComponents.getInstance()
                .getQrChannel().route(request);
    }

    private static void routeStandardPay(UriRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45230")) {
            change.ipc$dispatch("45230", new Object[]{request});
            return;
        }
        // Standard-pay requests are routed to the scan channel.
        PaymentComponents.getInstance()
                .getScanChannel().route(request);
    }

    @NonNull
    public CashierLauncher.Delegate getLauncherDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45128")) {
            return (CashierLauncher.Delegate) change.ipc$dispatch("45128", new Object[]{this});
        }
        // Returns the same object on every call, because the field is final and is set once when
        // the router is constructed; the other five getters work the same way.
        return launcherDelegate;
    }

    @NonNull
    public CashierPostGetUrlRoute.Delegate getPostGetUrlDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45163")) {
            return (CashierPostGetUrlRoute.Delegate) change.ipc$dispatch("45163", new Object[]{this});
        }
        return postGetUrlDelegate;
    }

    @NonNull
    public CashierPostRoute.Delegate getPostDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45179")) {
            return (CashierPostRoute.Delegate) change.ipc$dispatch("45179", new Object[]{this});
        }
        return postDelegate;
    }

    @NonNull
    public CashierPasswordPageBackRoute.Delegate getPasswordPageBackDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45146")) {
            return (CashierPasswordPageBackRoute.Delegate) change.ipc$dispatch("45146", new Object[]{this});
        }
        return passwordPageBackDelegate;
    }

    @NonNull
    public CashierMergePayRoute.Delegate getMergePayDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45141")) {
            return (CashierMergePayRoute.Delegate) change.ipc$dispatch("45141", new Object[]{this});
        }
        return mergePayDelegate;
    }

    @NonNull
    public StandardPayRoute.Delegate getStandardPayDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45245")) {
            return (StandardPayRoute.Delegate) change.ipc$dispatch("45245", new Object[]{this});
        }
        return standardPayDelegate;
    }

    /**
     * Field initializers run in textual order inside the constructor, so all six delegates exist
     * before getInstance can hand out the router. Each lambda only forwards its arguments to the
     * matching static route method.
     */
    private final CashierLauncher.Delegate launcherDelegate = (activity, url, callback) -> launchCashier(activity, url, callback);
    private final CashierPasswordPageBackRoute.Delegate passwordPageBackDelegate = request -> routePasswordPageBack(request);
    private final CashierPostRoute.Delegate postDelegate = request -> routePost(request);
    private final CashierPostGetUrlRoute.Delegate postGetUrlDelegate = request -> routePostGetUrl(request);
    private final CashierMergePayRoute.Delegate mergePayDelegate = request -> routeMergePay(request);
    private final StandardPayRoute.Delegate standardPayDelegate = request -> routeStandardPay(request);

    private static class InstanceHolder {

        /**
         * Assigned in the static block below, which the JVM runs once, on the first access from
         * getInstance.
         */
        private final static CashierRouter instance;

        static {
            ReportUtil.addClassCallTime(1622462160);
            instance = new CashierRouter();
        }

        private InstanceHolder() {
            // Blocks creating holder objects, because the class exists only for its static field.
            throw new UnsupportedOperationException("ApiDelegate");
        }

    }

}
