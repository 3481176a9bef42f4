/*
 * Sends the close-account request to the login result activity under the h5CancelAccount scene,
 * forwarding the request code, then records a close_account route event. There is no switch or
 * login check, and skipLogin is not passed.
 */
package me.ele.havana.router;

import java.util.HashMap;

import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@Route
@RouterAlias(value = "eleme://close_account")
public class CloseAccountRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        ActivitySchemeRequest.createFromString(
                        request.getContext(),
                        "eleme://login_result_actvity")
                .addParam("navByScene", "h5CancelAccount")
                .addParam("scheme_request_code", request.getInt("scheme_request_code", -1))
                .start();
        trackRoute(request);
    }

    /**
     * Records one event with value 1 and the request's source; any exception is ignored so it does
     * not affect the already started activity.
     */
    private void trackRoute(RouteRequest request) {
        try {
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("routeType", "close_account");
            HashMap<String, Object> values = new HashMap<>();
            values.put("source", request.getString("source"));
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaRoute",
                    1L, values, dimensions, "Havana", LogLevel2.Info);
        } catch (Exception e) {
            // ignore
        }
    }
}
