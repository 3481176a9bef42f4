package me.ele.homepage.config;

import com.taobao.orange.OrangeConfig;

/**
 * Which second floor style is on, read from the HomePageFloor config namespace on each call so
 * that it can be switched at runtime.
 */
public class FloorStyleConfig {

    private static final String NAMESPACE = "HomePageFloor";
    private static final String KEY_FLOOR_V3 = "floorV3";

    private static final FloorStyleConfig INSTANCE = new FloorStyleConfig();

    public static FloorStyleConfig getInstance() {
        return INSTANCE;
    }

    public boolean isFloorV3Enabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_FLOOR_V3, "0"));
    }
}
