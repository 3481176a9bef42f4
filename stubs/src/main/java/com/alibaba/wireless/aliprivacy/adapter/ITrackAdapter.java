/* Stand-in for the privacy SDK's settings router: where its events are tracked. */
package com.alibaba.wireless.aliprivacy.adapter;

import java.util.Map;

public interface ITrackAdapter {
    void commit(String page, int eventId, String arg1, Map<String, String> args);
}
