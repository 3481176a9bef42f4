/*
 * Callback contract for reporting click, exposure and ad-exposure tracking data as string maps.
 */
package me.ele.component.dinamic.ext;

import java.util.Map;

public interface RealtimeTrackAction {
    void trackClick(Map<String, String> trackMap);
    void trackExpo(Map<String, String> trackMap);
    void trackAdExpo(Map<String, String> trackMap);

}
