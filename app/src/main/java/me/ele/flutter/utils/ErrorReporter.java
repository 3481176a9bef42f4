/*
 * Reports an error event twice, as a metric recorded through APFAnswers and as a log message
 * through LogFacade, both keyed by a source and an event name. The shorter overload only supplies
 * the default source. The full overload replaces null maps with empty ones and catches any
 * Exception, so reporting does not throw to the caller.
 */
package me.ele.flutter.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ErrorReporter {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts the method's
     * id, the arguments are packed into an Object array and passed to ipc$dispatch, and the body
     * below is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "f";

    private static final String DEFAULT_SOURCE = "waimai";

    public static void reportError(String eventName, HashMap<String, Number> fields, HashMap<String, String> tags, HashMap<String, Object> extra, LogLevel2 errorLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28731")) {
            ipChange.ipc$dispatch("28731", new Object[]{eventName, fields, tags, extra, errorLevel});
            return;
        }
        reportError(DEFAULT_SOURCE, eventName, fields, tags, extra, errorLevel);
    }

    public static void reportError(String source, String eventName, HashMap<String, Number> fields, HashMap<String, String> tags, HashMap<String, Object> extra, LogLevel2 errorLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28744")) {
            ipChange.ipc$dispatch("28744", new Object[]{source, eventName, fields, tags, extra, errorLevel});
            return;
        }
        try {
            // Null maps become empty ones because the same maps are also printed with toString in
            // the log text below.
            if (fields == null) {
                fields = new HashMap<String, Number>();
            }

            if (tags == null) {
                tags = new HashMap<String, String>();
            }

            if (extra == null) {
                extra = new HashMap<String, Object>();
            }

            APFAnswers.getInstance().recordMetricWithModifier(eventName, fields, tags, extra, source, LogLevel2.Error);
            LogFacade.logMessage(source, eventName, 4, String.format("count: fields=%s extra=%s, tags=%s", fields.toString(), extra.toString(), tags.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
