package me.ele.altriax.launcher.real.time.data.listener;

/**
 * 通用
 */
public interface FullObserver extends BaseListener,BasicObserver,ProcedureListener {

}
