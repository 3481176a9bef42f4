/*
 * Receives map callbacks: raw JSON events, status changes, marker interactions with their event
 * data, params and position, and errors given as code and message.
 */
package me.ele.taobao.flash.sale.elemap.bridge;

import java.util.HashMap;

public interface MapListener {
    void onEvent(String paramsJson);
    void onStatus(String type, String message);
    void onMarkerEvent(String type, HashMap<String, Number> eventData, HashMap<String, String> params, HashMap<String, Object> markerPosition, String markerId, boolean hasUserData);
    void onError(String code, String message);
}
