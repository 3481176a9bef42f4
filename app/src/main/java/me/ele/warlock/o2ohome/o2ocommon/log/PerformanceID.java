package me.ele.warlock.o2ohome.o2ocommon.log;

/**
 * Kinds of timing record.
 */
public enum PerformanceID {
    MONITORPOINT_PERFORMANCE
}
