package me.ele.altriax.launcher.real.time.data.listener;

/**
 * 用于普通procedure
 *
 * @see FullObserver
 */
public interface ProcedureObserver extends BaseListener,ProcedureListener {
}
