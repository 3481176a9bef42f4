package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that starts the mini-app engine; RiverDelegate is the program's implementation.
 */
public interface RiverBridge {
    void initRiver();
}
