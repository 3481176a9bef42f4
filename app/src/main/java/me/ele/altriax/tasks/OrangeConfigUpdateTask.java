package me.ele.altriax.tasks;

import android.app.Activity;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.JsonCodec;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.ActivityTracker;
import me.ele.router.RouteDispatcher;
import me.ele.router.RouteHandler;
import me.ele.router.Router;
import me.ele.router.UriRequest;

public class OrangeConfigUpdateTask extends TraceStarter implements JsonCodec {
    public OrangeConfigUpdateTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static final String PHA_ORANGE_CONFIG_URL = "eleme://updatePhaOrangeConfig";

    @Override
    public void updatePhaOrangeConfig() {
        try {
            Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
            // Activity and the application context are both ContextWrapper, so either one can
            // build the request.
            ContextWrapper cw = currentActivity != null ? currentActivity : context;
            UriRequest updateReq = UriRequest.builder(cw, PHA_ORANGE_CONFIG_URL).build();
            // Only dispatch the route while an activity is in the foreground
            if (Router.canOpen(cw, PHA_ORANGE_CONFIG_URL) && currentActivity != null) {
                RouteHandler updateHandler = RouteDispatcher.route(updateReq);
                if (updateHandler != null) {
                    updateHandler.execute(updateReq);
                }
            }
        } catch (Exception e) {

        }
    }
}
