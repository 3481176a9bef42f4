package me.ele.altriax.launcher.bootstrap.ele.callback;

/**
 * A launch action without arguments; the caller picks when it is performed.
 */
public interface Action3 {
    void perform();
}
