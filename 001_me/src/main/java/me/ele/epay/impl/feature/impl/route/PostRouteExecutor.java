/*
 * Routes a request to one of two cashier screens after checking the request, its Context and its
 * parameters; unlike its sibling executors, it has no throttle. PostParams2 is parsed from the
 * request. When the switchDynamicPostPay A/B check passes, CashierPostUltronActivity is launched
 * with the params and two extra request parameters. Otherwise CashierPostActivity is started with
 * the params and the whole request.
 */
package me.ele.epay.impl.feature.impl.route;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AbTestHelper;
import me.ele.epay.impl.feature.route.ResultCallback;
import me.ele.epay.impl.monitor.PayTracker;
import me.ele.epay.impl.params.PostParams2;
import me.ele.epay.impl.password.LogHelper;
import me.ele.epay.impl.ui.activity.CashierPostActivity;
import me.ele.epay.ultron.CashierPostUltronActivity;
import me.ele.router.Request2;
import me.ele.wm.utils.LogUtils2;

public class PostRouteExecutor implements ResultCallback {
    /**
     * Each method here checks this hook first: when AndroidInstantRuntime.support accepts it under
     * that method's key, the call goes to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "PostRouteExecutor";

    private static final boolean useDynamicPay = true;

    @Override
    public void onResult(@Nullable Request2 request) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = PostRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16767")) {
            $ipChange.ipc$dispatch("16767", new Object[]{this, request});
            return;
        }
        if (request != null) {
            LogUtils2.logInfo(TAG, "execute scheme=" + request.toString());
        }

        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);
        // Tracking runs before the null check, so a null request is still recorded as "scheme:
        // null".
        PayTracker.track(TAG + ".execute", "scheme: " + request);

        if (request == null) {
            logError("---[execute]---scheme-is-null---");
            return;
        }

        if (request.getContext() == null) {
            logError("---[execute]---context-is-null---");
            return;
        }

        PostParams2 params = PostParams2.fromScheme(request);
        if (params == null) {
            logError("---[execute]---params-is-null---");
            return;
        }
        // A PostParams2 that was parsed but is unavailable is rejected like a null one, with only
        // a log line.
        if (!params.available()) {
            logError("---[execute]---params-is-not-available---");
            return;
        }

        // The dynamic branch passes deviceExtParams and payExtParams, read by name from the
        // request. The other branch passes the request object itself.
        if (AbTestHelper.isTargetValueNew("switchDynamicPostPay", "enable", "1", "1")) {
            logError("---[execute]---switch dynamic post pay---");
            CashierPostUltronActivity.launch(request.getContext(), params, request.getParam("deviceExtParams"), request.getParam("payExtParams"));
        } else {
            CashierPostActivity.start(request.getContext(), params, request);
        }
    }

    /**
     * Both log helpers write under TAG through LogHelper.
     */
    private static void logInfo(@NonNull String message) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = PostRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16777")) {
            $ipChange.ipc$dispatch("16777", new Object[]{message});
        } else {
            LogHelper.info(TAG, message);
        }
    }

    private static void logError(@NonNull String message) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = PostRouteExecutor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "16785")) {
            $ipChange.ipc$dispatch("16785", new Object[]{message});
        } else {
            LogHelper.error(TAG, message);
        }
    }
}
