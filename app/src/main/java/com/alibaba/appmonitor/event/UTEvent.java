package com.alibaba.appmonitor.event;

/** The event as sent to the tracking channel, made by IRawEvent.dumpToUTEvent(). */
public class UTEvent {
}
