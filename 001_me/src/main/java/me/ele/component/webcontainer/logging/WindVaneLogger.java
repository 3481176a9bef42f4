/*
 * Routes WindVane log calls through level-based filtering and truncation before handing them to
 * the TLogImpl base, and sends each call whose level reaches a configurable threshold to
 * MonitorReporter as an event. The thresholds live in four instance fields that refreshConfig
 * reads from Orange config under the WindVane namespace. The constructor loads them once and
 * registers a listener so that later config changes reload them. Each log method truncates the
 * message, logs it through super, then calls reportToSls; the throwable variants first append the
 * throwable's message. Levels run from 2 (verbose) to 6 (error).
 */
package me.ele.component.webcontainer.logging;

import android.taobao.windvane.extra.log.TLogImpl;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WindVaneLogger extends TLogImpl {
    /**
     * Same patch hook as the reporter class: a supported string id forwards the call and skips the
     * body.
     */
    private static transient IpChange $ipChange;

    public static final String className;
    public WindVaneLogger() {
        // Config is read before the listener is registered, so the fields already hold Orange
        // values when construction finishes.
        refreshConfig();
        OrangeConfig.getInstance().registerListener(new String[]{TAG}, (configName, map) -> WindVaneLogger.this.onConfigChanged(configName, map), true);
    }

    private void onConfigChanged(String configName, Map map) {
        IpChange ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66687")) {
            ipChange.ipc$dispatch("66687", new Object[]{this, configName, map});
            return;
        }
        // The config name and map are ignored, and every key is re-read through refreshConfig.
        this.refreshConfig();

    }

    public static final String TAG = "WindVane";

    static {
        className = "g";
    }

    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_ERROR = 6;
    /**
     * Integer.MAX_VALUE is above every real level, so a threshold set to it lets no call through.
     */
    public static final int LEVEL_NONE = Integer.MAX_VALUE;



    /**
     * With these defaults every level is printed, and only verbose and debug messages longer than
     * 3600 characters are cut.
     */
    public static final int DEFAULT_PRINT_LEVEL = LEVEL_VERBOSE;
    public static final int DEFAULT_PRINT_MAX_LENGTH_LEVEL = LEVEL_DEBUG;
    public static final int DEFAULT_PRINT_MAX_LENGTH = 3600;

    /**
     * reportLevel starts at Integer.MAX_VALUE, so nothing is reported until Orange supplies a
     * level. For example, a configured 5 reports warn (5) and error (6) calls only.
     */
    private int reportLevel = Integer.MAX_VALUE;
    private int printLevel = DEFAULT_PRINT_LEVEL;
    private int printMaxLengthLevel = DEFAULT_PRINT_MAX_LENGTH_LEVEL;
    private int printMaxLength = DEFAULT_PRINT_MAX_LENGTH;


    @Override
    public void d(String tag, String msg) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66612")) {
            $ipChange.ipc$dispatch("66612", new Object[]{this, tag, msg});
            return;
        }


        // The truncated result, which is null when debug is below printLevel, is what both the
        // base logger and the report receive.
        msg = truncateForLevel(LEVEL_DEBUG, msg);
        super.d(tag, msg);
        reportToSls("EWV_ERROR_windvane", msg + ",log level:DEBUG", LogLevel2.Info, LEVEL_DEBUG);
    }

    @Override
    public void d(String tag, String msg, Throwable e) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66622")) {
            $ipChange.ipc$dispatch("66622", new Object[]{this, tag, msg, e});
            return;
        }

        // A null throwable is recorded as the literal text "throwable is null" instead of being
        // dereferenced.
        msg = msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null");
        msg = truncateForLevel(LEVEL_DEBUG, msg);

        super.d(tag, msg, e);
        reportToSls("EWV_ERROR_windvane", msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null") + ",log level:DEBUG", LogLevel2.Info, LEVEL_DEBUG);

    }

    @Override
    public void e(String tag, String msg) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66635")) {
            $ipChange.ipc$dispatch("66635", new Object[]{this, tag, msg});
            return;
        }

        msg = truncateForLevel(LEVEL_ERROR, msg);
        super.e(tag, msg);
        // Error and warn calls are reported at LogLevel2.Warning. Debug, info and verbose calls
        // are reported at Info.
        reportToSls("EWV_ERROR_windvane", "Error:" + msg, LogLevel2.Warning, LEVEL_ERROR);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66642")) {
            $ipChange.ipc$dispatch("66642", new Object[]{this, tag, msg, e});
            return;
        }

        msg = msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null");
        msg = truncateForLevel(LEVEL_ERROR, msg);
        super.e(tag, msg, e);
        reportToSls("EWV_ERROR_windvane", "Error:" + msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null"), LogLevel2.Warning, LEVEL_ERROR);

    }

    @Override
    public void i(String tag, String msg) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66664")) {
            $ipChange.ipc$dispatch("66664", new Object[]{this, tag, msg});
            return;
        }

        msg = truncateForLevel(LEVEL_INFO, msg);
        super.i(tag, msg);
        reportToSls("EWV_ERROR_windvane", msg, LogLevel2.Info, LEVEL_INFO);
    }

    @Override
    public void i(String tag, String msg, Throwable e) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66670")) {
            $ipChange.ipc$dispatch("66670", new Object[]{this, tag, msg, e});
            return;
        }

        msg = msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null");
        msg = truncateForLevel(LEVEL_INFO, msg);
        super.i(tag, msg, e);
        reportToSls("EWV_ERROR_windvane", msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null"), LogLevel2.Info, LEVEL_INFO);

    }

    @Override
    public void v(String tag, String msg) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66716")) {
            $ipChange.ipc$dispatch("66716", new Object[]{this, tag, msg});
            return;
        }

        msg = truncateForLevel(LEVEL_VERBOSE, msg);
        super.v(tag, msg);
        reportToSls("EWV_ERROR_windvane", msg + ",log level:VERBOSE", LogLevel2.Info, LEVEL_VERBOSE);
    }

    @Override
    public void v(String tag, String msg, Throwable e) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66724")) {
            $ipChange.ipc$dispatch("66724", new Object[]{this, tag, msg, e});
            return;
        }

        msg = msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null");
        msg = truncateForLevel(LEVEL_VERBOSE, msg);

        super.v(tag, msg, e);
        reportToSls("EWV_ERROR_windvane", msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null") + ",log level:VERBOSE", LogLevel2.Info, LEVEL_VERBOSE);

    }

    @Override
    public void w(String tag, String msg) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66729")) {
            $ipChange.ipc$dispatch("66729", new Object[]{this, tag, msg});
            return;
        }

        msg = truncateForLevel(LEVEL_WARN, msg);
        super.w(tag, msg);
        reportToSls("EWV_ERROR_windvane", msg, LogLevel2.Warning, LEVEL_WARN);
    }

    @Override
    public void w(String tag, String msg, Throwable e) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66732")) {
            $ipChange.ipc$dispatch("66732", new Object[]{this, tag, msg, e});
            return;
        }

        msg = msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null");
        msg = truncateForLevel(LEVEL_WARN, msg);
        super.w(tag, msg, e);
        reportToSls("EWV_ERROR_windvane", msg + "\n" + ((e != null) ? e.getMessage() : "throwable is null"), LogLevel2.Warning, LEVEL_WARN);

    }


    private void reportToSls(String tag, String msg, LogLevel2 level, int intLogLevel) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66695")) {
            $ipChange.ipc$dispatch("66695", new Object[]{this, tag, msg, level, intLogLevel});
            return;
        }

        // Reports only when the call's level is at or above reportLevel. The tag string is passed
        // both as the event name and as the event code.
        if (intLogLevel >= reportLevel) {
            MonitorReporter.reportEvent(null, null, tag, msg, null, null, tag, level, true);

        }
    }

    // Returns null for levels below the print level; otherwise cuts messages that are too long.
    private String truncateForLevel(int logLevel, String msg) {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66652")) {
            return (String) $ipChange.ipc$dispatch("66652", new Object[]{this, logLevel, msg});
        }

        // Levels below printLevel yield null. For example, with printLevel 4, debug (3) and
        // verbose (2) calls return null here.
        if (logLevel < printLevel) {
            return null;
        }

        // Truncation applies only up to printMaxLengthLevel. With the defaults, a 5000-character
        // debug message is cut to its first 3600 characters, while a 5000-character error message
        // (6 > 3) passes whole.
        if (logLevel <= printMaxLengthLevel) {
            if (!TextUtils.isEmpty(msg) && msg.length() > printMaxLength) {
                String tips = "日志长度超过:" + printMaxLength + ",被强制截取!";
                // A notice naming the limit is written through LogUtil2 before the message is cut.
                LogUtil2.log(TAG, className, 4, tips);
                msg = msg.substring(0, printMaxLength);
            }
        }
        return msg;
    }


    /**
     * Reloads all thresholds from Orange and is called by both the constructor and the config
     * listener. Each step catches its own exceptions, so a read or parse failure leaves the
     * affected fields at their previous values.
     */
    public void refreshConfig() {
        final IpChange $ipChange = WindVaneLogger.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66599")) {
            $ipChange.ipc$dispatch("66599", new Object[]{this});
            return;
        }

        try {

            String configLevelOfReportSls = "";

            try {
                configLevelOfReportSls = OrangeConfig.getInstance().getConfig(WindVaneLogger.TAG, "TaoLog_report_to_sls_level", "");
            } catch (Exception e) {
                e.printStackTrace();
                // If reading the report key throws, the method returns with all four fields
                // unchanged.
                return;
            }

            if (!TextUtils.isEmpty(configLevelOfReportSls)) {
                try {
                    reportLevel = Integer.parseInt(configLevelOfReportSls);
                    LogUtil2.log("EleWebContainer", className, 5, "TaoLog上报级别调整:" + configLevelOfReportSls);
                    // Once a report level parses, the method returns here, so the three print
                    // settings keep their current values on this refresh.
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Reached when the report key is empty or not numeric. Reporting is switched off
            // before the print keys are read, and each print key falls back to its default
            // constant as a string.
            reportLevel = Integer.MAX_VALUE;

            String configLevelOfTaoLogPrint = OrangeConfig.getInstance().getConfig(WindVaneLogger.TAG, "TaoLog_print_level", DEFAULT_PRINT_LEVEL + "");
            String configLevelOfTaoLogPrintMaxLength = OrangeConfig.getInstance().getConfig(WindVaneLogger.TAG, "TaoLog_print_max_length_level", DEFAULT_PRINT_MAX_LENGTH_LEVEL + "");
            String configTaoLogPrintMaxLength = OrangeConfig.getInstance().getConfig(WindVaneLogger.TAG, "TaoLog_print_max_length", DEFAULT_PRINT_MAX_LENGTH + "");

            // Each parse stands alone, so a non-numeric value leaves only that one field at its
            // previous value.
            try {
                printLevel = Integer.parseInt(configLevelOfTaoLogPrint);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                printMaxLengthLevel = Integer.parseInt(configLevelOfTaoLogPrintMaxLength);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                printMaxLength = Integer.parseInt(configTaoLogPrintMaxLength);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Summary of the thresholds. It is logged only on this path, since the early return
            // above skips it.
            LogUtil2.log("EleWebContainer", className, 5, "checkSwitch mLevelOfReportSls:" + reportLevel + ",mLevelOfTaoLogPrint=" + printLevel + ",mLevelOfTaoLogPrintMaxLength=" + printMaxLengthLevel + ",mTaoLogPrintMaxLength=" + printMaxLength);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
