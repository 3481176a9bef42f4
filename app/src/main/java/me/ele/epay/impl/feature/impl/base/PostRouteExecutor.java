/*
 * Routes a post-pay scheme to one of two cashier screens. execute checks the request, its context
 * and CheckoutParams in that order, and returns after a logged warning at the first failure. It
 * then reads the switchDynamicPostPay experiment to choose between CashierPostUltronActivity and
 * CashierPostActivity. There is no throttle or network call here; the launched activity does the
 * rest.
 */
package me.ele.epay.impl.feature.impl.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AbTestHelper;
import me.ele.epay.impl.cashier.CheckoutParams;
import me.ele.epay.impl.feature.result.ResultFeature;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.ui.activity.CashierPostActivity;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.ultron.CashierPostUltronActivity;
import me.ele.router.RouteRequest;
import me.ele.wm.utils.WmLogger;

public class PostRouteExecutor implements ResultFeature {

    private static transient IpChange $ipChange;
    private static final String TAG = "PostRouteExecutor";

    private static final boolean DEBUG_ENABLED = true;

    @Override
    public void execute(@Nullable RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33513")) {
            ipChange.ipc$dispatch("33513", new Object[]{this, request});
            return;
        }

        if (request != null) {
            WmLogger.log(TAG, "execute scheme=" + request.toString());
        }

        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);

        RealtimeMonitor.recordEvent("PostRouteExecutor.execute", "scheme: " + request);
        if (request == null) {
            logWarn("---[execute]---scheme-is-null---");
            return;
        }
        Context context = request.getContext();
        if (context == null) {
            logWarn("---[execute]---context-is-null---");
            return;
        }
        CheckoutParams params = CheckoutParams.fromScheme(request);
        if (params == null) {
            logWarn("---[execute]---params-is-null---");
            return;
        }
        if (!params.available()) {
            logWarn("---[execute]---params-is-not-available---");
            return;
        }
        // When the experiment reports true, the Ultron activity gets deviceExtParams and
        // payExtParams read from the request. Otherwise CashierPostActivity receives
        // request::getString, so it can look up any key itself.
        boolean dynamic = AbTestHelper.isTargetValueNew("switchDynamicPostPay", "enable", "1", "1");
        if (dynamic) {
            logWarn("---[execute]---switch dynamic post pay---");
            CashierPostUltronActivity.launch(request.getContext(), params, request.getString("deviceExtParams"),
                request.getString("payExtParams"));
        } else {
            CashierPostActivity.start(request.getContext(), params, request::getString);
        }
    }

    /**
     * Messages are written through LogUtils2 one level up from their names. logInfo writes at warn
     * level, and logWarn writes at error level.
     */
    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33519")) {
            ipChange.ipc$dispatch("33519", new Object[]{message});
            return;
        }
        LogUtils2.warn(TAG, message);
    }

    private static void logWarn(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33530")) {
            ipChange.ipc$dispatch("33530", new Object[]{message});
            return;
        }
        LogUtils2.error(TAG, message);
    }

}
