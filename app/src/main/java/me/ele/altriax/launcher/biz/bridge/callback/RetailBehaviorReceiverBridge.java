package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that registers the retail behaviour receiver; InitRetailReceiverTask reads it from LauncherBridges.
 */
public interface RetailBehaviorReceiverBridge {
    void initRetailBehaviorReceiver();
}
