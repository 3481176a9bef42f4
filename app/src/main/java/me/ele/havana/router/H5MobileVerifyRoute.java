/*
 * Opens the login result activity in the h5_mobile_verify scene with skipLogin set and the
 * caller's request code, -1 if absent. It then records a route event under the same name.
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
@RouterAlias(value = "eleme://h5_mobile_verify")
public class H5MobileVerifyRoute implements Executor2 {

    /**
     * Used both as the navByScene value and as the routeType dimension, so the opened scene and
     * the tracked event always carry the same name; it is public and so readable outside this
     * class.
     */
    public static final String SCENE = "h5_mobile_verify";

    @Override
    public void execute(RouteRequest request) throws Exception {
        ActivitySchemeRequest.createFromString(request.getContext(), "eleme://login_result_actvity")
                .addParam("skipLogin", true)
                .addParam("navByScene", SCENE)
                .addParam("scheme_request_code", request.getInt("scheme_request_code", -1))
                .start();

        trackRoute(request);
    }

    /**
     * Sends one event with value 1, the source as a value and SCENE as routeType; exceptions are
     * swallowed so tracking cannot fail the route.
     */
    private void trackRoute(RouteRequest request) {
        try {
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("routeType", SCENE);
            HashMap<String, Object> values = new HashMap<>();
            values.put("source", request.getString("source"));
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaRoute",
                    1L, values, dimensions, "Havana", LogLevel2.Info);
        } catch (Exception e) {
            // ignore
        }
    }

}
