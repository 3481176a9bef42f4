/*
 * Process-wide singleton holding homepage popup switches: a local enabled flag and a check against
 * Orange remote config.
 */
package me.ele.pops2.common;

import com.taobao.orange.OrangeConfig;

/**
 * 存放业务的开关类型
 */

public class HomePopConfig {

    public static HomePopConfig INSTANCE = new HomePopConfig();
    private boolean enabled= false;

    private HomePopConfig() {
    }

    public static HomePopConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isH5PopLayerEnabled() {
        // True only when the local flag is on and the Orange value is exactly "1"; a missing key
        // defaults to "0", meaning off.
        return isEnabled() && "1".equals(
                OrangeConfig.getInstance().getConfig("android_layermanager", "home_h5_pop_layer_config", "0"));
    }
}
