package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that starts risk control; RiskControlDelegate is the program's implementation.
 */
public interface RiskControlBridge {
    void initRiskControl();
}
