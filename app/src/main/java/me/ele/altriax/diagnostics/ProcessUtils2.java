/*
 * Works out which Android process the code is running in and compares that name with the package
 * name and fixed suffixes to classify it as the main, channel or wml process. The classifying
 * methods all go through getProcessName, which computes the name once through
 * getCurrentProcessName and caches it in a static field. getPackageName caches the package name
 * the same way.
 */
package me.ele.altriax.diagnostics;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.motu.tbrest.utils.AppUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.ele.base.AppLogger;

import p.r.o.x.y.PrivacyApi;

public class ProcessUtils2 {
    /**
     * When this is set and supports a method's id string, that method passes its arguments to it
     * and returns the result in place of its own body.
     */
    private static transient IpChange $ipChange;

    private ProcessUtils2() {
    }

    public static final String PACKAGE_NAME = "me.ele";
    public static final String CHANNEL_PROCESS_NAME = PACKAGE_NAME + ":channel";
    public static final String WML_PROCESS_NAME = PACKAGE_NAME + ":wml";

    private static final String TAG = "ProcessUtils";
    private static String packageName;
    /**
     * Shared cache read by every classifier; volatile so a name written by one thread is visible
     * to others, though two threads may both compute it before either stores it.
     */
    private static volatile String processName;

    /**
     * 是否是主进程，即进程名与包名相同
     */
    public static boolean isMainProcess(@NonNull final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "84239")) {
            return (boolean) $ipChange.ipc$dispatch("84239", new Object[]{context});
        }
        // For example, process "me.ele" with package "me.ele" is main, while "me.ele:channel" is
        // not.
        return getPackageName(context).equals(getProcessName(context));
    }

    /**
     * 是否是channel进程
     * <p>
     * 比如 me.ele:channel
     *
     * @return me.ele:channel 为true 否则为false
     */
    public static boolean isChannelProcess(@NonNull final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "84229")) {
            return (boolean) $ipChange.ipc$dispatch("84229", new Object[]{context});
        }
        // Exact match, with the constant on the left so a null process name yields false.
        return CHANNEL_PROCESS_NAME.equals(getProcessName(context));
    }

    /**
     * 是否是wml进程
     * <p>
     * 比如 me.ele:wml
     *
     * @return 进程名包含 me.ele:wml 为true 否则为false
     */
    public static boolean isWmlProcess(@NonNull final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "84266")) {
            return (boolean) $ipChange.ipc$dispatch("84266", new Object[]{context});
        }
        final String processName = getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        // Substring rather than equality, so any process name containing "me.ele:wml", such as one
        // with extra characters after it, also counts.
        return processName.contains(WML_PROCESS_NAME);
    }

    /**
     * 获取进程名称
     */
    public static String getProcessName(@NonNull final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "84179")) {
            return (String) $ipChange.ipc$dispatch("84179", new Object[]{context});
        }
        // Only an empty or null cache triggers a lookup, so an empty result is retried on the next
        // call, and the name is logged on every call.
        if (TextUtils.isEmpty(processName)) {
            processName = getCurrentProcessName();
        }
        AppLogger.logInfo("Launcher", TAG, true, "processName: " + processName);
        return processName;
    }

    public static String getCurrentProcessName() {
        if (AndroidInstantRuntime.support($ipChange, "84217")) {
            return (String) $ipChange.ipc$dispatch("84217", new Object[0]);
        }
        // API 28 and above exposes the name directly; older versions need the reflective path
        // below.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        String currentProcessName = "";
        try {
            final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // Below API 18 the package name is read instead of the process name.
            final Method method = activityThreadClass.getDeclaredMethod(Build.VERSION.SDK_INT >= 18 ? "currentProcessName" : "currentPackageName");
            // Static method, so the receiver is null.
            currentProcessName = (String) PrivacyApi.invoke(method, null);
        } catch (final ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (final NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (final InvocationTargetException e) {
            throw new RuntimeException(e);
        } finally {
            //处理ActivityThread方式获取不到的异常情况
            if (TextUtils.isEmpty(currentProcessName)) {
                currentProcessName = AppUtils.getMyProcessNameByCmdline();
            }
        }
        return currentProcessName;
    }

    public static String getPackageName(@NonNull final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "84209")) {
            return (String) $ipChange.ipc$dispatch("84209", new Object[]{context});
        }
        // Filled from the first context passed in, and later contexts are ignored.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        return packageName;
    }
}
