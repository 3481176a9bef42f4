/*
 * Opens the login result activity in the changePassword scene with skipLogin set and forwards the
 * caller's request code, using -1 when none is given. It then records a change_password route
 * event.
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
@RouterAlias(value = "eleme://change_password")
public class ChangePasswordRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        // skipLogin is true here, as in H5MobileVerifyRoute; the login, bind-mobile and
        // close-account routes do not pass it.
        ActivitySchemeRequest.createFromString(request.getContext(), "eleme://login_result_actvity")
                .addParam("skipLogin", true)
                .addParam("navByScene", "changePassword")
                .addParam("scheme_request_code", request.getInt("scheme_request_code", -1))
                .start();

        trackRoute(request);
    }

    /**
     * Sends one event with value 1, the source as a value and change_password as routeType;
     * exceptions are swallowed so a tracking failure cannot fail the route after the activity has
     * started.
     */
    private void trackRoute(RouteRequest request) {
        try {
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("routeType", "change_password");
            HashMap<String, Object> values = new HashMap<>();
            values.put("source", request.getString("source"));
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaRoute",
                    1L, values, dimensions, "Havana", LogLevel2.Info);
        } catch (Exception e) {
            // ignore
        }
    }

}
