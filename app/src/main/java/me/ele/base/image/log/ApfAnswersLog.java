/*
 * Forwards each Phenix realtime log report to APFAnswers as an error-level record, passing copies
 * of the caller's extras and params rather than the maps themselves.
 */
package me.ele.base.image.log;

import com.taobao.phenix.common.UnitedLog;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import java.util.HashMap;
import java.util.Map;

public class ApfAnswersLog implements UnitedLog.RealtimeLog {
    @Override
    public void report(String tag, String message, Map<String, String> params, Map<String, Object> extras) {

        // The HashMap copy constructor throws NullPointerException if extras or params is null.
        Map<String, Object> objectsMap = new HashMap<>(extras);
        Map<String, String> stringMap = new HashMap<>(params);

        APFAnswers.getInstance().recordSimpleWithModifier(tag, objectsMap, stringMap, message, LogLevel2.Error);
    }
}
