/*
 * Logging contract with trace, event, monitor, debug, warn and alarm levels, each taking a tag and
 * a message.
 */
package me.ele.echeckout.ultronage.base;

import java.util.HashMap;

public interface CheckoutLogger {

    void logTrace(String tag, String msg);

    void logEvent(String tag, String msg);

    void logMonitor(String tag, String msg);

    /**
     * 带参数的日志输出
     */
    void logTraceWithParams(String tag, HashMap<String, String> attributes, HashMap<String, Number> numMeasures, HashMap<String, Object> objectMeasures);

    /**
     * Takes the same three-map shape as logTraceWithParams: string attributes, numeric measures
     * and object measures kept apart by value type.
     */
    void logEventWithParams(String tag, HashMap<String, String> stringHashMap, HashMap<String, Number> hashMap, HashMap<String, Object> objectHashMap);

    /**
     * Monitor counterpart of the two methods above, with the same parameter order.
     */
    void logMonitorWithParams(String tag, HashMap<String, String> attributes, HashMap<String, Number> numMeasures, HashMap<String, Object> objectMeasures);


    void logDebug(String tag, String msg);

    void logWarn(String tag, String msg);

    void logAlarm(String tag, String msg);
}
