/*
 * Handles a finish request for a popup mini app. In debuggable builds the reason is shown as a
 * toast, and a non-empty reason is reported as a mini_dialog count event. An ActivityHolder for
 * the given activity is then posted on the event bus. When no activity is given, NextTask runs 150
 * ms later on the UI handler and posts the tracker's current activity instead.
 */
package me.ele.eriver.elmc;

import android.app.Activity;
import android.widget.Toast;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.tracking.CountEvent;
import me.ele.base.tracking.EventReporter;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.eriver.api.basic.IAppRuntimeProxy;
import me.ele.service.activity.ActivityHolder;

public class AppRuntimeProxyImpl implements IAppRuntimeProxy {

    @Override
    public void finishPopApp(Activity context, String giveReason) {
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            Toast.makeText(BaseApplication.get(), giveReason, Toast.LENGTH_LONG).show();
        }
        // An empty or null reason still finishes the flow but is not reported.
        if (StringUtils2.isNotEmpty(giveReason)) {
            CountEvent.CountBuilder builder = new CountEvent.CountBuilder("mini_dialog", "mini_dialog")
                    .putExtra("error", (Object) giveReason);
            EventReporter.getInstance().report(builder.build());
        }
        if (context != null) {
            EventBusWrapper.getDefault().post(new ActivityHolder(context));
        } else {
            // The activity is looked up only after the delay, not now, so a null context defers
            // choosing the activity.
            MainHandler2.uiHandler.postDelayed(new NextTask(), 150L);
        }
    }

    public static class NextTask implements Runnable {
        /**
         * The package-private constructor limits creating the task to this package, even though
         * the class is public.
         */
        NextTask() {}

        @Override
        public void run() {
            // The current activity is read when the task runs, not when it was scheduled.
            Activity context = ActivityTracker.getInstance2().getCurrentActivity();
            EventBusWrapper.getDefault().post(new ActivityHolder(context));
        }
    }
}
