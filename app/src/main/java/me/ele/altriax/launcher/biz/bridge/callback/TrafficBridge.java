package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that starts traffic tracking.
 */
public interface TrafficBridge {
    void initTraffic();
}
