/*
 * Shows the biometric recommendation screen. Half a second after the route runs, it starts
 * EleLoginOpenBiometricActivity from whichever activity is then in the foreground. It forwards the
 * loginToken and type parameters and launches with no transition animation.
 */
package me.ele.havana.router;

import android.app.Activity;
import android.content.Intent;

import me.ele.base.ActivityTracker;
import me.ele.base.http.MainHandler2;
import me.ele.havana.fragment.ui.EleLoginOpenBiometricActivity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(value = {":S{loginToken}", ":S{type}"})
@Route
@RouterAlias("eleme://open_recommend_biometric")
public class OpenRecommendBiometricRoute implements Executor2 {
    public static final String LOGIN_ONE_KEY = "one_key";
    public static final String LOGIN_SMS = "sms";
    public static final String LOGIN_PASSWORD = "password";

    @Override
    public void execute(final RouteRequest request) throws Exception {
        // A null request or a request without a context schedules nothing.
        if (request != null && request.getContext() != null) {
            // The activity is looked up when the delayed task runs, not now. If no activity is
            // tracked 500 ms later, nothing is shown.
            MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                    if (activity != null) {
                        Intent intent = new Intent(request.getContext(), EleLoginOpenBiometricActivity.class);
                        intent.putExtra("loginToken", request.getString("loginToken"));
                        intent.putExtra("type", request.getString("type"));
                        activity.startActivity(intent);
                        // Passing 0 for both the enter and exit animations makes the new screen
                        // appear without a transition.
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }, 500L);
        }
    }
}
