package me.ele.warlock.o2okb.o2ocommon.log;

/**
 * Kinds of exception record.
 */
public enum ExceptionID {
    MONITORPOINT_EXCEPTION,
    MONITORPOINT_CRASH
}
