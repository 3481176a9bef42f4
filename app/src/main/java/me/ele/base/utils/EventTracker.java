package me.ele.base.utils;

/** Event tracking under the name some views use; see {@link me.ele.EventTracker}. */
public class EventTracker extends me.ele.EventTracker {

    protected EventTracker() {
    }
}
