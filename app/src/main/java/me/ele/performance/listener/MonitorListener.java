/*
 * Receives one monitoring record as a tag, a scene and a content map.
 */
package me.ele.performance.listener;

import java.util.Map;

public interface MonitorListener {

    void monitor(String tag, String scene, Map content);
}
