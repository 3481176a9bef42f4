package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Share-side launch bridge, kept in BridgeRegistry.shareHandler; SlimLadyInitTask calls initSlimLady.
 */
public interface ShareHandler {
    void onEvent();

    void initSlimLady();
}
