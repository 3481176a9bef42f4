package me.ele.altriax.launcher.biz.bridge.api;

/** Work that the launch init tasks hand to the part that owns it, found in BridgeRegistry. */
public interface DowngradeBridge {
    void initDowngrade();
}
