/* Stand-in for the PopLayer SDK's tracking adapter: where pop events are sent. It names the SDK's own
 * config type, so it stays beside it until both are in the build. */
package com.alibaba.poplayer.track.adapter;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.Map;

public interface IUserTrackAdapter {
    void track(String category, String action, BaseConfigItem configItem, Map<String, String> params, boolean realTime);
}
