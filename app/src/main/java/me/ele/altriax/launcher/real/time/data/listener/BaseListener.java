package me.ele.altriax.launcher.real.time.data.listener;

/**
 * Shared by ProcedureObserver and FullObserver: marks the time a procedure stopped.
 */
public interface BaseListener {
    void markStopTime();
}
