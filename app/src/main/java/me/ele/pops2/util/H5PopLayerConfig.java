/*
 * Holds a process-wide flag for the H5 pop-layer scene, and reports that layer as enabled only
 * when both the local flag and a remote config switch are on.
 */
package me.ele.pops2.util;

import com.taobao.orange.OrangeConfig;

public class H5PopLayerConfig {

    public static H5PopLayerConfig instance = new H5PopLayerConfig();

    //是否是h5弹层场景
    private boolean enable = false;

    private H5PopLayerConfig() {
    }

    public static H5PopLayerConfig getInstance() {
        return instance;
    }

    /**
     * 是否是h5弹层场景
     */
    public boolean isEnabled() {
        return enable;
    }

    /**
     * 设置是否是h5弹层场景
     */
    public void setEnabled(boolean enabled) {
        enable = enabled;
    }

    public boolean isH5PopLayerEnabled() {
        // The remote value must be exactly "1"; when the key is absent the default "0" makes this
        // false.
        return isEnabled() && "1".equals(OrangeConfig.getInstance().getConfig("android_layermanager", "home_h5_pop_layer_config", "0"));
    }
}
