/*
 * Declares one onEvent hook that takes no arguments and returns a boolean.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface HttpClientAdapter {
    boolean onEvent();
}
