/*
 * Reports cwifi location phases to APFAnswers as counts of one metric. reportConfig records which
 * strategy was chosen, reportStart marks a cwifi request, reportEnd records the outcome and
 * reportDowngrade marks a downgrade. Each call builds a fresh tag map, where the phase tag tells
 * the records apart, plus an optional extra map, and sends both at Info level under the Locate
 * tag. The class keeps no state, so the phases are linked only by the order in which callers
 * invoke them.
 */
package me.ele.homepage.utils;

import java.util.HashMap;

import me.ele.address.location.approximate.ApproxLocationUtil;
import me.ele.hb.location.model.HBLocation;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class CwifiLocateMonitor {

    private static final String locateTag = "Locate";
    private static final String metricName = "monitor_cwifi_locate_count";
    private static final String phaseConfig = "config";
    private static final String phaseStart = "start";
    private static final String phaseEnd = "end";
    private static final String phaseDowngrade = "downgrade";

    /**
     * Error code that reportEnd sends when permission is denied; a returned location sends its own
     * numeric code instead, and an unavailable locator sends 1.
     */
    private static final String errorCodePermissionDenied = "-100";

    // 定位结果无结果标识
    private static final String errorCodeNoResult = "-200";

    /**
     * 上报定位配置阶段：当前使用 cwifi 还是基础定位，以及相关开关
     */
    public static void reportConfig(boolean enableJarvis, boolean enableOrange,
                                    boolean forceCwifi, String cwifiStrategy) {
        HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("phase", phaseConfig);
        // Only forceCwifi picks the strategy tag: false gives "basic" even when both switches are
        // on, while the switch flags and the raw strategy string go to the extras.
        tagMap.put("strategy", forceCwifi ? "cwifi" : "basic");
        tagMap.put("inBackground", String.valueOf(LocateUtils.isAppInBackground()));
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("jarvisEnable", enableJarvis ? "1" : "0");
        extraMap.put("orangeEnable", enableOrange ? "1" : "0");
        extraMap.put("jarvisValue", cwifiStrategy);
        APFAnswers.getInstance().recordSimpleWithModifier(metricName, extraMap, tagMap, locateTag, LogLevel2.Info);
    }

    /**
     * 上报定位开始阶段
     */
    public static void reportStart() {
        HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("phase", phaseStart);
        tagMap.put("locateType", "cwifi");
        // Null extras: the start record carries only the phase and the fixed cwifi locate type.
        APFAnswers.getInstance().recordSimpleWithModifier(metricName, null, tagMap, locateTag, LogLevel2.Info);
    }

    /**
     * 上报定位结束阶段及定位结果
     */
    public static void reportEnd(HBLocation hbLocation, boolean isLocateUnavailable,
                                 boolean isPermissionDenied,
                                 boolean isAlreadyTimeout, boolean hasAlreadyLocateResult,
                                 String lastLocateType) {
        HashMap<String, String> tagMap = new HashMap<>();
        HashMap<String, Object> extraMap = new HashMap<>();
        tagMap.put("inBackground", String.valueOf(LocateUtils.isAppInBackground()));

        tagMap.put("approxPermissionType", String.valueOf(ApproxLocationUtil.getPermissionType()));

        tagMap.put("phase", phaseEnd);
        // Branches are checked in order, so an unavailable locator wins over a permission denial
        // and both win over any result: isLocateUnavailable=true with a non-null location still
        // sends success 0 and errorCode 1, and the timeout flags are left out.
        if (isLocateUnavailable) {
            tagMap.put("success", "0");
            tagMap.put("errorCode", String.valueOf(1));
        } else if (isPermissionDenied) {
            tagMap.put("success", "0");
            tagMap.put("errorCode", errorCodePermissionDenied);
        } else {
            // A null location with no earlier failure gets the no-result code, but the timeout and
            // earlier-result flags still go to the extras.
            if (hbLocation == null) {
                tagMap.put("success", "0");
                tagMap.put("errorCode", errorCodeNoResult);

                extraMap.put("alreadyTimeout", isAlreadyTimeout ? "1" : "0");
                extraMap.put("hasAlreadyResult", hasAlreadyLocateResult ? "1" : "0");
            } else {
                // Success needs both a zero SDK error code and valid coordinates, so errorCode 0
                // with an invalid lat/lng pair is still tagged success 0.
                tagMap.put("success", hbLocation.getErrorCode() == 0 &&
                        LocateUtils.isValidLatLng(hbLocation.getLatitude(), hbLocation.getLongitude()) ?
                        "1" : "0");
                tagMap.put("errorCode", String.valueOf(hbLocation.getErrorCode()));
                tagMap.put("isFixedLocation", hbLocation.isLocationFixed() ? "1" : "0");
                // lastLocateType is tagged only for a fixed location; otherwise the key is absent
                // rather than empty.
                if (hbLocation.isLocationFixed()) {
                    tagMap.put("lastLocateType", lastLocateType);
                }
                tagMap.put("locateType", hbLocation.getExtLocalType());

                // Coordinates go to the extras, not the tags, as the values the location returns.
                extraMap.put("latitude", hbLocation.getLatitude());
                extraMap.put("longitude", hbLocation.getLongitude());
                extraMap.put("alreadyTimeout", isAlreadyTimeout ? "1" : "0");
                extraMap.put("hasAlreadyResult", hasAlreadyLocateResult ? "1" : "0");
                extraMap.put("scene", "0");
            }
        }
        APFAnswers.getInstance().recordSimpleWithModifier(metricName, extraMap, tagMap, locateTag, LogLevel2.Info);
    }

    /**
     * 上报降级阶段
     */
    public static void reportDowngrade() {
        HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("phase", phaseDowngrade);
        // Like reportStart, the downgrade record carries only its phase tag and no extras.
        APFAnswers.getInstance().recordSimpleWithModifier(metricName, null, tagMap, locateTag, LogLevel2.Info);
    }

}
