/*
 * Provides a static entry point for reporting network, image, feedback, CPU, memory, page-load and
 * generic monitor data. Each method passes its arguments to a TraceMonitorService unchanged. The
 * service is created reflectively the first time getMonitor() runs while TraceCanary is installed,
 * and is kept in a static field. Every call is silently dropped while no service can be obtained.
 * The shorter traceNetwork and traceMonitor overloads fill in default arguments and pass the call
 * on to the longest overload.
 */
package me.ele.performance.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import me.ele.base.log.LogUtil2;
import me.ele.performance.TraceCanary;
import me.ele.performance.TraceMonitorService;

public class ELETraceMonitor {
    private static transient IpChange $ipChange;
    private static final String TAG = "ELETraceMonitor";
    /**
     * Public type codes for callers to pass as the int arguments; this class forwards them without
     * checking their values.
     */
    public static final int TYPE_APP_LAUNCH = 9;
    public static final int TYPE_CATON = 4;
    public static final int TYPE_CUSTOM = 7;
    public static final int TYPE_FEEDBACK = 5;
    public static final int TYPE_IMAGE = 8;
    public static final int TYPE_LAUNCH = 6;
    public static final int TYPE_NETWORK = 1;
    public static final int TYPE_WHITE_H5 = 3;
    public static final int TYPE_WHITE_NATIVE = 2;
    private static boolean sLoadSuc = true;
    /**
     * Set once on the first successful reflective construction and then reused. A failed attempt
     * leaves it null, so the next call tries again.
     */
    private static TraceMonitorService traceMonitorService;

