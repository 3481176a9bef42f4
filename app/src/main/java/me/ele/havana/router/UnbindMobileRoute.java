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
@RouterAlias("eleme://unbind_mobile")
public class UnbindMobileRoute implements Executor2 {
    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        // The request code is forwarded unchanged, or as -1 when the link carries none.
        ActivitySchemeRequest.create(routeRequest.getContext(), "eleme://login_result_actvity")
                .putExtra("navByScene", "changeMobile")
                .putExtra("scheme_request_code", routeRequest.getInt("scheme_request_code", -1))
                .start();
        // Tracking follows navigation, so an exception from start() means no event is sent.
        trackRoute(routeRequest);

    }

    /**
     * Reports only source, under routeType unbind_mobile, with a fixed timing value of 1. Any
     * exception is swallowed.
     */
    private void trackRoute(RouteRequest routeRequest) {
        try {
            HashMap<String, String> initialTags = new HashMap<String, String>();
            initialTags.put("routeType", "unbind_mobile");

            HashMap<String, Object> extraData = new HashMap<String, Object>();
            extraData.put("source", routeRequest.getString("source"));

            APFAnswers.getInstance().trackTimingWithBuilder("HavanaRoute",
                    1L,
                    extraData,
                    initialTags,
                    "Havana",
                    LogLevel2.Info);
        } catch (Exception e) {

        }
    }
}
