/*
 * Returns an Activity for a Context. An Activity is returned as is, and one ContextThemeWrapper
 * layer whose base is an Activity is unwrapped. Anything else falls back to ActivityTracker's
 * current activity.
 */
package me.ele.component.halfscreen.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import me.ele.base.ActivityTracker;

public class ContextUtil2 {
    public static Context getActivityContext(Context context) {
        Context ret = context;
        if (context instanceof Activity) {
            ret = context;
        } else if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getBaseContext() instanceof Activity) {
            ret = ((ContextThemeWrapper) context).getBaseContext();
        } else {
            ret = ActivityTracker.getInstance2().getCurrentActivity();
        }
        return ret;
    }
}
