/*
 * Holds a pair of timestamps: an integer input time and a float output time.
 */
package com.taobao.taopai.stage;

public class ScheduleData {
    public long inTimestamp;

    public float outTimestamp;
}
