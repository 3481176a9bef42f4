/*
 * Routes the widget-center link to a Weex page: execute logs the request URI, then opens one of
 * two fixed weex_page URLs chosen by EnvUtils.isPpe(). An installed hot-patch dispatch replaces
 * the whole body.
 */
package me.ele.android.widget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger;
import me.ele.base.utils.EnvUtils;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.AppLogger;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias(value = "eleme://widget_center")
public class WidgetCenterRoute implements Executor2 {
    private static transient IpChange $ipChange;
    private static final String TAG = "WidgetCenterRoute";

    @Override
    public void execute(RouteRequest request) throws Exception {
        // Hot-patch hook: a patched implementation takes over when present
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93281")) {
            change.ipc$dispatch("93281", new Object[]{this, request});
            // Returning here skips the logging and navigation below, so only the patched version
            // runs.
            return;
        }
        // Logged before either branch, so each unpatched call records the incoming URI.
        AppLogger.logError("app_widget", TAG, request.getUri().toString());
        if (EnvUtils.isPpe()) {
            Logger.error(TAG, "execute ppe");
            // The template URL is percent-encoded as the single weex_tpl value, so its own query
            // separators stay inside that parameter; the non-PPE URL below differs only in its
            // host.
            SchemeDispatcher.dispatchUrl(request.getContext(), "eleme://weex_page" +
                    "?weex_tpl=https%3A%2F%2Fppe-weex.takeout.example%2Fapp%2Ftakeout%2Fwidget-center-weex%2Fwidget" +
                    "-center-weex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom");
        } else {
            SchemeDispatcher.dispatchUrl(request.getContext(), "eleme://weex_page" +
                    "?weex_tpl=https%3A%2F%2Fweex.takeout.example%2Fapp%2Ftakeout%2Fwidget-center-weex%2Fwidget" +
                    "-center-weex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom");
        }
    }
}
