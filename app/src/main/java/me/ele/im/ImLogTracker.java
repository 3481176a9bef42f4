/*
 * Static helpers route IM logging, monitoring alarms and click analytics. logInfo and logError
 * prefix the message with the tag and format it, logMessage and reportError commit success or
 * failure alarms, and reportError can attach a stack trace. The two click trackers split an spm
 * string into at most four segments and hand them to UTTrackerUtil through an SpmAbProvider.
 * sendCustomHit sends a UT custom hit with the spm stored in its properties. No state is shared,
 * so calls can come in any order.
 */
package me.ele.im;

import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.AppMonitorHelper;
import me.ele.log.LogFacade;

public class ImLogTracker {

    /**
     * Every LogFacade and AppMonitorHelper call in this class passes this as its first argument.
     */
    private static final String TAG = "IMMessage";

    public static void logInfo(@ImSource String module, @ModuleTag String tag, String format, Object... args) {
        try {
            // The tag becomes part of the format string, so a '%' in the tag is read as a
            // specifier. A bad specifier or a missing argument makes String.format throw.
            String content = String.format(tag + ": " + format, args);
            LogFacade.logLong(TAG, module, Log.INFO, content);
        } catch (Exception e) {
            // This fallback logs the raw template without its args, so a formatting fault never
            // stops the log line.
            LogFacade.logLong(TAG, module, Log.INFO, tag + ": " + format);
        }
    }

    public static void logError(@ImSource String module, @ModuleTag String tag, Throwable exception, String format, Object... args) {
        try {
            String content = String.format(tag + ": " + format, args);
            // This uses the same prefixing and fallback as logInfo, but the throwable is reported
            // along with the message.
            LogFacade.reportException(TAG, module, content, exception);
        } catch (Exception e) {
            LogFacade.reportException(TAG, module, tag + ": " + format, exception);
        }
    }

    public static void logMessage(@ImSource String module, @ModuleTag String tag) {
        // This records a success alarm keyed by module and tag, with no extra map.
        AppMonitorHelper.commitAlarmSuccess(TAG, module, tag, null);
    }

    public static void reportError(@ImSource String module, @ModuleTag String tag, String action, String success, Throwable throwable) {
        // The map stays null without a throwable, so the alarm then carries no "error" entry.
        Map<String, Object> map = null;
        if (throwable != null) {
            map = new HashMap<>();
            StringWriter sw = new StringWriter();
            // printStackTrace writes the whole trace, including causes, into one string.
            throwable.printStackTrace(new PrintWriter(sw));
            map.put("error", sw.toString());
        }
        // Action and success go before the tag here, which is not the order of this method's
        // parameters.
        AppMonitorHelper.commitAlarmFail(TAG, module, action, success, tag, map);
    }

