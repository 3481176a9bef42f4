/*
 * Decides whether a session's latest location should be corrected against a matched Wi-Fi
 * fingerprint, and records the decision. checkCorrection reads the session's lastLocation,
 * warmLocation and matchedFingerprint and asks correctionSource which source wins by distance. It
 * then combines that answer with the last location's type: a non-"diff" location accepts only the
 * cwifi source, while a "diff" location accepts only the system source and is left uncorrected
 * when its latitude is the string "0". Decisions made after the null check are logged and written
 * into the session's hasReported flag.
 */
package me.ele.hb.a.util;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.hb.location2.LocationSession;
import me.ele.hb.location.model2.LocationResult;
import me.ele.hb.location.util.GeoUtils;

public class LocationCorrector {
    /**
     * Patch hook used by every method here: when AndroidInstantRuntime.support reports a method's
     * key, the whole body is replaced by ipc$dispatch and its boxed result.
     */
    private static transient IpChange $ipChange;

    /**
     * Returns true only when a correction source was picked, and hasReported always ends up equal
     * to the result. lastLocation, warmLocation and matchedFingerprint must all be non-null;
     * otherwise it returns false without logging.
     */
    public static boolean checkCorrection(LocationSession locationSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107588")) {
            return ((Boolean) ipChange.ipc$dispatch("107588", new Object[]{locationSession})).booleanValue();
        }
        try {
            LocationResult locationResult = locationSession.lastLocation;
            LocationResult locationResult2 = locationSession.warmLocation;
            if (locationResult == null || locationResult2 == null || locationSession.matchedFingerprint == null) {
                return false;
            }
            // Computed before the latitude check, so an unparseable latitude throws here, lands in
            // the catch and then reaches the no-correction exit.
            int correctionSource = correctionSource(locationResult, locationResult2, locationSession);
            // Outside "diff" mode a 0 result (system source) is not acted on; it drops to the
            // no-correction logging below.
            if (!"diff".equals(locationResult.getLocType())) {
                if (correctionSource == 1) {
                    TLog.loge("HBASLCLocation", "correction", "checkCorrection use cwifi update cwifiAccuracyRate = " + locationResult2.getCwifiAccuracyRate());
                    locationSession.hasReported = true;
                    LocationLogReporter.logEvent("cwifi定位", "定位纠偏-使用cwifi定位", locationResult2.parseJSONObject());
                    return true;
                }
            } else if ("0".equals(locationResult.getLatitude())) {
                // Even when correctionSource picked a source, a "diff" location whose latitude is
                // "0" ends uncorrected.
                locationSession.hasReported = false;
                LocationLogReporter.logEvent("cwifi定位", "定位不需要纠偏", locationSession.localCache.parseJSONObject());
                return false;
            } else if (correctionSource == 0) {
                // Only the system source corrects a "diff" location; a 1 result falls through to
                // no correction.
                StringBuilder sb = new StringBuilder();
                sb.append("checkCorrection use mega update correctionDistance = ");
                sb.append(locationResult2.getFingerprintCorrectionDistance());
                TLog.loge("HBASLCLocation", "correction", sb.toString());
                locationSession.hasReported = true;
                LocationLogReporter.logEvent("cwifi定位", "定位纠偏-使用系统定位", locationResult.parseJSONObject());
                return true;
            }
        } catch (Throwable th) {
            // Reports the error message plus both candidate locations as JSON, then continues to
            // the shared exit, so a failure inside the try never returns true.
            TLog.loge("HBASLCLocation", "checkCorrection", "throwable: ", th);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("errorMsg", th.getMessage());
            List<LocationResult> arrayList = new ArrayList<>();
            arrayList.add(locationSession.lastLocation);
            arrayList.add(locationSession.warmLocation);
            hashMap.put("options", arrayList);
            LocationLogReporter.logEvent("cwifi.checkCorrectLocation.catch", JSON.toJSONString(hashMap), null);
        }
        // Shared exit for every path that did not already return, including after an exception.
        LocationLogReporter.logEvent("cwifi定位", "定位不需要纠偏", locationSession.localCache.parseJSONObject());
        locationSession.hasReported = false;
        return false;
    }

    /**
     * Returns 1 to correct with the cwifi location, 0 to correct with the system location,
     * -1 when no correction is needed.
     */
    public static int correctionSource(LocationResult locationResult, LocationResult locationResult2, LocationSession locationSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107625")) {
            return ((Integer) ipChange.ipc$dispatch("107625", new Object[]{locationResult, locationResult2, locationSession})).intValue();
        }
        // Distance in meters from the last location to the matched fingerprint; the latitude and
        // longitude strings must parse as doubles.
        double geoDistance = GeoUtils.distanceMeters(Double.parseDouble(locationResult.getLatitude()), Double.parseDouble(locationResult.getLongitude()), locationSession.matchedFingerprint.getLat(), locationSession.matchedFingerprint.getLng());
        StringBuilder sb = new StringBuilder();
        sb.append("checkCorrection distance= ");
        sb.append(geoDistance);
        TLog.loge("HBASLCLocation", "correction", sb.toString());
        // A zero threshold is replaced by 250 m. Both later rules also need more than 250 m, so a
        // threshold below 250 acts like 250: threshold 100 and distance 200 give -1.
        double fingerprintCorrectionDistance = locationResult2.getFingerprintCorrectionDistance() == 0.0d ? 250.0d : locationResult2.getFingerprintCorrectionDistance();
        // An accuracy rate of exactly 1.0 overrides the distance rules once the gap exceeds 50 m:
        // rate 1.0 at 80 m returns 1, while rate 0.9 at 80 m returns -1.
        if (locationResult2.getCwifiAccuracyRate() == 1.0d && geoDistance > 50.0d) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("checkCorrection use cwifi update cwifiAccuracyRate = ");
            sb2.append(locationResult2.getCwifiAccuracyRate());
            TLog.loge("HBASLCLocation", "correction", sb2.toString());
            return 1;
        }
        // Example: threshold 0 becomes 250, and a distance of 300 returns 0.
        if (geoDistance > fingerprintCorrectionDistance && geoDistance > 250.0d) {
            TLog.loge("HBASLCLocation", "correction", "checkCorrection use mega update correctionDistance = " + locationResult2.getFingerprintCorrectionDistance());
            return 0;
        }
        // Past 250 m but within a larger threshold: threshold 500 and distance 300 return 1.
        if (geoDistance <= fingerprintCorrectionDistance && geoDistance > 250.0d) {
            TLog.loge("HBASLCLocation", "correction", "checkCorrection use cwifi update correctionDistance = " + locationResult2.getFingerprintCorrectionDistance());
            return 1;
        }
        // Reached for distances of 250 m or less unless the rate-1.0 rule applied.
        return -1;
    }
}
