/*
 * Relays an activity event to a callback: onActivityEvent hands the activity to fireActivity,
 * which logs through the inherited logger and, when a callback is set, applies it to an event
 * array of type 8113 that carries the activity under key 20033. onActivityEvent swallows any
 * exception from that path, but a direct fireActivity call has no such guard.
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

@VersionInfo({0, 1, 521, 67})
public class ActivityPopup extends EventHandlerBase {
    private static transient IpChange $ipChange;

    public ActivityPopup(EventContext context, Function<SparseArray<Object>, Object> callback) {
        super(context, callback);
    }

    @Override
    public void onActivityEvent(Activity activity, Object object, String activityName) {
        // The hook is read once into a local, so the support check and the dispatch use the same
        // object.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188432")) {
            change.ipc$dispatch("188432", new Object[]{this, activity, object, activityName});
            return;
        }
        // Only the activity is used; object and activityName are dropped.
        try {
            fireActivity(activity);
        } catch (Exception ex) {
            // non-fatal
        }
    }

    public void fireActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188420")) {
            change.ipc$dispatch("188420", new Object[]{this, activity});
            return;
        }
        if (logger != null) {
            logger.log();
        }
        if (callback != null) {
            SparseArray<Object> context = EventBuilder.create()
                    .setType(8113)
                    .setResultType(Void.class)
                    .put(20033, activity)
                    .build();
            // The callback's return value is discarded, in line with the Void result type.
            callback.apply(context);
        }
    }
}
