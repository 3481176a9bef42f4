// Stand-in for the Ultron framework SDK: only the members that the program calls.
package com.alibaba.android.ultron.vfw.util;

import android.util.Log;

/** Umbrella link-log helpers of the Ultron framework; this stand-in writes to logcat. */
public class UMLLUtil {
    private static final String TAG = "UMLLUtil";

    public static void logUIEventAliUmbrellaUIEventTouch(String bizName, String pageName, Object eventParams) {
        Log.d(TAG, "ui event touch, biz=" + bizName + ", page=" + pageName + ", params=" + eventParams);
    }

    public static void logInfoUltronPostEvent(Object event) {
        Log.d(TAG, "post event " + event);
    }

    public static void logErrorUltronEvent(Object event) {
        Log.e(TAG, "event error " + event);
    }
}
