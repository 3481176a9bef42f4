package me.ele.elepoplayer.track;

import com.alibaba.poplayer.track.adapter.IUserTrackAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.sls.SlsTracker;

/**
 * Sends PopLayer's user-track events to the app's log as counts named "poplayer_track", with the
 * category, action and the layer's params as tags.
 */
public class TrackAdapter implements IUserTrackAdapter {

    @Override
    public void track(String category, String action, BaseConfigItem item, Map<String, String> params, boolean realTime) {
        HashMap<String, String> tags = new HashMap<>();
        if (params != null) {
            tags.putAll(params);
        }
        tags.put("category", category);
        tags.put("action", action);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("realTime", realTime);
        if (item != null) {
            extra.put("config", String.valueOf(item));
        }
        SlsTracker.getInstance().trackCount("poplayer_track", extra, tags);
    }
}