    public static void traceNetwork(int type, String url, String detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147675")) {
            change.ipc$dispatch("147675", new Object[]{Integer.valueOf(type), url, detail});
        } else {
            // The caller's type is passed as the from argument, and the literal 1 is passed as
            // type. For example, traceNetwork(3, u, d) becomes traceNetwork(3, 1, u, d).
            traceNetwork(type, 1, url, detail);
        }
    }

    public static void traceNetwork(int from, int type, String url, String detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147678")) {
            change.ipc$dispatch("147678", new Object[]{Integer.valueOf(from), Integer.valueOf(type), url, detail});
        } else {
            // Adds an empty code, so traceNetwork(3, 1, u, d) ends as traceNetwork(3, 1, "", u, d)
            // on the monitor.
            traceNetwork(from, type, "", url, detail);
        }
    }

    public static void traceNetwork(int from, int type, String code, String url, String detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147683")) {
            change.ipc$dispatch("147683", new Object[]{Integer.valueOf(from), Integer.valueOf(type), code, url, detail});
        } else if (getMonitor() != null) {
            getMonitor().traceNetwork(from, type, code, url, detail);
        }
    }

    public static void traceImage(int type, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147653")) {
            change.ipc$dispatch("147653", new Object[]{Integer.valueOf(type), url});
        } else if (getMonitor() != null) {
            getMonitor().traceImage(type, url);
        }
    }

    public static void traceFeedBack(String detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147650")) {
            change.ipc$dispatch("147650", new Object[]{detail});
        } else if (getMonitor() != null) {
            getMonitor().traceFeedBack(detail);
        }
    }

    /**
     * Like the other wrappers, this forwards both arguments unchanged and does nothing if no
     * monitor can be obtained.
     */
    public static void traceCation(int caton, String detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147640")) {
            change.ipc$dispatch("147640", new Object[]{Integer.valueOf(caton), detail});
        } else if (getMonitor() != null) {
            getMonitor().traceCation(caton, detail);
        }
    }

    public static void traceCpuRate(float cpu, String packageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147647")) {
            change.ipc$dispatch("147647", new Object[]{Float.valueOf(cpu), packageName});
        } else if (getMonitor() != null) {
            getMonitor().traceCpuRate(cpu, packageName);
        }
    }

    public static void traceMemory(int totalmem, String availmem, String MAX, HashMap<String, Object> singlemem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147656")) {
            change.ipc$dispatch("147656", new Object[]{Integer.valueOf(totalmem), availmem, MAX, singlemem});
        } else if (getMonitor() != null) {
            getMonitor().traceMemory(totalmem, availmem, MAX, singlemem);
        }
    }

    public static void traceMonitor(int type, int totalline, String detail, HashMap<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147664")) {
            change.ipc$dispatch("147664", new Object[]{Integer.valueOf(type), Integer.valueOf(totalline), detail, map});
        } else if (getMonitor() != null) {
            // This is the overload that actually reaches the monitor; the three-argument
            // traceMonitor below ends up here.
            getMonitor().traceMonitor(type, totalline, detail, map);
        }
    }

    public static void tracePageLoad(Activity activity, int usetime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147691")) {
            change.ipc$dispatch("147691", new Object[]{activity, Integer.valueOf(usetime)});
        } else if (getMonitor() != null) {
            getMonitor().tracePageLoad(activity, usetime);
        }
    }

    public static void tracePageLoad(Fragment fragment, int usetime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147703")) {
            change.ipc$dispatch("147703", new Object[]{fragment, Integer.valueOf(usetime)});
        } else if (getMonitor() != null) {
            getMonitor().tracePageLoad(fragment, usetime);
        }
    }

    public static void traceUnicornWeexPageLoad(String iUrl, String uri, int usetime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147711")) {
            change.ipc$dispatch("147711", new Object[]{iUrl, uri, Integer.valueOf(usetime)});
        } else if (getMonitor() != null) {
            getMonitor().traceUnicornWeexPageLoad(iUrl, uri, usetime);
        }
    }

    public static void traceMonitor(int totalline, int type, String detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147671")) {
            change.ipc$dispatch("147671", new Object[]{Integer.valueOf(totalline), Integer.valueOf(type), detail});
        } else {
            // Passes its three arguments, in the order given, as the first three arguments of the
            // four-argument traceMonitor, with a null map.
            traceMonitor(totalline, type, detail, null);
        }
    }

    public static void setPageLaunchThreshold(int ms) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147635")) {
            change.ipc$dispatch("147635", new Object[]{Integer.valueOf(ms)});
        } else if (getMonitor() != null) {
            // The threshold is stored only by the monitor. If no monitor exists yet, the value is
            // lost and is not applied later.
            getMonitor().setPageLaunchThreshold(ms);
        }
    }

    /**
     * May return null, either when TraceCanary is not installed or when the reflective load fails.
     * Callers must check for null, as every wrapper here does.
     */
    public static TraceMonitorService getMonitor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147627")) {
            return (TraceMonitorService) change.ipc$dispatch("147627", new Object[0]);
        }
        // The installed check runs on every call, before the cache is used. While TraceCanary
        // reports not installed, the field is left alone and its current value, often null, is
        // returned.
        if (TraceCanary.isInstalled()) {
            try {
                // The implementation is loaded reflectively so it can be left out of the build
                if (traceMonitorService == null) {
                    // The class must exist at runtime, have a no-argument constructor and
                    // implement TraceMonitorService. Otherwise an exception is thrown and caught
                    // below.
                    Class<?> clz = Class.forName("me.ele.performance.impl.ELETraceMonitorImpl");
                    Constructor<?> constructor = clz.getDeclaredConstructor(new Class[0]);
                    traceMonitorService = (TraceMonitorService) constructor.newInstance(new Object[0]);
                }
                // Logs the instance at error level on every successful call, not only on the first
                // load.
                LogUtil2.error("ELETraceMonitor", "getMonitor: " + traceMonitorService);
            } catch (Exception e) {
                // Covers a missing class, a missing constructor, a failed instantiation and a
                // ClassCastException alike. Only the message is logged, and the field stays null.
                LogUtil2.error("ELETraceMonitor", "getMonitor: " + e.getMessage());
            }
        } else {
            LogUtil2.error("ELETraceMonitor", "getMonitor is not installed is null");
        }
        // Returns the cached field on every path, including after an exception, so a service
        // loaded earlier is still returned.
        return traceMonitorService;
    }
}
