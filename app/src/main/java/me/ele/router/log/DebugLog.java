/*
 * Answers whether the router's verbose logs are on by calling Log.isLoggable with tag DroidRouter
 * at level 2, unless a runtime patch returns the answer instead.
 */
package me.ele.router.log;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DebugLog {
    private static transient IpChange $ipChange;

    private static final String TAG = "DroidRouter";

    public static final int VERBOSE = 2;

    public static boolean isLoggable() {
        return AndroidInstantRuntime.support($ipChange, "132363") ? ((Boolean) $ipChange.ipc$dispatch("132363", new Object[0])).booleanValue() : Log.isLoggable("DroidRouter", 2);
    }
}
