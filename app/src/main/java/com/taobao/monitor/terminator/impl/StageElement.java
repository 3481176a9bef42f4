/*
 * StageElement is one timestamped event record (business type, stage type and name, error code,
 * values, wall and uptime times, thread) drawn from a static pool of at most 200 reusable
 * instances. obtain takes a pooled instance or allocates one, and recycle clears an instance and
 * returns it if the pool has room; the private constructor routes all creation through obtain.
 */
package com.taobao.monitor.terminator.impl;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class StageElement {

    private static final String TAG = "StageElement";
    private String bizType;

    private String stageType;

    private String stageName;

    private String errorCode;

    private Map<String, Object> values;

    private long systemTime;

    private long systemClockTime;

    private String threadName;

    private static final int MAX_POOL_SIZE = 200;
    private static final Queue<StageElement> pool = new LinkedBlockingQueue<>(MAX_POOL_SIZE);

    private StageElement() {
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getStageType() {
        return stageType;
    }

    public void setStageType(String stageType) {
        this.stageType = stageType;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getSystemClockTime() {
        return systemClockTime;
    }

    public void setSystemClockTime(long systemClockTime) {
        this.systemClockTime = systemClockTime;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    /**
     * The two times and threadName are left as they were; StageElementFactory sets all three on
     * every create, so instances built through it get fresh values.
     */
    private void clear() {
        bizType = null;
        stageType = null;
        stageName = null;
        errorCode = null;
        values = null;
    }

    public static StageElement obtain() {
        // poll returns null when the pool is empty, which falls through to a new allocation.
        StageElement stageElement = pool.poll();
        if (stageElement != null) {
            return stageElement;
        }
        return new StageElement();
    }

    public static void recycle(StageElement stageElement) {
        if (stageElement != null) {
            // When the pool already holds 200 instances the element is neither cleared nor pooled
            // and is simply dropped; a null argument is ignored.
            if (pool.size() < MAX_POOL_SIZE) {
                stageElement.clear();
                pool.add(stageElement);
            }
        }
    }
}
