/*
 * Records custom metric events through the APFAnswers singleton, always at Info level and under
 * the module tag held in O2O_DELICIOUS_MODULE. Callers without string attributes use the
 * three-argument overload, which supplies an empty map for them.
 */
package me.ele.warlock.o2olifecircle.video.utils;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * @Description apfanswers 打日志工具
 */
public class APFAnswersUtils {

    /**
     * Not final, so assigning it changes the module tag for every later log call.
     */
    public static String O2O_DELICIOUS_MODULE = "O2ODelicious";

    public static void logCustom(String eventName, Map<String, Number> measurements, Map<String, Object> contentAttributes) {
        // A fresh empty map stands in for the string attributes this overload does not take.
        Map<String, String> stringAttributes = new HashMap<>();
        LogLevel2 info = LogLevel2.Info;
        APFAnswers.getInstance().recordMetricWithModifier(eventName, measurements, stringAttributes, contentAttributes, O2O_DELICIOUS_MODULE, info);
    }

    public static void logCustom(String eventName, Map<String, Number> measurements, Map<String, String> stringAttributes, Map<String, Object> contentAttributes) {
        LogLevel2 info = LogLevel2.Info;
        APFAnswers.getInstance().recordMetricWithModifier(eventName, measurements, stringAttributes, contentAttributes, O2O_DELICIOUS_MODULE, info);
    }
}
