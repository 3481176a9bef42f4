/*
 * StageElementFactory fills a pooled StageElement from the caller's fields and stamps it with the
 * current wall-clock time, the uptime clock and the calling thread's name. The four-argument form
 * passes a null error code.
 */
package com.taobao.monitor.terminator.impl;

import android.os.SystemClock;

import java.util.Map;

public class StageElementFactory{

    public static StageElement create(String bizType, String stageName,
                                      String stageType, Map<String, Object> values) {
        return create(bizType, stageName, stageType, null, values);
    }

    public static StageElement create(String bizType, String stageName,
                                      String stageType, String errorCode, Map<String, Object> values) {
        StageElement stageElement = StageElement.obtain();
        stageElement.setBizType(bizType);
        stageElement.setStageName(stageName);
        stageElement.setStageType(stageType);
        stageElement.setErrorCode(errorCode);
        stageElement.setValues(values);
        stageElement.setSystemTime(System.currentTimeMillis());
        // uptimeMillis is not moved by wall-clock changes, so records can still be ordered if the
        // system time jumps.
        stageElement.setSystemClockTime(SystemClock.uptimeMillis());
        stageElement.setThreadName(Thread.currentThread().getName());
        return stageElement;
    }

}
