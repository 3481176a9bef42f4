/*
 * Resolves and runs the router action registered for a fixed internal URL when the launcher
 * requests a config update. The request is built against the foreground activity when there is
 * one.
 */
package me.ele.altriax.tasks;

import android.app.Activity;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.PhaOrangeConfigBridge;
import me.ele.base.ActivityTracker;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Router;
import me.ele.router.RouteHelper;

/**
 * @Name : PhaOrangeConfigDelegate
 */

public class PhaOrangeConfigDelegate extends AggregationTracer implements PhaOrangeConfigBridge {

    private static transient IpChange $ipChange;

    public final static String updateUrl = "eleme://updatePhaOrangeConfig";

    public PhaOrangeConfigDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void updatePhaOrangeConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84216")) {
            ipChange.ipc$dispatch("84216", new Object[]{this});
            return;
        }

        // Any exception from activity tracking, routing or the action itself is swallowed, so the
        // update is simply skipped on failure.
        try {
            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
            // With no tracked activity the application context is used, but only for the builder
            // and the canRoute check, because the action below runs only when an activity exists.
            ContextWrapper context = currentActivity != null ? currentActivity : this.context;
            Request2.Builder builder = Request2.builder(context, updateUrl);
            // Despite its name, toBuilder is what yields the Request2 passed to resolve and
            // execute.
            Request2 request = builder.toBuilder();
            if (Router.canRoute(context, updateUrl)) {
                if (currentActivity != null) {
                    Action3 action3 = RouteHelper.resolve(request);
                    if (action3 != null) {
                        action3.execute(request);
                    }
                }
            }
        } catch (Exception e) {
        }

    }


}
