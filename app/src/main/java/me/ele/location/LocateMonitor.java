/*
 * Reports location-tracking events through APFAnswers under the "Locate" tag at Info level, each
 * built from a string attribute map and a numbers map. reportConfigCount sends a "start" phase
 * event with the config flag, the Wi-Fi connection state and the scene. reportCwifiLocate sends
 * the matching "end" phase event with the outcome of a locate.
 */
package me.ele.location;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.hb.location.model.HBLocation;
import me.ele.location.cache.LocationUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LocateMonitor {
    public static final String ERROR_CODE_SECOND_TEXT = "-200";
    public static final String LOCATE_TAG = "Locate";
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's id string, the method
     * hands its arguments to ipc$dispatch and skips its own body; otherwise the body runs.
     */
    private static transient IpChange $ipChange;

    public static void reportConfigCount(boolean enableOtherScene, String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181076")) {
            ipChange.ipc$dispatch("181076", new Object[]{Boolean.valueOf(enableOtherScene), scene});
            return;
        }
        // Any exception while building or sending the event is printed and swallowed, so reporting
        // here cannot interrupt the caller.
        try {
            Map<String, String> attribs = new HashMap<>();
            attribs.put("enableOtherSceneCwifiLocate", enableOtherScene ? "1" : "0");
            attribs.put("phase", "start");
            Map<String, Object> numbers = new HashMap<>();
            // This is "1" when LocationUtils2.getValidWifiInfo returns a non-null value, else "0".
            numbers.put("isWifiConnected", LocationUtils2.getValidWifiInfo() != null ? "1" : "0");
            numbers.put("cwifiEnable", "1");
            numbers.put("scene", scene);
            APFAnswers.getInstance().trackClickWithBuilder("monitor_locate_config_count", numbers, attribs, LOCATE_TAG, LogLevel2.Info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportCwifiLocate(String scene, HBLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181060")) {
            ipChange.ipc$dispatch("181060", new Object[]{scene, location});
            return;
        }
        // Unlike reportConfigCount, nothing here is caught, so an exception from building or
        // tracking the event reaches the caller.
        Map<String, String> attribs = new HashMap<>();
        Map<String, Object> numbers = new HashMap<>();
        attribs.put("phase", "end");
        attribs.put("isFixedLocation", "0");
        if (location == null) {
            attribs.put("success", "0");
            attribs.put("errorCode", ERROR_CODE_SECOND_TEXT);
        } else {
            // Success needs both a zero error code and coordinates accepted by
            // LocationUtils2.hasValidCoordinates; for example, error code 0 with invalid
            // coordinates is still reported as "0".
            attribs.put("success", (location.getErrorCode() != 0 || !LocationUtils2.hasValidCoordinates(location.getLatitude(), location.getLongitude())) ? "0" : "1");
            attribs.put("errorCode", String.valueOf(location.getErrorCode()));
            attribs.put("locateType", location.getExtLocalType());
            // Latitude, longitude and scene are sent only when a location exists, so a null
            // location yields an event whose numbers map is empty.
            numbers.put("latitude", Double.valueOf(location.getLatitude()));
            numbers.put("longitude", Double.valueOf(location.getLongitude()));
            numbers.put("scene", scene);
        }
        APFAnswers.getInstance().trackClickWithBuilder("monitor_cwifi_locate_count", numbers, attribs, LOCATE_TAG, LogLevel2.Info);
    }
}
