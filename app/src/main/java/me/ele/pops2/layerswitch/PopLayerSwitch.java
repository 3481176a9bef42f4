/*
 * Process-wide switch that stays off until setEnabled(true) and also gates H5 pop layers on remote
 * Orange config.
 */
package me.ele.pops2.layerswitch;

import com.taobao.orange.OrangeConfig;

public class PopLayerSwitch {

    public static PopLayerSwitch INSTANCE = new PopLayerSwitch();
    private boolean enabled = false;

    private PopLayerSwitch() {

    }

    public static PopLayerSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isH5PopLayerEnabled() {
        // Needs both the local flag and the config value "1"; a missing key falls back to "0",
        // which means off.
        return isEnabled() && "1".equals(OrangeConfig.getInstance().getConfig("android_layermanager", "home_h5_pop_layer_config", "0"));
    }

}
