/*
 * Tells which of the app's processes the code runs in by comparing the current process name with
 * the package name and with fixed process-name constants. The process name is read once and cached
 * in a volatile static. On API 28 and later it comes from Application.getProcessName; before that,
 * ActivityThread is called through reflection, with the process command line as the fallback. The
 * package name is cached in the same way from the Context.
 */
package me.ele.altriax.launch;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.motu.tbrest.utils.AppUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationTargetException;

import me.ele.base.AppLogger;

import p.r.o.x.y.PrivacyApi;

public class ProcessUtils2 {
    private static transient IpChange $ipChange;
    public static final String appPackage = "me.ele";
    public static final String channelProcess = "me.ele:channel";
    private static String cachedPackageName;
    /**
     * Volatile, so a name cached by one thread is seen by others; concurrent first calls may each
     * read it and store the same value.
     */
    private static volatile String cachedProcessName;
    private static final String logTag = "ProcessUtils";
    public static final String wmlProcess = "me.ele:wml";

    private ProcessUtils2() {
    }

    public static boolean isMainProcess(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101223")) {
            return ((Boolean) ipChange.ipc$dispatch("101223", new Object[]{context})).booleanValue();
        }
        // The main process is named exactly after the package, while secondary processes add a
        // suffix after a colon, such as "me.ele:channel".
        return getPackageName(context).equals(getProcessName(context));
    }

    public static boolean isChannelProcess(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101211")) {
            return ((Boolean) ipChange.ipc$dispatch("101211", new Object[]{context})).booleanValue();
        }
        return "me.ele:channel".equals(getProcessName(context));
    }

    public static boolean isWmlProcess(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101225")) {
            return ((Boolean) ipChange.ipc$dispatch("101225", new Object[]{context})).booleanValue();
        }
        String processName = getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        // Uses contains rather than equals, so any process name that includes "me.ele:wml", such
        // as one with an extra suffix, also matches.
        return processName.contains("me.ele:wml");
    }

    public static String getProcessName(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101172")) {
            return (String) ipChange.ipc$dispatch("101172", new Object[]{context});
        }
        // A null or empty result is not cached, so the name is read again on the next call.
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = readProcessName();
        }
        // Logs the process name on every call, not only when it is first read.
        AppLogger.logInfo("Launcher", "ProcessUtils", true, "processName: " + cachedProcessName);
        return cachedProcessName;
    }

    public static String readProcessName() {
        String processName;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101201")) {
            return (String) ipChange.ipc$dispatch("101201", new Object[0]);
        } else if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        } else {
            try {
                try {
                    // The static ActivityThread method is called with a null receiver; below API
                    // 18 it reads currentPackageName instead.
                    processName = (String) PrivacyApi.invoke(Class.forName("android.app.ActivityThread").getDeclaredMethod(Build.VERSION.SDK_INT >= 18 ? "currentProcessName" : "currentPackageName", new Class[0]), null);
                } catch (ClassNotFoundException e) {
                    // Each reflective failure is wrapped in a RuntimeException and thrown out of
                    // this method.
                    throw new RuntimeException(e);
                } catch (NoSuchMethodException e2) {
                    throw new RuntimeException(e2);
                } catch (IllegalAccessException e3) {
                    throw new RuntimeException(e3);
                } catch (InvocationTargetException e4) {
                    throw new RuntimeException(e4);
                }
            } catch (Throwable th) {
                if (TextUtils.isEmpty("")) {
                    AppUtils.getMyProcessNameByCmdline();
                }
                throw th;
            }
            // When reflection returns an empty name, the process command line supplies it.
            return TextUtils.isEmpty(processName) ? AppUtils.getMyProcessNameByCmdline() : processName;
        }
    }

    public static String getPackageName(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101181")) {
            return (String) ipChange.ipc$dispatch("101181", new Object[]{context});
        }
        // The package name is cached after the first call, so later Context arguments are not
        // read.
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }
}
