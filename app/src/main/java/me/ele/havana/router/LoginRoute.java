/*
 * Routes login requests. The new flow runs when the switch check passes or the old_login_offline
 * experiment reports the old login as offline; otherwise the request is redirected to the old
 * login route. In the new flow, a discarded HavanaLoginRoute bundle flag stops the route after
 * logging, and nothing opens. Otherwise the login result activity opens in the login scene with
 * the request code and type, and the source and type are tracked.
 */
package me.ele.havana.router;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.BundleParams;
import me.ele.havana.utils.HavanaOrangeSwitch;
import me.ele.jvsabtest.JarvisTools;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@Route
@Params({":S{from}", ":S{source}", ":S{type}"})
@RouterAlias(value = "eleme://login")
public class LoginRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        // Because || short-circuits, isOldLoginOffline, with its experiment activation and
        // logging, runs only when the switch check fails.
        if (HavanaOrangeSwitch.isEnabledFor("") || isOldLoginOffline()) {
            // A discarded route returns without opening a screen or redirecting, so the caller
            // gets no login UI. The info log and the code-5 log record the skip, and the latter
            // also carries source and type.
            if (BundleParams.isDiscarded("HavanaLoginRoute")) {
                AccountTracker.logInfo("ElemeAccountLogin",
                        "HavanaLoginRoute:skipDiscardedLogin");
                AccountTracker.logWithCode("ElemeAccountLogin",
                        5,
                        "HavanaLoginRoute:skipDiscardedLogin,source==" + request.getString("source") + ",type==" + request.getString("type"));
                return;
            }

            ActivitySchemeRequest.createFromString(
                            request.getContext(),
                            "eleme://login_result_actvity")
                    .addParam("navByScene", "login")
                    .addParam("scheme_request_code", request.getInt("scheme_request_code", -1))
                    .addParam("type", request.getString("type"))
                    .start();
            // Tracking follows start(), so an exception from start() skips the event.
            trackRoute(request);
        } else {
            BundleParams.redirect(request, "eleme://old_login");
        }
    }

    // Same event shape as the other routes, with routeType login, but type is added to the values
    // alongside source. Exceptions are ignored.
    private void trackRoute(RouteRequest request) {
        try {
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("routeType", "login");
            HashMap<String, Object> values = new HashMap<>();
            values.put("source", request.getString("source"));
            values.put("type", request.getString("type"));
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaRoute",
                    1L, values, dimensions, "Havana", LogLevel2.Info);
        } catch (Exception e) {
            // ignore
        }
    }

    // Activates the old_login_offline experiment with "0" as the default for oldLoginOffline and
    // returns true only when that value, turned into a string, equals "1". For example, the string
    // "1" or the Integer 1 both give true, and "0" gives false. A null value returns false without
    // writing the log entry.
    public boolean isOldLoginOffline() {
        String key = "oldLoginOffline";
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(key, "0");
        Map<String, Object> variations = JarvisTools.activatedExprimentByCode("old_login_offline", defaults);
        if (variations.get(key) != null) {
            AccountTracker.logWithCode("ElemeAccountLogin",
                    5,
                    "HavanaLoginRoute:isOldLoginOffline:" + variations.get(key));
            boolean oldLoginOffline = TextUtils.equals(String.valueOf(variations.get(key)), "1");
            return oldLoginOffline;
        }
        return false;
    }

}
