/*
 * Implements the "logRealTimeCount" action. Its report override passes the event name, dimensions,
 * attributes, spmAB and log level unchanged to APFAnswers as a click event and ignores the raw
 * params map.
 */
package me.ele.android.emagex.action;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LogRealTimeCountAction extends BaseAction2 {
    private static final String actionName = "logRealTimeCount";

    @Override
    protected void report(Map<String, Object> params, String eventName, HashMap<String, String> attrs, HashMap<String, Object> dimensions, String spmAB, LogLevel2 level) {
        APFAnswers.getInstance().trackClickWithBuilder(eventName, dimensions, attrs, spmAB, level);
    }

    @Override
    public String getName() {
        return actionName;
    }
}
