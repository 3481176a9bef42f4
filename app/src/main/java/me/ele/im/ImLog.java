/*
 * Static helpers that send IM logs, monitor alarms and user-tracking events. The log and alarm
 * methods share the tag "IMMessage" and label each record with a module from ImLogTag and a code
 * from ImLogCode. The tracking methods split an spm string into four parts and forward a fresh
 * copy of the caller's map. The formatted log methods fall back to raw text when formatting
 * throws, and trackCustomHit swallows any Throwable.
 */
package me.ele.im;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;

public class ImLog {

    private static final String TAG = "IMMessage";

    /**
     * Formats code + ": " + format with args, so logFormatted(SDK_MODULE, LOGIN, "state %d", 1)
     * logs "PRO_IM_SDK_LOGIN: state 1". If String.format throws, for example on a bad specifier or
     * a missing argument, the unformatted text is logged instead. A '%' inside code is also read
     * as a specifier.
     */
    public static void logFormatted(@ImLogTag String module, @ImLogCode String code, String format, Object... args) {
        try {
            LogUtil2.log(TAG, module, 4, String.format(code + ": " + format, args));
        } catch (Exception e) {
            LogUtil2.log(TAG, module, 4, code + ": " + format);
        }
    }

    /**
     * Uses the same prefix and fallback as logFormatted, but sends the record through logError
     * together with the throwable.
     */
    public static void logFormattedWithThrowable(@ImLogTag String module, @ImLogCode String code, Throwable error, String format, Object... args) {
        try {
            LogUtil2.logError(TAG, module, String.format(code + ": " + format, args), error);
        } catch (Exception e) {
            LogUtil2.logError(TAG, module, code + ": " + format, error);
        }
    }

    public static void logMessage(@ImLogTag String module, @ImLogCode String code) {
        // Records a success alarm for the module and code, with no extra argument.
        MonitorReporter.commitAlarmSuccess(TAG, module, code, null);
    }

    public static void logWithError(@ImLogTag String module, @ImLogCode String code, String arg, String msg, Throwable tr) {
        // ext stays null when there is no throwable; otherwise it holds the full printed stack
        // trace under the key "error".
        Map<String, Object> ext = null;
        if (tr != null) {
            ext = new HashMap<>();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            tr.printStackTrace(printWriter);
            String value = writer.toString();
            ext.put("error", value);
        }

        MonitorReporter.commitAlarmFail(TAG, module, arg, msg, code, ext);
    }


    public static void trackClickSpm(String pageName, String controlName, String spm, Map<String, String> otherInfo) {
        // split takes a regex, which is why the dot is escaped. "a.b.c.d" gives spma to spmd as a,
        // b, c and d. "a.b" leaves spmc and spmd empty. Parts after the fourth are dropped, and a
        // null or empty spm yields four empty strings.
        String[] spmInfo = StringUtils2.isEmpty(spm) ? null : spm.split("\\.");
        final String spma = spmInfo != null && spmInfo.length >= 1 ? spmInfo[0] : "";
        final String spmb = spmInfo != null && spmInfo.length >= 2 ? spmInfo[1] : "";
        final String spmc = spmInfo != null && spmInfo.length >= 3 ? spmInfo[2] : "";
        final String spmd = spmInfo != null && spmInfo.length >= 4 ? spmInfo[3] : "";
        // The map is always a new HashMap, either empty or a copy, so the tracker never holds the
        // caller's map.
        if (CollectionUtils2.isMapEmpty(otherInfo)) {
            otherInfo = new HashMap<>();
        } else {
            otherInfo = new HashMap<>(otherInfo);
        }
        UTTrackerUtil.trackClick(pageName, controlName, otherInfo, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return spma;
            }

            @Override
            public String getSpmb() {
                return spmb;
            }

            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    public static void trackClickSpmWithSeparator(String pageName, String controlName, String spm, Map<String, String> otherInfo, String separator) {
        // separator goes to String.split as a regular expression, so a literal '.' or '|' must be
        // passed escaped. Apart from that, parsing matches trackClickSpm.
        String[] spmInfo = StringUtils2.isEmpty(spm) ? null : spm.split(separator);
        final String spma = spmInfo != null && spmInfo.length >= 1 ? spmInfo[0] : "";
        final String spmb = spmInfo != null && spmInfo.length >= 2 ? spmInfo[1] : "";
        final String spmc = spmInfo != null && spmInfo.length >= 3 ? spmInfo[2] : "";
        final String spmd = spmInfo != null && spmInfo.length >= 4 ? spmInfo[3] : "";
        if (CollectionUtils2.isMapEmpty(otherInfo)) {
            otherInfo = new HashMap<>();
        } else {
            otherInfo = new HashMap<>(otherInfo);
        }
        UTTrackerUtil.trackClick(pageName, controlName, otherInfo, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return spma;
            }

            @Override
            public String getSpmb() {
                return spmb;
            }

            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    public static void trackCustomHit(String pageName, String eventName, String spm, Map<String, String> properties) {
        try {
            if (CollectionUtils2.isMapEmpty(properties)) {
                properties = new HashMap<>();
            } else {
                properties = new HashMap<>(properties);
            }
            // Overwrites any "spm" key already in the copied properties; a null spm is stored as
            // null.
            properties.put("spm", spm);
            // The event id 2201 and the two empty string arguments are the same for every hit.
            UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(pageName, 2201, eventName, "", "", properties);
            UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * 日志tag
     */
    public @interface ImLogTag {
        /**
         * Module values expected by parameters annotated with ImLogTag.
         */
        String SDK_MODULE = "IMSDK";
        String LOGIN_MODULE = "IMLogin";
        String PAGE_MODULE = "IMPage";
        String PHONE_MODULE = "IMPhone";
    }


    /**
     * 日志code
     */
    public @interface ImLogCode {
        /**
         * Code values expected by parameters annotated with ImLogCode; they also become the text
         * prefix in logFormatted output.
         */
        String ROUTE = "PRO_IM_SDK_ROUTE";
        String MANAGER = "PRO_IM_SDK_MANAGER";
        String LOGIN = "PRO_IM_SDK_LOGIN";
        String REPORT = "PRO_IM_SDK_REPORT";
        String AUTH = "PRO_IM_SDK_AUTH";
        String PUSH = "PRO_IM_SDK_PUSH";
        String SETTING_MENU = "PRO_IM_SDK_SETTING_MENU";
        String SETTING_SYSTEM_MSG = "PRO_IM_SDK_SETTING_SYSTEM_MSG";
        String SETTING_REMIND_MSG = "PRO_IM_SDK_SETTING_REMIND_MSG";

        String TOKEN = "PRO_IM_TOKEN";
        String LOGIN_ENTRY = "PRO_IM_LOGIN";
        String TOKEN1 = "PRO_IM_TOKEN1";
        String TOKEN2 = "PRO_IM_TOKEN2";
        String LOGIN1 = "PRO_IM_LOGIN1";
        String LOGIN2 = "PRO_IM_LOGIN2";
        String CARD = "PRO_IM_CARD";
        String START = "PRO_IM_START";
        String CONVERSATION = "PRO_IM_CONVER";
        String OPEN = "PRO_IM_OPEN";
    }
}
