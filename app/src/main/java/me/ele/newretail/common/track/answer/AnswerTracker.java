/*
 * Declares the four tracking calls that Tracking's events make and AnswerTrackerImpl implements:
 * timing, count, numeric trace and business events. Each takes parameter maps, a tag and an int
 * level in android.util.Log style.
 */
package me.ele.newretail.common.track.answer;

import java.util.HashMap;

public interface AnswerTracker {

    /**
     * 业务时长统计{@code durationMs}
     */
    void logTiming(String name, long durationMs, HashMap<String, Object> objectParams, HashMap<String, String> params, String tag, int level);


    /**
     * 业务计数
     */
    void logCount(String name, HashMap<String, Object> objectParams, HashMap<String, String> params, String tag, int level);


    /**
     * 业务链路数值统计
     */
    void logTrace(String name, HashMap<String, Number> numberParams, HashMap<String, String> params, HashMap<String, Object> objectParams, String tag, int level);

    /**
     * 业务埋点
     */
    void logBusiness(String bizType, String bizSub, String bizAction, String bizStatus,
                     String bizDetail, String bizExtra, String tag, HashMap<String, Object> params, int level);


}
