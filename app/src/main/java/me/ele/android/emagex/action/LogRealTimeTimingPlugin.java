/*
 * Records a timing event with APFAnswers for the tracking action named "logRealTimeTiming", taking
 * the duration from the data map's "value" entry.
 */
package me.ele.android.emagex.action;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LogRealTimeTimingPlugin extends BaseTrackAction {

    @Override
    protected void report(Map<String, Object> dataMap, String eventName, HashMap<String, String> dimensions, HashMap<String, Object> extra, String sys, LogLevel2 level) {
        // A missing value records 0, and longValue truncates any Number, so 12.7 becomes 12.
        Number timing = (Number) dataMap.get("value");
        APFAnswers.getInstance().recordTimingWithModifier(eventName, timing == null ? 0 : timing.longValue(), extra, dimensions, sys, level);
    }

    private static final String PLUGIN_NAME = "logRealTimeTiming";

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

}
