/*
 * Handles the widget_center route alias by logging the incoming URI and sending the user on to a
 * weex page scheme. It picks the pre-production page template when the app runs in that
 * environment, and the production template otherwise.
 */
package me.ele.android.widget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppLogger;
import me.ele.base.log.Logger2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@RouteAlias(value = "eleme://widget_center")
public class WidgetCenterRouteHandler implements Action3 {
    private static final String TAG = "WidgetCenterRoute";
    /**
     * Patch hook checked at the start of execute so a replacement body can run instead of this
     * one.
     */
    private transient static IpChange $ipChange;

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange ipChange = $ipChange;
        // When the hook supports this method's key, the handler and request are passed to it and
        // the local body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "79024")) {
            ipChange.ipc$dispatch("79024", new Object[]{this, request});
            return;
        }

        // Logged at error level under app_widget, so every launch is recorded whatever the
        // environment.
        AppLogger.logError("app_widget", TAG, request.getUri().toString());
        // Both branches dispatch with the request's context; only the URL-encoded template address
        // differs.
        if (AppUtils2.isPpeEnv()) {
            Logger2.error(TAG, "execute ppe");
            SchemeDispatcher.dispatch(request.getContext(),
                    "eleme://weex_page?weex_tpl=https%3A%2F%2Fppe-web.delivery.example%2Fapp%2Fdelivery%2Fwidget-center-weex%2Fwidget-center-weex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom");

        } else {
            SchemeDispatcher.dispatch(request.getContext(),
                    "eleme://weex_page?weex_tpl=https%3A%2F%2Fweb.delivery.example%2Fapp%2Fdelivery%2Fwidget-center-weex%2Fwidget-center-weex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom");

        }
    }
}
