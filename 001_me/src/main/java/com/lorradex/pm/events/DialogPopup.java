/*
 * Forwards an activity event to a callback: onActivityEvent passes the activity to fireActivity,
 * which logs through the inherited logger and, if a callback is set, applies it to an event array
 * of type 8113 holding the activity under key 20033 with a Void result type. Exceptions are caught
 * only in onActivityEvent.
 */
package com.lorradex.pm.events;

import android.app.Activity;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.builder.EventBuilder;
import com.lorradex.context.EventContext;

import java.util.function.Function;

@VersionInfo({0, 1, 521, 218})
public class DialogPopup extends EventHandlerBase {
    private static transient IpChange $ipChange;

    // With the raw Function type, the compiler does not check what apply receives or returns.
    public DialogPopup(EventContext context, Function callback) {
        super(context, callback);
    }

    @Override
    public void onActivityEvent(Activity activity, Object object, String activityEvent) {
        IpChange change = $ipChange;
        // When the hook supports this id, it gets the receiver followed by every argument, and the
        // method returns without running its own body.
        if (AndroidInstantRuntime.support(change, "188434")) {
            change.ipc$dispatch("188434", new Object[]{this, activity, object, activityEvent});
            return;
        }
        try {
            fireActivity(activity);
        } catch (Exception ex) {
            // non-fatal
        }
    }

    public void fireActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188422")) {
            change.ipc$dispatch("188422", new Object[]{this, activity});
            return;
        }
        if (logger != null) {
            logger.log();
        }
        if (callback != null) {
            SparseArray<Object> context = EventBuilder.create()
                    .setType(8113)
                    .put(20033, activity)
                    .setResultType(Void.class)
                    .build();
            callback.apply(context);
        }
    }
}
