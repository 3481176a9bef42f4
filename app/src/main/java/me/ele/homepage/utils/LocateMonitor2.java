package me.ele.homepage.utils;

import java.util.HashMap;

import me.ele.address.location.approximate.ApproxPermissionUtil;
import me.ele.hb.location.model.HBLocation;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Monitoring for the cwifi location strategy.
 * <p>
 * Operation type (config/start/end/downgrade) is distinguished by the "phase" tag.
 */
public class LocateMonitor2 {

    private static final String CATEGORY = "Locate";
    /**
     * Every phase reports under this one monitor name and category; only the "phase" tag tells
     * them apart.
     */
    private static final String MONITOR_NAME = "monitor_cwifi_locate_count";

    // phase values
    private static final String PHASE_CONFIG = "config";
    private static final String PHASE_START = "start";
    private static final String PHASE_END = "end";
    private static final String PHASE_DOWNGRADE = "downgrade";

    // errorCode values
    private static final String ERROR_CODE_REJECTED = "-100";
    /**
     * These codes, and "1" on the exception path, share the errorCode tag with raw location error
     * codes from the normal branch.
     */
    private static final String ERROR_CODE_NULL_LOCATION = "-200";

    /**
     * Report orange config result.
     *
     * @param orangeEnable  orange configuration result
     * @param useCWifi      whether the selected locate strategy is cwifi
     * @param jarvisValue   raw value from Jarvis
     */
    public static void reportConfig(boolean jarvisEnable, boolean orangeEnable, boolean useCWifi, String jarvisValue) {
        // Booleans go out as "1"/"0" strings; jarvisEnable is reported alongside orangeEnable, and
        // "strategy" is "cwifi" or "basic".
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("phase", PHASE_CONFIG);
        tags.put("strategy", useCWifi ? "cwifi" : "basic");
        tags.put("inBackground", String.valueOf(LocateMonitor.isAppInBackground()));

        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("jarvisEnable", jarvisEnable ? "1" : "0");
        properties.put("orangeEnable", orangeEnable ? "1" : "0");
        properties.put("jarvisValue", jarvisValue);

        APFAnswers.getInstance().trackClickWithBuilder(MONITOR_NAME, properties, tags, CATEGORY, LogLevel2.Info);
    }

    /**
     * Report location start.
     */
    public static void reportStart() {
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("phase", PHASE_START);
        tags.put("locateType", "cwifi");

        // Start and downgrade events carry tags only, with null properties.
        APFAnswers.getInstance().trackClickWithBuilder(MONITOR_NAME, null, tags, CATEGORY, LogLevel2.Info);
    }

    /**
     * Report location end.
     *
     * @param location           the ext location result, null if failed
     * @param isExceptionInstead whether this was an exception fallback
     * @param isReject           whether the callback was rejected
     * @param isAlreadyTimeout   whether alreadyTimeout happened
     * @param hasAlreadyResult   whether a result had already been received
     * @param lastLocateType     value reported as lastLocateType for fixed locations
     */
    public static void reportEnd(HBLocation location, boolean isExceptionInstead,
                                 boolean isReject, boolean isAlreadyTimeout, boolean hasAlreadyResult,
                                 String lastLocateType) {
        HashMap<String, String> tags = new HashMap<String, String>();
        HashMap<String, Object> properties = new HashMap<String, Object>();

        // Background state and approximate-permission type are attached to every end event,
        // whatever the outcome.
        tags.put("inBackground", String.valueOf(LocateMonitor.isAppInBackground()));
        tags.put("approxPermissionType", String.valueOf(ApproxPermissionUtil.getPermissionType()));

        tags.put("phase", PHASE_END);

        // Branch order sets precedence: exception, then reject, then null location. Only the first
        // match is reported, so a rejected null location reports -100.
        if (isExceptionInstead) {
            tags.put("success", "0");
            tags.put("errorCode", String.valueOf(1));
        } else if (isReject) {
            tags.put("success", "0");
            tags.put("errorCode", ERROR_CODE_REJECTED);
        } else if (location == null) {
            tags.put("success", "0");
            tags.put("errorCode", ERROR_CODE_NULL_LOCATION);
            // Timing flags are reported for a null location and a real one, but not for the
            // exception or reject paths.
            properties.put("alreadyTimeout", isAlreadyTimeout ? "1" : "0");
            properties.put("hasAlreadyResult", hasAlreadyResult ? "1" : "0");
        } else {
            // Success needs both error code 0 and a valid coordinate. A result with code 0 but
            // invalid coordinates reports success "0" with errorCode "0".
            boolean success = location.getErrorCode() == 0
                    && LocateMonitor.isValidCoordinate(location.getLatitude(), location.getLongitude());
            tags.put("success", success ? "1" : "0");

            tags.put("errorCode", String.valueOf(location.getErrorCode()));
            tags.put("isFixedLocation", location.isLocationFixed() ? "1" : "0");
            if (location.isLocationFixed()) {
                // lastLocateType is attached only to fixed locations.
                tags.put("lastLocateType", lastLocateType);
            }
            tags.put("locateType", location.getExtLocalType());
            // The scene tag is always "0" here.
            tags.put("scene", "0");

            properties.put("latitude", location.getLatitude());
            properties.put("longitude", location.getLongitude());
            properties.put("alreadyTimeout", isAlreadyTimeout ? "1" : "0");
            properties.put("hasAlreadyResult", hasAlreadyResult ? "1" : "0");
        }

        APFAnswers.getInstance().trackClickWithBuilder(MONITOR_NAME, properties, tags, CATEGORY, LogLevel2.Info);
    }

    /**
     * Report downgrade.
     */
    public static void reportDowngrade() {
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("phase", PHASE_DOWNGRADE);

        APFAnswers.getInstance().trackClickWithBuilder(MONITOR_NAME, null, tags, CATEGORY, LogLevel2.Info);
    }

}
