package me.ele.altriax.launcher.bootstrap.ele.callback;

/**
 * A callback without arguments.
 */
public interface Action {
    /**
     * Runs with no input and returns nothing; the caller picks when.
     */
    void call();
}
