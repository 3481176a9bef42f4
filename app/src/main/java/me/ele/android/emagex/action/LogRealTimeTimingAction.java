/*
 * Implements the "logRealTimeTiming" action by reporting a timing event to APFAnswers with the
 * event name, dimensions, attributes, spmAB and level it receives.
 */
package me.ele.android.emagex.action;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LogRealTimeTimingAction extends BaseAction2 {
    private static final String actionName = "logRealTimeTiming";

    @Override
    protected void report(Map<String, Object> params, String eventName, HashMap<String, String> attrs, HashMap<String, Object> dimensions, String spmAB, LogLevel2 level) {
        // The duration comes from the "value" entry in params as any Number, so Integer 250
        // becomes 250L; a missing value reports 0.
        Number value = (Number) params.get("value");
        APFAnswers.getInstance().trackTimingWithBuilder(eventName, value == null ? 0L : value.longValue(), dimensions, attrs, spmAB, level);
    }

    @Override
    public String getName() {
        return actionName;
    }
}
