/*
 * Receives log text and LOCATION_START or LOCATION_END status reports forwarded by LocationLog.
 */
package me.ele.location;

public interface LocationLogListener {

    void onLog(String msg);

    void onStatus(EventType event, boolean success, String locUUID, String msg);

    void onStatusDetail(EventType event, boolean success, String locUUID, String msg, ELMLocation location);

    enum EventType {
        LOCATION_START,
        LOCATION_END
    }
}
