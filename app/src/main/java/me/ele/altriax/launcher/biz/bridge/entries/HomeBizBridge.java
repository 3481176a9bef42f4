package me.ele.altriax.launcher.biz.bridge.entries;

/**
 * The home business bridge as the launch init tasks find it in BridgeRegistry: the tab container
 * work of the callback bridge, and the release of the home singleton.
 */
public interface HomeBizBridge extends me.ele.altriax.launcher.biz.bridge.callback.HomeBizBridge {
    void handleStop();
}
