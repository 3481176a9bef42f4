package me.ele.base.utils;

/** Click tracking under the name some views use; see {@link me.ele.ClickTracker}. */
public class ClickTracker extends me.ele.ClickTracker {

    protected ClickTracker() {
    }
}
