// Stand-in for the prefetch scheduler protocol's callback (com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback).
package com.taobao.android.tscheduleprotocol;

import java.util.HashMap;

/** Told whether a prefetched result was used (hit), or why it was not: missed, expired, the cache full or cleared. */
public interface ScheduleProtocolCallback {
    enum ScheduleProtocolCallbackType {
        TYPE_HIT,
        TYPE_MISS,
        TYPE_EXPIRE,
        TYPE_FULL,
        TYPE_CLEAR
    }

    void onPreload(ScheduleProtocolCallbackType type, HashMap<String, String> params);
}
