package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that starts the light aggregation.
 */
public interface LightAggregationBridge {
    void initLightAggregation();
}