    /**
     * 埋点
     *
     * @param module           来源页面
     * @param pageName         模块名称
     * @param spm              spm, 以 "." 分隔, 依次取前四段作为 spm a/b/c/d
     * @param extendProperties 额外补充字段
     */
    public static void trackClickWithSpm(String module, String pageName, String spm, Map<String, String> extendProperties) {
        // The split regex matches a literal dot. "a.b.c.d.e" gives a/b/c/d and drops "e". "a.b"
        // leaves C and D empty. Trailing empty segments are dropped, so "a.b.." also gives only
        // two segments.
        final String[] spms = StringUtils2.isEmpty(spm) ? null : spm.split("\\.");
        final String spmA = (spms != null && spms.length >= 1) ? spms[0] : "";
        final String spmB = ((spms != null && spms.length >= 2)) ? spms[1] : "";
        final String spmC = ((spms != null && spms.length >= 3)) ? spms[2] : "";
        final String spmD = ((spms != null && spms.length >= 4)) ? spms[3] : "";

        // A fresh HashMap is always passed, so the caller's map is never handed to the tracker.
        Map<String, String> extendProperty = CollectionUtils2.isEmpty(extendProperties) ? new HashMap<>() : new HashMap<>(extendProperties);

        // The provider returns the final locals captured here, so the segments are fixed at call
        // time.
        UTTrackerUtil.trackClick(module, pageName, extendProperty, new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                return spmA;
            }

            @Override
            public String getSpmb() {
                return spmB;
            }

            @Override
            public String getSpmc() {
                return spmC;
            }

            @Override
            public String getSpmd() {
                return spmD;
            }
        });
    }

    /**
     * 埋点, 可设置 spm 分割符
     *
     * @param module              来源页面
     * @param pageName            模块名
     * @param spm                 spm, 按分隔符拆分, 依次取前四段作为 spm a/b/c/d
     * @param extendProperties    额外补充字段
     * @param spmSeparatePattern  spm 分隔符
     */
    public static void trackClickWithSpmDelimiter(String module, String pageName, String spm, Map<String, String> extendProperties, String spmSeparatePattern) {
        // The separator is a regex, not plain text. For example, "|" matches the empty string, so
        // "a|b" splits into "a", "|" and "b". Pass "\\|" to split on the bar.
        final String[] spms = StringUtils2.isEmpty(spm) ? null : spm.split(spmSeparatePattern);
        final String spmA = (spms != null && spms.length >= 1) ? spms[0] : "";
        final String spmB = ((spms != null && spms.length >= 2)) ? spms[1] : "";
        final String spmC = ((spms != null && spms.length >= 3)) ? spms[2] : "";
        final String spmD = ((spms != null && spms.length >= 4)) ? spms[3] : "";
        Map<String, String> extendProperty = CollectionUtils2.isEmpty(extendProperties) ? new HashMap<>() : new HashMap<>(extendProperties);

        UTTrackerUtil.trackClick(module, pageName, extendProperty, new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                return spmA;
            }

            @Override
            public String getSpmb() {
                return spmB;
            }

            @Override
            public String getSpmc() {
                return spmC;
            }

            @Override
            public String getSpmd() {
                return spmD;
            }
        });
    }

    public static void sendCustomHit(String module, String pageName, String spm, Map<String, String> extendProperties) {
        try {
            //加入spm参数的
            Map<String, String> extendProperty2 = CollectionUtils2.isEmpty(extendProperties) ? new HashMap<>() : new HashMap<>(extendProperties);
            // This overwrites any "spm" entry the caller supplied, and a null spm is stored as a
            // null value.
            extendProperty2.put("spm", spm);
            // The two empty strings fill the arguments after pageName.
            UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(module, 2201, pageName, "", "", extendProperty2);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        } catch (Throwable e) {
            // Any Throwable, including Errors, is swallowed, so a failed hit never reaches the
            // caller.
            return;
        }
    }

    /**
     * These strings are the module values. The annotation has no retention or target, so nothing
     * checks the values passed.
     */
    public @interface ImSource {
        String Sdk = "IMSDK";
        String Login = "IMLogin";
        String Page = "IMPage";
        String Phone = "IMPhone";
    }

    /**
     * These strings are the tag values passed to the logging and alarm methods above.
     */
    public @interface ModuleTag {
        String Route = "PRO_IM_SDK_ROUTE";
        String Manager = "PRO_IM_SDK_MANAGER";
        String Login = "PRO_IM_SDK_LOGIN";
        String Report = "PRO_IM_SDK_REPORT";
        String Auth = "PRO_IM_SDK_AUTH";
        String Push = "PRO_IM_SDK_PUSH";
        String SettingMenu = "PRO_IM_SDK_SETTING_MENU";
        String SettingSystemMsg = "PRO_IM_SDK_SETTING_SYSTEM_MSG";
        String SettingRemindMsg = "PRO_IM_SDK_SETTING_REMIND_MSG";

        String Token = "PRO_IM_TOKEN";
        String LoginKey = "PRO_IM_LOGIN";
        String Token1 = "PRO_IM_TOKEN1";
        String Token2 = "PRO_IM_TOKEN2";
        String LoginKey1 = "PRO_IM_LOGIN1";
        String LoginKey2 = "PRO_IM_LOGIN2";
        String Card = "PRO_IM_CARD";
        String Start = "PRO_IM_START";
        String Conversation = "PRO_IM_CONVER";
        String Open = "PRO_IM_OPEN";
    }


}
