/*
 * Holds shared constants: a default code, two task names and three image-boost config keys. It
 * also holds one mutable static status.
 */
package me.ele.service.page;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MistConfig {

    public static final String DEFAULT_CODE = "9999";
    public static final String INIT_MIST_TASK = "init_mist";
    public static final String INIT_NETWORK_TASK = "init_network";

    public static final String BOOST_SPEED_SCORE_KEY = "boost_image_speed_score";
    public static final String BOOST_SPEED_PERCENT_KEY = "boost_image_speed_percent";
    public static final String BOOST_SPEED_QUALITY_KEY = "boost_image_speed_quality";

    /**
     * Public, static and non-final, so every reader sees the same value. It is -1 until some code
     * assigns it.
     */
    public static int currentStatus = -1;

    static {
        ReportUtil.addClassCallTime(2078155761);
    }

}
