/*
 * Handles the bind-mobile route. When the switch check for bind_mobile passes, it opens the login
 * result activity in the bindMobile scene, forwards the caller's request code and records a route
 * event. Otherwise it hands the request to the older bind-mobile route. The @Params list declares
 * more typed parameters than execute reads, since only scheme_request_code and source are used.
 */
package me.ele.havana.router;

import java.util.HashMap;

import me.ele.havana.utils.BundleParams;
import me.ele.havana.utils.HavanaOrangeSwitch;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@Params(value = {":S{submit_text}", ":b{from_3rd_part_login}", ":i{sns_type}", ":S{authcode}",
        ":S{sns_uid}", ":S{access_token}", ":S{binding_token}"})
@RouterAlias(value = "eleme://bind_mobile")
public class BindMobileRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        // Only the new flow is tracked; the redirect branch records no event.
        if (HavanaOrangeSwitch.isEnabledFor("bind_mobile")) {
            ActivitySchemeRequest.createFromString(
                            request.getContext(),
                            "eleme://login_result_actvity")
                    .addParam("navByScene", "bindMobile")
                    .addParam("scheme_request_code", request.getInt("scheme_request_code", -1))
                    .start();
            trackRoute(request);
        } else {
            BundleParams.redirect(request, "eleme://old_bind_mobile");
        }
    }

    // Reports one event with value 1 and routeType login, the same dimension LoginRoute uses, so
    // the two routes differ only by source. Exceptions are swallowed so a tracking failure does
    // not fail a route whose activity has already started.
    private void trackRoute(RouteRequest request) {
        try {
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("routeType", "login");
            HashMap<String, Object> values = new HashMap<>();
            values.put("source", request.getString("source"));
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaRoute",
                    1L, values, dimensions, "Havana", LogLevel2.Info);
        } catch (Exception e) {
            // ignore
        }
    }
}
