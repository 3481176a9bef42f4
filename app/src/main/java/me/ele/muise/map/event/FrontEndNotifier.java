package me.ele.muise.map.event;

import org.json.JSONObject;

/**
 * Sends a named event with its JSON payload to the front end.
 */
public interface FrontEndNotifier {
    void notifyFrontEnd(String eventName, JSONObject params);
}
