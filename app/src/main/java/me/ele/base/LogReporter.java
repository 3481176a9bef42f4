package me.ele.base;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event2.EventType;

/**
 * Reports one outcome of an event, with the tag it happened under and a result code.
 */
public class LogReporter {

    public static void report(String event, String tag, boolean success, String code) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("tag", tag == null ? "" : tag);
        values.put("success", success ? "1" : "0");
        values.put("code", code == null ? "" : code);
        APFAnswers.getInstance().logEvent(EventType.Default, event, values);
    }
}
