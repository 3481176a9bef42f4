package com.taobao.tixel.api.stage.compat;

/**
 * One stage of a configured composition's rendering, such as skin beautifying or face shaping,
 * found on it by its interface through getLayer.
 */
public interface Layer {
    void setEnabled(boolean enabled);
}
