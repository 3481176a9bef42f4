package me.ele.altriax.launcher.real.time.data.report;

import android.text.TextUtils;

import com.ali.ha.datahub.DataHub;

import java.util.HashMap;

/**
 * Publishes how this launch went ("cold", "linkHome", "linkH5") to the data hub, once.
 */
public class LaunchStyleMarker {
    public static final String LAUNCH_STYLE_TOPIC = RealTimeData.TOPIC_DATA + "_" + "launch_style";

    private static final LaunchStyleMarker INSTANCE = new LaunchStyleMarker();

    private String launchStyle;

    public static LaunchStyleMarker getInstance() {
        return INSTANCE;
    }

    public synchronized void markLaunchStyle(String style) {
        if (TextUtils.isEmpty(style) || launchStyle != null) {
            return;
        }
        launchStyle = style;
        HashMap<String, String> data = new HashMap<>();
        data.put("launchStyle", style);
        DataHub.getInstance().publish(LAUNCH_STYLE_TOPIC, data);
    }
}
