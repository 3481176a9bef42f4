package me.ele.altriax.launcher.biz.bridge.entries;

/** Work that the launch init tasks hand to the part that owns it, found in BridgeRegistry. */
public interface GandalfBridge {
    void handleStart();
    void initGandalf();
    void initGandalfAsync();
}
