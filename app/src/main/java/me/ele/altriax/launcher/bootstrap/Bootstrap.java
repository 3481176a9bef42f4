package me.ele.altriax.launcher.bootstrap;

/** The launch of the main process: prepare builds the launcher, start runs its launch DAG. */
public interface Bootstrap {
    void prepare();

    void start();
}
