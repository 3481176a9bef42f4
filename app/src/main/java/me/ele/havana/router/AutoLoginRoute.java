package me.ele.havana.router;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.havana.HavanaManager;
import me.ele.havana.PageStateListener;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@Route
@RouterAlias("eleme://uccautologin")
@Params(value = {":S{loginToken}", ":S{landingUrl}"})
public class AutoLoginRoute implements Executor2 {

    @Override
    public void execute(final RouteRequest routeRequest) throws Exception {
        String token = routeRequest.getString("loginToken");
        String source = routeRequest.getString("source");
        final String landingUrl = routeRequest.getString("landingUrl");
        // An empty or missing token skips both login and navigation, and the route only records
        // the tracking event.
        if (!TextUtils.isEmpty(token)) {
            HavanaManager.getInstance().autoLoginWithToken(token, source);
            // The listener is registered after the login call is issued. onToggle is the only
            // callback with behaviour; all the others are empty.
            HavanaManager.getInstance().addSessionListener(new PageStateListener() {
                @Override
                public void onPageShow() {

                }

                @Override
                public void onPageHide() {

                }

                @Override
                public void onToggle(boolean isLoginShown) {
                    // landingUrl is appended unencoded to the web route's url parameter whatever
                    // isLoginShown is. For example, a missing landingUrl makes Java's string
                    // concatenation produce the text "null" after url=.
                    RouteRequest.newBuilder(routeRequest.getContext(), "eleme://web?url=" + landingUrl).start();
                    // Removing itself after navigating keeps later toggles from opening the
                    // landing page again.
                    HavanaManager.getInstance().removeSessionListener(this);
                }

                @Override
                public void onRetry() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFinish2() {

                }

                @Override
                public void onError() {

                }
            });
        }

        trackRoute(routeRequest);
    }

    // Sends one HavanaRoute timing event with a fixed value of 1, tagged routeType=uccautologin.
    // Any exception is swallowed, so tracking never interrupts the route.
    private void trackRoute(RouteRequest routeRequest) {
        try {
            HashMap<String, String> initialTags = new HashMap<String, String>();
            initialTags.put("routeType", "uccautologin");

            String loginToken = routeRequest.getString("loginToken");
            String source = routeRequest.getString("source");
            String landingUrl = routeRequest.getString("landingUrl");

            HashMap<String, Object> extraData = new HashMap<String, Object>();
            // the token itself is a credential and is not reported
            extraData.put("loginToken", TextUtils.isEmpty(loginToken) ? loginToken : "***");
            extraData.put("source", source);
            extraData.put("landingUrl", landingUrl);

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
