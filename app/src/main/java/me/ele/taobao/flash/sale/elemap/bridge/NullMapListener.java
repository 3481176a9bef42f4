/*
 * Implements MapListener with every method doing nothing, so code can hold a listener that
 * silently drops all events instead of checking for null before each call.
 */
package me.ele.taobao.flash.sale.elemap.bridge;

import java.util.HashMap;

public class NullMapListener implements MapListener {
    @Override public void onEvent(String paramsJson) { /* no-op */ }
    @Override public void onStatus(String type, String message) { /* no-op */ }
    @Override public void onMarkerEvent(String type, HashMap<String, Number> eventData, HashMap<String, String> params, HashMap<String, Object> markerPosition, String markerId, boolean hasUserData) { /* no-op */ }
    @Override public void onError(String code, String message) { /* no-op */ }
}
