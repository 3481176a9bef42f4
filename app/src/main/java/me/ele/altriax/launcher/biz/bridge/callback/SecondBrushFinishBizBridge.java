package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step run when the home page has finished its second drawing.
 */
public interface SecondBrushFinishBizBridge {
    void initSecondBrushFinishBiz();
}
