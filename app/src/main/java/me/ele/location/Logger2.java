/*
 * Routes location log text and events to Logcat and to one optional LocationEventListener. Text
 * messages go to LogUtil2 only when debug is enabled, and to the listener whenever one is set.
 * Events go only to the listener, and exceptions go only to Logcat in debug mode. Both settings
 * are static and shared by all callers.
 */
package me.ele.location;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

public class Logger2 {
    /**
     * Three numeric error codes; -200 matches LocateMonitor's error code text.
     */
    public static final int ERROR_CODE_FIRST = -100;
    public static final int ERROR_CODE_SECOND = -200;
    public static final int ERROR_CODE_THIRD = -300;
    private static final String TAG = "LocationLog";
    private static transient IpChange $ipChange;
    private static boolean debugEnabled;
    private static LocationEventListener logCallback;

    public static void setDebugEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180953")) {
            ipChange.ipc$dispatch("180953", new Object[]{Boolean.valueOf(enabled)});
            return;
        }
        debugEnabled = enabled;
    }

    public static void setLogCallback(LocationEventListener callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181023")) {
            ipChange.ipc$dispatch("181023", new Object[]{callback});
            return;
        }
        logCallback = callback;
    }

    public static void log(String message, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180989")) {
            ipChange.ipc$dispatch("180989", new Object[]{message, args});
            return;
        }
        if (debugEnabled) {
            // Formatting happens only in debug mode, so with debug off the listener gets the raw
            // template: log("count %d", 3) sends "count %d" with debug off and "count 3" with it
            // on.
            if (args != null && args.length > 0) {
                message = String.format(message, args);
            }
            LogUtil2.info(TAG, message);
        }
        // The listener is read once into a local, so a concurrent setLogCallback(null) between the
        // check and the call cannot cause a NullPointerException.
        LocationEventListener locationEventListener = logCallback;
        if (locationEventListener != null) {
            locationEventListener.onMessage(message);
        }
    }

    /**
     * The event is dropped when no listener is set.
     */
    public static void reportEvent(LocationEventListener.EventType type, boolean success, String provider, String extraMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180963")) {
            ipChange.ipc$dispatch("180963", new Object[]{type, Boolean.valueOf(success), provider, extraMsg});
            return;
        }
        LocationEventListener locationEventListener = logCallback;
        if (locationEventListener != null) {
            locationEventListener.onLocationEvent(type, success, provider, extraMsg);
        }
    }

    /**
     * Same as reportEvent, but also passes the location to onLocationEventDetailed.
     */
    public static void reportEventWithLocation(LocationEventListener.EventType type, boolean success, String provider, String extraMsg, ELMLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180976")) {
            ipChange.ipc$dispatch("180976", new Object[]{type, Boolean.valueOf(success), provider, extraMsg, location});
            return;
        }
        LocationEventListener locationEventListener = logCallback;
        if (locationEventListener != null) {
            locationEventListener.onLocationEventDetailed(type, success, provider, extraMsg, location);
        }
    }

    /**
     * Exceptions never reach the listener; with debug off they are dropped.
     */
    public static void log(Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181009")) {
            ipChange.ipc$dispatch("181009", new Object[]{e});
        } else if (debugEnabled) {
            Log.e(TAG, "", e);
        }
    }
}
