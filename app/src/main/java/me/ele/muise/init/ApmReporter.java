/*
 * Forwards monitor events from the package SDK to APFAnswers, passing the event as the module and
 * the sub-event as the event name, and turning the integer log level into an APF level.
 */
package me.ele.muise.init;

import java.util.HashMap;

import me.ele.pkg_sdk.monitor.MonitorReporter;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ApmReporter implements MonitorReporter {

    @Override
    public void report(String event, String subEvent, HashMap<String, String> strings, HashMap<String, Number> numbers, HashMap<String, Object> extras, int logLevel) {
        APFAnswers.getInstance().trackWebImageWithBuilder(subEvent, numbers, strings, extras, event,
                toApmLevel(logLevel));
    }

    /**
     * Levels 6 and above map to Error and level 5 maps to Warning. Anything lower, such as 3 or 4,
     * stays Info.
     */
    private static LogLevel2 toApmLevel(int logLevel) {
        LogLevel2 level = LogLevel2.Info;
        if (logLevel >= 6) {
            level = LogLevel2.Error;
        } else if (logLevel >= 5) {
            level = LogLevel2.Warning;
        }
        return level;
    }
}
