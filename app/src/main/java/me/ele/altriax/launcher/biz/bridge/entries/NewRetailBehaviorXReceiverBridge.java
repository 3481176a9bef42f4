package me.ele.altriax.launcher.biz.bridge.entries;

/** Work that the launch init tasks hand to the part that owns it, found in BridgeRegistry. */
public interface NewRetailBehaviorXReceiverBridge {
    void initNewRetailBehaviorXReceiver();
}
