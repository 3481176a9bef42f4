/*
 * Records a simple count event with APFAnswers for the tracking action named "logRealTimeCount".
 * The event name, extra values, dimensions, sys and level are passed straight through from the
 * report hook.
 */
package me.ele.android.emagex.action;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LogRealTimeCountPlugin extends BaseTrackAction {

    @Override
    protected void report(Map<String, Object> param, String eventName, HashMap<String, String> dimensions,
                          HashMap<String, Object> extra, String sys, LogLevel2 level) {
        APFAnswers.getInstance().recordSimpleWithModifier(eventName, extra, dimensions, sys, level);
    }

    private static final String PLUGIN_NAME = "logRealTimeCount";

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

}
