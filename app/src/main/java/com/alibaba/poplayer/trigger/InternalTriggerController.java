package com.alibaba.poplayer.trigger;

import android.app.Activity;

/** The page that pops are triggered for: the current uri, and the key each activity is known by. */
public class InternalTriggerController {
    private static volatile String sCurUri = "";

    public static String getCurUri() {
        return sCurUri;
    }

    public static void setCurUri(String uri) {
        sCurUri = uri == null ? "" : uri;
    }

    /** The activity's class name and identity, so two instances of one page get different keys; "" for none. */
    public static String getActivityKeyCode(Activity activity) {
        if (activity == null) {
            return "";
        }
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }
}
