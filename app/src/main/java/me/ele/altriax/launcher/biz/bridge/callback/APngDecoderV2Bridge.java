/*
 * Declares five void hooks with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface APngDecoderV2Bridge {
    void initApngDecoder();
    void preparePexode();
    void initAll();
    void preparePhenix();
    void buildPhenix();
}
