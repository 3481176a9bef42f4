/*
 * Static logging entry points that turn one event into a map of fields and pass that map to
 * paramsToDB. Each public overload fixes a log type, or takes one from the caller, fills defaults
 * for the arguments it leaves out, and calls the private logToDB. logToDB checks the event, builds
 * the map and passes it on with a flag saying whether to write at once. Every method first asks
 * AndroidInstantRuntime.support about $ipChange with its own key; when that returns true, the
 * arguments go to ipc$dispatch and the method's own body is skipped.
 */
package com.valravel.ebai.look;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.valravel.ebai.look.common.EBLogConfig;
import com.valravel.ebai.look.enums.LogLevel;
import com.valravel.ebai.look.enums.LogType;
import com.valravel.ebai.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class EBLookSt extends EBLook {

    /**
     * Read at the start of every method; only when AndroidInstantRuntime.support returns false for
     * it and the method's key does the method run its own logging code.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        // Runs once, when the class is initialized, before any logging call can reach this class.
        ReportUtil.addClassCallTime(-1199266782);
    }

    /**
     * Click event with no detail map; like the other overloads that omit the flag, except the
     * logNet ones, it passes false for isWriteDBNow.
     */
    public static void logClick(String logName, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        // When support returns true, every argument is boxed into an Object array in declaration
        // order and sent to ipc$dispatch instead of being logged here.
        if (AndroidInstantRuntime.support(ipChange2, "-854523632")) {
            ipChange2.ipc$dispatch("-854523632", new Object[]{logName, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.CLICK, logName, null, logLevel, tag, seriesId, false);
    }

    /**
     * Same as the overload above, but carries a detail map; an empty or null map is dropped later
     * by logToDB, not rejected.
     */
    public static void logClick(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "942964603")) {
            ipChange2.ipc$dispatch("942964603", new Object[]{logName, detail, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.CLICK, logName, detail, logLevel, tag, seriesId, false);
    }

    /**
     * Lets the caller choose isWriteDBNow; the boolean is boxed with Boolean.valueOf only on the
     * dispatch path.
     */
    public static void logClick(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId, boolean isWriteDBNow) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-832822599")) {
            ipChange2.ipc$dispatch("-832822599", new Object[]{logName, detail, logLevel, tag, seriesId, Boolean.valueOf(isWriteDBNow)});
            return;
        }
        logToDB(LogType.CLICK, logName, detail, logLevel, tag, seriesId, isWriteDBNow);
    }

    /**
     * Page events mirror the click overloads: no detail, then detail, then detail with an explicit
     * write flag.
     */
    public static void logPage(String logName, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-871382115")) {
            ipChange2.ipc$dispatch("-871382115", new Object[]{logName, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.PAGE, logName, null, logLevel, tag, seriesId, false);
    }

    public static void logPage(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "1693495630")) {
            ipChange2.ipc$dispatch("1693495630", new Object[]{logName, detail, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.PAGE, logName, detail, logLevel, tag, seriesId, false);
    }

    public static void logPage(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId, boolean isWriteDBNow) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "958802758")) {
            ipChange2.ipc$dispatch("958802758", new Object[]{logName, detail, logLevel, tag, seriesId, Boolean.valueOf(isWriteDBNow)});
            return;
        }
        logToDB(LogType.PAGE, logName, detail, logLevel, tag, seriesId, isWriteDBNow);
    }

    /**
     * Unlike every other family here, the logNet overloads without a flag pass true for
     * isWriteDBNow, so network events are asked to be written at once by default.
     */
    public static void logNet(String logName, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "1307840859")) {
            ipChange2.ipc$dispatch("1307840859", new Object[]{logName, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.NET, logName, null, logLevel, tag, seriesId, true);
    }

    /**
     * Network event without detail but with a caller-chosen write flag, so passing false here is
     * the only way to log a detail-less net event without the immediate write.
     */
    public static void logNet(String logName, LogLevel logLevel, Object tag, String seriesId, boolean isWriteDBNow) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "1888406745")) {
            ipChange2.ipc$dispatch("1888406745", new Object[]{logName, logLevel, tag, seriesId, Boolean.valueOf(isWriteDBNow)});
            return;
        }
        logToDB(LogType.NET, logName, null, logLevel, tag, seriesId, isWriteDBNow);
    }

    /**
     * Network event with detail and, like the four-argument logNet, a fixed true write flag.
     */
    public static void logNet(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-1467256880")) {
            ipChange2.ipc$dispatch("-1467256880", new Object[]{logName, detail, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.NET, logName, detail, logLevel, tag, seriesId, true);
    }

    public static void logNet(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId, boolean isWriteDBNow) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "1759722756")) {
            ipChange2.ipc$dispatch("1759722756", new Object[]{logName, detail, logLevel, tag, seriesId, Boolean.valueOf(isWriteDBNow)});
            return;
        }
        logToDB(LogType.NET, logName, detail, logLevel, tag, seriesId, isWriteDBNow);
    }

    /**
     * Exception events take no level argument; LogLevel.Error is always used, and the write flag
     * is false.
     */
    public static void logException(String logName, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-388840996")) {
            ipChange2.ipc$dispatch("-388840996", new Object[]{logName, tag, seriesId});
            return;
        }
        logToDB(LogType.EXCEPTION, logName, null, LogLevel.Error, tag, seriesId, false);
    }

    /**
     * Same as above with a detail map, which is kept only if it has at least one entry.
     */
    public static void logException(String logName, Map<String, Object> detail, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "1891048885")) {
            ipChange2.ipc$dispatch("1891048885", new Object[]{logName, detail, tag, seriesId});
            return;
        }
        logToDB(LogType.EXCEPTION, logName, detail, LogLevel.Error, tag, seriesId, false);
    }

    /**
     * Wraps the detail string in a one-entry map under "det", always logs under the name "notice"
     * at Info level, and passes the caller's logName through as the seriesId.
     */
    public static void logNotice(String detail, String logName, Object tag) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-596938393")) {
            ipChange2.ipc$dispatch("-596938393", new Object[]{detail, logName, tag});
            return;
        }
        // The map always has one entry, even when detail is null or empty, so logToDB never drops
        // it as empty.
        Map<String, Object> value = new HashMap<>();
        value.put("det", detail);
        logToDB(LogType.NOTICE, "notice", value, LogLevel.Info, tag, logName, false);
    }

    /**
     * Same as the three-argument logNotice with a null tag, so no tag field is written.
     */
    public static void logNotice(String detail, String logName) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "1012424267")) {
            ipChange2.ipc$dispatch("1012424267", new Object[]{detail, logName});
            return;
        }
        Map<String, Object> value = new HashMap<>();
        value.put("det", detail);
        logToDB(LogType.NOTICE, "notice", value, LogLevel.Info, null, logName, false);
    }

    /**
     * Taco events have only the two overloads and never request an immediate write.
     */
    public static void logTaco(String logName, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-839062445")) {
            ipChange2.ipc$dispatch("-839062445", new Object[]{logName, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.TACO, logName, null, logLevel, tag, seriesId, false);
    }

    public static void logTaco(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-742242856")) {
            ipChange2.ipc$dispatch("-742242856", new Object[]{logName, detail, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.TACO, logName, detail, logLevel, tag, seriesId, false);
    }

    /**
     * Device events follow the same three-overload pattern as clicks and pages.
     */
    public static void logDevice(String logName, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-1852105482")) {
            ipChange2.ipc$dispatch("-1852105482", new Object[]{logName, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.DEVICE, logName, null, logLevel, tag, seriesId, false);
    }

    public static void logDevice(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-1713481003")) {
            ipChange2.ipc$dispatch("-1713481003", new Object[]{logName, detail, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.DEVICE, logName, detail, logLevel, tag, seriesId, false);
    }

    public static void logDevice(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId, boolean isWriteDBNow) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-1578257761")) {
            ipChange2.ipc$dispatch("-1578257761", new Object[]{logName, detail, logLevel, tag, seriesId, Boolean.valueOf(isWriteDBNow)});
            return;
        }
        logToDB(LogType.DEVICE, logName, detail, logLevel, tag, seriesId, isWriteDBNow);
    }

    /**
     * App events follow the same pattern; only the six-argument overload can set isWriteDBNow to
     * true.
     */
    public static void logApp(String logName, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-1561055657")) {
            ipChange2.ipc$dispatch("-1561055657", new Object[]{logName, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.APP, logName, null, logLevel, tag, seriesId, false);
    }

    public static void logApp(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-1285145772")) {
            ipChange2.ipc$dispatch("-1285145772", new Object[]{logName, detail, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.APP, logName, detail, logLevel, tag, seriesId, false);
    }

    public static void logApp(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId, boolean isWriteDBNow) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-1184767488")) {
            ipChange2.ipc$dispatch("-1184767488", new Object[]{logName, detail, logLevel, tag, seriesId, Boolean.valueOf(isWriteDBNow)});
            return;
        }
        logToDB(LogType.APP, logName, detail, logLevel, tag, seriesId, isWriteDBNow);
    }

    /**
     * Diagnose events follow the same pattern as the app overloads above.
     */
    public static void logDiagnose(String logName, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-434819570")) {
            ipChange2.ipc$dispatch("-434819570", new Object[]{logName, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.DIAGNOSE, logName, null, logLevel, tag, seriesId, false);
    }

    public static void logDiagnose(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "1468855997")) {
            ipChange2.ipc$dispatch("1468855997", new Object[]{logName, detail, logLevel, tag, seriesId});
            return;
        }
        logToDB(LogType.DIAGNOSE, logName, detail, logLevel, tag, seriesId, false);
    }

    public static void logDiagnose(String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId, boolean isWriteDBNow) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-1710058569")) {
            ipChange2.ipc$dispatch("-1710058569", new Object[]{logName, detail, logLevel, tag, seriesId, Boolean.valueOf(isWriteDBNow)});
            return;
        }
        logToDB(LogType.DIAGNOSE, logName, detail, logLevel, tag, seriesId, isWriteDBNow);
    }

    /**
     * Generic entry points take the LogType from the caller; a null type or one whose getType() is
     * 0 makes logToDB discard the event.
     */
    public static void log(LogType logType, String logName, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "-2023539437")) {
            ipChange2.ipc$dispatch("-2023539437", new Object[]{logType, logName, logLevel, tag, seriesId});
            return;
        }
        logToDB(logType, logName, null, logLevel, tag, seriesId, false);
    }

    public static void log(LogType logType, String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "609770776")) {
            ipChange2.ipc$dispatch("609770776", new Object[]{logType, logName, detail, logLevel, tag, seriesId});
            return;
        }
        logToDB(logType, logName, detail, logLevel, tag, seriesId, false);
    }

    /**
     * The most general form; every other public method in the class reduces to a call with these
     * seven values.
     */
    public static void log(LogType logType, String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId, boolean isWriteDBNow) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "1723070652")) {
            ipChange2.ipc$dispatch("1723070652", new Object[]{logType, logName, detail, logLevel, tag, seriesId, Boolean.valueOf(isWriteDBNow)});
            return;
        }
        logToDB(logType, logName, detail, logLevel, tag, seriesId, isWriteDBNow);
    }

    /**
     * Builds the field map for one event and passes it to paramsToDB, or drops it without any
     * error or return value when the type or name is unusable.
     */
    private static void logToDB(LogType logType, String logName, Map<String, Object> detail, LogLevel logLevel, Object tag, String seriesId, boolean isWriteDBNow) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "311546005")) {
            // A new map is made per call, so the caller's detail map is nested inside it as a
            // value rather than merged into it.
            HashMap<String, Object> value = new HashMap<>();
            // The timestamp is taken here, when the event is built, not when it is later written.
            value.put(EBLogConfig.TIMESTAMP, TimeUtils.getCurTimeMills());
            // Events with a null type or a type value of 0 stop here and are never passed on.
            if (logType != null && logType.getType() != 0) {
                value.put(EBLogConfig.LOG_TYPE, Integer.valueOf(logType.getType()));
                // A null or empty logName also discards the whole event, even if the type is
                // valid.
                if (!TextUtils.isEmpty(logName)) {
                    value.put(EBLogConfig.LOG_NAME, logName);
                    // An empty detail map is treated like null, so LOG_DETAIL appears only when
                    // there is at least one entry.
                    if (detail != null && detail.size() > 0) {
                        value.put(EBLogConfig.LOG_DETAIL, detail);
                    }
                    // A missing level defaults to Info, so LOG_LEVEL is always present in a map
                    // that is passed on.
                    if (logLevel != null) {
                        value.put(EBLogConfig.LOG_LEVEL, Integer.valueOf(logLevel.getLevel()));
                    } else {
                        value.put(EBLogConfig.LOG_LEVEL, Integer.valueOf(LogLevel.Info.getLevel()));
                    }
                    // Only String and String[] tags are recorded; a tag of any other type is
                    // ignored without error.
                    if (tag != null) {
                        // An array is joined with commas and no spaces, e.g. {"a","b","c"} becomes
                        // "a,b,c"; a null element is appended by StringBuilder as "null", so {"a",
                        // null} gives "a,null".
                        if (tag instanceof String[]) {
                            String[] str = (String[]) tag;
                            // An empty array writes no tag at all rather than an empty string.
                            if (str.length > 0) {
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < str.length; i++) {
                                    sb.append(str[i]);
                                    // The comma is added after every element except the last, so a
                                    // one-element array {"x"} gives just "x".
                                    if (i < str.length - 1) {
                                        sb.append(",");
                                    }
                                }
                                value.put(EBLogConfig.LOG_TAG, sb.toString());
                            }
                        } else if (tag instanceof String) {
                            String str2 = (String) tag;
                            if (!TextUtils.isEmpty(str2)) {
                                value.put(EBLogConfig.LOG_TAG, str2);
                            }
                        }
                    }
                    // seriesId is added only when it is neither null nor the empty string.
                    if (!(seriesId == null || seriesId.equals(""))) {
                        value.put(EBLogConfig.SERIES_ID, seriesId);
                    }
                    // Reached only when the type and name passed their checks, so every map passed
                    // on has a timestamp, a type, a name and a level.
                    paramsToDB(value, isWriteDBNow);
                }
            }
        } else {
            // Dispatch path: the same seven arguments, with the flag boxed, are forwarded and no
            // map is built.
            ipChange2.ipc$dispatch("311546005", new Object[]{logType, logName, detail, logLevel, tag, seriesId, Boolean.valueOf(isWriteDBNow)});
        }
    }
}
