/*
 * Forwards SDK monitor events to APFAnswers as metrics, turning the integer event type into an APF
 * log level.
 */
package me.ele.muise.pkg;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.pkg_sdk.monitor.Monitor2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ReportBridge implements Monitor2 {
    private static transient IpChange $ipChange;

    @Override
    public void report(String eventAppName, String eventName,
                  HashMap<String, String> tags, HashMap<String, Number> numbers,
                  HashMap<String, Object> extras,
                  int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26561")) {
            change.ipc$dispatch("26561", new Object[]{this, eventAppName, eventName, tags, numbers, extras, type});
            return;
        }
        // The arguments are reordered for the APF call: numbers before tags, and the app name
        // after extras.
        APFAnswers.getInstance().recordMetricWithModifier(eventName, numbers, tags, extras,
                eventAppName, toApfLevel(type));
    }

    /**
     * Compares the type against android.util.Log priorities: 6 or above gives Error, 5 gives
     * Warning, and anything lower, such as 3, 4 or a negative value, stays Info; 7 also maps to
     * Error.
     */
    private static LogLevel2 toApfLevel(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26545")) {
            return (LogLevel2) change.ipc$dispatch("26545", new Object[]{type});
        }
        LogLevel2 level = LogLevel2.Info;

        if (type >= Log.ERROR) {
            level = LogLevel2.Error;
        } else if (type >= Log.WARN) {
            level = LogLevel2.Warning;
        }
        return level;
    }
}
