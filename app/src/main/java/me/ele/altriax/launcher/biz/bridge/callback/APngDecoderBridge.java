/*
 * Declares five void hooks with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface APngDecoderBridge {
    void initPngDecoder();
    void initPexode();
    void initDataStores();
    void initPhenixPrepare();
    void initPhenixBuild();
}
