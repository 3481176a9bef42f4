/*
 * Defers home-page logging and AppMonitor alarm reporting to Runnables handed to MainPoster.post.
 * The caller's arguments are captured as finals and used when run() executes. Each report method
 * commits either a success or a failure under the fixed module tag, on one of three points:
 * "page_address", "page_data" or "shoplist". Success and failure for the same point are separate
 * methods, and a failure passes the caller's error code and message through unchanged.
 * stackTraceToString turns a Throwable into text and is used when logging exceptions.
 */
package me.ele.homepage.log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.base.thread.MainPoster;
import me.ele.log.LogFacade;

public class HomeMonitor {
    private static transient IpChange $ipChange;

    /**
     * The module name for both log lines and AppMonitor alarms, so the counts and logs of all
     * three points group under one key.
     */
    private static final String logTag = "eleme_home";

    static {
        ReportUtil.addClassCallTime(327476768);
    }

    public static void logErrorWithThrowable(final String tag, final String message, final Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10285")) {
            ipChange.ipc$dispatch("10285", new Object[]{tag, message, e});
            return;
        }

        // The stack trace is built inside run(), not here, so the Throwable is read when the
        // Runnable executes rather than at call time.
        MainPoster.post(new Runnable() {
            // Each anonymous Runnable has its own dispatcher field and its own ReportUtil
            // registration, so its run() can be dispatched separately from the method that created
            // it.
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172562605);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10319")) {
                    ipChange.ipc$dispatch("10319", new Object[]{this});
                    return;
                }
                // With message "load failed" and a null e, stackTraceToString returns "", so the
                // logged text is "load failed,e=".
                String logMsg = message + ",e=" + stackTraceToString(e);
                LogFacade.warn(logTag, tag, logMsg);
            }
        });
    }

    /**
     * The message parameter goes in the slot that logErrorWithThrowable fills with its tag, and
     * string goes in the message slot; the line is written with LogFacade.info.
     */
    public static void logDebug(final String message, final String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10286")) {
            ipChange.ipc$dispatch("10286", new Object[]{message, string});
            return;
        }

        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172562606);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10332")) {
                    ipChange.ipc$dispatch("10332", new Object[]{this});
                    return;
                }
                LogFacade.info(logTag, message, string);
            }
        });


    }


    /**
     * The argument layout is the same as logDebug, but the line goes through LogFacade.warn, the
     * same call that logErrorWithThrowable uses.
     */
    public static void logInfo(final String message, final String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10287")) {
            ipChange.ipc$dispatch("10287", new Object[]{message, string});
            return;
        }

        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172562607);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10302")) {
                    ipChange.ipc$dispatch("10302", new Object[]{this});
                    return;
                }
                LogFacade.warn(logTag, message, string);
            }
        });
    }

    /**
     * Never returns null from its own body: a null Throwable gives "" rather than "null".
     * Otherwise printStackTrace writes the type, the message, the frames and any causes into the
     * StringWriter, and that text is returned.
     */
    @NonNull
    public static String stackTraceToString(Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10284")) {
            // Unlike the void methods, the dispatch result is returned here, cast to String.
            return (String) ipChange.ipc$dispatch("10284", new Object[]{e});
        }

        if (e == null) {
            return "";
        }
        StringWriter exception = new StringWriter();
        e.printStackTrace(new PrintWriter(exception));
        return exception.toString();
    }

    /**
     * Commits a success on the "page_address" point. reportPageAddressFailure commits failures to
     * the same point, so together the two give that point's success and failure counts.
     */
    public static void reportPageAddressSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10282")) {
            ipChange.ipc$dispatch("10282", new Object[0]);
            return;
        }

        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172562608);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10339")) {
                    ipChange.ipc$dispatch("10339", new Object[]{this});
                    return;
                }
                AppMonitor.Alarm.commitSuccess(logTag, "page_address");
            }
        });
    }

    /**
     * The error code and message are captured as finals and passed to commitFail unchanged,
     * including when they are null or empty.
     */
    public static void reportPageAddressFailure(final String errCode, final String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10280")) {
            ipChange.ipc$dispatch("10280", new Object[]{errCode, errMsg});
            return;
        }

        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172562609);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10306")) {
                    ipChange.ipc$dispatch("10306", new Object[]{this});
                    return;
                }
                AppMonitor.Alarm.commitFail(logTag, "page_address", errCode, errMsg);
            }
        });
    }

    /**
     * Success counterpart of reportPageDataFailure on the "page_data" point.
     */
    public static void reportPageDataSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10292")) {
            ipChange.ipc$dispatch("10292", new Object[0]);
            return;
        }

        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172562610);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10325")) {
                    ipChange.ipc$dispatch("10325", new Object[]{this});
                    return;
                }
                AppMonitor.Alarm.commitSuccess(logTag, "page_data");
            }
        });
    }

    /**
     * Failure on "page_data". Like the other report methods, it only queues the commit; nothing is
     * sent before the Runnable runs.
     */
    public static void reportPageDataFailure(final String errCode, final String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10289")) {
            ipChange.ipc$dispatch("10289", new Object[]{errCode, errMsg});
            return;
        }

        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172562611);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10314")) {
                    ipChange.ipc$dispatch("10314", new Object[]{this});
                    return;
                }
                AppMonitor.Alarm.commitFail(logTag, "page_data", errCode, errMsg);
            }
        });
    }

    /**
     * Success counterpart of reportShopListFailure on the "shoplist" point.
     */
    public static void reportShopListSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10296")) {
            ipChange.ipc$dispatch("10296", new Object[0]);
            return;
        }

        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172562612);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10279")) {
                    ipChange.ipc$dispatch("10279", new Object[]{this});
                    return;
                }
                AppMonitor.Alarm.commitSuccess(logTag, "shoplist");
            }
        });
    }

    /**
     * Failure on "shoplist". The caller's error code and message go to commitFail exactly as
     * given.
     */
    public static void reportShopListFailure(final String errCode, final String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10293")) {
            ipChange.ipc$dispatch("10293", new Object[]{errCode, errMsg});
            return;
        }

        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172562613);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10299")) {
                    ipChange.ipc$dispatch("10299", new Object[]{this});
                    return;
                }
                AppMonitor.Alarm.commitFail(logTag, "shoplist", errCode, errMsg);
            }
        });
    }

}
