/*
 * Acts as the WindVane logger: each v/d/i/w/e call filters and truncates its text, passes it to
 * the TLogImpl parent, then may report it through EWebReporter. The limits for both steps live in
 * four instance fields that checkSwitch fills from the OrangeConfig "WindVane" namespace, once in
 * the constructor and again on every change to that namespace. Each method first asks
 * AndroidInstantRuntime.support about its own key; when that returns true, the call goes to
 * $ipChange.ipc$dispatch and the body below is skipped.
 */
package me.ele.component.webcontainer.log;

import android.taobao.windvane.log.TLogImpl;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WindVaneLogger extends TLogImpl {
    private static transient IpChange $ipChange;
    public static final String CLASS_TAG;
    /**
     * These three defaults match the fallback strings that checkSwitch passes to getConfig
     * ("3600", "3", "2").
     */
    public static final int DEFAULT_MAX_LENGTH = 3600;
    public static final int DEFAULT_MAX_LENGTH_LEVEL = 3;
    public static final int DEFAULT_PRINT_LEVEL = 2;
    public static final String LOG_TAG = "WindVane";
    /**
     * Levels rise from VERBOSE 2 to ERROR 6, the numbers each v/d/i/w/e method passes to
     * truncateLog and reportLog. LEVEL_OFF is Integer.MAX_VALUE, so no real level reaches it.
     */
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_OFF = Integer.MAX_VALUE;
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_WARN = 5;
    /**
     * Mutable thresholds written only by checkSwitch. A message is kept from level
     * taoLogPrintLevel upward, and cut to taoLogPrintMaxLength characters when its level is at or
     * below taoLogPrintMaxLengthLevel.
     */
    private int taoLogPrintLevel = 2;
    private int taoLogPrintMaxLength = 3600;
    private int taoLogPrintMaxLengthLevel = 3;
    /**
     * Starts at Integer.MAX_VALUE, so nothing is reported until the config supplies a numeric
     * report level.
     */
    private int reportLevel = Integer.MAX_VALUE;

    static {
        // Used only as the second argument to LogFacade.logMessage.
        CLASS_TAG = "g";
    }

    public WindVaneLogger() {
        // Runs before the listener is registered, so the thresholds hold config values from the
        // first log call.
        checkSwitch();
        OrangeConfig.getInstance().registerListener(new String[]{"WindVane"}, (group, pre) -> onOrangeConfigChanged(group, pre), true);
    }

    private void onOrangeConfigChanged(String group, Map<String, String> pre) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52445")) {
            ipChange2.ipc$dispatch("52445", new Object[]{this, group, pre});
            return;
        }
        // Re-reads the whole namespace; group and pre are ignored.
        checkSwitch();
    }

    @Override
    public void d(String tag, String logInfo) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52401")) {
            ipChange2.ipc$dispatch("52401", new Object[]{this, tag, logInfo});
            return;
        }
        // Level 3 is LEVEL_DEBUG. The parent and the report both get the possibly cut text, and
        // the report adds a level suffix because it is filed under LogLevel2.Info.
        String logInfo2 = truncateLog(3, logInfo);
        super.d(tag, logInfo2);
        reportLog("EWV_ERROR_windvane", logInfo2 + ",log level:DEBUG", LogLevel2.Info, 3);
    }

    @Override
    public void d(String tag, String logInfo, Throwable throwable) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52407")) {
            ipChange2.ipc$dispatch("52407", new Object[]{this, tag, logInfo, throwable});
            return;
        }
        // The throwable message, or "throwable is null", is joined to the text before truncation,
        // so both count toward the max length together.
        StringBuilder sb = new StringBuilder();
        sb.append(logInfo);
        sb.append("\n");
        sb.append(throwable != null ? throwable.getMessage() : "throwable is null");
        String logInfo2 = truncateLog(3, sb.toString());
        super.d(tag, logInfo2, throwable);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(logInfo2);
        sb2.append("\n");
        sb2.append(throwable != null ? throwable.getMessage() : "throwable is null");
        sb2.append(",log level:DEBUG");
        // The report appends the throwable message again after the cut text, so it still appears
        // even when truncation removed the first copy.
        reportLog("EWV_ERROR_windvane", sb2.toString(), LogLevel2.Info, 3);
    }

    @Override
    public void e(String tag, String logInfo) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52416")) {
            ipChange2.ipc$dispatch("52416", new Object[]{this, tag, logInfo});
            return;
        }
        String logInfo2 = truncateLog(6, logInfo);
        super.e(tag, logInfo2);
        // Error and warn reports are filed as LogLevel2.Warning. The "Error:" prefix tells errors
        // apart from warnings under the shared key.
        reportLog("EWV_ERROR_windvane", "Error:" + logInfo2, LogLevel2.Warning, 6);
    }

    @Override
    public void e(String tag, String logInfo, Throwable throwable) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52420")) {
            ipChange2.ipc$dispatch("52420", new Object[]{this, tag, logInfo, throwable});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(logInfo);
        sb.append("\n");
        sb.append(throwable != null ? throwable.getMessage() : "throwable is null");
        String logInfo2 = truncateLog(6, sb.toString());
        super.e(tag, logInfo2, throwable);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Error:");
        sb2.append(logInfo2);
        sb2.append("\n");
        sb2.append(throwable != null ? throwable.getMessage() : "throwable is null");
        reportLog("EWV_ERROR_windvane", sb2.toString(), LogLevel2.Warning, 6);
    }

    @Override
    public void i(String tag, String logInfo) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52432")) {
            ipChange2.ipc$dispatch("52432", new Object[]{this, tag, logInfo});
            return;
        }
        String logInfo2 = truncateLog(4, logInfo);
        super.i(tag, logInfo2);
        // Info and warn reports add no level suffix; only debug and verbose do.
        reportLog("EWV_ERROR_windvane", logInfo2, LogLevel2.Info, 4);
    }

    @Override
    public void i(String tag, String logInfo, Throwable throwable) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52438")) {
            ipChange2.ipc$dispatch("52438", new Object[]{this, tag, logInfo, throwable});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(logInfo);
        sb.append("\n");
        sb.append(throwable != null ? throwable.getMessage() : "throwable is null");
        String logInfo2 = truncateLog(4, sb.toString());
        super.i(tag, logInfo2, throwable);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(logInfo2);
        sb2.append("\n");
        sb2.append(throwable != null ? throwable.getMessage() : "throwable is null");
        reportLog("EWV_ERROR_windvane", sb2.toString(), LogLevel2.Info, 4);
    }

    @Override
    public void v(String tag, String logInfo) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52455")) {
            ipChange2.ipc$dispatch("52455", new Object[]{this, tag, logInfo});
            return;
        }
        String logInfo2 = truncateLog(2, logInfo);
        super.v(tag, logInfo2);
        reportLog("EWV_ERROR_windvane", logInfo2 + ",log level:VERBOSE", LogLevel2.Info, 2);
    }

    @Override
    public void v(String tag, String logInfo, Throwable throwable) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52459")) {
            ipChange2.ipc$dispatch("52459", new Object[]{this, tag, logInfo, throwable});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(logInfo);
        sb.append("\n");
        sb.append(throwable != null ? throwable.getMessage() : "throwable is null");
        String logInfo2 = truncateLog(2, sb.toString());
        super.v(tag, logInfo2, throwable);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(logInfo2);
        sb2.append("\n");
        sb2.append(throwable != null ? throwable.getMessage() : "throwable is null");
        sb2.append(",log level:VERBOSE");
        reportLog("EWV_ERROR_windvane", sb2.toString(), LogLevel2.Info, 2);
    }

    @Override
    public void w(String tag, String logInfo) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52463")) {
            ipChange2.ipc$dispatch("52463", new Object[]{this, tag, logInfo});
            return;
        }
        String logInfo2 = truncateLog(5, logInfo);
        super.w(tag, logInfo2);
        reportLog("EWV_ERROR_windvane", logInfo2, LogLevel2.Warning, 5);
    }

    @Override
    public void w(String tag, String logInfo, Throwable throwable) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52469")) {
            ipChange2.ipc$dispatch("52469", new Object[]{this, tag, logInfo, throwable});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(logInfo);
        sb.append("\n");
        sb.append(throwable != null ? throwable.getMessage() : "throwable is null");
        String logInfo2 = truncateLog(5, sb.toString());
        super.w(tag, logInfo2, throwable);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(logInfo2);
        sb2.append("\n");
        sb2.append(throwable != null ? throwable.getMessage() : "throwable is null");
        reportLog("EWV_ERROR_windvane", sb2.toString(), LogLevel2.Warning, 5);
    }

    // Only reports when the level reaches the configured report threshold.
    private void reportLog(String logKey, String logInfo, LogLevel2 levelStr, int level) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52449")) {
            ipChange2.ipc$dispatch("52449", new Object[]{this, logKey, logInfo, levelStr, Integer.valueOf(level)});
        } else if (level >= this.reportLevel) {
            EWebReporter.reportWithLevel(null, null, logKey, logInfo, null, null, logKey, levelStr, true);
        }
    }

    // Returns null below the print level; cuts long messages at or below the max-length level.
    private String truncateLog(int level, String logInfo) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52425")) {
            return (String) ipChange2.ipc$dispatch("52425", new Object[]{this, Integer.valueOf(level), logInfo});
        } else if (level < this.taoLogPrintLevel) {
            return null;
        } else {
            // With the defaults (print level 2, max-length level 3, length 3600), a 5000-character
            // debug message is cut to 3600 and a note is logged. A 5000-character info message
            // (level 4) passes whole. Empty or null text is returned as it came.
            if (level <= this.taoLogPrintMaxLengthLevel && !TextUtils.isEmpty(logInfo) && logInfo.length() > this.taoLogPrintMaxLength) {
                LogFacade.logMessage(LOG_TAG, CLASS_TAG, 4, "日志长度超过:" + this.taoLogPrintMaxLength + ",被强制截取!");
                logInfo = logInfo.substring(0, this.taoLogPrintMaxLength);
            }
            return logInfo;
        }
    }

    /**
     * Reloads the thresholds from OrangeConfig. A non-numeric value leaves that field as it was,
     * and every exception is caught and printed, so the call never throws.
     */
    public void checkSwitch() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "52388")) {
            ipChange2.ipc$dispatch("52388", new Object[]{this});
            return;
        }
        try {
            // An empty default means "not configured"; reporting then stays off.
            String levelOfReportSlsStr = OrangeConfig.getInstance().getConfig(LOG_TAG, "TaoLog_report_to_sls_level", "");
            if (!TextUtils.isEmpty(levelOfReportSlsStr)) {
                try {
                    this.reportLevel = Integer.parseInt(levelOfReportSlsStr);
                    LogFacade.logMessage("EleWebContainer", CLASS_TAG, 5, "TaoLog上报级别调整:" + levelOfReportSlsStr);
                    // When a report level is parsed, this return skips the three print settings,
                    // so they keep their previous values.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This runs when the report-level value is empty or fails to parse, and turns
            // reporting off.
            this.reportLevel = Integer.MAX_VALUE;
            String levelStr = OrangeConfig.getInstance().getConfig(LOG_TAG, "TaoLog_print_level", "2");
            String maxLengthLevelStr = OrangeConfig.getInstance().getConfig(LOG_TAG, "TaoLog_print_max_length_level", "3");
            String maxLengthStr = OrangeConfig.getInstance().getConfig(LOG_TAG, "TaoLog_print_max_length", "3600");
            // Each value is parsed on its own, so one bad value does not block the others.
            try {
                this.taoLogPrintLevel = Integer.parseInt(levelStr);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                this.taoLogPrintMaxLengthLevel = Integer.parseInt(maxLengthLevelStr);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                this.taoLogPrintMaxLength = Integer.parseInt(maxLengthStr);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // Records the values in effect after the reload, including any that kept an old value
            // after a failed parse.
            LogFacade.logMessage("EleWebContainer", CLASS_TAG, 5, "checkSwitch mLevelOfReportSls:" + this.reportLevel + ",mLevelOfTaoLogPrint=" + this.taoLogPrintLevel + ",mLevelOfTaoLogPrintMaxLength=" + this.taoLogPrintMaxLengthLevel + ",mTaoLogPrintMaxLength=" + this.taoLogPrintMaxLength);
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}
