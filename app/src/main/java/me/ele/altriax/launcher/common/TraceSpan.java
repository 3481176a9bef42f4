/*
 * Immutable record of one timed launch section: each field is set once in the constructor and only
 * read through its getter.
 */
package me.ele.altriax.launcher.common;

/**
 * One timed section of the launch, from its start to its end in uptime milliseconds.
 */
public class TraceSpan {
    private final String parent;
    private final String name;
    private final long startTime;
    private final long endTime;
    private final long duration;

    /**
     * duration is stored as given, not computed from endTime minus startTime, so callers keep the
     * two consistent.
     */
    public TraceSpan(String parent, String name, long startTime, long endTime, long duration) {
        this.parent = parent;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    public String getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }
}
