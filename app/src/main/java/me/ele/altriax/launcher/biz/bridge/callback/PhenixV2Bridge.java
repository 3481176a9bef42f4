/*
 * Mirrors the other Phenix bridge with on-prefixed hooks, adding init and a V2 decoder setup; all
 * methods are void and argument-free.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface PhenixV2Bridge {
    void onLoad();

    void onCancel();

    void onRetry();

    void onPause();

    void onResume();

    void init();

    void initAPngDecoderV2();

    void preparePhenix();

    void buildPhenix();
}
