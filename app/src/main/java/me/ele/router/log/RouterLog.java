/*
 * Reports whether Android logging is enabled at VERBOSE level for the DroidRouter tag.
 */
package me.ele.router.log;

import android.util.Log;

public class RouterLog {

    private static final String TAG = "DroidRouter";

    public static final int VERBOSE = 2;

    public static boolean isLoggable() {
        return Log.isLoggable(TAG, VERBOSE);
    }

}
