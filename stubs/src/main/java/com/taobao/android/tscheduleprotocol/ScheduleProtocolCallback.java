// Stand-in for the prefetch scheduler protocol's callback (com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback).
package com.taobao.android.tscheduleprotocol;

import java.util.HashMap;

/** Told whether a prefetched result was used (hit) or thrown away (miss). */
public interface ScheduleProtocolCallback {
    enum ScheduleProtocolCallbackType {
        TYPE_HIT,
        TYPE_MISS
    }

    void onPreload(ScheduleProtocolCallbackType type, HashMap<String, String> params);
}
