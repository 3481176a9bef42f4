/*
 * String constants naming two JavaScript bridges, WindVane and TSchedule.
 */
package me.ele.component.web;

public class JsBridgeNames {

    public static final String windVaneName = "WindVane";
    public static final String tScheduleName = "TSchedule";

}
