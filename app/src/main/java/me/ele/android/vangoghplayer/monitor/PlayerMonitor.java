/*
 * Turns player events (click, exposure, play result, download result, completed rate, free-form
 * log) into key/value maps and hands them to APFAnswers. The metric reporters send a status map
 * plus data or tag maps through logMetric, while reportLog sends a plain data map through
 * logEvent. Most reporters first check their required inputs and return silently if any are
 * missing. Every public reporter builds and sends inside a catch of Throwable, so a reporting
 * failure is printed and never reaches the player. No state is kept between calls, and the nested
 * constant holders supply every key the backend receives.
 */
package me.ele.android.vangoghplayer.monitor;

import android.graphics.RectF;
import android.text.TextUtils;

import java.util.HashMap;

import me.ele.android.vangoghplayer.VangoghGlUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PlayerMonitor {

    /**
     * appName is sent on every logMetric call, and module is passed to both logMetric and
     * logEvent.
     */
    private static final String appName = "NVMVanGogh";
    private static final String module = "vangoghplayer";

    /**
     * These private fields are what the reporters actually send; the public EventNames class below
     * repeats some of the same strings, so a rename must touch both.
     */
    private static final String expoEvent = "eleme_vangogh_player_expo";
    private static final String clickEvent = "eleme_vangogh_player_click";
    private static final String playEvent = "eleme_vangogh_player_play";
    private static final String downloadEvent = "eleme_vangogh_player_download";
    /**
     * Only reportLog uses this name, through logEvent rather than logMetric, so these records
     * carry no status map.
     */
    private static final String monitorLogEvent = "vangogh_player_monitor_log";
    private static final String completedRateEvent = "eleme_vangogh_player_completed_rate";


    /**
     * Both url (non-empty) and meta are required, because meta.bitrate is read without a null
     * check; the status is fixed at 1.
     */
    public static void reportClick(String url, MediaMeta meta) {
        if (TextUtils.isEmpty(url) || meta == null) return;
        try {
            HashMap<String, Number> statusMap = new HashMap<>();
            statusMap.put(CommonKeys.STATUS, 1);
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put(ParamKeys.RATE, meta.bitrate);
            dataMap.put(ParamKeys.SYSTEM, "Android");
            dataMap.put(ParamKeys.SYSTEM_VERSION, android.os.Build.VERSION.RELEASE);
            dataMap.put(ParamKeys.DEVICE_VERSION, android.os.Build.MODEL);
            dataMap.put(ParamKeys.URL, url);
            // The tag map is sent empty, so device and URL fields travel only in the data map.
            APFAnswers.getInstance().logMetric(appName, "", clickEvent, statusMap, new HashMap<String, String>(), dataMap, module, LogLevel2.Info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * bounds and realBounds must both be non-null, but meta is optional: a null meta sends an
     * empty string in place of the bitrate.
     */
    public static void reportExpo(RectF bounds, RectF realBounds, String url, MediaMeta meta) {
        if (TextUtils.isEmpty(url) || bounds == null || realBounds == null) return;
        try {
            HashMap<String, Number> statusMap = new HashMap<>();
            statusMap.put(CommonKeys.STATUS, 1);
            HashMap<String, Object> dataMap = new HashMap<>();
            // realBounds is stored under innerRect and bounds under frame, so swapping the
            // arguments swaps the reported rectangles.
            dataMap.put(ParamKeys.INNER_RECT, rectToString(realBounds));
            dataMap.put(ParamKeys.FRAME, rectToString(bounds));
            dataMap.put(ParamKeys.RATE, meta != null ? meta.bitrate : "");
            dataMap.put(ParamKeys.SYSTEM, "Android");
            dataMap.put(ParamKeys.SYSTEM_VERSION, android.os.Build.VERSION.RELEASE);
            dataMap.put(ParamKeys.DEVICE_VERSION, android.os.Build.MODEL);
            dataMap.put(ParamKeys.URL, url);
            APFAnswers.getInstance().logMetric(appName, "", expoEvent, statusMap, new HashMap<String, String>(), dataMap, module, LogLevel2.Info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * errorCode must be non-null even when success is true, or nothing is sent; status becomes 1
     * or 0 from success, and a null errorInfo is stored as a null value.
     */
    public static void reportPlay(String url, boolean success, String errorCode, String errorInfo) {
        if (TextUtils.isEmpty(url) || errorCode == null) return;
        try {
            HashMap<String, Number> statusMap = new HashMap<>();
            statusMap.put(CommonKeys.STATUS, success ? 1 : 0);
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put(ParamKeys.ERROR_CODE, errorCode);
            dataMap.put(ParamKeys.ERROR_INFO, errorInfo);
            dataMap.put(ParamKeys.URL, url);
            APFAnswers.getInstance().logMetric(appName, "", playEvent, statusMap, new HashMap<String, String>(), dataMap, module, LogLevel2.Info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportDownload(String url, boolean success, String errorCode, String errorInfo) {
        if (TextUtils.isEmpty(url) || errorCode == null) return;
        try {
            HashMap<String, Number> statusMap = new HashMap<>();
            statusMap.put(CommonKeys.STATUS, success ? 1 : 0);
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put(ParamKeys.URL, url);
            // Download results use the errcode and errinfo keys, unlike reportPlay's errorcode and
            // errorinfo, so the two events have different field names.
            dataMap.put(ParamKeys.ERR_CODE, errorCode);
            dataMap.put(ParamKeys.ERR_INFO, errorInfo);
            APFAnswers.getInstance().logMetric(appName, "", downloadEvent, statusMap, new HashMap<String, String>(), dataMap, module, LogLevel2.Info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no input guard, so every call sends a record, even one with all-null arguments.
     */
    public static void reportLog(String tag, String content, HashMap<String, Object> extras) {
        try {
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put(ParamKeys.TAG, VangoghGlUtils.nullToEmpty(tag));
            dataMap.put(ParamKeys.CONTENT, VangoghGlUtils.nullToEmpty(content));
            // Extras are merged after tag and content, so an extras entry keyed "tag" or "content"
            // replaces those values.
            if (extras != null && extras.size() > 0) {
                dataMap.putAll(extras);
            }
            APFAnswers.getInstance().logEvent(monitorLogEvent, null, null, dataMap, module, LogLevel2.Info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-positive value is dropped before anything is built.
     */
    public static void reportCompletedRate(int seconds, boolean isCompleted, boolean is3D) {
        if (seconds <= 0) return;
        try {
            HashMap<String, Number> statusMap = new HashMap<>();
            statusMap.put(CommonKeys.STATUS, 1);
            // The data map stays empty; every field goes into the tag map as a string.
            HashMap<String, Object> dataMap = new HashMap<>();
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put(CompletedRateKeys.IS_3D, is3D ? "1" : "0");
            tagMap.put(CompletedRateKeys.COMPLETE, isCompleted ? "1" : "0");
            // The value is divided by 1000.0 and truncated toward zero, e.g. 2500 gives 2.5 and
            // then "2", while 999 gives "0".
            tagMap.put(CompletedRateKeys.TIME, (int)(seconds/1000.0) + "");
            APFAnswers.getInstance().logMetric(appName, "", completedRateEvent, statusMap, tagMap, dataMap, module, LogLevel2.Info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the corners as "left, top, right, bottom" using float text, e.g. RectF(0, 0, 100,
     * 50) becomes "0.0, 0.0, 100.0, 50.0"; null yields "".
     */
    private static String rectToString(RectF rect) {
        if (rect != null) {
            return rect.left + ", " + rect.top + ", " + rect.right + ", " + rect.bottom;
        }
        return "";
    }

    private static final class ParamKeys {
        public static final String RATE = "rate";
        public static final String SYSTEM = "system";
        public static final String SYSTEM_VERSION = "systemversion";
        public static final String DEVICE_VERSION = "deviceversion";
        public static final String INNER_RECT = "innerRect";
        public static final String FRAME = "frame";
        public static final String URL = "url";
        public static final String ERROR_INFO = "errorinfo";
        public static final String ERROR_CODE = "errorcode";
        public static final String ERR_INFO = "errinfo";
        public static final String ERR_CODE = "errcode";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String TAG = "tag";
        public static final String CONTENT = "content";
    }

    private static final class CommonKeys {
        public static final String STATUS = "status";
        public static final String CONSUME = "consume";
        public static final String DURATION = "duration";
    }

    /**
     * Used only as tag-map keys by reportCompletedRate.
     */
    private static final class CompletedRateKeys {
        public static final String TIME = "time";
        public static final String IS_3D = "is3D";
        public static final String COMPLETE = "complete";
    }

    /**
     * Public copies of the event names for callers outside this class; the click, expo, play and
     * download values match the private fields above.
     */
    public static final class EventNames {
        public static final String CLICK = "eleme_vangogh_player_click";
        public static final String EXPO = "eleme_vangogh_player_expo";
        public static final String PLAY = "eleme_vangogh_player_play";
        public static final String DOWNGRADE = "eleme_vangogh_player_downgrade";
        public static final String DOWNLOAD = "eleme_vangogh_player_download";
    }
}
