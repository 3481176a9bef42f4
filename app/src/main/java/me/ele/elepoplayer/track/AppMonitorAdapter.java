package me.ele.elepoplayer.track;

import com.alibaba.poplayer.track.adapter.IAppMonitorAdapter;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.sls.SlsTracker;

/**
 * Sends PopLayer's performance points to the app's log as counts named "poplayer_" + point,
 * with the dimensions as tags and the measures as extras.
 */
public class AppMonitorAdapter implements IAppMonitorAdapter {

    @Override
    public void stat(String point, Map<String, String> dimensions, Map<String, Double> measures) {
        HashMap<String, String> tags = dimensions == null ? new HashMap<String, String>() : new HashMap<>(dimensions);
        HashMap<String, Object> extra = new HashMap<>();
        if (measures != null) {
            extra.putAll(measures);
        }
        SlsTracker.getInstance().trackCount("poplayer_" + point, extra, tags);
    }
}
