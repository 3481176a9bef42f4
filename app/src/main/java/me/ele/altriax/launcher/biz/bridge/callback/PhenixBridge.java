/*
 * Declares load, cancel, retry, pause and resume hooks and three setup steps, all void methods
 * without arguments.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface PhenixBridge {

    void load();

    void cancel();

    void retry();

    void pause();

    void resume();

    void initAPngDecoder();

    void preparePhenix();

    void buildPhenix();
}
