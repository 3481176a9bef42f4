/*
 * Subclasses the WindVane TLogImpl logger so each verbose, debug, info, warn and error call is
 * first passed through filterMessage, then handed to the parent logger, then offered to
 * reportToSls. Three print settings and one report level are read from the Orange config group
 * "WindVane" by loadConfig, once in the constructor and again whenever that group changes. Every
 * logging call reads these shared fields, so a config change takes effect on the next call. With
 * the defaults, nothing is reported.
 */
package me.ele.component.webcontainer.monitor;

import android.taobao.windvane.log.TLogImpl;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * windVane taoLog优化
 */
public class WindVaneTaoLogger extends TLogImpl {
    public static final String LOG_TAG = "WindVane";
    /**
     * The levels rise with severity from 2 to 6, and both filterMessage and reportToSls compare
     * them numerically.
     */
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_ERROR = 6;
    //不上报日志出去
    public static final int NO_REPORT_LEVEL = Integer.MAX_VALUE;

    //默认打印LEVEL_VERBOSE(2)及以上日志
    public static final int DEFAULT_PRINT_LEVEL = LEVEL_VERBOSE;
    //默认LEVEL_DEBUG(3)及以下日志超长时截取
    public static final int DEFAULT_PRINT_MAX_LENGTH_LEVEL = LEVEL_DEBUG;
    //默认最大长度3600
    public static final int DEFAULT_PRINT_MAX_LENGTH = 1200 * 3;

    /**
     * Passed to LogFacade.logLong as the second argument by filterMessage and loadConfig.
     */
    public static final String LOG_CLASS_NAME = WindVaneTaoLogger.class.getSimpleName();

    //默认不上报
    private int reportLevel = Integer.MAX_VALUE;
    /**
     * Calls with a level below this value are not printed.
     */
    private int printLevel = DEFAULT_PRINT_LEVEL;
    /**
     * Calls at or below this level have long messages cut. Higher levels are kept whole.
     */
    private int printMaxLengthLevel = DEFAULT_PRINT_MAX_LENGTH_LEVEL;
    private int printMaxLength = DEFAULT_PRINT_MAX_LENGTH;


    /**
     * The first load runs before the listener is registered, so the fields hold config values
     * before any change arrives.
     */
    public WindVaneTaoLogger() {
        loadConfig();
        OrangeConfig.getInstance().registerListener(new String[]{LOG_TAG}, (groupName, configs) -> {
            onConfigChanged(groupName, configs);
        }, true);
    }

    /**
     * The group name and changed values are ignored, and every setting is reread through
     * loadConfig.
     */
    private void onConfigChanged(String groupName, Map<String, String> configs) {
        //重新生效开关
        loadConfig();
    }

    @Override
    public void d(String tag, String msg) {
        String str = filterMessage(LEVEL_DEBUG, msg);
        super.d(tag, str);
        reportToSls("EWV_ERROR_windvane", str + ",log level:DEBUG", LogLevel2.Info, LEVEL_DEBUG);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        // The throwable's message is joined to msg before filtering, so truncation applies to the
        // combined text. A null throwable is written as "throwable is null".
        String str = filterMessage(LEVEL_DEBUG, msg + "\n" + (tr != null ? tr.getMessage() : "throwable is null"));
        super.d(tag, str, tr);
        reportToSls("EWV_ERROR_windvane", str + "\n" + (tr != null ? tr.getMessage() : "throwable is null") + ",log level:DEBUG", LogLevel2.Info, LEVEL_DEBUG);
    }

    @Override
    public void e(String tag, String msg) {
        String str = filterMessage(LEVEL_ERROR, msg);
        super.e(tag, str);
        // Error and warn calls report with LogLevel2.Warning. Verbose, debug and info calls report
        // with LogLevel2.Info.
        reportToSls("EWV_ERROR_windvane", "Error:" + str, LogLevel2.Warning, LEVEL_ERROR);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        String str = filterMessage(LEVEL_ERROR, msg + "\n" + (tr != null ? tr.getMessage() : "throwable is null"));
        super.e(tag, str, tr);
        reportToSls("EWV_ERROR_windvane", "Error:" + str + "\n" + (tr != null ? tr.getMessage() : "throwable is null"), LogLevel2.Warning, LEVEL_ERROR);
    }

    @Override
    public void i(String tag, String msg) {
        String str = filterMessage(LEVEL_INFO, msg);
        super.i(tag, str);
        reportToSls("EWV_ERROR_windvane", str, LogLevel2.Info, LEVEL_INFO);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        String str = filterMessage(LEVEL_INFO, msg + "\n" + (tr != null ? tr.getMessage() : "throwable is null"));
        super.i(tag, str, tr);
        reportToSls("EWV_ERROR_windvane", str + "\n" + (tr != null ? tr.getMessage() : "throwable is null"), LogLevel2.Info, LEVEL_INFO);
    }

