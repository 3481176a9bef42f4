/*
 * Routes the updatePhaOrangeConfig URL through the router only while an activity is current; the
 * request is built with that activity, or with the task's own context when no activity is current.
 */
package me.ele.altriax.tasks;

import android.app.Activity;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.JsonCodec;
import me.ele.base.ActivityTracker;
import me.ele.router.Executor2;
import me.ele.router.Router;
import me.ele.router.Router2;
import me.ele.router.RouteRequest;

public class UpdatePhaOrangeConfigTask extends TraceHelper implements JsonCodec {

    public static final String UPDATE_PHA_ORANGE_URL = "eleme://updatePhaOrangeConfig";

    public UpdatePhaOrangeConfigTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void updatePhaOrangeConfig() {
        // Any exception from the lookup, the request build or the routing is caught and dropped,
        // so the caller never sees a failure.
        try {
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            ContextWrapper context = activity != null ? activity : this.context;
            String url = UPDATE_PHA_ORANGE_URL;

            RouteRequest request = RouteRequest.newBuilder(context, url).build();

            // Only route when a foreground activity is available
            if (Router.canOpen(context, url) && activity != null) {
                Executor2 executor = Router2.createExecutor(request);
                if (executor != null) {
                    executor.execute(request);
                }
            }
        } catch (Exception e) {
        }
    }
}
