package com.taobao.tixel.dom.v1;

/**
 * A time edit that acts on the range from rangeStart to rangeEnd, in seconds.
 */
public interface TimeRangeTimeEdit extends TimeEdit {
    float getRangeStart();

    void setRangeStart(float rangeStart);

    float getRangeEnd();

    void setRangeEnd(float rangeEnd);
}
