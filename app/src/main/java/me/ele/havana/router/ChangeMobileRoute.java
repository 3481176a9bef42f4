/*
 * Chooses between two mobile routes by account state. A member is sent to the unbind-mobile route
 * and anyone else to the bind-mobile route that BindMobileRoute serves. A change_mobile event is
 * recorded in both cases. Unlike the other routes here, it uses launch() and copies no parameters
 * from the incoming request.
 */
package me.ele.havana.router;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@Route
@RouterAlias(value = "eleme://change_mobile")
public class ChangeMobileRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        if (isLoggedIn()) {
            ActivitySchemeRequest.createFromString(
                            request.getContext(),
                            "eleme://unbind_mobile")
                    .launch();
        } else {
            ActivitySchemeRequest.createFromString(
                            request.getContext(),
                            "eleme://bind_mobile")
                    .launch();
        }
        // Runs after either branch, so every change-mobile request is counted whichever screen it
        // leads to.
        trackRoute(request);
    }

    /**
     * Builds one event with value 1, the source as a value and change_mobile as the routeType
     * dimension; any exception is ignored so tracking cannot fail the route.
     */
    private void trackRoute(RouteRequest request) {
        try {
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("routeType", "change_mobile");
            HashMap<String, Object> values = new HashMap<>();
            values.put("source", request.getString("source"));
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaRoute",
                    1L, values, dimensions, "Havana", LogLevel2.Info);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * True only when an AccountFacade is registered and reports a member; a missing facade counts
     * as logged out and so leads to binding.
     */
    private boolean isLoggedIn() {
        AccountFacade account = BaseApplication.getInstance(AccountFacade.class);
        return account != null && account.isMember();
    }

}