    @Override
    public void v(String tag, String msg) {
        String str = filterMessage(LEVEL_VERBOSE, msg);
        super.v(tag, str);
        reportToSls("EWV_ERROR_windvane", str + ",log level:VERBOSE", LogLevel2.Info, LEVEL_VERBOSE);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        String str = filterMessage(LEVEL_VERBOSE, msg + "\n" + (tr != null ? tr.getMessage() : "throwable is null"));
        super.v(tag, str, tr);
        reportToSls("EWV_ERROR_windvane", str + "\n" + (tr != null ? tr.getMessage() : "throwable is null") + ",log level:VERBOSE", LogLevel2.Info, LEVEL_VERBOSE);
    }

    @Override
    public void w(String tag, String msg) {
        String str = filterMessage(LEVEL_WARN, msg);
        super.w(tag, str);
        reportToSls("EWV_ERROR_windvane", str, LogLevel2.Warning, LEVEL_WARN);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        String str = filterMessage(LEVEL_WARN, msg + "\n" + (tr != null ? tr.getMessage() : "throwable is null"));
        super.w(tag, str, tr);
        reportToSls("EWV_ERROR_windvane", str + "\n" + (tr != null ? tr.getMessage() : "throwable is null"), LogLevel2.Warning, LEVEL_WARN);
    }


    private void reportToSls(String methodName, String msg, LogLevel2 level, int logLevel) {
        // The default reportLevel of Integer.MAX_VALUE is above every level, so nothing is
        // reported. For example, a configured value of 5 reports only warn (5) and error (6).
        if (logLevel >= reportLevel) {
            EleWebReporter.reportEvent(null, null, methodName, msg, null, null, methodName, level, true);
        }
    }

    /**
     * Worked example with the defaults (print level 2, length level 3, max 3600): a 5000-character
     * debug message is cut to its first 3600 characters, while a 5000-character error message
     * passes whole because 6 > 3.
     */
    private String filterMessage(int logLevel, String msg) {
        //1.满足LEVEL等级才打印日志
        if (logLevel < printLevel) {
            return null;
        }
        // Truncation is limited to the low, chatty levels.
        if (logLevel <= printMaxLengthLevel) {
            //避免上报大日志
            if (!TextUtils.isEmpty(msg) && msg.length() > printMaxLength) {
                String temp = "日志长度超过:" + printMaxLength + ",被强制截取!";
                LogFacade.logLong(LOG_TAG, LOG_CLASS_NAME, 4, temp);
                msg = msg.substring(0, printMaxLength);
            }
        }
        return msg;
    }


    /**
     * When a report level is configured and parses, the method returns right after setting it, and
     * the three print fields keep their current values.
     */
    public void loadConfig() {
        try {
            String reportToSlsConfig = "";
            try {
                reportToSlsConfig = OrangeConfig.getInstance().getConfig(LOG_TAG, "TaoLog_report_to_sls_level", "");
                if (!TextUtils.isEmpty(reportToSlsConfig)) {
                    //配置了上报等级则按配置上报
                    try {
                        // A non-numeric value throws here. The exception is caught below, and
                        // control falls through to the branch that turns reporting off and rereads
                        // the print settings.
                        reportLevel = Integer.parseInt(reportToSlsConfig);
                        LogFacade.logLong("EleWebContainer", LOG_CLASS_NAME, 5, "TaoLog上报级别调整:" + reportToSlsConfig);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // If reading the config throws, every field keeps its previous value.
                e.printStackTrace();
                return;
            }
            //走到这里，说明不是上报日志，默认不上报
            reportLevel = NO_REPORT_LEVEL;
            // Each default is passed as a string, so a missing key parses back to the same
            // constant.
            String levelOfTaoLogPrintConfig = OrangeConfig.getInstance().getConfig(LOG_TAG, "TaoLog_print_level", String.valueOf(DEFAULT_PRINT_LEVEL));
            String levelOfTaoLogPrintMaxLengthConfig = OrangeConfig.getInstance().getConfig(LOG_TAG, "TaoLog_print_max_length_level", String.valueOf(DEFAULT_PRINT_MAX_LENGTH_LEVEL));
            String taoLogPrintMaxLengthConfig = OrangeConfig.getInstance().getConfig(LOG_TAG, "TaoLog_print_max_length", String.valueOf(DEFAULT_PRINT_MAX_LENGTH));
            try {
                // If parsing fails, the field keeps its last value, which on a reload may differ
                // from the default.
                printLevel = Integer.parseInt(levelOfTaoLogPrintConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                printMaxLengthLevel = Integer.parseInt(levelOfTaoLogPrintMaxLengthConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                printMaxLength = Integer.parseInt(taoLogPrintMaxLengthConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogFacade.logLong("EleWebContainer", LOG_CLASS_NAME, 5, "checkSwitch mLevelOfReportSls:" + reportLevel + ",mLevelOfTaoLogPrint=" + printLevel + ",mLevelOfTaoLogPrintMaxLength="
                    + printMaxLengthLevel + ",mTaoLogPrintMaxLength=" + printMaxLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
