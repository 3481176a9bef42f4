package me.ele.android.ljsmanager.logging;

import java.util.Map;

/**
 * Receives monitoring events, with string, numeric and object parameters passed in separate maps.
 */
public interface StatTracker {

    /**
     *
     *  上报事件
     * @param bizType
     *          业务标识
     * @param monitorEvent
     *          监控事件
     * @param actionName
     *          事件名
     * @param stringMap
     *         字符串参数
     * @param numberMap
     *          数字参数
     * @param objectMap
     *          对象参数
     */
    void trackEvent(String bizType, String monitorEvent, String actionName, Map<String, String> stringMap, Map<String, Number> numberMap, Map<String, Object> objectMap);
}
