package me.ele.havana.router;

import java.util.HashMap;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 设置登录密码，老的密码设置页面，已经迁移至loginResult的页面
 */
@Deprecated
@Route
@RouterAlias("eleme://set_login_password")
@Params(":B{enable_skip}")
public class SetLoginPasswordRoute implements Executor2 {
    @Override
    public void execute(final RouteRequest request) throws Exception {
        // The flag defaults to false when enable_skip is absent, so skipLogin and showSkipMenu
        // both stay off unless the link asks for them.
        boolean enableSkip = request.getBoolean("enable_skip", false);
        // scheme_request_code is passed through, or set to -1 when missing. start() runs before
        // tracking, so an exception thrown by navigation means no event is sent.
        ActivitySchemeRequest.create(request.getContext(), "eleme://login_result_actvity")
                .putExtra("skipLogin", enableSkip)
                .putExtra("showSkipMenu", enableSkip)
                .putExtra("navByScene", "changePassword")
                .putExtra("scheme_request_code", request.getInt("scheme_request_code", -1))
                .start();
        trackRoute(request);
    }

    /**
     * Uses the same event shape as the other Havana routes, differing only in routeType and
     * carrying just source. Exceptions are swallowed so tracking cannot fail the route.
     */
    private void trackRoute(RouteRequest routeRequest) {
        try {
            HashMap<String, String> initialTags = new HashMap<String, String>();
            initialTags.put("routeType", "set_login_password");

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
