/*
 * Finds an Activity for a given Context: the context itself if it is one, the base context of a
 * ContextThemeWrapper if that is an Activity, and otherwise the current activity reported by
 * ActivityTracker.
 */
package me.ele.component.halfscreen.monitor;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ActivityTracker;

public class ActivityContextHelper {
    private static transient IpChange $ipChange;

    public static Context resolveActivity(Context context) {
        IpChange ipChange = $ipChange;
        // When support reports a handler for key 46029, the call goes to ipc$dispatch with the
        // argument and its result is returned, skipping the checks below.
        if (AndroidInstantRuntime.support(ipChange, "46029")) {
            return (Context) ipChange.ipc$dispatch("46029", new Object[]{context});
        }

        if (context instanceof Activity) {
            return context;
        }
        if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) context;
            if (contextThemeWrapper.getBaseContext() instanceof Activity) {
                return contextThemeWrapper.getBaseContext();
            }
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

}
