package com.alibaba.appmonitor.event;

/**
 * Base of the monitor events. An event is reused after it is reported, so clean() clears what a
 * subclass keeps; this base keeps nothing.
 */
public class Event {

    public void clean() {
    }
}
