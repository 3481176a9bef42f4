/*
 * Plain holder for a start time, end time and duration, each defaulting to 0.
 */
package me.ele.altriax.bayonet;

public class BayonetTime {
    public long startTime = 0;
    public long endTime = 0;
    public long duration = 0;
}
