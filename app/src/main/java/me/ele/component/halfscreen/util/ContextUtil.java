/*
 * Finds an Activity for a context. It tries the context itself, then the base context of a
 * ContextThemeWrapper that wraps an Activity, and otherwise takes the activity the tracker reports
 * as current.
 */
package me.ele.component.halfscreen.util;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import me.ele.base.ActivityTracker;

public class ContextUtil {
    public static Context resolveActivity(Context context) {
        if (context instanceof Activity) {
            return context;
        }

        // Only one wrapper level is unwrapped.
        if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) context;
            Context peekContext = contextThemeWrapper.getBaseContext();
            if (peekContext instanceof Activity) {
                return peekContext;
            }
        }

        return ActivityTracker.getInstance().getCurrentActivity();
    }
}
