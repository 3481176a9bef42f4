// Stand-in for the user-plan SDK's debug helper (com.taobao.android.upp.syncconfig.utils.UppDebugUtils):
// logs to the platform log and records events there too; the test platform that plan configs are
// uploaded to for debugging is not reachable here, so the upload sends nothing.
package com.taobao.android.upp.syncconfig.utils;

import android.util.Log;

public class UppDebugUtils {
    private static final String EVENT_TAG = "UppEvent";

    public static void logD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Records an event by name with its detail. */
    public static void commitEvent(String event, String detail) {
        Log.i(EVENT_TAG, event + ": " + detail);
    }

    public static void uploadConfigContentToTestPlatform() {
    }
}
