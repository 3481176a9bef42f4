/*
 * Collects location and address telemetry and sends it to two channels: AppMonitor alarms and
 * stats, and APFAnswers count, time, event and metric logs, with the Answers side gated by a
 * persisted switch. Locate timings work in pairs: a mark*Start method stores a
 * SystemClock.elapsedRealtime stamp in a static field, and the matching report method takes the
 * elapsed time, reports it and resets the field to 0. A report without a fresh mark therefore
 * records no duration. registerMeasures registers the AppMonitor measure sets once before the
 * first Stat.commit. The nested AddressLogger passes a chain of overloads, each filling in empty
 * maps or a null sub-business, down to logBizEventFull, which stamps phase and success and logs
 * one metric.
 */
package me.ele.address;

import android.Manifest;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.amap.api.location.AMapLocation;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.address.location.LocationStatusUtil;
import me.ele.address.util.SecondLocator;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.location.ELMLocation;
import me.ele.location.LocatorFacade;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event2.EventType;

/**
 * Static-only holder: all timing state lives in static fields shared by every caller in the
 * process.
 */
public class LocationMonitor {

    /**
     * Reads the Hawk key "enable_monitor_answer" with default "1", so monitoring is on until
     * another value such as "0" is stored. Every APFAnswers count and time log below checks this,
     * but AppMonitor alarms and stats, reportAddressChange and the AddressLogger methods do not.
     */
    public static boolean isMonitorEnabled() {
        // When a replacement handler supports this method id, the call is forwarded with its
        // arguments boxed into an Object array and the handler's result is used instead of the
        // body; the same guard opens every method below.
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "90418") ? ((Boolean) ipChange.ipc$dispatch("90418", new Object[0])).booleanValue() : "1".equals(Hawk.get("enable_monitor_answer", "1"));
    }

    /**
     * Module name shared by every AppMonitor alarm, stat commit and measure registration in this
     * class.
     */
    public static final String MONITOR_MODULE = "ELMLocation";
    /**
     * Holds the same string as PHASE_RAW_LOCATION, so the raw alarm point and the raw Answers
     * phase tag line up.
     */
    public static final String RAW_LOCATION_ALARM = "rawLocation";
    public static final String PHASE_RAW_LOCATION = "rawLocation";
    /**
     * Same string as PHASE_LOCATION_PERMISSION; this copy names the AppMonitor alarm point and the
     * public one is the Answers phase tag.
     */
    private static final String PERMISSION_PHASE_NAME = "locationPermission";
    private static final String BIZ_PHASE_NAME = "bizLocation";
    /**
     * The three time metric names and ACCURACY_MEASURE must match the names passed to
     * AppMonitor.register in registerMeasures, or the Stat.commit calls target unregistered
     * points.
     */
    private static final String RAW_LOCATE_TIME_METRIC = "rawLocationTime";
    private static final String BIZ_LOCATE_TIME_METRIC = "bizLocationTime";
    private static final String PRE_LOCATE_TIME_METRIC = "preLocationTime";
    private static final String ACCURACY_MEASURE = "locationAccuracy";

    /**
     * Hawk key holding the wall-clock millis of the last report flagged as first.
     */
    private static final String LOCATION_PERMISSION_REPORT_TIME_KEY = "location_permission_report_time";

    /**
     * Commits the permission alarm every time, then, only when monitoring is enabled, logs one
     * Answers count that adds a daily first flag, a three-way permission state, the system
     * location switch and fine-permission status.
     */
    public static void reportLocationPermission() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90423")) {
            ipChange.ipc$dispatch("90423", new Object[0]);
            return;
        }
        // Success depends only on coarse location permission; fine permission is sent separately
        // as a value below.
        boolean isSuccess = PermissionUtils2.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (isSuccess) {
            AppMonitor.Alarm.commitSuccess(MONITOR_MODULE, PERMISSION_PHASE_NAME);
        } else {
            AppMonitor.Alarm.commitFail(MONITOR_MODULE, PERMISSION_PHASE_NAME, "", "");
        }
        // answer trace; "first" is true at most once a day
        if (!isMonitorEnabled()) {
            return;
        }
        // With nothing stored, the default 0 makes the difference the full epoch time, so the
        // first call is flagged. A call three hours after a flagged one is not flagged and does
        // not refresh the stamp, so the one-day window runs from the last flagged report. Setting
        // the device clock back makes the difference negative and suppresses the flag until a day
        // passes the stored time.
        boolean first = System.currentTimeMillis() - Hawk.get(LOCATION_PERMISSION_REPORT_TIME_KEY, 0L) > DateUtils.DAY_IN_MILLIS;
        if (first) {
            Hawk.put(LOCATION_PERMISSION_REPORT_TIME_KEY, System.currentTimeMillis());
        }
        HashMap<String, String> permissionMap = new HashMap<>();
        permissionMap.put("phase", PHASE_LOCATION_PERMISSION);
        permissionMap.put("success", String.valueOf(isSuccess));
        permissionMap.put("first", String.valueOf(first));
        // Granted is checked first and gives "2"; otherwise a permanent rejection gives "1", and
        // any other state gives "0".
        permissionMap.put("type", LbsPermissionUtils.isLocationPermissionGranted() ? "2" : LbsPermissionUtils.isLocationPermissionRejectedPermanently() ? "1" : "0");

        HashMap<String, Object> values = new HashMap<>();
        // Values are the strings "1" or "0", not booleans, for the system location switch and the
        // fine permission.
        values.put("sysLocation", LocationStatusUtil.isLocationServiceEnabled() ? "1" : "0");
        values.put("fineLocation", PermissionUtils2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ? "1" : "0");
        APFAnswers.getInstance().logCount(COUNT_METRIC, values, permissionMap, POINT, LogLevel2.Info);
    }

    public static final String COUNT_METRIC = "monitor_locate_count";
    public static final String TIME_METRIC = "monitor_locate_time";
    public static final String POINT = "Locate";
    public static final String KEY_PHASE = "phase";
    /**
     * Start stamps in elapsedRealtime millis. A value of 0 means no measurement is pending, and
     * each report method requires a value above 0 before it computes a duration.
     */
    public static long rawLocateStartMillis;
    public static long bizLocateStartMillis;
    public static long preLocateStartMillis;

    /**
     * Uses elapsedRealtime, which is monotonic and unaffected by wall-clock changes, so the
     * difference taken in reportRawLocateResult cannot be skewed by clock adjustments.
     */
    public static void markRawLocateStart() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90429")) {
            ipChange.ipc$dispatch("90429", new Object[0]);
            return;
        }
        rawLocateStartMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Returns "" for a null or empty s without touching patten; otherwise returns the text after
     * the last '#' only when it contains patten.
     */
    public static String findHashSuffix(String s, String patten) {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "90420") ? (String) ipChange.ipc$dispatch("90420", new Object[]{s, patten}) : !TextUtils.isEmpty(s) ? findSubStrWithHash(s, patten) : "";

    }

    private static String findSubStrWithHash(String s, String patten) {

        // lastIndexOf gives -1 when there is no '#', so index becomes 0 and the result is "". A
        // trailing '#' makes index equal the length and also gives "". For example, s
        // "timeout#E12_3" with patten "E12" yields "E12_3". Because String.contains throws on
        // null, patten must be non-null whenever s is non-empty, and an empty patten accepts any
        // non-empty suffix.
        int index = s.lastIndexOf("#") + 1;
        String lastHash = index > 0 && index < s.length() ? s.substring(index) : "";
        return lastHash.contains(patten) ? lastHash : "";
    }

    /**
     * Passing a null location means no scene tag on the time log and no accuracy stat.
     */
    public static void reportRawLocate(boolean success, String errorCode, String errorMsg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90427")) {
            ipChange.ipc$dispatch("90427", new Object[]{Boolean.valueOf(success), errorCode, errorMsg});
        } else {
            reportRawLocateResult(success, errorCode, errorMsg, null);
        }
    }

    /**
     * Sends up to four reports in order: an Answers count, an AppMonitor alarm, the locate time,
     * and the location accuracy. The pending raw start is cleared whatever the outcome.
     */
    public static void reportRawLocateResult(boolean success, String errorCode, String errorMsg, ELMLocation ans) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90428")) {
            ipChange.ipc$dispatch("90428", new Object[]{Boolean.valueOf(success), errorCode, errorMsg, ans});
            return;
        }
        // The count log is sent for success and failure alike at Error level, before and
        // independent of the timing check.
        if (isMonitorEnabled()) {
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put(KEY_PHASE, PHASE_RAW_LOCATION);
            tagMap.put("success", String.valueOf(success));
            tagMap.put("errorCode", errorCode);
            // On success the sub-error code is the fixed "0". On failure it is the '#' suffix of
            // errorMsg that contains errorCode, for example "E12_3" from "timeout#E12_3".
            tagMap.put("subErrorCode", success ? "0" : findHashSuffix(errorMsg, errorCode));
            HashMap<String, Object> values = new HashMap<>();
            values.put("errorMsg", errorMsg);
            // String.valueOf turns a null top page into the text "null"; getTopPage is called
            // again for the spm lookup.
            values.put("page", String.valueOf(LTracker.getTopPage()));
            values.put("pageSpm", LTracker.getPageSpm(LTracker.getTopPage()));
            APFAnswers.getInstance().logCount(COUNT_METRIC, values, tagMap, POINT, LogLevel2.Error);
        }

        // The AppMonitor alarm is not gated by isMonitorEnabled.
        if (success) {
            AppMonitor.Alarm.commitSuccess(MONITOR_MODULE, PHASE_RAW_LOCATION);
        } else {
            AppMonitor.Alarm.commitFail(MONITOR_MODULE, PHASE_RAW_LOCATION, errorCode, errorMsg);
        }
        // A duration is produced only for a success with a pending mark; a failure skips this but
        // still clears the mark below.
        if (success && rawLocateStartMillis > 0) {
            final long locateTime = SystemClock.elapsedRealtime() - rawLocateStartMillis;
            // Registration must precede the commit so the "locateTime" measure exists under
            // RAW_LOCATE_TIME_METRIC.
            registerMeasures();
            MeasureValueSet valueSet = MeasureValueSet.create();
            valueSet.setValue("locateTime", locateTime);
            AppMonitor.Stat.commit(MONITOR_MODULE, RAW_LOCATE_TIME_METRIC, null, valueSet);

            if (isMonitorEnabled()) {
                // The Answers time is sent only for durations strictly between 0 and 26000 ms, the
                // same range registered for locateTime. A 30000 ms locate is committed to
                // AppMonitor but not logged to Answers.
                if (locateTime > 0 && locateTime < 26000L) {
                    HashMap<String, String> tagMap = new HashMap<>();
                    tagMap.put(KEY_PHASE, PHASE_RAW_LOCATION);
                    HashMap<String, Object> values = new HashMap<>();
                    if (ans != null) {
                        // The scene code comes from the location's extras and goes into both the
                        // tags and the values when non-empty.
                        String scene = (String) ans.getExtra("sceneCode");
                        if (!TextUtils.isEmpty(scene)) {
                            tagMap.put("scene", scene);
                            values.put("scene", scene);
                        }
                    }
                    APFAnswers.getInstance().logTime(TIME_METRIC, locateTime, values, tagMap, POINT, LogLevel2.Info);
                }
            }
        }
        // Resetting here means a second report without a new markRawLocateStart records no time,
        // and a failed attempt discards its start.
        rawLocateStartMillis = 0;

        // Accuracy is reported only for a success with a non-null location, a non-null AMap
        // location and an accuracy above 0; an accuracy of 0 is skipped entirely.
        if (success && ans != null) {
            AMapLocation aMapLocation = ans.getAMapLocation();
            if (aMapLocation != null) {
                final float accuracy = aMapLocation.getAccuracy();
                if (accuracy > 0) {
                    final int locationType = aMapLocation.getLocationType();
                    final String provider = aMapLocation.getProvider();
                    final int trustLevel = aMapLocation.getTrustedLevel();

                    registerMeasures();
                    MeasureValueSet valueSet = MeasureValueSet.create();
                    valueSet.setValue("locateAccuracy", accuracy);
                    DimensionValueSet tagSet = DimensionValueSet.create();
                    tagSet.setValue("locationType", String.valueOf(locationType));
                    // String.valueOf turns a null provider into the text "null", so the dimension
                    // value is never null.
                    tagSet.setValue("provider", String.valueOf(provider));
                    tagSet.setValue("trustedLevel", String.valueOf(trustLevel));
                    AppMonitor.Stat.commit(MONITOR_MODULE, ACCURACY_MEASURE, tagSet, valueSet);

                    // Formatting uses the default locale, so the decimal separator of the accuracy
                    // can differ between devices.
                    LogUtil2.log("LocationLog", "monitor", Log.INFO, String.format(Locale.getDefault(), "RawLocationEnd: accuracy=%f, locationType=%d, provider=%s, trustedLevel=%d", accuracy, locationType, provider, trustLevel));
                }
            }
        }
    }


    /**
     * Starts the business locate timer read by reportBizLocateResult; calling it again overwrites
     * an earlier pending start.
     */
    public static void markBizLocateStart() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90432")) {
            ipChange.ipc$dispatch("90432", new Object[0]);
            return;
        }
        bizLocateStartMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Reports nothing at all unless markBizLocateStart left a pending start, and always clears
     * that start afterwards.
     */
    public static void reportBizLocateResult(boolean success, boolean sameLoc, String errorCode, String errorMsg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90421")) {
            ipChange.ipc$dispatch("90421", new Object[]{Boolean.valueOf(success), Boolean.valueOf(sameLoc), errorCode, errorMsg});
            return;
        }
        if (bizLocateStartMillis > 0) {
            if (success) {
                AppMonitor.Alarm.commitSuccess(MONITOR_MODULE, BIZ_PHASE_NAME);
                // The duration is measured only on success; a failure commits the alarm with its
                // codes but no time.
                final long locateTime = SystemClock.elapsedRealtime() - bizLocateStartMillis;
                registerMeasures();
                MeasureValueSet valueSet = MeasureValueSet.create();
                valueSet.setValue("totalTime", locateTime);
                AppMonitor.Stat.commit(MONITOR_MODULE, BIZ_LOCATE_TIME_METRIC, null, valueSet);

                if (isMonitorEnabled()) {
                    // The window runs from 0 to 60000 ms, matching the range registered for
                    // totalTime, which is wider than the 26000 ms used for raw and pre locates.
                    if (locateTime > 0 && locateTime < 60000L) {
                        HashMap<String, String> tagMap = new HashMap<>();
                        tagMap.put(KEY_PHASE, BIZ_PHASE_NAME);
                        APFAnswers.getInstance().logTime(TIME_METRIC, locateTime, null, tagMap, POINT, LogLevel2.Info);
                    }
                }
            } else {
                AppMonitor.Alarm.commitFail(MONITOR_MODULE, BIZ_PHASE_NAME, errorCode, errorMsg);
            }

            // The count log follows the time log and is sent for both outcomes while a start is
            // pending.
            if (isMonitorEnabled()) {
                HashMap<String, String> tagMap = new HashMap<>();
                tagMap.put(KEY_PHASE, BIZ_PHASE_NAME);
                tagMap.put("success", String.valueOf(success));
                tagMap.put("errorCode", errorCode);
                tagMap.put("subErrorCode", success ? "0" : findHashSuffix(errorMsg, errorCode));

                HashMap<String, Object> values = new HashMap<>();
                // String.valueOf stores a null message as "null", unlike the raw path, which puts
                // the null itself.
                values.put("errorMsg", String.valueOf(errorMsg));
                APFAnswers.getInstance().logCount(COUNT_METRIC, values, tagMap, POINT, LogLevel2.Error);
            }
        }
        bizLocateStartMillis = 0;
    }

    /**
     * Records a business success without timing and without needing a mark; bizLocateStartMillis
     * is left as it is, so a pending start survives this call.
     */
    public static void reportBizLocateSuccess(String errorCode) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90422")) {
            ipChange.ipc$dispatch("90422", new Object[]{errorCode});
            return;
        }
        AppMonitor.Alarm.commitSuccess(MONITOR_MODULE, BIZ_PHASE_NAME);

        if (isMonitorEnabled()) {
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put(KEY_PHASE, BIZ_PHASE_NAME);
            tagMap.put("success", String.valueOf(true));
            tagMap.put("errorCode", errorCode);

            APFAnswers.getInstance().logCount(COUNT_METRIC, null, tagMap, POINT, LogLevel2.Error);
        }
    }

    /**
     * Starts the pre-locate timer read by reportPreLocate.
     */
    public static void markPreLocateStart() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90426")) {
            ipChange.ipc$dispatch("90426", new Object[0]);
            return;
        }
        preLocateStartMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Reports the pre-locate with the fixed strategy tag "old".
     */
    public static void reportPreLocateDefault() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90424")) {
            ipChange.ipc$dispatch("90424", new Object[0]);
        } else {
            reportPreLocate("old");
        }
    }

    /**
     * Commits the pre-locate time to AppMonitor whenever a start is pending, adds an Answers time
     * log for 0 to 26000 ms, and then clears the start.
     */
    public static void reportPreLocate(String warmLocationStrategy) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90425")) {
            ipChange.ipc$dispatch("90425", new Object[]{warmLocationStrategy});
            return;
        }
        if (preLocateStartMillis > 0) {
            final long locateTime = SystemClock.elapsedRealtime() - preLocateStartMillis;
            registerMeasures();
            MeasureValueSet valueSet = MeasureValueSet.create();
            valueSet.setValue("preLocateTime", locateTime);
            AppMonitor.Stat.commit(MONITOR_MODULE, PRE_LOCATE_TIME_METRIC, null, valueSet);

            if (isMonitorEnabled()) {
                if (locateTime > 0 && locateTime < 26000L) {
                    HashMap<String, String> tagMap = new HashMap<>();
                    // The phase tag here is PHASE_PRE_HOME_LOCATION, not a pre-time metric name.
                    tagMap.put(KEY_PHASE, PHASE_PRE_HOME_LOCATION);
                    tagMap.put("strategy", warmLocationStrategy);
                    // For the "cwifi" strategy, the sub-type is the cached locator name after its
                    // six-character "CWifi_" prefix. For example, "CWifi_scan" gives "scan"; any
                    // other name adds no sub-type.
                    if ("cwifi".equals(warmLocationStrategy)) {
                        ELMLocation cachedLocation = LocatorFacade.getCachedLocation();
                        if (cachedLocation != null && cachedLocation.getLocatorName() != null && cachedLocation.getLocatorName().startsWith("CWifi_")) {
                            tagMap.put("preLocateSubType", cachedLocation.getLocatorName().substring(6));
                        }
                    }
                    APFAnswers.getInstance().logTime(TIME_METRIC, locateTime, null, tagMap, POINT, LogLevel2.Error);
                }
            }
        }
        preLocateStartMillis = 0;
    }

    /**
     * Registers all four measure sets at most once per process, guarded by measuresRegistered.
     * Every Stat.commit in this class is preceded by a call here.
     */
    private static void registerMeasures() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90419")) {
            ipChange.ipc$dispatch("90419", new Object[0]);
            return;
        }
        if (!measuresRegistered) {
            // The flag is set before registering, so an exception part-way through is not retried
            // on later calls.
            measuresRegistered = true;

            // register biz locate time metric
            Measure measure = new Measure("totalTime");
            // The range bounds are in the same millisecond units as the durations computed from
            // elapsedRealtime.
            measure.setRange(0, 60000);
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(measure);
            AppMonitor.register(MONITOR_MODULE, BIZ_LOCATE_TIME_METRIC, measureSet);

            // register raw locate time metric
            Measure m = new Measure("locateTime");
            m.setRange(0, 26000);
            MeasureSet mSet = MeasureSet.create();
            mSet.addMeasure(m);
            AppMonitor.register(MONITOR_MODULE, RAW_LOCATE_TIME_METRIC, mSet);

            // register pre locate time metric
            Measure preM = new Measure("preLocateTime");
            preM.setRange(0, 26000);
            MeasureSet preSet = MeasureSet.create();
            preSet.addMeasure(preM);
            AppMonitor.register(MONITOR_MODULE, PRE_LOCATE_TIME_METRIC, preSet);

            // register raw locate accuracy metric, locationType, provider, trustedLevel will be marked
            Measure measure1 = new Measure("locateAccuracy");
            measure1.setRange(0, 10000000);
            // These dimension names must match the keys set on the DimensionValueSet in
            // reportRawLocateResult.
            DimensionSet dimension = DimensionSet.create();
            dimension.addDimension("locationType");
            dimension.addDimension("provider");
            dimension.addDimension("trustedLevel");
            MeasureSet measureSet1 = MeasureSet.create();
            measureSet1.addMeasure(measure1);
            AppMonitor.register(MONITOR_MODULE, ACCURACY_MEASURE, measureSet1, dimension);
        }
    }

    /**
     * False until the first registerMeasures call; it is only written there.
     */
    private static boolean measuresRegistered;

    /**
     * Logs a Locate event with the address and geohash, plus latitude and longitude decoded from
     * the geohash. Unlike the locate reports, it is not gated by isMonitorEnabled.
     */
    public static void reportAddressChange(String address, String geoHash) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90417")) {
            ipChange.ipc$dispatch("90417", new Object[]{address, geoHash});
            return;
        }
        // When decoding yields null, both coordinates become ""; otherwise index 0 is stored as
        // latitude and index 1 as longitude.
        double[] t = LocationUtils2.decodeGeoHash(geoHash);
        HashMap<String, Object> values = new HashMap<>();
        // A null geohash or address is stored as "" so no value in the event is null.
        values.put("geohash", geoHash == null ? "" : geoHash);
        values.put("address", address == null ? "" : address);
        values.put("latitude", t != null ? String.valueOf(t[0]) : "");
        values.put("longitude", t != null ? String.valueOf(t[1]) : "");
        // The event title is a fixed literal; only the values map varies per call.
        APFAnswers.getInstance().logEvent(EventType.Locate, "地址变更", values);
    }

    /**
     * Phase tag values for Answers logs. PHASE_LOCATION_PERMISSION and PHASE_PRE_HOME_LOCATION are
     * the ones used inside this class.
     */
    public static final String PHASE_LOCATION_PERMISSION = "locationPermission";
    public static final String PHASE_BIZ_LOCATION = "bizLocation";
    public static final String PHASE_PRE_HOME_LOCATION = "preHomeLocation";
    public static final String PHASE_BACKGROUND_REFRESH = "backgroundRefreshToHome";
    public static final String PHASE_SECOND_LOCATION = "secondLocation";
    public static final String PHASE_SECOND_LOCATION_STRATEGY = "secondLocationStrategy";
    /**
     * Separate Answers metric name used only by reportOrderAddressTiming, instead of COUNT_METRIC.
     */
    public static final String ORDER_ADDRESS_TIMING_METRIC = "monitor_order_address_timing";
    public static final String PHASE_HOME_POP_SELECT = "homePopSelect";
    public static final String PHASE_INNER_PAGE_SELECT = "innerPageSelect";
    public static final String PHASE_USE_ADDRESS_CACHE = "useAddressCache";
    public static final String PHASE_USE_POI_CACHE = "usePoiCache";

    /**
     * Builds two maps: valueMap carries typed values for the Answers count, and tagMap2 carries
     * the same facts as strings for a UT custom event. Both are sent only when monitoring is
     * enabled.
     */
    public static void reportSecondLocate(String scene, boolean success, SecondLocator.LocationRecord record, String errorCode, String errorMsg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90430")) {
            ipChange.ipc$dispatch("90430", new Object[]{scene, Boolean.valueOf(success), record, errorCode, errorMsg});
            return;
        }
        if (isMonitorEnabled()) {
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put(KEY_PHASE, PHASE_SECOND_LOCATION);
            // Success is encoded as "1" or "0" here, whereas the raw and business phases use
            // "true" or "false".
            tagMap.put("success", success ? "1" : "0");

            HashMap<String, Object> valueMap = new HashMap<>();
            HashMap<String, String> tagMap2 = new HashMap<>();

            // Without a record, only the scene goes into both maps, plus the error code and
            // message in the values.
            valueMap.put("scene", scene);
            tagMap2.put("scene", scene);

            valueMap.put("errorCode", errorCode);
            valueMap.put("errorMsg", errorMsg);

            if (record != null) {
                valueMap.put("type", record.type);
                valueMap.put("subType", record.subType);
                // The combined field puts longitude first and uses %f with the default locale, for
                // example "121.500000,31.200000", while tagMap2 keeps lat and lng as separate
                // strings.
                valueMap.put("lnglat", String.format(Locale.getDefault(), "%f,%f", record.lng, record.lat));
                valueMap.put("poiId", record.poiId);
                valueMap.put("accuracy", record.accuracy);
                valueMap.put("accuracyRate", record.accuracyRate);

                tagMap2.put("ts", String.valueOf(record.ts));
                tagMap2.put("type", record.type);
                tagMap2.put("subType", record.subType);
                tagMap2.put("lat", String.valueOf(record.lat));
                tagMap2.put("lng", String.valueOf(record.lng));
                tagMap2.put("poiId", record.poiId);
                tagMap2.put("accuracy", String.valueOf(record.accuracy));
                tagMap2.put("accuracyRate", String.valueOf(record.accuracyRate));
            }

            APFAnswers.getInstance().logCount(COUNT_METRIC, valueMap, tagMap, POINT, LogLevel2.Error);

            // report to utracker
            UTTrackerUtil.customAdvance("19997", "homeLocationFeature", tagMap2);
        }
    }

    /**
     * Logs one count for the second-locate strategy with the accuracy and the Wi-Fi totals as
     * values, gated by isMonitorEnabled.
     */
    public static void reportSecondLocateStrategy(String scene, double accuracy, int totalWifiCnt, int badWifiCnt) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90431")) {
            ipChange.ipc$dispatch("90431", new Object[]{scene, Double.valueOf(accuracy), Integer.valueOf(totalWifiCnt), Integer.valueOf(badWifiCnt)});
            return;
        }
        if (isMonitorEnabled()) {
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put(KEY_PHASE, PHASE_SECOND_LOCATION_STRATEGY);

            // The scene is tagged as "startType", not "scene" as in reportSecondLocate.
            tagMap.put("startType", scene);

            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("accuracy", accuracy);
            valueMap.put("totalWifiCount", totalWifiCnt);
            valueMap.put("badWifiCount", badWifiCnt);

            APFAnswers.getInstance().logCount(COUNT_METRIC, valueMap, tagMap, POINT, LogLevel2.Error);
        }
    }

    /**
     * Success means the map is non-null and holds a non-null "event". For example, a map without
     * "event" gives success "0" and no further tags.
     */
    public static void reportOrderAddressTiming(HashMap<String, Object> tempNew) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90433")) {
            ipChange.ipc$dispatch("90433", new Object[]{tempNew});
            return;
        }
        if (isMonitorEnabled()) {
            boolean isSuccess = tempNew != null && tempNew.get("event") != null;
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put(KEY_PHASE, "change");
            tagMap.put("success", isSuccess ? "1" : "0");

            if (isSuccess) {
                // String.valueOf turns a missing "tag" entry into the text "null" while success is
                // still "1".
                tagMap.put("userOperationType", String.valueOf(tempNew.get("event")));
                tagMap.put("tag", String.valueOf(tempNew.get("tag")));
            }
            APFAnswers.getInstance().logCount(ORDER_ADDRESS_TIMING_METRIC, null, tagMap, POINT, LogLevel2.Info);
        }
    }

    /**
     * Address-management logging. The overloads chain logAddressEvent to WithNumbers, WithTags,
     * WithSubBizTags, Full and finally logBizEventFull, each adding an empty map or a null
     * sub-business, so every event ends as one APFAnswers metric under ADDRESS_MANAGE_BIZ. It has
     * its own $ipChange guard field.
     */
    public final static class AddressLogger {
        private static transient IpChange $ipChange;

        /**
         * Scene name values callers can pass as subBiz; none are referenced inside this class.
         */
        public static final class SceneNames {
            public static final String SCENE_HOME = "home";
            public static final String SCENE_MANAGE = "manage";
            public static final String SCENE_BOOKING = "booking";
            public static final String SCENE_ADD = "add";
            public static final String SCENE_EDIT = "edit";
            public static final String SCENE_SELECT_POPUP = "selectPopup";
            public static final String SCENE_ADD_POPUP = "addPopup";
            public static final String SCENE_EDIT_POPUP = "editPopup";
            public static final String SCENE_POI = "poi";
        }


        public static final class SuccessKey {
            public static final String SUCCESS_VALUE = "success";
        }

        /**
         * Phase values for timing logs; not referenced inside this class.
         */
        public static final class TimingPhase {
            public static final String PHASE_START = "start";
            public static final String PHASE_END = "end";
        }


        public static final class AddressEventNames {
            public static final String ADDRESS_LIST_EVENT = "address_list";
            public static final String ADDRESS_EDIT_EVENT = "address_edit";
            public static final String ADDRESS_DELETE_EVENT = "address_delete";
            public static final String REVERSE_GEO_EVENT = "reverse_geo";
            public static final String ADDRESS_LIMIT_EVENT = "address_limit";
            public static final String ADDRESS_GET_EVENT = "address_get";
            public static final String ADDRESS_AIRPORT_EVENT = "address_airport";
            public static final String ADDRESS_DELIVERY_EVENT = "address_delivery";
            public static final String ADDRESS_FEEDBACK_EVENT = "address_feedback";

            /**
             * Private, so only logAddressExtras can produce this event name.
             */
            private static final String ADDRESS_EXTRAS_LOG_EVENT = "address_extras_log";

        }

        public static final class LogKeys {
            /**
             * Holds the same "phase" key as the outer KEY_PHASE, so address metrics and locate
             * logs share that tag key.
             */
            private static final String KEY_PHASE_NAME = "phase";

            private static final String KEY_SUCCESS = "success";
            public static final String KEY_SUB_BIZ = "subBiz";
            public static final String KEY_ERROR_CODE = "errorCode";
            public static final String KEY_BIZ_TYPE = "bizType";

        }

        /**
         * Business name passed as the metric name to APFAnswers.logMetrics by every AddressLogger
         * path.
         */
        private static final String ADDRESS_MANAGE_BIZ = "address_manage";

        public static void logAddressEvent(final String eventName, final boolean success) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90066")) {
                ipChange.ipc$dispatch("90066", new Object[]{eventName, Boolean.valueOf(success)});
                return;
            }
            // Passes a fresh empty numbers map, which logBizEventFull fills with the success
            // number.
            logAddressEventWithNumbers(eventName, success, new HashMap<String, Number>());
        }

        public static void logAddressEventWithNumbers(final String eventName, final boolean success, final HashMap<String, Number> numbersMap) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90070")) {
                ipChange.ipc$dispatch("90070", new Object[]{eventName, Boolean.valueOf(success), numbersMap});
                return;
            }
            logAddressEventWithTags(eventName, success, numbersMap, new HashMap<String, String>());
        }

        public static void logAddressEventWithTags(final String eventName, final boolean success,
                                                   final HashMap<String, Number> numbersMap,
                                                   final HashMap<String, String> tagsMap) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90071")) {
                ipChange.ipc$dispatch("90071", new Object[]{eventName, Boolean.valueOf(success), numbersMap, tagsMap});
                return;
            }
            // A null subBiz means logBizEventFull adds no subBiz tag.
            logAddressEventWithSubBizTags(eventName, success, null, numbersMap, tagsMap);
        }

        public static void logAddressEventWithSubBiz(final String eventName,
                                                     final boolean success,
                                                     final String subBiz) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90075")) {
                ipChange.ipc$dispatch("90075", new Object[]{eventName, Boolean.valueOf(success), subBiz});
                return;
            }
            // The fresh maps created along this chain are owned by the chain, so the mutations in
            // logBizEventFull touch no caller's data.
            logAddressEventWithSubBizNumbers(eventName, success, subBiz, new HashMap<String, Number>());
        }

        public static void logAddressEventWithSubBizNumbers(final String eventName, final boolean success,
                                                            final String subBiz,
                                                            final HashMap<String, Number> numbersMap) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90080")) {
                ipChange.ipc$dispatch("90080", new Object[]{eventName, Boolean.valueOf(success), subBiz, numbersMap});
                return;
            }
            logAddressEventWithSubBizTags(eventName, success, subBiz, numbersMap, new HashMap<String, String>());
        }

        public static void logAddressEventWithSubBizTags(final String eventName, final boolean success,
                                                         final String subBiz,
                                                         final HashMap<String, Number> numbersMap, final HashMap<String, String> tagsMap) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90086")) {
                ipChange.ipc$dispatch("90086", new Object[]{eventName, Boolean.valueOf(success), subBiz, numbersMap, tagsMap});
                return;
            }
            logAddressEventFull(eventName, success, subBiz, numbersMap, tagsMap, new HashMap<String, Object>());
        }

        public static void logAddressEventFull(final String eventName, final boolean success,
                                               final String subBiz,
                                               final HashMap<String, Number> numbersMap,
                                               final HashMap<String, String> tagsMap,
                                               final HashMap<String, Object> extrasMap) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90094")) {
                ipChange.ipc$dispatch("90094", new Object[]{eventName, Boolean.valueOf(success), subBiz, numbersMap, tagsMap, extrasMap});
                return;
            }
            // Fixes the business name to ADDRESS_MANAGE_BIZ; callers of logBizEventFull directly
            // can choose another.
            logBizEventFull(ADDRESS_MANAGE_BIZ, eventName, success, subBiz, numbersMap, tagsMap, extrasMap);
        }

        /**
         * Puts the phase under the subBiz tag and logs it as the fixed extras event; extrasMap
         * must be non-null because logAddressPhase copies it.
         */
        public static void logAddressExtras(final String phase, final Map<String, Object> extrasMap) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90049")) {
                ipChange.ipc$dispatch("90049", new Object[]{phase, extrasMap});
                return;
            }
            // for extras phase
            final HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put(LogKeys.KEY_SUB_BIZ, phase);
            logAddressPhase(AddressEventNames.ADDRESS_EXTRAS_LOG_EVENT, tagsMap, extrasMap);
        }

        /**
         * Writes the event name into the caller's tagsMap as "phase", overwriting any earlier
         * phase, then logs with empty numbers and no success key. tagsMap and extrasMap must be
         * non-null.
         */
        public static void logAddressPhase(final String eventName, final HashMap<String, String> tagsMap,
                                           final Map<String, Object> extrasMap) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90053")) {
                ipChange.ipc$dispatch("90053", new Object[]{eventName, tagsMap, extrasMap});
                return;
            }
            tagsMap.put(LogKeys.KEY_PHASE_NAME, eventName);

            final HashMap<String, Number> numbersMap = new HashMap<>();
            // The HashMap copy constructor makes a shallow copy, so later changes to the caller's
            // extras map do not alter the logged map; a null extrasMap throws here.
            HashMap<String, Object> s = new HashMap<>(extrasMap);
            APFAnswers.getInstance().logMetrics(ADDRESS_MANAGE_BIZ, numbersMap, tagsMap, s, "Address", LogLevel2.Info);
        }

        /**
         * Mutates the caller's numbersMap and tagsMap, so all three maps must be non-null. Any
         * existing "phase" or "success" entries are overwritten.
         */
        public static void logBizEventFull(final String biz, final String eventName, final boolean success,
                                           final String subBiz,
                                           final HashMap<String, Number> numbersMap,
                                           final HashMap<String, String> tagsMap,
                                           final HashMap<String, Object> extrasMap) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89979")) {
                ipChange.ipc$dispatch("89979", new Object[]{biz, eventName, Boolean.valueOf(success), subBiz, numbersMap, tagsMap, extrasMap});
                return;
            }
            // Success is recorded twice, as the number 1 or 0 and as the string "1" or "0" in the
            // tags.
            numbersMap.put(LogKeys.KEY_SUCCESS, (success ? 1 : 0));

            tagsMap.put(LogKeys.KEY_PHASE_NAME, eventName);
            tagsMap.put(LogKeys.KEY_SUCCESS, String.valueOf(success ? 1 : 0));

            // A null or empty subBiz adds nothing, so a subBiz tag already present in tagsMap is
            // kept.
            if (!TextUtils.isEmpty(subBiz)) {
                tagsMap.put(LogKeys.KEY_SUB_BIZ, subBiz);
            }

            APFAnswers.getInstance().logMetrics(biz, numbersMap, tagsMap, extrasMap, "Address", LogLevel2.Info);
        }

        /**
         * The errorCode tag is always set, even when null, while bizType is added only for a
         * non-empty bizCode; the numbers map starts empty.
         */
        private static void logBizEventWithCode(final String name, String subBiz, final boolean success, final String errorCode, String bizCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90117")) {
                ipChange.ipc$dispatch("90117", new Object[]{name, subBiz, Boolean.valueOf(success), errorCode, bizCode});
                return;
            }
            final HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put(LogKeys.KEY_ERROR_CODE, errorCode);
            if (!TextUtils.isEmpty(bizCode)) {
                tagsMap.put(LogKeys.KEY_BIZ_TYPE, bizCode);
            }
            logAddressEventWithSubBizTags(name, success, subBiz, new HashMap<String, Number>(), tagsMap);
        }

        /**
         * The Default variants pass a null bizCode, so their events carry no bizType tag.
         */
        public static void logAddressListDefault(String subBiz, boolean success, String errorCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90112")) {
                ipChange.ipc$dispatch("90112", new Object[]{subBiz, Boolean.valueOf(success), errorCode});
                return;
            }
            logAddressListEvent(subBiz, success, errorCode, (String) null);
        }

        public static void logAddressListEvent(String subBiz, boolean success, String errorCode, String bizCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90114")) {
                ipChange.ipc$dispatch("90114", new Object[]{subBiz, Boolean.valueOf(success), errorCode, bizCode});
                return;
            }
            logBizEventWithCode(AddressEventNames.ADDRESS_LIST_EVENT, subBiz, success, errorCode, bizCode);
        }

        public static void logAddressEditDefault(String subBiz, boolean success, String errorCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90021")) {
                ipChange.ipc$dispatch("90021", new Object[]{subBiz, Boolean.valueOf(success), errorCode});
                return;
            }
            logAddressEditEvent(subBiz, success, errorCode, null);
        }

        public static void logAddressEditEvent(String subBiz, boolean success, String errorCode, String bizCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90030")) {
                ipChange.ipc$dispatch("90030", new Object[]{subBiz, Boolean.valueOf(success), errorCode, bizCode});
                return;
            }
            logBizEventWithCode(AddressEventNames.ADDRESS_EDIT_EVENT, subBiz, success, errorCode, bizCode);
        }

        public static void logAddressDeleteDefault(String subBiz, boolean success, String errorCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89993")) {
                ipChange.ipc$dispatch("89993", new Object[]{subBiz, Boolean.valueOf(success), errorCode});
                return;
            }
            logAddressDeleteEvent(subBiz, success, errorCode, null);
        }

        public static void logAddressDeleteEvent(String subBiz, boolean success, String errorCode, String bizCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90000")) {
                ipChange.ipc$dispatch("90000", new Object[]{subBiz, Boolean.valueOf(success), errorCode, bizCode});
                return;
            }
            logBizEventWithCode(AddressEventNames.ADDRESS_DELETE_EVENT, subBiz, success, errorCode, bizCode);
        }

        /**
         * Like logBizEventWithCode, but it never adds a bizType tag.
         */
        public static void logReverseGeoEvent(final String subBiz,
                                              final boolean success, final String errorCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90119")) {
                ipChange.ipc$dispatch("90119", new Object[]{subBiz, Boolean.valueOf(success), errorCode});
                return;
            }
            final HashMap<String, String> tags = new HashMap<>();
            tags.put(LogKeys.KEY_ERROR_CODE, errorCode);
            logAddressEventWithSubBizTags(AddressEventNames.REVERSE_GEO_EVENT, success,
                    subBiz, new HashMap<String, Number>(), tags);
        }

        public static void logAddressLimitDefault(String subBiz, boolean success, String errorCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90104")) {
                ipChange.ipc$dispatch("90104", new Object[]{subBiz, Boolean.valueOf(success), errorCode});
                return;
            }
            logAddressLimitEvent(subBiz, success, errorCode, null);
        }

        public static void logAddressLimitEvent(String subBiz, boolean success, String errorCode, String bizCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90107")) {
                ipChange.ipc$dispatch("90107", new Object[]{subBiz, Boolean.valueOf(success), errorCode, bizCode});
                return;
            }
            logBizEventWithCode(AddressEventNames.ADDRESS_LIMIT_EVENT, subBiz, success, errorCode, bizCode);
        }

        public static void logAddressGetEvent(String subBiz, boolean success, String errorCode, String bizCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90099")) {
                ipChange.ipc$dispatch("90099", new Object[]{subBiz, Boolean.valueOf(success), errorCode, bizCode});
                return;
            }
            logBizEventWithCode(AddressEventNames.ADDRESS_GET_EVENT, subBiz, success, errorCode, bizCode);
        }

        public static void logAddressAirportEvent(String subBiz, boolean success, String errorCode, String bizCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89969")) {
                ipChange.ipc$dispatch("89969", new Object[]{subBiz, Boolean.valueOf(success), errorCode, bizCode});
                return;
            }
            logBizEventWithCode(AddressEventNames.ADDRESS_AIRPORT_EVENT, subBiz, success, errorCode, bizCode);
        }

        public static void logAddressDeliveryEvent(String subBiz, boolean success, String errorCode, String bizCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90010")) {
                ipChange.ipc$dispatch("90010", new Object[]{subBiz, Boolean.valueOf(success), errorCode, bizCode});
                return;
            }
            logBizEventWithCode(AddressEventNames.ADDRESS_DELIVERY_EVENT, subBiz, success, errorCode, bizCode);
        }

        public static void logAddressFeedbackEvent(String subBiz, boolean success, String errorCode, String bizCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90060")) {
                ipChange.ipc$dispatch("90060", new Object[]{subBiz, Boolean.valueOf(success), errorCode, bizCode});
                return;
            }
            logBizEventWithCode(AddressEventNames.ADDRESS_FEEDBACK_EVENT, subBiz, success, errorCode, bizCode);
        }

        public static void recordAddressCode(String addressCode) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90116")) {
                ipChange.ipc$dispatch("90116", new Object[]{addressCode});
                return;
            }

        }

        public static void recordAddressStatus(String addressStatus) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90041")) {
                ipChange.ipc$dispatch("90041", new Object[]{addressStatus});
                return;
            }

        }

        public static void recordAddressPhase(String addressPhase) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90006")) {
                ipChange.ipc$dispatch("90006", new Object[]{addressPhase});
                return;
            }

        }

        public static void recordAddressMark(String addressMark) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90123")) {
                ipChange.ipc$dispatch("90123", new Object[]{addressMark});
                return;
            }

        }

        public static void recordAddressTag(String addressTag) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "90110")) {
                ipChange.ipc$dispatch("90110", new Object[]{addressTag});
                return;
            }

        }
    }

    /**
     * Guard handler checked at the top of every outer-class method; AddressLogger methods use
     * their own field.
     */
    private static transient IpChange $ipChange;
}
