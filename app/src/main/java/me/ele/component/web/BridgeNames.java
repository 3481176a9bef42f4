/*
 * Shared constant names for the two bridges.
 */
package me.ele.component.web;

public class BridgeNames {
    public static final String WINDVANE_NAME = "WindVane";
    public static final String TSCHEDULE_NAME = "TSchedule";
}
