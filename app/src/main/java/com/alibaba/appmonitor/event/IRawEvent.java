package com.alibaba.appmonitor.event;

/** A raw monitor event that can be turned into the event sent to the tracking channel. */
public interface IRawEvent {

    UTEvent dumpToUTEvent();
}
