package com.lorradex.event;

import java.util.Map;

/**
 * A service that receives the event codes a page sends, each with its info map.
 */
public interface EventCodeCallback {
    void onEventCode(int eventCode, Map<String, Object> info);
}
