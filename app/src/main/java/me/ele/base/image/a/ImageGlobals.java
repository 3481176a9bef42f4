package me.ele.base.image.a;

import com.taobao.orange.OrangeConfig;

/**
 * The image CDN downgrade switches, read from the remote config group "image_cdn_strategy":
 * disableQualityAdjust keeps the quality callers ask for, qualityDisabled drops quality styles.
 */
public class ImageGlobals {
    private static final String GROUP = "image_cdn_strategy";

    public static volatile boolean disableQualityAdjust;
    public static volatile boolean qualityDisabled;

    protected ImageGlobals() {
    }

    public static void init() {
        OrangeConfig config = OrangeConfig.getInstance();
        disableQualityAdjust = Boolean.parseBoolean(config.getConfig(GROUP, "disableQualityAdjust", "false"));
        qualityDisabled = Boolean.parseBoolean(config.getConfig(GROUP, "qualityDisabled", "false"));
    }

    public static void prepare() {
        init();
    }
}
